package dialogs;

import javax.swing.JPanel;

import export.ExportOptions;

/**
 * base of the panels holding the export settings of one section.
 * The section is the settings path prefix the panel's controls are stored under.
 */
public abstract class SectionPanel extends JPanel implements ExportOptions {
	/**
	 * Fixed at construction; getSection() and getSectionName() both return it.
	 */
	private final String section;

	/**
	 * Create a panel storing under a section
	 * @param section settings path prefix, e.g. "OUTPUT/FRONT_MATTER"
	 * @param displayName name of the section shown to the user
	 */
	public SectionPanel(String section, String displayName) {
		this.section = section;
		// the component name is the name shown to the user
		setName(displayName);
	}

	/**
	 * Create a panel whose section is its display name
	 * @param displayName name of the section shown to the user
	 */
	public SectionPanel(String displayName) {
		// The display name doubles as the settings prefix, so renaming it changes where the values
		// are stored.
		this(displayName, displayName);
	}

	/**
	 * Get the section
	 * @return settings path prefix
	 */
	public String getSection() {
		return section;
	}

	/**
	 * Get the section name, the settings path prefix
	 * @return settings path prefix
	 */
	public String getSectionName() {
		return section;
	}

	/**
	 * Set the controls to their default values
	 */
	@Override
	public abstract void reset();

	/**
	 * Store the values of the controls
	 */
	@Override
	public abstract void save();

	/**
	 * Set the controls from the stored values
	 */
	@Override
	public abstract void load();
}
