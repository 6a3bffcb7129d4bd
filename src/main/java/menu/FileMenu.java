/*
 * Builds the File menu with items keyed as open, save, save-as and new project, and a
 * recent-projects submenu listing project files from the most-recently-used store. It also holds
 * optional snapshot items, an optional downloads submenu, and an exit item that is left out on
 * macOS. The frame and story data passed in are shared by the actions it creates and by the open
 * actions rebuilt for each recent entry. It subscribes to locale events, which relabel the items,
 * and to ElementHolder and FileNameHolder events, each of which rebuilds the recent list from
 * storage. Construction builds items before labelling them and subscribes last.
 */
package menu;

import app.characters.ItemNode;
import app.characters.StoryDocument;
import character.AppearanceAddOnsAction;
import character.BackgroundImagesAction;
import character.HistoricalEventAddOnsAction;
import character.PersonalityFilesAction;
import app.editor.actions.EditorAction;
import app.events3.ElementHolder;
import app.export.fonts.ComponentFactory;
import app.recent.ExportProjectAction;
import app.recent.FileNameHolder;
import app.recent.MruList;
import app.recent.NewProjectAction;
import app.recent.OpenProjectAction;
import app.recent.RecentProjectsMenuAction;
import app.recent.SaveProjectAsAction;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import app.snapshot.SnapshotDeleteAction;
import app.snapshot.SnapshotViewAction;
import app.ui.ImageUtils;
import features.FeatureFlags;
import menu.actions.FrameAction;
import namegen.NameFilesAction;
import prompts.GetPromptsAction;
import structure.StructureSetAction;
import theme.ThemeDownloadAction;
import utils.PlatformUtils;

import java.awt.Toolkit;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import language.LocaleChangedEvent;
import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import shortcuts.HandleKeyStrokesInterface;

public class FileMenu extends JMenu implements EventSubscriber {
	
	/**
	 * Submenu whose items are rebuilt from the stored recent list; it sits inside
	 * recentProjectsMenu next to the clear item.
	 */
	private JMenu							recentFilesMenu;
	/**
	 * Kept so each rebuilt recent entry can create an open action bound to this frame and the
	 * story data.
	 */
	private final JFrame					frame;
	private final ItemNode					projectData;
		
	private JMenuItem						openProjectItem;
	private JMenu							recentProjectsMenu;
	private JMenuItem						clearRecentItem;
	private JMenuItem 						exitItem;

	// Downloads
	private JMenu 							downloadsMenu;
	private JMenuItem 						promptSetsItem;
	private JMenuItem 						backgroundsItem;
	private JMenuItem 						nameSetsItem;
	private JMenuItem 						personalityItem;
	private JMenuItem 						appearanceItem;
	private JMenuItem 						historicalEventItem;
	private JMenuItem 						structureItem;
	private JMenuItem 						themesItem;
	
	/**
	 * Always assigned in buildFileItems whether or not snapshots are enabled, which lets
	 * refreshTexts label them without a null check.
	 */
	private JMenuItem restoreSnapshotItem;
	private JMenuItem deleteSnapshotsItem;

	/**
	 * Create the UI
	 * @param frame current frame
	 * @param storyData    story data
	 */
	public FileMenu(final JFrame frame, final ItemNode storyData) {
		this.frame = frame;
		this.projectData = storyData;
				
		HandleKeyStrokesInterface getKeyStrokes = ComponentFactory.loadKeyStrokes();
		
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		/**
		 * Build the File items
		 */
		
		buildFileItems(frame, storyData, getKeyStrokes, mask);
		
		// refreshTexts dereferences the items built above, so it must follow buildFileItems;
		// subscribing afterwards keeps events from arriving before the fields are set.
		refreshTexts();
		subscribeEvents();
	}

	private void buildFileItems(final JFrame frame, final ItemNode storyData, 
			HandleKeyStrokesInterface getKeyStrokes, int mask) {
		// The story data is cast to StoryDocument for several actions, so an ItemNode of another
		// type causes a ClassCastException during construction.
		openProjectItem = ComponentFactory.createMenuItemFromKey(EditorAction.openProject, 
				new OpenProjectAction(frame, (StoryDocument) storyData));
		add(openProjectItem);
		
		JMenuItem saveProject = ComponentFactory.createMenuItemFromKey(EditorAction.saveProject,
				new SaveProjectAsAction(frame, projectData));
		add(saveProject);

		JMenuItem saveProjectAs = ComponentFactory.createMenuItemFromKey(EditorAction.saveProjectAs, 
				new ExportProjectAction(frame, (StoryDocument) projectData));
		add(saveProjectAs);
		
		JMenuItem newProject = ComponentFactory.createMenuItemFromKey(EditorAction.newProject, 
				new NewProjectAction(frame, (StoryDocument) projectData));
		add(newProject);

		Action clearRecentAction; 
		
		// The recent menus nest: recentProjectsMenu holds recentFilesMenu, which reloadRecentFiles
		// fills, followed by the clear item.
		recentProjectsMenu = ComponentFactory.createIconMenu(ImageUtils.loadIcon("RecentStory24"));

		recentFilesMenu = ComponentFactory.createIconMenu(ImageUtils.loadIcon("OpenDoc24"));
		
		// recentFilesMenu must exist before this call, since reloadRecentFiles empties and refills
		// it.
		reloadRecentFiles();
		recentProjectsMenu.add(recentFilesMenu);

		// The clear action is handed the same submenu instance that reloadRecentFiles refills.
		clearRecentAction = new RecentProjectsMenuAction(recentFilesMenu);
		clearRecentItem = MenuUtils.getMenuItem(clearRecentAction, 
				ImageUtils.loadIcon("MruClear24"));
		recentProjectsMenu.add(clearRecentItem);
		add(recentProjectsMenu);

		restoreSnapshotItem = MenuUtils.getMenuItem(new SnapshotViewAction(frame, storyData), 
				ImageUtils.loadIcon("SnapshotRestore24"));
		deleteSnapshotsItem = MenuUtils.getMenuItem(new SnapshotDeleteAction(storyData), 
				ImageUtils.loadIcon("SnapshotsDelete24"));
		
		// The feature flag decides only whether the two snapshot items are added to the menu.
		if ( FeatureFlags.isSnapshotsEnabled()) {
			add(restoreSnapshotItem);
			add(deleteSnapshotsItem);
		}
		
		// When downloads are disabled, downloadsMenu and its items stay null, and refreshTexts
		// then skips their labels.
		if ( FeatureFlags.isDownloadsEnabled()) {
			add(createDownloadsMenu());
		}
		
		// The exit item is always built so refreshTexts can label it, but it is added only when
		// the platform is not macOS.
		exitItem = MenuUtils.getMenuItem(new FrameAction(frame),
				ImageUtils.loadIcon("Exit24"));
		if ( !PlatformUtils.isMac()) {
			add(exitItem);
		}
	}
	
	private void subscribeEvents() {
		EventBus.subscribe(LocaleChangedEvent.class, this);
		// ElementHolder and FileNameHolder events both lead to a reload of the recent list in
		// onEvent.
		EventBus.subscribe(ElementHolder.class, this);
		EventBus.subscribe(FileNameHolder.class, this);
	}
	
	private void refreshTexts() {
    	setText(Utils.translate("FILE"));
    	setToolTipText(Utils.translate("FILE MENU TOOLTIP"));

		openProjectItem.setText(Utils.translate("OPEN"));
		openProjectItem.setToolTipText(Utils.translate("FILE OPEN TOOLTIP"));
		recentProjectsMenu.setText(Utils.translate("RECENT PROJECTS"));
		recentProjectsMenu.setToolTipText(Utils.translate("RECENT PROJECTS TOOLTIP"));
		recentFilesMenu.setText(Utils.translate("OPEN"));
		recentFilesMenu.setToolTipText( Utils.translate("OPEN RECENT PROJECT TOOLTIP"));
		clearRecentItem.setText(Utils.translate("CLEAR ALL"));
		clearRecentItem.setToolTipText(Utils.translate("CLEAR RECENT PROJECTS TOOLTIP"));
		// Exit labels come from PlatformUtils rather than from the translation keys used
		// elsewhere.
		exitItem.setText( PlatformUtils.getQuitLabel());
		exitItem.setToolTipText( PlatformUtils.getQuitTooltip());
		
		// This block runs only after createDownloadsMenu has run, which also assigned every item
		// inside it. The structure and themes labels are fixed English strings, not translated.
		if ( downloadsMenu != null) {
		downloadsMenu.setText(Utils.translate("DOWNLOADS"));
		downloadsMenu.setToolTipText( Utils.translate("DOWNLOADS TOOLTIP"));
		promptSetsItem.setText(Utils.translate("PROMPT SETS"));
		promptSetsItem.setToolTipText(Utils.translate("PROMPT SETS TOOLTIP"));
		backgroundsItem.setText(Utils.translate("STORY BOARD BACKGROUNDS"));
		backgroundsItem.setToolTipText(Utils.translate("STORY BOARD BACKGROUNDS TOOLTIP"));
		nameSetsItem.setText(Utils.translate("NAME SETS"));
		nameSetsItem.setToolTipText(Utils.translate("GET NAME SETS TOOLTIP"));
		personalityItem.setText( Utils.translate("PERSONALITY DATA"));
		personalityItem.setToolTipText(Utils.translate("GET PERSONALITY DATA TOOLTIP"));
		appearanceItem.setText( Utils.translate("APPEARANCE DATA"));
		appearanceItem.setToolTipText(Utils.translate("FILE MENU APPEARANCE DATA TOOLTIP") );
		historicalEventItem.setText(Utils.translate("HISTORICAL EVENT DATA") );
		historicalEventItem.setToolTipText( Utils.translate("GET HISTORICAL EVENT DATA TOOLTIP"));
		structureItem.setText("Structure");
		structureItem.setToolTipText("Set structure label");
		
		themesItem.setText("Themes");
		themesItem.setToolTipText("UI Themes");
		}
		
		restoreSnapshotItem.setText(Utils.translate("RESTORE FROM SNAPSHOT"));
		restoreSnapshotItem.setToolTipText(Utils.translate("RESTORE FROM SNAPSHOT TOOLTIP"));
		deleteSnapshotsItem.setText(Utils.translate("DELETE ALL SNAPSHOTS"));
		deleteSnapshotsItem.setToolTipText(Utils.translate("DELETE ALL SNAPSHOTS TOOLTIP"));
	}

	
	@Override
	public void onEvent( Object event ) {
		// Both holder events lead to the same reload, which rereads storage each time; other event
		// types fall through without effect.
		if ( event instanceof ElementHolder) {
			reloadRecentFiles();
		} else if ( event instanceof LocaleChangedEvent) {
			refreshTexts();
		} else if ( event instanceof FileNameHolder) {
			reloadRecentFiles();
		}
	}

	
	/**
	 * Downloads menu
	 * @return menu
	 */
	private JMenu createDownloadsMenu() {
		           
		// Assigns the field as well as returning it, so the null check in refreshTexts sees the
		// menu once it has been built.
		downloadsMenu= ComponentFactory.createIconMenu( ImageUtils.loadIcon("Download24"));
		
		 // Item order in the downloads submenu is prompt sets, backgrounds, name sets,
		 // personality, appearance, historical events, structure, themes.
		 Action getPromptSetsAction = new GetPromptsAction();
		 promptSetsItem = MenuUtils.getMenuItem( getPromptSetsAction, 
		    		ImageUtils.loadIcon("PromptSet24"));
		 downloadsMenu.add(promptSetsItem);		 
		 
		 Action getImageAction = new BackgroundImagesAction();
		 backgroundsItem = MenuUtils.getMenuItem( getImageAction, 
		    		ImageUtils.loadIcon("BackgroundImage24"));

		 downloadsMenu.add(backgroundsItem);
		 
		 Action getNamesAction = new NameFilesAction();
		 nameSetsItem = MenuUtils.getMenuItem(  getNamesAction, ImageUtils.loadIcon("Name24"));
		 downloadsMenu.add(nameSetsItem);
		 		 
		Action getPersonalityAction2 = new PersonalityFilesAction();
		personalityItem = MenuUtils.getMenuItem( getPersonalityAction2,
				ImageUtils.loadIcon("Personality24"));
		downloadsMenu.add(personalityItem);
		
		Action appearanceAddOnAction = new AppearanceAddOnsAction();
		appearanceItem = MenuUtils.getMenuItem( appearanceAddOnAction, 
				ImageUtils.loadIcon("CharacterAppearance24"));
		downloadsMenu.add(appearanceItem);
		 
		Action historicalEventAction = new HistoricalEventAddOnsAction();
		historicalEventItem = MenuUtils.getMenuItem( historicalEventAction, 
				ImageUtils.loadIcon("Timeline24"));
		downloadsMenu.add(historicalEventItem);
		
		Action structureAction = new StructureSetAction();
		structureItem = MenuUtils.getMenuItem( structureAction, 
				ImageUtils.loadIcon("Cast24"));
		downloadsMenu.add(structureItem);
		
		themesItem = MenuUtils.getMenuItem(new ThemeDownloadAction(),
				ImageUtils.loadIcon("Appearance24"));
		downloadsMenu.add(themesItem);
		
		return downloadsMenu;
	}
	


	/**
	 * Reload the items in the Recent files menu
	 */
	private void reloadRecentFiles() {
		// Clearing first keeps repeated reloads from duplicating entries, since this runs on every
		// holder event.
		recentFilesMenu.removeAll();

		// A fresh MruList is loaded from storage under the recent-projects registry key on each
		// call, so the menu reflects whatever was last saved there.
		MruList mruFiles = new MruList( SettingKey.PROJECTS_RECENT.getRegistryKey());
		mruFiles.getFromStorage();

		List<String> menuList = mruFiles.getEntries();

		String stringValue;
		for( String entry : menuList) {
			// only entries with the project file extension are listed
			if ( entry != null && entry.length() > 0 && entry.endsWith( AppPaths.getProjectExtension())) {
				JMenuItem menuItem = new JMenuItem();
				// Each kept entry gets its own open action holding that entry string, with the
				// shared frame and story data; null and empty entries were skipped by the check
				// above.
				Action openAction = new menu.actions.OpenProjectAction(frame, projectData, entry);
				menuItem.setAction(openAction);
				stringValue = entry;

				// The full stored entry is shown as the label, and it is set after setAction so it
				// replaces any name the action would supply.
				menuItem.setText(stringValue);
				recentFilesMenu.add(menuItem);
			}
		}
	}
}
