/*
 * Loads a project XML file into a DOM root and gets it ready for the editor. loadProjectFile
 * parses the file, checks its major and minor version through ProjectVersions, and converts an old
 * layout by moving the flat WN-prefixed elements into section containers. If parsing yields no
 * root, it falls back to ProjectRepairer for the repairable file extensions. loadAndPrepare then
 * normalizes description anchors, adds and orders missing sections, and hands the root to
 * updateStoryDetails, which stores it in the shared ItemNode along with the file name and saved
 * checksum. The three relationship indexes loaded in the constructor are read only by
 * relationshipTypeOf, while old relationships are being converted.
 */
package app.project.loader;

import app.characters.Character;
import app.characters.ChecksumCalculator;
import app.characters.ElementLookup;
import app.characters.ItemNode;

import features.FeatureFlags;
import versions.ProjectVersions;

import app.character.BackgroundColor;
import family.relationships.FamilyRelationshipIndex;
import app.relationship.ui.OtherRelationshipIndex;
import app.story.relationships.PersonalRelationshipIndex;
import app.document.element.SectionType;
import app.events3.ElementEventPublisher;
import app.settings3.SettingKey;
import app.text.LinkConverter;
import app.xml.NodeName;

import file.FileUtils;

import java.util.List;
import java.util.Locale;

import language.Utils;

import logging.Logger;

import message.Messages;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import text.TextUtils;

import utils.PlatformUtils;
import utils.RandomUtils;
import utils.StoryXml;

import xmlload.XmlDocumentLoader;
import xmlload.XmlRootSource;

import xmlutils.XmlUtils;

/**
 * Also serves as an ElementLookup, so a lookup by file name runs the full load-and-prepare path.
 */
public class ProjectFileReader implements ElementLookup {

	/**
	 * Relationship name indexes filled once in the constructor. relationshipTypeOf queries them in
	 * order: family, then personal, then other.
	 */
	private final FamilyRelationshipIndex familyRelationshipIndex;
	private final PersonalRelationshipIndex personalRelationshipIndex;
	private final OtherRelationshipIndex otherRelationshipIndex;
	/**
	 * Shared project model that receives the loaded root, the file name and the saved checksum.
	 */
	private final ItemNode project;

	public ProjectFileReader( ItemNode projectData) {
		// A null project is rejected at once, because updateStoryDetails writes into it
		// unconditionally.
		if (projectData == null)
			throw new IllegalArgumentException( "Story Data is null.");

		project = projectData;

		// Each index is built from its own XML resource, so building a reader always loads all
		// three files, even when no old project is converted.
		familyRelationshipIndex =  new FamilyRelationshipIndex( );
		familyRelationshipIndex.load("familyRelationships.xml");
		personalRelationshipIndex =  new PersonalRelationshipIndex( );
		personalRelationshipIndex.loadFile("personalRelationships.xml");
		otherRelationshipIndex =  new OtherRelationshipIndex( );
		otherRelationshipIndex.load("otherRelationships.xml");
	}

	public Element loadProjectFile( String filePath) {
		// A missing file returns null with no message, which makes loadAndPrepare skip all
		// preparation.
		if (FileUtils.exists(filePath) == false) return null;

		String fileName = filePath;
		// The version is worked out from the file path before parsing, so a file whose root fails
		// to parse still has a version, though the switch below is then skipped.
		int version = ProjectVersions.getMajorVersion( fileName);
		Element root = parseFile( fileName);

		if (root != null){
			// Majors 4 to 6 are used as they are. Majors 2 and 3 are converted only when their
			// minor version is below 5. For example, 3.4 is converted and 3.5 is not. Any other
			// major shows an error and returns null without trying a repair.
			switch( version){
				case 6:
				case 5:
				case 4:
					//current version
					break;
				
				case 3:
				case 2:
					//handle relatively newer versions
					int minorVersion = ProjectVersions.getMinorVersion( fileName);
					if (minorVersion >= 5){
						//good to go ahead and try to parse it!
					}
					else{
						//try to convert some aspects:
						//create section tags if missing
						//fix unnecessary 'OF'
						root = convertOldVersion( root);
					}
					
					break;
				
				default:
					Messages.showError("File '" + fileName + "'\nis not a valid " +FeatureFlags.getApplicationName()  + " project.");
					return null;
			} // end switch version
			
			
			


		}
		// A null root here can only come from a failed parse. Repair is tried only for .wnw, .wnwx
		// and .snapshot files, so other extensions return null.
		if (root == null){
			if (isRepairableFile( fileName)){
				ProjectRepairer repairer = new ProjectRepairer();
				repairer.setFileName( fileName);
				root = repairer.parse();
			}		
		}
		
		return root;
	}


	/**
	 * The file name is lower-cased before comparing, so "Novel.WNW" counts as repairable.
	 */
	private boolean isRepairableFile( String fileName){
		String name = fileName.toLowerCase();
		boolean result = false;
		if (name.endsWith(".wnw")){
			result = true;
		}
		else if (name.endsWith( ".wnwx")){
			result = true;
		}
		else if (name.endsWith( ".snapshot")){
			result = true;
		}
		return result;
	}	
	/**
	 * The two checks run outside the try, so a null root or a missing file throws
	 * IllegalArgumentException to the caller. Any failure inside the try is only logged.
	 */
	public void updateStoryDetails( Element root, String fileName) {
		checkRootNotNull(root);
		checkFileExists( fileName);


		try {
			// Listed first: setRoot publishes the root, and the File menu then re-reads the recent list.
			PlatformUtils.addToRecentProjects( fileName);
			project.setRoot( root);
			cleanAllSections( root);
			SettingKey.CURRENT_PROJECT.setString( fileName);
			project.setFileName( fileName);

			// The checksum is taken after the root is published and its sections are selected, so
			// it records the tree as it stood at that point as the saved state.
			ChecksumCalculator calculator = new ChecksumCalculator();
			project.setSavedChecksum( calculator.getElementChecksum( root));
		} catch (Exception ex) {
			Logger.logMessage("Problem updating story details using " + fileName + " " + ex);
		}
	}


	/**
	 * Runs the selection publish for each listed section type in this fixed order. A section
	 * absent from the root is skipped.
	 */
	private void cleanAllSections( Element root) {
		assert root != null;
		cleanSection( root, SectionType.chapters.getNodeName());
		cleanSection( root, SectionType.talneZa.getNodeName());
		cleanSection( root, SectionType.frontMatter.getNodeName());
		
		cleanSection( root, SectionType.events.getNodeName());
		cleanSection( root, SectionType.locations.getNodeName());
		cleanSection( root, SectionType.notes.getNodeName());
		cleanSection( root, SectionType.props.getNodeName());
		cleanSection( root, SectionType.ideas.getNodeName());
		cleanSection( root, SectionType.references.getNodeName());
		cleanSection( root, SectionType.submissions.getNodeName());
		cleanSection( root, SectionType.characters.getNodeName());
		cleanSection( root, SectionType.overview.getNodeName());
		
	}


	/**
	 * Only the first direct child with the given name is selected. The tree itself is not changed.
	 */
	private void cleanSection( Element root, String parentName) {
		Element parent = XmlUtils.getFirstChild( root, parentName);
		if (parent != null)
			ElementEventPublisher.publishElementSelected( parent);

	}


	/**
	 * Only SAXException is caught and logged, returning null. A missing file throws
	 * IllegalArgumentException from checkFileExists instead.
	 */
	public Element parseFile( String fileName) {
		Element result = null;
		try {
			checkFileExists( fileName);
			XmlRootSource scanner = new XmlDocumentLoader( fileName);
			result = scanner.getRootElement();
		} catch (SAXException ex) {
			Logger.logMessage("Cannot get information from file '" + fileName + "'\n\n" + ex, Logger.ERROR);
		}
		return result;
	}


	/**
	 * The old root is changed in place. Because it is renamed to "story" at the very end, callers
	 * must use the returned element rather than oldRoot.
	 */
	public Element convertOldVersion( Element oldRoot) throws IllegalArgumentException {
		checkRootNotNull( oldRoot);		
		
		// The warning is shown before any change is made, once for each converted file.
		Messages.showWarning( Utils.translate("OPENING OLDER PROJECT"), 
				Utils.translate("CONVERTING OLDER VERSION PROJECT") + "\n\n" +
				Utils.translate("CANNOT OPEN IN OLDER VERSIONS") + "\n\n" +
				Utils.translate("TO KEEP THE OLDER PROJECT") + "\n\n" + 
				Utils.translate("SELECT FILE MENU AND SAVE AS") + "\n\n" + 
				Utils.translate("MAKE REGULAR BACK-UPS"));		


		Element newRoot = oldRoot;
		
		// The overview is converted first, so title, author and the other top-level fields are
		// moved out before the section loops start collecting the WN elements.
		XmlUtils.setText( newRoot, "version", FeatureFlags.getVersionText());
		convertOverview( newRoot);
		convertChapters( newRoot);		
		convertCharacters( newRoot);		
		convertEvents( newRoot);
		convertLocations( newRoot);
		convertNotes( newRoot);
		convertIdeas( newRoot);
		// Old projects have no references, so an empty container is added.
		newRoot.appendChild( XmlUtils.createElement( newRoot, NodeName.references.getNodeName()));
		convertSubmissions( newRoot);		

		// Whitespace is normalized after all moves, so the new containers do not keep indentation
		// text nodes that span lines. The rename runs last because it may replace the element.
		normalizeWhitespace( newRoot, 0);
		newRoot = XmlUtils.rename( newRoot, "story");
		return newRoot;
	}


	
	private void checkFileExists( String fileName) throws IllegalArgumentException {
		if (FileUtils.exists( fileName) == false)
			throw new IllegalArgumentException("Project '" + fileName + "'\ndoes not exist.");				

	}

	private void checkRootNotNull( Element root) throws IllegalArgumentException {
		if (root == null)
			throw new IllegalArgumentException( "Root Element is null.");
	}

	/**
	 * Moves every WNEvent into a new events container as event elements. It then turns each
	 * event's characters children into participant entries that keep only the name text.
	 */
	private void convertEvents( Element newRoot) {
		Element events = XmlUtils.createElement( newRoot, NodeName.events.getNodeName());
		newRoot.appendChild( events);
		NodeList list = newRoot.getElementsByTagName("WNEvent");	
		int length = list.getLength();
		// The count is taken before any move, so the loop runs once for each WNEvent in the
		// original file.
		for (int i=0;i<length;i++){
			moveAndRenameElement( newRoot, events, "WNEvent", NodeName.event.getNodeName());
		}

		// This is a fresh query for the renamed tag. It reuses the earlier count, so it visits as
		// many events as were moved.
		list = newRoot.getElementsByTagName(NodeName.event.getNodeName());
		for (int i=0;i<length;i++){
			Element event = ( Element) list.item( i);
			Element participants = XmlUtils.createElement( event, NodeName.participants.getNodeName());
			event.appendChild( participants);
			NodeList characters = event.getElementsByTagName( NodeName.characters.getNodeName());
			int characterCount = characters.getLength();
			for (int j=0;j<characterCount;j++){
				Element element = ( Element) characters.item( j);
				Element participant = XmlUtils.createElement( participants, NodeName.participant.getNodeName());
				String oldName = XmlUtils.getText( element, "name");
				XmlUtils.setText(participant, "name", oldName);
				participants.appendChild( participant);
			}
			
			// Each removal shortens the live characters list, so the loop always removes item 0
			// and repeats once for each character counted.
			for (int j=0;j<characterCount;j++){
				Element element = ( Element) characters.item( 0);				
				event.removeChild( element);
			}

		}
	}

	/**
	 * Each WNRecord receives a new random positive id before it is moved into submissions as a
	 * submission element.
	 */
	private void convertSubmissions( Element newRoot) {
		Element submissions = XmlUtils.createElement( newRoot, NodeName.submissions.getNodeName());
		newRoot.appendChild( submissions);
		NodeList list = newRoot.getElementsByTagName("WNRecord");	
		int length = list.getLength();
		for (int i=0;i<length;i++){
			// Moving a record out shrinks the live list, so item 0 is always the next record still
			// waiting to be converted.
			Element sub = ( Element) list.item( 0);
			if (sub != null){
				XmlUtils.setLong(sub, NodeName.id.getNodeName(), RandomUtils.nextPositiveLong());
				moveAndRenameElement( newRoot, submissions, "WNRecord", NodeName.submission.getNodeName());
			}			
		}
	}

	/**
	 * Besides moving WNChapter elements into chapters, this gives each chapter one new scene. The
	 * scene takes over the chapter's trimmed title and description.
	 */
	private void convertChapters( Element newRoot) {
		Element chapters = XmlUtils.createElement( newRoot, SectionType.chapters.getNodeName());
		newRoot.appendChild( chapters);
		NodeList list = newRoot.getElementsByTagName("WNChapter");	
		int length = list.getLength();
		for (int i=0;i<length;i++)
			moveAndRenameElement( newRoot, chapters, "WNChapter", SectionType.chapter.getNodeName());
		

		list = chapters.getElementsByTagName( SectionType.chapter.getNodeName());
		for (int i=0;i<list.getLength();i++){
			Element chapter = ( Element) list.item(i);
			Element scene = XmlUtils.createElement( chapter, NodeName.scene.getNodeName());
			XmlUtils.setText(chapter, NodeName.title.getNodeName(), XmlUtils.getText(chapter, NodeName.title.getNodeName()).trim());
			XmlUtils.setText(scene, NodeName.title.getNodeName(), XmlUtils.getText(chapter, NodeName.title.getNodeName()).trim());
			// The scene copies the description before the next line overwrites the chapter's
			// description with the fixed conversion note. Swapping these two lines would give the
			// scene the note instead.
			XmlUtils.setText(scene, NodeName.description.getNodeName(), XmlUtils.getText(chapter, NodeName.description.getNodeName()).trim());
			XmlUtils.setText( chapter, NodeName.description.getNodeName(), "Created from Version 3 format project.");
			XmlUtils.setLong( scene, NodeName.id.getNodeName(), RandomUtils.nextPositiveLong());
			
			chapter.appendChild( scene);
		}
	}

	/**
	 * Characters are moved first so that the trait, relationship and icon passes all work on the
	 * renamed character elements inside the new container.
	 */
	private void convertCharacters( Element newRoot) {
		Element characters = XmlUtils.createElement( newRoot, NodeName.characters.getNodeName());
		newRoot.appendChild( characters);
		NodeList list = newRoot.getElementsByTagName("WNCharacter");	
		int length = list.getLength();
		for (int i=0;i<length;i++)
			moveAndRenameElement( newRoot, characters, "WNCharacter", NodeName.character.getNodeName());
		
		convertPersonalityTraits( characters);
		convertRelationships( characters);
		addCharacterIcons( characters);
	}
	

	/**
	 * Every converted character gets a default icon: an empty file name, the standard highlight
	 * colour, the blue background index and source 0.
	 */
	private void addCharacterIcons( Element characters) {
		NodeList list = characters.getElementsByTagName(  NodeName.character.getNodeName());
		for (int i=0;i<list.getLength();i++){
			Element character = ( Element) list.item( i);
			Element icon = XmlUtils.createElement( character, "icon");
			XmlUtils.setText( icon, "fileName", "");
			XmlUtils.setColor( icon, "characterColor", Character.getHighlightColor());
			XmlUtils.setInt( icon,"backgroundIndex", BackgroundColor.Blue.getIndex());
			XmlUtils.setInt( icon,"source", 0);
			character.appendChild( icon);
		}


	}

	/**
	 * Sorts each character's WNRelationship elements into family, personal and other containers,
	 * renaming each element to match its container.
	 */
	private void convertRelationships( Element characters) {
		NodeList list = characters.getElementsByTagName(  NodeName.character.getNodeName());
		for (int i=0;i<list.getLength();i++){
			Element character = ( Element) list.item( i);

			NodeList relationshipsList = character.getElementsByTagName( "WNRelationship");
			Element familyRelationships = XmlUtils.createElement(character, "familyRelationships");
			character.appendChild( familyRelationships);
			Element personalRelationships = XmlUtils.createElement(character, "personalRelationships");
			character.appendChild( personalRelationships);
			Element otherRelationships = XmlUtils.createElement(character, "otherRelationships");
			character.appendChild( otherRelationships);
			// This walks backwards over the live list, so removing item r does not shift the items
			// still to be visited at lower indices.
			for (int r=relationshipsList.getLength();r>0;){
				r--;
				Element relationship = ( Element) relationshipsList.item(r);
				
				String description = XmlUtils.getText( relationship, NodeName.description.getNodeName()).trim();
				// The last three characters are cut off when the description ends in a space
				// followed by the translated word. For example, "Mother OF" becomes "Mother" and
				// is then given an upper-case first letter.
				if (description.endsWith( " " + Utils.translate("OF"))){					
					description = description.substring(0, description.length() - 3); //remove ending OF at end of description
				}
				XmlUtils.setText( relationship, NodeName.description.getNodeName(), TextUtils.upperCaseStart( description));
				
				
				
				// The element is detached before the type lookup, so that after renaming it is
				// appended only to its new container.
				character.removeChild( relationship);

				int type = relationshipTypeOf( relationship);
				switch(type){
					case 1:
						//add to family and rename
						relationship = XmlUtils.rename(relationship, "familyRelationship");
						familyRelationships.appendChild( relationship);
						break;
					case 2:
						relationship = XmlUtils.rename(relationship, "personalRelationship");
						personalRelationships.appendChild( relationship);
						break;
					case 3:
						relationship = XmlUtils.rename(relationship, "otherRelationship");
						otherRelationships.appendChild( relationship);
						break;
					// An unknown type (0) shows a warning and is filed as a family relationship,
					// so no relationship is dropped.
					default:

						Messages.showWarning( Utils.translate("CANNOT FIND TYPE OF RELATIONSHIP")  +"'" + XmlUtils.getText( relationship, NodeName.description.getNodeName()) + "' " + Utils.translate("ASSUMING ITS A FAMILY RELATIONSHIP"));
						relationship = XmlUtils.rename(relationship, "familyRelationship");
						familyRelationships.appendChild( relationship);
						break;					
				} // end switch type
			} // for relationships in character
		} // for characters

	}

	/**
	 * Returns 1 for family, 2 for personal, 3 for other and 0 when no index knows the name. The
	 * description is lower-cased in the English locale, trimmed, and loses a trailing " of" before
	 * the lookup. For example, " Sister Of" is looked up as "sister".
	 */
	public int relationshipTypeOf( Element relationship) {
		int type = 0;
		String name = XmlUtils.getText( relationship, NodeName.description.getNodeName());
		name = name.toLowerCase( Locale.ENGLISH).trim();		
		if (name.endsWith(" of"))
			name = name.substring(0, name.length() - 3).trim();
		
		
		if (familyRelationshipIndex.findRelationship(name) != null){
			type = 1;
		}
		else if (personalRelationshipIndex.findByName(name) != null){
			type = 2;
		}
		else if (otherRelationshipIndex.findRelationship(name) != null){
			type = 3;
		}
		
		return type;
	}

	/**
	 * Renames each character's first WNPersonality to personality. Its trait elements are rebuilt
	 * as name/value pairs inside a new traits element.
	 */
	private void convertPersonalityTraits( Element characters) throws DOMException {
		NodeList list = characters.getElementsByTagName(  NodeName.character.getNodeName());
		for (int i=0;i<list.getLength();i++){
			Element character = ( Element) list.item( i);
			Element personality = XmlUtils.getFirstChild(character, "WNPersonality");
			personality = XmlUtils.rename(personality, "personality");
			Element traits = XmlUtils.createElement(personality, "traits");

			NodeList oldTraits = personality.getElementsByTagName("trait");
			int numberTraits = oldTraits.getLength();
			// Each old trait is removed as it is read, so item 0 of the live list is always the
			// next trait to handle.
			for (int t=0;t<numberTraits;t++){
				Element oldTrait = ( Element) oldTraits.item( 0);
				
				String value = oldTrait.getTextContent();
				personality.removeChild( oldTrait);
				
				value = value.replace("\n", "");
				value = value.replace("\r", "");
				value = value.trim();
				// A value of exactly 50 after removing line breaks and trimming is left out. Only
				// values that differ from it become new traits.
				if (value.equals("50") == false){
					Element newTrait = XmlUtils.createElement( traits, "trait");
					// The name comes from the removed trait's first child element. The detached
					// element keeps its children, so the name can still be read.
					XmlUtils.setText( newTrait, "name", traitName( oldTrait));
					XmlUtils.setText( newTrait, NodeName.value.getNodeName(), oldTrait.getTextContent().trim());
					traits.appendChild(newTrait);
				}
				
			}
			
			personality.appendChild( traits);
		}

	}

	/**
	 * Uses the tag name of the first descendant element as the trait name. A trait with no child
	 * elements gets an empty name.
	 */
	private String traitName( Element element) {
		String name = "";
		NodeList list = element.getElementsByTagName( "*");
		if (list != null && list.getLength() > 0){
			Element child = (Element) list.item(0);			
			name = child.getNodeName();
		}
		return name;
	}

	/**
	 * Moves every WNLocation into a new locations container as location elements, once for each
	 * element counted before moving.
	 */
	private void convertLocations( Element newRoot) {
		Element locations = XmlUtils.createElement( newRoot, NodeName.locations.getNodeName());
		newRoot.appendChild( locations);
		NodeList list = newRoot.getElementsByTagName("WNLocation");	
		int length = list.getLength();
		for (int i=0;i<length;i++)
			moveAndRenameElement( newRoot, locations, "WNLocation", NodeName.location.getNodeName());
		
	}

	/**
	 * Moves every WNNote into a new notes container as note elements, once for each note counted.
	 */
	private void convertNotes( Element newRoot) {
		Element notes = XmlUtils.createElement( newRoot, NodeName.notes.getNodeName());
		newRoot.appendChild( notes);
		NodeList list = newRoot.getElementsByTagName("WNNote");	
		int length = list.getLength();
		for (int i=0;i<length;i++)
			moveAndRenameElement( newRoot, notes, "WNNote", NodeName.note.getNodeName());
		

	}

	/**
	 * Moves every WNIdea into a new ideas container as idea elements, once for each idea counted.
	 */
	private void convertIdeas( Element newRoot) {
		Element ideas = XmlUtils.createElement( newRoot, NodeName.ideas.getNodeName());
		newRoot.appendChild( ideas);
		NodeList list = newRoot.getElementsByTagName("WNIdea");	
		int length = list.getLength();
		for (int i=0;i<length;i++)
			moveAndRenameElement( newRoot, ideas, "WNIdea", NodeName.idea.getNodeName());
		

	}	



	/**
	 * Collects the old top-level story fields under a new overview element. The fields are title,
	 * author, summary, the current-item pointers, story date and text bounds.
	 */
	private void convertOverview( Element newRoot) {
		Element overview = XmlUtils.createElement( newRoot, NodeName.overview.getNodeName());
		newRoot.appendChild( overview);
		
		moveElement( newRoot, overview, NodeName.title.getNodeName());
		moveElement( newRoot, overview, "author");
		moveElement( newRoot, overview, "summary");
		moveElement( newRoot, overview, "currentNote");
		moveElement( newRoot, overview, "currentIdea");
		moveElement( newRoot, overview, "currentLocation");
		moveElement( newRoot, overview, "currentCharacter");
		moveElement( newRoot, overview, "currentChapter");

		// The old currentEvent pointer is moved as currentScene.
		moveAndRenameElement( newRoot, overview, "currentEvent", "currentScene");
		moveElement( newRoot, overview, "storyDate");
		moveElement( newRoot, overview, "textEnd");
		moveElement( newRoot, overview, "textStart");
		Element element = XmlUtils.getFirstChild(overview, "summary");
		
		// The moved summary becomes the overview's description.
		XmlUtils.rename(element, NodeName.description.getNodeName());
		Element currentReference = XmlUtils.createElement( overview, "currentReference");
		currentReference.setTextContent("0");
		overview.appendChild( currentReference);
		Element currentSubmission = XmlUtils.createElement( overview, "currentSubmission");
		currentSubmission.setTextContent("0");
		overview.appendChild( currentSubmission);
		
		

		// Every current-item pointer ends up as "0", including values carried over from the old
		// file. currentEvent was renamed above, so it is created again here.
		Element current = XmlUtils.createElementIfMissing( overview, "currentChapter");
		current.setTextContent( "0");
		current = XmlUtils.createElementIfMissing( overview, "currentEvent");
		current.setTextContent("0");
		current = XmlUtils.createElementIfMissing( overview, "currentCharacter");
		current.setTextContent("0");
		current = XmlUtils.createElementIfMissing( overview, "currentLocation");
		current.setTextContent("0");
		current = XmlUtils.createElementIfMissing( overview, "currentIdea");
		current.setTextContent("0");
		current = XmlUtils.createElementIfMissing( overview, "currentNote");
		current.setTextContent("0");		
	}

	/**
	 * The destination receives whatever element createElementIfMissing returns for the tag in
	 * source. appendChild detaches that element from its old parent.
	 */
	void moveElement( Element source, Element destination, String tag){
		Element mover = XmlUtils.createElementIfMissing( source, tag);
		destination.appendChild( mover);		
	}

	/**
	 * The section converters call this once per counted element. Each call moves one element with
	 * the old tag into the destination under the new name.
	 */
	void moveAndRenameElement( Element source, Element destination, String oldTag, String newTag){
		Element mover = XmlUtils.createElementIfMissing( source, oldTag);
		Element renamedElement = XmlUtils.rename( mover, newTag);
		destination.appendChild( renamedElement);

	}

	/**
	 * Recursively replaces each text node made only of whitespace that includes a line break with
	 * a single "\n". Whitespace runs without a line break are left as they are.
	 */
	public static void normalizeWhitespace( Node node, int level) {

		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node childNode = list.item( i);
			String text = childNode.getNodeValue();					
			if (text != null 
					&& (text.trim().length() == 0)
					&& (text.indexOf('\n') >= 0)) {							
				childNode.setNodeValue("\n"); //keep a single newline character
			}
		normalizeWhitespace( childNode, level + 1);
		}
	}

	/**
	 * Lookup by file name is a full load and preparation, the same as opening the project.
	 */
	@Override
	public Element findElement( String fileName) {
		return loadAndPrepare( fileName);
	}

	/**
	 * Opens project and loads into Model
	 */
	public Element loadAndPrepare( String fileName) {
		
		// Any repair or old-version conversion has already been applied to the root returned here.
		Element root = loadProjectFile(fileName);
		if (root != null){ //there is a valid file to open
			
			// Anchors are normalized and props is ensured before updateStoryDetails, so both are
			// part of the root when its checksum is taken.
			fixDescriptionEntities( root);
			XmlUtils.createElementIfMissing( root, NodeName.props.getNodeName());			
			updateStoryDetails( root, fileName);			 

			Element frontMatter = XmlUtils.createElementIfMissing( root, NodeName.frontMatter.getNodeName());
			Element talneZa = XmlUtils.createElementIfMissing( root, NodeName.talneZa.getNodeName());
			Element chapters = XmlUtils.createElementIfMissing( root, NodeName.chapters.getNodeName());

			// insertBefore moves a node that already exists, so front matter always ends up just
			// before chapters, the talneZa section just before characters, and props just before
			// notes.
			root.insertBefore( frontMatter, chapters);
			Element characters =XmlUtils.createElementIfMissing( root, NodeName.characters.getNodeName());
			root.insertBefore( talneZa, characters);
			
			Element notes = XmlUtils.createElementIfMissing( root, NodeName.notes.getNodeName());
			Element props = XmlUtils.createElementIfMissing( root, NodeName.props.getNodeName());
			
			root.insertBefore( props, notes);
			
			
		}
		return root;
	}

	/**
	 * Rewrites a description only when LinkConverter finds an anchor in it. Other descriptions are
	 * not touched.
	 */
	private void fixDescriptionEntities( Element root) {

		LinkConverter linkConverter = new LinkConverter();
		
		List<Element> elements = StoryXml.getDescriptions(root);
		for (Element element : elements) {
			// The text is read and written through the parent by description name, which assumes
			// each element returned by getDescriptions sits under a parent that holds the
			// description.
			Element parent = (Element) element.getParentNode();
			String text = XmlUtils.getText(parent, NodeName.description.getNodeName());
			if (linkConverter.hasAnchor( text)){
				XmlUtils.setText( parent, NodeName.description.getNodeName(), linkConverter.normalizeAnchors( text));
			}
		}
	}

}
