package prompts;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import app.ui.ImageUtils;
import app.widgets.editor.HtmlPane;

import language.Utils;

import text.TextUtils;

import dialogs.TextViewerDialog;

/**
 * Layout panel for a single prompt/response combination.
 */
public final class PromptPanel extends JPanel {
    private JButton tipButton;
    private Prompt prompt = null;
    private HtmlPane promptPane = null;
    private JTextArea responseArea;
    private final String prefix;

    public PromptPanel(final String title, final Prompt prompt, final boolean responseNeeded) {
        TitledBorder border = ComponentFactory.createTitledBorderType(title);
        // The prefix is always empty, so responding prompts start with two blank lines.
        prefix = "";

        border.setTitleColor(SettingKey.SCREEN_TEXT_COLOR.getColor());

        // The prompt must be set before initComponents, which reads it.
        setPrompt(prompt);
        initComponents(responseNeeded);
        layoutComponents(responseNeeded);
        setBorder(border);
    }

    /**
     * Returns the prompt and reply text, based on settings and current state.
     *
     * @param allReplies      true if applying all replies, false if just one or two
     * @param includePrompts  true if including prompts in response, false if not
     * @param includeResponse true if including the response, false if not
     * @return the prompt and reply as selected and based on settings
     */
    protected String getReplyText(final boolean allReplies, final boolean includePrompts, final boolean includeResponse) {
        String result = "";

        if (allReplies) {
            if (includePrompts) {
                // Prompt text and reply are separated by one blank line; trailing line feeds are
                // then trimmed.
                result = prompt.getText() + "\n\n";
            }

            if (includeResponse) {
                result += responseArea.getText();
            }
            result = TextUtils.removeTrailingLineFeeds(result);
        } else if (!prompt.getResponseStart().equals(responseArea.getText())) {
            if (includePrompts) {
                result = prompt.getText() + "\n\n";
            }

            if (includeResponse) {
                result += responseArea.getText();
            }
            result = TextUtils.removeTrailingLineFeeds(result);
        }

        return result;
    }

    /**
     * Sets the focus to the response text area and moves its caret to the start.
     */
    void focusResponse() {
        responseArea.requestFocus(true);
        responseArea.setCaretPosition(0);
    }

    private void initComponents(final boolean needsResponse) {
        promptPane = new HtmlPane();
        responseArea = ComponentFactory.createTextArea();
        tipButton = ComponentFactory.createButton();
        // This fixed size can be overridden by the layout manager.
        tipButton.setSize(24, 24);
        tipButton.setIconTextGap(0);
        tipButton.setToolTipText(Utils.translate("CLICK FOR HELP FOR THIS PROMPT"));
        tipButton.setIcon(ImageUtils.loadIcon("Tip24"));
        tipButton.setBorderPainted(false);
        tipButton.setContentAreaFilled(false);
        tipButton.setOpaque(false);

        if (needsResponse) {
            responseArea.setText(prompt.getResponseStart());
            responseArea.setBorder(ComponentFactory.createTitledBorderType(" [ " + Utils.translate("TYPE YOUR REPLY HERE") + "] "));
            // The reply box starts prefilled with the response start, which getReplyText compares
            // against.
            promptPane.setText(prefix + "\n\n" + prompt.getText() + "\n\n");
        } else {
            // Panels without a response are never added to the layout, so their empty text is what
            // gets copied.
            responseArea.setText("");
            promptPane.setText(prompt.getText() + "\n\n\n\n");
        }

        tipButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showTip();
            }
        });
    } // initComponents()

    private void showTip() {
        new TextViewerDialog("PROMPT_SET_TIP_DIALOG", Utils.translate("TIP"), prompt.getNotes()).setVisible(true);
    }

    private void layoutComponents(final boolean needsResponse) {
        setLayout(ComponentFactory.createMigLayout("insets 5 15 5 15", "[grow, fill][]", "[grow][grow,fill]"));

        // The tip button appears only when the prompt has notes; otherwise the prompt pane spans
        // both columns.
        if (prompt.hasNotes()) {
            add(promptPane, "w 150");
            add(tipButton, "aligny top, grow 0,wrap");
        } else {
            add(promptPane, "w 150, span 2, wrap");
        }

        if (needsResponse) {
            // The large preferred width lets the response area fill the column; its height is 120.
            responseArea.setPreferredSize(new Dimension(10000, 120));
            add(responseArea, "w 150, span 2, wrap");
        }
    } // layoutComponents()

    /**
     * Stores specified prompt.
     *
     * @param prompt prompt for user to answer
     */
    public void setPrompt(final Prompt prompt) {
        this.prompt = prompt;
    }
}
