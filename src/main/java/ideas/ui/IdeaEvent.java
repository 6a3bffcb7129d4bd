package ideas.ui;

/**
 * Published by the idea panel with the idea text the user wants added to the project.
 */
public class IdeaEvent {
	/**
	 * Stored as given; no check is made for null or blank text.
	 */
	private final String text;

	public IdeaEvent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
