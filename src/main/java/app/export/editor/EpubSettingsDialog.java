/*
 * Edits the book's EPUB metadata (title, author, publisher, identifiers, series, five keywords,
 * comments and publication date) held in the story document's overview element. The constructor
 * wraps that element in a BookInfo, builds the input components from it (loadOverview), arranges
 * them (layoutFields), and then subscribes to date-change events on the EventBus. When OK is
 * pressed, confirm copies each component's value back through the same BookInfo. It then publishes
 * an ElementChangedEvent for the overview element, whether or not OK was pressed. onEvent keeps
 * the publication date field in step with date changes published for its key.
 */
package app.export.editor;

import app.characters.BookInfo;
import app.events3.ElementChangedEvent;
import app.export.fonts.ComponentFactory;
import app.xml.NodeName;
import date.DateChangeEvent;
import date.DateField;
import date.StoryDate;
import dialogs.DialogPanel;
import dialogs.DialogScreen;

import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;

import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import utils.StoryXml;
import xmlutils.XmlUtils;

public class EpubSettingsDialog extends DialogPanel implements EventSubscriber {

    // Fields
    private JTextField[] keywordFields;
    private JTextPane commentsArea;
    private JTextField titleField;
    private JTextField authorField;
    private JTextField publisherField;
    private JTextField isbnField;
    private JTextField amazonIdField;
    private JTextField doiField;
    private JTextField seriesNameField;
    private JSpinner seriesIndexSpinner;
    private DateField publishedDatePanel;
    /**
     * Wrapper around the overview element, created once in loadOverview; layoutFields reads
     * keywords through it and confirm writes every edit through it, so all reads and writes hit
     * the same element.
     */
    private BookInfo overview;

    public EpubSettingsDialog() {
        super(Utils.translate("EDIT EPUB SETTINGS"), DialogScreen.EditEPUBSettingsDialog);

        // hideCancelButton() runs before the fields exist, so it cannot touch them.
        hideCancelButton();
        // Order matters: loadOverview creates the overview wrapper and every component that
        // layoutFields adds and reads from, so swapping these two calls would meet null fields.
        loadOverview();
        layoutFields();
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Subscribes to every DateChangeEvent; onEvent narrows them down by date key.
        EventBus.subscribe(DateChangeEvent.class, this);
    }

    @Override
    public boolean confirm() {
        if (isOkPressed()) {
            /* Copy values from UI into story document */

            // Comment
            overview.setComments(commentsArea.getText());

            // Text Fields
            overview.setPublisher(publisherField.getText());
            overview.setTitle(titleField.getText());
            overview.setAuthor(authorField.getText());
            overview.setIsbnId(isbnField.getText());
            overview.setAmazonId(amazonIdField.getText());
            overview.setSeriesName(seriesNameField.getText());
            // Stores the spinner's Double as text, e.g. 3.0 becomes "3.0", which loadOverview
            // later parses back with Double.valueOf.
            overview.setSeriesIndex("" + seriesIndexSpinner.getValue());
            overview.setDoiId(doiField.getText());

            // Key Words
            for (int i = 0; i < 5; i++) {
                overview.setKeyWord(i, keywordFields[i].getText());
            }

            // Published Date
            overview.setPublishedDate(this.publishedDatePanel.getStoryDate());
        }

        // Runs on both the OK and the non-OK path, so listeners are notified even when nothing was
        // written.
        EventBus.publish(new ElementChangedEvent(StoryXml.getOverview(StoryXml.getRootElement())));

        return false;
    }

    /**
     * Initialize fields from XML document and fill UI components.
     */
    private void loadOverview() {

        // Load overview
        Element overviewElement = StoryXml.getOverview(StoryXml.getRootElement());
        // Checked only when the JVM runs with assertions enabled.
        assert overviewElement != null;
        overview = new BookInfo(overviewElement);

        // Create key word (tag) fields
        keywordFields = new JTextField[5];    // Up to five keywords
        // The keyword fields start empty; layoutFields fills them from the overview.
        for (int i = 0; i < 5; i++) {
            keywordFields[i] = ComponentFactory.createTextField();
        }

        // Create comment field
        commentsArea = ComponentFactory.createTextPane();
        commentsArea.setText(overview.getComments());
        commentsArea.setToolTipText(Utils.translate("COMMENTS ABOUT EBOOK"));

        // Additional information
        publisherField = ComponentFactory.createTextFieldWithTip(overview.getPublisher(), Utils.translate("EBOOK PUBLISHER"));
        titleField = ComponentFactory.createTextFieldWithTip(overview.getTitle(), Utils.translate("TITLE"));
        authorField = ComponentFactory.createTextFieldWithTip(overview.getAuthor(), Utils.translate("AUTHOR"));
        isbnField = ComponentFactory.createTextFieldWithTip(overview.getIsbnId(), Utils.translate("ISBN ID TOOLTIP"));
        amazonIdField = ComponentFactory.createTextFieldWithTip(overview.getAmazonId(), Utils.translate("AMAZON ID TOOLTIP"));
        doiField = ComponentFactory.createTextFieldWithTip(overview.getDoiId(), Utils.translate("DOI ID TOOLTIP"));
        seriesNameField = ComponentFactory.createTextFieldWithTip(overview.getSeriesName(), Utils.translate("SERIES NAME"));
        seriesIndexSpinner = new JSpinner();
        String start = overview.getSeriesIndex();
        // A stored index that is empty or only blanks falls back to 1; "1.00d" parses with
        // Double.valueOf because a trailing d is an accepted double suffix.
        if (start.trim().length() == 0) {
            start = "1.00d";
        }
        // Range 0 to 99999.99 in steps of 1.0. A stored index outside that range makes
        // SpinnerNumberModel throw IllegalArgumentException, and a non-numeric one makes
        // Double.valueOf throw NumberFormatException.
        seriesIndexSpinner.setModel(new SpinnerNumberModel(Double.valueOf(start), Double.valueOf(0.0),
            Double.valueOf(99999.99), Double.valueOf(1.0)));
        // Shows at most two decimals, so 2.5 displays as 2.5 and 3.0 as 3.
        JSpinner.NumberEditor editor = new JSpinner.NumberEditor(seriesIndexSpinner, "####.##");
        seriesIndexSpinner.setEditor(editor);

        // Load published date
        publishedDatePanel = new DateField("DATE_KEY_PUBLISHED", "", "MMM yyyy", false);
        // Adds the publishedDate child when the overview lacks it, so StoryDate has an element to
        // read.
        Element datePublished = XmlUtils.createElementIfMissing(overviewElement, NodeName.publishedDate.getNodeName());
        StoryDate storyDate = new StoryDate(datePublished);

        publishedDatePanel.setStoryDate(storyDate);
    }

    /**
     * Layout the UI
     */
    private void layoutFields() {
        // Six columns form three label/field pairs. Most rows span every field with "span x",
        // while the identifier and series rows place pairs side by side. The fourth row, for
        // comments, grows to fill the remaining height.
        setLayout(ComponentFactory.createMigLayout("", "[align right][grow,fill][align right][grow,fill][align right][grow,fill]", "[][]10[]10[grow,fill]10[]"));

        // Title
        add(ComponentFactory.createLabel(Utils.translate("TITLE")));
        add(titleField, "span x, wrap");

        // Author
        add(ComponentFactory.createLabel(Utils.translate("AUTHOR")));
        add(authorField, "span x, wrap");

        // Key words
        add(ComponentFactory.createRightLabel(Utils.translate("KEY WORDS")));
        for (int i = 0; i < keywordFields.length; i++) {

            // With five fields, i = 0 opens one spanning cell split into five, i = 1 to 3 fill it,
            // and i = 4 wraps, so all keywords share one line.
            if (i + 1 < keywordFields.length) {
                if (i == 0) {
                    add(keywordFields[i], "span x, split 5");
                } else {
                    add(keywordFields[i]);
                }
            } else {
                add(keywordFields[i], "wrap");
            }

            // Tooltips count from 1, so index 0 shows "#1".
            keywordFields[i].setToolTipText(Utils.translate("SET KEY WORD") + " #" + (1 + i));
            // Keyword text is filled here rather than at creation, which relies on overview
            // already being loaded.
            keywordFields[i].setText(overview.getKeyWord(i));
        }

        // Comments
        add(ComponentFactory.createLabel(Utils.translate("COMMENTS")), "aligny top");
        JScrollPane scroll = ComponentFactory.createScrollPane();
        scroll.setViewportView(commentsArea);
        add(scroll, "span x, wrap");

        // Additional Information
        add(ComponentFactory.createLabel(Utils.translate("PUBLISHER")));
        add(publisherField, "span x, wrap");

        add(ComponentFactory.createLabel(Utils.translate("ISBN ID")));
        add(isbnField);

        add(ComponentFactory.createRightLabel(Utils.translate("AMAZON ID")));
        add(amazonIdField);

        add(ComponentFactory.createRightLabel(Utils.translate("DOI ID")));
        add(doiField, "wrap");

        // Series Info
        add(ComponentFactory.createLabel(Utils.translate("SERIES NAME")));
        add(seriesNameField);

        add(ComponentFactory.createRightLabel(Utils.translate("SERIES INDEX")));
        add(seriesIndexSpinner, "wrap");

        // Publication date
        add(ComponentFactory.createLabel(Utils.translate("PUBLICATION DATE")));
        add(publishedDatePanel, "span x,wrap");

    }

    /**
     * A date has changed. Update date field.
     */
    @Override
    public void onEvent(Object event) {
        // The cast relies on this object being subscribed only to DateChangeEvent.
        String dateKey = ((DateChangeEvent) event).getDateKey();

        // Locate date
        if (dateKey.equals("DATE_KEY_PUBLISHED")) {
            StoryDate eventDate = ((DateChangeEvent) event).getStoryDate();
            // The incoming date takes the field's current format before it is shown; events for
            // any other date key are ignored.
            eventDate.setFormat(publishedDatePanel.getDateFormat());
            publishedDatePanel.setStoryDate(eventDate);
        }
    }
}
