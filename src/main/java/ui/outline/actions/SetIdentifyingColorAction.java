/*
 * Action that lets the user pick an identifying color for one element and stores it on that
 * element. The dialog starts from a color remembered for the element's tag. Without one, it uses
 * the element's current color, and then the editor background. A chosen color is written, then
 * announced as an ID_COLOR_CHANGED ColorEvent and an ElementUpdatedEvent; a null result from the
 * dialog changes nothing.
 */
package ui.outline.actions;

import app.characters.Character;

import app.events3.ElementUpdatedEvent;
import app.settings3.EditorColors;
import app.ui.ColorEvent;
import app.xml.NodeName;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import ui.color.ColorPickerDialog;

import utils.StoryXml;

import xmlutils.XmlUtils;

public class SetIdentifyingColorAction extends AbstractAction {

    private final Element target;

    /**
     * CTOR
     *
     * @param element
     */
    public SetIdentifyingColorAction(Element element) {
        assert element != null;
        target = element;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Color defaultColor = XmlUtils.getColor(target, NodeName.identifyingColor.getNodeName());
        if(defaultColor == null) {
            defaultColor = EditorColors.BACKGROUND_COLOR;
        }
        // Settings key built from the tag; for example, a chapter element gives
        // DEFAULT_COLOR_CHAPTER.
        String section = "DEFAULT_COLOR_" + target.getTagName().toUpperCase();
        String title = Utils.translate("SET IDENTIFYING COLOR") + " for '" + getTitleFor(target) + "'";
        Color color = pickColor(section, title, defaultColor);
        if(color != null) {
            XmlUtils.setColor(target, NodeName.identifyingColor.getNodeName(), color);
            ColorEvent colorEvent = new ColorEvent(color, "ID_COLOR_CHANGED");
            colorEvent.setElement(target);
            EventBus.publish(colorEvent);
            EventBus.publish(new ElementUpdatedEvent(target));
        }
    }

    /**
     * Characters are titled by their name, which may be empty; other elements by the text of their
     * title child.
     */
    private String getTitleFor(Element element) {
        String result;
        if(StoryXml.isCharacter(element)) {
            result = new Character(element).getNameOrEmpty();
        }  else {
            result = XmlUtils.getText(element, NodeName.title.getNodeName());
        }
        return result;
    }

    private Color pickColor(String section, String title, Color defaultColor) {
        Color color = PersistentSettings.getColor(section, defaultColor);
        ColorPickerDialog dialog = new ColorPickerDialog(color, section, title);
        dialog.setVisible(true);
        return dialog.getColor();
    }
}
