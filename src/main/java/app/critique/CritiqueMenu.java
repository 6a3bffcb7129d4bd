package app.critique;

import javax.swing.JMenu;

import app.editor.actions.EditorAction;
import app.export.fonts.ComponentFactory;

/**
 * Menu of the critiques that can be run on the text being edited: clichés, repeated words,
 * padding and repeated phrases of two, three and four words. The items use the actions of the
 * project's action set.
 */
public class CritiqueMenu extends JMenu {

    /**
     * Each item is made from an action of the action set, so its label, key and icon come from
     * that action.
     */
    public CritiqueMenu() {
        super("Critique");
        setToolTipText(language.Utils.translate("CRITIQUE CURRENT SECTION"));
        add(ComponentFactory.createMenuItemForKey(EditorAction.findCliches));
        add(ComponentFactory.createMenuItemForKey(EditorAction.findRepeatedWords));
        add(ComponentFactory.createMenuItemForKey(EditorAction.findPadding));
        // The separator parts the single-word critiques from the phrase critiques of two, three
        // and four words.
        addSeparator();
        add(ComponentFactory.createMenuItemForKey(EditorAction.find2WordPhrases));
        add(ComponentFactory.createMenuItemForKey(EditorAction.find3WordPhrases));
        add(ComponentFactory.createMenuItemForKey(EditorAction.find4WordPhrases));
    }
}
