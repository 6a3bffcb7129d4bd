/*
 * Swing panel for building a full name from a chosen name data file. On construction it lists the
 * .names.xml files in the names folder, loads one into a NameGenerator and only then attaches the
 * list listeners. The create buttons ask the generator for names using the typed start patterns
 * and the gender chosen by radio button. The results go into read-only fields, and the joined name
 * is pushed onto the top of the generated list. Picking a generated entry splits it back into the
 * fields, and picking a data file reloads the generator.
 */
package namegen;

import app.character.Gender;
import app.resources.AppPaths;
import app.ui.ImageUtils;
import file.FileUtils;
import language.Utils;
import message.Messages;
import utils.RandomUtils;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import static app.export.fonts.ComponentFactory.createButtonGroup;
import static app.export.fonts.ComponentFactory.createButtonWithTooltip;
import static app.export.fonts.ComponentFactory.createDimension;
import static app.export.fonts.ComponentFactory.createLabel;
import static app.export.fonts.ComponentFactory.createListWithModel;
import static app.export.fonts.ComponentFactory.createMigLayout;
import static app.export.fonts.ComponentFactory.createRadioButtonWithText;
import static app.export.fonts.ComponentFactory.createTextField;
import static app.export.fonts.ComponentFactory.createTitledScrollPane;

public final class NameGeneratorPanel extends JPanel {

    private JButton createFirstButton;
    private JButton createLastButton;
    private JButton createMiddleButton;
    private JButton createAllButton;
    private JList dataList;
    private JList generatedList;
    private JRadioButton femaleButton;
    private JRadioButton maleButton;
    private JScrollPane generatedScroll;
    private JScrollPane dataScroll;
    private JTextField firstNameField;
    private JTextField firstPatternField;
    private JTextField lastNameField;
    private JTextField lastPatternField;
    private JTextField middleNameField;
    private JTextField middlePatternField;
    private final NameSource generator;
    /**
     * Static, so a file chosen at random, or picked by the user, is reused by every later panel in
     * the same run; -1 means none has been chosen yet.
     */
    private static int selectedDataIndex = -1;

    public NameGeneratorPanel() {
        // Components are created before layout and icons, which read these fields, and the
        // generator exists before loadSelectedDataFile uses it.
        createComponents();
        layoutComponents();
        updateIcons();
        generator = new NameGenerator();
        loadDataFileList();
        loadSelectedDataFile();
        // Listeners are added only after the first load, so the setSelectedIndex inside
        // loadSelectedDataFile does not trigger a second load during construction.
        ListSelectionListener dataListener = (ListSelectionEvent evt) -> {
            // Skips events from a selection that is still changing, so each finished pick loads
            // the file once.
            if (!evt.getValueIsAdjusting()) {
                loadSelectedDataFile();
            }
        };
        dataList.addListSelectionListener(dataListener);
        ListSelectionListener nameListener = (ListSelectionEvent evt) -> {
            if (!evt.getValueIsAdjusting()) {
                JList list = (JList) evt.getSource();
                String selected = (String) list.getSelectedValue();
                if (selected != null && !selected.trim().isEmpty()) {
                    fillNameFields(selected);
                }
            }
            // Runs on every selection event, whether or not the selection is still adjusting.
            updateIcons();
        };
        generatedList.addListSelectionListener(nameListener);
    }

    private void layoutComponents() {
        // Five columns, holding a row label, the start-pattern field, a label, the generated-name
        // field and a button; both field columns and the last row grow.
        setLayout(createMigLayout("",
                "[][grow, fill][][grow, fill][fill]",
                "[][][][][][grow, fill]"));
        add(createLabel(""));
        add(createLabel(Utils.translate("NAME START")), "align right");
        add(createLabel(""));
        add(createLabel(Utils.translate("CURRENT NAME")), "align right, wrap");
        add(createLabel(Utils.translate("FIRST")), "align right");
        add(firstPatternField);
        add(createLabel(Utils.translate("FIRST")), "align right");
        add(firstNameField);
        add(createFirstButton, "w 120, wrap");
        add(createLabel(Utils.translate("MIDDLE")), "align right");
        add(middlePatternField);
        add(createLabel(Utils.translate("MIDDLE")), "align right");
        add(middleNameField);
        add(createMiddleButton, "w 120, wrap");
        add(createLabel(Utils.translate("LAST")), "align right");
        add(lastPatternField);
        add(createLabel(Utils.translate("LAST")), "align right");
        add(lastNameField);
        add(createLastButton, "w 120, wrap");
        // An empty label fills the first column, so the two gender buttons, split into one cell,
        // sit under the pattern fields.
        add(createLabel(""), "growx 100");
        add(maleButton, "split 2");
        add(femaleButton);
        add(createLabel(""), "span 2, growx 100");
        add(createAllButton, "w 120, align left,wrap");
        // The data file list spans the first two columns and the generated list the other three,
        // on the last, growing row.
        add(dataScroll, "span 2");
        add(generatedScroll, "span 3, wrap");
    }

    private void createComponents() {
        ButtonGroup buttonGroupGender = createButtonGroup();
        firstPatternField = createTextField();
        middlePatternField = createTextField();
        lastPatternField = createTextField();
        firstNameField = createTextField();
        middleNameField = createTextField();
        lastNameField = createTextField();
        generatedScroll = createTitledScrollPane(Utils.translate("GENERATED NAMES (CLICK TO SELECT)"));
        generatedScroll.setPreferredSize(createDimension(10000, 2000));
        generatedList = createList();
        dataScroll = createTitledScrollPane(Utils.translate("NAME DATA"));
        dataList = createList();
        maleButton = createRadioButtonWithText(Utils.translate("MALE"));
        femaleButton = createRadioButtonWithText(Utils.translate("FEMALE"));
        firstPatternField.setToolTipText(Utils.translate("TEXT FIRST NAME MUST START WITH"));
        middlePatternField.setToolTipText(Utils.translate("TEXT MIDDLE NAME MUST START WITH"));
        lastPatternField.setToolTipText(Utils.translate("TEXT LAST NAME MUST START WITH"));
        firstNameField.setToolTipText(Utils.translate("GENERATED FIRST NAME"));
        middleNameField.setToolTipText(Utils.translate("GENERATED MIDDLE NAME"));
        lastNameField.setToolTipText(Utils.translate("GENERATED LAST NAME"));
        // The name fields are output only; a name changes by generating it or by picking a list
        // entry.
        firstNameField.setEditable(Boolean.FALSE);
        middleNameField.setEditable(Boolean.FALSE);
        lastNameField.setEditable(Boolean.FALSE);
        createFirstButton = createButtonWithTooltip(Utils.translate("CREATE FIRST"), Utils.translate("CREATE A FIRST NAME"));
        createFirstButton.setHorizontalAlignment(SwingConstants.LEFT);
        createFirstButton.addActionListener((ActionEvent evt) -> {
            onCreateFirst(evt);
        });
        createMiddleButton = createButtonWithTooltip(Utils.translate("CREATE MIDDLE"), Utils.translate("CREATE A MIDDLE NAME"));
        createMiddleButton.setHorizontalAlignment(SwingConstants.LEFT);
        createMiddleButton.addActionListener((ActionEvent evt) -> {
            onCreateMiddle(evt);
        });
        createLastButton = createButtonWithTooltip(Utils.translate("CREATE LAST"), Utils.translate("CREATE A LAST NAME"));
        createLastButton.setHorizontalAlignment(SwingConstants.LEFT);
        createLastButton.addActionListener((ActionEvent evt) -> {
            onCreateLast(evt);
        });
        createAllButton = createButtonWithTooltip(Utils.translate("CREATE ALL"), Utils.translate("CREATE FIRST, MIDDLE AND LAST NAMES"));
        createAllButton.setHorizontalAlignment(SwingConstants.LEFT);
        createAllButton.addActionListener((ActionEvent evt) -> {
            onCreateAll(evt);
        });
        generatedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        generatedList.setVisibleRowCount(5);
        generatedScroll.setViewportView(generatedList);
        dataList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dataScroll.setViewportView(dataList);
        dataScroll.setPreferredSize(createDimension(5000, 2000));
        buttonGroupGender.add(maleButton);
        // Male is the starting gender, so the first load uses it when choosing the last-name
        // section.
        maleButton.setSelected(Boolean.TRUE);
        maleButton.setToolTipText(Utils.translate("CREATE MALE NAMES"));
        // Each handler acts only for the button now selected, and resets the generator for the new
        // gender.
        maleButton.addActionListener((ActionEvent evt) -> {
            onMaleSelected(evt);
        });
        buttonGroupGender.add(femaleButton);
        femaleButton.setToolTipText(Utils.translate("CREATE FEMALE NAMES"));
        femaleButton.addActionListener((ActionEvent evt) -> {
            onFemaleSelected(evt);
        });
    }

    public void clear() {
        clearList(generatedList);
        clearList(dataList);
    }

    private void clearList(JList jList) {
        // remove listeners
        ListSelectionListener[] listeners = generatedList.getListSelectionListeners();
        for (ListSelectionListener listener : listeners) {
            jList.removeListSelectionListener(listener);
        }
        jList.removeAll();
    }

    /**
     * Splits a list entry and fills all three fields, overwriting what was generated.
     */
    private void fillNameFields(String selected) {
        String firstName = parseFirstName(selected);
        String middleName = parseMiddleName(selected);
        String lastName = parseLastName(selected);
        setFirstName(firstName);
        setMiddleName(middleName);
        setLastName(lastName);
    }

    /**
     * Text up to the first space, trimmed; "Ann Marie Lee" gives "Ann".
     */
    private String parseFirstName(String selected) {
        String result = selected;
        int pos = result.indexOf(' ');
        if (pos >= 0) {
            result = result.substring(0, pos);
        }
        return result.trim();
    }

    /**
     * Text between the first and last spaces, trimmed; "Ann Marie Lee" gives "Marie". An entry
     * with an empty middle, such as "Ann  Lee", gives an empty string, because the last space is
     * the first character after the cut.
     */
    private String parseMiddleName(String selected) {
        String result = selected;
        int pos = result.indexOf(' ');
        if (pos >= 0) {
            result = result.substring(pos + 1);
            pos = result.lastIndexOf(' ');
            if (pos >= 0) {
                result = result.substring(0, pos);
            }
        }

        return result.trim();
    }

    /**
     * Text after the last space, trimmed; "Ann Marie Lee" gives "Lee".
     */
    private String parseLastName(String selected) {
        String result = selected;
        int pos = result.lastIndexOf(' ');
        if (pos >= 0) {
            result = result.substring(pos);
        }
        return result.trim();
    }

    /**
     * Loads the same Create16 icon onto all four create buttons; the generated-list listener calls
     * this again on every selection event.
     */
    public void updateIcons() {
        String create16 = "Create16";
        createFirstButton.setIcon(ImageUtils.loadIcon(create16));
        createMiddleButton.setIcon(ImageUtils.loadIcon(create16));
        createLastButton.setIcon(ImageUtils.loadIcon(create16));
        createAllButton.setIcon(ImageUtils.loadIcon(create16));
    }

    /**
     * Fills the three fields, then records the combined name at the top of the generated list,
     * which also selects it.
     */
    public void setNames(String first, String middle, String last) {
        setFirstName(first);
        setMiddleName(middle);
        setLastName(last);
        addNameToList();
    }

    public void setFirstName(String name) {
        firstNameField.setText(name);
    }

    public String getFirstName() {
        return firstNameField.getText().trim();
    }

    public void setMiddleName(String name) {
        middleNameField.setText(name);
    }

    public String getMiddleName() {
        return middleNameField.getText().trim();
    }

    public void setLastName(String name) {
        lastNameField.setText(name);
    }

    public String getLastName() {
        return lastNameField.getText().trim();
    }

    /**
     * Any gender other than Female selects the male button, and null is refused. setSelected does
     * not run the buttons' action listeners, so the generator is not reset here; generateLastName
     * reapplies the gender when it next runs.
     */
    public void setGender(Gender gender) {
        if (gender == null) {
            throw new IllegalArgumentException("Gender is null");
        }
        if (gender.equals(Gender.Female)) {
            femaleButton.setSelected(Boolean.TRUE);
        } else {
            maleButton.setSelected(Boolean.TRUE);
        }
    }

    /**
     * Female whenever the male button is not selected.
     */
    public Gender getGender() {
        if (maleButton.isSelected()) {
            return Gender.Male;
        }
        return Gender.Female;
    }
    // ----------------------------------------------------------------
    // Private Methods
    // ----------------------------------------------------------------

    private void addNameToList() {
        // The trimmed fields are joined with single spaces, so a missing middle name leaves two
        // adjacent spaces, which parseMiddleName reads as empty.
        String name = getFirstName() + " " + getMiddleName() + " " + getLastName();
        DefaultListModel model = (DefaultListModel) generatedList.getModel();
        // A name whose three fields are all empty is not added.
        if (name.trim().length() > 0) {
            String top = "";
            if (model.size() > 0) {
                top = (String) model.get(0);
            }
            // Only the top entry is compared, so a repeat is skipped only when it matches the
            // latest name; an older identical entry can appear again.
            if (!top.equals(name)) {
                model.add(0, name);
                // Selecting the new entry fires the generated-list listener, which parses it back
                // into the fields.
                generatedList.setSelectedIndex(0);
            }
        }
    }

    private JList createList() {
        DefaultListModel model = new DefaultListModel();
        return createListWithModel(model);
    }

    private void resetGenerator() {
        // Reloads the lists for the chosen radio-button gender before dropping the cached names
        // and blanking the fields.
        generator.setGender(getGender());
        generator.reset();
        firstNameField.setText("");
        middleNameField.setText("");
        lastNameField.setText("");
    }

    private void generateFirstName() {
        // The pattern is read from its field on each call, so edits take effect on the next click;
        // the male or female list follows the radio buttons.
        generator.setFirstPattern(firstPatternField.getText());
        String name;
        if (maleButton.isSelected()) {
            generator.generateMaleFirstName();
            name = generator.getMaleFirstName();
        } else {
            generator.generateFemaleFirstName();
            name = generator.getFemaleFirstName();
        }
        firstNameField.setText(name);
    }

    private void generateMiddleName() {
        generator.setMiddlePattern(middlePatternField.getText());
        String name;
        if (maleButton.isSelected()) {
            generator.generateMaleMiddleName();
            name = generator.getMaleMiddleName();
        } else {
            generator.generateFemaleMiddleName();
            name = generator.getFemaleMiddleName();
        }
        middleNameField.setText(name);
    }

    private void generateLastName() {
        // The gender is reapplied before each last name, which rereads the data file so the
        // gendered last-name section is current.
        generator.setGender(getGender());
        generator.setLastPattern(lastPatternField.getText());
        generator.generateLastName();
        String name = generator.getLastName();
        lastNameField.setText(name);
    }

    private void loadSelectedDataFile() {
        // An empty file list leaves the generator without a data source.
        if (dataList.getModel().getSize() <= 0) {
            return;
        }
        String fileName = (String) dataList.getSelectedValue();
        if (fileName == null) {
            // With no selection a random file is chosen once, and that index is reused afterwards.
            // A stored index beyond the current list size is chosen again.
            if (selectedDataIndex < 0 || selectedDataIndex >= dataList.getModel().getSize()) {
                selectedDataIndex = RandomUtils.nextInt(dataList.getModel().getSize());
            }
            fileName = (String) dataList.getModel().getElementAt(selectedDataIndex);
            // Shows the chosen file as selected; during construction no listener is attached yet,
            // so this causes no second load.
            dataList.setSelectedIndex(selectedDataIndex);
        } else {
            // A user's pick replaces the stored index, so later panels start on the same file.
            selectedDataIndex = dataList.getSelectedIndex();
        }
        // List entries hold the file name without its .names.xml suffix, which loadDataFileList
        // stripped and this line restores.
        String pathPlusName = AppPaths.getNamesFolder() + fileName + ".names.xml";
        try {
            generator.setDataSource(pathPlusName);
            // setGender follows setDataSource so the last-name section matches the current radio
            // button.
            generator.setGender(getGender());
        } catch (IOException ex) {
            Messages.showError("Cannot set data file to " + fileName + " " + ex);
        }
    }

    private void loadDataFileList() {
        String[] files = FileUtils.getMatchingFiles(AppPaths.getNamesFolder(), ".names.xml");
        DefaultListModel model = (DefaultListModel) dataList.getModel();
        model.removeAllElements();
        for (String file : files) {
            // Strips the suffix so the list shows bare names.
            String name = file.replace(".names.xml", "");
            model.addElement(name);
        }
    }
    // ----------------------------------------------------------------
    // Events
    // ----------------------------------------------------------------

    private void onCreateFirst(ActionEvent evt) {
        generateFirstName();
        addNameToList();
    }

    private void onCreateMiddle(ActionEvent evt) {
        generateMiddleName();
        addNameToList();
    }

    private void onCreateLast(ActionEvent evt) {
        generateLastName();
        addNameToList();
    }

    /**
     * Generates all three parts in order and adds the combined name once, rather than once per
     * part.
     */
    private void onCreateAll(ActionEvent evt) {
        generateFirstName();
        generateMiddleName();
        generateLastName();
        addNameToList();
    }

    private void onMaleSelected(ActionEvent evt) {
        if (maleButton.isSelected()) {
            resetGenerator();
        }
    }

    private void onFemaleSelected(ActionEvent evt) {
        if (femaleButton.isSelected()) {
            resetGenerator();
        }
    }

}
