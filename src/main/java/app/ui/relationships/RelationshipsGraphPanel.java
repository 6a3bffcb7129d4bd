/*
 * JavaFX panel embedded in Swing that draws characters as vertices and their relationships as
 * directed edges using SmartGraph. Construction subscribes to RelationshipsChangedEvent and defers
 * loading and layout to the JavaFX thread. Each layout filters to visible characters, builds a
 * fresh graph, and replaces the whole scene, including a new selection list. The shared
 * ChartPlacementStrategy records the vertex points. syncPositions reads them back into each
 * character's x and y, which the strategy uses on the next layout.
 */
package app.ui.relationships;

import app.characters.Character;
import app.characters.Item;
import app.characters.ItemNode;
import app.characters.Story;
import app.character.CharacterSet;
import app.model2.FamilyRelationship;
import app.model2.FamilyRelationshipSet;
import app.model2.OtherRelationship;
import app.model2.OtherRelationshipSet;
import app.model2.PersonalRelationship;
import app.model2.PersonalRelationshipSet;

import com.brunomnsilva.smartgraph.graph.Digraph;
import com.brunomnsilva.smartgraph.graph.DigraphEdgeList;
import com.brunomnsilva.smartgraph.graph.Graph;
import com.brunomnsilva.smartgraph.graphview.SmartGraphPanel;

import dialogs.Dialogs;
import printing.ComponentPrinter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class RelationshipsGraphPanel extends JFXPanel implements EventSubscriber {
	
	private final ItemNode projectData;
	private MenuBar menuBar;
	private ChartPlacementStrategy chartStrategy;
	private List<Character> characters;
	private List<Character> visibleCharacters;
	private Scene scene;
	private SmartGraphPanel<CharacterNode, RelationshipEdge> graphPanel;
	
	public RelationshipsGraphPanel(ItemNode projectData) {
		this.projectData = projectData;	
		
		setBackground(Color.white);
		buildMenuBar();
		
		// Subscribing here is what lets CharacterSelectionList toggles reach onEvent and trigger a
		// rebuild.
		EventBus.subscribe(RelationshipsChangedEvent.class, this);
		
		// Deferred with runLater so character loading and all JavaFX node creation happen on the
		// JavaFX application thread.
		Platform.runLater(this::initialize);
	}
	
	private void initialize() {		
		
		loadCharacters();		
		checkUniqueNames();		
		chartStrategy = new ChartPlacementStrategy(projectData);
		
		// An empty story still gets a layout, just with no vertices, after the message is shown.
		if (characters.isEmpty()) {
			Dialogs.okDialog("You currently have no characters in the story.\n\nTo use this chart you need to add some on the 'Characters' tab");
		}
		
		buildLayout();
	}
	
	/**
	 * Called for the first build and again on every refresh. Each call discards the previous scene
	 * and graph panel.
	 */
	void buildLayout() {

		filterVisibleCharacters();
		
	    Graph<CharacterNode, RelationshipEdge> graph = buildGraph();
	    
	    graphPanel = new SmartGraphPanel<>(graph, chartStrategy);
		
	    CharacterSelectionList list = new CharacterSelectionList(characters);
	    
		HBox hBox = new HBox(list.getRoot(), graphPanel);		
		
		graphPanel.setPrefSize(800, 800);
		
		VBox vBox = new VBox(menuBar);
		vBox.getChildren().add(hBox);
		
		scene = new Scene(vBox, 800, 800);
		scene.getRoot().setStyle("-fx-background-color: white;");
		
		setScene(scene);
		setVisible(true);
		
		// init runs last, after the graph panel has been placed in the scene set on this panel.
		graphPanel.init();
	}
	
	private Graph<CharacterNode, RelationshipEdge> buildGraph() {
		Digraph<CharacterNode, RelationshipEdge> g = new DigraphEdgeList<>();		
		
		HashMap<Character, CharacterNode> vertexMap = new HashMap<>();
		
		// insert all visible characters as nodes
		for (Character character : visibleCharacters) {
			CharacterNode vertex = new CharacterNode(character);
			g.insertVertex(vertex);
			vertexMap.put(character, vertex);
		}

		// add all personal relationship edges between visible characters
		for (Character from : visibleCharacters) {
			PersonalRelationshipSet set = from.getPersonalRelationships();
			
			for (PersonalRelationship relationship : set.getRelationships()) {
				// The name is trimmed and matched without regard to case. For example, " ann "
				// finds a character displayed as "Ann".
				Character to = findCharacterByName(relationship.getName().trim());
				
				if (to != null) {
					RelationshipEdge edge = new RelationshipEdge(relationship);
					g.insertEdge(vertexMap.get(from), vertexMap.get(to), edge);
				}
			}
		}

		// add all family relationship edges between visible characters
		for (Character from : visibleCharacters) {
			FamilyRelationshipSet set = from.getFamilyRelationships();
			
			for (FamilyRelationship relationship : set.getRelationships()) {
				Character to = findCharacterByName(relationship.getName().trim());
				
				if (to != null) {
					RelationshipEdge edge = new RelationshipEdge(relationship);
					g.insertEdge(vertexMap.get(from), vertexMap.get(to), edge);
				}
			}
		}
		
		// add all other relationship edges between visible characters
		for (Character from : visibleCharacters) {
			OtherRelationshipSet set = from.getOtherRelationships();
			
			for (OtherRelationship relationship : set.getRelationships()) {
				Character to = findCharacterByName(relationship.getName().trim());
				
				if (to != null) {
					RelationshipEdge edge = new RelationshipEdge(relationship);
					g.insertEdge(vertexMap.get(from), vertexMap.get(to), edge);
				}
			}
		}
		
		return g;
	}
	
	/**
	 * Returns the first match in list order, so characters sharing a display name all receive the
	 * edges meant for the first one.
	 */
	private Character findCharacterByName(String name) {
		for (Character character : visibleCharacters) {
			if (character.getDisplayName().equalsIgnoreCase(name)) {
				return character;
			}
		}
		
		return null;
	}
	
	private void loadCharacters() {
		characters = new ArrayList<>();
		
		Story project = projectData.getStory();
		CharacterSet characterSet = project.getCharacterSet();
		
		// Every item in the character set is cast to Character.
		for (Item item : characterSet.getItems()) {
			Character character = (Character)item;
			characters.add(character);
		}
	}

	private void filterVisibleCharacters() {
		visibleCharacters = new ArrayList<>();
		
		for (Character character : characters) {
			if (character.showsRelationships()) {
				visibleCharacters.add(character);
			}
		}
	}

	/**
	 * Returns the strategy's list, which stays null until the first placement has run.
	 */
	public List<ChartPoint> getPoints() {
		if (chartStrategy != null) {
			return chartStrategy.points;
		}
		else {
			return new ArrayList<>();
		}
	}
	
	/**
	 * Copies each character's vertex center from the latest placement onto the character.
	 * Characters with no matching point keep their stored position.
	 */
	void syncPositions() {
		for (Character ch : characters) {
			applyPosition(getPoints(), ch);
		}
	}
	
	private void applyPosition(List<ChartPoint> points, Character ch) {
		if (points != null) {
			for (ChartPoint point : points) {
				
				// Matches points to characters by DOM element equality, not by name, so duplicate
				// names do not mix up positions.
				if (point.getElement().equals(ch.getElement())) {
					if (point != null) {
						ch.setXPos(point.getVertexX());
						ch.setYPos(point.getVertexY());
					}
				}
			}
		}
	}

	@Override
	public void onEvent(Object o) {
		if (o instanceof RelationshipsChangedEvent) {
			// EventBus may deliver on another thread, so the rebuild is moved onto the JavaFX
			// thread.
			Platform.runLater(this::refreshChart);
		}
	}
	
	private void refreshChart() {
		// Stores the current vertex positions first, so vertices that stay visible keep their
		// place when the rebuilt graph is placed again.
		syncPositions();
		buildLayout();
	}
	
	/**
	 * Compares display names exactly, case included, while findCharacterByName ignores case. Three
	 * characters named "Ann" produce two warnings, one for each repeat.
	 */
	private void checkUniqueNames() {
		List<String> names = new ArrayList<>();
		
		for (Character ch : characters) {
			String name = ch.getDisplayName();
			
			if (names.contains(name)) {
				Dialogs.okDialog("There is more than one character named '" + name + "'\n\nIt's best if all characters have unique names.");
			}
			else {
				names.add(name);
			}
		}
	}
	
	private void buildMenuBar() {
		menuBar = new MenuBar();
		
		Label printLabel = new Label("Print");
		// Printing is hooked to a click on the label used as the menu's graphic, since the menu
		// has no items of its own.
		printLabel.setOnMouseClicked((event) -> {
			ComponentPrinter.printComponent(this);
		});
		
		Menu printMenu = new Menu();
		printMenu.setGraphic(printLabel);
		
		menuBar.getMenus().add(printMenu);
	}
	
}
