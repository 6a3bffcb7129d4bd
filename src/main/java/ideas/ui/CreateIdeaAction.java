package ideas.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.characters.ItemNode;
import app.document.element.SectionType;
import app.events3.ElementEventPublisher;
import app.events3.ElementInsertedEvent;
import app.project.store.ProjectHolder;
import app.xml.NodeName;
import dialogs.DialogPanel;
import dialogs.DialogScreen;
import language.Utils;
import utils.IdGenerator;
import xmlutils.XmlUtils;

/**
 * Opens the idea generator. While it is open, each idea the user adds to the project (an
 * IdeaEvent) becomes a new idea element at the end of the project's ideas, titled "Idea n" and
 * holding the idea text as its description.
 */
public class CreateIdeaAction extends AbstractAction implements EventSubscriber {
	private final ItemNode storyData;

	public CreateIdeaAction(ItemNode storyData) {
		this.storyData = storyData;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The empty braces make an anonymous subclass of DialogPanel.
		DialogPanel dialog = new DialogPanel(Utils.translate("GENERATE NEW {0}", SectionType.idea.getSentenceCaseName()),
				DialogScreen.GenerateIdeasDialog) {
		};
		dialog.add(new IdeaPanel(), BorderLayout.CENTER);
		// Subscribed only while the modal dialog is open, so one added idea makes one element
		// however many of these actions exist.
		EventBus.subscribeStrongly(IdeaEvent.class, this);
		try {
			dialog.setVisible(true);
		} finally {
			// The finally removes the subscription even when showing the dialog throws, so the
			// action listens only while the dialog is open.
			EventBus.unsubscribe(IdeaEvent.class, this);
		}
	}

	@Override
	public void onEvent(Object event) {
		if (event instanceof IdeaEvent) {
			addIdea(((IdeaEvent) event).getText());
		}
	}

	private void addIdea(String text) {
		Element ideas = storyData.getIdeasElement();
		// The number is one more than the ideas already present, so three ideas give "Idea 4". It
		// counts all descendants, not only direct children.
		int number = XmlUtils.getAllDescendents(ideas, NodeName.idea.getNodeName()).size() + 1;
		Element idea = XmlUtils.createElement(ideas, NodeName.idea.getNodeName());
		IdGenerator.addIdElement(idea);
		XmlUtils.setText(idea, NodeName.title.getNodeName(), SectionType.idea.getSentenceCaseName() + " " + number);
		XmlUtils.setText(idea, NodeName.description.getNodeName(), text);
		// The element gets its id, title and description before it is appended, and the events are
		// published only after the append.
		ideas.appendChild(idea);
		ProjectHolder.setProject(storyData.getRootElement());
		EventBus.publish(new ElementInsertedEvent(idea));
		ElementEventPublisher.publishElementSelected(idea);
	}
}
