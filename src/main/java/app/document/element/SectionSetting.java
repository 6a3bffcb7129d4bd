package app.document.element;

public class SectionSetting
{

	private String value;
	private String section;

	/**
	 * 
	 * @param section
	 * @param text
	 */
	public SectionSetting(String section, String text)
	{
		setText(text);
		setSection(section);
	}

	/**
	 * 
	 * @param section
	 */
	protected final void setSection(String section)
	{
		this.section = section;
	}

	/**
	 * 
	 * @param text either "true" or "false"
	 */
	protected final void setText(String text)
	{
		assert(text.equals("true") || text.equals("false"));

		value = text;
	}
}
