/*
 * Shows a story's conflict chart below a toolbar whose buttons print it, change its background
 * color, set tension, toggle completion display and switch between three bar modes. The
 * constructor builds components, lays them out, then subscribes to the event bus. loadDocument
 * keeps the story root, passes it to the chart and the tension action, and rebuilds the panel's
 * rows. Insert and selection events of chapters or scenes re-pass the kept root, so they only have
 * an effect after loadDocument; before that the root passed on is null.
 */
package app.ui3;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.events3.ElementInsertedEvent;
import app.events3.ElementSelectedEvent;
import app.events3.SelectionChangedEvent;
import app.export.fonts.ComponentFactory;
import app.settings3.EditorColors;
import app.ui.ImageUtils;
import help.HelpButton;
import help.HelpTopic;
import utils.StoryXml;

/**
 * This class is responsible for showing the conflict (or tension
 * or drama) curve for a story.
 */
public class ConflictChartPanel extends JPanel implements  EventSubscriber {

	/**
	 * Built in createComponents and shared with the print action and the bar-mode buttons, which
	 * all act on this one instance.
	 */
	private ConflictChart chart = null;

	private JButton printButton;
	private JButton tensionButton;
	private JButton threeBarsButton;
	private JButton oneBarPerSceneButton;
	private JButton oneBarPerChapterButton;
	private JButton colorButton;
	private JButton completionButton;
	private HelpButton legend;
	
	private SetConflictAction tensionAction = null;
	
	private JPanel toolBar = null;

	/**
	 * Root from the last loadDocument call; read again by refreshIfChanged and by
	 * ChartColorAction.
	 */
	private Element root = null;

	public ConflictChartPanel() {

		// createComponents must run first, because layoutComponents adds the toolbar and buttons
		// it creates and would otherwise meet null fields.
		createComponents();
		layoutComponents();
		subscribeEvents();
	}

	private void subscribeEvents() {
		EventBus.subscribe(SelectionChangedEvent.class, this);
		EventBus.subscribe(ElementInsertedEvent.class, this);
		EventBus.subscribe(ElementSelectedEvent.class, this);
	}

	public void loadDocument(Element root) {

		this.root = root;

		chart.setStory(root);
		tensionAction.setRootElement(root);

		// loadDocument can run many times (ChartColorAction calls it again), so the old rows are
		// cleared first or toolbar, chart and label would be added twice.
		this.removeAll();
		this.add(toolBar, "wrap");
		JScrollPane scroll = ComponentFactory.createScrollPane();
		scroll.setViewportView(chart);
		scroll.setBorder(null);
		this.add(scroll, "wrap");
		// Empty label in the last row below the chart.
		this.add(ComponentFactory.createLabel(""), "wrap");
				
		// Refreshes the panel after its children have been replaced.
		updateUI();
	}

	private void layoutComponents() {
		// One column that fills the width with no side gaps, and three rows matching the three
		// adds in loadDocument: toolbar, a growing chart row, and the last label row.
		setLayout(ComponentFactory.createMigLayout("",
				"0[grow, fill]0",
		"0[][grow,fill][]0"));
		
		// Nine columns: seven buttons, a growing empty label that pushes the legend button to the
		// right edge, then the legend.
		toolBar.setLayout(ComponentFactory.createMigLayout("",
				"8[][][][][][][][grow,fill][]0",
		    "7[]0[]5"));
		
		toolBar.add(printButton);
		toolBar.add(colorButton);
		toolBar.add(tensionButton);
		toolBar.add(threeBarsButton);
		toolBar.add(oneBarPerSceneButton);
		toolBar.add(oneBarPerChapterButton);
		toolBar.add(completionButton);
		toolBar.add(ComponentFactory.createEmptyLabel());
		toolBar.add(legend, "wrap");
	}

	private void createComponents() {
		chart = new ConflictChart();
		
		// The picked color is stored under the conflict chart background key, with the editor's
		// selection color as the picker's starting value.
		colorButton = createButton("SelectColor", 
				"", 
				Utils.getString("SET BACKGROUND COLOR"), 
				new ChartColorAction(
			EditorColors.SELECTION_COLOR, 
			"CONFLICT_CHART/BACKGROUND_COLOR", 
			Utils.getString("GET BACKGROUND COLOR")));

		printButton = createButton("Printer", 
				"", 
				Utils.getString("PRINT CONFLICT CHART"), 
				new PrintAction(chart));
		
		tensionAction = new ConflictTensionAction();
		tensionButton = createButton("StoryTension", 
				"", 
				Utils.getString("SET CONFLICT"),
				tensionAction);
		
		completionButton = createButton("PercentageCompleteWords", 
				"", Utils.getString("PERCENTAGE COMPLETION"), 
				new ToggleWordCountPercentageAction());
		// Runs in addition to the toggle action so the chart repaints with the changed completion
		// display.
		completionButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				chart.updateUI();
			}
		});
		
		threeBarsButton = createButton("3SceneBar",
				"", Utils.getString("SHOW THREE BARS PER SCENE"), 
				new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						chart.showSceneMode();
					}
		});
		
		oneBarPerSceneButton = createButton("1SceneBar",
				"",
				Utils.getString("SHOW ONE BAR PER SCENE"),
				new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						chart.showCumulativeMode();
					}
		});
		
		oneBarPerChapterButton = createButton("1ChapterBar",
				"",
				Utils.getString("SHOW ONE BAR PER CHAPTER"),
				new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						chart.showChapterMode();
					}
		});
		
		// Created empty here and filled in layoutComponents.
		toolBar = ComponentFactory.createTooltipPanel();
		toolBar.setBorder(null);
		
		legend = new HelpButton(HelpTopic.ConflictChart.getHelpFile(),
				"Shows conflict in scenes.");
		
		setBorder(null);
	}

	/**
	 * Text, tooltip and icon are set after setAction so they replace what setAction copies from
	 * the action; the icon is looked up by name plus the suffix 24, e.g. "Printer" becomes
	 * "Printer24".
	 */
	private JButton createButton(String iconName, String text, 
			String toolTip, AbstractAction action) {
		JButton result = ComponentFactory.createButton();

		result.setAction(action);
		result.setMargin(new Insets(2,2,2,2));
		result.setToolTipText(toolTip);
		result.setText(text);
		result.setIcon(ImageUtils.getIcon(iconName + "24"));

		return result;
	}

	/**
	 * Refreshes the chart when a chapter or scene is inserted or selected.
	 */
	@Override
	public void onEvent(Object event) {
		// All three event types are handled the same way: take the element and let
		// refreshIfChanged decide.
		if (event instanceof ElementInsertedEvent) {
			ElementInsertedEvent insertEvent = (ElementInsertedEvent) event;
			Element element = insertEvent.getElement();
			refreshIfChanged(element);
		} else if (event instanceof SelectionChangedEvent) {
			SelectionChangedEvent selectionEvent = 
					(SelectionChangedEvent) event;
			Element element = selectionEvent.getElement();
			refreshIfChanged(element);
		}  else if (event instanceof ElementSelectedEvent) {
			ElementSelectedEvent elementEvent = 
					(ElementSelectedEvent) event;
			Element element = elementEvent.getElement();
			refreshIfChanged(element);
		} 
	}

	/**
	 * Only chapter or scene elements trigger a refresh, and the chart then reloads from the whole
	 * kept root, not from the changed element alone.
	 */
	private void refreshIfChanged(Element element) {
		if (StoryXml.isChapter(element) 
				||
				StoryXml.isScene(element)) {
			chart.setStory(root);
			tensionAction.setRootElement(root);
		}
		
	}

	// Picks the chart background color and reloads the chart.
	@SuppressWarnings("serial")
	private class ChartColorAction extends ColorSettingAction {

		public ChartColorAction(Color defaultColor, String section,
				String title) {
			super(defaultColor, section, title);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// The base action stores the color first; loadDocument then rebuilds the panel so the
			// new background is used. Nothing is rebuilt if no story has been loaded.
			super.actionPerformed(e);
			if (root != null) {
				loadDocument(root);
			}
		}
		
	}
	
	/**
	 * After the base tension action runs, the chart is refreshed so the new values show.
	 */
	@SuppressWarnings("serial")
	private class ConflictTensionAction extends SetConflictAction {

		public ConflictTensionAction() {
			super();
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			super.actionPerformed(e);
			chart.updateUI();
		}
	}
}
