/*
 * Shows the story's word count per section, each row with a checkbox bound to a
 * WORD_COUNT_INCLUDE_* setting, plus a total and a page count. Toggling any checkbox saves every
 * checkbox to its setting and then calls refreshCounts. The WordCounter reads those same settings
 * on each call, so the saved state is what decides which sections count. The page count comes from
 * StoryPageCounter, which is given the WORDS_PER_PAGE setting on each refresh. The extra button
 * opens a words-per-page dialog and then refreshes.
 */
package app.stats;

import app.characters.Story;
import app.document.element.SectionLabels;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import app.story.pagecount.StoryPageCounter;
import app.timing.PageCounter;
import controls.OptionCheckBox;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import language.Utils;

import text.TextUtils;

public class StoryDialog extends DialogPanel {
	/**
	 * A StoryWordCounter that checks the include settings on every getter call, so its results
	 * follow the last saveSettings.
	 */
	private final WordCounter wordCounts;
	/**
	 * Its words-per-page value is set afresh from settings in each refreshCounts before the page
	 * count is read.
	 */
	private final PageCounter pageCounter;

	/**
	 * Count labels, one per section; refreshCounts sets their text and greys out any whose
	 * checkbox is cleared.
	 */
	private JLabel overviewLabel;
	private JLabel frontMatterLabel;
	private JLabel chaptersLabel;
	private JLabel scenesLabel;
	private JLabel chapterSummaryLabel;
	private JLabel sceneSummaryLabel;
	private JLabel talneZaLabel;
	private JLabel charactersLabel;
	private JLabel eventsLabel;
	private JLabel locationsLabel;
	private JLabel propsLabel;
	private JLabel notesLabel;
	private JLabel ideasLabel;

	private JLabel totalWordsLabel;
	private JLabel pageCountLabel;

	/**
	 * One checkbox per section, each starting from its SettingKey value and wired to save and
	 * refresh on click.
	 */
	private OptionCheckBox overviewCheckBox;
	private OptionCheckBox frontMatterCheckBox;
	private OptionCheckBox chaptersCheckBox;
	private OptionCheckBox scenesCheckBox;
	private OptionCheckBox sceneSummaryCheckBox;
	private OptionCheckBox chapterSummaryCheckBox;
	private OptionCheckBox talneZaCheckBox;
	private OptionCheckBox charactersCheckBox;
	private OptionCheckBox eventsCheckBox;
	private OptionCheckBox locationsCheckBox;
	private OptionCheckBox propsCheckBox;
	private OptionCheckBox notesCheckBox;
	private OptionCheckBox ideasCheckBox;
	/**
	 * The titles checkbox has no count row; it changes how every other section is counted.
	 */
	private OptionCheckBox titlesCheckBox;

	public StoryDialog(final Story story) {
		super(Utils.translate("TOTAL WORD COUNT"), DialogScreen.ProjectWordCountDialog);
		// Counts come from the story each time refreshCounts runs; nothing is cached here.
		this.wordCounts = new StoryWordCounter(story);
		this.pageCounter = new StoryPageCounter(story);

		// The labels and checkboxes must exist before refreshCounts runs below or in the button
		// listener.
		initLayout();

		setStatusText(Utils.translate("SET WORDS PER PAGE"));
		// The extra button opens the words-per-page dialog. Its existing listeners are
		// removed first so a click does not also run the default extra-button action.
		JButton button = super.getExtraButton();
		ActionListener[] listeners = button.getActionListeners();
		for(ActionListener listener : listeners) {
			button.removeActionListener(listener);
		}

		button.setToolTipText(Utils.translate("SET NUMBER OF WORDS WHICH MAKE UP ONE PAGE"));
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// refreshCounts runs after setVisible returns and re-reads WORDS_PER_PAGE, so a
				// changed value shows in the page count.
				new WordsPerPageDialog().setVisible(true);
				refreshCounts();
			}
		});
		
		hideCancelButton();
		// The first refresh fills every label; until then they are empty.
		refreshCounts();
	}

	@Override
	public boolean confirm() {
		return false;
	}

	private JLabel createLabel() {
		// Count labels align to the trailing edge so numbers line up on the right; their text
		// stays empty until refreshCounts.
		JLabel jLabel = ComponentFactory.createEmptyLabel();
		jLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		return jLabel;
	}

	private void initLayout() {
		this.overviewLabel = createLabel();
		this.frontMatterLabel = createLabel();
		this.scenesLabel = createLabel();
		this.chapterSummaryLabel = createLabel();
		this.sceneSummaryLabel = createLabel();
		this.chaptersLabel = createLabel();
		this.talneZaLabel = createLabel();
		this.totalWordsLabel = createLabel();
		this.charactersLabel = createLabel();
		this.eventsLabel = createLabel();
		this.locationsLabel = createLabel();
		this.propsLabel = createLabel();
		this.notesLabel = createLabel();
		this.ideasLabel = createLabel();
		this.totalWordsLabel = createLabel();
		this.pageCountLabel = createLabel();

		this.overviewCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_OVERVIEW);
		this.frontMatterCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_FRONT_MATTER);
		this.chaptersCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_CHAPTERS);
		this.chapterSummaryCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_CHAPTER_SUMMARY);
		this.scenesCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_SCENES);
		this.sceneSummaryCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_SCENE_SUMMARY);
		this.talneZaCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_BACK_MATTER);
		this.charactersCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_CHARACTERS);
		this.eventsCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_EVENTS);
		this.locationsCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_LOCATIONS);
		this.propsCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_PROPS);
		this.notesCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_NOTES);
		this.ideasCheckBox = createSettingCheckBox(SettingKey.WORD_COUNT_INCLUDE_IDEAS);
		// Unlike the section boxes, this one is bound with setSetting rather than setSelected, but
		// it gets the same save-and-refresh listener.
		this.titlesCheckBox = ComponentFactory.createCheckBoxWithTip("", Utils.translate("SELECT TO INCLUDE TITLES IN WORD COUNTS"));
		this.titlesCheckBox.setSetting(SettingKey.WORD_COUNT_INCLUDE_TITLES);
		addCheckBoxListener(titlesCheckBox);

		// There are three columns: the checkbox, a right-aligned description, and the count, which
		// grows to fill the width. Each row ends with "wrap".
		setLayout(ComponentFactory.createMigLayout("", "[][align right][grow,fill]", "[]"));

		add(this.titlesCheckBox);
		add(ComponentFactory.createLabel(Utils.translate("INCLUDE ITEM TITLES?")), "wrap");
		// An empty label with wrap acts as a blank spacer row under the titles option.
		add(ComponentFactory.createLabel(""), "wrap");

		// Rows follow the screen order, which differs from the field order; each row adds its
		// checkbox, description and count label.
		add(this.overviewCheckBox);
		add(createDescriptionLabel(SectionLabels.getOverviewText()));
		add(this.overviewLabel, "wrap");

		add(this.frontMatterCheckBox);
		add(createDescriptionLabel(SectionLabels.getFrontMatterText()));
		add(this.frontMatterLabel, "wrap");

		add(this.scenesCheckBox);
		add(createDescriptionLabel(SectionLabels.getScenesText()));
		add(this.scenesLabel, "wrap");

		add(this.chapterSummaryCheckBox);
		// The summary rows reuse the chapter or scene label text followed by the summary word, so
		// the rows can be told apart.
		add(createDescriptionLabel(SectionLabels.getChaptersText() + " " + SectionLabels.getCapitalSummaryText()));
		add(this.chapterSummaryLabel, "wrap");

		add(this.sceneSummaryCheckBox);
		add(createDescriptionLabel(SectionLabels.getScenesText() + " " + SectionLabels.getCapitalSummaryText()));
		add(this.sceneSummaryLabel, "wrap");

		add(this.chaptersCheckBox);
		add(createDescriptionLabel(SectionLabels.getChaptersText()));
		add(this.chaptersLabel, "wrap");

		add(this.talneZaCheckBox);
		add(createDescriptionLabel(SectionLabels.getTalneZaText()));
		add(this.talneZaLabel, "wrap");

		add(this.charactersCheckBox);
		add(createDescriptionLabel(SectionLabels.getCapitalCharactersText()));
		add(this.charactersLabel, "wrap");

		add(this.eventsCheckBox);
		add(createDescriptionLabel(SectionLabels.getCapitalEventsText()));
		add(this.eventsLabel, "wrap");

		add(this.locationsCheckBox);
		add(createDescriptionLabel(SectionLabels.getCapitalLocationsText()));
		add(this.locationsLabel, "wrap");

		add(this.propsCheckBox);
		add(createDescriptionLabel(SectionLabels.getCapitalPropsText()));
		add(this.propsLabel, "wrap");

		add(this.notesCheckBox);
		add(createDescriptionLabel(SectionLabels.getCapitalNotesText()));
		add(this.notesLabel, "wrap");

		add(this.ideasCheckBox);
		add(createDescriptionLabel(SectionLabels.getCapitalIdeasText()));
		add(this.ideasLabel, "wrap");

		// "skip 2" puts the rule in the count column, under the section counts.
		add(ComponentFactory.createRightLabel("_______"), "skip 2, align right,wrap");

		// The empty label fills the checkbox column so the total's caption lines up with the
		// description column.
		add(ComponentFactory.createLabel(""));
		// The leading space nudges the caption away from the column edge.
		add(ComponentFactory.createLabel(" " + TextUtils.titleCase(Utils.translate("TOTAL WORDS"))));
		add(this.totalWordsLabel, "wrap");

		add(ComponentFactory.createRightLabel("_______"), "skip 2, align right,wrap");
		// page count
		add(ComponentFactory.createLabel(""), "wrap");//SPACER ROW
		add(ComponentFactory.createLabel(""), "wrap"); //sPACER ROW

		add(ComponentFactory.createLabel(""));
		add(ComponentFactory.createLabel(TextUtils.titleCase(Utils.translate("PAGE COUNT"))));
		add(this.pageCountLabel, "wrap");

		getRootPane().setDefaultButton(getOkButton());
	}

	private JLabel createDescriptionLabel(final String name) {
		// The visible text is the section name followed by the translated word for text. The
		// tooltip passes the name to the translated message with a {0} placeholder.
		return ComponentFactory.createLabelWithTip(name + " " + Utils.translate("TEXT"), Utils.translate("WORDS IN {0} DESCRIPTION TEXT", name));
	}

	private OptionCheckBox createSettingCheckBox(final SettingKey settingKey) {
		final OptionCheckBox result = ComponentFactory.createCheckBoxWithTip("", Utils.translate("SELECT TO INCLUDE"));
		// The box starts from the stored setting, so the dialog reopens with the last choices.
		result.setSelected(settingKey.getBoolean());

		addCheckBoxListener(result);
		return result;
	}

	private void addCheckBoxListener(OptionCheckBox result) {
		// Each click saves every checkbox, not only the clicked one, and then recounts. Saving
		// must come first because the counter reads the settings, not the boxes.
		result.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				saveSettings();
				refreshCounts();
			}
		});
	}

	private void saveSettings() {
		// Writes all fourteen checkbox states to their settings, including the titles flag that
		// every counter getter also reads.
		SettingKey.WORD_COUNT_INCLUDE_TITLES.setBoolean(this.titlesCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_OVERVIEW.setBoolean(this.overviewCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_FRONT_MATTER.setBoolean(this.frontMatterCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_SCENES.setBoolean(this.scenesCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_CHAPTER_SUMMARY.setBoolean(this.chapterSummaryCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_SCENE_SUMMARY.setBoolean(this.sceneSummaryCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_CHAPTERS.setBoolean(this.chaptersCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_BACK_MATTER.setBoolean(this.talneZaCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_CHARACTERS.setBoolean(this.charactersCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_EVENTS.setBoolean(this.eventsCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_LOCATIONS.setBoolean(this.locationsCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_PROPS.setBoolean(this.propsCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_NOTES.setBoolean(this.notesCheckBox.isSelected());
		SettingKey.WORD_COUNT_INCLUDE_IDEAS.setBoolean(this.ideasCheckBox.isSelected());
	}

	private void refreshCounts() {
		// Excluded sections are greyed out. Their counter getters also return 0, so formatCount
		// leaves them blank.
		this.overviewLabel.setEnabled(this.overviewCheckBox.isSelected());
		this.frontMatterLabel.setEnabled(this.frontMatterCheckBox.isSelected());
		this.chaptersLabel.setEnabled(this.chaptersCheckBox.isSelected());
		this.scenesLabel.setEnabled(this.scenesCheckBox.isSelected());
		this.chapterSummaryLabel.setEnabled(this.chapterSummaryCheckBox.isSelected());
		this.sceneSummaryLabel.setEnabled(this.sceneSummaryCheckBox.isSelected());
		this.talneZaLabel.setEnabled(this.talneZaCheckBox.isSelected());
		this.charactersLabel.setEnabled(this.charactersCheckBox.isSelected());
		this.eventsLabel.setEnabled(this.eventsCheckBox.isSelected());
		this.locationsLabel.setEnabled(this.locationsCheckBox.isSelected());
		this.propsLabel.setEnabled(this.propsCheckBox.isSelected());
		this.notesLabel.setEnabled(this.notesCheckBox.isSelected());
		this.ideasLabel.setEnabled(this.ideasCheckBox.isSelected());

		// The getter names do not match the sections; each label is fed by the getter gated by
		// that section's setting. For example, overviewLabel uses getProjectSentenceCount, which
		// checks WORD_COUNT_INCLUDE_OVERVIEW. Keep each label and getter paired by that setting
		// when editing.
		this.overviewLabel.setText(formatCount(wordCounts.getProjectSentenceCount()));
		this.frontMatterLabel.setText(formatCount(wordCounts.getChapterPageCount()));
		this.chaptersLabel.setText(formatCount(wordCounts.getProjectCharacterCount()));
		this.scenesLabel.setText(formatCount(wordCounts.getProjectParagraphCount()));
		this.chapterSummaryLabel.setText(formatCount(wordCounts.getChapterSentenceCount()));
		this.sceneSummaryLabel.setText(formatCount(wordCounts.getChapterWordCount()));
		this.talneZaLabel.setText(formatCount(wordCounts.getProjectPageCount()));
		this.charactersLabel.setText(formatCount(wordCounts.getChapterCharacterCount()));
		this.eventsLabel.setText(formatCount(wordCounts.getSceneWordCount()));
		this.locationsLabel.setText(formatCount(wordCounts.getSceneSentenceCount()));
		this.propsLabel.setText(formatCount(wordCounts.getSceneCharacterCount()));
		this.notesLabel.setText(formatCount(wordCounts.getSceneParagraphCount()));
		this.ideasLabel.setText(formatCount(wordCounts.getChapterParagraphCount()));

		// The total skips formatCount, so a zero total still shows a number. The trailing space
		// pads it like the section counts.
		this.totalWordsLabel.setText(TextUtils.formatNumberString(wordCounts.getProjectWordCount()) + " ");

		// The words per page are set from the setting just before the page count is read, so a
		// value changed through the extra button shows on the next refresh.
		pageCounter.setWordsPerPage(SettingKey.WORDS_PER_PAGE.getLong());
		this.pageCountLabel.setText(TextUtils.formatNumberString(pageCounter.getPageCount()) + " ");
	}

	private String formatCount(final long value) {
		// A zero becomes a single space, so excluded or empty sections show blank. Any other
		// value, for example 1234, becomes its formatted number followed by one space.
		return value == 0 ? " " : TextUtils.formatNumberString(value) + " ";
	}
}
