/*
 * Opens a colour picker seeded with the colour stored under the given SettingKey. A new choice is
 * saved back to that key and announced with a ColorChangedEvent.
 */
package app.editor.style;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.Utils;

import org.bushe.swing.event.EventBus;

import editor.events.ColorChangedEvent;
import app.settings3.SettingKey;
import utils.ColorPicker;

public class ChooseColorAction extends AbstractAction {
    private final SettingKey preferenceKey;

    public ChooseColorAction(SettingKey preferenceKey) {
        this.preferenceKey = preferenceKey;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Color color = ColorPicker.pickColor(preferenceKey.getColor(), Utils.translate("SET COLOR"));
        // A null result or the unchanged colour leaves the setting alone and publishes nothing.
        if (color != null && !color.equals(preferenceKey.getColor())) {
            preferenceKey.setColor(color);
            EventBus.publish(new ColorChangedEvent());
        }
    }
}
