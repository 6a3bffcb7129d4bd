/*
 * Models a story character on top of its XML element. setElement reads the name parts,
 * relationships, description, id, birth and death dates, gender, icon settings and personality
 * from the element, and most setters write straight back into it, while fields such as gender,
 * backgroundIndex and iconSource hold cached copies. Names and relationships are handed to a
 * CharacterName and a CharacterRelationships that read the same element. Icons come either from a
 * picture file in the project folder, loaded at a given size and kept in a cache shared by all
 * characters, or from a built-in icon picked by gender and background colour and tinted when an
 * identifying colour is present.
 */
package app.characters;

import file.FileUtils;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import language.Utils;

import logging.Logger;

import org.openide.util.Exceptions;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

import text.TextUtils;

import utils.Args;

import xmlutils.XmlUtils;

import app.character.BackgroundColor;
import app.character.CharacterName;
import app.character.CharacterType;
import app.character.Gender;
import personality.PersonalityDescriber;
import app.model2.CharacterRelationships;
import app.model2.FamilyRelationship;
import app.model2.FamilyRelationshipSet;
import app.model2.OtherRelationshipSet;
import app.model2.PersonalRelationshipSet;
import app.model2.Relationship;
import app.export.fonts.ComponentFactory;
import graphics.icon.ColorizedIcon;
import graphics.icon.IconColorizer;
import app.settings3.SettingKey;
import app.ui.ImageUtils;
import app.xml.NodeName;
import date.StoryDate;
import picture.cache.ImageManager;

/**
 * Characters sort by display name, ignoring case, through compareTo.
 */
public class Character extends ac.item.Item implements Item, Comparable {

    private final static Color highlightColor = Color.YELLOW;

    private Gender gender = null;
    private CharacterRelationships relationships;
    private StoryDate dateOfBirth = null;
    private StoryDate dateOfDeath = null;
    private Personality personality = null;
    /**
     * Stays -1 until initIcon reads the stored index; setBackgroundIndex keeps this field and the
     * icon element in step.
     */
    private int backgroundIndex = -1;
    /**
     * getIconSource can drop this back to 0 in memory without touching the XML, so the stored
     * source may still read 1.
     */
    private int iconSource = 0;  // 0 = default image, 1 = file
    private CharacterName details;
    /**
     * Static, so every Character shares one cache. The key is the picture path followed by the
     * size, so "hero.png" at size 48 becomes "hero.png48". The shown code never removes entries.
     */
    private static HashMap iconCache = new HashMap();
    /**
     * Each character has its own resolver, used by getFileIcon to find the picture file and any
     * smaller version of it.
     */
    ImageManager fileNameResolver = new ImageManager();

    public static Color getHighlightColor() {
        return Character.highlightColor;
    }

    public Character(Element inElement) {
        initSubObjects(inElement);
    }

    /**
     * details and relationships must exist before setElement, because setElement loads both from
     * the element right away.
     */
    private void initSubObjects(Element inElement) {
        details = new CharacterName();
        relationships = new CharacterRelationships();
        setElement(inElement);
    }

    @Override
    public String getTitle() {
        return details.getTitle();
    }

    public boolean hasRelationshipWith(String aWhoWith, String aDescription) {
        return relationships.hasRelationship(aWhoWith, aDescription);
    }

    @Override
    public void setTitle(String inTitle) {
        details.setTitle(inTitle);
    }

    public String getUsualName() {
        return details.getUsualName();
    }

    public void setUsualName(String inUsualName) {
        details.setUsualName(inUsualName);
    }

    public String getFirstName() {
        return details.getFirstName();
    }

    public void setFirstName(String inFirstName) {
        details.setFirstName(inFirstName);
    }

    public String getLastName() {
        return details.getLastName();
    }

    public void setLastName(String inLastName) {
        details.setLastName(inLastName);
    }

    public String getMiddleName() {
        return details.getMiddleName();
    }

    public void setMiddleName(String inMiddleName) {
        details.setMiddleName(inMiddleName);
    }

    /**
     * The element is assigned first because every step after it reads this.element. Calling this
     * again rebinds the character to a new element and reloads all cached values from it.
     */
    public void setElement(Element inElement) {
        this.element = inElement;
        details.load(this.element);
        relationships.setElement(this.element);
        setDescription(
                XmlUtils.getChildText(
                        this.element, NodeName.description.getNodeName()));
        assignIdFrom(inElement);
        initDates();
        initGender();
        initIcon();
        initPersonality();
    }

    /**
     * createElementIfMissing may return an existing child, and DOM appendChild then moves it to
     * the end, so the personality element ends up as the last child and traits as the last child
     * of personality.
     */
    private void initPersonality() throws DOMException {
        Element personalityElement
                = XmlUtils.createElementIfMissing(
                        element, NodeName.personality.getNodeName());
        element.appendChild(personalityElement);
        Element traits
                = XmlUtils.createElementIfMissing(personalityElement,
                        NodeName.traits.getNodeName());
        personalityElement.appendChild(traits);
        this.setPersonality(new Personality(personalityElement));
    }

    /**
     * The background index and source are read from the icon child, but the file name is read from
     * the character element itself, which is where setPictureFileName writes it. Setting each
     * value writes it back, and the icon element is then moved to the end of the character.
     */
    private void initIcon() throws DOMException {
        Element icon = XmlUtils.createElementIfMissing(element, NodeName.icon.getNodeName());
        setBackgroundIndex(XmlUtils.getInt(icon, NodeName.backgroundIndex.getNodeName()));
        setPictureFileName(XmlUtils.getText(element, NodeName.fileName.getNodeName()));
        // 0 = default, 1 = file
        this.setIconSource(XmlUtils.getInt(icon, NodeName.source.getNodeName()));
        element.appendChild(icon);
    }

    /**
     * The stored integer code is turned into a Gender by Gender.fromCode.
     */
    private void initGender() {
        int code = XmlUtils.getInt(element, NodeName.gender.getNodeName());
        this.gender = Gender.fromCode(code);
    }

    /**
     * Both dates wrap child elements that are created when missing, so after setElement neither
     * getter returns null.
     */
    private void initDates() throws DOMException {
        // Date of Birth
        dateOfBirth
                = new StoryDate(
                        XmlUtils.createElementIfMissing(element,
                                NodeName.dobDate.getNodeName()));
        // Date of Death
        dateOfDeath
                = new StoryDate(
                        XmlUtils.createElementIfMissing(element,
                                NodeName.dodDate.getNodeName()));
    }

    /**
     * Picks one of three forms by which date texts are non-empty. With both, the result is the
     * pronoun, the translated "WAS BORN" phrase, the birth date, "AND DIED" and the death date,
     * with a full stop and its first letter upper-cased. With only one date, only that clause is
     * used, and with neither the result is an empty string.
     */
    public String getBirthDeathSentence() {

        String birthDeath = "";
        String dateOfBirthText = getDateOfBirth().toString();
        String dateOfDeathText = getDateOfDeath().toString();

        if (dateOfBirthText.length() > 0
                && dateOfDeathText.length() > 0) {
            birthDeath
                    = TextUtils.upperCaseStart(
                            getPronoun() + " " + Utils.translate("WAS BORN")
                            + " " + dateOfBirthText
                            + " " + Utils.translate("AND DIED")
                            + " " + dateOfDeathText + ".");
        } else if (dateOfBirthText.length() > 0) {
            birthDeath
                    = TextUtils.upperCaseStart(
                            getPronoun() + " " + Utils.translate("WAS BORN")
                            + " " + dateOfBirthText + ".");
        } else if (dateOfDeathText.length() > 0) {
            birthDeath
                    = TextUtils.upperCaseStart(
                            getPronoun() + " " + Utils.translate("DIED")
                            + " " + dateOfDeathText + ".");
        }

        return birthDeath.trim();
    }

    public FamilyRelationshipSet getFamilyRelationships() {
        return relationships.getFamilyRelationships();
    }

    public OtherRelationshipSet getOtherRelationships() {
        return relationships.getOtherRelationships();
    }

    public PersonalRelationshipSet getPersonalRelationships() {
        return relationships.getPersonalRelationships();
    }

    public Gender getGender() {
        return gender;
    }

    /**
     * inGender must not be null, because its code is written to the gender child right away.
     */
    public void setGender(Gender inGender) {
        this.gender = inGender;
        XmlUtils.setInt(element, NodeName.gender.getNodeName(),
                inGender.getCode());
    }

    public int getBackgroundIndex() {
        return backgroundIndex;
    }

    /**
     * Null is rejected by Args.checkArgument before anything is written.
     */
    public void setPictureFileName(String inPictureFile) {
        Args.checkArgument(inPictureFile, "Trying to set picture name to null");
        XmlUtils.setText(element, NodeName.fileName.getNodeName(), inPictureFile);
    }

    /**
     * inSize is a number as text or empty. For a file icon an empty size means the ICON_SIZE
     * setting, and any other non-numeric text makes parseInt throw. For a default icon the text is
     * appended to the icon name. Only default icons are tinted, and only when an identifying
     * colour child exists. Example: source 1, inSize "" and ICON_SIZE 32 give getFileIcon(32).
     */
    public Icon getIcon(String inSize) {
        Icon icon;
        if (getIconSource() == 1) {
            // Read from picture file
            int size = 0;
            if (inSize.isEmpty()){
                // use setting default size
                size = SettingKey.ICON_SIZE.getInt();
            } else {
                size = Integer.parseInt(inSize);
            }
            icon = getFileIcon(size);
        } else {
            icon = getDefaultIcon(inSize);
        }

        if (getIconSource() == 0 && hasIdentifyingColor()) {
            IconColorizer colorizer = new IconColorizer();
            icon = colorizer.colorize(icon, this.getIdentifyingColor());
        }
    return icon;
    }

    /**
     * Only checks that an identifyingColor child exists, not what colour it holds.
     */
    public boolean hasIdentifyingColor() {
        Element e = XmlUtils.getFirstChild(this.element,
                NodeName.identifyingColor.getNodeName());
        return e != null;
    }

    /**
     * Returns a "Question" icon of the size when the current project path does not exist. It
     * returns null when the resolved picture file is missing, the path is a directory, the file is
     * not valid, loading fails or the image comes back null. The existence test uses the path from
     * the resolver, while later checks and loading use the file name or its small version.
     */
    public Icon getFileIcon(int size) {
        Icon fileIcon = null;
        String file = getFileName();
        String projectName = SettingKey.CURRENT_PROJECT.getString();
        if (!FileUtils.exists(projectName)) {
            Logger.logMessage("Set project name before getting file icon");
            return ImageUtils.getIcon("Question" + size);
        }
        if (FileUtils.exists(fileNameResolver.getPictureFile(file))) {
            if (fileNameResolver.hasSmallVersion(file)) {
                file = fileNameResolver.getSmallVersion(file);
            }
            if (FileUtils.isDirectory(file)) {
                return null;
            } else if (FileUtils.validFile(file)) {
                try {
                    // Cached icons are reused per file and size, so asking for the same picture at
                    // 48 and at 64 loads it twice.
                    if (iconCache.containsKey(file + size)) {
                        fileIcon = (Icon) iconCache.get(file + size);
                    } else {
                        BufferedImage image = ImageUtils.loadResizedImage(file, size, size);
                        // A null image is not cached, so the next call tries to load it again.
                        if (image != null) {
                            fileIcon = new ImageIcon(image);
                            iconCache.put(file + size, fileIcon);
                        }
                    }
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            } else {
                Logger.logMessage("Cannot create icon from '" + file + "'");
            }
        }
        return fileIcon;
    }

    /**
     * Builds a resource key from the gender name, "Square", the background colour name and the
     * size text. Example: gender name G, colour name C and size "32" give "GSquareC32".
     */
    public Icon getDefaultIcon(String inSize) {
        String iconType = getGender().getName() + "Square";
        BackgroundColor backgroundColor
                = BackgroundColor.fromIndex(getBackgroundIndex());
        iconType += backgroundColor.getName();
        iconType += inSize;
        return ComponentFactory.getIcon(iconType);
    }

    /**
     * The setting is turned into text so that default icons get the numeric size suffix as well.
     */
    public Icon getDefaultSizedIcon() {
        return getIcon("" + SettingKey.ICON_SIZE.getInt());
    }

    public String getNameOrEmpty() {
        return details.getDisplayName("?");
    }

    /**
     * If the name with a "?" default still comes back empty, it tries the first, usual and last
     * names in that order, and trims the result.
     */
    public String getDisplayName() {
        String returnMe = getNameOrEmpty();
        if (returnMe.isEmpty()) {
            returnMe = getFirstName();
        }
        if (returnMe.isEmpty()) {
            returnMe = getUsualName();
        }
        if (returnMe.isEmpty()) {
            returnMe = getLastName();
        }
        return returnMe.trim();
    }

    public String getDisplayName(String inDefaultName) {
        return details.getDisplayName(inDefaultName);
    }

    /**
     * The display name, or an empty string when the character has no name.
     */
    public String getName() {
        return getDisplayName("");
    }

    /**
     * Same result as getNameOr; both pass the default straight to the name details.
     */
    public String getName(String inDefaultName) {
        return getDisplayName(inDefaultName);
    }

    public String getNameOr(String inDefaultName) {
        return getDisplayName(inDefaultName);
    }

    /**
     * Writes the index into the icon child, creating that child when it is missing.
     */
    public void setBackgroundIndex(int inIndex) {
        backgroundIndex = inIndex;
        Element iconElement
                = XmlUtils.createElementIfMissing(element, NodeName.icon.getNodeName());
        XmlUtils.setInt(iconElement, NodeName.backgroundIndex.getNodeName(),
                backgroundIndex);
    }

    public StoryDate getDateOfBirth() {
        return dateOfBirth;
    }

    public StoryDate getDateOfDeath() {
        return dateOfDeath;
    }

    // Falls back to the default image when the picture file
    // is not valid in the project folder
    public int getIconSource() {
        // The check builds the path by joining the project folder path and the file name, and it
        // runs on every call, so a picture that becomes invalid later still switches the source to
        // the default.
        if (iconSource == 1) {
            if (!FileUtils.validFile(SettingKey.getProjectFolderPath() + getFileName())) {
                iconSource = 0;
            }
        }
        return iconSource;
    }

    /**
     * Stored in the icon child next to the background index, where initIcon reads it back.
     */
    public void setIconSource(int inSource) {
        iconSource = inSource;
        Element iconElement
                = XmlUtils.createElementIfMissing(element, NodeName.icon.getNodeName());
        XmlUtils.setInt(iconElement, NodeName.source.getNodeName(),
                iconSource);
    }

    @Override
    public String getTypeName() {
        return NodeName.character.getNodeName();
    }

    @Override
    public String getListXmlName() {
        return NodeName.character.getNodeName();
    }

    @Override
    public String getBlankLabel() {
        return "";
    }

    /**
     * True when any text field is non-blank, either date has a non-blank format, or the gender is
     * not Unknown. hasContent checks only the text fields.
     */
    public boolean isEdited() {
        boolean edited = false;

        if (getTitle().trim().length() > 0) {
            edited = true;
        } else if (getDescription().trim().length() > 0) {
            edited = true;
        } else if (getFirstName().trim().length() > 0) {
            edited = true;
        } else if (getMiddleName().trim().length() > 0) {
            edited = true;
        } else if (getLastName().trim().length() > 0) {
            edited = true;
        } else if (getUsualName().trim().length() > 0) {
            edited = true;
        } else if (getDateOfBirth().getFormat().trim().length() > 0) {
            edited = true;
        } else if (getDateOfDeath().getFormat().trim().length() > 0) {
            edited = true;
        } else if (!getGender().equals(Gender.Unknown)) {
            edited = true;
        }

        return edited;
    }

    public int countRelationships() {
        return relationships.countRelationships();
    }

    public List<Relationship> getAllRelationships() {
        return relationships.getAllRelationships();
    }

    public List<Relationship> getAllNonEmptyRelationships() {
        return relationships.getAllNonEmptyRelationships();
    }

    public void addRelationship(Relationship model) {
        relationships.addRelationship(model);
    }

    public Element createPersonalRelationship() {
        return relationships.createPersonalRelationship();
    }

    public Element createFamilyRelationship() {
        return relationships.createFamilyRelationship();
    }

    public Element createOtherRelationship() {
        return relationships.createOtherRelationship();
    }

    public void addPersonalRelationshipFromElement(Element element) {
        relationships.addPersonalRelationshipFromElement(element);
    }

    public void addFamilyRelationship(FamilyRelationship element) {
        relationships.addFamilyRelationship(element);
    }

    public void addFamilyRelationshipFromElement(Element element) {
        relationships.addFamilyRelationshipFromElement(element);
    }

    public void addOtherRelationshipFromElement(Element element) {
        relationships.addOtherRelationshipFromElement(element);
    }

    public Personality getPersonality() {
        return personality;
    }

    public void setPersonality(Personality personality) {
        this.personality = personality;
    }

    public String getFullName() {
        return details.getFullName();
    }

    public String getPronoun() {
        return this.getGender().getPronoun();
    }

    /**
     * Ignores dates and gender, so a character with only a birth date has no content here but
     * still counts as edited.
     */
    public boolean hasContent() {
        boolean result = false;
        if (getTitle().trim().length() > 0) {
            result = true;
        } else if (getDescription().trim().length() > 0) {
            result = true;
        } else if (getFirstName().trim().length() > 0) {
            result = true;
        } else if (getMiddleName().trim().length() > 0) {
            result = true;
        } else if (getLastName().trim().length() > 0) {
            result = true;
        } else if (getUsualName().trim().length() > 0) {
            result = true;
        }
        return result;
    }

    public String getPossessivePronoun() {
        return getGender().getPossessivePronoun();
    }

    @Override
    public String toString() {
        return getNameOrEmpty();
    }

    /**
     * The stored type text is turned into a number by CharacterType.ratingForKey.
     */
    public int getType() {
        String typeKey = XmlUtils.getText(element,
                NodeName.type.getNodeName());
        return CharacterType.ratingForKey(typeKey);
    }

    /**
     * Describes the personality element using twelve traits, trims trailing line feeds, adds a
     * blank line, then appends the extra traits. The personality element is created if it is
     * missing.
     */
    public String getPersonalityText() {
        int numberTraits = 12;
        PersonalityDescriber describer
                = new PersonalityDescriber(numberTraits);

        describer.setName(getUsualName());
        describer.setGender(this.getGender());
        String result = describer.describe(
                XmlUtils.createElementIfMissing(element,
                        NodeName.personality.getNodeName()));

        result = TextUtils.removeTrailingLineFeeds(result) +
                TextUtils.NEW_LINE + TextUtils.NEW_LINE +
                describer.describeExtraTraits(
                        XmlUtils.createElementIfMissing(element,
                                NodeName.personality.getNodeName()));
        return result;
    }

    /**
     * Removes only the first characterColor child and does nothing when none is present. This node
     * name is not the identifyingColor used for icons.
     */
    public void removeCharacterColor() {
        Element colorNode = XmlUtils.getFirstChild(element,
                NodeName.characterColor.getNodeName());
        // Remove old color node
        if ( colorNode != null ) {
            element.removeChild(colorNode);
        }
    }

    /**
     * Return an image from the Character.Icon, resized to size passed.
     */
    public Image getIconImage(String inSize) {
        // Stays null when the icon is null or is neither an ImageIcon nor a ColorizedIcon.
        Image result = null;
        Icon icon = getIcon(inSize);
        if (icon instanceof ImageIcon) {
            result = ((ImageIcon) icon).getImage();
        } else if (icon instanceof ColorizedIcon) {
            result = ((ColorizedIcon) icon).getImageIcon().getImage();
        }
        return result;
    }

    /**
     * A position counts only when both xpos and ypos are at least 0. Missing values read as -1, so
     * an unset character has no position.
     */
    public boolean hasPosition() {
        int x = XmlUtils.getInt(getElement(), "xpos", -1);
        int y = XmlUtils.getInt(getElement(), "ypos", -1);
        return x >= 0 && y >= 0;
    }

    public int getXPos() {
        return XmlUtils.getInt(getElement(), "xpos", -1);
    }

    public int getYPos() {
        return XmlUtils.getInt(getElement(), "ypos", -1);
    }

    public void setXPos(int pos) {
        XmlUtils.setInt(getElement(), "xpos", pos);
    }

    public void setYPos(int pos) {
        XmlUtils.setInt(getElement(), "ypos", pos);
    }

    public boolean showsRelationships() {
        // A missing flag reads as false.
        return XmlUtils.getBooleanValue(getElement(),
                "show_relationships", false);
    }
    
    public void setShowRelationships(boolean visible) {
        XmlUtils.setBoolean(getElement(),
                "show_relationships", visible);
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when o is not a Character.
        Character comp = (Character) o;
        return this.getDisplayName().compareToIgnoreCase(comp.getDisplayName());
    }

}
