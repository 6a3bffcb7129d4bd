/*
 * Shows one element's text from a chosen project snapshot (read-only) beside its current text
 * (editable). Setup lists the project's snapshots and tags each combo entry with whether that
 * snapshot's text for the element matches the current text. Combo index 0 is the current text, and
 * index n maps to snapshot file n-1. Choosing an entry loads that text into the left editor, and
 * the button opens a differences dialog.
 */
package text.compare;

import app.editor2.EditorPanel;
import app.editor2.TextEditorPanel;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import app.snapshot.SavedSnapshotInfo;
import app.snapshot.SnapshotInfo;

import dialogs.DialogScreen;

import file.FileUtils;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import message.Messages;

import org.w3c.dom.Element;

import text.diff.DiffDialog;

import utils.PlatformUtils;

public class SnapshotComparePanel extends JPanel {

    private final Element element;
    private EditorPanel currentEditor;
    private TextEditorPanel snapshotEditor;
    private JComboBox snapshotCombo;
    private SnapshotTextSource snapshotManager;
    private JButton diffButton;

    public SnapshotComparePanel(Element element) {
        this.element = element;

        initContent();
        layoutComponents();
    }

    private void initContent() {
        snapshotManager = new SnapshotTextSource();

        // The file name must be set before any other SnapshotTextSource call, since those calls
        // throw IllegalStateException without it.
        snapshotManager.setFileName(SettingKey.CURRENT_PROJECT.getString());

        List<SavedSnapshotInfo> snapshotDetails = snapshotManager.getSnapshotDetails();
        List<String> snapshotSummaries = new ArrayList<>();
        // This entry holds combo index 0, which is why showSnapshot subtracts one to reach a
        // snapshot file.
        snapshotSummaries.add("Current Text");

        currentEditor = new EditorPanel();
        currentEditor.loadElement(element);

        for (SnapshotInfo detail : snapshotDetails) {
            // The snapshot path is the project file's directory plus the separator plus the
            // snapshot name.
            String selectedText = readSnapshotText(
                    snapshotManager.getSnapshotDirectory()
                    + FileUtils.getFileSeparator()
                    + detail.getName());
            snapshotSummaries.add(detail.toString()
                    + "  [" + compareTexts(currentEditor.getText(), selectedText) + "]");
        }

        snapshotCombo = new JComboBox<>(snapshotSummaries.toArray());

        snapshotEditor = new TextEditorPanel();
        // The left side starts with the current text, matching the combo's initial selection at
        // index 0.
        snapshotEditor.setText(currentEditor.getText());
        snapshotEditor.setEditable(false);

        snapshotCombo.addItemListener(e -> {
            // Item listeners also fire when an entry is deselected, so only the SELECTED change
            // loads text.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                showSnapshot(snapshotCombo.getSelectedIndex());
            }
        });

        diffButton = ComponentFactory.createButtonWithTooltip("Show Differences",
                "Show differences between snapshot and current text");
        diffButton.addActionListener(e -> {
            // The dialog gets the snapshot editor's getLabel value and the current editor's plain
            // text.
            DiffDialog d = new DiffDialog(snapshotEditor.getLabel(),
                    currentEditor.getPlainText(),
                    DialogScreen.DifferencesDialog,
                    "Differences");
            d.setVisible(true);
        });
    }

    public String getText() {
        return currentEditor.getText();
    }

    private void showSnapshot(int index) {
        String text = null;
        // Files are listed again on each selection, and the index is mapped into this list.
        List<String> files = snapshotManager.getSnapshotFiles();
        if (index == 0) {
            text = currentEditor.getText();
        } else if (index > 0) {
            // first combo entry is the current text, snapshots follow
            String fileName = files.get(index - 1);
            text = readSnapshotText(fileName);
        }
        // A null text means the snapshot file is absent or unreadable, or it has no matching
        // element. The user sees an error and the left editor is emptied.
        if (text == null) {
            Messages.showError("Could not get text.\nThe item wasn't present");
            snapshotEditor.setText("");
        } else {
            snapshotEditor.setText(text);
        }
    }

    private String readSnapshotText(String fileName) {
        return snapshotManager.getTextInFile(fileName, element);
    }

    private void layoutComponents() {
        // Two equal, growing columns sit above three rows, and only the middle row (the editors)
        // grows vertically.
        setLayout(ComponentFactory.createMigLayout("",
                "[center,grow,fill][center,grow,fill]",
                "[][grow,fill][]"));
        add(ComponentFactory.createLabelWithTip("Selected Snapshot (Not Editable)",
                "Snapshot used for comparison"));
        add(ComponentFactory.createCenteredText("Current Text (Editable)"), "wrap");

        add(snapshotEditor, "w 50%");
        add(currentEditor.getEditorPane(), "w 50%,wrap");
        add(ComponentFactory.createLabel("Select snapshot from this list."), "span x, wrap");
        add(snapshotCombo);
        add(diffButton, "w 100:150:200,wrap");
        add(ComponentFactory.createLabel("Select text in snapshot and press "
                + getModifierName() + "+C to copy text"), "span x, wrap");
        add(ComponentFactory.createLabel("Click on current text and press "
                + getModifierName() + "+V to paste text at cursor."), "span x, wrap");
    }

    private String getModifierName() {
        // The shortcut hints name CMD on macOS and CTRL elsewhere.
        return PlatformUtils.isMac() ? "CMD" : "CTRL";
    }

    /**
     * Texts are compared after trimming, so "abc " and "abc" give "Same"; if either text is null
     * the result is "No Text".
     */
    private String compareTexts(String textA, String textB) {
        String result;
        if (textA == null || textB == null) {
            result = "No Text";
        } else {
            if (textB.trim().equals(textA.trim())) {
                result = "Same";
            } else {
                result = "Different";
            }
        }
        return result;
    }
}
