/*
 * Ties a MainWindow, a SectionView and a SectionDefinition together; the constructor only stores
 * the three references through bindComponents.
 */
package app.document.element;

import app.main.MainWindow;

public class SectionPresenter {
	
	private SectionView view = null;
	private SectionDefinition model = null;
	private MainWindow frame = null;

	public SectionPresenter(MainWindow mainFrame, SectionView newView, SectionDefinition newModel) {
		bindComponents(mainFrame, newView, newModel);
	}

	private void bindComponents(MainWindow frame, SectionView view,
			SectionDefinition model) {
		this.frame = frame;
		this.view = view;
		this.model = model;
	}

}
