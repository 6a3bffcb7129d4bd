package app.export.format;

import app.desktop.DesktopLauncher;
import app.export.DocumentWriterBase;

import com.aspose.words.License;

import file.FileUtils;

import java.io.IOException;

import message.Messages;

public class ExportUtils {
	
	static{
		// The license is applied once, when the class is first loaded.
		initLicense();
	}
	public static void initLicense() {
	    try {
	        // Set license
	        License license = new License();
	        license.setLicense("Aspose.Words.Java.lic");
	    }
	    catch (Exception ex) {
	        Messages.showError("Problem with export license " + ex);
	    }
	}	
	
	/**
	 * Returns true if the builder's document format is neither TXT nor EPUB.
	 * @param builder - The builder object that is exporting the file.
	 * @return false for TXT and EPUB formats, true otherwise
	 */
	public static boolean isExportable(DocumentWriterBase builder) {
		// TXT and EPUB are excluded; every other format counts as exportable.
		boolean result = true;
		if(builder .getDocumentFormat().equals(ExportFormat.TXT)) {
			result = false;
		}else if(builder .getDocumentFormat().equals(ExportFormat.EPUB)) {
			result = false;
		}			
		
		return result;
	}	
	
	public void openFile(String resultsFileName) {
		
		// A missing output file is reported as an export problem rather than an open failure.
		if(FileUtils.exists(resultsFileName)) {
			
			try {
				new DesktopLauncher().openFile(resultsFileName);				
			} catch (IOException ex) {
				 Messages.showError("Problem showing file '" + resultsFileName + 
					 	"'\n\nYou may need to select a program to open this type of file\n\n" + ex);
			}
		}else {
			Messages.showInformation("Problem exporting '" + resultsFileName + "'");
		}
		
		
	}	
	

}
