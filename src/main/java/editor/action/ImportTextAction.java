package editor.action;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import message.Messages;

/**
 * Reads a plain text file chosen by the user and inserts its text at the caret of the text pane,
 * replacing any selection.
 */
public class ImportTextAction extends AbstractAction {

    private final JTextPane textPane;

    public ImportTextAction(JTextPane textPane) {
        super("import-text");
        this.textPane = textPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        File file = chooseFile();
        if (file != null) {
            try {
                // The whole file is read at once and decoded as UTF-8 whatever the system charset
                // is; bytes that are not valid UTF-8 become replacement characters.
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                // Windows line ends would otherwise leave a stray character in front of every
                // line feed.
                text = text.replace("\r\n", "\n").replace('\r', '\n');
                textPane.replaceSelection(text);
                // Focus goes back to the pane so the inserted text can be edited at once.
                textPane.requestFocusInWindow();
            } catch (IOException ex) {
                // A read failure shows the path and the exception, and the pane's text is left
                // unchanged.
                Messages.showError("Cannot read text from file\n" + file.getAbsolutePath() + "\n\n" + ex);
            }
        }
    }

    /**
     * @return the chosen file, or null when the user cancelled.
     */
    private File chooseFile() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Text files (*.txt)", "txt", "text"));
        File result = null;
        if (chooser.showOpenDialog(SwingUtilities.getWindowAncestor(textPane)) == JFileChooser.APPROVE_OPTION) {
            result = chooser.getSelectedFile();
        }
        return result;
    }
}
