/*
 * Hosts an icon editor panel for a single character element inside a dialog. setCharacter must run
 * before attachToHost, because setCharacter builds the panel and attachToHost places it in the
 * centre of a border layout. Pressing OK publishes an ElementChangedEvent for that character
 * element.
 */
package app.character2;

import static language.Utils.translate;

import app.characters.Character;
import app.events3.ElementChangedEvent;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;
import java.awt.Color;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.StoryXml;

public class IconEditorDialog extends DialogPanel
{
    private IconEditorPanel iconEditor;
    private Element characterElement = null;
    @Override
    public boolean confirm()
    {
        if (isOkPressed())
        {
            EventBus.publish(new ElementChangedEvent(characterElement));
        }
        // The result is false whether or not OK was pressed; publishing the event is the only
        // effect of confirming.
        return false;
    }
    public IconEditorDialog()
    {
        super(translate("SIMPLE ICON EDITOR"), DialogScreen.CharacterIconDialog);
        hideCancelButton();
    }

    public void setCharacter(Element ce)
    {
        // Rejects a null element, and rejects any element that StoryXml does not report as a
        // character.
        if (ce == null) throw new IllegalArgumentException("Character Element is null");
        if (StoryXml.isCharacter(ce) == false)
        {
            throw new IllegalArgumentException("Character Element is null");
        }
        characterElement = ce;
        // Each call builds a new Character wrapper and a new panel, and the new panel replaces the
        // field.
        iconEditor = new IconEditorPanel(new Character(ce));
    }

    public void attachToHost()
    {
        // setCharacter is the only place the panel is built, so it has to be called before this
        // method.
        if (iconEditor == null) throw new IllegalStateException("IconEditor is null. Call init() first.");
        setLayout(new BorderLayout());
        add(iconEditor, BorderLayout.CENTER);
    }

    /**
     * Both getters delegate to the panel, so calling either before setCharacter throws
     * NullPointerException.
     */
    public int getBackgroundIndex()
    {
        return iconEditor.getBackgroundIndex();
    }

    public Color getIdentifyingColor()
    {
        return iconEditor.getIdentifyingColor();
    }
}
