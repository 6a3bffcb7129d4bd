package app.spellcheck;

/**
 * Event published when the spell checker settings may have changed.
 */
public class SpellSettingsEvent {

	private final String word;

	/**
	 * Create the event with the given word
	 *
	 * @param word
	 *            the word carried by this event
	 */
	public SpellSettingsEvent(final String word) {
		this.word = word;
	}

	/**
	 * Create the event with an empty word.
	 */
	public SpellSettingsEvent() {
		// Settings events published by SpellSettingsAction carry this empty word.
		this("");
	}

	public String getWord() {
		return word;
	}
}
