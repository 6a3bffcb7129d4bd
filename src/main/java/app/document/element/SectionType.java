/*
 * Lists the kinds of story section, each pairing an English default display name with its XML tag
 * name from NodeName. Each display name can be overridden by a setting keyed "TEXT/" plus the tag,
 * upper-cased. fromTagName maps a tag to a title-cased label. fromElement first decides whether an
 * element inside front or back matter should be named after its parent section.
 */
package app.document.element;

import java.util.Locale;

import org.w3c.dom.Element;

import app.xml.NodeName;

import persistence.PersistentSettings;

import text.TextUtils;

import utils.StoryXml;

public enum SectionType {

	story("Story", NodeName.story.getTagName()),
	overviews("Overview", NodeName.overviews.getTagName()), 
	overview("Overview", NodeName.overview.getTagName()), 
	frontMatter("Front Matter", NodeName.frontMatter.getTagName()),  
	matterItem("Matter Item", NodeName.matterItem.getTagName()),
	chapters("Chapters", NodeName.chapters.getTagName()),
	chapter("Chapter", NodeName.chapter.getTagName()),
	scenes("Scenes", NodeName.scenes.getTagName()),
	scene("Scene", NodeName.scene.getTagName()),
	talneZa("Back Matter", NodeName.talneZa.getTagName()),
	characters("Characters", NodeName.characters.getTagName()),
	character("Character", NodeName.character.getTagName()),
	events("Events", NodeName.events.getTagName()),
	event("Event", NodeName.event.getTagName()),
	locations("Locations", NodeName.locations.getTagName()),
	location("Location", NodeName.location.getTagName()),
	props("Props", NodeName.props.getTagName()),
	prop("Prop", NodeName.prop.getTagName()),
	notes("Notes", NodeName.notes.getTagName()),
	note("Note", NodeName.note.getTagName()),
	ideas("Ideas", NodeName.ideas.getTagName()),
	idea("Idea", NodeName.idea.getTagName()),
	charts("Charts", NodeName.charts.getTagName()),
	chart("Chart", NodeName.chart.getTagName()),
	references("References", NodeName.references.getTagName()),
	reference("Reference", NodeName.reference.getTagName()),
	submissions("Submissions", NodeName.submissions.getTagName()),
	submission("Submission", NodeName.submission.getTagName()),
	summary("Summary", NodeName.summary.getTagName()),
	
	/**
	 * The literal tag "unknown" gives fromTagName a match here instead of an exception.
	 */
	unknown("unknown", "unknown"); 
	
	private String displayName = null;
	private String nodeName = null;

	/**
	 * A null tag returns "", and a tag that matches no constant throws IllegalArgumentException.
	 * The input is lower-cased and trimmed, then compared ignoring case, so " Chapter " finds
	 * chapter.
	 */
	public static String fromTagName(String tagName) {
		if(tagName == null) {
			return "";
		}else {
			String result = null;
			final String oldName = tagName.toLowerCase(Locale.ENGLISH).trim();
			for(final SectionType tab : SectionType.values()) {
				// getDisplayName already reads settings with a blank fallback, and it runs for
				// every constant scanned, costing one settings read per iteration.
				final String defaultName = tab.getDisplayName();
				if(oldName.equalsIgnoreCase(tab.nodeName)) {
					// Read under the upper-case key the tab settings write, e.g. "TEXT/FRONTMATTER".
					result =  PersistentSettings.get(("text/" + oldName).toUpperCase(Locale.ENGLISH), defaultName);
					break;
				}
			}
			if(result == null) {
				throw new IllegalArgumentException("Unknown tagName " +  tagName);
			} else {
				// The result is title-cased even when it comes from a stored setting.
				return TextUtils.titleCase(result);
			}
		}
	}
	
	public static String fromTagNameCapitalized(String tagName) {
		return TextUtils.upperCaseStart(SectionType.fromTagName(tagName));
	}	
	
	public static String fromElementCapitalized(Element element) {
		return TextUtils.upperCaseStart(SectionType.fromElement(element));
	}
	
	public static String fromElement(Element element) {
		String result;
              // A child of front or back matter that is not itself a matter item takes the name of
              // its parent section. The parent node is cast to Element only when it is one, so a
              // top-level element whose parent is the document takes its own name.
              if (!StoryXml.isMatterItem(element)&&element.getParentNode() instanceof Element&&(StoryXml.isTalneZa((Element)element.getParentNode())||StoryXml.isFrontMatter((Element)element.getParentNode()))) {
		// The parent's tag goes through the same fromTagName lookup, so it must also be a known
		// section tag, or this throws.
		result = SectionType.fromTagName(element.getParentNode().getNodeName());
		} else { result = SectionType.fromTagName(element.getNodeName()); }
		return result;
	}

	private SectionType(String displayName, String nodeName) {
		this.nodeName = nodeName;
		this.displayName = displayName;
	}

	/**
	 * getSettingText upper-cases the key. When the tag is "chapter", this therefore reads the same
	 * "TEXT/CHAPTER" setting as SectionLabels.getChapterText.
	 */
	public String getDisplayName() {
		return SectionLabels.getSettingText("TEXT/" + this.nodeName, displayName);
	}

	public String getSentenceCaseName() {
			return  TextUtils.getSentenceCase(getDisplayName());
	}

	public String getNodeName() {
		return this.nodeName;
	}

	/**
	 * Returns the same value as getNodeName.
	 */
	public String getElementName() {
		return this.nodeName;
	}

	/**
	 * The English locale keeps lower-casing independent of the default locale.
	 */
	public String getLowerCaseName() {
		return getDisplayName().toLowerCase(Locale.ENGLISH);
	}
}
