/*
 * Builds the two-item menu shown when a link button is clicked. One item navigates to the linked
 * element, and the other deletes the link from the given document.
 */
package app.editor.links;

import javax.swing.JPopupMenu;
import javax.swing.text.DefaultStyledDocument;

import language.Utils;

import org.w3c.dom.Element;

import app.tree.StoryTreeRenderer;
import app.ui.editmenus.ElementMenuItem;

public class LinkPopupMenu extends JPopupMenu {

    private final StoryTreeRenderer nameFormatter;

    public LinkPopupMenu(DefaultStyledDocument styledDocument, Element element) {
        nameFormatter = new StoryTreeRenderer();
        buildMenu(styledDocument, element);
    }

    private void buildMenu(DefaultStyledDocument styledDocument, Element element) {
        assert styledDocument != null;

        // Each item carries the element, which the actions read back from the event source. Labels
        // use the tree renderer's name for the element.
        ElementMenuItem followLink = new ElementMenuItem(new GoToLinkAction(Utils.translate("GO TO") + " '" + nameFormatter.getLabel(element) + "'"), element);
        add(followLink);
        ElementMenuItem deleteLink = new ElementMenuItem(new DeleteLinkAction(styledDocument,Utils.translate("DELETE LINK TO")+"'" + nameFormatter.getLabel(element) + "'" ), element);
        add(deleteLink);

    }

}
