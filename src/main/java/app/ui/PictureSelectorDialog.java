/*
 * Modal dialog that puts a picture chooser panel in its center and hides its cancel button, with
 * the file name and element calls passed straight through to that panel.
 */
package app.ui;

import java.awt.BorderLayout;

import dialogs.DialogScreen;
import dialogs.DialogPanel;

import org.w3c.dom.Element;

public class PictureSelectorDialog extends DialogPanel {
	/**
	 * Created in the constructor, so the delegating methods rely on it never being null.
	 */
	private PictureChooser picturePanel;

	/**
	 * @param title   the dialog title
	 */
	public PictureSelectorDialog(String title) {
		// The picture panel must exist before add and hideCancelButton run.
		super(title, DialogScreen.PictureSelectorDialog);
		createPicturePanel();
		add(picturePanel, BorderLayout.CENTER);
		hideCancelButton();

		setTitle(title);
		setModal(true);
	}

	public void setFileName(String fileName) {
		picturePanel.setFileName(fileName);
	}

	public String getFileName() {
		return picturePanel.getFileName();
	}

	private void createPicturePanel() {
		picturePanel = new PictureChooser();
	}

	public void setElement(Element element) {
		picturePanel.setElement(element);
	}
}
