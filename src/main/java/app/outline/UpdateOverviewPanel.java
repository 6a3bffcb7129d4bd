/*
 * Offers three radio buttons in one group that choose where outline text goes in the overview: at
 * the start, at the end, or replacing it. Each button is bound to its own setting key, and all
 * three save their state when the panel leaves its parent hierarchy. getUpdateMode turns the
 * selection into an InsertMode.
 */
package app.outline;

import app.editor.actions.EditorAction;
import controls.OptionButton;
import app.export.fonts.ComponentFactory;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class UpdateOverviewPanel extends JPanel {

    private OptionButton addToEndButton;
    private OptionButton addToStartButton;
    private OptionButton replaceButton;
    private ButtonGroup buttonGroup;

    public UpdateOverviewPanel() {
        this.init();
        this.layoutComponents();
        this.addAncestorListener(new AncestorListener() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                addToStartButton.saveValue();
                addToEndButton.saveValue();
                replaceButton.saveValue();
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }
        });
    }

    private void init() {
        this.buttonGroup = ComponentFactory.createButtonGroup();
        // The start button alone has default true; the other two default to false.
        this.addToStartButton = this.createRadioButton("Add To Start", "Add outline text to start of Overview", "UPDATE_OVERVIEW_ADD_TO_START", true);
        this.addToEndButton = this.createRadioButton("Add To End", "Add outline text to end of Overview", "UPDATE_OVERVIEW_ADD_TO_END", false);
        this.replaceButton = this.createRadioButton(EditorAction.replace.getText(), "Replace Overview text with outline text", "UPDATE_OVERVIEW_REPLACE", false);
    }

    private OptionButton createRadioButton(String text, String toolTipText, String regLocation, boolean value) {
        OptionButton result = ComponentFactory.createRadioButton();
        result.bind(regLocation, text, toolTipText, value);
        // Grouping keeps selection exclusive, so at most one of the three tests in getUpdateMode
        // can be true.
        this.buttonGroup.add(result);
        return result;
    }

    private void layoutComponents() {
        this.setLayout(ComponentFactory.createMigLayout("", "[][][]", "[]"));
        add(this.addToStartButton);
        add(this.addToEndButton);
        add(this.replaceButton, "wrap");
    }

    /**
     * Start is checked before end, replace overrides both, and with no button selected the result
     * stays DO_NOTHING.
     */
    public InsertMode getUpdateMode() {
        InsertMode result = InsertMode.DO_NOTHING;
        if (this.addToStartButton.isSelected()) {
            result = InsertMode.ADD_AT_START;
        } else if (this.addToEndButton.isSelected()) {
            result = InsertMode.ADD_AT_END;
        }
        if (this.replaceButton.isSelected()) {
            result = InsertMode.REPLACE;
        }
        return result;
    }
}
