package app.accent;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import dialogs.DialogPanel;
import dialogs.DialogScreen;
import app.editor.actions.EditorAction;

/**
 * Modal dialog showing accented letters and other characters missing from most keyboards as
 * buttons. Pressing one closes the dialog; getSelectedChar then gives that character, or a space
 * when the dialog was closed without a choice.
 */
public class AccentPicker extends DialogPanel {

    /**
     * Lower-case letters, then their capitals, then punctuation and signs. Each entry is one char,
     * so toCharArray gives one button per character.
     */
    private static final String CHARACTERS =
            "\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f8\u0153\u00f9\u00fa\u00fb\u00fc\u00fd\u00ff\u00df"
            + "\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d8\u0152\u00d9\u00da\u00db\u00dc\u00dd\u0178"
            + "\u00bf\u00a1\u00ab\u00bb\u2039\u203a\u201e\u201c\u201d\u2018\u2019\u2013\u2014\u2026\u20ac\u00a3\u00a5\u00a2\u00a9\u00ae\u2122\u00b0\u00a7\u00b6\u2020\u2021\u2022";

    private static final int COLUMNS = 12;

    /**
     * A space means no choice. No button holds a space, so it cannot be mistaken for a choice.
     */
    private char selectedChar = ' ';

    public AccentPicker() {
        super(EditorAction.insertAccent.getText(), DialogScreen.AccentsDialog);
        // Zero rows lets the grid add rows as needed, at 12 buttons a row.
        JPanel grid = new JPanel(new GridLayout(0, COLUMNS, 2, 2));
        for (char ch : CHARACTERS.toCharArray()) {
            grid.add(createButton(ch));
        }
        add(grid);
        setModal(true);
        hideCancelButton();
    }

    private JButton createButton(final char ch) {
        JButton button = new JButton(Character.toString(ch));
        button.setFont(button.getFont().deriveFont(Font.PLAIN, 16f));
        button.setMargin(new java.awt.Insets(2, 2, 2, 2));
        button.setFocusable(false);
        button.addActionListener(e -> {
            // The choice is stored before the dialog is hidden, so it is already set when the
            // caller reads it.
            selectedChar = ch;
            setVisible(false);
        });
        return button;
    }

    /**
     * @return the character chosen, or a space if none was.
     */
    public char getSelectedChar() {
        return selectedChar;
    }

    @Override
    public boolean confirm() {
        return false;
    }
}
