package prompts;

import javax.swing.JFrame;

import app.character.Gender;
import app.export.fonts.ComponentFactory;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import language.Utils;

import message.Messages;

import text.TextUtils;

import utils.PlatformUtils;

/**
 * Prompt viewer form.
 */
public class PromptSetViewerDialog extends DialogPanel {
    private PromptSetLocator locator = null;
    private PromptViewerPanel promptPanel = null;

    public PromptSetViewerDialog(final JFrame frame) {
        super(frame,
                Utils.translate("PROMPT VIEWER"),
                DialogScreen.PromptSetViewerDialog.getSection(),
                DialogScreen.PromptSetViewerDialog.getHelpId(),
                DialogScreen.PromptSetViewerDialog.getWidth(),
                DialogScreen.PromptSetViewerDialog.getHeight()
        );

        // The FINISH label is set through setError.
        setError(Utils.translate("FINISH"));

        initLayout();
        attachToHost();
    }

    private void initLayout() {
        promptPanel = new PromptViewerPanel();

        locator = new PromptSetLocator();
        setMessage(Utils.translate("ADD ALL REPLIES TO PROJECT"));
        // getHost must return a host by now, during construction.
        getHost().setStatusText(Utils.translate("ADD CHANGED REPLIES TO PROJECT"));
    }

    private void attachToHost() {
        setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[grow,fill]", "[grow,fill][]"));

        add(promptPanel, "wrap");
        // An empty label with max height 1 fills the second layout row.
        add(ComponentFactory.createLabel(""), "growy 0, hmax 1,wrap");
    }

    /**
     * Loads the prompt set from file.
     *
     * @param fileName prompt set on disk
     * @return true if able to load the file, false if not or unable to load
     */
    public boolean loadPromptSetFile(final String fileName) {
        boolean result = false;

        // Non-matching files are not loaded, but the title is still set from the name.
        if (promptPanel.isPromptSetFile(fileName)) {
            promptPanel.loadPromptSet(fileName);
            result = true;
        }

        setTitle(Utils.translate("PROMPT VIEWER FOR {0}", locator.getDisplayName(fileName)));

        return result;
    }

    /**
     * Sets the gender to be applied to form.
     *
     * @param gender gender to apply
     */
    public void setGender(final Gender gender) {
        promptPanel.setGender(gender);
    }

    /**
     * Sets the name to be applied to form.
     *
     * @param name name to insert
     */
    @Override
    public void setName(String name) {
        promptPanel.setCharacterName(name);
    }

    @Override
    public boolean confirm() {
        disposeHost();
        promptPanel.resetOptions();

        String text;
        // With cancel enabled all replies are copied; otherwise only changed replies, and only
        // when accepted.
        if (isOkPressed()) {
            text = buildClipboardText(true);
        } else {
            if (!isExtraPressed()) {
                // Not accepted: nothing is copied and no message is shown.
                return false;
            }

            text = buildClipboardText(false);
        }

        // The same text goes to both the system and the local clipboard.
        TextUtils.addToSystemClipboard(text);
        TextUtils.addToLocalClipboard(text);

        if (text.trim().length() != 0) {
            Messages.showInformation(
                    Utils.translate("ADD REPLIES TO PROJECT"),
                    Utils.translate("TO ADD YOUR REPLIES TO THE PROJECT") + "\n\n" +
                            "[1] " + Utils.translate("CLOSE THIS DIALOG") + "\n" +
                            "[2] " + Utils.translate("SELECT WHERE YOU WANT TO PLACE THE REPLIES") + "\n" +
                            "[3] " + Utils.translate("PRESS {0} TO PASTE REPLIES", PlatformUtils.getModifierKeyName())
            );
        } else {
            Messages.showInformation(Utils.translate("NO TEXT FOR CLIPBOARD"));
        }

        // Always false; the dialog reports its outcome through the clipboard and messages.
        return false;
    }

    /**
     * Formats the reply text given the current state.
     *
     * @param allReplies true if we're formatting all replies, false if just a response or two
     * @return the text based on current responses
     */
    private String buildClipboardText(final boolean allReplies) {
        return promptPanel.collectText(allReplies);
    }
}
