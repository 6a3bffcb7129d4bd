package editor.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import app.SpellCheckDialog;
import app.SpellCheckFinishedEvent;
import app.SpellEngine;
import app.spellcheck.DefaultSpellEngine;
import language.Utils;
import message.Messages;

/**
 * Checks the spelling of the selected text of the editor, or of its whole text when nothing is
 * selected, in the spell check dialog. The dialog closes when the check reaches the end; when the
 * text has no misspelled word the dialog is not shown and a message says so.
 */
public class SpellCheckAction extends AbstractAction implements EventSubscriber {

    /**
     * Not final: it is replaced by the source of any action event that comes from a text
     * component.
     */
    private JTextComponent textPane;
    private final String title;
    private SpellEngine engine = null;
    private SpellCheckDialog dialog = null;
    /**
     * Set by the finished event and read right after the dialog is built, to tell whether the
     * check ended during construction.
     */
    private boolean finished = false;

    /**
     * @param textPane the editor to check
     * @param title title of the action and of the dialog
     */
    public SpellCheckAction(JTextPane textPane, String title) {
        super(title);
        this.textPane = textPane;
        this.title = title;
        // Every finished event on the bus sets the flag, whichever dialog sent it.
        EventBus.subscribe(SpellCheckFinishedEvent.class, this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e != null && e.getSource() instanceof JTextComponent) {
            textPane = (JTextComponent) e.getSource();
        }
        // With no pane, or an engine that is not ready, the action does nothing and shows no
        // message.
        if (textPane == null || !getEngine().isReady()) {
            return;
        }
        finished = false;
        // The dialog starts checking while it is built; if the check already reached the end, the
        // text holds no misspelled word.
        dialog = new SpellCheckDialog(getEngine(), textPane, title);
        if (finished) {
            dialog = null;
            Messages.showInformation(Utils.translate("SPELL CHECK COMPLETE"),
                    Utils.translate("NO MORE MISSPELLED WORDS"));
        } else {
            dialog.setVisible(true);
            // Cleared so that a later finished event leaves this dialog alone.
            dialog = null;
        }
    }

    /**
     * One engine for the action, made when first used; the spelling session it opens is shared by
     * every engine.
     */
    private SpellEngine getEngine() {
        if (engine == null) {
            engine = new DefaultSpellEngine();
        }
        return engine;
    }

    /**
     * The end of the check closes the dialog this action shows.
     */
    @Override
    public void onEvent(Object event) {
        if (event instanceof SpellCheckFinishedEvent) {
            finished = true;
            if (dialog != null) {
                dialog.disposeHost();
                dialog.setVisible(false);
            }
        }
    }
}
