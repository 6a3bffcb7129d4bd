/*
 * Copies the checkbox state into the scene-preview setting, then announces the change on the event
 * bus so that subscribers, such as the scene panel, re-read the setting and lay themselves out
 * again.
 */
package veldevel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

import org.bushe.swing.event.EventBus;

import app.settings3.SettingKey;

/**
 * Action for the checkbox that toggles the scene preview
 */
public class ScenePreviewToggleAction extends AbstractAction {

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
        SettingKey.SHOW_SCENE_PREVIEW.setBoolean(item.getState());
        EventBus.publish(new PreviewChangedEvent());
    }

}
