/*
 * Base for the find panels: it holds the text component being searched, the find field, a
 * single-match highlighter and the case and whole-word check boxes. It gives subclasses helpers to
 * read the document, move the caret and select a match. Fields built through createFindField or
 * createReplaceField save typed text under SettingKey entries and call the package-private
 * onTextChanged hook on every edit. A subclass must call setTextComponent and setHighlighter, as
 * openFor does, before the document, caret or selectMatch helpers are used.
 */
package find.panel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import utils.Args;

import controls.OptionCheckBox;

import app.export.fonts.ComponentFactory;

import app.settings3.SettingKey;

public abstract class AbstractFindPanel extends JPanel {

    // data
    private JTextComponent textComponent;

    // find text field
    private JTextField findField;
    private MatchHighlighter highlighter;

    // search option
    private OptionCheckBox caseSensitiveBox;
    private OptionCheckBox wholeWordsBox;

    /**
     * Both subclasses set the border to null again in initComponents, so this border does not stay
     * on them.
     */
    public AbstractFindPanel() {
        setBorder(ComponentFactory.createLineBorder(1));
    }

    protected void focusFindField() {
        this.requestFocus();
        this.getFindField().requestFocus();
    }

    public void setFindText(String text) {
        this.getFindField().setText(text);
    }

    protected String getFindText() {
        return this.getFindField().getText();
    }

    protected void setCaretPosition(int position) {
        textComponent.setCaretPosition(position);
    }

    protected String getDocumentText() {
        // Swing documents hold line ends as a single \n, so stripping \r keeps the returned
        // string's indexes in step with the caret and highlight offsets used on the document.
        Args.checkForNull(textComponent, "Need to set text pane to a valid value first.");
        return textComponent.getText().replace("\r", "");
    }

    protected int getCaretPosition() {
        return textComponent.getCaretPosition();
    }

    public JTextComponent getTextComponent() {
        return textComponent;
    }

    public void setTextComponent(JTextComponent component) {
        textComponent = component;
    }

    // ui help methods
    protected JLabel createLabel(String text) {
        // Pads the text with one leading and two trailing spaces, and makes the label opaque so
        // its background paints.
        JLabel result = ComponentFactory.createRightLabel(" " + text + "  ");
        result.setOpaque(true);
        result.setBorder(null);
        result.setVerticalTextPosition(SwingConstants.TOP);
        return result;
    } // end method

    protected JTextField createFindField() {
        var textField = ComponentFactory.createNamedTextField("", "Enter text to find here", "FIND_TEXT");
        textField.setMargin(ComponentFactory.createInsets(3, 5, 2, 5));

        // Every edit runs onTextChanged. Insertions and attribute changes also store the field's
        // whole current text under SettingKey.FIND_TEXT, while removals only refresh the controls,
        // so clearing the field leaves the stored text as it was.
        textField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                onTextChanged();
                updateFindText(textField);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                onTextChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                onTextChanged();
                updateFindText(textField);
            }
        });

        return textField;

    } // end method

    protected JTextField createReplaceField() {
        var textField = ComponentFactory.createNamedTextField("", "Enter replacement text here", "FIND_TEXT");
        textField.setMargin(ComponentFactory.createInsets(3, 5, 2, 5));

        // Same pattern as the find field, but insertions save to SettingKey.FIND_REPLACEMENT.
        textField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                onTextChanged();
                updateReplaceText(textField);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                onTextChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                onTextChanged();
                updateReplaceText(textField);
            }
        });

        return textField;

    } // end method

    private void updateFindText(JTextField textField) {
        SettingKey.FIND_TEXT.setString(textField.getText());
    } 
    
    private void updateReplaceText(JTextField textField) {
        SettingKey.FIND_REPLACEMENT.setString(textField.getText());
    }

    // methods to be implemented by subclasses
    abstract void onTextChanged();

    /**
     * Clears the previous highlight, puts the caret at the match start, highlights target.length()
     * characters from there and returns focus to the text. It needs a highlighter set first. For
     * "cat" found at 12, the highlight covers offsets 12 to 15.
     */
    protected void selectMatch(String target, int location) {
        getHighlighter().clearHighlights();
        setCaretPosition(location);
        getHighlighter().highlightMatch(location, target.length());
        getTextComponent().requestFocus();
    } // end method

    // ---------------------------------------
    // getters/setters
    // ---------------------------------------
    public JTextField getFindField() {
        return findField;
    }

    public void setFindField(JTextField findTextField) {
        this.findField = findTextField;
    }

    public MatchHighlighter getHighlighter() {
        return highlighter;
    }

    public void setHighlighter(MatchHighlighter highlighter) {
        this.highlighter = highlighter;
    }

    public OptionCheckBox getCaseSensitiveBox() {
        return caseSensitiveBox;
    }

    public void setCaseSensitiveBox(OptionCheckBox caseSensitive) {
        this.caseSensitiveBox = caseSensitive;
        // A non-focusable box leaves keyboard focus where it was when clicked; the argument must
        // not be null, since it is dereferenced here.
        caseSensitiveBox.setFocusable(false);
    }

    public OptionCheckBox getWholeWordsBox() {
        return wholeWordsBox;
    }

    public void setWholeWordsBox(OptionCheckBox wholeWords) {
        this.wholeWordsBox = wholeWords;
        this.wholeWordsBox.setFocusable(false);
    }

} // end class
