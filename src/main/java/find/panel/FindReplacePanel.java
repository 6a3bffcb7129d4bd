/*
 * Two-row find-and-replace bar: the first row finds matches and shows a status message, and the
 * second replaces the current match or every match with the replacement field's text. A
 * TextComponentWrapper event hides the plain find panel and shows this one, a TextPaneHolder
 * rebinds it, and a HideFindReplaceEvent hides it. Searches go through a TextReplacer loaded by
 * runSearch from the document text, caret and options. Replacements edit the component's document
 * directly and then reload the replacer with the changed text. Find and replacement texts are
 * saved under SettingKey entries and restored when the panel opens or is shown.
 */
package find.panel;

import find.panel.events.HideFindEvent;
import find.panel.events.HideFindReplaceEvent;
import app.editor.holders.TextComponentWrapper;
import app.editor.holders.TextPaneHolder;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import utils.Args;

import app.export.fonts.ComponentFactory;

import app.settings3.SettingKey;

import listeners.AncestorListenerAdapter;

import app.search.TextReplacer;

public class FindReplacePanel extends AbstractFindPanel implements EventSubscriber {

    // ui components
    private JTextField replaceField;
    private JButton hideButton;
    private JButton prevButton;
    private JButton nextButton;
    private JButton replaceButton;
    private JButton replaceAllButton;
    /**
     * Shows the Replace All count; each find and each single replace clears it.
     */
    private JLabel statusLabel;

    // helper
    private TextReplacer searcher;

    public FindReplacePanel() {
        this.initComponents();
        this.layoutComponents();
        this.subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(HideFindReplaceEvent.class, this);
        EventBus.subscribe(TextComponentWrapper.class, this);
        EventBus.subscribe(TextPaneHolder.class, this);
    }

    /**
     * Same binding as the plain find bar but without the negative-caret reset; the find field is
     * cleared here and refilled by onEvent.
     */
    public void openFor(JTextComponent component) {
        Args.checkArgument(component, "Cannot set null text for find text panel");
        setTextComponent(component);

        getFindField().setText("");
        getFindField().requestFocus();

        setHighlighter(new MatchHighlighter(component));
    }

    private void initComponents() {
        // panel options
        setBorder(null);

        // buttons
        this.createHideButton();
        this.createPrevButton();
        this.createNextButton();
        this.createReplaceButton();
        this.createReplaceAllButton();

        // find options
        setCaseSensitiveBox(ComponentFactory.createNamedCheckBox("Case Sensitive", "Search is case sensitive", "CASE_SENSITIVE"));
        setWholeWordsBox(ComponentFactory.createNamedCheckBox("Whole Words", "Search for whole words", "WHOLE_WORDS"));

        // input components
        setFindField(createFindField());
        getFindField().addAncestorListener(new AncestorListenerAdapter() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                getFindField().setText(SettingKey.FIND_TEXT.getString());
            }
        });

        this.replaceField = createReplaceField();
        // Reloads the saved replacement whenever the field or a parent becomes visible.
        this.replaceField.addAncestorListener(new AncestorListenerAdapter() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                replaceField.setText(SettingKey.FIND_REPLACEMENT.getString());
            }
        });
        
        // text searcher object
        searcher = new TextReplacer();

        statusLabel = ComponentFactory.createEmptyLabel();
    }

    private void createHideButton() {
        hideButton = ComponentFactory.createIconOrFontButton("RedX", "Hide find and replace tool");
        hideButton.setContentAreaFilled(false);
        hideButton.setBorder(ComponentFactory.createDefaultLineBorder());
        hideButton.setName("HIDE");
        hideButton.addActionListener((ActionEvent e) -> {
            EventBus.publish(new HideFindReplaceEvent());
        });
        // The buttons here are non-focusable, so clicking one leaves keyboard focus in the text
        // component or field that had it.
        hideButton.setFocusable(false);
    }

    private void createPrevButton() {
        prevButton = ComponentFactory.createNamedButton("<", "Previous match", "PREVIOUS");
        prevButton.addActionListener(e -> findPrevious());
        prevButton.setFocusable(false);
    }

    private void createNextButton() {
        nextButton = ComponentFactory.createNamedButton(">", "Next match", "NEXT");
        nextButton.addActionListener(e -> findNext());
        nextButton.setFocusable(false);
    }

    private void createReplaceButton() {
        replaceButton = ComponentFactory.createNamedButton("Replace", "Replace match with replacement", "REPLACE");
        // A false result covers both no match at or after the caret and a failed edit; either way
        // the message is shown.
        replaceButton.addActionListener(e -> {
            statusLabel.setText("");
            boolean status = replaceNext();
            if (!status) {
                Messages.showInformation("No more matches for '" + getFindText() + "'");
            }
        });
        replaceButton.setFocusable(false);
    }

    private void createReplaceAllButton() {
        replaceAllButton = ComponentFactory.createNamedButton("Replace All", "Replace all matches with replacement", "REPLACE_ALL");
        replaceAllButton.addActionListener(e -> replaceAll());
        replaceAllButton.setFocusable(false);
    }

    /**
     * Starts at offset 0 and calls replaceNext until it returns false, counting each replacement.
     * Each call leaves the caret on the next match, so the loop walks forward, and inserted text
     * is skipped because the search restarts after it. The wait cursor is restored in finally even
     * if a replacement throws.
     */
    private void replaceAll() {
        Cursor oldCursor = getCursor();
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            int count = 0;
            statusLabel.setText("");
            getTextComponent().setCaretPosition(0);
            while (replaceNext() == true) {
                count++;
            } // end while

            statusLabel.setText("Replaced: " + count + " items");

        } finally {
            setCursor(oldCursor);
        }
    }

    /**
     * Replaces one match and selects the next one. A match starting exactly at the caret, as left
     * by selectMatch, is preferred; otherwise the first match ahead is used. Returns true once the
     * document edit succeeds, whether or not a further match exists.
     */
    private boolean replaceNext() {
        String target = getFindField().getText();
        String text = getDocumentText();
        if (target.isEmpty()) {
            return false;
        }

        boolean result = false;
        int caretPosition = getCaretPosition();

        if (caretPosition >= 0) {
            String replacement = replaceField.getText();
            runSearch(text, target, caretPosition);
            int location = -1;

            if (searcher.verifyMatchAtCursor() >= 0) {
                location = searcher.verifyMatchAtCursor();
            } else { // start looking ahead for matches based on target
                if (searcher.findNext() >= 0) {
                    location = searcher.findNext();
                }
            }

            if (location >= 0) {
                try {
                    searcher.setReplacement(replacement);
                    searcher.setLocation(location);

                    // document of the text component
                    DefaultStyledDocument doc = (DefaultStyledDocument) getTextComponent().getDocument();

                    // save attributes from target string
                    AttributeSet attributeSet = doc.getParagraphElement(location).getAttributes();

                    // make replacements
                    doc.remove(location, target.length());
                    // Removal and insertion happen at the same offset; result stays false if
                    // either step throws.
                    doc.insertString(location, replacement, attributeSet);
                    result = true;

                    // re-run search again from last replacement position
                    // for text with replacement in it
                    searcher.setText(getDocumentText());
                    // For "cat" at 12 replaced by "tiger", the caret and the next search both
                    // start at 17, just after the inserted text.
                    setCaretPosition(location + replacement.length());
                    searcher.setLocation(location + replacement.length());
                    int next = searcher.findNext();

                    // Selecting the next match leaves the caret at its start, so the following
                    // Replace finds it at the cursor.
                    if (next >= 0) {
                        selectMatch(target, next);
                    }

                } catch (BadLocationException ex) {
                    Messages.showError("Problem with replacement\n" + ex);
                }
            }
        }
        return result;
    }

    private void findNext() {
        statusLabel.setText("");
        // search parameters
        String target = getFindField().getText();
        String text = getDocumentText();
        if (target.isEmpty()) {
            return;
        }

        int caretPosition = getCaretPosition();
        if (caretPosition >= 0) {
            // The caret sits at the start of the last selected match, so searching from one past
            // it moves on; with a match at 12 the search starts at 13.
            caretPosition += 1; // move to next from cursor
            runSearch(text, target, caretPosition);
            int location = searcher.findNext();
            if (location >= 0) {
                selectMatch(target, location);
                setCaretPosition(location);
            } else {
                Messages.showInformation("No next match for '" + target + "'");
            }
        }
    }

    private void findPrevious() {
        statusLabel.setText("");
        // search parameters
        String target = getFindField().getText();
        String text = getDocumentText();
        if (target.isEmpty()) {
            return;
        }

        // Searches back from the caret itself; a negative caret does nothing.
        int caretPosition = getCaretPosition();
        if (caretPosition >= 0) {
            this.runSearch(text, target, caretPosition);
            int location = searcher.findPrevious();
            if (location >= 0) {
                selectMatch(target, location);
                setCaretPosition(location);
            } else {
                Messages.showInformation("No previous match for '" + target + "'");
            }
        }
    }

    /**
     * Loads every input into the shared TextReplacer before each search, so edits and option
     * changes since the last search take effect.
     */
    private void runSearch(String text, String target, int caretPosition) {
        // for searches
        searcher.setText(text);
        searcher.setLocation(caretPosition);
        searcher.setMatchCase(getCaseSensitiveBox().isSelected());
        searcher.setWholeWords(getWholeWordsBox().isSelected());
        searcher.setLocation(caretPosition);
        searcher.setTargetText(target);
    }

    @Override
    void onTextChanged() {
        prevButton.setEnabled(!getFindText().isEmpty());
        nextButton.setEnabled(!getFindText().isEmpty());
        getCaseSensitiveBox().setEnabled(!getFindText().isEmpty());
        getWholeWordsBox().setEnabled(!getFindText().isEmpty());

        // The replace buttons follow the same rule as the find controls: they are disabled while
        // the find field is empty.
        replaceButton.setEnabled(!getFindText().isEmpty());
        replaceAllButton.setEnabled(!getFindText().isEmpty());
    }

    private void layoutComponents() {
        // Two rows; "split 2" puts two components in one cell, pairing the hide button with the
        // label, the arrow buttons together and the two check boxes together.
        this.setLayout(ComponentFactory.createMigLayout("", "2[]1[][]10[]15[]", "1[grow,fill]1"));

        this.add(hideButton, "split 2");
        this.add(ComponentFactory.createRightLabel("Find:"), "align right, w 70:");
        this.add(getFindField(), "w 50:150:");
        this.add(prevButton, "split 2");
        this.add(nextButton, "align right");
        this.add(getCaseSensitiveBox(), "split 2");
        this.add(getWholeWordsBox());
        this.add(statusLabel, "wrap");

        // Second row: the label, the replacement field sized like the find field, then the two
        // replace buttons.
        this.add(createLabel("Replacement:"), "grow x");
        this.add(replaceField, "w 50:150:");
        this.add(replaceButton);
        this.add(replaceAllButton, "wrap");
    }

    // getters/setters
    public void setReplaceText(String text) {
        replaceField.setText(text);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof HideFindReplaceEvent) {
            setVisible(false);
        } else if (event instanceof TextComponentWrapper) {
            // Hides the plain find panel so only one bar shows; the replacement text is restored
            // along with the find text.
            EventBus.publish(new HideFindEvent());
            openFor(((TextComponentWrapper) event).getComponent());
            setFindText(SettingKey.FIND_TEXT.getString());
            setReplaceText(SettingKey.FIND_REPLACEMENT.getString());
            setVisible(true);
            focusFindField();
        } else if (event instanceof TextPaneHolder) {
            // FindPanel also handles TextPaneHolder; this branch rebinds and refills the fields
            // but leaves visibility unchanged.
            openFor(((TextPaneHolder) event).getTextPane());
            setFindText(SettingKey.FIND_TEXT.getString());
            setReplaceText(SettingKey.FIND_REPLACEMENT.getString());
            focusFindField();
        }
    }
} // end class
