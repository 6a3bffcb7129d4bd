/*
 * Edits a character element's description through a wrapped EditorPanel. showCharacter and
 * showDescription load an element into the editor, and saveDescription writes the editor text back
 * into that element's description child. On first use, showCharacter also adds a popup menu. Each
 * prompt-set entry in that menu opens a viewer preset with the character's gender and display
 * name. selectFoundText focuses the editor and highlights a search hit.
 */
package app.character2;

import app.editor2.EditorPanel;

import app.characters.ItemNode;

import prompts.PromptSetLocator;

import app.character.Gender;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.events3.ElementSelectedEvent;

import text.TextUtils;

import xmlutils.XmlUtils;

import app.xml.NodeName;

import app.document.element.SectionType;
import app.document.element.SectionLabels;

import app.resources.AppPaths;

import app.ui.ImageUtils;

import app.search.FindResult;

import app.settings3.SettingKey;

import app.panel.options.OptionsMenuBuilder;

import app.character.CharacterMenuBuilder;

import app.character.actions.ShowCharacterViewerAction;

import character.RandomCharacterAction;
import character.AddCharacterAction;

import utils.StoryXml;
import utils.CharacterNames;
import utils.FocusRequester;

import app.export.fonts.ComponentFactory;

public class CharacterEditorPanel extends JPanel {

	private final EditorPanel editor;
	/**
	 * The element that saveDescription writes into; it must still refer to the previous character
	 * until its edited text has been saved.
	 */
	private Element characterData = null;
	private String characterName = null;
	private Gender gender = null;
	/**
	 * Created by ensurePromptMenu on the first showCharacter call; later calls only point it at
	 * the new element.
	 */
	private OptionsMenuBuilder promptMenuHandler = null;
	private final ItemNode projectData;

	public CharacterEditorPanel(EditorPanel editor,
			ItemNode storyData) {
		this.editor = editor;
		this.projectData = storyData;
		// The quick buttons are added to the editor before the editor is placed in this panel's
		// centre.
		initLayout();
		layoutComponents();		
		editor.disableEditorDialog();
	}

	private void initLayout() {
		this.setMinimumSize(new Dimension(100, 100));
		// Clearing the editor's fixed sizes lets the BorderLayout size it from its computed
		// defaults.
		editor.setMinimumSize(null);
		editor.setPreferredSize(null);
		// The setting is read only here, so changing it later does not add or remove buttons on an
		// existing panel.
		if (SettingKey.EDITOR_QUICK_BUTTONS.getBoolean()) {
			addQuickButtons();
		}
	}

	private void addQuickButtons() {
		editor.addButton(
				ComponentFactory.createActionIconButton(
						new RandomCharacterAction(projectData), ImageUtils
								.getIcon("Random16"), "", Utils
								.getLocalString("CREATE RANDOM") + " "
								+ SectionType.character.getSentenceCaseName()));

		editor.addButton(
				ComponentFactory.createActionIconButton(
						new AddCharacterAction(projectData), ImageUtils
								.getIcon("CharacterAddon16"), "",
						Utils.getLocalString("CREATE ADDON") + " "
								+ TextUtils.upperCaseStart(SectionLabels.getCharacterText()))
				);
	}

	private void layoutComponents() {
		this.setLayout(new BorderLayout());
		this.add(editor, BorderLayout.CENTER);
	}

	public Element getCharacterData() {
		return characterData;
	}

	public void setCharacterData(Element characterData) {
		this.characterData = characterData;
	}

	public void showCharacter(Element element) {
		assert StoryXml.isCharacter(element);
		setCharacterData(element);
		editor.loadElement(element);
		// The gender child is read as an integer code; gender and characterName are later copied
		// into the actions of the prompt menu.
		this.gender = Gender.fromCode(XmlUtils.getInt(element,
				NodeName.gender.getNodeName()));
		characterName = CharacterNames.buildName(element,
				Utils.getLocalString("NEW CHARACTER"));
		// This must come before setElement, because promptMenuHandler stays null until the first
		// ensurePromptMenu call.
		ensurePromptMenu();
		promptMenuHandler.setElement(element);
	}

	/**
	 * Saves the current character description
	 */
	public void saveDescription() {
		Element subject = getCharacterData();
		// Does nothing when no character has been shown yet.
		if (subject != null) {
			XmlUtils.setText(subject, NodeName.description.getNodeName(),
					editor.getText());
		}
	}

	public void showDescription(Element element) {
		setCharacterData(element);
		editor.loadElement(element);
		// loadElement runs first; the description child's text then replaces whatever text the
		// editor shows.
		String description = XmlUtils.getFirstElementText(element,
				NodeName.description.getNodeName());
		editor.setText(description);
	}

	/**
	 * Focuses the editor and selects the found text.
	 * 
	 * @param found
	 *            the search result
	 */
	public void selectFoundText(FindResult found) {
		// A negative location means there is no hit, and the editor is left untouched. For
		// example, a hit at 12 with target "Ann" puts the caret at 12 and selects 12 to 15.
		if (found.getLocation() >= 0) {
			FocusRequester fr = new FocusRequester(editor.getTextPane());
			fr.requestFocusLater();
			// The selection event is published before the caret moves, so subscribers see the
			// found element first.
			EventBus.publish(new ElementSelectedEvent(found.getElement()));
			editor.setCaretPosition(0);
			editor.setCaretPosition(found.getLocation());
			editor.selectRange(found.getLocation(), found.getLocation()
					+ found.getTarget().length());
		}
	}

	private void ensurePromptMenu() {
		// The popup is built only once, so its prompt items keep the gender and name that were
		// held at that first call.
		if (promptMenuHandler == null) {
			promptMenuHandler = new CharacterMenuBuilder();
			JPopupMenu popup = new JPopupMenu();
			promptMenuHandler.buildOptions(popup, editor.getElement());
			JMenu menu = createPromptMenu(NodeName.character.getNodeName());
			popup.add(menu);
			editor.addPopupMenu(popup);
		}
	}

	private JMenu createPromptMenu(String template) {
		JMenu menu = new JMenu();
		menu.setIcon(ImageUtils.loadIcon("CharacterPrompt24"));

		String text = TextUtils.titleCase(Utils.getLocalString("CREATE")
				+ " " + Utils.getLocalString("DETAILS FROM PROMPTS"));
		menu.setText(text);

		PromptSetLocator promptSetHandler = new PromptSetLocator();
		promptSetHandler.setNameTemplate(template);
		promptSetHandler.setDirectory(AppPaths.getPromptsFolder());
		// Each prompt-set file found in the prompts folder becomes one menu item; if there are no
		// files, the submenu is empty.
		List<String> files = promptSetHandler.listPromptSets();
		for (String file : files) {
			String title = promptSetHandler.getDisplayName(file);
			JMenuItem item = new JMenuItem(title);

			ShowCharacterViewerAction action = new ShowCharacterViewerAction(
					AppPaths.getPromptsFolder() + file);
			action.setGender(gender);
			action.setName(characterName);
			item.setAction(action);
			item.setText(title);
			menu.add(item);
		}
		return menu;
	}

}
