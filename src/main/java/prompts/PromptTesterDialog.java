/*
 * Shows how a prompt and its response start will read once placeholders are filled with a
 * character's name and gender. It uses two read-only text areas stacked vertically. All text is
 * set once in the constructor, and nothing updates it later.
 */
package prompts;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.character.Gender;
import app.export.fonts.ComponentFactory;
import app.text.MarkupText;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import language.Utils;

/**
 * Shows how a prompt and its response start will appear.
 */
public final class PromptTesterDialog extends DialogPanel {
    private JScrollPane responseScroll;
    private JScrollPane promptScroll;
    private JTextArea promptArea;
    private JTextArea responseArea;

    public PromptTesterDialog(final String prompt, final String response, final String name, final Gender gender) {
        super(Utils.translate("PROMPT TESTER"), DialogScreen.PromptTestDialog);

        initLayout();
        // hideCancelButton runs before the panes are attached to the layout.
        hideCancelButton();
        attachToHost();

        // Both strings go through the same placeholder substitution with the same name and gender.
        promptArea.setText(formatText(prompt, name, gender));
        responseArea.setText(formatText(response, name, gender));
    }

    private void initLayout() {
        promptScroll = ComponentFactory.createTitledScrollPane(Utils.translate("HOW PROMPT WILL APPEAR"));
        promptScroll.setOpaque(false);
        promptArea = ComponentFactory.createTextArea();
        promptArea.setEditable(false);
        // The prompt area also does not take focus when clicked, unlike the response area.
        promptArea.setRequestFocusEnabled(false);
        promptScroll.setViewportView(promptArea);

        responseScroll = ComponentFactory.createTitledScrollPane(Utils.translate("HOW RESPONSE START WILL APPEAR"));
        responseArea = ComponentFactory.createTextArea();
        responseArea.setEditable(false);

        responseScroll.setViewportView(responseArea);
    }

    private void attachToHost() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][grow,fill]"));

        add(promptScroll, "wrap");
        add(responseScroll, "wrap");
    }

    /**
     * Delegates to MarkupText.applyPlaceholders, which takes gender before name, the reverse of
     * this method's parameter order.
     */
    public String formatText(final String prompt, final String name, final Gender gender) {
        return MarkupText.applyPlaceholders(prompt, gender, name);
    }
}
