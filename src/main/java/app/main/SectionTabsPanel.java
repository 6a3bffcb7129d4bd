/*
 * Builds and maintains the main window's section tabs on a JTabbedPane supplied by the caller,
 * keeping one panel per story section. initTabs creates the panels and adds them as tabs;
 * populatePanels then fills each panel with an editor built on the project data from getModel;
 * rebuildTabs later replaces the tab set with the sections marked visible. The constructor
 * subscribes the instance to the event bus: a SectionChangeEvent renames the matching tab, and a
 * SectionSetting triggers rebuildTabs. The panel fields stay null until initTabs runs, so it must
 * come before populatePanels, rebuildTabs or any selection call.
 */
package app.main;

import app.characters.ItemNode;

import app.document.element.SectionChangeEvent;
import app.document.element.SectionLabels;
import app.document.element.SectionSetting;
import app.document.element.SectionType;
import app.document.element.TabValues;

import app.author.ReferenceEditorPanel;
import app.character2.CharacterPanel;
import app.editor.LocationEditor;
import app.editor3.PropEditorPanel;
import app.editor4.EventEditorPanel;
import app.export.fonts.ComponentFactory;
import app.resources.AppPaths;
import app.story.editor.StoryEditorPanel;
import editor.frontmatter.FrontMatterEditor;
import editor.chapter.ChapterEditor;
import talneza.TalneZaEditor;
import features.FeatureFlags;
import submission.SubmissionEditorPanel;
import ideas.ui.IdeasView;
import R.NoteEditor;
import utils.StoryXml;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import text.TextUtils;

import utils.Args;

public class SectionTabsPanel implements EventSubscriber {
	// Panels displayed in tabs
	private JPanel overviewPanel;
	/**
	 * Each panel field keeps its identity across rebuilds; rebuildTabs re-adds these same objects,
	 * so the editors placed in them by populatePanels survive tab changes.
	 */
	private JPanel frontMatterPanel;
	private JPanel talneZaPanel;
	private JPanel chaptersPanel;
	private JPanel charactersPanel;
	private JPanel eventsPanel;
	private JPanel ideasPanel;
	private JPanel locationsPanel;
	private JPanel notesPanel;
	private JPanel propsPanel;
	private JPanel referencesPanel;
	private JPanel submissionsPanel;
	/**
	 * Supplied by the caller and never replaced; this class only adds, removes, titles and selects
	 * tabs on it.
	 */
	private final JTabbedPane tabbedPane;
	/**
	 * Passed as the first argument to every editor built in populatePanels except the overview's
	 * StoryEditorPanel, which gets only the model.
	 */
	private final JFrame frame;
	
	/**
	 * Only renames the pane and subscribes to events; no tabs exist until initTabs is called.
	 */
	public SectionTabsPanel(JFrame aFrame, JTabbedPane aPane) {
		frame = aFrame;
		tabbedPane = aPane;
		tabbedPane.setName("tabsPanel");
		this.subscribeToEvents();
	}
	
	private void subscribeToEvents() {
		EventBus.subscribe(SectionChangeEvent.class, this);
		EventBus.subscribe(SectionSetting.class, this);
	}

	/**
	 * Adds tabs in a fixed order with titles from SectionLabels. The references panel is always
	 * created and named, so later code can use it, but it becomes a tab only when the feature flag
	 * is on. Scroll tab layout keeps all tabs in one scrollable row instead of wrapping.
	 */
	protected void initTabs() {
		overviewPanel = ComponentFactory.createTooltipPanel();
		overviewPanel.setName("overviewsTab");
		chaptersPanel = ComponentFactory.createTooltipPanel();
		frontMatterPanel = ComponentFactory.createTooltipPanel();
		talneZaPanel = ComponentFactory.createTooltipPanel();
		charactersPanel = ComponentFactory.createTooltipPanel();
		eventsPanel = ComponentFactory.createTooltipPanel();
		locationsPanel = ComponentFactory.createTooltipPanel();
		propsPanel = ComponentFactory.createTooltipPanel();
		ideasPanel = ComponentFactory.createTooltipPanel();
		referencesPanel = ComponentFactory.createTooltipPanel();
		submissionsPanel = ComponentFactory.createTooltipPanel();
		notesPanel = ComponentFactory.createTooltipPanel();

		getTabbedPane().addTab(SectionLabels.getOverviewText(), overviewPanel);
		
		// Add front matter
		frontMatterPanel.setName("frontMatterTab");
		getTabbedPane().addTab(SectionLabels.getFrontMatterText(), frontMatterPanel);

		// Add chapters
		chaptersPanel.setName("chaptersTab");
		getTabbedPane().addTab(SectionLabels.getChaptersText(), chaptersPanel);

		// Add back matter
		talneZaPanel.setName("talneZaTab");
		getTabbedPane().addTab(SectionLabels.getTalneZaText(), talneZaPanel);

		charactersPanel.setName("charactersTab");
		getTabbedPane().addTab(SectionLabels.getCapitalCharactersText(), charactersPanel);

		eventsPanel.setName("eventsTab");
		getTabbedPane().addTab(SectionLabels.getCapitalEventsText(), eventsPanel);

		propsPanel.setName("propsTab");
		getTabbedPane().addTab(SectionLabels.getCapitalPropsText(), propsPanel);

		locationsPanel.setName("locationsTab");
		getTabbedPane().addTab(SectionLabels.getCapitalLocationsText(), locationsPanel);

		ideasPanel.setName("ideasTab");
		getTabbedPane().addTab(SectionLabels.getCapitalIdeasText(), ideasPanel);

		referencesPanel.setName("referencesTab");
		if (FeatureFlags.isReferencesEnabled()) {
			getTabbedPane().addTab(SectionLabels.getCapitalReferencesText(), referencesPanel);
		}
		
		submissionsPanel.setName("submissionsTab");
		getTabbedPane().addTab(SectionLabels.getCapitalSubmissionsText(), submissionsPanel);

		notesPanel.setName("notesTab");
		getTabbedPane().addTab(SectionLabels.getCapitalNotesText(), notesPanel);

		getTabbedPane().setBorder(null);
		getTabbedPane().setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
	}

	/**
	 * Tab order here follows the declaration order of SectionType, not the order used in initTabs.
	 */
	public void rebuildTabs() {
		// Counts only the tabs actually added, so each title goes to the tab just appended. For
		// example, if front matter is hidden, chapters lands at index 1 and its title is set at 1,
		// not 2.
		int index = 0;
		getTabbedPane().removeAll();
		for (SectionType tab : SectionType.values()) {
			if (TabValues.getInstance().isVisible(tab.getNodeName())) {
				// The label is read from the setting "text/" plus the node name, falls back to
				// SectionType's capitalized form of that name, and is then put into sentence case.
				String label = TextUtils.getSentenceCase(PersistentSettings.get(
						"text/" + tab.getNodeName(), SectionType
								.fromTagNameCapitalized(tab.getNodeName())));
				// A constant with no case here adds no tab and does not advance the index.
				switch (tab) {
				case overview:
					// add(Component) first titles the tab with the panel's name, for example
					// "overviewsTab"; setTabTitle then replaces it with the label.
					getTabbedPane().add(overviewPanel);
					setTabTitle(index++, label);
					break;
				case frontMatter:
					getTabbedPane().add(frontMatterPanel);
					setTabTitle(index++, label);
					break;
				case chapters:
					getTabbedPane().add(chaptersPanel);
					setTabTitle(index++, label);
					break;
				case talneZa:
					getTabbedPane().add(talneZaPanel);
					setTabTitle(index++, label);
					break;
				case characters:
					getTabbedPane().add(charactersPanel);
					setTabTitle(index++, label);
					break;
				case events:
					getTabbedPane().add(eventsPanel);
					setTabTitle(index++, label);
					break;
				case locations:
					getTabbedPane().add(locationsPanel);
					setTabTitle(index++, label);
					break;
				case props:
					getTabbedPane().add(propsPanel);
					setTabTitle(index++, label);
					break;
				case notes:
					getTabbedPane().add(notesPanel);
					setTabTitle(index++, label);
					break;
				case ideas:
					getTabbedPane().add(ideasPanel);
					setTabTitle(index++, label);
					break;
				case references:
					// With the flag off, the references tab is skipped even when it is marked
					// visible, and the index is not advanced.
					if (FeatureFlags.isReferencesEnabled()) {
						getTabbedPane().add(referencesPanel);
						setTabTitle(index++, label);
					}
					break;
				case submissions:
					getTabbedPane().add(submissionsPanel);
					setTabTitle(index++, label);
					break;
				}
			}
		}
	}
	
	/**
	 * Set the title of the tab at the specified index with the given name.
	 * 
	 * @param aIndex the index to set
	 * @param aName the name to set
	 */
	private void setTabTitle(final int aIndex, final String aName) {
		// The name is checked with Args.checkForNull first; JTabbedPane.setTitleAt then throws
		// IndexOutOfBoundsException if aIndex is outside 0 to tabCount-1.
		Args.checkForNull(aName, "Cannot set tab info when node name is null");
		getTabbedPane().setTitleAt(aIndex, aName);
	}

	/**
	 * @return the tabbedPane
	 */
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	/**
	 * Every editor is built now, including the references editor when its tab is not shown, so the
	 * panels must already exist from initTabs.
	 */
	void populatePanels() {
		this.overviewPanel.setLayout(new BorderLayout());
		this.overviewPanel.add(new StoryEditorPanel(getModel()), BorderLayout.CENTER);
		this.frontMatterPanel.setLayout(new BorderLayout());
		this.frontMatterPanel.add(new FrontMatterEditor(frame, getModel()), BorderLayout.CENTER);
		this.chaptersPanel.setLayout(new BorderLayout());
		this.chaptersPanel.add(new ChapterEditor(frame, getModel()), BorderLayout.CENTER);
		this.talneZaPanel.setLayout(new BorderLayout());
		this.talneZaPanel.add(new TalneZaEditor(frame, getModel()), BorderLayout.CENTER);
		this.eventsPanel.setLayout(new BorderLayout());
		this.eventsPanel.add(new EventEditorPanel(frame, getModel()), BorderLayout.CENTER);
		this.charactersPanel.setLayout(new BorderLayout());
		this.charactersPanel.add(new CharacterPanel(frame, getModel()), BorderLayout.CENTER);
		this.notesPanel.setLayout(new BorderLayout());
		this.notesPanel.add(new NoteEditor(frame, getModel()), BorderLayout.CENTER);
		this.locationsPanel.setLayout(new BorderLayout());
		this.locationsPanel.add(new LocationEditor(frame, getModel()), BorderLayout.CENTER);
		this.propsPanel.setLayout(new BorderLayout());
		this.propsPanel.add(new PropEditorPanel(frame, getModel()), BorderLayout.CENTER);
		this.ideasPanel.setLayout(new BorderLayout());
		this.ideasPanel.add(new IdeasView(frame, getModel()), BorderLayout.CENTER);
		this.referencesPanel.setLayout(new BorderLayout());
		this.referencesPanel.add(new ReferenceEditorPanel(frame, getModel()), BorderLayout.CENTER);
		this.submissionsPanel.setLayout(new BorderLayout());
		this.submissionsPanel.add(new SubmissionEditorPanel(frame, getModel()), BorderLayout.CENTER);
	}

	public ItemNode getModel() {
		// Fetched again on every call, so each editor gets whatever project data AppPaths holds at
		// that moment.
		return AppPaths.getProjectData();
	}

	/**
	 * Select the panel in the panels component.
	 * 
	 * @param aPanel
	 *            the panel to select
	 */
	protected void selectPanel(final JPanel aPanel) {
		Args.checkForNull(aPanel, "Cannot select panel when it is null");
		// A panel removed by rebuildTabs or never added is skipped here, so selecting a hidden
		// section does nothing.
		if (this.containsPanel(aPanel)) {
			Args.checkForNull(getTabbedPane(), "Cannot select panel when tabbed pane is null");
			try {
				// setSelectedComponent throws IllegalArgumentException for a component that is not
				// a tab; any exception is caught so that a failed selection leaves the current tab
				// as it is.
				getTabbedPane().setSelectedComponent(aPanel);
			} catch (Exception ex) {
				// Selection failures are ignored
			}
		}
	}

	/**
	 * Does the tabs component contain the specified panel.
	 * 
	 * @param aPanel
	 *            the panel to look for
	 * @return boolean the result
	 */
	private boolean containsPanel(final JPanel aPanel) {
		boolean has = false;
		// Looks at the pane's direct child components, compared with equals, rather than at tab
		// indexes.
		for (int i=0; i<getTabbedPane().getComponentCount(); i++) {
			Component component = getTabbedPane().getComponent(i);
			if (component.equals(aPanel)) {
				has = true;
				break;
			}
		}
		return has;
	}

	/**
	 * Select the panel for the specified element
	 * 
	 * @param aElement
	 *            the element to select for
	 */
	protected void selectPanelForElement(final Element aElement) {
		Args.checkForNull(aElement, "Cannot handle element when it is null");
		// The first test that matches wins, so the order of these branches decides the panel. An
		// element that matches none selects nothing.
		if (StoryXml.isLocations(aElement) || StoryXml.isLocation(aElement)) {
			selectPanel(locationsPanel);
		} else if (StoryXml.isNotes(aElement) || StoryXml.isNote(aElement)) {
			selectPanel(notesPanel);
		} else if (StoryXml.isIdeas(aElement) || StoryXml.isIdea(aElement)) {
			selectPanel(ideasPanel);
		} else if (StoryXml.isProps(aElement) || StoryXml.isProp(aElement)) {
			selectPanel(propsPanel);
		} else if (StoryXml.isEvents(aElement) || StoryXml.isEvent(aElement)) {
			selectPanel(eventsPanel);
		} else if (StoryXml.isReferences(aElement) || StoryXml.isReference(aElement)) {
			selectPanel(referencesPanel);
		} else if (StoryXml.isSubmissions(aElement) || StoryXml.isSubmission(aElement)) {
			selectPanel(submissionsPanel);
		} else if (StoryXml.isCharacters(aElement) || StoryXml.isCharacter(aElement)) {
			selectPanel(charactersPanel);
		} else if (StoryXml.isChapters(aElement) || StoryXml.isChapter(aElement)) {
			selectPanel(chaptersPanel);
		} else if (StoryXml.isFrontMatter(aElement)) {
			selectPanel(frontMatterPanel);
		} else if (StoryXml.isMatterItem(aElement)) {
			// A matter item is placed by its parent: under front matter it selects the front
			// matter panel, under talneZa the talneZa panel, and under any other parent nothing.
			Element parent = (Element) aElement.getParentNode();
			if (StoryXml.isFrontMatter(parent)) {
				selectPanel(frontMatterPanel);
			} else if (StoryXml.isTalneZa(parent)) {
				selectPanel(talneZaPanel);
			}
		} else if (StoryXml.isScene(aElement)) {
			// A scene has no panel of its own and is edited under chapters.
			selectPanel(chaptersPanel);
		} else if (StoryXml.isTalneZa(aElement)) {
			selectPanel(talneZaPanel);
		} else if (StoryXml.isOverview(aElement)) {
			selectPanel(overviewPanel);
		}
	}
	
	/**
	 * Events of any other type are ignored.
	 */
	public void onEvent(Object aEvent) {
		if (aEvent instanceof SectionChangeEvent) {
			updateTabTitle((SectionChangeEvent) aEvent);
		} else if (aEvent instanceof SectionSetting) {
			rebuildTabs();
		}
	}

	private void updateTabTitle(SectionChangeEvent aEvent) {
		String newName = TextUtils.getSentenceCase(aEvent.getText());
		String section = aEvent.getSection();
		// Matches on each tab component's name, set in initTabs, rather than on the current title,
		// so a tab can be renamed more than once. Only the first matching tab is renamed.
		for (int i=0; i<getTabbedPane().getTabCount(); i++) {
			Component component = getTabbedPane().getComponentAt(i);
			if (sectionMatches(section, component.getName())) {
				setTabTitle(i, newName);
				break;
			}
		}
	}

	/**
	 * Does the section match the name.
	 * 
	 * @param aSection the section
	 * @param aName the name to match
	 * @return boolean the result
	 */
	private boolean sectionMatches(final String aSection, final String aName) {
		boolean result = false;
		if (aSection!=null && aName!=null) {
			String name = aName.toLowerCase();
			// Strips the "tab" suffix added to every panel name in initTabs. For example,
			// "chaptersTab" becomes "chapters", which matches a section "Chapters" once
			// lowercased.
			if (name.endsWith("tab")) {
				name = name.substring(0, name.length()-3);
			}
			// A suffix test rather than equality, so a section string that only ends with the
			// stripped name also matches. A name of exactly "tab" strips to the empty string,
			// which matches any section.
			if (aSection.toLowerCase().endsWith(name)) {
				result = true;
			}
		}
		return result;
	}
}
