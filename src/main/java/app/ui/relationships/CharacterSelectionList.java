/*
 * Builds the JavaFX check-box list used to pick which characters appear on the relationships
 * chart. Each list row wraps a Character in a CharacterEntry, whose boolean property mirrors the
 * character's showRelationships flag. Toggling a box writes the flag back and publishes a
 * RelationshipsChangedEvent on the EventBus, so subscribers such as the graph panel rebuild. The
 * All and None buttons set every entry at once, and each one fires the same path.
 */
package app.ui.relationships;

import app.characters.Character;

import java.util.Collections;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.cell.CheckBoxListCell;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.util.StringConverter;

import org.bushe.swing.event.EventBus;

public class CharacterSelectionList {

	private final List<Character> characters;
	private BorderPane root;
	
	/**
	 * The list is kept by reference and sorted in place, so the caller's list takes the same order
	 * as the rows.
	 */
	public CharacterSelectionList(List<Character> characters) {
		this.characters = characters;
		
		Collections.sort(characters);
				
		buildUi();
    }

	public BorderPane getRoot() {
		return root;
	}
	
	void buildUi() {
		// Only toString is used, to label each check box with the entry's title. fromString
		// returns null.
		StringConverter<CharacterEntry> converter = new StringConverter<CharacterEntry>() {
            @Override
            public String toString(CharacterEntry document) {
                return document.getTitle();
            }

            @Override
            public CharacterEntry fromString(String string) {
                return null;
            }
        };

        ListView<CharacterEntry> listView = new ListView<>();

        for (Character character : characters) {
        	listView.getItems().add(new CharacterEntry(character));
        }
                
        // Listeners are added after every entry has been built, so the setVisible call inside each
        // CharacterEntry constructor does not publish an event. JavaFX fires them only when the
        // value actually changes.
        listView.getItems().forEach(listEntry -> 
        	listEntry.visibleProperty.addListener((observable, wasSelected, isSelected) -> {
        		listEntry.character.setShowRelationships(listEntry.isVisible());
        		
        		EventBus.publish(new RelationshipsChangedEvent());
        	}));
      
        

        // Binds each cell's check box to the entry's visibleProperty, so a click flips the
        // property and fires the listener above.
        listView.setCellFactory(CheckBoxListCell.forListView(CharacterEntry::visibleProperty, converter));

        Button allVisible = new Button("All");
        allVisible.setOnAction(event -> {
            // Entries already visible do not change value, so only the entries that flip publish a
            // RelationshipsChangedEvent.
            for (CharacterEntry doc : listView.getItems()) {
                doc.setVisible(true);
            }
        });

        Button noneVisible = new Button("None");
        noneVisible.setOnAction(event -> {
            for (CharacterEntry entry : listView.getItems()) {
                entry.setVisible(false);
            }
        });
        
        HBox buttonBox = new HBox(allVisible, new Text(" "), noneVisible);
        VBox vBox = new VBox(new Text("Select Characters"), buttonBox);
       
        root = new BorderPane(listView);
        
        BorderPane.setMargin(vBox, new Insets(10));
        root.setTop(vBox);
	}

    /**
     * One list row. Its title is fixed from the character's display name, and its visibility
     * starts from the character's current showRelationships flag.
     */
    public static class CharacterEntry {
        private final StringProperty titleProperty = new SimpleStringProperty();
        public final StringProperty titleProperty() {
            return this.titleProperty;
        }
        public final String getTitle() {
            return this.titleProperty().get();
        }
        public final void setTitle(final String title) {
            this.titleProperty().set(title);
        }

        private final BooleanProperty visibleProperty = new SimpleBooleanProperty();
        private final Character character;
        
        public final BooleanProperty visibleProperty() {
            return this.visibleProperty;
        }
        public final boolean isVisible() {
            return this.visibleProperty().get();
        }
        /**
         * Writes through to the character directly, so the flag updates even when no listener is
         * attached yet, as during construction.
         */
        public final void setVisible(final boolean visible) {
            this.visibleProperty().set(visible);
            
            character.setShowRelationships(visible);            
        }

        public CharacterEntry(Character character) {
        	this.character = character;
        	
        	setTitle(character.getDisplayName());
        	setVisible(character.showsRelationships());
        }

    }


}
