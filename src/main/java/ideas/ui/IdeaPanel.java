/*
 * Swing panel for generating story ideas: the user ticks characters in a table, picks an idea type
 * with radio buttons and presses generate. The panel then hands the ticked characters and a type
 * key to an IdeaGenerator, shows the result and pushes it onto a history list, where selecting an
 * entry shows that idea again. The constructor builds and lays out the widgets, then creates the
 * generator, loads it from the ideas file, and feeds it the project's characters, locations and
 * events that have content. The add button publishes the shown text as an IdeaEvent on the
 * EventBus. Some type buttons only show a tip when the project lacks data that type would use.
 */
package ideas.ui;

import app.characters.Character;
import app.characters.Event;
import app.characters.Item;
import app.characters.Location;
import app.characters.Story;
import app.document.element.SectionLabels;
import app.document.element.SectionType;
import app.export.fonts.ComponentFactory;
import app.project.store.ProjectHolder;
import app.resources.AppPaths;
import app.ui.ImageUtils;
import controls.OptionButton;
import help.HelpButton;
import help.HelpTopic;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import language.Utils;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;

public final class IdeaPanel extends JPanel {

  private JTable characterTable;
  private ButtonGroup typeGroup;
  private JButton generateButton;
  private HelpButton helpButton;
  private JButton addToProjectButton;
  private JList previousList;
  private OptionButton randomButton;
  private OptionButton crimeButton;
  private OptionButton eventButton;
  private OptionButton leisureButton;
  private OptionButton locationButton;
  private OptionButton meetingButton;
  private OptionButton miscButton;
  private OptionButton moneyButton;
  private OptionButton personalButton;
  private OptionButton relationshipButton;
  private OptionButton workButton;
  private JScrollPane charactersScroll;
  private JScrollPane currentScroll;
  private JScrollPane previousScroll;
  private JTextArea ideaText;
  /**
   * Assigned after initComponents, but the listeners created there reach it only when they fire,
   * and by then it is set.
   */
  private final IdeaGenerator generator;

  public IdeaPanel() {
    initComponents();
    layoutComponents();

    generator = new IdeaGenerator();
    generator.load(AppPaths.getIdeasFolder() + AppPaths.getIdeasFileName());
    // Must follow initComponents, because it reads columns 0 and 1 from the IdeaTableModel that
    // createCharacterTable installed.
    configureTable();
    loadCharacters();
    previousList.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent evt) {
        // Skips the intermediate events of a drag, so each finished selection is handled once;
        // addToHistory's setSelectedIndex(0) also lands here and shows the same text again.
        if (!evt.getValueIsAdjusting()) {
          JList list = (JList) evt.getSource();
          String selected = (String) list.getSelectedValue();
          // The selected value is null when the selection is cleared, and blank entries are
          // ignored.
          if (selected != null && !selected.trim().isEmpty()) {
            showIdea(selected);
          }
        }
      }
    });
    setRadioIcons();
    loadLocationsAndEvents();
    helpButton.setIcon(ImageUtils.loadIcon("Help24"));
    helpButton.setHelpId(HelpTopic.CreateIdeasTool.getHelpFile());

    // Replaces the button texts set in initComponents with ones built from SectionType names, and
    // swaps the history pane's titled border for a new one.
    refreshLabels();
  }

  private void initComponents() {
    typeGroup = ComponentFactory.createButtonGroup();
    currentScroll = ComponentFactory.createTitledScrollPane(Utils.translate("CURRENT {0}",
            SectionType.idea.getSentenceCaseName()));

    ideaText = ComponentFactory.createTextArea();
    previousScroll = ComponentFactory.createTitledScrollPane(Utils.translate("PREVIOUSLY GENERATED {0} (CLICK TO SELECT)",
            SectionLabels.getCapitalIdeasText()));
    previousList = createIdeaList();
    addToProjectButton = ComponentFactory.createButton();
    charactersScroll = ComponentFactory.createTitledScrollPane(Utils.translate("CHARACTERS TO USE IN IDEA"));
    characterTable = createCharacterTable();
    helpButton = new HelpButton(HelpTopic.CreatingIdeas.getHelpFile(), "Show Help");

    ideaText.setColumns(20);
    // Read-only and word-wrapped; the black disabled colour keeps the text readable if the area is
    // ever disabled.
    ideaText.setEditable(false);
    ideaText.setLineWrap(true);
    ideaText.setRows(5);
    ideaText.setWrapStyleWord(true);
    ideaText.setBorder(null);
    ideaText.setDisabledTextColor(new Color(0, 0, 0));
    currentScroll.setViewportView(ideaText);

    previousList.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
    previousList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    previousScroll.setViewportView(previousList);

    generateButton = ComponentFactory.createTextButton(Utils.translate("GENERATE NEW {0}",
            SectionLabels.getCapitalIdeaText()));
    generateButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onGenerateClicked(evt);
      }
    });
    randomButton = ComponentFactory.createRadioButtonWithText(Utils.translate("RANDOM"));
    // Preselecting random means one button in the group is selected from the start, which
    // selectedIdeaType depends on.
    randomButton.setSelected(true);
    typeGroup.add(randomButton);
    crimeButton = ComponentFactory.createRadioButtonWithText(Utils.translate("CRIME"));
    typeGroup.add(crimeButton);
    eventButton = ComponentFactory.createRadioButtonWithText(Utils.translate("EVENT"));
    typeGroup.add(eventButton);
    // Only event, personal, location and relationship get listeners, and those only show tips; the
    // type is read later by selectedIdeaType.
    eventButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onEventSelected(evt);
      }
    });
    leisureButton = ComponentFactory.createRadioButtonWithText(Utils.translate("LEISURE"));
    typeGroup.add(leisureButton);
    meetingButton = ComponentFactory.createRadioButtonWithText(Utils.translate("MEETING"));
    typeGroup.add(meetingButton);
    miscButton = ComponentFactory.createRadioButtonWithText(Utils.translate("MISC"));
    typeGroup.add(miscButton);
    moneyButton = ComponentFactory.createRadioButtonWithText(Utils.translate("MONEY"));
    typeGroup.add(moneyButton);
    personalButton = ComponentFactory.createRadioButtonWithText(Utils.translate("PERSONAL"));
    typeGroup.add(personalButton);
    personalButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onPersonalSelected(evt);
      }
    });
    locationButton = ComponentFactory.createRadioButtonWithText(Utils.translate("LOCATION"));
    typeGroup.add(locationButton);
    locationButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onLocationSelected(evt);
      }
    });
    relationshipButton = ComponentFactory.createRadioButtonWithText(Utils.translate("RELATIONSHIP"));
    typeGroup.add(relationshipButton);
    relationshipButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onRelationshipSelected(evt);
      }
    });
    workButton = ComponentFactory.createRadioButtonWithText(Utils.translate("WORK"));
    typeGroup.add(workButton);
    addToProjectButton.setText(Utils.translate("ADD CURRENT {0} TO PROJECT", SectionLabels.getCapitalIdeaText()));
    addToProjectButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        onAddToProjectClicked(evt);
      }
    });

    characterTable.setCellSelectionEnabled(true);
    characterTable.setShowVerticalLines(false);
    charactersScroll.setViewportView(characterTable);
  }

  private void layoutComponents() {
    // One growing column with four rows: the character table, the type panel, the current idea and
    // the history, then a final row without growth.
    setLayout(new MigLayout("", "[grow,fill]",
            "[grow,fill][grow, fill][grow,fill][]"));

    add(charactersScroll, "h 100");

    JPanel panelRadio = ComponentFactory.createTooltipPanel();
    panelRadio.setBorder(ComponentFactory.createTitledBorder(Utils.translate("IDEA TYPE")));
    // A three-column grid: the wrap after every third button spreads the eleven buttons over four
    // rows (3, 3, 3, 2).
    panelRadio.setLayout(new MigLayout("", "[][][]", "[grow][grow][grow][grow]"));

    panelRadio.add(randomButton);
    panelRadio.add(crimeButton);
    panelRadio.add(eventButton, "wrap");
    panelRadio.add(leisureButton);
    panelRadio.add(locationButton);
    panelRadio.add(meetingButton, "wrap");
    panelRadio.add(miscButton);
    panelRadio.add(moneyButton);
    panelRadio.add(personalButton, "wrap");
    panelRadio.add(relationshipButton);
    panelRadio.add(workButton, "wrap");

    add(panelRadio, "growx 50, wrap");

    add(currentScroll, "h 100, growx 200,span 2 1, wrap");
    add(previousScroll, "h 100,growx 200, span 2 1, wrap");
    // The empty label fills the first cell of the last row, so split 3 puts the three buttons side
    // by side in the following cell.
    add(ComponentFactory.createLabel(""));
    add(generateButton, "split 3");
    add(addToProjectButton);
    add(helpButton, "wrap");
  }

  /**
   * Asks the table model for its count; used only by the relationship and personal tips, while
   * onGenerateClicked scans the rows itself.
   */
  private int selectedCharacterCount() {
    IdeaTableModel model = (IdeaTableModel) characterTable.getModel();
    return model.getSelectedCount();
  }

  private void refreshLabels() {
    generateButton.setText(Utils.translate("GENERATE NEW {0}", SectionType.idea.getSentenceCaseName()));
    addToProjectButton.setText(Utils.translate("ADD CURRENT {0} TO PROJECT", SectionType.idea.getSentenceCaseName()));
    previousScroll.setBorder(BorderFactory.createTitledBorder(Utils.translate("PREVIOUSLY GENERATED {0} (CLICK TO SELECT)",
            SectionType.ideas.getSentenceCaseName())));
  }

  private void configureTable() {
    characterTable.getTableHeader().setReorderingAllowed(false);
    // The header is removed outright, so the reordering flag only affects the header object being
    // dropped.
    characterTable.setTableHeader(null);
    characterTable.setShowVerticalLines(false);
    // Column 0 gets 120 preferred; column 1, which onGenerateClicked reads as the tick flag, gets
    // 30 preferred and at most 35.
    TableColumn col = characterTable.getColumnModel().getColumn(0);
    col.setPreferredWidth(120);
    col = characterTable.getColumnModel().getColumn(1);
    col.setPreferredWidth(30);
    col.setMaxWidth(35);
  }

  /**
   * Runs once from the constructor. Each item is cast, so the story lists must hold Location and
   * Event objects or a ClassCastException follows; items without content are dropped before the
   * lists go to the generator.
   */
  private void loadLocationsAndEvents() {
    Story story = ProjectHolder.getProject();
    List<Item> list = story.getLocations();
    List<Location> locations = new ArrayList<Location>();
    for (Item it : list) {
      Location location = (Location) it;
      if (location.hasContent()) {
        locations.add((Location) it);
      }
    }
    generator.setLocations(locations);
    list = story.getEvents();
    List<Event> events = new ArrayList<Event>();
    for (Item it : list) {
      Event event = (Event) it;
      if (event.hasContent()) {
        events.add((Event) it);
      }
    }
    generator.setEvents(events);
  }

  /**
   * Public, so it can be called again to refill the table; only characters with content are kept.
   */
  public void loadCharacters() {
    Story project = ProjectHolder.getProject();
    List<Item> characters = project.getCharacters();
    List<Item> validCharacters = new ArrayList<Item>();
    for (Item item : characters) {
      Character character = (Character) item;
      if (character.hasContent()) {
        validCharacters.add(character);
      }
    }
    IdeaTableModel cmModel = (IdeaTableModel) characterTable.getModel();
    cmModel.setCharacters(validCharacters);
  }

  /**
   * History is kept newest first, and a duplicate is dropped only when it equals the current top
   * entry: generating A, A leaves one entry, but A, B, A leaves three.
   */
  private void addToHistory(String idea) {
    DefaultListModel model = (DefaultListModel) previousList.getModel();
    String top = ""; // inserted at the top only if it differs from the current top entry
    if (model.size() > 0) {
      top = (String) model.get(0);
    }
    // With an empty list, top stays the empty string, which cannot equal the idea because
    // generateIdea only passes text that is not blank.
    if (!top.equals(idea)) {
      model.add(0, idea);
      previousList.setSelectedIndex(0);
    }
  }

  private JList createIdeaList() {
    DefaultListModel model = new DefaultListModel();
    JList list = ComponentFactory.createPlainList();
    list.setModel(model);
    return list;
  }

  private JTable createCharacterTable() {
    JTable result = ComponentFactory.createTable();
    result.setModel(new IdeaTableModel());
    return result;
  }

  /**
   * Whitespace-only or null output counts as failure: the text area then shows a hint to choose
   * other characters, events and locations, and the history is left unchanged.
   */
  public void generateIdea() {
    String idea = generator.generate(selectedIdeaType());
    if (idea == null || idea.trim().length() <= 0) {
      ideaText.setText(Utils.translate("COULD NOT GENERATE {0}. ",
              SectionLabels.getCapitalIdeaText())
              + Utils.translate("TRY SELECTING OTHER {0}, {1} AND {2}",
              SectionLabels.getCapitalCharactersText(),
              SectionLabels.getCapitalEventsText(),
              SectionLabels.getCapitalLocationsText()));
    } else {
      showIdea(idea);
      addToHistory(idea);
    }
  }

  /**
   * Random asks the generator to choose a key from the WN_IDEA_ALL group; every other button maps
   * to one fixed key.
   */
  private String selectedIdeaType() {
    String result = null;
    if (randomButton.isSelected()) {
      result = generator.pickRandomType("WN_IDEA_ALL");
    } else if (crimeButton.isSelected()) {
      result = "WN_IDEA_CRIME";
    } else if (eventButton.isSelected()) {
      result = "WN_IDEA_EVENT";
    } else if (leisureButton.isSelected()) {
      result = "WN_IDEA_LEISURE";
    } else if (locationButton.isSelected()) {
      result = "WN_IDEA_LOCATION";
    } else if (meetingButton.isSelected()) {
      result = "WN_IDEA_MEETING";
    } else if (miscButton.isSelected()) {
      result = "WN_IDEA_MISCELLANEOUS";
    } else if (moneyButton.isSelected()) {
      result = "WN_IDEA_MONEY";
    } else if (personalButton.isSelected()) {
      result = "WN_IDEA_PERSONAL";
    } else if (relationshipButton.isSelected()) {
      result = "WN_IDEA_RELATIONSHIP";
    } else if (workButton.isSelected()) {
      result = "WN_IDEA_WORK";
    } else {
      assert false;
    }
    return result;
  }

  /**
   * onGenerateClicked calls this before each generation, so the generator always works with the
   * characters ticked at that moment.
   */
  public void setCharacters(List<Character> characters) {
    generator.setCharacters(characters);
  }

  private void setRadioIcons() {
    setButtonIcon(randomButton, "Random32.png");
    setButtonIcon(crimeButton, "Crime32.png");
    setButtonIcon(eventButton, "Event32.png");
    setButtonIcon(leisureButton, "Leisure32.png");
    setButtonIcon(locationButton, "Location32.png");
    setButtonIcon(miscButton, "Miscellaneous32.png");
    setButtonIcon(meetingButton, "Meeting32.png");
    setButtonIcon(moneyButton, "Money32.png");
    setButtonIcon(personalButton, "Character32.png");
    setButtonIcon(relationshipButton, "Relationship32.png");
    setButtonIcon(workButton, "Work32.png");
  }

  /**
   * Wraps the button's current text in an HTML table with the icon in one cell and an 8-wide
   * spacer. It reads getText, so it has to run after initComponents sets the translated text, and
   * a second call would wrap the HTML already there.
   */
  private void setButtonIcon(OptionButton button, String iconName) {
    String label = "<HTML><table cellpadding=0><tr><td>"
            + "<img src=file:'" + iconName + "'/></td>"
            + "<td width=" + 8 + "/>"
            + button.getText()
            + "</td></tr></table>"
            + "</HTML>";
    button.setText(label);
  }

  private void showIdea(String idea) {
    ideaText.setText(idea);
    // Moving the caret to the start scrolls a long idea back to its first line.
    ideaText.setCaretPosition(0);
  }

  private void onGenerateClicked(ActionEvent evt) {
    List<Character> characters = new ArrayList<Character>();
    IdeaTableModel model = (IdeaTableModel) characterTable.getModel();
    // Collects rows whose column 1 is the Boolean.TRUE instance and casts column 0 of those rows
    // to Character.
    for (int i = 0; i < characterTable.getRowCount(); i++) {
      if (model.getValueAt(i, 1) == Boolean.TRUE) {
        characters.add((Character) model.getValueAt(i, 0));
      }
    }
    setCharacters(characters);
    generateIdea();
  }

  private void onAddToProjectClicked(ActionEvent evt) {
    // Publishes whatever the text area currently holds.
    EventBus.publish(new IdeaEvent(ideaText.getText()));
  }

  private void onRelationshipSelected(ActionEvent evt) {
    // Relationship shows its tip when fewer than two characters are ticked, and personal shows one
    // when none are ticked.
    if (selectedCharacterCount() < 2) {
      Messages.showInformation(Utils.translate("TIP. YOU CAN GENERATE BETTER RELATIONSHIP {0}"
              + " IF YOU SELECT AT LEAST TWO {1}",
              SectionLabels.getCapitalIdeasText(),
              SectionLabels.getCapitalCharactersText()));
    }
  }

  private void onPersonalSelected(ActionEvent evt) {
    if (selectedCharacterCount() < 1) {
      Messages.showInformation(Utils.translate("TIP. YOU CAN GENERATE BETTER PERSONAL {0}"
              + " IF YOU SELECT AT LEAST ONE {1}",
              SectionLabels.getCapitalIdeasText(),
              SectionLabels.getCapitalCharacterText()));
    }
  }

  private void onLocationSelected(ActionEvent evt) {
    // The location and event tips check the generator's lists, which are filled only once, when
    // the panel is constructed.
    if (generator.getLocations().size() < 1) {
      Messages.showInformation(Utils.translate("TIP. YOU CAN GENERATE BETTER {0} {1}"
              + " IF YOUR PROJECT HAS SOME {2}",
              SectionLabels.getCapitalLocationText(),
              SectionType.ideas.getDisplayName(),
              " " + SectionLabels.getCapitalLocationsText()));
    }
  }

  private void onEventSelected(ActionEvent evt) {
    if (generator.getEvents().size() < 1) {
      // Unlike the location tip, the plural events label and the full stop are appended after
      // translation.
      Messages.showInformation(Utils.translate("YOU CAN GENERATE BETTER {0}"
              + " {1} IF YOUR PROJECT HAS SOME ",
              SectionLabels.getCapitalEventText(),
              SectionType.ideas.getDisplayName())
              + SectionLabels.getCapitalEventsText()
              + ".");
    }
  }
}
