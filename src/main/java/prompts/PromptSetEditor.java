/*
 * Shows a single PromptSetEditorPanel in a BorderLayout dialog and acts as its TitledEditor, so
 * the panel can set the dialog title. On confirm the dialog is marked OK and the panel is told to
 * save.
 */
package prompts;

import java.awt.BorderLayout;

import language.Utils;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

/**
 * Dialog wrapper for PromptSetEditorPanel.
 * 
 *  
 */
public class PromptSetEditor extends DialogPanel implements TitledEditor {

    /**
     * Prompt set editor.
     */
    private static PromptSetEditorPanel editor;

    public PromptSetEditor() {
        super(Utils.translate("PROMPT SET EDITOR"), DialogScreen.PromptSetEditorDialog);
        initLayout();
        initEditor();
        add(editor, BorderLayout.CENTER);
        hideCancelButton();
    }

    /**
     * Create editor.
     */
    private void initEditor() {

            // The panel is static and built only on first use, so later instances reuse it and its
            // handler stays the first PromptSetEditor.
            if (editor == null) {
                editor = new PromptSetEditorPanel();
                editor.setHandler(this);
            }
    }

    /**
     * Create and initialise the UI.
     */
    private void initLayout() {
        setLayout(new BorderLayout());
    }

    @Override
    public boolean confirm() {
        setOkPressed(true);
        editor.save();
        return  false;
    }

    @Override
    public void setDialogTitle(String title) {
        // The given title is appended after the translated base title with one space between them.
        setTitle(Utils.translate("PROMPT SET EDITOR") + " " + title);
    }

}
