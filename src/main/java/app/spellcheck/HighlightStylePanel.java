/*
 * Lets the user pick one of three highlight styles, using checkboxes made mutually exclusive by a
 * button group. The style field starts from the constructor argument and the matching box is
 * ticked. Each box's listener then overwrites the field with that box's number when clicked.
 */
package app.spellcheck;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import message.Messages;
import controls.OptionCheckBox;
import app.export.fonts.ComponentFactory;

public class HighlightStylePanel extends JPanel {

    private int style;
    private OptionCheckBox wavyBox = null;
    private OptionCheckBox straightBox = null;
    private OptionCheckBox doubleBox = null;
    private ButtonGroup buttonGroup = null;

    public HighlightStylePanel(int style) {
        this.style = style;
        createBoxes();
        layoutBoxes();
    }

    private void createBoxes() {
        // Created first because createStyleBox adds every new box to it.
        buttonGroup = new ButtonGroup();
        wavyBox = createStyleBox("Wavy Line", "Highlight errors with a wavy line");
        straightBox = createStyleBox("Straight Line", "Highlight errors with a straight line");
        doubleBox = createStyleBox("Double Line", "Highlight errors with a double straight line");
        // 0 = straight, 1 = wavy, 2 = double
        switch (style) {
            case 0:
                straightBox.setSelected(true);
                break;
            case 1:
                wavyBox.setSelected(true);
                break;
            case 2:
                doubleBox.setSelected(true);
                break;
            // Any other value shows an error and ticks wavy, but the style field keeps the invalid
            // value until a box is clicked.
            default:
                Messages.showError("Invalid style " + style + "  Using default");
                wavyBox.setSelected(true);
                break;
        }
    }

    private OptionCheckBox createStyleBox(String text, String toolTipText) {
        OptionCheckBox result = ComponentFactory.createCheckBoxWithTip(text, toolTipText);
        // Compares the event source to the three fields; those fields are assigned after
        // registration but before any click can fire this listener.
        result.addActionListener(e -> {
        OptionCheckBox checkBox = (OptionCheckBox) e.getSource();
        if (checkBox.equals(wavyBox)) {
            style = 1;
        } else if (checkBox.equals(straightBox)) {
            style = 0;
        } else if (checkBox.equals(doubleBox)) {
            style = 2;
        } else {
            Messages.showError("Unknown checkbox. Using default");
            style = 1;
        }
        });
        result.setSelected(false);
        // Within the group, ticking one box unticks the others.
        buttonGroup.add(result);
        return result;
    }

    private void layoutBoxes() {
        setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));
        add(wavyBox, "wrap");
        add(straightBox, "wrap");
        add(doubleBox, "wrap");
    }

    public int getStyle() {
        return style;
    }
}
