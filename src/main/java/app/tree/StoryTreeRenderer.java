/*
 * Supplies the tree with a label, icon, tooltip and visibility for each DOM element of a story
 * document, through the NodeManager methods. Labels come from fixed section texts or from title
 * children, with optional chapter and scene numbers. Icons are picked by a type name from
 * getElementTypeName, tinted with the element's identifying colour when it has one, and paragraphs
 * may gain a completion badge. Visibility per tag name is read from settings once into a static
 * cache shared by every instance, and resetVisibilityCache must be called after those settings
 * change or the old values stay in force.
 */
package app.tree;

import app.characters.Chapter;
import app.characters.Character;
import app.characters.Scene;
import app.character.Gender;
import app.document.element.SectionLabels;
import app.document.element.SectionType;
import app.settings3.ElementTypes;
import app.settings3.SettingKey;
import app.text.MarkupText;
import app.ui.ImageUtils;
import app.xml.NodeName;

import features.FeatureFlags;

import graphics.icon.IconColorizer;

import utils.CharacterNames;
import utils.StoryXml;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class StoryTreeRenderer implements NodeManager {

    /**
     * Tag name of the document root. getElementTitle always labels this node Project, and
     * isVisible always shows it.
     */
    private static final String storyNodeName = NodeName.story.getNodeName();

    /**
     * With the tree icon setting off, every element maps to Blank16 instead of its type name, and
     * loading and colouring then work on that blank image.
     */
    private String getIconName(Element element) {
        return isShowIcons()? getElementTypeName(element) : "Blank16";
    }

    private boolean isShowIcons() {
        return SettingKey.TREE_SHOW_ICONS.getBoolean();
    }

    /**
     * Labels a submission by its sentTo text, falling back to the element title when sentTo is
     * missing or blank.
     */
    private String getSubmissionName(Element element) {
        String name = XmlUtils.getChildText(element, "sentTo");
        if (name == null || name.trim().isEmpty()) {
            name = getElementTitle(element);
        }
        else {
            name = MarkupText.stripHtmlTags(name);
            // Order matters: a CR LF pair becomes one space before any LF CR pair becomes a comma
            // and space, and only then do lone LF or CR become spaces. For example, Editor CR LF
            // Magazine becomes Editor Magazine.
            name = name.replace("\r\n", " ");
            name = name.replace("\n\r", ", ");
            name = name.replace("\n", " ");
            name = name.replace("\r", " ");
            name = MarkupText.stripMarkup(name.trim());
            // The label is cut after markup is stripped, so at most 40 visible characters remain.
            if (name.length() > 40) {
                name = name.substring(0, 40);
            }
        }
        return name;
    }

    /**
     * Reads the title child, and uses the tag name when there is no title child. The story root is
     * always called Project, whatever its title. A whitespace-only title becomes empty, and a null
     * element gives an empty string.
     */
    public static String getElementTitle(Element element) {
        String text = "";
        if (element != null) {
            text = XmlUtils.getChildText(element, NodeName.title.getNodeName());
            if (text == null) {
                text = element.getNodeName();
            }
            if (element.getTagName().equals(storyNodeName)) {
                text = "Project";
            }
            else if (text.trim().isEmpty()) {
                text = "";
            }
        }

        return text;
    }

    @Override
    public String getLabel(Element element) {
        String text;
        // Branches on the tag name. Section containers get fixed texts from SectionLabels, a
        // character gets a built name, a submission gets its recipient, scenes and chapters get
        // their titles with optional numbers, and any other element gets its title. element must
        // not be null.
        String nodeName = element.getNodeName();
        if (nodeName.equals(NodeName.character.getNodeName())) {
            text = CharacterNames.buildName(element, getElementTitle(element));
        } else if (element.getNodeName().equals(NodeName.submission.getNodeName())) {
            text = getSubmissionName(element);
        } else if (element.getNodeName().equals(NodeName.characters.getNodeName())) {
            text = SectionLabels.getCapitalCharactersText();
        } else if (element.getNodeName().equals(NodeName.chapters.getNodeName())) {
            text = SectionLabels.getChaptersText();
        } else if (element.getNodeName().equals(NodeName.events.getNodeName())) {
            text = SectionLabels.getCapitalEventsText();
        } else if (element.getNodeName().equals(NodeName.scenes.getNodeName())) {
            text = SectionLabels.getScenesText();
        } else if (element.getNodeName().equals(NodeName.frontMatter.getNodeName())) {
            text = SectionLabels.getFrontMatterText();
        } else if (element.getNodeName().equals(NodeName.talneZa.getNodeName())) {
            text = SectionLabels.getTalneZaText();
        } else if (element.getNodeName().equals(NodeName.scene.getNodeName())) {
            text = XmlUtils.getText(element, NodeName.title.getNodeName());
            if (text.trim().isEmpty()) {
                text = "";
            }
            if (SettingKey.TREE_SHOW_SCENE_NUMBERS.getBoolean()) {
                // Java evaluates this left to right, so the index and 1 are added as numbers
                // before the string is joined. An index of 2 with the title Storm reads 3: Storm,
                // not 21: Storm. The number is added even to an empty title.
                text = new Scene(element).getIndex() + 1 + ": " + text;
            }
        } else if (element.getNodeName().equals(NodeName.chapter.getNodeName())) {
            text = XmlUtils.getText(element, NodeName.title.getNodeName());
            if (text.trim().isEmpty()) {
                text = "";
            }
            if (SettingKey.TREE_SHOW_CHAPTER_NUMBERS.getBoolean()) {
                text = new Chapter(element).getIndex() + 1 + ": " + text;
            }
        } else if (element.getNodeName().equals(NodeName.locations.getNodeName())) {
            text = SectionLabels.getCapitalLocationsText();
        } else if (element.getNodeName().equals(NodeName.notes.getNodeName())) {
            text = SectionLabels.getCapitalNotesText();
        } else if (element.getNodeName().equals(NodeName.props.getNodeName())) {
            text = SectionLabels.getCapitalPropsText();
        } else if (element.getNodeName().equals(NodeName.ideas.getNodeName())) {
            text = SectionLabels.getCapitalIdeasText();
        } else if (element.getNodeName().equals(NodeName.references.getNodeName())) {
            text = SectionLabels.getCapitalReferencesText();
        } else if (element.getNodeName().equals(NodeName.submissions.getNodeName())) {
            text = SectionLabels.getCapitalSubmissionsText();
        }
        else if (element.getNodeName().equals(NodeName.summary.getNodeName())) {
            // The parent's full label, found by calling getLabel on the parent and including any
            // chapter number, follows the summary text after a space. The parent node must be an
            // Element.
            text = SectionLabels.getCapitalSummaryText() + " " + getLabel((Element) element.getParentNode());
        }
        else {
            text = getElementTitle(element);
        }
        // Any label that is still blank, such as an untitled scene with numbering off, is shown as
        // a question mark so that the row is never empty.
        if (text.trim().isEmpty()) {
            text = "?";
        }
        return text;
    }

    /**
     * Find the name of the icon for this node.
     * @param element XML Node to get icon for.
     * @return icon name of node.
     */
    public static String getElementTypeName(Element element) {
        String name;
        if (element.getNodeName().equals(storyNodeName)) {
            name = "Story";
        }
        else if (element.getNodeName().equals(SectionType.overview.getElementName())) {
            name = "Overview";
        }
        else if (element.getNodeName().equals(SectionType.frontMatter.getElementName())) {
            name = "FrontMatters";
        }
        else if (element.getNodeName().equals( SectionType.matterItem.getElementName())) {
            // A matter item's icon depends on its container: front matter gives FrontMatter, the
            // talneZa section gives TalneZa, and a missing or other parent gives Unknown.
            if (element.getParentNode() != null) {
                if (element.getParentNode().getNodeName().equals(SectionType.frontMatter.getElementName())) {
                    name = "FrontMatter";
                }
                else if (element.getParentNode().getNodeName().equals(SectionType.talneZa.getElementName())) {
                    name = "TalneZa";
                }
                else {
                    name = "Unknown";
                }
            }
            else {
                name = "Unknown";
            }
        }
        else if (element.getNodeName().equals(SectionType.chapters.getElementName())) {
            name = "Chapters";
        }
        else if (element.getNodeName().equals(SectionType.talneZa.getElementName())) {
            name = "BackMatters";
        }
        else if (element.getNodeName().equals(SectionType.chapter.getElementName())) {
            name = "Chapter";
        }
        else if (element.getNodeName().equals( SectionType.scenes.getElementName())) {
            name = "Scenes";
        }
        else if (element.getNodeName().equals(SectionType.scene.getElementName())) {
            name = "Scene";
        }
        else if (element.getNodeName().equals(SectionType.events.getElementName())) {
            name = "Events";
        }
        else if (element.getNodeName().equals(SectionType.event.getElementName())) {
            name = "Event";
        }
        else if (element.getNodeName().equals(SectionType.characters.getElementName())) {
            name = "Characters";
        }
        else if (element.getNodeName().equals(SectionType.character.getElementName())) {
            // The gender is stored as an int code and compared with each Gender code. A value
            // matching none of the three codes maps to CharacterUnknown.
            int gender = XmlUtils.getInt(element, NodeName.gender.getNodeName());
            if (gender == Gender.Male.getCode()) {
                name = "CharacterMale";
            }
            else if (gender == Gender.Female.getCode()) {
                name = "CharacterFemale";
            }
            else if (gender == Gender.Neuter.getCode()) {
                name = "CharacterNeuter";
            }
            else {
                name = "CharacterUnknown";
            }
        }
        else if (element.getNodeName().equals( SectionType.ideas.getElementName())) {
            name = "Ideas";
        }
        else if (element.getNodeName().equals(SectionType.idea.getElementName())) {
            name = "Idea";
        }
        else if (element.getNodeName().equals( SectionType.locations.getElementName())) {
            name = "Locations";
        }
        else if (element.getNodeName().equals(SectionType.location.getElementName())) {
            name = "Location";
        }
        else if (element.getNodeName().equals(SectionType.notes.getElementName())) {
            name = "Notes";
        }
        else if (element.getNodeName().equals( SectionType.note.getElementName())) {
            name = "Note";
        }
        else if (element.getNodeName().equals( SectionType.props.getElementName())) {
            name = "Props";
        }
        else if (element.getNodeName().equals(SectionType.prop.getElementName())) {
             name = "Prop";
        }
        else if (element.getNodeName().equals(SectionType.references.getElementName())) {
            name = "References";
        }
        else if (element.getNodeName().equals( SectionType.reference.getElementName())) {
            name = "Reference";
        }
        else if (element.getNodeName().equals(SectionType.submissions.getElementName())) {
            name = "Submissions";
        }
        else if (element.getNodeName().equals(SectionType.submission.getElementName())) {
            name = "Submission";
        }
        else {
           // Every tag not matched above gets the generic StoryElement name.
           name = "StoryElement";
        }

        return name;
    }

    @Override
    public Icon getIcon(Element element) {
        Icon icon;
        // Characters and text blocks have their own icon rules. Every other element loads the icon
        // named by getIconName, without colour.
        if (element.getNodeName().equals(SectionType.character.getElementName())) {
            icon = getCharacterIcon(element);
        }
        else if (ElementTypes.isTextBlock(element)) {
           icon = getItemIcon(element);
        }
        else {
            icon = getDefaultIcon(element);
        }
        return icon;
    }

    private Icon getDefaultIcon(Element element) {
        return ImageUtils.loadIcon(getIconName(element));
    }

    public Color getIdentifyingColor(Element element)  {
        // The icon methods treat a null result as meaning the element has no colour and should not
        // be tinted.
        return XmlUtils.getColor(element, NodeName.identifyingColor.getNodeName());
    }

    private int getCompletion(Element element) {
        // A missing completion value counts as 0 per cent.
        return XmlUtils.getInt(element, NodeName.completion.getNodeName(), 0);
    }

    @Override
    public boolean isVisible(Element element) {
        // A null element is hidden.
        if (element == null) {
           return false;
        }
        String nodeName = element.getNodeName();
        boolean visible;
        if (nodeName.equals(storyNodeName)) {
            // Can't suppress the Project node.
           visible = true;
        } else if (FeatureFlags.referencesEnabled() || !(StoryXml.isReference(element) || StoryXml.isReferences(element))) {
            // Reached when references are enabled, or when the element is neither a reference nor
            // the references section. With the flag off, those two kinds fall to the else branch
            // and are hidden whatever the visibility settings say.
            visible = isVisibleType(nodeName);
        } else {
            visible = false;
        }

        return visible;
    }

    /**
     * Maps tag names to Boolean visibility, where null means the map must be rebuilt from settings
     * on the next lookup. Because it is static, it is shared by every renderer, so a single reset
     * affects them all.
     */
    private static Map visibilityCache = null;

    /**
     * Call after any visibility setting changes; the next isVisibleType call then rebuilds the map
     * from the current settings.
     */
    public static void resetVisibilityCache() {
       visibilityCache = null;
    }

    /**
     * Builds the map lazily on first use. Tags that are absent from the map count as hidden;
     * isVisible deals with the story root before it reaches this method.
     */
    private boolean isVisibleType(String nodeName) {
        if (visibilityCache == null) {
           buildVisibilityCache();
        }
        boolean result = false;
        if (visibilityCache.containsKey(nodeName)) {
              result = (boolean) visibilityCache.get(nodeName);
        }
        return result;
    }

    /**
     * Each section tag and its item tag share one setting. For example, chapters and chapter both
     * follow VISIBLE_CHAPTERS, so hiding a section also hides its items. Setting values are copied
     * here once and are not read again until the next reset.
     */
    private void buildVisibilityCache() {
        visibilityCache = new HashMap();
        visibilityCache.put(NodeName.overviews.getNodeName(), SettingKey.VISIBLE_OVERVIEW.getBoolean());
        visibilityCache.put(NodeName.overview.getNodeName(), SettingKey.VISIBLE_OVERVIEW.getBoolean());
        visibilityCache.put(NodeName.talneZa.getNodeName(), SettingKey.VISIBLE_BACK_MATTER.getBoolean());
        visibilityCache.put(NodeName.frontMatter.getNodeName(), SettingKey.VISIBLE_FRONT_MATTER.getBoolean());
        visibilityCache.put(NodeName.matterItem.getNodeName(), SettingKey.VISIBLE_MATTER_ITEM.getBoolean());
        visibilityCache.put(NodeName.chapters.getNodeName(), SettingKey.VISIBLE_CHAPTERS.getBoolean());
        visibilityCache.put(NodeName.chapter.getNodeName(), SettingKey.VISIBLE_CHAPTERS.getBoolean());
        visibilityCache.put(NodeName.scenes.getNodeName(), SettingKey.VISIBLE_SCENES.getBoolean());
        visibilityCache.put(NodeName.scene.getNodeName(), SettingKey.VISIBLE_SCENES.getBoolean());
        visibilityCache.put(NodeName.characters.getNodeName(), SettingKey.VISIBLE_CHARACTERS.getBoolean());
        visibilityCache.put(NodeName.character.getNodeName(), SettingKey.VISIBLE_CHARACTERS.getBoolean());
        visibilityCache.put(NodeName.events.getNodeName(), SettingKey.VISIBLE_EVENTS.getBoolean());
        visibilityCache.put(NodeName.event.getNodeName(), SettingKey.VISIBLE_EVENTS.getBoolean());
        visibilityCache.put(NodeName.notes.getNodeName(), SettingKey.VISIBLE_NOTES.getBoolean());
        visibilityCache.put(NodeName.note.getNodeName(), SettingKey.VISIBLE_NOTES.getBoolean());
        visibilityCache.put(NodeName.props.getNodeName(), SettingKey.VISIBLE_PROPS.getBoolean());
        visibilityCache.put(NodeName.prop.getNodeName(), SettingKey.VISIBLE_PROPS.getBoolean());
        visibilityCache.put(NodeName.ideas.getNodeName(), SettingKey.VISIBLE_IDEAS.getBoolean());
        visibilityCache.put(NodeName.idea.getNodeName(), SettingKey.VISIBLE_IDEAS.getBoolean());
        visibilityCache.put(NodeName.locations.getNodeName(), SettingKey.VISIBLE_LOCATIONS.getBoolean());
        visibilityCache.put(NodeName.location.getNodeName(), SettingKey.VISIBLE_LOCATIONS.getBoolean());
        visibilityCache.put(NodeName.references.getNodeName(), SettingKey.VISIBLE_REFERENCES.getBoolean());
        visibilityCache.put(NodeName.reference.getNodeName(), SettingKey.VISIBLE_REFERENCES.getBoolean());
        visibilityCache.put(NodeName.submissions.getNodeName(), SettingKey.VISIBLE_SUBMISSIONS.getBoolean());
        visibilityCache.put(NodeName.submission.getNodeName(), SettingKey.VISIBLE_SUBMISSIONS.getBoolean());
    }

    /**
     * There are four cases. Without a colour, a character gets its default-sized icon, or Blank16
     * when icons are off. With a colour and icons on, it gets the character icon at the ICON_SIZE
     * setting, passed as a string. With a colour and icons off, getIconName yields Blank16, so
     * that blank image is tinted with the colour.
     */
    private Icon getCharacterIcon(Element element) {
        Color color = getIdentifyingColor(element);
        Icon result;

       if (color == null) {
           if (isShowIcons()) {
               Character character = new Character(element);
               result = character.getDefaultSizedIcon();
           }
           else {
               result = ImageUtils.getIcon("Blank16");
           }
        }
        else {
           if (isShowIcons()) {
               Character character = new Character(element);
               result = character.getIcon("" + SettingKey.ICON_SIZE.getInt());
           }
            else {
               result = loadColoredIcon(getIconName(element), color);
            }
        }
        return result;
    }

    /**
     * A text block uses the tinted type icon when it has an identifying colour, and the plain type
     * icon otherwise.
     */
    private Icon getItemIcon(Element element) {
        Icon result;
        if (getIdentifyingColor(element) != null) {
            result = loadColoredIcon(getIconName(element), getIdentifyingColor(element));
        }
        else {
            result = getDefaultIcon(element);
        }
        // Only paragraphs get the completion badge, and only while tree icons are shown.
        if (ElementTypes.isParagraph(element) && SettingKey.TREE_SHOW_ICONS.getBoolean()) {
            result = addCompletionBadge(result, getCompletion(element));
        }
        return result;
    }


    private static final Font percentFont = new Font("SansSerif", Font.PLAIN, 10);

    /**
     * Maps the percentage onto ten badge steps: 0 gives step 0, up to 5 gives 1, up to 10 gives 2,
     * up to 20 gives 3, up to 40 gives 4, up to 60 gives 5, up to 80 gives 6, up to 90 gives 7, up
     * to 99 gives 8, and 100 gives 9. For example, 45 per cent lands in step 5.
     */
    private Icon addCompletionBadge(Icon currentIcon, int percentage) {
        // With assertions disabled, out-of-range values still map to a step: negatives fall into
        // step 1, and anything above 100 falls into step 9.
        assert (percentage >= 0 && percentage <= 100);
        int index;
        if (percentage == 0) {
            index = 0;
        }
        else {
            if (percentage <= 5) {
                index = 1;
            }
            else {
                if (percentage <= 10) {
                    index = 2;
                }
                else {
                    if (percentage <= 20) {
                        index = 3;
                    }
                    else {
                        if (percentage <= 40) {
                            index = 4;
                        }
                        else {
                            if (percentage <= 60) {
                                index = 5;
                            }
                            else {
                                if (percentage <= 80) {
                                    index = 6;
                                }
                                else {
                                    if (percentage <= 90) {
                                        index = 7;
                                    }
                                    else {
                                        if (percentage <= 99) {
                                            index = 8;
                                        }
                                        else {
                                            index = 9;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Combines the image Step<index>Completion with the current icon along the X axis; for 45
        // per cent this loads Step5Completion.
        return new CompletionIcon(CompletionIcon.Axis.X_AXIS, 3, 1.0f, 1.0f, ImageUtils.getIcon("Step" + index + "Completion"), currentIcon);
    }

    /**
     * Looks the icon up on the system class path through resolveIconPath, falls back to Unknown16
     * when the named resource is missing, and hands an ImageIcon of it to IconColorizer with the
     * colour.
     */
    private Icon loadColoredIcon(String iconName, Color newColor) {

        URL url = ClassLoader.getSystemResource(ImageUtils.resolveIconPath(iconName));
        if (url == null) {
            // Fall back to the unknown icon.
            url = ClassLoader.getSystemResource(ImageUtils.resolveIconPath("Unknown16"));
        }
        return new IconColorizer().colorize(new ImageIcon(url), newColor);
    }

    public static Icon colorIcon(Icon icon, Color newColor) {
        return new IconColorizer().colorize(icon, newColor);
    }

    /**
     * The tooltip is the icon type name, such as CharacterFemale, and not the row's label text.
     */
    @Override
    public  String getToolTip(Element element) {
        return getElementTypeName(element);
    }

    /**
     * element must have an Element parent. Parents use the setting for their own tag, so a parent
     * whose tag has no cache entry, such as the story root, yields false. The summary test ignores
     * case, unlike the exact tag matches used elsewhere.
     */
    public boolean isParentVisible(Element element) {
        Element parent = (Element) element.getParentNode();
        boolean result;
        // Summaries follow the visibility of the chapters.
        if (parent.getNodeName().equalsIgnoreCase(NodeName.summary.getNodeName())) {
            result = isVisibleType(NodeName.chapters.getNodeName());
        }
        else {
            result = isVisibleType(parent.getNodeName());
        }
        return result;
    }
}
