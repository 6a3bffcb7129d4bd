/*
 * Lets the user choose whether story cards show details and, if they do, which one of text, scene
 * summary, reading age or story structure they show. Each control writes its choice to a
 * SettingKey and publishes a StoryBoardRefreshEvent on the EventBus so the board can redraw. The
 * four content radios share a ButtonGroup and are enabled only while the details box is ticked.
 * The constructor must run initControls before layoutControls, because layoutControls adds the
 * fields that initControls creates.
 */
package app.storyboard;

import app.export.fonts.ComponentFactory;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import language.Utils;

import org.bushe.swing.event.EventBus;

import app.settings3.SettingKey;

public class ShowOptionsPanel extends JPanel
{

	private JCheckBox showDetailsBox;
	private JRadioButton showTextRadio;
	private JRadioButton showSummaryRadio;
	private JRadioButton showReadingAgeRadio;
	private JRadioButton showStructureRadio;

	public ShowOptionsPanel()
	{
		initControls();
		layoutControls();
	}

	private void initControls()
	{
		showDetailsBox = ComponentFactory.createCheckBoxWithTip(Utils.translate("SHOW CARD DETAILS"), Utils.translate("SHOW CARD DETAILS TOOLTIP"));
		// The tick is read from StoryCard.showDetails(), while changes are written to
		// STORY_BOARD_SHOW_CARD_DETAILS.
		showDetailsBox.setSelected(StoryCard.showDetails());
		showDetailsBox.addActionListener((e) ->
		{
			SettingKey.STORY_BOARD_SHOW_CARD_DETAILS.setBoolean(showDetailsBox.isSelected());
			EventBus.publish(new StoryBoardRefreshEvent());
			// The enabled state is updated after the setting is stored, so the radios follow the
			// new tick.
			updateEnabledState();
		});
		ButtonGroup group = ComponentFactory.createButtonGroup();
		showTextRadio = ComponentFactory.createRadioButtonWithTip(Utils.translate("SHOW TEXT"), Utils.translate("SHOW TEXT TOOLTIP"));
		showTextRadio.setSelected(SettingKey.STORY_BOARD_SHOW_CARD_TEXT.getBoolean());
		showTextRadio.addActionListener((e) ->
		{
			// Writes happen only while this radio is selected. The three other content flags are
			// cleared, so at most one of the four stored flags is true.
			if (showTextRadio.isSelected())
			{
				SettingKey.STORY_BOARD_SHOW_CARD_TEXT.setBoolean(true);
				SettingKey.STORY_BOARD_SHOW_CARD_SUMMARY.setBoolean(false);
				SettingKey.STORY_BOARD_SHOW_CARD_READING_AGE.setBoolean(false);
				SettingKey.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.setBoolean(false);
				EventBus.publish(new StoryBoardRefreshEvent());
			}
		});
		showSummaryRadio = ComponentFactory.createRadioButtonWithTip(Utils.translate("SHOW SCENE SUMMARY"), Utils.translate("SHOW SCENE SUMMARY TOOLTIP"));
		showSummaryRadio.setSelected(SettingKey.STORY_BOARD_SHOW_CARD_SUMMARY.getBoolean());
		showSummaryRadio.addActionListener((e) ->
		{
			if (showSummaryRadio.isSelected())
			{
				SettingKey.STORY_BOARD_SHOW_CARD_SUMMARY.setBoolean(true);
				SettingKey.STORY_BOARD_SHOW_CARD_TEXT.setBoolean(false);
				SettingKey.STORY_BOARD_SHOW_CARD_READING_AGE.setBoolean(false);
				SettingKey.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.setBoolean(false);
				EventBus.publish(new StoryBoardRefreshEvent());
			}
		});
		// The label and tooltip here are literal strings and are not passed through
		// Utils.translate.
		showStructureRadio = ComponentFactory.createRadioButtonWithTip("Show Story Structure", "Show story structure headings");
		showStructureRadio.setSelected(SettingKey.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.getBoolean());
		showStructureRadio.addActionListener((e) ->
		{
			if (showStructureRadio.isSelected())
			{
				SettingKey.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.setBoolean(true);
				SettingKey.STORY_BOARD_SHOW_CARD_READING_AGE.setBoolean(false);
				SettingKey.STORY_BOARD_SHOW_CARD_TEXT.setBoolean(false);
				SettingKey.STORY_BOARD_SHOW_CARD_SUMMARY.setBoolean(false);
				EventBus.publish(new StoryBoardRefreshEvent());
			}
		});
		showReadingAgeRadio = ComponentFactory.createRadioButtonWithTip(Utils.translate("SHOW READING AGE"), Utils.translate("SHOW READING AGE TOOLTIP"));
		showReadingAgeRadio.setSelected(SettingKey.STORY_BOARD_SHOW_CARD_READING_AGE.getBoolean());
		showReadingAgeRadio.addActionListener((e) ->
		{
			if (showReadingAgeRadio.isSelected())
			{
				SettingKey.STORY_BOARD_SHOW_CARD_READING_AGE.setBoolean(true);
				SettingKey.STORY_BOARD_SHOW_CARD_TEXT.setBoolean(false);
				SettingKey.STORY_BOARD_SHOW_CARD_SUMMARY.setBoolean(false);
				SettingKey.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.setBoolean(false);
				EventBus.publish(new StoryBoardRefreshEvent());
			}
		});
		// Each radio starts from its own stored flag. If more than one flag is true, ButtonGroup
		// keeps the first selected button added and deselects later ones, in the order text,
		// summary, reading age, structure.
		group.add(showTextRadio);
		group.add(showSummaryRadio);
		group.add(showReadingAgeRadio);
		group.add(showStructureRadio);
		// This runs once here, after all four radios exist, so their enabled state matches the
		// details setting before the panel is shown.
		updateEnabledState();
	}

	// The content choices only apply while card details are shown
	private void updateEnabledState()
	{
		showTextRadio.setEnabled(showDetailsBox.isSelected());
		showReadingAgeRadio.setEnabled(showDetailsBox.isSelected());
		showSummaryRadio.setEnabled(showDetailsBox.isSelected());
		showStructureRadio.setEnabled(showDetailsBox.isSelected());
	}

	private void layoutControls()
	{
		setLayout(ComponentFactory.createMigLayout("", "[]", "15[]0"));
		// Controls are added in this order, so this is also their order in the layout.
		add(showDetailsBox);
		add(showTextRadio);
		add(showSummaryRadio);
		add(showReadingAgeRadio);
		add(showStructureRadio);
	}
}
