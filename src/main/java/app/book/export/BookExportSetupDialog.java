/*
 * Dialog for book export setup that shows only an output panel and hides its cancel button; the
 * project is checked but not otherwise used.
 */
package app.book.export;

import app.characters.ItemNode;
import app.export2.ExportOutputPanel;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

@SuppressWarnings("serial")
public class BookExportSetupDialog extends DialogPanel {

	public BookExportSetupDialog(ItemNode projectData) {
		super("Setup Book Export", DialogScreen.BookExportSetupDialog);
		assert projectData != null;
		
		add(new ExportOutputPanel(), BorderLayout.CENTER);
		
		hideCancelButton();
	}
}
