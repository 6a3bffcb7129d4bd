/*
 * Contract for tidying text: set the text and options, then read the result back.
 */
package app.tidy;

public interface TextTidy {
	public void setText(String text);
	public String getText();
	public void setSmartQuotes(boolean smartQuotes);
	public void applySettings();
	public void setTidyMarkup(boolean tidyMarkup);
}
