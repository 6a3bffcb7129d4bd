/*
 * Swing panel that shows a character's personality traits in a table beside a generated prose
 * description. The table model holds the traits. A selection listener treats clicks on the first
 * three columns as delete, move up and move down, and clicks on the name or value column as a
 * request to edit the value in a dialog. After a delete, an add or a value edit, buildDescription
 * creates a fresh PersonalityDescriber and writes its text into the read-only area. setPersonality
 * must receive a character element before any description is built, because the name, gender and
 * traits are all read from it.
 */
package personality;

import app.character.Gender;
import app.characters.Character;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import app.ui.ImageUtils;
import app.xml.NodeName;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import jiconfont.icons.font_awesome.FontAwesome;

import language.Utils;

import message.Messages;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.PlatformUtils;
import utils.StoryXml;

import xmlutils.XmlUtils;

public class TraitPanel extends JPanel {
    private JTable traitTable;
    private JButton addButton;
    private JLabel portraitLabel;
    private JScrollPane tableScroll;
    private JScrollPane descriptionScroll;
    private JTextArea descriptionArea;
    private Element personalityElement = null;
    private Element personality = null;
    private final TraitTableModel tableModel;

    /**
     * Order matters: widgets must exist before layoutComponents adds them, and the table model
     * must exist before setupTable installs it and sizes its columns.
     */
    public TraitPanel() {
        initWidgets();
        layoutComponents();
        tableModel = new TraitTableModel();
        setupTable();
        updateLayout();
    }

    private void initWidgets() {
        addButton = ComponentFactory.createFontIconButton(FontAwesome.PLUS, "Add New Trait", "Add New Trait");

        descriptionScroll = ComponentFactory.createScrollPane();
        descriptionScroll.setPreferredSize(new java.awt.Dimension(200, 2000));
        descriptionScroll.setMinimumSize(new java.awt.Dimension(10, 10));

        descriptionArea = ComponentFactory.createTextArea();
        descriptionArea.setEditable(false);
        descriptionArea.setEnabled(true);
        // Style 0 is Font.PLAIN, at 12 points in the default screen font family.
        descriptionArea.setFont(new java.awt.Font(SettingKey.SCREEN_FONT_FAMILY.getDefaultString(), 0, 12));
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        descriptionScroll.setViewportView(descriptionArea);

        portraitLabel = ComponentFactory.createEmptyLabel();
        portraitLabel.setBackground(SettingKey.SCREEN_BACKGROUND_COLOR.getColor());
        portraitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        portraitLabel.setIcon(getPortraitIcon());

        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddClicked(evt);
            }
        });

        tableScroll = ComponentFactory.createScrollPane();
        // An always-visible vertical bar keeps the table's width from changing when the rows
        // outgrow the visible height.
        tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        traitTable = ComponentFactory.createTable();
        tableScroll.setViewportView(traitTable);
    }

    private void layoutComponents() {
        // Two growing columns: the trait list on the left and the portrait plus description on the
        // right, with 5-pixel outer gaps and no gap between them.
        setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "5[grow, fill]0[grow, fill]5", "5[grow, fill]5"));

        JPanel traits = ComponentFactory.createTooltipPanel();
        traits.setBorder(null);
        traits.setLayout(ComponentFactory.createMigLayout("", "[][grow, fill]", "[]30[][grow, fill][]"));
        traits.add(addButton, "wrap");
        traits.add(tableScroll, "span x,grow 100,wrap");
        add(traits);

        JPanel text = ComponentFactory.createTooltipPanel();
        text.setBorder(null);
        text.setLayout(ComponentFactory.createMigLayout("", "[grow, fill]", "[][][grow, fill]"));
        // The portrait cell is 24 pixels wide at minimum, 32 preferred and 48 at most.
        text.add(portraitLabel, "w 24:32:48,align x left, wrap");
        text.add(descriptionScroll, "wrap");
        add(text, "wrap");
    }

    /**
     * Adds a trait through the model, then regenerates the description so that it includes the new
     * trait.
     */
    private void onAddClicked(ActionEvent evt) {
        tableModel.addTrait();
        refreshDescription();
    }

    private void refreshDescription() {
        descriptionArea.setText(buildDescription());
    }

    private void updateLayout() {
    }

    private void setupTable() {
        traitTable.setModel(tableModel);

        traitTable.getTableHeader().setReorderingAllowed(false);

        // Columns 0, 1, 2 and 4 hold the delete, up, down and value cells and stay between 40 and
        // 60 pixels wide; column 3 holds the trait name and can widen up to 4000.
        setColumnWidths(traitTable.getColumnModel().getColumn(1), 40, 60, 60);
        setColumnWidths(traitTable.getColumnModel().getColumn(2), 40, 60, 60);
        setColumnWidths(traitTable.getColumnModel().getColumn(0), 40, 60, 60);
        setColumnWidths(traitTable.getColumnModel().getColumn(4), 40, 60, 60);

        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        traitTable.getColumnModel().getColumn(4).setCellRenderer(centerRenderer);

        setColumnWidths(traitTable.getColumnModel().getColumn(3), 60, 120, 4000);

        // Registering on both the row and the column selection models makes a click fire even when
        // it lands on a different column of an already selected row.
        TraitTableListener listener = new TraitTableListener(traitTable, tableModel);
        traitTable.getSelectionModel().addListSelectionListener(listener);
        traitTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);

        traitTable.setRowHeight(PlatformUtils.getRowHeight());
    }

    private void setColumnWidths(TableColumn col, int min, int preferred, int max) {
        col.setMinWidth(min);
        col.setPreferredWidth(preferred);
        col.setMaxWidth(max);
    }

    /**
     * Interact with the table. Move up and down, delete, edit the strength of feeling about a trait.
     */
    private class TraitTableListener implements ListSelectionListener {
        final JTable table;
        final TraitTableModel tableModel;

        TraitTableListener(JTable table, TraitTableModel model) {
            this.table = table;
            this.tableModel = model;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Events that are still adjusting are skipped, so each click is handled once the
            // selection settles.
            if (!e.getValueIsAdjusting()) {
                int col = table.getSelectedColumn();
                int row = table.getSelectedRow();
                switch (col) {
                    case 0: {
                        if (isValidRow(row)) {
                            tableModel.deleteTrait(row);
                            // Clearing the selection means a later click on the same cell changes
                            // the selection again and so fires a new event.
                            table.clearSelection();
                            refreshDescription();
                        }
                        break;
                    }
                    case 1: {
                        if (isValidRow(row) && row > 0) {
                            tableModel.moveTraitUp(row);
                            // The selection follows the moved trait to its new row; the row > 0
                            // check stops the first row from moving up.
                            table.setRowSelectionInterval(row - 1, row - 1);
                        }
                        break;
                    }
                    case 2: {
                        // Only a row that has another row below it can move down.
                        if (isValidRow(row) && row + 1 < tableModel.getTraitCount()) {
                            tableModel.moveTraitDown(row);
                            table.setRowSelectionInterval(row + 1, row + 1);
                        }
                        break;
                    }
                    case 3:
                    case 4: {
                        // A click on the name column or the value column opens the value dialog;
                        // column 4 holds the Integer value and column 3 the name.
                        Integer iVal = (Integer) tableModel.getValueAt(row, 4);
                        String name = (String) tableModel.getValueAt(row, 3);

                        if (iVal != null && name != null) {
                            TraitValueDialog traitDialog = new TraitValueDialog(name, iVal);
                            traitDialog.setVisible(true);
                            // The chosen value is written back into column 4 as a string, then the
                            // description is rebuilt and the selection cleared so the same cell
                            // can be clicked again.
                            tableModel.setValueAt("" + traitDialog.getSelectedValue(), row, 4);
                            descriptionArea.setText(buildDescription());
                            table.clearSelection();
                        }
                    }
                }
            }
        }
    }

    /**
     * Rejects negative rows, which JTable.getSelectedRow returns when nothing is selected.
     */
    private boolean isValidRow(int row) {
        boolean valid = true;
        if (row < 0 || row > tableModel.getTraitCount()) {
            valid = false;
        }
        return valid;
    }

    private Icon getPortraitIcon() {
        return ImageUtils.loadIcon("Personality48");
    }

    /**
     * Expects the character element, not its personality child. The model receives the character,
     * and the personality child is cached for describe. A missing personality or traits child only
     * shows an error and leaves the old description text in place.
     */
    public void setPersonality(Element element) {
        if (!StoryXml.isCharacter(element)) {
            throw new IllegalArgumentException("Error. Element for character traits much be a Character");
        }
        personalityElement = element;
        tableModel.setPersonality(personalityElement);
        personality = findPersonalityElement();
        if (personality != null) {
            Element traits = XmlUtils.getFirstChild(personality, NodeName.traits.getNodeName());
            if (traits != null) {
                descriptionArea.setText(buildDescription());
            } else {
                Messages.showError(Utils.translate("COULD NOT GET TRAITS"));
            }
        } else {
            Messages.showError(Utils.translate("COULD NOT GET PERSONALITY"));
        }
    }

    public void onPersonalityChanged(Element element) {
        // Ignores the passed element and rebuilds from the personality already set.
        descriptionArea.setText(buildDescription());
    }

    public void onRefresh() {
    }

    /**
     * Each call creates a new describer capped at 12 traits, which reloads traits.xml. It fills
     * the name and gender from the character, trims trailing line feeds, then appends the sentence
     * about unmatched traits after a blank line.
     */
    private String buildDescription() {
        updateLayout();
        int numberTraits = 12;
        PersonalityDescriber describer = new PersonalityDescriber(numberTraits);
        describer.setName(getPersonName());
        describer.setGender(getGender());
        String text = describer.describe(personality);
        text = TextUtils.removeTrailingLineFeeds(text);
        // Add a sentence describing the unrecognised traits, if any.
        text += TextUtils.NEW_LINE + TextUtils.NEW_LINE + describer.describeExtraTraits(tableModel.getPersonality());
        return text;
    }

    private Element findPersonalityElement() {
        return XmlUtils.getFirstChild(personalityElement, NodeName.personality.getNodeName());
    }

    private Gender getGender() {
        assert personalityElement != null;
        // Falls back to Gender.Unknown, so the describer never receives a null gender from here.
        Gender result = Gender.fromElement(personalityElement);
        return result == null ? Gender.Unknown : result;
    }

    private String getPersonName() {
        assert personalityElement != null;
        // Uses "?" as the name when the character has none, whether getNameOr supplies it or
        // returns null.
        String result = new Character(personalityElement).getNameOr("?");
        return null == result ? "?" : result;
    }
}
