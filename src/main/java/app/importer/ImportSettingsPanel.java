/*
 * Edits the options for the import parser: the chapter and scene break texts, which text styles
 * start a section, how spaces at paragraph start are handled, and whether tidy text runs on each
 * imported section. The constructor binds each option control to its SettingKey, loads the current
 * values, then lays the controls out. saveSettings writes the values back once the panel is
 * removed from its ancestor, so closing the dialog is what stores them. The tidy button opens a
 * separate TidyTextDialog for its own settings.
 */
package app.importer;

import listeners.AncestorListenerAdapter;

import app.export.fonts.ComponentFactory;

import app.settings3.SettingKey;

import app.tidy2.TidyTextDialog;

import controls.OptionButton;
import controls.OptionCheckBox;
import app.widgets.field.SingleLineTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.AncestorEvent;

import language.Utils;

/**
 * This panel has settings when using the import
 * parser/importer
 * 
 */
public class ImportSettingsPanel extends JPanel {

	private OptionCheckBox headingCheck;
	private OptionCheckBox boldCheck;
	private OptionCheckBox underlineCheck;
	private OptionButton keepSpacesRadio;
	private OptionButton replaceSpacesRadio;
	private JSpinner startSpaceSpinner;
	private SingleLineTextField sceneBreakField;
	private SingleLineTextField chapterBreakField;
	private OptionCheckBox tidyCheck;

	private JButton tidyButton;

	public ImportSettingsPanel() {
		initComponents();
		loadSettings();
		layoutComponents();

		// settings are stored when the panel leaves the screen
		addAncestorListener( new AncestorListenerAdapter() {
			@Override
			public void ancestorRemoved( AncestorEvent event ) {
				saveSettings();
			}
		} );
	}

	private void initComponents() {
		ButtonGroup group;

		tidyButton = ComponentFactory.createButtonWithTooltip(
				"Tidy Text Settings",
				"Click to alter tidy text settings." );
		tidyButton.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				TidyTextDialog dialog;

				dialog = new TidyTextDialog( "Set How Text Is Changed" );
				dialog.setVisible( true );
			}
		} );

		// The break text fields start from the stored strings, and loadSettings sets them again
		// from the same keys.
		chapterBreakField = ComponentFactory
				.createTextFieldWithTip(
						SettingKey.IMPORT_CHAPTER_BREAK_TEXT.getString(),
						Utils.translate( "CHAPTER BREAK TEXT" ) );

		sceneBreakField = ComponentFactory.createTextFieldWithTip(
				SettingKey.IMPORT_SCENE_BREAK_TEXT.getString(),
				Utils.translate( "SCENE BREAK TEXT" ) );
		// The range is 0 to 100, starting at the stored space count; this is the only place the
		// spinner receives the stored value.
		startSpaceSpinner = ComponentFactory.createSpinner( 0, 100,
				SettingKey.IMPORT_START_SPACE_COUNT.getInt() );

		startSpaceSpinner.setValue( SettingKey.IMPORT_START_SPACE_COUNT
				.getInt() );

		headingCheck = ComponentFactory
				.createCheckBoxWithTip( "Count heading text as section start",
						"Count a line of heading text as section start" );
		// The key bound here is the one later read by loadSetting and written by saveSetting,
		// which take no key of their own.
		headingCheck.bindSetting(
				SettingKey.IMPORT_HEADING_IS_SECTION_START );
		underlineCheck = ComponentFactory
				.createCheckBoxWithTip(
						"Count a line of underlined text as section start",
						"Count a line of underlined text as section start" );
		underlineCheck.bindSetting(
				SettingKey.IMPORT_UNDERLINE_IS_SECTION_START );
		boldCheck = ComponentFactory.createCheckBoxWithTip(
				"Count a line of bold text as section start",
				"Count a line of bold text as section start" );
		boldCheck
				.bindSetting(
						SettingKey.IMPORT_BOLD_IS_SECTION_START );

		tidyCheck = ComponentFactory
				.createCheckBoxWithTip( "Use tidy text on each section imported",
						"Use tidy text on each section imported" );
		tidyCheck.bindSetting(
				SettingKey.IMPORT_USE_TIDY_TEXT );

		// Both space radios share one group, so keep and replace exclude each other, while each
		// keeps its own setting key.
		group = ComponentFactory.createButtonGroup();

		keepSpacesRadio = ComponentFactory.createRadioButton();
		keepSpacesRadio.bindSetting(
				SettingKey.IMPORT_KEEP_START_SPACES,
				Utils.translate( "KEEP START SPACES" ) );
		group.add( keepSpacesRadio );

		replaceSpacesRadio = ComponentFactory.createRadioButton();
		// This label sits beside the spinner, which supplies the number of spaces.
		replaceSpacesRadio.bindSetting(
				SettingKey.IMPORT_REPLACE_START_SPACES,
				"# Spaces at paragraph start " );
		group.add( replaceSpacesRadio );

	}

	private void layoutComponents() {
		// One growing column; label and field pairs fill cells side by side until a wrap.
		setLayout( ComponentFactory.createMigLayout( "", "[grow,fill]", "[]" ) );

		add( ComponentFactory.createLabel( Utils.translate( "CHAPTER BREAK TEXT" ) + ":" ) );
		add( chapterBreakField, "w 150,wrap" );

		add( ComponentFactory.createLabel( Utils.translate( "SCENE BREAK TEXT" ) + ":" ) );
		add( sceneBreakField, "w 150,wrap" );

		// Empty full-width rows separate the groups of options.
		add( ComponentFactory.createEmptyField(), "spanx,wrap" );

		add( headingCheck, "wrap" );
		add( underlineCheck, "wrap" );
		add( boldCheck, "wrap" );

		add( ComponentFactory.createEmptyField(), "spanx,wrap" );

		add( keepSpacesRadio, "wrap" );
		add( replaceSpacesRadio );
		// w 40:100 gives the spinner a minimum width of 40 and a preferred width of 100.
		add( startSpaceSpinner, "w 40:100,wrap" );

		add( ComponentFactory.createEmptyField(), "spanx,wrap" );

		add( tidyCheck );
		add( tidyButton, "wrap" );
	}

	private void loadSettings() {

		chapterBreakField
				.setText( SettingKey.IMPORT_CHAPTER_BREAK_TEXT.getString() );

		headingCheck.loadSetting();
		underlineCheck.loadSetting();
		boldCheck.loadSetting();

		sceneBreakField
				.setText( SettingKey.IMPORT_SCENE_BREAK_TEXT.getString() );

		keepSpacesRadio.loadSetting();
		replaceSpacesRadio.loadSetting();

		tidyCheck.loadSetting();

	}

	/**
	 * Called from ancestorRemoved; writes each control's value back, text fields first.
	 */
	private void saveSettings() {
		int spaces;

		SettingKey.IMPORT_CHAPTER_BREAK_TEXT
				.setString( chapterBreakField.getText() );

		SettingKey.IMPORT_SCENE_BREAK_TEXT
				.setString( sceneBreakField.getText() );

		// A negative count is raised to 0 before it is stored, matching the spinner's own minimum
		// of 0.
		spaces = (Integer)startSpaceSpinner.getValue();
		if( spaces < 0 )
			spaces = 0;
		SettingKey.IMPORT_START_SPACE_COUNT.setInteger( spaces );

		headingCheck.saveSetting();
		underlineCheck.saveSetting();
		boldCheck.saveSetting();

		keepSpacesRadio.saveSetting();
		replaceSpacesRadio.saveSetting();

		tidyCheck.saveSetting();
	}

}
