package storyline.editor;

/**
 * Sizes of cards - small, medium and large.
 */
public enum CardSize {
	/**
	 * Sizes are width then height; only the width varies, and all heights are 210.
	 */
	Small(140, 210), Medium(170, 210), Large(200, 210);

	private int width;
	private int height;
	
	CardSize (int width, int height) {
		this.setWidth(width);
		this.setHeight(height);
	}

	
	public int getWidth() {
		return width;
	}

	protected void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	protected void setHeight(int height) {
		this.height = height;
	}


	/**
	 * Get card size for card index 0 (small), 1 (medium) or 2 (large)
	 * @param index 0 (small), 1 (medium) or 2 (large)
	 * @return a card size
	 * @throws IllegalArgumentException if the index is not 0, 1 or 2
	 */
	public static CardSize fromIndex(int index) {
		CardSize result;
		// Each index maps back to its size through getIndex, so the two methods must stay in step.
		if (index == Small.getIndex()) {
			result = Small;
		} else if (index == Medium.getIndex()) {
			result = Medium;
		} else if (index == Large.getIndex()) {
			result = Large;
		} else {
			throw new IllegalArgumentException("Cannot get scene card for index "+index);
		}
		
		return result;
	}


	/**
	 * Get the storyline card size chosen in the settings.
	 * @return the card size stored under STORYLINE_CARD_SIZE
	 */
	public static CardSize fromSetting() {
		return fromIndex(app.settings3.SettingKey.STORYLINE_CARD_SIZE.getInt());
	}


	/**
	 * Indexes are 0, 1 and 2 for Small, Medium and Large and are the inverse of fromIndex.
	 */
	public int getIndex() {
		int result = 0;
		if (this.equals(Small)) {
			result = 0;
		} else if (this.equals(Medium)) {
			result = 1;
		} else if (this.equals(Large)) {
			result = 2;
		}
		
		return result;
	}
}
