/*
 * Hosts an ImportSectionPanel in a dialog that offers only an OK button. The dialog hides itself
 * when an ImportSupport event arrives on the EventBus, and the panel publishes that event once the
 * last section is passed. Callers hand the sections in through setSections after construction.
 */
package app.importer;

import story.importer.ImportSupport;
import story.section.Section;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import app.characters.ItemNode;

import java.util.List;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class ImportDialog extends DialogPanel implements EventSubscriber {

	private ImportSectionPanel importPanel;

	public ImportDialog(ItemNode pd) {
		super(Utils.translate( "IMPORT INTERACTIVE" ), DialogScreen.InteractiveDialog );

		initPanel( pd );
		subscribeEvents();

		add( importPanel, "Center" );

		requestFocus( getOkButton() );
		hideCancelButton();
	}

	private void subscribeEvents() {
		EventBus.subscribe( ImportSupport.class, this );
	}

	private void initPanel( ItemNode pd ) {
		setMessage( "Exit" );

		importPanel = new ImportSectionPanel( pd );
	}

	public void setSections( List<Section> sections ) {
		importPanel.setSections( sections );
	}

	@Override
	public void onEvent( Object event ) {
		if( event instanceof ImportSupport )
			setVisible( false );
	}
}
