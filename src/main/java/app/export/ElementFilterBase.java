/*
 * Adds header and footer visibility flags, a root element and a preview flag to the document
 * writer, with helpers that look at which elements in a list pass XmlUtils.include. The
 * constructor subscribes the instance to SingleItemFlag events on the EventBus, and onEvent copies
 * each event's single-item value into previewMode.
 */
package app.export;

import java.util.List;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.editor4.SingleItemFlag;

import xmlutils.XmlUtils;

public abstract class ElementFilterBase extends DocumentWriterBase implements EventSubscriber{

	private boolean showHeaders = true;
	private boolean showFooters = true;
	private Element rootElement;

	public boolean previewMode = false;		// updated from SingleItemFlag events

	public ElementFilterBase() {
		EventBus.subscribe(SingleItemFlag.class,this);
	}
	
	public void setShowHeaders(boolean state) {
		showHeaders = state;
	}

	public void setShowFooters(boolean state) {
		showFooters = state;
	}

	public boolean getShowHeaders() {
		return showHeaders;
	}

	public boolean getShowFooters() {
		return showFooters;
	}
	
	public void setRootElement(Element element) {
		rootElement = element;
	}

	@Override
	public void onEvent(Object event) {
		if (event instanceof SingleItemFlag) {
			previewMode = ((SingleItemFlag) event).getSingleItem();
		}
	}

	/**
	 * Scans forward for the first included element and compares its position with index; if none
	 * is included, first stays -1, so every valid index gives false.
	 */
	protected boolean isFirstElement(List<Element> elements, int index) {
		int first = -1;
		for (int i=0;i<elements.size();i++) {
			if (XmlUtils.include(elements.get(i))) {
				first = i;
				break;
			}
		}
		return (first == index);
	}

	/**
	 * Mirrors isFirstElement from the end; with include results false, true, true, last is 2.
	 */
	protected boolean isLastElement(List<Element> elements, int index) {
		int last = -1;
		for (int i=(elements.size()-1);i>=0;i--) {
			if (XmlUtils.include(elements.get(i))) {
				last = i;
				break;
			}
		}
		return (last == index);
}

	protected int countIncluded(List<Element> elements) {
		int count = 0;
		for (int i=(elements.size()-1);i>=0;i--) {
			if (XmlUtils.include(elements.get(i))) count++;
		}
		return count;
	}




}
