package app.cover;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.events3.ElementUpdatedEvent;
import app.xml.NodeName;
import filepicker.ImageFilePicker;
import utils.StoryXml;
import xmlutils.XmlUtils;

/**
 * Lets the user choose the book's cover picture. The chosen file is kept in the overview's
 * fileName element, where the cover page export and the EPUB cover read it.
 */
public class CoverPictureAction extends AbstractAction {

	private Element overviewElement;

	/**
	 * @param element the overview, or an element holding it
	 */
	public void setOverviewElement(Element element) {
		this.overviewElement = element;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Takes the overview itself or looks it up from the given element; with no overview the
		// action does nothing.
		Element overview = StoryXml.isOverview(overviewElement) ? overviewElement
				: (overviewElement == null ? null : StoryXml.getOverview(overviewElement));
		if (overview == null) {
			return;
		}
		String current = XmlUtils.getText(overview, NodeName.fileName.getNodeName());
		// The current file is passed to the picker as its starting choice.
		String fileName = new ImageFilePicker(current).getSelectedFileName();
		// Cancelling the chooser keeps the present cover.
		if (fileName != null && !fileName.isEmpty()) {
			XmlUtils.setText(overview, NodeName.fileName.getNodeName(), fileName);
			// Published only after a real change, so listeners that show the cover refresh only
			// then.
			EventBus.publish(new ElementUpdatedEvent(overview));
		}
	}
}
