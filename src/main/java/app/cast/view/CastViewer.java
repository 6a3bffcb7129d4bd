/*
 * Swing panel that previews, prints, exports and copies the cast list. Seven check boxes are bound
 * to CAST/SHOW settings keys, and toggling any of them renders the list again. The static show
 * methods read those same keys, which is how CastDataCollector learns the choices. Rendering
 * collects details for the root element, builds HTML, inserts it into a fresh Word document and
 * hands that to the print preview. The copy buttons collect details the same way. setRoot must be
 * called before rendering or copying.
 */
package app.cast.view;

import app.characters.ItemNode;
import app.characters.StoryDocument;

import com.aspose.words.AsposeWordsPrintDocument;
import com.aspose.words.Document;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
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

import progress.ProgressIndicator;
import controls.OptionCheckBox;
import app.document.element.SectionType;
import app.export.format.ExportMenu;
import app.export.format.WordDocumentBuilder;
import app.export.fonts.ComponentFactory;
import app.outline.CopyTextAction;
import app.outline.OverviewInsertAction;
import app.xml.NodeName;
import listeners.AncestorListenerAdapter;

/**
 * Cast Details viewer. Export. Print. Copy.
 *
 */
public class CastViewer {

    // <editor-fold defaultstate="collapsed" desc="Fields">
    private JPanel panel;

    /**
     * Preview component that also prints through printerJob; it is added to the layout below the
     * check boxes.
     */
    private PrintCastViewerAction printViewer;

    /**
     * Each box is bound in createCheckBoxes to a key that one static show method reads. Title,
     * numbers and relationships default to true; the rest default to false.
     */
    private OptionCheckBox storyTitleCheckBox;
    private OptionCheckBox numbersCheckBox;
    private OptionCheckBox descriptionCheckBox;
    private OptionCheckBox datesCheckBox;
    private OptionCheckBox relationshipsCheckBox;
    private OptionCheckBox roleCheckBox;
    private OptionCheckBox personalityCheckBox;

    private JButton exportButton;
    private JButton copyButton;
    private JButton copyOverviewButton;

    /**
     * Printer job shared with PrintCastViewerAction through getPrinterJob. Each render replaces
     * its pageable.
     */
    private PrinterJob printerJob;

    private ExportMenu exportMenuButton;

    /**
     * This builder is handed to the export menu at creation. printCastList then replaces this
     * field with a new builder on every render.
     */
    private WordDocumentBuilder documentBuilder;

    private Element root;

    /**
     * Created last in initComponents. The check-box listeners skip rendering while it is null, so
     * item events fired while createCheckBoxes loads saved settings are ignored.
     */
    private ItemNode storyData;

    private CopyTextAction copyClipboardAction;

    private OverviewInsertAction copyOverviewAction;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public CastViewer() {
        initComponents();
        layoutComponents();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Initialisation">
    private void initComponents() {
        // The builder must exist before createButtons, because createExportButton rejects a null
        // builder.
        documentBuilder = ComponentFactory.createDocumentBuilder();
        documentBuilder.applyStyles();
        printerJob = PrinterJob.getPrinterJob();
        printerJob.setJobName("Print :: Cast Details");

        panel = ComponentFactory.createTooltipPanel();
        // The check-box settings are saved whenever the panel is removed from its parent
        // hierarchy.
        panel.addAncestorListener(new AncestorListenerAdapter() {

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                refreshOptions();
            }
        });
        ProgressIndicator indicator = new ProgressIndicator(panel);
        createViewer();
        createCheckBoxes();
        createButtons();
        copyClipboardAction = new CopyTextAction();
        
        copyOverviewAction = new OverviewInsertAction();
        storyData = new StoryDocument();

        indicator.stop();
    }

    private void createButtons() {
        createExportButton();
        copyButton = ComponentFactory.createButtonWithTooltip(Utils.translate("COPY TO CLIPBOARD"), Utils.translate("COPY DISPLAYED TEXT TO CLIPBOARD"));
        copyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Details are collected at click time, so the copied text reflects the current
                // check boxes rather than the last render.
                copyClipboardAction.setFromDetails(collectDetails());
                copyClipboardAction.actionPerformed(e);
            }
        });

        copyOverviewButton = ComponentFactory.createButtonWithTooltip(Utils.translate("COPY TO") + " " +
                SectionType.overview.getSentenceCaseName(), Utils.translate("COPY DISPLAYED TEXT TO {0}", SectionType.overview.getSentenceCaseName()));
        copyOverviewButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Copies the freshly collected details to the overview section through
                // OverviewInsertAction.
                copyOverviewAction.setFromDetails(collectDetails());
                copyOverviewAction.actionPerformed(e);
            }
        });

    }

    private void createViewer() {
        try {
            printViewer = new PrintCastViewerAction(this);
        } catch (Exception ex) {
            Messages.showError("Problem creating cast viewer\n" + ex);
        }
    }

    /**
     * Create the cast check box.
     *
     * @return OptionCheckBox
     */
    private OptionCheckBox createCheckBox() {
        OptionCheckBox result = ComponentFactory.createEmptyCheckBox();
        // Any change to a box renders the whole list again through printCastList.
        result.addItemListener((ItemEvent e) -> {
            if (storyData != null) {
                printCastList();
            }
        });
        return result;
    }

    private void createCheckBoxes() {
        storyTitleCheckBox = createCheckBox();
        setupCheckBox(storyTitleCheckBox, "CAST/SHOW/STORY_TITLE_KEY", "Book Title", true);

        numbersCheckBox = createCheckBox();
        setupCheckBox(numbersCheckBox, "CAST/SHOW/NUMBERS_KEY", "Show Numbers", true);

        descriptionCheckBox = createCheckBox();
        setupCheckBox(descriptionCheckBox, "CAST/SHOW/DESCRIPTION_KEY", "Show Description", false);

        datesCheckBox = createCheckBox();
        setupCheckBox(datesCheckBox, "CAST/SHOW/DATES_KEY", "Show Dates", false);

        relationshipsCheckBox = createCheckBox();
        setupCheckBox(relationshipsCheckBox, "CAST/SHOW/RELATIONSHIPS_KEY", "Show Relationships", true);

        roleCheckBox = createCheckBox();
        setupCheckBox(roleCheckBox, "CAST/SHOW/ROLE_KEY", "Show Role", false);
        
        personalityCheckBox = createCheckBox();
        setupCheckBox(personalityCheckBox, "CAST/SHOW/PERSONALITY_KEY", "Show Personality", false);

    }

    private void setupCheckBox(OptionCheckBox checkBox, String propertyName, String text, boolean defaultValue) {
        // Binds the box to its settings key, label and default, then loads the saved value, which
        // may differ from the default.
        checkBox.bindSetting(propertyName, text, defaultValue);
        checkBox.loadSetting();
    }

    public void refreshOptions() {
        refreshCheckBoxes();
    }

    /**
     * Saves every box under its bound key. collectDetails calls this first, so the keys that the
     * static show methods read match the boxes on screen.
     */
    private void refreshCheckBoxes() {
        storyTitleCheckBox.saveSetting();
        numbersCheckBox.saveSetting();
        descriptionCheckBox.saveSetting();
        datesCheckBox.saveSetting();
        relationshipsCheckBox.saveSetting();
        roleCheckBox.saveSetting();
        personalityCheckBox.saveSetting();
    }

    private void layoutComponents() {
        // MigLayout grid: the button row spans the top, the check boxes share one row, and the
        // preview fills the remaining space.
        panel.setLayout(ComponentFactory.createMigLayout("", "[][][][][][][][][][grow,fill]", "[][grow,fill][][][]"));

        JPanel buttonPanel = ComponentFactory.createTooltipPanel();
        buttonPanel.setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));
        buttonPanel.add(exportButton);
        buttonPanel.add(copyButton);
        buttonPanel.add(copyOverviewButton, "wrap");
        panel.add(buttonPanel, "span, wrap");

        // Check boxes
        panel.add(numbersCheckBox);
        panel.add(storyTitleCheckBox);
        panel.add(roleCheckBox);
        panel.add(datesCheckBox);
        panel.add(relationshipsCheckBox);
        panel.add(personalityCheckBox);
        panel.add(descriptionCheckBox, "wrap");

        // The preview has a minimum of 100 and a preferred size of 2000 in each direction, and it
        // spans the full row.
        panel.add(printViewer, "w 100:2000:, h 100:2000:, span x, wrap");

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Getters and setters">
    public JComponent getComponent() {
        return panel;
    }

    /**
     * Throws IllegalStateException until setRoot has supplied an element.
     */
    public Element getRoot() {
        if (root == null) {
            throw new IllegalStateException("Call CastViewer.setRoot() first");
        }
        return root;
    }

    /**
     * Rejects null. It then passes the root to the story data and to the export menu, both as the
     * menu's element and as its builder element.
     */
    public void setRoot(Element root) {
        Args.checkForNull(root, "Cannot set null element.");
        this.root = root;
        storyData.setRoot(getRoot());
        exportMenuButton.setElement(root);
        exportMenuButton.setBuilderElement(getRoot());
    }
    // </editor-fold>

    public void printCastList() {
        try {
            // Clear document but retain Styles
            documentBuilder = ComponentFactory.createDocumentBuilder();
            documentBuilder.applyStyles();
            Document doc = documentBuilder.getDocument();

            documentBuilder.insertHtml(buildHtml());

            AsposeWordsPrintDocument awPrintDoc = new AsposeWordsPrintDocument(doc);
            // The printer job's pageable is the rendered document, so printing from the preview
            // prints exactly this render.
            printerJob.setPageable(awPrintDoc);

            PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
            attributes.add(new PageRanges(1, doc.getPageCount()));


            // Hands the job and the document to the preview before asking it to refresh.
            printViewer.setPrintJob(printerJob, awPrintDoc);
            printViewer.updatePreview();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private List<String> collectDetails() {
        // Saves the check boxes before collecting, so the collector reads the current choices.
        refreshCheckBoxes();
        CastDataCollector data = new CastDataCollector();
        data.setElement(root);
        data.collect();
        return data.getDetails();
    }

    /**
     * Builds the same output as CastHtmlFormatter.buildHtml, but for this viewer's root. For
     * example, entries "<H1>T</H1>" and "\n" give "<H1>T</H1><BR>\n<BR>".
     */
    public String buildHtml() {
        StringBuilder sb = new StringBuilder(65536);
        List<String> details = collectDetails();
        for (String item : details) {
            sb.append(item)
                    .append("<BR>");
        }

        String result = sb.toString();
        while (result.contains("\n\n\n")) {
            result = result.replace("\n\n\n", "\n\n");
        }
        return result;
    }

    private void createExportButton() {
        Args.checkForNull(documentBuilder, "Cannot initialise export with null builder");
        exportButton = ComponentFactory.createButtonWithTooltip(Utils.translate("EXPORT"), Utils.translate("EXPORT"));

        // The export menu gets a CastListExportBuilder over the current documentBuilder, a
        // CastListDocumentBuilder, and the root node name.
        exportMenuButton = new ExportMenu(new CastListExportBuilder(documentBuilder), new CastListDocumentBuilder(), "Export", "Export cast list", NodeName.root.getNodeName());
        final JPopupMenu popup = exportMenuButton.getPopupMenu();

        exportButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // The popup opens where the mouse was pressed, not on release.
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        });
    }

    /**
     * The defaults here match the check-box defaults, so a setting that was never saved behaves
     * the same in the collector and in the UI.
     */
    public static boolean showStoryTitle() {
        return PersistentSettings.getBoolean("CAST/SHOW/STORY_TITLE_KEY", true);
    }

    public static boolean showNumbers() {
        return PersistentSettings.getBoolean("CAST/SHOW/NUMBERS_KEY", true);
    }

    public static boolean showDescription() {
        return PersistentSettings.getBoolean("CAST/SHOW/DESCRIPTION_KEY", false);
    }

    public static boolean showDates() {
        return PersistentSettings.getBoolean("CAST/SHOW/DATES_KEY", false);
    }

    public static boolean showRelationships() {
        return PersistentSettings.getBoolean("CAST/SHOW/RELATIONSHIPS_KEY", true);
    }

    public static boolean showRole() {
        return PersistentSettings.getBoolean("CAST/SHOW/ROLE_KEY", false);
    }

    public static boolean showPersonality() {
        return PersistentSettings.getBoolean("CAST/SHOW/PERSONALITY_KEY", false);
    }

    /**
     * PrintCastViewerAction calls this to print the job that printCastList last prepared.
     */
    protected PrinterJob getPrinterJob() {
        return printerJob;
    }
}
