/*
 * Panel that generates book titles from an idea file and the story's content, keeps a history of
 * them and writes a chosen one into the project. The constructor builds the controls, loads ideas
 * from ./ideas/ideas600.txt, links the history list to the current-title field, then feeds the
 * generator the story's characters, locations and events that have content. Generate puts a new
 * idea in the field and at the top of the history; Use writes the field's text as the project
 * title and announces it on the event bus.
 */
package app.mivadex;

import ideas.ui.IdeaGenerator;

import app.characters.Character;
import app.characters.Event;
import app.characters.ItemNode;
import app.characters.Location;
import app.characters.Story;

import app.events3.ElementChangedEvent;
import app.events3.ElementUpdatedEvent;

import app.export.fonts.ComponentFactory;

import app.resources.AppPaths;

import app.xml.NodeName;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class TitleGeneratorPanel extends JPanel{
    
    private JButton generateButton;
    private JButton useTitleButton;
    private JList titleList;
    private JScrollPane titleScrollPane;
    private JTextField titleField;
    
    private IdeaGenerator ideaGenerator;
    private ItemNode projectData;

    public TitleGeneratorPanel(ItemNode aProjectData) {
        projectData = aProjectData;
        createControls();
        layoutControls();
        ideaGenerator = new IdeaGenerator();
        ideaGenerator.loadIdeas( AppPaths.getIdeasFolder() + AppPaths.getIdeasFileName() );
        titleList.addListSelectionListener((ListSelectionEvent evt) -> {
            // Acts only once the selection settles, and ignores a cleared or blank selection so
            // deselecting never wipes the current title.
            if (evt.getValueIsAdjusting() == false) {
                JList list = (JList) evt.getSource();
                String selected = (String) list.getSelectedValue();
                if (selected != null) {
                    if (selected.trim().isEmpty() == false) {
                        titleField.setText(selected);
                    }
                }
            }
        });
        
        // Runs last, after the generator exists and has loaded its ideas, because it hands the
        // filtered story lists to that generator.
        populateFromProject();        
    }
    
    private void createControls(){
        titleScrollPane = ComponentFactory.createTitledScrollPane(Utils.translate("PREVIOUSLY GENERATED TITLES"));

        titleList = this.createTitleList();
        
        generateButton = ComponentFactory.createTextButton(Utils.translate("GENERATE NEW TITLE"));
        useTitleButton = ComponentFactory.createTextButton( Utils.translate("USE CURRENT TITLE FOR BOOK") );
        
        titleField = ComponentFactory.createTextFieldWithText("");
        // Read-only, so the text that Use writes can only come from generation or from picking a
        // history entry.
        titleField.setEditable(false);
        titleField.setBorder( ComponentFactory.createTitledBorder( Utils.translate("CURRENT TITLE") ) );
       
        titleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        titleScrollPane.setViewportView(titleList);
        
        generateButton.addActionListener( (ActionEvent evt) ->{
            onGenerateClicked();
        });
        
        useTitleButton.addActionListener( (ActionEvent evt) ->{
            onUseTitleClicked();
        });
     }
    
    private void layoutControls(){
        // Three columns: the first grows and fills, so with skip 1 the two buttons sit in the
        // narrow second and third columns at the right.
        setLayout( ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(),"[grow,fill][][]","[grow,fill][][]") );
        
        add( this.titleScrollPane, "span 3,wrap" );
        add( this.titleField, "span 3,wrap" );
        add( this.generateButton, "skip 1" );
        add( this.useTitleButton, "wrap" );
    }
    
    
    /**
     * Only elements whose hasContent() is true reach the generator; empty characters, locations or
     * events are dropped. Each story list is raw, so entries are cast one by one.
     */
    private void populateFromProject(){
        Story story = projectData.getStory();
        List l = story.getCharacters(); 
        List<Character> characters = new ArrayList<>();
        for (Object o: l){
          Character c = (Character)o;
          if (c.hasContent()){
            characters.add((Character)o);
          }
        }
        this.ideaGenerator.setCharacters(characters);
        
        l = story.getLocations();
        List<Location> locations = new ArrayList<>();
        for (Object o: l){
          Location location = (Location)o;
          if (location.hasContent()){
            locations.add((Location)o);
          }
        }
        this.ideaGenerator.setLocations(locations);

        l = story.getEvents();
        List<Event> events = new ArrayList<>();
        for (Object o:l){
          Event event = (Event)o;
          if (event.hasContent()){
            events.add((Event)o);
          }
        }
        this.ideaGenerator.setEvents(events);
        
    }

    
    
    
    
    /**
     * Generate a new title - set the title value to the generated title.
     */
    public void generateTitle(){
        String newIdea = ideaGenerator.generateIdea();
        //display it on the display
        if(newIdea != null && newIdea.trim().length() > 0){
            titleField.setText(newIdea);
            addToHistory( newIdea );    //also add to history
        } else {
            // A null or blank idea shows ? and is not added to the history.
            titleField.setText("?");
        }
    }
    
    /**
	 * Add the idea to the top of the title history list, unless the first
	 * entry of the list is already the same as the one given here.
	 **/
    @SuppressWarnings("unchecked")
	private void addToHistory(String aIdea)
	{
		// Trims and drops one trailing period before comparing, so ' The Lost Key. ' is stored and
		// compared as 'The Lost Key'.
		String modIdea = aIdea;
		if(modIdea != null)
		{
			modIdea = modIdea.trim();
			if(modIdea.endsWith("."))
			{
				//remove the period that ends the sentence
				modIdea = modIdea.substring(0,modIdea.length() - 1);
			}
		}

		//get the list model of the title history
        DefaultListModel listModel = (DefaultListModel)this.titleList.getModel();
        //get first item
        String first = "";
        // On an empty history, first stays empty and any non-empty idea is inserted.
        if(listModel.size() > 0){
            first = (String)listModel.get(0);
        }

		//compare against the idea passed in
		if(!first.equals(modIdea)){
			// Only the top entry is compared, so an idea equal to an older, lower entry is added
			// again; the newest entry is always at index 0.
			listModel.add(0,modIdea);
			//select the first (top) item
			this.titleList.setSelectedIndex(0);
		}
	}
    
    private JList createTitleList(){
      // The model must be a DefaultListModel: addToHistory casts the list's model to it to insert
      // entries.
      return new JList(new DefaultListModel());
    }
    
    private void onGenerateClicked(){
        this.generateTitle();
    }
    
    
    private void onUseTitleClicked(){
       // Sets the title child of the project's overview element to the field text, which may be ?
       // or empty, then publishes a changed event followed by an updated event for that element.
       Element oe  = this.projectData.getOverviewElement();
       assert oe != null;
       XmlUtils.setText(oe, NodeName.title.getNodeName(), titleField.getText());
       EventBus.publish(new ElementChangedEvent(oe));
       EventBus.publish(new ElementUpdatedEvent(oe));
    }
        
    
    
}
