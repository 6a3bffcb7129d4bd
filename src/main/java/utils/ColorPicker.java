package utils;

import java.awt.Color;

import persistence.PersistentSettings;

import ui.color.ColorPickerDialog;

/**
 * Opens colour picker dialogs; not instantiable.
 */
public class ColorPicker {

    // This class is not instantiable
    private ColorPicker() {
    }


    /**
     *
     * @param defaultColor Color to use if none is stored for the section.
     * @param section Use this section name to look up the starting colour. E.g. story.
     * @param title Show this title to the user when picking a colour.
     *
     * @return The picked colour.
     */
    public static Color pickColor(Color defaultColor, String section, String title) {
        // The starting colour comes from stored settings for the section, falling back to
        // defaultColor.
        final Color color = PersistentSettings.getColor(section, defaultColor);

        // Asserts run only with -ea; without that, a null colour reaches the dialog.
        assert color != null;

        // The section is passed to the dialog as well as used for the lookup.
        final ColorPickerDialog dialog = new ColorPickerDialog(color, section, title);
        // The dialog is expected to be modal, so the colour is read after the user closes it.
        dialog.setVisible(true);
        // Whatever the dialog holds when it closes is returned; this method does not check it.
        return dialog.getColor();
    }


    /**
     * @param defaultColor Color to start with; white if null.
     * @param title Show this title to the user when picking a colour.
     *
     * @return The picked colour.
     */
    public static Color pickColor(Color defaultColor, String title) {
        // A null default becomes white so the dialog always has a starting colour.
        if (defaultColor == null) {
            defaultColor = Color.WHITE;
        }
        final ColorPickerDialog dialog = new ColorPickerDialog(defaultColor, title);
        dialog.setVisible(true);
        // This overload reads no stored settings; the start colour is only the argument or white.
        return dialog.getColor();
    }

}
