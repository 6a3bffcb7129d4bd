/*
 * Builds the book outline panel: a row of export and copy buttons, two rows of checkboxes choosing
 * which chapter and scene details appear, and an OutlinePrinter preview beneath them. Each
 * checkbox is bound to a persistent setting key, and the static is...Shown getters read those same
 * keys with default true, so saving a box's value is how its choice reaches code that uses the
 * getters. setRoot must be called before outline text is needed. collectDetails saves the boxes,
 * builds outline lines from the root, and hands them to the clipboard or overview actions, or
 * getDetailsText joins them as HTML for the preview document. Toggling any box after construction
 * calls print, which rebuilds that document and refreshes the preview.
 */
package app.outline;

import app.characters.ItemNode;
import app.characters.StoryDocument;

import controls.OptionCheckBox;
import app.export.format.ExportMenu;
import app.export.format.WordDocumentBuilder;
import document.outline.OutlineStory;
import document.outline.OutlineStoryExporter;
import app.export.fonts.ComponentFactory;
import listeners.AncestorListenerAdapter;
import progress.ProgressIndicator;
import app.document.element.SectionType;
import app.xml.NodeName;

import com.aspose.words.AsposeWordsPrintDocument;
import com.aspose.words.Document;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterJob;
import java.util.List;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PageRanges;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.AncestorEvent;

import language.Utils;

import message.Messages;

import org.openide.util.Exceptions;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import utils.Args;

/**
 * Holds a JPanel rather than extending it; callers place getComponent() and must call setRoot
 * before any outline text is built.
 */
public class OutlineViewerPanel {

    private JPanel panel;
    private OutlinePrinter outlineViewer;
    private OptionCheckBox storyTitleBox;
    private OptionCheckBox chapterTitlesBox;
    private OptionCheckBox chapterSummariesBox;
    private OptionCheckBox chapterPercentBox;
    private OptionCheckBox chapterCharactersBox;
    private OptionCheckBox chapterEventsBox;
    private OptionCheckBox chapterLocationsBox;
    private OptionCheckBox chapterPropsBox;
    private OptionCheckBox sceneTitlesBox;
    private OptionCheckBox sceneSummariesBox;
    private OptionCheckBox scenePercentBox;
    private OptionCheckBox sceneCharactersBox;
    private OptionCheckBox sceneEventsBox;
    private OptionCheckBox sceneLocationsBox;
    private OptionCheckBox scenePropsBox;
    private JButton exportButton;
    private JButton copyButton;
    private JButton copyOverviewButton;
    /**
     * Shared by every print call: its job name is set once in init and each print call replaces
     * its pageable.
     */
    private PrinterJob printerJob;
    private ExportMenu exporter;
    /**
     * Replaced on each print call; the exporter keeps the instance that existed when
     * createExportControls ran.
     */
    private WordDocumentBuilder printBuilder;
    /**
     * Null until setRoot; getRoot throws while it is unset.
     */
    private Element root;
    /**
     * Assigned near the end of init; the checkbox listener uses its null state to skip print
     * during construction.
     */
    private ItemNode outlineHandler;
    private CopyTextAction clipboardCopier;
    private OverviewInsertAction overviewCopier;

    public OutlineViewerPanel() {
        this.init();
        this.layout();
    }

    private void init() {
        this.printBuilder = ComponentFactory.createDocumentBuilder();
        this.printBuilder.applyStyles();
        this.printerJob = PrinterJob.getPrinterJob();
        this.printerJob.setJobName(Utils.translate("PRINT") + " :: " + Utils.translate("BOOK OUTLINE"));
        this.panel = ComponentFactory.createTooltipPanel();
        // When the panel leaves its parent hierarchy, refresh writes the current checkbox states
        // to their settings.
        this.panel.addAncestorListener(new AncestorListenerAdapter() {

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                OutlineViewerPanel.this.refresh();
            }
        });
        // Covers the build steps below and is finished once every component exists.
        ProgressIndicator indicator = new ProgressIndicator(panel);
        this.createOutlineViewer();
        this.createCheckBoxes();
        // Must come after printBuilder is set above, because it calls createExportControls, which
        // rejects a null builder.
        this.createCopyButtons();
        // The copy-button listeners read these fields only when clicked, so the actions may be
        // created after the buttons.
        this.clipboardCopier = new CopyTextAction();
        this.overviewCopier = new OverviewInsertAction();
        // Assigned after the checkboxes load their saved values, so any state change raised during
        // that load finds it null and does not call print.
        this.outlineHandler = new StoryDocument();
        indicator.finish();
    }

    private void createCopyButtons() {
        // Builds the export button first; layout places it ahead of the two copy buttons.
        this.createExportControls();
        this.copyButton = ComponentFactory.createButtonWithTooltip(Utils.translate("COPY TO CLIPBOARD"),
                Utils.translate("COPY DISPLAYED TEXT TO CLIPBOARD"));
        this.copyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each press rebuilds the outline lines so the copied text follows the current
                // checkbox choices, then passes the same event on to the action.
                clipboardCopier.setFromDetails(collectDetails());
                clipboardCopier.actionPerformed(e);
            }
        });
        this.copyOverviewButton = ComponentFactory.createButtonWithTooltip(Utils.translate("COPY TO") + " " + SectionType.overview.getSentenceCaseName(),
                Utils.translate("COPY DISPLAYED TEXT TO {0}", SectionType.overview.getSentenceCaseName()));
        this.copyOverviewButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Same as the clipboard button, but the lines go to the overview insert action.
                overviewCopier.setFromDetails(collectDetails());
                overviewCopier.actionPerformed(e);
            }
        });
    }

    /*
     * Outline viewer
     */
    private void createOutlineViewer() {
        try {
            // A failure is shown as an error message and leaves outlineViewer null.
            this.outlineViewer = new OutlinePrinter(this);
        } catch (Exception ex) {
            Messages.showError("Problem creating outline viewer\n" + ex);
        }
    }

    /**
     * All checkboxes share this listener: a change redraws the preview by calling print once
     * outlineHandler has been assigned.
     */
    private OptionCheckBox createCheckBox() {
        OptionCheckBox result = ComponentFactory.createEmptyCheckBox();
        result.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (outlineHandler != null) {
                    print();
                }
            }
        });
        return result;
    }

    private void createCheckBoxes() {
        this.storyTitleBox = this.createCheckBox();
        this.chapterTitlesBox = this.createCheckBox();
        this.sceneTitlesBox = this.createCheckBox();
        this.sceneSummariesBox = this.createCheckBox();
        this.chapterSummariesBox = this.createCheckBox();
        this.scenePercentBox = this.createCheckBox();
        this.chapterPercentBox = this.createCheckBox();
        this.chapterCharactersBox = this.createCheckBox();
        this.chapterEventsBox = this.createCheckBox();
        this.chapterLocationsBox = this.createCheckBox();
        this.chapterPropsBox = this.createCheckBox();
        this.sceneCharactersBox = this.createCheckBox();
        this.sceneEventsBox = this.createCheckBox();
        this.sceneLocationsBox = this.createCheckBox();
        this.scenePropsBox = this.createCheckBox();
        // Each key here is the one a static is...Shown getter reads, and each default is true to
        // match those getters; chapter and scene boxes share labels such as Titles and Summaries
        // and are told apart only by their row in layout.
        this.configureCheckBox(this.storyTitleBox, "OUTLINE/SHOW/STORY_TITLE_KEY", Utils.translate("BOOK TITLE"), true);
        this.configureCheckBox(this.chapterTitlesBox, "OUTLINE/SHOW/CHAPTER_TITLES_KEY", Utils.translate("TITLES"), true);
        this.configureCheckBox(this.chapterSummariesBox, "OUTLINE/SHOW/CHAPTER_SUMMARIES_KEY", Utils.translate("SUMMARIES"), true);
        this.configureCheckBox(this.chapterPercentBox, "OUTLINE/SHOW/CHAPTER_PERCENT_KEY", "Completion", true);
        this.configureCheckBox(this.chapterCharactersBox, "OUTLINE/SHOW/CHAPTER_CHARACTER_LISTS_KEY", SectionType.characters.getSentenceCaseName(), true);
        this.configureCheckBox(this.chapterEventsBox, "OUTLINE/SHOW/CHAPTER_EVENT_LISTS_KEY", SectionType.events.getSentenceCaseName(), true);
        this.configureCheckBox(this.chapterLocationsBox, "OUTLINE/SHOW/CHAPTER_LOCATION_LISTS_KEY", SectionType.locations.getSentenceCaseName(), true);
        this.configureCheckBox(this.chapterPropsBox, "OUTLINE/SHOW/CHAPTER_PROP_LISTS_KEY", SectionType.props.getSentenceCaseName(), true);
        this.configureCheckBox(this.sceneTitlesBox, "OUTLINE/SHOW/SCENE_TITLES_KEY", Utils.translate("TITLES"), true);
        this.configureCheckBox(this.sceneSummariesBox, "OUTLINE/SHOW/SCENE_SUMMARIES_KEY", Utils.translate("SUMMARIES"), true);
        this.configureCheckBox(this.scenePercentBox, "OUTLINE/SHOW/SCENE_PERCENT_KEY", "Completion", true);
        this.configureCheckBox(this.sceneCharactersBox, "OUTLINE/SHOW/SCENE_CHARACTER_LISTS_KEY", SectionType.characters.getSentenceCaseName(), true);
        this.configureCheckBox(this.sceneEventsBox, "OUTLINE/SHOW/SCENE_EVENT_LISTS_KEY", SectionType.events.getSentenceCaseName(), true);
        this.configureCheckBox(this.sceneLocationsBox, "OUTLINE/SHOW/SCENE_LOCATION_LISTS_KEY", SectionType.locations.getSentenceCaseName(), true);
        this.configureCheckBox(this.scenePropsBox, "OUTLINE/SHOW/SCENE_PROP_LISTS_KEY", SectionType.props.getSentenceCaseName(), true);
    }

    /**
     * bind attaches the setting key, label and default; loadValue then sets the box from the key
     * bound just before it.
     */
    private void configureCheckBox(OptionCheckBox checkBox, String aPropertyName, String aText, boolean aDefault) {
        checkBox.bind(aPropertyName, aText, aDefault);
        checkBox.loadValue();
    }

    /**
     * Only saves checkbox states; it does not rebuild the preview.
     */
    public void refresh() {
        this.refreshCheckBoxes();
    }

    /**
     * Writes each of the fifteen boxes' current state to its setting key; collectDetails relies on
     * this before building lines.
     */
    private void refreshCheckBoxes() {
        this.storyTitleBox.saveValue();
        this.chapterTitlesBox.saveValue();
        this.sceneTitlesBox.saveValue();
        this.sceneSummariesBox.saveValue();
        this.scenePercentBox.saveValue();
        this.sceneCharactersBox.saveValue();
        this.sceneEventsBox.saveValue();
        this.sceneLocationsBox.saveValue();
        this.scenePropsBox.saveValue();
        this.chapterSummariesBox.saveValue();
        this.chapterPercentBox.saveValue();
        this.chapterCharactersBox.saveValue();
        this.chapterEventsBox.saveValue();
        this.chapterLocationsBox.saveValue();
        this.chapterPropsBox.saveValue();
    }

    private void layout() {
        // One column; rows for buttons, story title, chapter options and scene options, with the
        // fifth row growing and filling for the preview.
        this.panel.setLayout(ComponentFactory.createMigLayout("", "[]", "[][][][][grow,fill]"));
        JPanel buttonPanel = ComponentFactory.createTooltipPanel();
        buttonPanel.setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));
        buttonPanel.add(this.exportButton);
        buttonPanel.add(this.copyButton);
        buttonPanel.add(this.copyOverviewButton, "wrap");
        // span lets the button row cover all columns of the chapter and scene rows below.
        this.panel.add(buttonPanel, "span, wrap");
        this.panel.add(this.storyTitleBox, "wrap");
        // Each detail row starts with a bold heading, then its boxes flow left to right until
        // wrap.
        this.panel.add(ComponentFactory.createBoldLabel(SectionType.fromTagNameCapitalized(NodeName.chapter.getNodeName())));
        this.panel.add(this.chapterSummariesBox);
        this.panel.add(this.chapterTitlesBox);
        this.panel.add(this.chapterPercentBox);
        this.panel.add(this.chapterCharactersBox);
        this.panel.add(this.chapterEventsBox);
        this.panel.add(this.chapterLocationsBox);
        this.panel.add(this.chapterPropsBox, "wrap");
        this.panel.add(ComponentFactory.createBoldLabel(SectionType.fromTagNameCapitalized(NodeName.scene.getNodeName())));
        this.panel.add(this.sceneSummariesBox);
        this.panel.add(this.sceneTitlesBox);
        this.panel.add(this.scenePercentBox);
        this.panel.add(this.sceneCharactersBox);
        this.panel.add(this.sceneEventsBox);
        this.panel.add(this.sceneLocationsBox);
        this.panel.add(this.scenePropsBox, "wrap");
        // Minimum 100 and preferred 2000 pixels in each direction, spanning the whole row so the
        // preview takes the remaining space.
        this.panel.add(this.outlineViewer, "w 100:2000:, h 100:2000:, span x, wrap");
    }

    public JComponent getComponent() {
        return this.panel;
    }

    public Element getRoot() {
        // Stops callers that need an outline before setRoot has supplied one.
        if (this.root == null) {
            throw new IllegalStateException("Call OutlineViewer.setRoot() first");
        }
        return this.root;
    }

    public void setRoot(Element root) {
        Args.checkForNull(root, "Cannot set null element.");
        this.root = root;
        // The handler and exporter are updated after the field is set, since getRoot throws if
        // read before the assignment.
        this.outlineHandler.setRoot(this.getRoot());
        this.exporter.setElement(this.root);
        this.exporter.setBuilderElement(this.getRoot());
    }

    public void print() {
        try {
            // Each call starts from a newly created and newly styled builder.
            this.printBuilder = ComponentFactory.createDocumentBuilder();
            this.printBuilder.applyStyles();
            Document doc = this.printBuilder.getDocument();
            // getDetailsText joins the outline lines with <BR>, which insertHtml treats as line
            // breaks.
            this.printBuilder.insertHtml(this.getDetailsText());
            AsposeWordsPrintDocument awPrintDoc = new AsposeWordsPrintDocument(doc);
            // The printer job's pageable becomes this document, and the viewer receives both to
            // draw its preview.
            this.printerJob.setPageable(awPrintDoc);
            PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
            attributes.add(new PageRanges(1, doc.getPageCount()));
            this.outlineViewer.setPrintJob(this.printerJob, awPrintDoc);
            this.outlineViewer.refreshPreview();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private List<String> collectDetails() {
        // Saving first puts the current box states into the setting keys before the outline is
        // built.
        this.refreshCheckBoxes();
        OutlineBuilder data = new OutlineBuilder();
        // A new builder per call, built from whatever root is set at that moment.
        data.setElement(this.root);
        data.build();
        return data.getLines();
    }

    public String getDetailsText() {
        // Initial capacity only; the builder grows past 65536 characters if needed.
        StringBuilder sb = new StringBuilder(65536);
        List<String> details = this.collectDetails();
        for (String item : details) {
            // Each line ends in <BR> for insertHtml; lines A and B give A<BR>B<BR>.
            sb.append(item).append("<BR>");
        }
        String result = sb.toString();
        // collapse runs of blank lines
        while (result.contains("\n\n\n")) {
            result = result.replace("\n\n\n", "\n\n");
        }
        return result;
    }

    private void createExportControls() {
        // printBuilder must already be set, which init does before calling createCopyButtons.
        Args.checkForNull(this.printBuilder,
                "Cannot initialise export with null builder");
        this.exportButton = ComponentFactory.createButtonWithTooltip(Utils.translate("EXPORT"),
                Utils.translate("EXPORT"));
        // The exporter gets the builder that exists now; print later assigns new builders to the
        // field without changing this one.
        this.exporter = new ExportMenu(new OutlineStoryExporter(this.printBuilder), new OutlineStory(),
                Utils.translate("EXPORT OUTLINE"),
                Utils.translate("EXPORT OUTLINE USING CURRENT SELECTION"),
                NodeName.root.getNodeName());
        final JPopupMenu popup = this.exporter.getPopupMenu();
        // The popup opens at the press point as soon as the mouse is pressed; no action listener
        // is attached to the button.
        this.exportButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        });
    }

    /**
     * Each getter reads the setting its checkbox saves, with default true when nothing is stored,
     * so it reflects a box only after saveValue has run.
     */
    public static boolean isStoryTitleShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/STORY_TITLE_KEY", true);
    }

    public static boolean isChapterTitlesShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/CHAPTER_TITLES_KEY", true);
    }

    public static boolean isChapterPercentShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/CHAPTER_PERCENT_KEY", true);
    }

    public static boolean isSceneSummariesShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/SCENE_SUMMARIES_KEY", true);
    }

    public static boolean isChapterSummariesShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/CHAPTER_SUMMARIES_KEY", true);
    }

    public static boolean isSceneTitlesShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/SCENE_TITLES_KEY", true);
    }

    public static boolean isScenePercentShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/SCENE_PERCENT_KEY", true);
    }

    public static boolean isChapterCharactersShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/CHAPTER_CHARACTER_LISTS_KEY", true);
    }

    public static boolean isChapterEventsShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/CHAPTER_EVENT_LISTS_KEY", true);
    }

    public static boolean isChapterLocationsShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/CHAPTER_LOCATION_LISTS_KEY", true);
    }

    public static boolean isChapterPropsShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/CHAPTER_PROP_LISTS_KEY", true);
    }

    public static boolean isSceneCharactersShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/SCENE_CHARACTER_LISTS_KEY", true);
    }

    public static boolean isSceneEventsShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/SCENE_EVENT_LISTS_KEY", true);
    }

    public static boolean isSceneLocationsShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/SCENE_LOCATION_LISTS_KEY", true);
    }

    public static boolean isScenePropsShown() {
        return PersistentSettings.getBoolean("OUTLINE/SHOW/SCENE_PROP_LISTS_KEY", true);
    }

    /**
     * Exposes the shared job whose pageable each print call sets.
     */
    protected PrinterJob getPrinterJob() {
        return this.printerJob;
    }
}
