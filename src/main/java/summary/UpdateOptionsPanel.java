/*
 * Offers three radio buttons in one ButtonGroup for merging template text into a summary: add to
 * start, add to end or replace. getUpdateChoice turns the selection into an UpdateChoice, which
 * UpdateSummaryDialog hands on after OK. Each button is configured with its own key string and an
 * initial value, and Add To Start is the only one given true.
 */
package summary;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import controls.OptionButton;

import app.editor.actions.EditorAction;
import app.export.fonts.ComponentFactory;

import listeners.AncestorListenerAdapter;

/**
 * Option buttons choosing how template text is added to a summary.
 */
public class UpdateOptionsPanel extends JPanel {

    private ButtonGroup buttonGroup;

    private OptionButton addToEndButton;
    private OptionButton addToStartButton;
    private OptionButton replaceButton;

    public UpdateOptionsPanel() {
        init();
        layoutComponents();
        addAncestorListener(new AncestorListenerAdapter(){
            @Override
            public void ancestorRemoved(AncestorEvent event) {
                // Each button's disposeHost runs when the panel or one of its ancestors is hidden
                // or removed from the hierarchy.
                addToStartButton.disposeHost();
                addToEndButton.disposeHost();
                replaceButton.disposeHost();
            }
        });
    }

    private void init() {
        // The group must exist before the buttons, since createOptionButton adds each button to
        // it.
        buttonGroup = ComponentFactory.createButtonGroup();

        addToStartButton = createOptionButton("Add To Start", "Add template text to start of Summary", "UPDATE_SUMMARY_ADD_TO_START", true);
        addToEndButton = createOptionButton("Add To End", "Add template text to end of Summary", "UPDATE_SUMMARY_ADD_TO_END", false);
        replaceButton = createOptionButton(EditorAction.replace.getText(), "Replace Summary text with template text", "UPDATE_SUMMARY_REPLACE", false);

    }
    
    private OptionButton createOptionButton(String text, String toolTipText, String regLocation, boolean value) {
        OptionButton result = ComponentFactory.createRadioButton();
        // The key string goes straight to configure together with the label, tooltip and initial
        // value.
        result.configure(regLocation, text, toolTipText, value);
        buttonGroup.add(result);
        return result;
    }

    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("", "[][][]", "[]"));
        add(addToStartButton);
        add(addToEndButton);
        add(replaceButton, "wrap");
    }

    public UpdateChoice getUpdateChoice() {
        // With Add To Start selected the result is ADD_AT_START; with no button selected it stays
        // DO_NOTHING.
        UpdateChoice result = UpdateChoice.DO_NOTHING;
        if (addToStartButton.isSelected()) {
            result = UpdateChoice.ADD_AT_START;
        }
        else if (addToEndButton.isSelected()) {
            result = UpdateChoice.ADD_AT_END;
        }
        // Checked separately and last, so a selected Replace overrides whatever was set above.
        if (replaceButton.isSelected()) {
            result = UpdateChoice.REPLACE;
        }
        return result;
    }
}
// End of UpdateOptionsPanel.java
