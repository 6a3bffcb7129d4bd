/*
 * Renders a story link as a small icon label embedded in the editor text. The constructor reads
 * the target element's id, builds a tag-and-id markup string, picks an icon by element type and
 * attaches a balloon tooltip summarizing the target. Clicking opens a LinkPopupMenu bound to the
 * same document and element, and LinkActionBase finds a button again by comparing its link id.
 */
package app.editor.links;

import app.characters.Chapter;
import app.characters.Character;
import app.characters.Event;
import app.characters.Idea;
import app.characters.Location;
import app.characters.NoteItem;
import app.characters.Reference;
import app.characters.Scene;
import app.characters.StoryProp;
import app.document.element.SectionType;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import app.tree.StoryTreeRenderer;
import app.ui.ImageUtils;
import app.xml.NodeName;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.utils.ToolTipUtils;

import org.w3c.dom.Element;

import utils.RandomUtils;

import xmlutils.XmlUtils;

public class LinkButton extends JLabel {
    private DefaultStyledDocument styledDocument;
    private Element element;
    private final long randomId;
    private final long linkId;
    /**
     * Built as the upper-cased tag wrapping the id, e.g. a scene element with id 42 gives
     * <SCENE>42</SCENE>.
     */
    private final String linkMarkup;

    long getLinkId() {
        return linkId;
    }

    Element getLinkElement() {
        return getElement();
    }

    private String getTagName() {
        // Uses Locale.ENGLISH so the upper-casing does not change with the user's locale, as it
        // would for the letter i in Turkish.
        return getElement().getNodeName().toUpperCase(Locale.ENGLISH);
    }

    public String getLinkMarkup() { return linkMarkup; }

    public LinkButton(Element element, DefaultStyledDocument styledDocument) {
        assert styledDocument != null;

        randomId = RandomUtils.nextPositiveLong();
        this.styledDocument = styledDocument;

        String linkTo = "Link To";

        this.element = element;

        linkId = XmlUtils.getLong(this.element, NodeName.id.getNodeName());
        linkMarkup = "<" + getTagName() + ">" + linkId + "</" + getTagName() + ">";

        // The icon name is the element's type name from the tree renderer with 16 appended.
        setIcon(ImageUtils.loadIcon(StoryTreeRenderer.getElementTypeName(element) + "16"));

        updateTooltip(element, linkTo);
        setText(" ");
        // Sized exactly to the icon, so the label takes no more room in the text line than the
        // icon itself.
        setPreferredSize(new Dimension(getIcon().getIconWidth(), getIcon().getIconHeight()));
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setAlignmentY(Float.valueOf(3));
        setCursor(new Cursor(Cursor.HAND_CURSOR));

        // Dynamic menu (just shown when clicked)
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                LinkButton button = (LinkButton) e.getSource();
                // A new menu is built on every click, bound to this button's document and element.
                // It opens to the right of the click point by the button's width.
                LinkPopupMenu buttonLinkMenu = new LinkPopupMenu(styledDocument, button.getLinkElement());
                buttonLinkMenu.show(button,e.getX() + button.getWidth(), e.getY());
            }
        });

    }

    private void updateTooltip(Element element, String linkTo) {
        // Lower-cases the tag and compares it with each section type's node name. Each known type
        // is wrapped in its model class to get a title and description, and any other tag yields
        // the title "Link To?" with empty text.
        String nodeName = element.getNodeName().toLowerCase(Locale.ENGLISH);
        String title;
        String text;

        if (nodeName.equals(SectionType.chapter.getNodeName())) {
            Chapter chapter = new Chapter(element);
            title = linkTo + " '" + chapter.getTitle() + "'";
            text = chapter.getDescription();
        } else if (nodeName.equals(SectionType.scene.getNodeName())) {
            Scene scene = new Scene(element);
            title = linkTo + " '" + scene.getTitle() + "'";
            text = scene.getDescription();
        } else if (nodeName.equals(SectionType.character.getNodeName())) {
            Character character = new Character(element);
            title = linkTo + " '" + character.getName("") + "'";
            text = character.getDescription();
        } else if (nodeName.equals(SectionType.event.getNodeName())) {
            Event event = new Event(element);
            title = linkTo + " '" + event.getTitle() + "'";
            // Events show both date sentence and description, on separate lines.
            text = event.getDateSentence() + "\n" + event.getDescription();
        } else if (nodeName.equals(SectionType.location.getNodeName())) {
            Location item = new Location(element);
            title = linkTo + " '" + item.getTitle() + "'";
            text = item.getDescription();
        } else if (nodeName.equals(SectionType.idea.getNodeName())) {
            Idea item = new Idea(element);
            title = linkTo + " '" + item.getTitle() + "'";
            text = item.getDescription();
        } else if (nodeName.equals(SectionType.note.getNodeName())) {
            NoteItem item = new NoteItem(element);
            title = linkTo + " '" + item.getTitle() + "'";
            text = item.getDescription();
        } else if (nodeName.equals(SectionType.prop.getNodeName())) {
            StoryProp item = new StoryProp(element);
            title = linkTo + " '" + item.getTitle() + "'";
            text = item.getDescription();
        } else if (nodeName.equals(SectionType.reference.getNodeName())) {
            Reference item = new Reference(element);
            title = linkTo + " '" + item.getTitle() + "'";
            // References use their string form as the tooltip body rather than a description.
            text = item.toString();
        } else {
            title = linkTo + "?";
            text = "";
        }

        showTooltip(this, title, text);
    }

    /**
     * Create a balloon tooltip for the component
     */
    private void showTooltip(JComponent component, String title, String aText) {
        // Nothing is attached when tooltip popups are turned off in the settings.
        if (SettingKey.TOOLTIP_POPUPS.getBoolean()) {
            String text = wrapText(aText);
            // The body is wrapped first, then its line breaks become HTML breaks inside the label.
            BalloonTip tip = new BalloonTip(component,
                    new JLabel("<HTML>"
                            + "<img src=\"file:Application16.png\">"
                            + title + "<br />"
                            + "<br />"
                            + text.replace("\n", "<br />")
                            + "</HTML>"),
                    ComponentFactory.createBalloonStyle(),
                    false);
            // Converts the balloon into one that appears on hover instead of staying visible.
            ToolTipUtils.balloonToToolTip(tip, 700, Integer.MAX_VALUE);
            tip.setLocation(component.getLocation());
        }
    }

    /**
     * Splits on newline, space, tab and hyphen, drops those characters, and rejoins the tokens
     * with single spaces. A line is flushed once its length, including the trailing space, passes
     * 40 characters. At most 120 tokens are used, and "..." on a new line marks text that was cut
     * off. For example, "a-b" becomes "a b ".
     */
    private String wrapText(String aText) {
        StringBuilder sb = new StringBuilder();
        StringTokenizer st = new StringTokenizer(aText, "\n \t-");
        StringBuilder line = new StringBuilder();
        int count;
        for (count = 0; st.hasMoreTokens() && count < 120; count++) {
            line.append(st.nextToken()).append(" ");
            if (line.toString().length() > 40) {
                sb.append(line).append("\n");
                line = new StringBuilder();
            }
        }
        // Deal with leftovers
        if (line.length() > 0) {
            sb.append(line);
        }
        // Indicate that there might be more
        if (st.hasMoreTokens()) {
            sb.append("\n...");
        }
        return sb.toString();
    }

    protected Element getElement() {
        return element;
    }
}
