package markup;

/**
 * Puts a space between HTML tags that touch, so "&lt;b&gt;&lt;i&gt;" becomes "&lt;b&gt; &lt;i&gt;".
 */
public final class HtmlTagSpacer {

	private HtmlTagSpacer() {
	}

	/**
	 * @return the text with each "&gt;&lt;" turned into "&gt; &lt;"; null stays null
	 */
	public static String separateTags(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("><", "> <");
	}
}
