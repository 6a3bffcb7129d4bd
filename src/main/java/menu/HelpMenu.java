/*
 * Builds the application's Help menu: a search entry, topic submenus, an index, and items for the
 * tour, keyboard shortcuts, help website and about box. The constructor first adds every item and
 * then applies translated labels, because updateTexts reads the static item fields that
 * addHelpItems fills. Most entries wrap a HelpFileAction that holds a file path taken from a
 * HelpTopic, and clicking one hands that path to the shared HelpManager. The first three
 * start-here items instead open local files through ExportUtils or a web page through WebBrowser.
 * Topic labels and tool tips are fixed English strings, and Utils.translate is applied only to the
 * menu itself and to the tour, website and about items.
 */
package menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import app.export.fonts.ComponentFactory;
import features.FeatureFlags;
import app.editor.actions.EditorAction;
import app.export.format.ExportUtils;
import help.AboutAction;
import help.HelpTopic;
import help.OpenHelpWebsiteAction;
import help.OpenTourAction;
import help2.ShowHelpAction;
import app.help.HelpManager;
import language.Utils;
import app.ui.ImageUtils;
import utils.PlatformUtils;
import web.WebBrowser;

/**
 * Help Menu
 *
 */
public class HelpMenu extends JMenu {

    // Help items
    private static JMenuItem aboutItem;
    /**
     * These fields are static, so they refer to the items of the most recently built HelpMenu.
     * updateTexts depends on them having been assigned first.
     */
    private static JMenuItem websiteItem;
    private static JMenuItem tutorialsItem;

    /**
     * Constructor
     */
    public HelpMenu() {
        // This call must come before updateTexts. The static item fields stay null until
        // addHelpItems assigns them, and updateTexts dereferences them.
        addHelpItems();
        updateTexts();
    }

    /**
     * Add help items to menu
     */
    private void addHelpItems() {
        // The menu order follows the order of the add calls. Search and the topic submenus come
        // first, then index, tour, shortcuts, website and about.
        addHelpSections();
        // Index is the only top-level entry that opens a help file directly instead of through a
        // submenu.
        add(MenuUtils.getMenuItem("Index", "Index to Help", new HelpFileAction(
                HelpTopic.Index.getHelpFile()), ImageUtils.getIcon("Index24")));

        // tutorials
        tutorialsItem = MenuUtils.getMenuItem(new OpenTourAction(), ImageUtils.loadIcon(
                "Tour24"));
        // The tour item is kept in a static field so that updateTexts can replace its label and
        // tool tip after the menu is built.
        add(tutorialsItem);

        // keyboard shortcuts
        add(ComponentFactory.createMenuItemForKey(EditorAction.keyboardShortcuts));

        // website
        websiteItem = MenuUtils.getMenuItem(new OpenHelpWebsiteAction(),
                ImageUtils.loadIcon("WebLogo24"));
        // The website item is kept in a field for the same reason: its text is overwritten with a
        // translation in updateTexts.
        add(websiteItem);

        // about
        aboutItem = MenuUtils.getMenuItem(new AboutAction(),
                ImageUtils.loadIcon("App24"));
        // The about item is added last, so it ends the menu.
        add(aboutItem);
    }

    /**
     * Update texts
     */
    private void updateTexts() {
        // On macOS the about item keeps the text and tool tip it received when it was built. On
        // other platforms both are replaced with translated strings.
        if (!PlatformUtils.isMac()) {
            aboutItem.setText(Utils.translate("ABOUT"));
            aboutItem.setToolTipText(Utils.translate("ABOUT TOOLTIP"));
        }
        websiteItem.setText(Utils.translate("WEBSITE"));
        websiteItem.setToolTipText(Utils.translate("WEBSITE TOOLTIP"));
        tutorialsItem.setText(Utils.translate("WEB TUTORIALS"));
        tutorialsItem.setToolTipText(Utils.translate("WEB TUTORIALS TOOLTIP"));
        // The menu's own label and tool tip are set here, together with the items, and not in a
        // super constructor call.
        setText(Utils.translate("HELP"));

        setToolTipText(Utils.translate("HELP MENU"));
    }

    /**
     * Add help sections
     */
    private void addHelpSections() {
        // The search item is added before the submenus, so it sits at the very top of the menu.
        addSearchItem();
        add(createStartHereMenu());
        add(createScreenAreasMenu());
        add(createBookTextMenu());
        add(createBackgroundDetailsMenu());
        add(createWritingToolsMenu());
        add(createInspirationMenu());
        add(createMiscellaneousMenu());
    }

    /**
     * Create miscellaneous menu
     *
     * @return menu
     */
    private JMenu createMiscellaneousMenu() {
        // This submenu gathers topics from several areas. Importing and IntroductionToExporting
        // are also opened from the main menus submenu, so one help file can be reached from more
        // than one place.
        JMenu result = MenuUtils.getMenu("Miscellaneous",
                "Miscellaneous help sections", ImageUtils.getIcon(
                        "HelpMiscellaneous24"));
        result.add(MenuUtils.getMenuItem("What Is A Project", "What Is A Project",
                new HelpFileAction(HelpTopic.IntroductionToProjects.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Importing", "Importing", new HelpFileAction(
                HelpTopic.Importing.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Exporting", "Exporting", new HelpFileAction(
                HelpTopic.IntroductionToExporting.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Identifying Color", "Identifying Color",
                new HelpFileAction(HelpTopic.IdentifyingColors.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Editor", "The Editor",
                new HelpFileAction(HelpTopic.IntroductionToTheEditor.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Snapshots", "Snapshots of project",
                new HelpFileAction(HelpTopic.IntroductionToSnapshots.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Links", "Links",
                new HelpFileAction(HelpTopic.Links.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Storyline Items", "Storyline Items",
                new HelpFileAction(HelpTopic.Storylines.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Transferring To A New Computer",
                "Transferring To A New Computer",
                new HelpFileAction(HelpTopic.TransferringToNewComputer.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Backing Up", "Backing Up",
                new HelpFileAction(HelpTopic.IntroductionToBackingUp.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating An eBook", "Creating An eBook",
                new HelpFileAction(HelpTopic.CreatingAnEBook.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating A Manuscript", "Creating A Manuscript",
                new HelpFileAction(HelpTopic.CreatingAManuscript.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Critiques", "Critiques",
                new HelpFileAction(HelpTopic.Critiques.getHelpFile())));
        // The label and tool tip come from the editor's insert-accent action, so this entry reads
        // the same as that editor command.
        result.add(MenuUtils.getMenuItem(EditorAction.insertAccent.getText(),
                EditorAction.insertAccent.getToolTipText(),
                new HelpFileAction(HelpTopic.InsertAccentedCharacter.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Acknowledgements", "Acknowledgements", new HelpFileAction(
                HelpTopic.Acknowledgements.getHelpFile())));
        return result;
    }

    /**
     * Create inspiration menu
     *
     * @return menu
     */
    private JMenu createInspirationMenu() {
        // IntroductionToIdeas is also listed under Background Details. CreatingCharacters and
        // IntroductionToPromptSets also appear in Writing Tools, with different tool tips there.
        JMenu result = MenuUtils.getMenu("Getting Inspiration",
                "Help about tools for creating ideas, names etc.",
                ImageUtils.getIcon("HelpInspiration24"));
        result.add(MenuUtils.getMenuItem("Creating Characters", "Creating Characters", new HelpFileAction(
                HelpTopic.CreatingCharacters.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating Names", "Creating Names", new HelpFileAction(
                HelpTopic.CreatingNames.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating Ideas", "Creating Ideas", new HelpFileAction(
                HelpTopic.IntroductionToIdeas.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating A Title", "Creating A Title", new HelpFileAction(
                HelpTopic.CreatingATitle.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Writing Advice", "Writing Advice", new HelpFileAction(
                HelpTopic.WritingAdvice.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Prompts", "Prompts", new HelpFileAction(
                HelpTopic.IntroductionToPromptSets.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Add Ons", "Add Ons", new HelpFileAction(
                HelpTopic.IntroductionToAddOns.getHelpFile())));
        return result;
    }

    /**
     * Create book text menu
     *
     * @return menu
     */
    private JMenu createBookTextMenu() {
        // The four book-text entries cover the introduction, chapters and scenes, front matter and
        // back matter, each mapped to its own HelpTopic.
        JMenu result = MenuUtils.getMenu("Book Text",
                "Chapters and scenes plus front matter and back matter",
                ImageUtils.getIcon("HelpBookText24"));
        result.add(MenuUtils.getMenuItem("Introduction To Book Text", "Book Text",
                new HelpFileAction(HelpTopic.BookSections.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Chapters And Scenes", "Chapters And Scenes",
                new HelpFileAction(
                        HelpTopic.IntroctionsToChaptersAndScenes.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Front Matter", "Front Matter", new HelpFileAction(
                HelpTopic.IntroductionToFrontMatter.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Back Matter", "Back Matter", new HelpFileAction(
                HelpTopic.IntroductionToTalneZa.getHelpFile())));
        return result;
    }

    /**
     * Create background details menu
     *
     * @return menu
     */
    private JMenu createBackgroundDetailsMenu() {
        // Each background section of a project gets one entry here, and each entry opens that
        // section's introduction topic.
        JMenu result = MenuUtils.getMenu("Background Details",
                "The sections of the project for all the background research.",
                ImageUtils.getIcon("HelpBackgroundDetails24"));
        result.add(MenuUtils.getMenuItem("Overview", "Overview", new HelpFileAction(
                HelpTopic.IntroductionToOverview.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Characters", "Characters", new HelpFileAction(
                HelpTopic.IntroductionToCharacters.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Events", "Events", new HelpFileAction(
                HelpTopic.IntroductionToEvents.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Locations", "Locations", new HelpFileAction(
                HelpTopic.IntroductionToLocations.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Props", "Props", new HelpFileAction(
                HelpTopic.IntroductionToProps.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Notes", "Notes", new HelpFileAction(
                HelpTopic.IntroductionToNotes.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Ideas", "Ideas", new HelpFileAction(
                HelpTopic.IntroductionToIdeas.getHelpFile())));
        result.add(MenuUtils.getMenuItem("References", "References", new HelpFileAction(
                HelpTopic.IntroductionToReferences.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Submissions", "Submissions", new HelpFileAction(
                HelpTopic.IntroductionToSubmissions.getHelpFile())));
        return result;
    }

    /**
     * Create writing tools menu
     *
     * @return menu
     */
    private JMenu createWritingToolsMenu() {
        // This is the longest topic submenu. Its tool tips describe what each tool does rather
        // than repeating the label.
        JMenu result = MenuUtils.getMenu("Writing Tools",
                "Helpful tools such as thesaurus, word count etc.",
                ImageUtils.getIcon("HelpWritingTools24"));
        result.add(MenuUtils.getMenuItem("Introduction To Writing Tools", "Summary of each writing tool",
                new HelpFileAction(HelpTopic.IntroductionToWritingTools.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Word Count", "Total project word count",
                new HelpFileAction(HelpTopic.IntroductionToWordCount.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Story Readability",
                "Showing readability using using the Flesch-Kincaid Grade Level (FKGL) and the Flesch Reading Ease (FRE) measures",
                new HelpFileAction(HelpTopic.IntroductionToReadability.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Spell Checking", "Spell checking text",
                new HelpFileAction(HelpTopic.IntroductionToSpellChecking.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Book Outline", "Short outline of book",
                new HelpFileAction(HelpTopic.BookOutline.getHelpFile())));
        // The label is taken from the editor's thesaurus action, so it follows that action's text.
        result.add(MenuUtils.getMenuItem(EditorAction.thesaurus.getText(),
                EditorAction.thesaurus.getText(),
                new HelpFileAction(HelpTopic.IntroductionToThesaurus.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Story Board", "Rearrange chapters and scenes",
                new HelpFileAction(HelpTopic.IntroductionToStoryBoard.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Storyline Editor", "Who does what, where and when",
                new HelpFileAction(HelpTopic.IntroductionToStorylineEditor.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Writing Targets",
                "How many words you will write and how long you intend to write for",
                new HelpFileAction(HelpTopic.IntroductionToWritingTargets.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Tidy Text", "Tidy text by removing excess spaces etc.",
                new HelpFileAction(HelpTopic.IntroductionToTextTidy.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating Characters", "Create and name characters",
                new HelpFileAction(HelpTopic.CreatingCharacters.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Prompts", "Ideas and suggestions",
                new HelpFileAction(HelpTopic.IntroductionToPromptSets.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Find and Replace", "Find and replace words in project",
                new HelpFileAction(HelpTopic.FindAndReplace.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Word Frequency", "How often you use words",
                new HelpFileAction(HelpTopic.FindingWordFrequency.getHelpFile())));
        return result;
    }

    /**
     * Create screen areas menu
     *
     * @return menu
     */
    private JMenu createScreenAreasMenu() {
        // This submenu holds a nested submenu as well as plain entries, which gives the help menu
        // a third level.
        JMenu result = MenuUtils.getMenu("The Main Screen Areas",
                "The tabs, menus and tree",
                ImageUtils.getIcon("HelpScreenAreas24"));
        result.add(MenuUtils.getMenuItem("Introduction To The Main Screen Areas",
                "Quick guide to the screen menus, tabs and tree",
                new HelpFileAction(
                        HelpTopic.IntroductionToMainScreenAreas.getHelpFile())));

        // The nested main-menus submenu is placed between the introduction and the tabs entry.
        result.add(createMainMenusMenu());

        result.add(MenuUtils.getMenuItem("The Main Tabs", "Description of the main tabs",
                new HelpFileAction(HelpTopic.IntroductionToMainTabs.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Tree",
                "The tree is the navigator on the left side of the program",
                new HelpFileAction(HelpTopic.IntroductionToTree.getHelpFile())));
        return result;
    }

    /**
     * Create main menus menu
     *
     * @return menu
     */
    private JMenu createMainMenusMenu() {
        // This variant of MenuUtils.getMenu takes no icon, unlike the other topic submenus.
        JMenu result = MenuUtils.getMenu("The Main Menus",
                "The file, print, import, export, writing tools, settings and help menus");

        // The product name is built into the tool tip text once, when the menu is created.
        result.add(MenuUtils.getMenuItem("Introduction To The Main Menus",
                "Introduction To The Main Menus in " + getProductName(), new HelpFileAction(
                        HelpTopic.IntroductionToFileMenu.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The File Menu",
                "Open, save and create projects, restore a project from a snapshot etc.", new HelpFileAction(
                        HelpTopic.IntroductionToFileMenu.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Print Menu",
                "Printing a book or a section of a book", new HelpFileAction(HelpTopic.PrintMenu.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Import Menu",
                "Importing text from other sources", new HelpFileAction(
                        HelpTopic.Importing.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Export Menu",
                "Creating docs, eBooks, PDFs etc",
                new HelpFileAction(
                        HelpTopic.IntroductionToExporting.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Writing Tools",
                "Tools which make writing easier",
                new HelpFileAction(
                        HelpTopic.IntroductionToWritingTools.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Settings Menu",
                "Change how the program looks and functions", new HelpFileAction(
                        HelpTopic.IntroductionToSettingsMenu.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Help Menu",
                "Help about help.",
                new HelpFileAction(HelpTopic.HelpMenus.getHelpFile())));
        return result;
    }

    /**
     * Create start here menu
     *
     * @return menu
     */
    private JMenu createStartHereMenu() {
        JMenu result = MenuUtils.getMenu("Start Here", "Start Here",
                ImageUtils.getIcon("HelpStarting24"));
        // The first three start-here entries use dedicated actions instead of HelpFileAction. Two
        // open local PDF files and one opens a web page.
        result.add(MenuUtils.getMenuItem("5 Minute PDF Guide",
                "5 minute printable PDF guide to " + getProductName(), new FiveMinutePdfAction()));
        result.add(MenuUtils.getMenuItem("WriteItNow Essentials PDF",
                "An introductory guide to " + getProductName(), new WriteItNowPdfAction()));
        result.add(MenuUtils.getMenuItem("Download Detailed PDF Guide",
                "A detailed printable PDF guide to " + getProductName(), new DetailedPdfAction()));
        result.add(MenuUtils.getMenuItem("Introduction", "Getting started guide to " + getProductName(),
                new HelpFileAction(HelpTopic.Introduction.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Frequently Asked Questions", "Frequently Asked Questions",
                new HelpFileAction(HelpTopic.FAQ.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Installing", "Installing " + getProductName(),
                new HelpFileAction(HelpTopic.IntroductionToInstalling.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Unlocking", "Unlocking " + getProductName(),
                new HelpFileAction(HelpTopic.Unlocking.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Navigating", "Moving around  " + getProductName(),
                new HelpFileAction(HelpTopic.IntroductionToNavigating.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Adding and Deleting Items", "Adding and Deleting Items",
                new HelpFileAction(HelpTopic.AddingAndDeletingItems.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Saving", "Saving",
                new HelpFileAction(HelpTopic.IntroductionToSaving.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Upgrading", "Upgrading  " + getProductName(),
                new HelpFileAction(HelpTopic.Upgrading.getHelpFile())));
        result.add(MenuUtils.getMenuItem("What's New?", "What Is New In Version 6",
                new HelpFileAction(HelpTopic.NewIn6.getHelpFile())));
        result.add(MenuUtils.getMenuItem("PC and Mac Differences", "Differences between the PC and Mac versions.",
                new HelpFileAction(HelpTopic.PcMacDifferences.getHelpFile())));
        return result;
    }

    /**
     * Get product name
     *
     * @return product name (name + version)
     */
    private String getProductName() {
        // Joins the program name and version with one space. For name N and version V it returns
        // "N V"; both values come from FeatureFlags each time it is called.
        return FeatureFlags.getProgramName() + " " + FeatureFlags.getProgramVersion();
    }

    /**
     * Add search item
     */
    private void addSearchItem() {
        // Search uses ShowHelpAction from a separate package instead of a HelpFileAction tied to
        // one file.
        add(MenuUtils.getMenuItem("Search", "Look for help", new ShowHelpAction(),
                ImageUtils.getIcon("Search24")));
    }

    /**
     * Write It Now Essentials PDF
     */
    private static class WriteItNowPdfAction extends AbstractAction {

        /**
         * Each click creates a new ExportUtils and asks it to open the essentials PDF by a
         * relative path. How that path is resolved is left to openFile.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            ExportUtils utils = new ExportUtils();
            utils.openFile("PDF/WIN6Essentials.pdf");
        }

    }

    /**
     * Five Minute PDF
     */
    private static class FiveMinutePdfAction extends AbstractAction {

        /**
         * This works the same way as the essentials action, but with a different PDF path.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            ExportUtils utils = new ExportUtils();
            utils.openFile("PDF/WIN6in5Minutes.pdf");
        }

    }

    /**
     * Detailed PDF
     */
    private static class DetailedPdfAction extends AbstractAction {

        /**
         * Unlike the other two guides, the detailed guide is not opened from a local file. Each
         * click sends a new WebBrowser to a fixed web page.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            WebBrowser browser = new WebBrowser();
            browser.visitUrl("https://www.vendor.example/pdf_manual.php");
        }

    }

    /**
     * Help file action
     */
    private static class HelpFileAction extends AbstractAction {

        // Help file
        private final String helpFile;

        /**
         * Constructor
         *
         * @param helpFile help file
         */
        public HelpFileAction(String helpFile) {
            // The path is read from HelpTopic.getHelpFile() once, when the menu is built, and is
            // not looked up again on each click.
            this.helpFile = helpFile;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Every help entry is routed through the same HelpManager instance returned by
            // getInstance, which receives the stored path.
            HelpManager.getInstance().showHelp(helpFile);
        }

    }

}
