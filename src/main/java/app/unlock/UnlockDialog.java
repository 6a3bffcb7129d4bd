/*
 * Collects a name and two codes, pre-filled from persistent settings, and checks them with
 * UnlockValidator when confirmed. On success, the normalized name and both codes are saved, and
 * isUnlocked reads them later. Each failure increments a static counter that is reset whenever a
 * dialog is built, and from the third failure on a final error is shown. confirm returns true only
 * after a failure below that limit.
 */
package app.unlock;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

import app.strings.EncodedStrings;

import message.Messages;

import persistence.PersistentSettings;

public class UnlockDialog extends DialogPanel {
	private boolean unlocked = false;
	private final UnlockPanel inputPanel;

	private static final Object lock = new Object();
	/**
	 * Static, so the count is shared by every dialog instance; the constructor resets it to 0.
	 */
	private static int failedAttempts = 0;

	public UnlockDialog() {
		super("Enter " + EncodedStrings.unlockTitleText + " Codes", DialogScreen.UnlockDATDialog);
		initLayout();
		resetAttempts();
		inputPanel = new UnlockPanel();
		add(inputPanel, BorderLayout.CENTER);
		// Saved values are loaded after clearState, so they are what the fields finally show.
		clearState();
		setStatusText(EncodedStrings.unlockTitleText);
		loadSavedDetails();
	}

	private void resetAttempts() {
		synchronized (lock) {
			failedAttempts = 0;
		}
	}

	@Override
	public boolean confirm() {
		boolean visible = false;
		// When help is enabled, no validation runs and false is returned.
		if (!isHelpEnabled()) {
			if (inputPanel.getNameText().trim().isEmpty()) {
				Messages.showError("Name cannot be blank");
				return false;
			}

			if (inputPanel.getCode1().trim().isEmpty() || inputPanel.getCode2().trim().isEmpty()) {
				Messages.showError(EncodedStrings.unlockTitleText + " codes cannot be blank");
				return false;
			}

			final UnlockValidator unlock = new UnlockValidator();
			// The panel getters have already stripped quotes, trimmed and upper-cased the input,
			// so the codes compared and stored are in that cleaned form.
			if (unlock.verifyCredentials(inputPanel.getNameText(), inputPanel.getCode1(), inputPanel.getCode2())) {
				this.unlocked = true;
				visible = false;
				Messages.showInformation("Now " + EncodedStrings.unlockTitleText + "");
				// once unlocked, store these details in the persistent settings for later checks
				PersistentSettings.put(UnlockValidator.getNameKey(), unlock.normalizeName(inputPanel.getNameText()));
				PersistentSettings.put(UnlockValidator.getPassword1Key(), inputPanel.getCode1());
				PersistentSettings.put(UnlockValidator.getPassword2Key(), inputPanel.getCode2());
			} else {
				failedAttempts++;
				// Example: the first and second failures return true with a retry hint; the third
				// returns false with the contact message, as does every later failure until the
				// next dialog resets the count.
				if (failedAttempts >= 3) {
					Messages.showError("Too Many Incorrect Values",
							"There has been a problem with these details.\n\nContact us via the feedback form on our web-site.");
					visible = false;
				} else {
					Messages.showError("Incorrect Details",
							"Please make sure you type the name and " + EncodedStrings.codesTypeText + " codes exactly.");
					visible = true;
				}
			}
		}
		return visible;
	}

	private void loadSavedDetails() {
		this.inputPanel.setNameText(PersistentSettings.get(UnlockValidator.getNameKey(), ""));
		this.inputPanel.setCode1(PersistentSettings.get(UnlockValidator.getPassword1Key(), ""));
		this.inputPanel.setCode2(PersistentSettings.get(UnlockValidator.getPassword2Key(), ""));
	}

	private void initLayout() {
		setLayout(new BorderLayout());
	}

}
