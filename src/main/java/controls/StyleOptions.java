package controls;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.JTextField;

import app.export.fonts.ComponentFactory;
import persistence.PersistentSettings;

/**
 * Header or footer options for one kind of page: alignment (left, center, right), which parts are
 * written (story title, section title, page number, number of pages) and extra text. The values
 * are stored under a section such as "FOOTER/FIRST_PAGE", as "FOOTER/FIRST_PAGE/LEFT",
 * ".../CENTER", ".../RIGHT", ".../STORY_TITLE", ".../SECTION_TITLE", ".../PAGE_NUMBER",
 * ".../PAGES" and ".../TEXT", where the header and footer export reads them. Binding gives the
 * title and defaults and shows the stored values; from then on every change is written back (the
 * text when the user leaves the field or presses Enter). load() rereads the stored values, save()
 * writes the controls, reset() puts the defaults into the controls and the store.
 */
public class StyleOptions extends javax.swing.JPanel {

	private String section;
	private String defaultText = "";

	private final OptionButton leftButton;
	private final OptionButton centerButton;
	private final OptionButton rightButton;
	private final OptionCheckBox storyTitleCheck;
	private final OptionCheckBox sectionTitleCheck;
	private final OptionCheckBox pageNumberCheck;
	private final OptionCheckBox pagesCheck;
	private final JTextField textField;

	public StyleOptions() {
		leftButton = ComponentFactory.createRadioButton();
		centerButton = ComponentFactory.createRadioButton();
		rightButton = ComponentFactory.createRadioButton();
		ButtonGroup alignmentGroup = ComponentFactory.createButtonGroup();
		alignmentGroup.add(leftButton);
		alignmentGroup.add(centerButton);
		alignmentGroup.add(rightButton);

		storyTitleCheck = ComponentFactory.createCheckBox("Title");
		sectionTitleCheck = ComponentFactory.createCheckBox("Section Title");
		pageNumberCheck = ComponentFactory.createCheckBox("Page Number");
		pagesCheck = ComponentFactory.createCheckBox("Number of Pages");

		textField = ComponentFactory.createTextField();
		// The text has no change listener, so typing is stored only on Enter, on leaving the
		// field, or by save.
		textField.addActionListener(e -> saveText());
		textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				saveText();
			}
		});

		layoutControls();
	}

	/**
	 * Give the options their title, settings section and defaults, and show the stored values.
	 *
	 * @param title        title of the group
	 * @param section      settings section, e.g. "HEADER/ODD_PAGES"
	 * @param left         default for left alignment
	 * @param center       default for centered alignment
	 * @param right        default for right alignment
	 * @param storyTitle   default for writing the story title
	 * @param sectionTitle default for writing the section title
	 * @param pageNumber   default for writing the page number
	 * @param pages        default for writing the number of pages
	 * @param text         default extra text
	 */
	public void bind(String title, String section, boolean left, boolean center, boolean right,
			boolean storyTitle, boolean sectionTitle, boolean pageNumber, boolean pages, String text) {
		setBorder(ComponentFactory.createTitledBorder(title));
		this.section = section;
		// Set before loadText, which uses it while nothing is stored.
		this.defaultText = text;
		// Each alignment button keeps its own key, so all three are stored. The group keeps one
		// true once the user picks one.
		leftButton.bindOption(key("LEFT"), "Left", left);
		centerButton.bindOption(key("CENTER"), "Center", center);
		rightButton.bindOption(key("RIGHT"), "Right", right);
		storyTitleCheck.bindPreference(key("STORY_TITLE"), storyTitle);
		sectionTitleCheck.bindPreference(key("SECTION_TITLE"), sectionTitle);
		pageNumberCheck.bindPreference(key("PAGE_NUMBER"), pageNumber);
		pagesCheck.bindPreference(key("PAGES"), pages);
		// The buttons and boxes showed their stored values when they were bound; only the text
		// still needs loading.
		loadText();
	}

	/**
	 * Same as bind.
	 */
	public void initStyle(String title, String section, boolean left, boolean center, boolean right,
			boolean storyTitle, boolean sectionTitle, boolean pageNumber, boolean pages, String text) {
		bind(title, section, left, center, right, storyTitle, sectionTitle, pageNumber, pages, text);
	}

	/**
	 * Show the stored values
	 */
	public void load() {
		leftButton.load();
		centerButton.load();
		rightButton.load();
		storyTitleCheck.load();
		sectionTitleCheck.load();
		pageNumberCheck.load();
		pagesCheck.load();
		loadText();
	}

	/**
	 * Store the values shown
	 */
	public void save() {
		leftButton.save();
		centerButton.save();
		rightButton.save();
		storyTitleCheck.save();
		sectionTitleCheck.save();
		pageNumberCheck.save();
		pagesCheck.save();
		saveText();
	}

	/**
	 * Put the defaults into the controls and the store
	 */
	public void reset() {
		// Reset runs left, center, right. A button reset to true deselects the others, so if more
		// than one default is true the last of them stays selected, and a false default cannot
		// deselect a button by itself.
		leftButton.reset();
		centerButton.reset();
		rightButton.reset();
		storyTitleCheck.reset();
		sectionTitleCheck.reset();
		pageNumberCheck.reset();
		pagesCheck.reset();
		// Before bind there is no section, so the text is neither read nor written. The unbound
		// buttons and boxes ignore load, save and reset too.
		if (section != null) {
			// setText stores nothing by itself, so saveText follows.
			textField.setText(defaultText);
			saveText();
		}
	}

	private String key(String name) {
		// E.g. "FOOTER/FIRST_PAGE" and "LEFT" give "FOOTER/FIRST_PAGE/LEFT". It is called only
		// once section is set.
		return section + "/" + name;
	}

	private void loadText() {
		if (section != null) {
			textField.setText(PersistentSettings.get(key("TEXT"), defaultText));
		}
	}

	private void saveText() {
		if (section != null) {
			PersistentSettings.put(key("TEXT"), textField.getText());
		}
	}

	private void layoutControls() {
		// Five columns; the last grows so that the text field, spanning from the second column,
		// fills the width.
		setLayout(ComponentFactory.createMigLayout("", "[][][][][grow,fill]", "[]2[]"));
		add(leftButton);
		add(centerButton);
		add(rightButton, "wrap");
		add(storyTitleCheck);
		add(sectionTitleCheck);
		add(pageNumberCheck);
		add(pagesCheck, "wrap");
		add(ComponentFactory.createLabel("Text"), "align right");
		add(textField, "span x,growx,wrap");
	}
}
