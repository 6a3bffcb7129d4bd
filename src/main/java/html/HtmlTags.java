package html;

/**
 * HTML tags written around text runs, in the upper-case style the importers use for the other
 * tags ("&lt;I&gt;", "&lt;U&gt;").
 */
public final class HtmlTags {

	public static final String Sub = "<SUB>";
	public static final String SubX = "</SUB>";
	public static final String Sup = "<SUP>";
	public static final String SupX = "</SUP>";

	/**
	 * The long names are aliases of the short ones, so both spellings give exactly the same tag
	 * text.
	 */
	public static final String SUBSCRIPT_START = Sub;
	public static final String SUBSCRIPT_END = SubX;
	public static final String SUPERSCRIPT_START = Sup;
	public static final String SUPERSCRIPT_END = SupX;

	private HtmlTags() {
	}
}
