/*
 * Builds the Find All panel: a results list above match-case and whole-word checkboxes, a combo of
 * recent search words and a Find button. Searches run through an XmlFindSource over the root
 * element given at construction; each search pushes the combo text and checkbox states into it,
 * then fills the list with FindResult items. Status text goes to registered observers: the plain
 * target when it changes, and a found-count line after a search. Choosing a result publishes a
 * FoundElementHolder on the EventBus, and saveState persists the checkboxes and the recent-word
 * list.
 */
package app.search;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;

import language.Utils;

import app.recent.MruList;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import text.TextUtils;

import app.editor.actions.EditorAction;
import app.events3.FoundElementHolder;
import app.export.fonts.ComponentFactory;
import listeners.AncestorListenerAdapter;
import app.observer.Observer;
import app.observer.ObserverList;
import controls.OptionCheckBox;
import progress.ProgressIndicator;

/**
 This class provides the Find UI for the Global Find (Find All) method. This
 class is embedded in the GlobalFindDialog class and is responsible for
 displaying the search options and found items.

 @see GlobalFindDialog
 */
public class FindPanel extends JPanel {

  private JButton findButton;
  private JComboBox findCombo;
  private JList resultList;
  private JScrollPane scrollPane;
  private OptionCheckBox matchCaseBox;
  private OptionCheckBox wholeWordsBox;
  private final ObserverList statusNotifier;
  private MruList recentEntries = null;
  private FindSource finder = null;

  public FindPanel(Element root) {
    statusNotifier = new ObserverList();
    initComponents();
    layoutComponents();
    initLogic(root);
    // Focuses the search combo once the panel is placed in a window, so the user can type at once.
    addAncestorListener(new AncestorListenerAdapter() {
      @Override
      public void ancestorAdded(AncestorEvent event) {
        findCombo.requestFocusInWindow();
      }
    });
  }

  private void initComponents() {
    findButton = ComponentFactory.createTextButton(EditorAction.find.getText());
    matchCaseBox = ComponentFactory.createCheckBox(Utils.translate("MATCH CASE"));
    wholeWordsBox = ComponentFactory.createCheckBox(Utils.translate("WHOLE WORDS"));
    findCombo = ComponentFactory.createComboBoxInstance();
    scrollPane = ComponentFactory.createScrollPane();
    resultList = ComponentFactory.createPlainList();

    // The indicator is finished only after runSearch returns, because the search runs
    // synchronously inside this listener.
    findButton.addActionListener((ActionEvent e) -> {
      ProgressIndicator indicator = new ProgressIndicator(this);
      runSearch();
      indicator.finish();
    });

    // These replace the labels given at creation; the whole-words box ends up with the "MATCH
    // WHOLE WORDS" translation.
    matchCaseBox.setText(Utils.translate("MATCH CASE"));
    wholeWordsBox.setText(Utils.translate("MATCH WHOLE WORDS"));
    findCombo.setEditable(true);
    findCombo.setModel(new DefaultComboBoxModel<>(new String[]{}));
    resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    scrollPane.setViewportView(resultList);
  }

  public JButton getFindButton() {
    return findButton;
  }

  private void layoutComponents() {
    // The scroll pane spans the whole first row and grows to fill it.
    setLayout(new MigLayout("", "[grow,fill][grow,fill]50[]5", "[grow,fill][][]"));
    add(scrollPane, "wmin 150, span x,wrap");
    add(matchCaseBox);
    add(wholeWordsBox);
    add(ComponentFactory.createLabel(EditorAction.find.getText()));
    add(findCombo, "wmin 150");
    add(findButton, "wrap");
  }

  private void initLogic(Element root) {
    // The recent-word list loads up to 10 saved entries from storage here.
    recentEntries = new MruList("FIND_WORDS", 10);
    finder = new XmlFindSource();
    // The root must be set before any search, or findMatches throws.
    finder.setRoot(root);
    // The combo is still empty here, so this passes null as the first target.
    setTargetText((String) findCombo.getSelectedItem());
    attachComboListener();
    attachResultListener();
    configureCheckboxes();
    loadRecentEntries();
    // Runs after configureCheckboxes so the finder starts with the boxes' bound states.
    syncOptions();
  }

  private void attachResultListener() {
    resultList.addListSelectionListener((ListSelectionEvent evt) -> {
      // Skips the intermediate events of a selection in progress; a cleared selection gives null
      // and publishes nothing.
      if (!evt.getValueIsAdjusting()) {
        JList list = (JList) evt.getSource();
        FindResult found = (FindResult) list.getSelectedValue();
        if (found != null) {
          EventBus.publish(new FoundElementHolder(found));
        }
      }
    });
  }

  private void attachComboListener() {
    findCombo.addActionListener((ActionEvent e) -> {
      String text = getSelectedText();
      if (text != null) {
        if (!text.isEmpty()) {
          // The word is only added in memory; it reaches storage through saveState.
          recentEntries.addEntry(text);
          setTargetText(text);
        }
      }
    });
  }

  private String getSelectedText() {
    return (String) findCombo.getSelectedItem();
  }

  public void addListener(Observer observer) {
    statusNotifier.addObserver(observer);
    // Sends the current text at once so a newly added observer shows it without waiting for a
    // change.
    setTargetText((String) findCombo.getSelectedItem());
  }

  private void loadRecentEntries() {
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    List<String> list = recentEntries.getEntries();
    for (String entry : list) {
      // Entries are kept whole, so picking one searches for the full text.
      model.addElement(entry);
    }

    // The recent list is newest-first, so the latest search word heads the combo.
    findCombo.removeAllItems();
    findCombo.setModel(model);
  }

  private void syncOptions() {
    finder.setMatchCase(matchCaseBox.isSelected());
    finder.setWholeWords(wholeWordsBox.isSelected());
  }

  private void configureCheckboxes() {
    matchCaseBox.bindSetting("SEARCH_CASE_SENSITIVE", Utils.translate("CASE SENSITIVE"), false);
    wholeWordsBox.bindSetting("SEARCH_MATCH_WHOLE_WORDS", Utils.translate("WHOLE WORDS"), false);
  }

  /**
   * Called by GlobalFindDialog when OK is pressed.
   */
  protected void saveState() {
    matchCaseBox.saveSetting();
    wholeWordsBox.saveSetting();
    recentEntries.putIntoStorage();
  }

  private void setTargetText(String target) {
    statusNotifier.notifyObservers(target);
    finder.setTargetText(target);
  }

  private void runSearch() {
    // Options and target are read again here so checkbox or text changes made since the last combo
    // action apply to this search.
    syncOptions();
    setTargetText(getSelectedText());
    List<FindResult> matches = finder.findMatches();
    showResults(matches);
    // Example: three matches for "cat" give the translated "FOUND 'cat' 3 TIMES", with the count
    // formatted by TextUtils.formatNumberString; exactly one match uses the ONCE word instead.
    String title = Utils.translate("FOUND")
            + " '"
            + getSelectedText() + "' "
            + (matches.size() == 1 ? " " + Utils.translate("ONCE") : TextUtils.formatNumberString(matches.size()) + " " + Utils.translate("TIMES"));
    statusNotifier.notifyObservers(title);
  }

  private void showResults(List<FindResult> matches) {
    // The list shows each FindResult through its toString.
    DefaultListModel model = new DefaultListModel();
    for (FindResult match : matches) {
      model.addElement(match);
    }
    resultList.setModel(model);
  }
}
