/*
 * Shows a list of synonyms for one word, with a title and a replace button. Clicking an entry
 * records it as the replacement and enables the button. A double click or the button hides the
 * popup and publishes a WordReplacement on the EventBus with the element, the original word and
 * the chosen replacement.
 */
package app.synonyms;

import app.editor2.WordReplacement;

import app.export.fonts.ComponentFactory;

import dialogs.PopupList;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public final class SynonymPopup extends PopupList {
	private JButton replaceButton;
	private String originalWord;
	private String replacement;
	private Element element;

	/**
	 * Create and configure a new SynonymPopup
	 * @param maxSize - Number of visible entries in the popup list
	 * @param word - Word being replaced.
	 */
	public SynonymPopup(int maxSize, String word){
		// initComponents must run before setOriginalWord, because setOriginalWord rewrites the
		// button text and would fail while replaceButton is still null. Until then the title built
		// in initComponents shows empty quotes, since originalWord is still null.
		super(maxSize);
		initComponents();
		setOriginalWord(word);
		// The replacement starts as the original word and only changes once an entry is selected.
		replacement = word;
		layoutComponents();
	}
	
	
	/**
	 * @return the element
	 */
	private Element getElement() {
		return element;
	}


	/**
	 * @param element the element to set
	 */
	public void setElement(Element element) {
		this.element = element;
	}



	@Override
	public void setList(java.util.List<String> values){
		// A new list makes any earlier selection meaningless, so the button stays disabled until
		// an entry is clicked again.
		replaceButton.setEnabled(false);
		super.setList(values);
	}

	private void initComponents(){
		replaceButton = ComponentFactory.createTextButton(Utils.translate("REPLACE {0} WITH SELECTION", getOriginalWord()));
		replaceButton.setEnabled(false);

		replaceButton.addActionListener((ActionEvent ae)->{
			selectReplacement(getList().getSelectedValue());
			applyAndClose();
		});

		getList().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// A click that lands on no entry leaves the replacement and the button unchanged.
				if (getList().getSelectedIndex() >= 0){
					selectReplacement(getList().getSelectedValue());
					if (evt.getClickCount() > 1){
						applyAndClose();
					}
				}
			}
		});

		getTitle().setText(Utils.translate("SYNONYMS FOR") + " '" + getOriginalWord() + "'");
	}

	private void layoutComponents(){
		// grow 0 = don't let component grow. Wrap to the next row
		add(replaceButton, "grow 0,wrap");
	}

	public String getReplacement() {
		return replacement;
	}

	public String getOriginalWord() {
		// Null reads as empty, so the title and button text never show "null".
		return originalWord == null ? "" : originalWord;
	}


	private void selectReplacement(String selected) {
		replaceButton.setEnabled(true);
		replacement = selected;
		replaceButton.setText(Utils.translate("REPLACE {0} WITH {1}", getOriginalWord(), selected));
	}

	public void applyAndClose(){
		hideMenu();
		EventBus.publish(new WordReplacement(getElement(), getOriginalWord(), getReplacement()));
	}


	public void setOriginalWord(String originalWord) {
		this.originalWord = originalWord;
		getTitle().setText(Utils.translate("SYNONYMS FOR") + " '" + getOriginalWord() + "'");
		replaceButton.setText(Utils.translate("REPLACE {0} WITH SELECTION", getOriginalWord()));
	}
}
