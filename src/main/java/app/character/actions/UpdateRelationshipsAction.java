/*
 * Action that finds reciprocal family relationships across the project and reports them to the
 * user as added. The root comes first from the constructor and is then replaced by every
 * ElementHolder event on the EventBus. When run, it sets the project to that root, asks a
 * ReciprocalRelationshipFinder for the relationships, and shows a numbered summary. For each
 * relationship it also publishes an update event for the character involved.
 */
package app.character.actions;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import language.Utils;
import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.events3.ElementHolder;
import app.events3.ElementUpdatedEvent;
import app.model2.FamilyRelationship;
import app.model2.ReciprocalRelationshipFinder;
import app.model2.RelationshipSource;
import app.project.store.ProjectHolder;
import text.TextUtils;
import utils.StoryXml;

@SuppressWarnings("serial")
public class UpdateRelationshipsAction extends AbstractAction implements EventSubscriber {

	private Element root;

	public UpdateRelationshipsAction(Element root) {
		this.root = root;
		subscribeToEvents();
	}

	private void subscribeToEvents() {
		EventBus.subscribe(ElementHolder.class, this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Fails fast when neither the constructor nor an ElementHolder event has supplied a root.
		if (root == null) {
			throw new IllegalStateException("Project root element is null");
		}

		// The project is set to this root before the finder runs over it.
		ProjectHolder.setProject(root);
		RelationshipSource updater = new ReciprocalRelationshipFinder();
		updater.setRoot(root);
		List<FamilyRelationship> relationships = updater.getReciprocalRelationships();
		showSummary(relationships);
	}

	@Override
	public void onEvent(Object event) {
		if (event instanceof ElementHolder) {
			Element newRoot = ((ElementHolder) event).getElement();
			assert StoryXml.isRoot(newRoot);
			this.root = newRoot;
		}
	}

	private void showSummary(List<FamilyRelationship> relationships) {
		// The header uses the singular phrase only for exactly one relationship. For example, 1
		// gives "ADDED 1 NEW RELATIONSHIP", while 0 or 3 use the plural, and two newlines follow
		// in each case.
		StringBuilder message = new StringBuilder(
				Utils.translate("ADDED") + " " + relationships.size() + " " +
				(relationships.size() == 1 ? Utils.translate("NEW RELATIONSHIP") : Utils.translate("NEW RELATIONSHIPS")) +
				TextUtils.NEW_LINE + TextUtils.NEW_LINE);
		for (int i = 0; i < relationships.size(); i++) {
			FamilyRelationship relationship = relationships.get(i);
			// Lines are numbered from 1 and read "[n] character IS THE description OF name", with
			// the translated words in place.
			message.append("[").append(i + 1).append("] ")
					.append(relationship.getCharacter().getNameOrEmpty())
					.append(" ").append(Utils.translate("IS THE"))
					.append(" ").append(relationship.getNormalizedDescription()).append(" ")
					.append(Utils.translate("OF")).append(" ").append(relationship.getName())
					.append(TextUtils.NEW_LINE);
			// An event is published per relationship, so a character that appears in several
			// relationships gets several update events.
			EventBus.publish(new ElementUpdatedEvent(relationship.getCharacter().getElement()));
		}
		Messages.showInformation(message.toString());
	}
}
