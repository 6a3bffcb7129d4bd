/*
 * Hosts the Unicode page navigator: previous and next buttons, a page spinner and the character
 * grid. The static pageIndex holds the page state, and each control changes it and then calls
 * updatePage, which writes it back into the spinner and redraws the grid. Because pageIndex is
 * static, a newly opened dialog resumes at the last page viewed. The dialog is modal, so
 * setVisible blocks the caller until a character click hides it.
 */
package app.unicode;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import app.export.fonts.ComponentFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import language.Utils;

import listeners.AncestorListenerAdapter;

public final class UnicodeSelectorDialog extends DialogPanel {

	private UnicodePanel unicodePanel;
	// Must start from page 0 and remember from one time to next
	private static int pageIndex = 0;
	private JButton nextButton;
	private JButton previousButton;
	private JSpinner pageSpinner;

	public UnicodeSelectorDialog(String title) {
		// initComponents must run before attachToHost, because attachToHost adds the buttons,
		// spinner and panel that initComponents creates.
		super("UnicodeSelector", DialogScreen.UnicodeSelectorDialog);
		initComponents();
		attachToHost();
		hideCancelButton();
		setTitle(title);
		setModal(true);
		if (getHost().isAlwaysOnTopSupported()) {
			getHost().setAlwaysOnTop(true);
			this.addAncestorListener(new AncestorListenerAdapter() {
				@Override
				public void ancestorAdded(AncestorEvent event) {
					updateUI();
				}
			});
		}
	}

	@Override
	public boolean confirm() {
		return false;
	}

	private void initComponents() {
		// The range is 0 to 128000 pages (20*4*1600), and the spinner starts at the remembered
		// page.
		pageSpinner = ComponentFactory.createSpinner(0, 20 * 4 * 1600, pageIndex);
		pageSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				onPageSpinnerChanged();
			}
		});

		nextButton = ComponentFactory
				.createIconOnlyButtonWithTip("Next", Utils.translate("NEXT SET OF UNICODE CHARACTERS"));
		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pageIndex++;
				updatePage();
			}
		});

		previousButton = ComponentFactory
				.createIconOnlyButtonWithTip("Previous", Utils.translate("PREVIOUS SET OF UNICODE CHARACTERS"));
		previousButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Page 0 is the floor, so Previous does nothing there.
				if (pageIndex > 0) {
					pageIndex--;
					updatePage();
				}
			}
		});

		unicodePanel = new UnicodePanel(this);
		updatePage();
	}

	private void onPageSpinnerChanged() {
		SpinnerModel model = pageSpinner.getModel();
		pageIndex = (Integer) model.getValue();
		// A negative spinner value is clamped to 0 without redrawing the grid.
		if (pageIndex >= 0) {
			updatePage();
		} else {
			pageIndex = 0;
		}

	}

	private void updatePage() {
		pageSpinner.setValue(pageIndex);
		unicodePanel.showPage(pageIndex);
	}

	private void attachToHost() {
		setLayout(ComponentFactory.createMigLayout("", "[][][][][grow,fill]", "[][grow,fill]"));
		add(previousButton);
		add(ComponentFactory.createLabel("Page #"));
		add(pageSpinner, "");
		add(nextButton, "wrap");
		add(unicodePanel, "spanx, wrap");
	}

	String getSelectedCharacter() {
		// trim removes every character at or below U+0020, so picking a space or a control
		// character yields an empty string, which callers treat as no selection.
		return unicodePanel.getSelectedText().trim();
	}
}
