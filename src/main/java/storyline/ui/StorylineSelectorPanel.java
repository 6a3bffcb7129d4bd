/*
 * Lists the storylines of one list-container XML element as check boxes, with All and None buttons
 * to set every box at once. Box states are only copied onto the Storyline objects when the panel
 * is removed from its ancestor hierarchy. At that point the panel also publishes an
 * element-updated event and a refresh event.
 */
package storyline.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.document.element.SectionType;
import app.events3.ElementUpdatedEvent;
import listeners.AncestorListenerAdapter;
import app.characters.Item;
import app.characters.ItemList;
import app.events2.RefreshEvent;
import storyline.Storyline;
import ui.CheckBoxList;
import utils.StoryXml;
import app.export.fonts.ComponentFactory;

/**
 * A StorylineSelectorPanel is used to display all the storylines for a given 
 * set location such as character, location, event, prop.
 */
public class StorylineSelectorPanel extends JPanel {
	final private Element element;
	
	private CheckBoxList storylineList;
	private JButton allButton;
	private JButton noneButton;
	
	/**
	 * Create a new storyline selector panel.
	 * @param element The list container element whose storylines are shown.
	 */
	public StorylineSelectorPanel(Element element) {
		super();
		// Validation runs before the field is set, so element is always a non-null list container;
		// otherwise the constructor throws IllegalArgumentException.
		validateElement(element);
		this.element = element;
		initComponents();
		initLayout();
		
		// This listener is the only place where check-box states reach the storylines, so All or
		// None clicks change no storyline until the panel leaves its hierarchy.
		addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorRemoved(AncestorEvent event) {
				//Perform the update.
				applySelections();
				EventBus.publish(new ElementUpdatedEvent(element));    
		        EventBus.publish(new RefreshEvent());

			}
		});
	}
	
	private void applySelections() {
		@SuppressWarnings("rawtypes")
		DefaultListModel model = (DefaultListModel)storylineList.getModel();
		// Each entry is cast to StorylineCheckBox, which holds because initComponents fills the
		// model with nothing else.
		for (int i=0; i<model.getSize(); i++) {
			StorylineCheckBox scb = (StorylineCheckBox)model.get(i);
			scb.getStoryline().setSelected(scb.isSelected());
		}
	}
	private void initComponents() {
		this.storylineList = new CheckBoxList();
		
		String title = SectionType.fromElementCapitalized(element);
		this.setBorder(ComponentFactory.createTitledBorderType(title));
		ItemList set = StoryXml.createSet(element);
		
		@SuppressWarnings("rawtypes")
		DefaultListModel model = new DefaultListModel();
		// One check box per item, in item order, each wrapping a new Storyline built on that
		// item's element; three items fill model indices 0, 1 and 2.
		for (int i=0; i<set.size(); i++) {
			Item item = set.getItem(i);
			Storyline storyline = new Storyline(item.getElement());
			StorylineCheckBox scb = new StorylineCheckBox(storyline);
			model.add(i, scb);
		}
		this.storylineList.setModel(model);
		allButton = ComponentFactory.createButtonWithTooltip("All", 
				"Select all storylines");
		allButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
		noneButton = ComponentFactory.createButtonWithTooltip("None", 
				"Select no storylines");
		noneButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectNone();
			}
		});
	}
	
	private void selectAll() {
		@SuppressWarnings("rawtypes")
		DefaultListModel model = (DefaultListModel)storylineList.getModel();
		for (int i=0; i<model.getSize(); i++) {
			((StorylineCheckBox)model.get(i)).setSelected(true);
		}
		// The list model gets no change event when a box's state is set, so the panel is refreshed
		// to repaint.
		this.updateUI();
	}
	
	private void selectNone() {
		@SuppressWarnings("rawtypes")
		DefaultListModel model = (DefaultListModel)storylineList.getModel();
		for (int i=0; i<model.getSize(); i++) {
			((StorylineCheckBox)model.get(i)).setSelected(false);
		}
		this.updateUI();
	}
	
	private void initLayout() {
		this.setLayout(ComponentFactory.createMigLayout("", 
				"[][][grow,fill][]", 
				"[grow,fill][]"));
		JScrollPane scroll =ComponentFactory.createScrollPaneForList(storylineList);
		// The list is 200 to 600 pixels wide (300 preferred), spans every column and ends its row,
		// which puts both buttons on the second row.
		add(scroll, "w 200:300:600,spanx,wrap");
		add(allButton);
		add(noneButton, "wrap");
	}
	
	private void validateElement(Element element) {
		if (element==null) {
			throw new IllegalArgumentException(
					"Cannot create storyline selector " +
					"panel with null element");
		}
		if (!StoryXml.isListContainer(element)) {
			throw new IllegalArgumentException(
					"Cannot create storyline selector " +
					"panel with non-storyline element");
		}
	}
}
