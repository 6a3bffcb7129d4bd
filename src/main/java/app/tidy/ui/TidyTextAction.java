/*
 * Tidies the description text of the element named by the most recent ElementEvent. The action
 * subscribes to every ElementEvent to track that element. When run, it reads the description
 * child's text, tidies it with the stored settings and writes it back. It then publishes
 * TidyBlock, optionally shows a popup, and finally publishes TidyDoneEvent.
 */
package app.tidy.ui;

import app.events3.ElementEvent;

import app.settings3.SettingKey;

import app.tidy.TextTidy;
import app.tidy.TextTidyImpl;
import app.tidy.TidyBlock;
import app.tidy.TidyDoneEvent;

import app.xml.NodeName;

import dialogs.TimedInfoPopup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Tidy the text in an element. Notify other parts that text has changed.
 *
 */
public class TidyTextAction extends AbstractAction implements EventSubscriber {
	private Element element;
	
	public TidyTextAction(){
		subscribeToEvents();
	}
	
	private void subscribeToEvents(){
		EventBus.subscribe(ElementEvent.class, this);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (element == null){
			throw new NullPointerException("Error. Call setElement before running tidy text");
		}
		TextTidy textTidy = new TextTidyImpl();
		textTidy.setText(XmlUtils.getFirstElementText(element, NodeName.description.getNodeName()));
		// setText must come before getText, which throws IllegalStateException without it. getText
		// does the tidying, so the settings loaded here take effect in that call.
		textTidy.applySettings();
		XmlUtils.setText(element, NodeName.description.getNodeName(), textTidy.getText());
		EventBus.publish(new TidyBlock(element));
		if (SettingKey.TIDY_TEXT_SHOW_FINISHED_MESSAGE.getBoolean()){
			TimedInfoPopup.showTimedInfo("Tidied text", 2000);
		}
		EventBus.publish(new TidyDoneEvent(element));
	}

	public void setElement(Element element) {
		this.element = element;
	}

	@Override
	public void onEvent(Object event) {
		// TidyBlock and TidyDoneEvent are ElementEvents too, so this action's own publications
		// also arrive here and set the same element again.
		if (event instanceof ElementEvent){
			setElement(((ElementEvent)event).getElement());
		}
	}

}
