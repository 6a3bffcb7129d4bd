/*
 * Hosts a StoryBoardScene for one story in a dialog and wires up its menus, card styles and
 * colours. The constructor creates the scene from the story data and builds scene and chapter
 * title styles from persisted colours. It then builds the menus and wraps the scene's view in a
 * scroll pane. Colours are kept in PersistentSettings under keys starting with
 * "STORY_BOARD/DIALOG/", and each colour menu action stores a choice before reapplying it to the
 * board. After construction, EventBus events for display-name changes and colour selection are
 * routed through onEvent.
 */
package app.storyboard;

import cards.Card;

import app.export.fonts.ComponentFactory;

import dialogs.BaseDialog;
import dialogs.DialogScreen;

import app.ui.ImageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

import language.Utils;

import naming.StoryNames;

import app.xml.NodeName;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import persistence.PersistentSettings;

import app.settings3.EditorColors;
import app.settings3.SettingKey;

import story.DisplayNamesChangedEvent;
import app.characters.ItemNode;

import text.TextUtils;

import ui.color.ColorSelectedEvent;
import ui.color.ColorPickerDialog;

public class StoryBoardDialog extends BaseDialog implements StoryBoardHost, EventSubscriber
{
	private StoryBoardScene storyBoard;
	private OptionsMenu optionsMenu = null;
	private CardStyle chapterTitleStyle = null;
	private CardStyle sceneTitleStyle = null;

	public StoryBoardDialog(JFrame parent, ItemNode storyData)
	{
		super(Utils.translate("STORY BOARD"), DialogScreen.StoryBoardView);
		// Null story data is rejected before any component is set up.
		if (storyData == null)
		{
			throw new IllegalArgumentException("Story data is null");
		}
		setName("StoryBoardView");
		initLayout();
		attachToHost();
		storyBoard = new StoryBoardScene(parent, storyData);
		// Each style is created before its apply call, which sets the title colour on that style
		// and hands it to the board, so init must come before apply.
		initSceneStyle();
		applySceneTitleColor();
		initChapterStyle();
		applyChapterTitleColor();

		setLayout(ComponentFactory.createBorderLayout());
		// The menus need the board to exist, because OptionsMenu applies the stored zoom to it and
		// the colour menu is added into the Options menu.
		initMenus();
		applyDisplayNames();
		JScrollPane scroll = ComponentFactory.createScrollPane();
		scroll.setViewportView(storyBoard.createView());
		createPanel().add(scroll, BorderLayout.CENTER);
		// Subscribing comes last, so events are only handled once the board and menus are in
		// place.
		subscribeEvents();
		hideCancelButton();
	}

	private void subscribeEvents()
	{
		EventBus.subscribe(DisplayNamesChangedEvent.class, this);
		EventBus.subscribe(ColorSelectedEvent.class, this);
	}

	private void initLayout()
	{
		requestFocus(getOkButton());
		getRootPane().setDefaultButton(getOkButton());
	}

	private void attachToHost()
	{
		setLayout(new BorderLayout());
	}

	public void onEvent(Object ev)
	{
		if (ev instanceof DisplayNamesChangedEvent)
		{
			setSceneName(StoryNames.getSceneName());
			setChapterName(StoryNames.getChapterName());
		}
		else if (ev instanceof ColorSelectedEvent)
		{
			// Only a non-null colour for the "BACKGROUND" section is handled. It clears the stored
			// background image and the board's image, announces the change, and then stores and
			// applies the colour.
			if (((ColorSelectedEvent)ev).getSectionName().equals("BACKGROUND") && ((ColorSelectedEvent)ev).getColor() != null)
			{
				PersistentSettings.put("BACKGROUND", "");
				storyBoard.clearBackgroundImage();
				EventBus.publish(new BackgroundChangedEvent());
				SettingKey.STORY_BOARD_BACKGROUND_COLOR.setColor(((ColorSelectedEvent)ev).getColor());
				storyBoard.setBackgroundColor(((ColorSelectedEvent)ev).getColor());
			}
		}
	}

	@Override
	public List<Card> getCards()
	{
		return storyBoard.getCards();
	}

	private void applyDisplayNames()
	{
		// This requires the board, which the constructor creates before calling this method.
		assert (storyBoard != null);
		storyBoard.setChapterName(getChapterName());
		storyBoard.setSceneName(getSceneName());
		applyBackgroundColor();
	}

	private void initChapterStyle()
	{
		chapterTitleStyle = new CardStyle();
		chapterTitleStyle.setBackgroundColor(getCardColor());
		// The icon key is the scene node name with 16 appended, since concatenating the int to the
		// String adds its digits.
		chapterTitleStyle.setIconName(NodeName.chapter.getNodeName() + 16);
	}

	private void initSceneStyle()
	{
		sceneTitleStyle = new CardStyle();
		sceneTitleStyle.setBackgroundColor(getCardColor());
		sceneTitleStyle.setIconName(NodeName.scene.getNodeName() + 16);
	}

	private void initMenus()
	{
		initMenuBar();
		initColorMenu();
	}

	private JMenuItem createMenuItem(String text)
	{
		JMenuItem menuItem = ComponentFactory.createMenuItemWithText(text);
		menuItem.setName(text.replace(" ", "").trim());
		menuItem.setSelected(true);
		return menuItem;
	}

	private void applyChapterTitleColor()
	{
		// With getChapterKey() returning "CHAPTER", the key is
		// "STORY_BOARD/DIALOG/CHAPTER/TITLE_BACKGROUND". When nothing is stored, the highlight
		// colour is used.
		chapterTitleStyle.setTitleColor(PersistentSettings.getColor("STORY_BOARD" + "/DIALOG/" + getChapterKey() + "/" + "TITLE_BACKGROUND", EditorColors.HIGHLIGHT_COLOR));
		storyBoard.setChapterStyle(chapterTitleStyle);
	}

	private void saveCardColor(Color color)
	{
		PersistentSettings.putColor("STORY_BOARD" + "/DIALOG/" + "CARD_COLOR", color);
	}

	private void applySceneTitleColor()
	{
		sceneTitleStyle.setTitleColor(PersistentSettings.getColor("STORY_BOARD" + "/DIALOG/" + getSceneKey() + "/" + "TITLE_BACKGROUND", EditorColors.SEARCH_HIGHLIGHT_COLOR));

		storyBoard.setSceneStyle(sceneTitleStyle);
	}

	private void applyBackgroundColor()
	{
		storyBoard.setBackgroundColor(PersistentSettings.getColor("STORY_BOARD" + "/DIALOG/" + "BACKGROUND", EditorColors.FOREGROUND_COLOR));
	}

	// Opens a colour chooser for the given section and returns the colour it holds afterwards
	private Color pickColor(String name, String title, Color defaultColor)
	{
		// The starting colour is read from "STORY_BOARD/DIALOG_" plus the name, for example
		// "STORY_BOARD/DIALOG_BACKGROUND" for the name "BACKGROUND". Callers treat a null result
		// as no choice.
		Color currentColor = PersistentSettings.getColor("STORY_BOARD/DIALOG_" + name, defaultColor);
		ColorPickerDialog colorChooser = new ColorPickerDialog(currentColor, name, title);
		colorChooser.setVisible(true);
		return colorChooser.getColor();
	}

	@Override
	public void setCards(List<Card> list)
	{
		// New chapter and scene styles are built from the stored card colour before the board
		// takes the new list.
		initChapterStyle();
		initSceneStyle();
		storyBoard.setCards(list);
	}

	@Override
	public boolean confirm()
	{
		return false;
	}

	public String getChapterKey()
	{
		return "CHAPTER";
	}

	public String getSceneKey()
	{
		return "SCENE";
	}

	public String getChapterName()
	{
		return storyBoard.getChapterName();
	}

	public void setChapterName(String displayChapterName)
	{
		storyBoard.setChapterName(displayChapterName);
	}

	public String getSceneName()
	{
		return storyBoard.getSceneName();
	}

	public void setSceneName(String displaySceneName)
	{
		storyBoard.setSceneName(displaySceneName);
	}

	@Override
	public StoryBoardScene getBoard()
	{
		return storyBoard;
	}

	private Color getCardColor()
	{
		// Falls back to the editor foreground colour when no card colour is stored.
		return PersistentSettings.getColor("STORY_BOARD" + "/DIALOG/" + "CARD_COLOR", EditorColors.FOREGROUND_COLOR);
	}

	private void initColorMenu()
	{
		JMenu colorMenu = new JMenu(Utils.translate("COLOR"));
		colorMenu.setIcon(ImageUtils.loadIcon("SelectColor24"));
		// optionsMenu must already have been built by initMenuBar, which initMenus runs first.
		optionsMenu.add(colorMenu);
		JMenuItem menuItem;
		menuItem = createMenuItem(Utils.translate("BACKGROUND COLOR"));
		menuItem.addActionListener((e) ->
		{
			Color newColor = pickColor("BACKGROUND", Utils.translate("BACKGROUND COLOR"), EditorColors.FOREGROUND_COLOR);
			if (newColor != null)
			{
				// The change event is published before the new colour is stored and applied to the
				// board.
				EventBus.publish(new BackgroundChangedEvent());
				PersistentSettings.putColor("STORY_BOARD" + "/DIALOG/" + "BACKGROUND", newColor);
				applyBackgroundColor();
			}
		});
		colorMenu.add(menuItem);

		menuItem = createMenuItem(Utils.translate("CARD BACKGROUND COLOR"));
		menuItem.addActionListener((e) ->
		{
			Color newColor = pickColor("STORY_BOARD" + "/DIALOG/" + "CARD_COLOR", Utils.translate("CARD COLOR"), EditorColors.FOREGROUND_COLOR);
			if (newColor != null)
			{
				saveCardColor(newColor);
				// The card colour is both persisted and pushed straight to the board.
				storyBoard.setCardColor(newColor);
			}
		});
		colorMenu.add(menuItem);
		menuItem = createMenuItem(Utils.translate("DEFAULT CHAPTER COLOR"));
		menuItem.addActionListener((e) ->
		{
			Color newColor = pickColor(getChapterKey() + "/" + "TITLE_BACKGROUND", getChapterName() + Utils.translate("TITLE COLOR"), EditorColors.HIGHLIGHT_COLOR);
			if (newColor != null)
			{
				// The colour is saved under the same key that applyChapterTitleColor reads, so the
				// reapply shows the new colour.
				PersistentSettings.putColor("STORY_BOARD" + "/DIALOG/" + getChapterKey() + "/" + "TITLE_BACKGROUND", newColor);
				applyChapterTitleColor();
			}
		});
		colorMenu.add(menuItem);
		menuItem = createMenuItem(Utils.translate("DEFAULT SCENE COLOR"));
		menuItem.addActionListener((e) ->
		{
			Color newColor = pickColor(getSceneKey() + "/" + "TITLE_BACKGROUND", getSceneName() + Utils.translate("TITLE COLOR"), EditorColors.SEARCH_HIGHLIGHT_COLOR);
			if (newColor != null)
			{
				// This follows the same pattern as the chapter colour, using the scene key.
				PersistentSettings.putColor("STORY_BOARD" + "/DIALOG/" + getSceneKey() + "/" + "TITLE_BACKGROUND", newColor);
				applySceneTitleColor();
			}
		});
		colorMenu.add(menuItem);
		JMenuItem setCurrentColorsAsDefaults = ComponentFactory.createMenuItemWithText(Utils.translate("SET CHAPTER AND SCENE COLORS TO CURRENT DEFAULTS"));
		setCurrentColorsAsDefaults.addActionListener((e) -> storyBoard.applyDefaultColors());
		colorMenu.add(setCurrentColorsAsDefaults);
		// The check starts from the stored heading setting. Toggling it stores the new value and
		// asks the board to update its card headings.
		final JCheckBoxMenuItem colorHeading = ComponentFactory.createCheckBoxMenuItem(TextUtils.upperCaseStart(Utils.translate("COLOR")) + " Card Headings?", "Set whether or not card headings are in " + Utils.translate("COLOR"), SettingKey.STORY_BOARD_CARD_COLOR_HEADING.getBoolean());
		colorHeading.addActionListener((e) -> 
		{
			SettingKey.STORY_BOARD_CARD_COLOR_HEADING.setBoolean(colorHeading.isSelected());
			storyBoard.updateCardHeadings();
		});
		colorMenu.add(colorHeading);
	}

	private void initMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		optionsMenu = new OptionsMenu(storyBoard);
		menuBar.add(optionsMenu);
		// The menu bar sits at the top of the dialog, and the show options panel is placed inside
		// it after the Options menu.
		add(menuBar, BorderLayout.NORTH);
		menuBar.add(new ShowOptionsPanel());
	}
}
