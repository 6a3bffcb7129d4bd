/*
 * Holds the root DOM element of a story project and its file name. Section lookups fetch the
 * root's first child with the matching node name on every call, so they always reflect the current
 * tree. Change detection compares a checksum of the whole tree against a stored value set through
 * setSavedChecksum; that value is static, so every instance shares it. setRoot registers the root
 * with ProjectHolder and publishes it on the EventBus, and getStory, getText and getStorylines
 * read the story back from ProjectHolder, so they rely on a root having been set first.
 */
package app.characters;

import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.events3.ElementHolder;
import app.project.store.ProjectHolder;
import storyline.Storyline;
import app.xml.NodeName;

public class StoryDocument implements ItemNode {
	private static long savedChecksum = 0;
	private Element root = null;
	private String fileName = null;

	/**
	 * Each section getter returns the root's first child with that section's node name, looked up
	 * afresh on every call rather than cached.
	 */
	@Override
	public Element getChaptersElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.chapters.getNodeName());
	}


	@Override
	public Element getFrontMatterElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.frontMatter.getNodeName());
	}


	@Override
	public Element getTalneZaElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.talneZa.getNodeName());
	}


	@Override
	public Element getCharactersElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.characters.getNodeName());
	}


	@Override
	public Element getEventsElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.events.getNodeName());
	}


	@Override
	public Element getIdeasElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.ideas.getNodeName());
	}


	@Override
	public Element getReferencesElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.references.getNodeName());
	}


	@Override
	public Element getLocationsElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.locations.getNodeName());
	}


	@Override
	public Element getOverviewElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.overview.getNodeName());
	}


	@Override
	public Element getSubmissionsElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.submissions.getNodeName());
	}


	@Override
	public Element getNotesElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.notes.getNodeName());
	}

	@Override
	public boolean hasChanged() {
		boolean changed = true;

		// Recomputes the checksum over the entire current tree; before any save the stored value
		// is 0, so the document reads as changed unless the tree's checksum is also 0.
		long newCheckSum = new ChecksumCalculator().getElementChecksum(getRoot());
		if (newCheckSum == getSavedChecksum()) {
			changed = false;
		}

		return changed;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	private long getSavedChecksum() {
		return savedChecksum;
	}

	@Override
	public void setFileName(String filename) {
		this.fileName = filename;
	}

	@Override
	public void setSavedChecksum(long oldChecksum) {
		// Stored in a static field, so a value set through one instance is what every instance
		// compares against.
		savedChecksum = oldChecksum;
	}

	/**
	 * Set the root Element for this model. Cannot be null.
	 * 
	 * @param newRoot
	 *            Element containing the story XML data; cannot be null
	 */
	@Override
	public void setRoot(Element newRoot) {
		if (newRoot == null) throw new IllegalArgumentException("Root Element is null");
		// An equal root is ignored, so setting the same element again neither re-registers it with
		// ProjectHolder nor publishes another event.
		if (!newRoot.equals(root)) {
			root = newRoot;

			ProjectHolder.setProject(root);
			EventBus.publish(new ElementHolder(root));
		}
	}

	/**
	 * Get the root Element
	 * 
	 * @return the root Element
	 */
	@Override
	public Element getRoot() {
		return root;
	}

	@Override
	public void publishChange() {
		EventBus.publish(new ElementHolder(getRoot()));
	}

	@Override
	public Story getStory() {
		// Reads the story from ProjectHolder, which setRoot fills; the root field itself is not
		// consulted here.
		return ProjectHolder.getProject();
	}

	/**
	 * Get ALL story information as text
	 * 
	 * @return text repersentation of all information
	 */
	@Override
	public String getText() {
		return getStory().getText();
	}

	@Override
	public Element getRootElement() {
		return getRoot();
	}

	@Override
	public void setRootElement(Element element) {
		setRoot(element);
	}

	/**
	 * Forgets the root element and the file name.
	 */
	@Override
	public void reset() {
		// The saved checksum is left unchanged.
		root = null;
		fileName = null;
	}

	@Override
	public boolean isLoaded() {
		return root != null;
	}

	/**
	 * The project file name.
	 */
	@Override
	public String getPath() {
		return fileName;
	}

	@Override
	public Element getPropsElement() {
		return XmlUtils.getFirstChild(getRoot(), NodeName.props.getNodeName());
	}

	@Override
	public List<Storyline> getStorylines() {
		// Wraps the elements of characters, events, locations and props, in that order, each as a
		// Storyline.
		List<Storyline> result = new ArrayList<Storyline>();
		for (Item item : getStory().getCharacters()) {
			result.add(new Storyline(item.getElement()));
		}
		for (Item item : getStory().getEvents()) {
			result.add(new Storyline(item.getElement()));
		}
		for (Item item : getStory().getLocations()) {
			result.add(new Storyline(item.getElement()));
		}
		for (Item item : getStory().getProps()) {
			result.add(new Storyline(item.getElement()));
		}
		return result;
	}

}
