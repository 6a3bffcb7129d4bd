/*
 * Lists the export targets, and each one carries its file extension with the leading dot.
 * Predicates group the constants: DOC and DOCX count as Word documents, and DOC, DOCX, RTF and PDF
 * count as paginated.
 */
package app.export.format;

public enum ExportFormat {
	
	
	DOC (".doc"),
	DOCX(".docx"),
	EPUB(".epub"),
	HTML(".html"),
	PDF(".pdf"),
	RTF(".rtf"),
	TXT(".txt");

	/**
	 * Includes the leading dot, such as ".docx", and is placed as-is into menu tooltips and file
	 * handling.
	 */
	private String extension; 
	
	ExportFormat(String ext){
		setExtension(ext);		
	};

	public String getExtension() {
		return extension;
	}

	private void setExtension(String extension) {
		this.extension = extension;
	}
	
	/**
	 * Only DOC, DOCX, RTF and PDF give true; HTML, TXT and EPUB fall through every branch and keep
	 * false.
	 */
	public boolean isPaginated() {
		boolean result = false;
		if(this.equals(ExportFormat.DOC)) {
			result = true;
		}else
		if(this.equals(ExportFormat.DOCX)) {
			result = true;
		}else			
		if(this.equals(ExportFormat.RTF)) {
			result = true;
		}else
		if(this.equals(ExportFormat.PDF)) {
			result = true;
		}		
		
		return result;
	}
	
	public boolean isEpub() {		
		return this.equals(ExportFormat.EPUB);
	}
	
	public boolean isWordDocument() {
		boolean result = false;
		if(this.equals(ExportFormat.DOC)) {
			result = true;
		}else
		if(this.equals(ExportFormat.DOCX)) {
			result = true;
		}
		
		return result;
	}
	
	public boolean isDefaultSupported() {
		boolean result = true;
		if(this.equals(ExportFormat.RTF)) {

		}		
		
		return true;
	}

};
