/*
 * Single-row find bar that searches a text component for the find field's text and selects the
 * next or previous match. EventBus events drive it: a TextComponentHolder hides the
 * find-and-replace panel and shows this one bound to the given component, a TextPaneHolder rebinds
 * it, and a HideFindEvent hides it. Each search copies the document text, caret and check-box
 * options into a TextFinder through runSearch, then selects the result with the base class's
 * selectMatch.
 */
package find.panel;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.event.AncestorEvent;
import javax.swing.text.JTextComponent;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import utils.Args;

import find.panel.events.HideFindEvent;
import find.panel.events.HideFindReplaceEvent;
import app.editor.holders.TextComponentHolder;
import app.editor.holders.TextPaneHolder;

import app.export.fonts.ComponentFactory;

import app.search.TextFinder;

import app.settings3.SettingKey;

import listeners.AncestorListenerAdapter;

public class FindPanel extends AbstractFindPanel implements EventSubscriber {

    // ui components
    private JButton hideButton;
    private JButton prevButton;
    private JButton nextButton;

    // helper
    private TextFinder searcher;

    public FindPanel() {
        this.initComponents();
        this.subscribeEvents();
        this.layoutComponents();

    }

    private void subscribeEvents() {
        EventBus.subscribe(HideFindEvent.class, this);
        EventBus.subscribe(TextComponentHolder.class, this);
        EventBus.subscribe(TextPaneHolder.class, this);
    }

    /**
     * Binds the panel to a component and gives it a fresh MatchHighlighter. Clearing the find
     * field fires only a removal, so SettingKey.FIND_TEXT keeps its value and onEvent can restore
     * it right after. A negative caret is reset to 0.
     */
    public void openFor(JTextComponent component) {
        Args.checkArgument(component, "Cannot set null text for find text panel");
        this.setTextComponent(component);

        this.getFindField().setText("");
        this.getFindField().requestFocus();

        this.setHighlighter(new MatchHighlighter(component));

        if (this.getTextComponent().getCaretPosition() < 0) {
            this.getTextComponent().setCaretPosition(0);
        }
    }

    private void initComponents() {
        // panel options
        setBorder(null);

        // buttons
        this.createHideButton();
        this.createPrevButton();
        this.createNextButton();

        // find options
        setCaseSensitiveBox(ComponentFactory.createNamedCheckBox("Case Sensitive", "Search is case sensitive", "CASE_SENSITIVE"));
        setWholeWordsBox(ComponentFactory.createNamedCheckBox("Whole Words", "Search for whole words", "WHOLE_WORDS"));

        // input components
        setFindField(createFindField());
        // ancestorAdded also fires when the field or a parent is made visible, so each time the
        // panel is shown the field reloads the saved find text.
        getFindField().addAncestorListener(new AncestorListenerAdapter() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                getFindField().setText(SettingKey.FIND_TEXT.getString());
            }
        });

        // text searcher object
        searcher = new TextFinder();
    }

    private void createHideButton() {
        hideButton = ComponentFactory.createIconOrFontButton("RedX", "Hide find tool");
        hideButton.setContentAreaFilled(false);
        hideButton.setBorder(ComponentFactory.createDefaultLineBorder());
        hideButton.setName("HIDE");
        hideButton.addActionListener((ActionEvent e) -> {
            EventBus.publish(new HideFindEvent());
        });
    }

    private void createPrevButton() {
        prevButton = ComponentFactory.createNamedButton("<", "Previous match", "PREVIOUS");
        prevButton.addActionListener(e -> findPrevious());
    }

    private void createNextButton() {
        nextButton = ComponentFactory.createNamedButton(">", "Next match", "NEXT");
        nextButton.addActionListener(e -> findNext());
    }

    /**
     * Returns true only when a match was selected; an empty find text returns false with no
     * message.
     */
    private boolean findNext() {
        boolean result = false;

        // search parameters
        String target = getFindText();
        String text = getDocumentText();
        if (target.isEmpty()) {
            return false;
        }

        // The caret, clamped at 0, is where the search starts.
        int caretPosition = getTextComponent().getCaretPosition();
        if (caretPosition < 0) {
            caretPosition = 0;
        }
        runSearch(text, target, caretPosition);

        int location = searcher.findNext();
        if (location >= 0) {
            // After selection the caret is left at the match's end, which becomes the start of the
            // next search; for "cat" at 12 the highlight covers 12 to 15 and the caret ends at 15.
            this.selectMatch(target, location);
            setCaretPosition(location);

            // return focus to the text component
            getTextComponent().requestFocusInWindow();
            // move caret to the end of the match
            setCaretPosition(location + target.length());

            result = true;
        } else {
            Messages.showInformation("No next match for '" + target + "'");
        }
        return result;
    }

    /**
     * Unlike findNext, a negative caret skips the search and shows no message.
     */
    private void findPrevious() {
        // search parameters
        String target = getFindText();
        String text = getDocumentText();
        if (target.isEmpty()) {
            return;
        }

        int caretPosition = getTextComponent().getCaretPosition();

        if (caretPosition >= 0) {
            this.runSearch(text, target, caretPosition);
            int location = searcher.findPrevious();
            if (location >= 0) {
                this.selectMatch(target, location);
                setCaretPosition(location);
            } else {
                Messages.showInformation("No previous match for '" + target + "'");
            }
        }
    }

    /**
     * Loads every search input into the shared TextFinder before each search, so edits and
     * check-box changes since the last search take effect.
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

    private void layoutComponents() {

        // One row with fixed pixel gaps between columns; the find field may shrink to 50 pixels
        // and prefers 150.
        this.setLayout(ComponentFactory.createMigLayout("", "2[]1[][][]10[]15[]", "1[grow,fill]1"));

        this.add(hideButton, "align left");
        this.add(ComponentFactory.createRightLabel("  Find:"));
        this.add(getFindField(), "w 50:150:");
        this.add(prevButton);
        this.add(nextButton);
        this.add(getCaseSensitiveBox());
        this.add(getWholeWordsBox(), "wrap");
    }

    @Override
    void onTextChanged() {
        // Searching and its options stay disabled while the find field is empty.
        prevButton.setEnabled(!getFindText().isEmpty());
        nextButton.setEnabled(!getFindText().isEmpty());
        getCaseSensitiveBox().setEnabled(!getFindText().isEmpty());
        getWholeWordsBox().setEnabled(!getFindText().isEmpty());
    }

    @Override
    public void onEvent(Object event) {
        // The hide button publishes this event rather than hiding the panel directly.
        if (event instanceof HideFindEvent) {
            setVisible(false);
        } else if (event instanceof TextComponentHolder) {
            // Publishing HideFindReplaceEvent first hides the find-and-replace panel, so only one
            // of the two bars shows for the component.
            EventBus.publish(new HideFindReplaceEvent());
            this.openFor(((TextComponentHolder) event).getComponent());
            setFindText(SettingKey.FIND_TEXT.getString());
            setVisible(true);
            focusFindField();
        } else if (event instanceof TextPaneHolder) {
            // FindReplacePanel also subscribes to TextPaneHolder; this branch rebinds and refills
            // the panel but leaves its visibility unchanged.
            this.openFor(((TextPaneHolder) event).getTextPane());
            setFindText(SettingKey.FIND_TEXT.getString());
            focusFindField();
        }
    }

} // end class
