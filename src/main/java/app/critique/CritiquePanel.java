package app.critique;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.editor2.TextEditorPanel;
import app.resources.AppPaths;
import app.widgets.table.SettingsTable;
import app.xml.NodeName;
import logging.Logger;
import xmlutils.XmlUtils;

/**
 * Shows the plain text of an element beside a table of critique results. Choosing a row publishes
 * a PhraseMatchEvent; the panel then selects that match in the text.
 */
public class CritiquePanel extends JPanel implements EventSubscriber {

    private final Element element;
    private final String text;
    private final JTextArea textArea;
    private final JScrollPane tableScrollPane;

    /**
     * @return the file holding the clichés to look for.
     */
    public static String getClichesFilePath() {
        return AppPaths.getDictionaryFolder() + "cliches.txt";
    }

    public CritiquePanel(Element element) {
        this.element = element;
        // The editor turns the stored markup into the text the writer sees, so positions found in
        // it match what is on screen.
        TextEditorPanel converter = new TextEditorPanel();
        converter.setText(XmlUtils.getFirstElementText(element, NodeName.description.getNodeName()));
        text = converter.getLabel();

        textArea = new JTextArea(text);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setMargin(new java.awt.Insets(5, 5, 5, 5));

        tableScrollPane = new JScrollPane();
        tableScrollPane.setPreferredSize(new Dimension(180, 200));
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScrollPane,
                new JScrollPane(textArea));
        // The divider starts at the table's preferred width of 180, so the table opens at that
        // width.
        splitPane.setDividerLocation(180);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);

        // Every published match reaches this panel; onEvent keeps only those for its element or
        // for no element.
        EventBus.subscribe(PhraseMatchEvent.class, this);
    }

    /**
     * @return the plain text that is critiqued and shown.
     */
    public String getText() {
        return text;
    }

    /**
     * Shows the table of results beside the text.
     */
    public void setTable(SettingsTable table) {
        tableScrollPane.setViewportView(table);
        tableScrollPane.revalidate();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof PhraseMatchEvent) {
            PhraseMatchEvent match = (PhraseMatchEvent) event;
            // Matches from other open critiques are for other elements.
            if (match.getElement() == null || match.getElement().equals(element)) {
                // A match with no element is shown by every open critique panel.
                showMatch(match.getPosition(), match.getMatchText().length());
            }
        }
    }

    private void showMatch(int position, int length) {
        // Offsets are clamped to the text, so a match past the end gives an empty highlight at the
        // end instead of failing.
        int start = Math.min(position, text.length());
        int end = Math.min(start + length, text.length());
        // Only one match is highlighted at a time: the previous one is removed first.
        textArea.getHighlighter().removeAllHighlights();
        try {
            textArea.getHighlighter().addHighlight(start, end,
                    new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW));
            textArea.setCaretPosition(start);
            // The caret moves and the view scrolls so the chosen match is on screen.
            textArea.scrollRectToVisible(textArea.modelToView2D(start).getBounds());
        } catch (BadLocationException ex) {
            // A bad location is only logged; the text is then left with no highlight.
            Logger.logMessage("Cannot show critique match at " + position + ": " + ex);
        }
    }
}
