/*
 * Builds the settings tab that lists one SectionSettingsPanel per story section, under a button
 * that restores the default tab settings. Each section panel is created together with a
 * SectionDefinition model and a SectionPresenter that links both to the main window. Construction
 * must run initComponents before layoutComponents, because the layout adds the fields that
 * initComponents creates. A reset calls every section panel's reset, then refreshes the window's
 * tree, clears the tree renderer's visibility cache and publishes a reset event through TabValues.
 */
package app.document.element;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import features.FeatureFlags;
import app.main.MainWindow;
import app.tree.StoryTreeRenderer;
import app.export.fonts.ComponentFactory;

public class TabSettingsPanel extends JPanel
{

	private MainWindow frame;
	private JButton resetButton;
	private SectionSettingsPanel frontMatter;
	private SectionSettingsPanel chapters;
	private SectionSettingsPanel talneZa;
	private SectionSettingsPanel characters;
	private SectionSettingsPanel events;
	private SectionSettingsPanel ideas;
	private SectionSettingsPanel locations;
	private SectionSettingsPanel props;
	private SectionSettingsPanel notes;
	private SectionSettingsPanel overviews;
	private SectionSettingsPanel references;
	private SectionSettingsPanel scenes;
	private SectionSettingsPanel submissions;

	/**
	 * Passes a null window; with no window, pressing the reset button changes nothing because
	 * reset checks for it first.
	 */
	public TabSettingsPanel()
	{
		this(null);
	}

	/**
	 * Creates new form TabSettingsPanel
	 * 
	 * @param frame
	 */
	public TabSettingsPanel(MainWindow frame)
	{
		this.frame = frame;

		// Creates every panel and the button that layoutComponents then adds, so this call has to
		// come first.
		initComponents();
		layoutComponents();
	}

	private void layoutComponents()
	{
		// One growing, filling column, so each wrapped row below holds exactly one component
		// stretched across the width.
		setLayout(new MigLayout("", "[grow, fill]", "[fill]"));

		// growx 0 keeps the reset button at its natural width instead of stretching it across the
		// column.
		add(resetButton, "growx 0, wrap");

		add(overviews, "growx 100,align right, wrap");
		add(frontMatter, "growx 100,align right, wrap");
		add(chapters, "growx 100,align right, wrap");
		add(talneZa, "growx 100,align right, wrap");
		add(scenes, "growx 100,align right, wrap");
		add(characters, "growx 100,align right, wrap");
		add(events, "growx 100,align right, wrap");
		add(locations, "growx 100,align right, wrap");
		add(props, "growx 100,align right, wrap");
		add(notes, "growx 100,align right, wrap");
		add(ideas, "growx 100,align right, wrap");
		// The references panel is always created and reset, but it is shown only when the feature
		// flag is on.
		if(FeatureFlags.isReferencesEnabled()) add(references, "growx 100,align right, wrap");
		add(submissions, "growx 100,align right, wrap");

		add(ComponentFactory.createLabel("     "), "split 3, wrap");
	}

	private void initComponents()
	{
		createSectionViews();

		resetButton = new JButton();
		resetButton.setText(Utils.translate("DEFAULT TAB SETTINGS"));
		resetButton.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				// Shows a wait cursor while the reset runs on the event thread, then puts back
				// whatever cursor was set before.
				Cursor oldCursor = TabSettingsPanel.this.getCursor();
				TabSettingsPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				reset();

				TabSettingsPanel.this.setCursor(oldCursor);
			}
		});
	}

	private void reset()
	{
		// Without a window there is no tree to refresh, so the whole reset is skipped, panels
		// included.
		if(frame != null)
		{
			frontMatter.reset();
			chapters.reset();
			talneZa.reset();
			characters.reset();
			events.reset();
			ideas.reset();
			locations.reset();
			props.reset();
			notes.reset();
			overviews.reset();
			references.reset();
			scenes.reset();
			submissions.reset();

			// Runs only after all thirteen panels have reset, so the tree refresh, cache clear and
			// published event all come after every section is back to its defaults.
			frame.refreshTree();
			StoryTreeRenderer.resetVisibilityCache();

			TabValues.publishReset();
		}
	}

	/**
	 * Creation order is independent of display order; the rows appear in the order used in
	 * layoutComponents.
	 */
	private void createSectionViews()
	{
		// Arguments are the plural text key, singular text key, visibility key, default plural,
		// default singular, icon name and initial visibility; for example, chapters uses
		// "text/chapters", "text/chapter", "visible/chapters", "chapters", "chapter", "chapter".
		overviews = createSection("text/overviews", "text/overview", "visible/overview", "overview", "overview", "overview", true);
		frontMatter = createSection("text/frontMatter", "text/frontMatter", "visible/frontMatter", "front matter", "front matter", "frontMatter", true);
		chapters = createSection("text/chapters", "text/chapter", "visible/chapters", "chapters", "chapter", "chapter", true);
		talneZa = createSection("text/talneZa", "text/talneZa", "visible/talneZa", "back matter", "back matter", "talneZa", true);
		characters = createSection("text/characters", "text/character", "visible/characters", "characters", "character", "character", true);
		events = createSection("text/events", "text/event", "visible/events", "events", "event", "event", true);
		locations = createSection("text/locations", "text/location", "visible/locations", "locations", "location", "location", true);
		props = createSection("text/props", "text/prop", "visible/props", "props", "prop", "prop", true);
		notes = createSection("text/notes", "text/note", "visible/notes", "notes", "note", "note", true);
		ideas = createSection("text/ideas", "text/idea", "visible/ideas", "ideas", "idea", "idea", true);
		references = createSection("text/references", "text/reference", "visible/references", "references", "reference", "reference", true);
		submissions = createSection("text/submissions", "text/submission", "visible/submissions", "submissions", "submission", "submission", true);
		scenes = createSection("text/scenes", "text/scene", "visible/scenes", "scenes", "scene", "scene", true);
	}

	private SectionSettingsPanel createSection(String sectionPlural, String sectionSingular, String sectionVisible, String plural, String singular, String icon, boolean visible)
	{
		// The view and the model receive the same keys and labels; only the view gets the icon
		// name.
		SectionSettingsPanel view = new SectionSettingsPanel(sectionPlural, sectionSingular, sectionVisible, plural, singular, icon, visible);
		SectionDefinition model = new SectionDefinition(sectionPlural, sectionSingular, sectionVisible, plural, singular, visible);

		// the presenter wires the view and model together on construction
		@SuppressWarnings("unused")
		SectionPresenter presenter = new SectionPresenter(frame, view, model);

		// Only the view is returned and stored in a field; the model and presenter are not kept by
		// this panel.
		return view;
	}
}
