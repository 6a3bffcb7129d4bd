/*
 * Shows help pages in a non-modal-to-other-documents dialog that embeds a JavaFX WebView inside
 * Swing. A search field queries a SearchIndex; matches fill a combo box, and picking one publishes
 * a HelpFileEvent that this dialog also subscribes to, which loads the page through showHelpPage
 * on the JavaFX thread. The last successful search text is saved to a setting and pre-fills the
 * field next time. The dialog's position and size are restored when it appears and saved when it
 * moves or hides.
 */
package app.help;

import app.ui.ImageUtils;

import help2.HelpFileEvent;
import help2.HelpItem;
import help2.SearchIndex;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import features.FeatureFlags;
import listeners.AncestorListenerAdapter;
import dialogs.DialogRestorer;

public class HelpDialog extends JDialog implements EventSubscriber {

	private JButton searchButton;
	private JButton indexButton;
	private JFXPanel fxPanel;

	/**
	 * Key under which DialogRestorer saves and restores this dialog's bounds.
	 */
	private final String SHOW_DIALOG_KEY = "SHOW_HELP_DIALOG";

	private JTextField searchField;
	private SearchIndex searchIndex;
	private JComboBox resultsCombo;

	public HelpDialog() {
		setTitle(FeatureFlags.getAppName() + " " + FeatureFlags.getAppEdition() + " " + Utils.translate("HELP"));

		// Keeps the JavaFX runtime alive after its last window closes; without it, hiding the
		// dialog could stop JavaFX and later pages could not be shown.
		Platform.setImplicitExit(false); //This is a hack to avoid javafx exiting when last dialog exits.

		// The dialog receives its own HelpFileEvents, so selecting a search result routes back to
		// onEvent.
		subscribeToEvents();
		initComponents();

		// Bounds are restored once here and again each time the panel is added to a visible
		// hierarchy.
		restoreBounds(); //Geometry
		addVisibilityListeners();
	}

	private void subscribeToEvents() {
		EventBus.subscribe(HelpFileEvent.class, this);
	}

	public final void initComponents() {

		fxPanel = new JFXPanel();

		// Four columns (search field and results combo grow, the two buttons keep their size) over
		// two rows, the second of which grows to hold the help page.
		setLayout(app.export.fonts.ComponentFactory.createMigLayout("", "[grow,fill][][grow,fill][]", "[][grow,fill]"));

		searchButton = ComponentFactory.createButtonWithTooltip("Search", "Search all help");
		searchButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				search();
			}
		});

		indexButton = ComponentFactory.createButtonWithTooltip("Index", "Display help index");
		indexButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				showIndex();
			}
		});

		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		setIconImage(ImageUtils.getIcon("WinHelp").getImage());

		searchIndex = new SearchIndex();

		searchField = ComponentFactory.createTextFieldWithTip("", "Enter search here. E.g. 'Story Board'");
		// Pre-fills the field with the last search that produced matches.
		searchField.setText(SettingKey.CURRENT_HELP_TARGET.getString());

		// Moves focus to the search field whenever the help panel becomes part of a shown
		// hierarchy.
		fxPanel.addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				searchField.requestFocus(true);
			}
		});

		searchField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					search();
				}
			}
		});

		add(searchField);
		add(searchButton);

		resultsCombo = new JComboBox();
		resultsCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The first combo entry is a plain string header or message, so only real HelpItem
				// entries trigger navigation.
				if (resultsCombo.getSelectedItem() instanceof HelpItem) {
					HelpItem selected = (HelpItem) resultsCombo.getSelectedItem();
					// Published rather than shown directly; onEvent receives it and calls
					// showHelpPage.
					EventBus.publish(new HelpFileEvent(selected.getHelpPath()));
				}
			}
		});

		add(resultsCombo);
		add(indexButton, "wrap");
		// The page panel spans the full row, between 500 and 3500 pixels wide.
		add(fxPanel, "w 500:3500,span x,wrap");
	}

	private void showIndex() {
		showHelpPage("index.htm");
	}

	private void search() {
		String searchPattern = searchField.getText();
		// Text that is only whitespace is rejected with a message instead of being searched.
		if (searchPattern.trim().length() > 0) {
			try {
				// At most 50 matches are returned.
				List<HelpItem> matches = searchIndex.search(searchPattern, 50); //max match = 50
				if (matches.isEmpty()) {
					showMessage("Cannot find help for '" + searchPattern + "'");
				} else {
					// The pattern is remembered only when something was found.
					SettingKey.CURRENT_HELP_TARGET.setString(searchPattern);
					showResults(matches);
				}
			} catch (IOException ex) {
				showMessage("Cannot search for '" + searchPattern + "'\n" + ex);
			}
		} else {
			showMessage("Please enter valid search text");
		}
	}

	/**
	 * Replaces the combo's contents with a header string followed by each match in the order
	 * returned.
	 */
	private void showResults(List<HelpItem> matches) {
		resultsCombo.removeAllItems();
		resultsCombo.addItem("> Matching Help");
		for (HelpItem item : matches) {
			resultsCombo.addItem(item);
		}
	}

	/**
	 * Messages go into the combo as its single entry, replacing any previous results.
	 */
	private void showMessage(String text) {
		resultsCombo.removeAllItems();
		resultsCombo.addItem("> " + text);
	}

	/**
	 * Scene work must run on the JavaFX application thread, hence runLater; each call builds a new
	 * HelpView and scene sized to the dialog's current width and height.
	 */
	public final void showHelpPage(final String fileName) {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				Scene scene = new Scene(new HelpView(fileName), getWidth(), getHeight());
				fxPanel.setScene(scene);
			}
		});
	}

	@Override
	public void onEvent(Object event) {
		// Only HelpFileEvent is subscribed, but the type is checked before casting.
		if (event instanceof HelpFileEvent) {
			showHelpPage(((HelpFileEvent) event).getFilename());
		}
	}

	/**
	 * Saves bounds when the panel moves or is removed and restores them when it is added, so
	 * geometry survives closing and reopening.
	 */
	private void addVisibilityListeners() {
		fxPanel.addAncestorListener(new AncestorListener() {

			@Override
			public void ancestorAdded(AncestorEvent event) {
				restoreBounds();
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				saveBounds();
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
				saveBounds();
			}
		});
	}

//Save/restore position and size
	private void restoreBounds() {
		// 1200 and 800 are handed to DialogRestorer as the default size under SHOW_DIALOG_KEY.
		new DialogRestorer().restoreDefaultBounds(SHOW_DIALOG_KEY, this, 1200, 800);
	}

	private void saveBounds() {
		new DialogRestorer().saveBounds(SHOW_DIALOG_KEY, this);
	}
}
