package app.character;

/**
 * Background colours of the default character icons. The index is the number stored in the
 * backgroundIndex node of a character's icon element; the name is part of the icon file name.
 */
public enum BackgroundColor {
	/**
	 * The ordinal is the stored index. New colours go at the end, and no colour is moved or
	 * removed.
	 */
	Clear, Gray, Yellow, Green, Orange, Blue, Red, Pink, Purple, Cyan, Brown, Black;

	/**
	 * An index outside the list gives Clear.
	 */
	public static BackgroundColor fromIndex(int index) {
		BackgroundColor result = Clear;
		if (index >= 0 && index < values().length) {
			result = values()[index];
		}
		return result;
	}

	public int getIndex() {
		return ordinal();
	}

	public String getName() {
		return name();
	}
}
