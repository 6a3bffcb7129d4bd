/*
 * Builds a context menu whose items depend on which ElementTypes checks the current element
 * passes, each item wrapping an action bound to that element. showMenu validates the two inputs
 * with Args, builds a new menu on every call and shows it at the stored point over the given
 * component. The kind checks run independently, so one element can collect several groups:
 * completion status, save, import, color items and a sort submenu. Every menu ends with open,
 * close and print tree items. The sort submenu holds twelve orderings for characters, four for
 * references, six for events and two for anything else.
 */
package app.tree;

import sort.AuthorAscComparator;
import sort.AuthorDescComparator;
import sort.CreatedDateAscComparator;
import sort.CreatedDateDescComparator;
import sort.DueDateAscComparator;
import sort.DueDateDescComparator;
import sort.ExpiryDateAscComparator;
import sort.ExpiryDateDescComparator;
import sort.GenericTextAscComparator;
import sort.GenericTextDescComparator;
import sort.NameAscComparator;
import sort.NameDescComparator;
import sort.RatingAscComparator;
import sort.RatingDescComparator;
import sort.ReleaseDateAscComparator;
import sort.ReleaseDateDescComparator;
import sort.SubtitleAscComparator;
import sort.SubtitleDescComparator;
import sort.TitleAscComparator;
import sort.TitleDescComparator;

import java.awt.Component;
import java.awt.Point;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import app.character2.EditCharacterAction;
import ui.completion.CompletionAction;
import app.document.element.SectionType;
import app.document.element.TabValues;
import app.editor.actions.SaveItemToFileAction;
import ui.actions.AddItemFromFileAction;
import app.main.MainWindow;
import app.settings3.ElementTypes;
import ui.outline.actions.CollapseAllAction;
import ui.outline.actions.DeleteIdentifyingColorAction;
import ui.outline.actions.ExpandAllAction;
import ui.outline.actions.PrintTreeAction;
import ui.outline.actions.SetIdentifyingColorAction;
import ui.outline.actions.SortChildrenAction;
import app.ui.ImageUtils;
import app.export.fonts.ComponentFactory;
import app.xml.NodeName;

import language.Utils;

import org.w3c.dom.Element;

import utils.Args;
import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Builds the right-click menu for one tree element. setElement and setPoint must both be called
 * before showMenu.
 */
public class TreeNodeMenu {

    /**
     * This element is passed to each action as the menu is built, so a later setElement affects
     * only menus built afterward.
     */
    private Element element = null;
    /**
     * The point is in the invoking component's coordinates. It places the menu, and, offset by the
     * main frame's position, it also gives the location handed to the completion action.
     */
    private Point point = null;

    /**
     * Replaced on every showMenu call, so only the latest menu is kept.
     */
    private JPopupMenu popupMenu = null;

    private JPopupMenu createPopupMenu() {

        popupMenu = new JPopupMenu();
        popupMenu.setLocation(getPoint().x, getPoint().y);

        // The checks below are separate ifs, not else-if, so an element matching several types
        // gets every matching group, in this order.
        if (ElementTypes.isParagraph(element)) {
            
            // The same translated string serves as both the text and the tooltip.
            popupMenu.add(createCompletionStatusItem(
                    element,
                    getPoint(),
                    Utils.translate("SET COMPLETION STATUS"),
                    Utils.translate("SET COMPLETION STATUS")));

        }
        // The label names the element's capitalized section type, filled into the {0} slot of the
        // translated pattern.
        if (ElementTypes.isSimpleBlock(element)) {
            popupMenu.add(createExportItem(
                    element,
                    Utils.translate("SAVE {0} TO A FILE", SectionType.fromElementCapitalized(element)),
                    Utils.translate("SAVE {0} TO A FILE", SectionType.fromElementCapitalized(element))
            ));
        }

        if (ElementTypes.isInlineElement(element)) {
            String name;
            // For a chapter, the import label uses the Scene section name instead of the chapter's
            // own, so the item reads as getting a scene.
            if (StoryXml.isChapter(element)) {
                name = SectionType.fromTagNameCapitalized("Scene");
            } else {
                name = SectionType.fromElementCapitalized(element);
            }
            popupMenu.add(createImportItem(
                    element,
                    Utils.translate("GET {0} FROM A FILE", name),
                    Utils.translate("GET {0} FROM A FILE", name)
            ));
        }

        if (ElementTypes.isTextBlock(element)) {
            // Characters get an extra item for background and identifying colors, placed before
            // the generic identifying-color item.
            if (StoryXml.isCharacter(element)) {
                popupMenu.add(
                        createBackgroundColorItem()
                );
            }
            popupMenu.add(createIdentifyingColorItem());

            // The clear item appears only when the element already has an identifyingColor child,
            // so it shows only when there is a color to clear.
            if (XmlUtils.getFirstChild(element, NodeName.identifyingColor.getNodeName()) != null) {
                popupMenu.add(createClearColorItem());
            }
        }

        // The sort submenu is built only for formatting elements; its contents depend on the
        // element kind.
        if (ElementTypes.isFormattingElement(element)) {
            popupMenu.add(createSortMenu());
        }

        // These three items are added for every element and always come last.
        popupMenu.add(createOpenTreeItem());
        popupMenu.add(createCloseTreeItem());
        popupMenu.add(createActionItem(
                new PrintTreeAction(), Utils.translate("PRINT TREE"), Utils.translate("PRINT DETAILS OF TREE")
        ));

        return popupMenu;
    }

    private JMenuItem createBackgroundColorItem() {
        JMenuItem result = new JMenuItem();
        // The text, tooltip and icon are set after setAction, so they replace any values the
        // action itself configured on the item.
        result.setAction(new EditCharacterAction(element));
        result.setText(Utils.translate("SET BACKGROUND AND ID COLORS"));
        result.setToolTipText(Utils.translate("SET BACKGROUND AND ID COLORS FOR THIS TREE ITEM"));
        result.setIcon(ImageUtils.getIcon("IDColor24"));

        return result;
    }

    private JMenuItem createIdentifyingColorItem() {
        JMenuItem result = new JMenuItem();
        // The element is given to the action's constructor when the menu is built; the icon is set
        // after the action so it is not overwritten.
        result.setAction(new SetIdentifyingColorAction(element));
        result.setText(Utils.translate("SET IDENTIFYING COLOR"));
        result.setToolTipText(Utils.translate("SET COLOR FOR THIS TREE ITEM"));
        result.setIcon(ImageUtils.getIcon("SelectColor24"));

        return result;
    }

    private JMenuItem createClearColorItem() {
        JMenuItem result = new JMenuItem();
        // Only offered when the identifyingColor child check in createPopupMenu passed.
        result.setAction(new DeleteIdentifyingColorAction(element));
        result.setText(Utils.translate("CLEAR IDENTIFYING COLOR"));
        result.setToolTipText(Utils.translate("CLEAR COLOR FOR THIS TREE ITEM"));
        result.setIcon(ImageUtils.getIcon("ClearColor24"));

        return result;
    }

    private JMenuItem createActionItem(AbstractAction action, String text, String toolTipText) {
        JMenuItem result = new JMenuItem();
        result.setAction(action);
        result.setText(text);
        result.setToolTipText(toolTipText);
        // The icon is fixed to Print24 whatever action is passed; createPopupMenu calls this only
        // for the print tree item.
        result.setIcon(ImageUtils.getIcon("Print24"));

        return result;
    }

    private JMenuItem createSortItem(Comparator sorter, String text, String toolTipText) {
        JMenuItem result = new JMenuItem();
        // The comparator is paired with the current element in a SortChildrenAction. Sort items
        // get no icon, unlike the other items.
        result.setAction(new SortChildrenAction(sorter, element));
        result.setText(text);
        result.setToolTipText(toolTipText);

        return result;
    }

    private JMenuItem createImportItem(Element element, String text, String toolTipText) {
        JMenuItem result = new JMenuItem();
        AddItemFromFileAction action = new AddItemFromFileAction();
        // This action receives its element through setElement, not a constructor, so the element
        // must be set before the item is added.
        action.setElement(element);

        result.setAction(action);
        result.setText(text);
        result.setToolTipText(toolTipText);
        result.setIcon(ImageUtils.getIcon("Import24"));

        return result;
    }

    private JMenuItem createExportItem(Element element, String text, String toolTipText) {
        JMenuItem result = new JMenuItem();
        SaveItemToFileAction action = new SaveItemToFileAction();
        // The same setter pattern as the import item; the element comes in as a parameter, and
        // createPopupMenu passes the current field.
        action.setElement(element);

        result.setAction(action);
        result.setText(text);
        result.setToolTipText(toolTipText);
        result.setIcon(ImageUtils.getIcon("Export24"));

        return result;
    }

    private JMenu createSortMenu() {
        JMenu result = new JMenu();
        // The tag name is passed to TabValues.getTextOrDefault as both key and default, and the
        // result fills the {0} slot in both the title and the tooltip.
        result.setText(Utils.translate("SORT {0}", TabValues.getTextOrDefault(element.getTagName(), element.getTagName())));
        result.setToolTipText(Utils.translate("SORT THESE {0}", TabValues.getTextOrDefault(element.getTagName(), element.getTagName())));

        // The branches exclude each other: characters, then references, then events, and anything
        // else gets only the two title sorts.
        if (StoryXml.isCharacters(element)) {
            // Characters get six name pairs and date pairs: display name uses the Subtitle
            // comparators, first name Title, last name Author, and usual name Name.
            result.add(
                    createSortItem(
                            new SubtitleAscComparator(),
                            Utils.translate("DISPLAY NAME ASCENDING (A..Z)"),
                            Utils.translate("NAME SHOWN ON TREE FROM A..Z")
                    )
            );
            result.add(
                    createSortItem(
                            new SubtitleDescComparator(),
                            Utils.translate("DISPLAY NAME DESCENDING (Z..A)"),
                            Utils.translate("NAME SHOWN ON TREE FROM Z..A")
                    )
            );
            result.add(
                    createSortItem(
                            new TitleAscComparator(),
                            Utils.translate("FIRST NAME ASCENDING (A..Z)"),
                            Utils.translate("SORT FROM A..Z")
                    )
            );
            result.add(
                    createSortItem(
                            new TitleDescComparator(),
                            Utils.translate("FIRST NAME DESCENDING (Z..A)"),
                            Utils.translate("SORT FROM Z..A")
                    )
            );
            result.add(
                    createSortItem(
                            new AuthorAscComparator(),
                            Utils.translate("LAST NAME ASCENDING (A..Z)"),
                            Utils.translate("SORT FROM A..Z")
                    )
            );
            result.add(
                    createSortItem(
                            new AuthorDescComparator(),
                            Utils.translate("LAST NAME DESCENDING (Z..A)"),
                            Utils.translate("SORT FROM Z..A")
                    )
            );
            result.add(
                    createSortItem(
                            new NameAscComparator(),
                            Utils.translate("USUAL NAME ASCENDING (A..Z)"),
                            Utils.translate("SORT FROM A..Z")
                    )
            );
            result.add(
                    createSortItem(
                            new NameDescComparator(),
                            Utils.translate("USUAL NAME DESCENDING (Z..A)"),
                            Utils.translate("SORT FROM Z..A")
                    )
            );
            // For characters, the ReleaseDate comparators are labelled as date-of-birth sorts, and
            // the ascending one reads youngest to oldest.
            result.add(
                    createSortItem(
                            new ReleaseDateAscComparator(),
                            Utils.translate("SORT BY D.O.B. (YOUNGEST TO OLDEST)"),
                            Utils.translate("SORT BY AGE (YOUNG TO OLD)")
                    )
            );
            result.add(
                    createSortItem(
                            new ReleaseDateDescComparator(),
                            Utils.translate("SORT BY D.O.B. (OLDEST TO YOUNGEST)"),
                            Utils.translate("SORT BY AGE (OLD TO YOUNG)")
                    )
            );
            // For role, the descending Rating comparator is listed first, the reverse of the
            // ascending-first order of the other pairs.
            result.add(
                    createSortItem(
                            new RatingDescComparator(),
                            Utils.translate("SORT ROLE DESCENDING"),
                            Utils.translate("SORT ROLE DESCENDING TOOLTIP")
                    )
            );
            result.add(
                    createSortItem(
                            new RatingAscComparator(),
                            Utils.translate("SORT ROLE ASCENDING"),
                            Utils.translate("SORT ROLE ASCENDING TOOLTIP")
                    )
            );
        } else if (StoryXml.isReferences(element)) {
            result.add(
                    createSortItem(
                            new GenericTextAscComparator(),
                            Utils.translate("TITLE ASCENDING (A..Z)"),
                            Utils.translate("SORT FROM A..Z")
                    )
            );
            result.add(
                    createSortItem(
                            new GenericTextDescComparator(),
                            Utils.translate("TITLE DESCENDING (Z..A)"),
                            Utils.translate("SORT FROM Z..A")
                    )
            );
            // References use the CreatedDate comparators, labelled as publication-date sorts.
            result.add(
                    createSortItem(
                            new CreatedDateAscComparator(),
                            Utils.translate("SORT BY PUBLICATION DATE (OLDEST FIRST)"),
                            Utils.translate("SORT BY PUBLICATION  DATE (OLDEST FIRST)")
                    )
            );
            result.add(
                    createSortItem(
                            new CreatedDateDescComparator(),
                            Utils.translate("SORT BY PUBLICATION DATE (MOST RECENT FIRST)"),
                            Utils.translate("SORT BY PUBLICATION  DATE (MOST RECENT FIRST)")
                    )
            );
        } else if (StoryXml.isEvents(element)) {
            result.add(
                    createSortItem(
                            new GenericTextAscComparator(),
                            Utils.translate("TITLE ASCENDING (A..Z)"),
                            Utils.translate("SORT FROM A..Z")
                    )
            );
            result.add(
                    createSortItem(
                            new GenericTextDescComparator(),
                            Utils.translate("TITLE DESCENDING (Z..A)"),
                            Utils.translate("SORT FROM Z..A")
                    )
            );
            // Events use the DueDate comparators for start dates and the ExpiryDate comparators
            // for end dates, each ascending then descending.
            result.add(
                    createSortItem(
                            new DueDateAscComparator(),
                            Utils.translate("SORT BY START DATE (OLDEST FIRST)"),
                            Utils.translate("SORT BY START DATE (OLDEST FIRST)")
                    )
            );
            result.add(
                    createSortItem(
                            new DueDateDescComparator(),
                            Utils.translate("SORT BY START DATE (MOST RECENT FIRST)"),
                            Utils.translate("SORT BY START DATE (MOST RECENT FIRST)")
                    )
            );
            result.add(
                    createSortItem(
                            new ExpiryDateAscComparator(),
                            Utils.translate("SORT BY END DATE (OLDEST FIRST)"),
                            Utils.translate("SORT BY END DATE (OLDEST FIRST)")
                    )
            );
            result.add(
                    createSortItem(
                            new ExpiryDateDescComparator(),
                            Utils.translate("SORT BY END DATE (MOST RECENT FIRST)"),
                            Utils.translate("SORT BY END DATE (MOST RECENT FIRST)")
                    )
            );
        } else {
            result.add(
                    createSortItem(
                            new GenericTextAscComparator(),
                            Utils.translate("TITLE ASCENDING (A..Z)"),
                            Utils.translate("SORT FROM A..Z")
                    )
            );
            result.add(
                    createSortItem(
                            new GenericTextDescComparator(),
                            Utils.translate("TITLE DESCENDING (Z..A)"),
                            Utils.translate("SORT FROM Z..A")
                    )
            );
        }

        // The submenu icon is set after all items have been added.
        result.setIcon(ImageUtils.getIcon("SortAZ24"));

        return result;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void showMenu(Component component) {
        Args.checkArgument(element, "Call setElement() first");
        Args.checkArgument(getPoint(), "Call setPoint() first");

        // The menu is rebuilt on every call, so its items follow the element's current state, such
        // as whether an identifying color exists.
        popupMenu = createPopupMenu();

        // show places the menu relative to the given component, so the stored point must be in
        // that component's coordinates.
        popupMenu.show(component, getPoint().x, getPoint().y);
    }

    private JMenuItem createOpenTreeItem() {
        JMenuItem result
                = ComponentFactory.createMenuItem(
                        new ExpandAllAction(),
                        Utils.translate("OPEN TREE"),
                        Utils.translate("OPEN ALL TREE ITEMS")
                );
        // ComponentFactory builds the item from action, text and tooltip; only the icon is added
        // here.
        result.setIcon(ImageUtils.getIcon("ExpandTree24"));

        return result;
    }

    private JMenuItem createCloseTreeItem() {
        JMenuItem result
                = ComponentFactory.createMenuItem(
                        new CollapseAllAction(),
                        Utils.translate("CLOSE TREE"),
                        Utils.translate("CLOSE ALL TREE ITEMS")
                );
        result.setIcon(ImageUtils.getIcon("CollapseTree24"));

        return result;
    }

    private JMenuItem createCompletionStatusItem(Element element, Point point, String text, String toolTip) {
        // The copy keeps the offsets below from changing the stored point.
        Point location = new Point(point.x, point.y);
        location.x += MainWindow.getMainFrame().getX();
        location.y += MainWindow.getMainFrame().getY();
        // The point is shifted by the main frame's position and then raised 30 pixels. For
        // example, point (100, 200) with the frame at (50, 40) gives (150, 210).
        location.y -= 30;

        JMenuItem result
                = ComponentFactory.createMenuItem(
                        new CompletionAction(element, location),
                        text,
                        toolTip
                );

        result.setIcon(ImageUtils.getIcon("CompletionStatus24"));
        
        return result;
    }

    /**
     * @return the point
     */
    protected Point getPoint() {
        return point;
    }
}
