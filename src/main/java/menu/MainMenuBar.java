/*
 * Builds the application's menu bar once, adding the file, print, export, import, writing tools,
 * charts, settings and help menus in that order. Most menus are separate classes, but the print
 * menu is assembled here from three PrintMenuItem entries, a print tree item and two checkboxes.
 * The checkboxes read the print setup and preview settings and write them back when toggled. The
 * finished bar is kept in one field and handed out by getMenuBar.
 */
package menu;

import app.characters.ItemNode;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import app.print2.PrintMenuItem;
import app.export.fonts.ComponentFactory;
import export.background.BackgroundDetailsDirector;
import export.background.FullExportBuilder;
import app.book.export.BookDocumentDirector;
import app.book.export.BookExportDirector;
import export.coverpage.CoverPageExport;
import export.coverpage.CoverPageTitleExport;
import app.ui.ImageUtils;
import story.importer.ImportMenu;
import language.Utils;
import app.main.MainWindow;
import ui.outline.actions.PrintTreeAction;
import app.settings3.SettingKey;
import app.xml.NodeName;

public class MainMenuBar {
   /**
    * Created with the instance and filled by the constructor, so getMenuBar returns this same bar
    * each time rather than building a new one.
    */
   private final JMenuBar menuBar = new JMenuBar();

   /**
    * A JMenuBar lays its menus out in the order they are added, so this sequence of add calls is
    * the left-to-right order on screen. The same storyData is passed to every menu that needs
    * project content.
    */
   public MainMenuBar(MainWindow frame, ItemNode storyData) {
      JMenu mFile = new FileMenu(frame, storyData);
      menuBar.add(mFile);

      // Print menu
      JMenu mPrint = createPrintMenu(storyData);
      menuBar.add(mPrint);

      JMenu mExport = new ExportMenu();
      menuBar.add(mExport);

      JMenu mImport = new ImportMenu(storyData);
      menuBar.add(mImport);

      JMenu mTools = new WritingToolsMenu(storyData);
      menuBar.add(mTools);

      ChartsMenu charts = new ChartsMenu(storyData);
      menuBar.add(charts);

      JMenu mSettings = new SettingsMenu(frame);
      menuBar.add(mSettings);

      JMenu mHelp = new HelpMenu();
      menuBar.add(mHelp);
   }

   public JMenuBar getMenuBar() {
      return menuBar;
   }
   
   private JMenu createPrintMenu(ItemNode storyData){
	   JMenu mPrint = new JMenu(Utils.translate("PRINT"));
      
	  // Each PrintMenuItem takes two document builders, a title and a root node name. For the
	  // book, the title is the story title and the root name comes from NodeName.root.
	  PrintMenuItem bookMenuItem = new PrintMenuItem(new BookExportDirector(ComponentFactory.createDocumentBuilder(),
				storyData),new BookDocumentDirector(storyData), storyData.getStory().getTitle(),
				NodeName.root.getNodeName());
         
      bookMenuItem.setIcon(ImageUtils.getIcon("Manuscript24"));
      bookMenuItem.setRootElement(storyData.getRootElement());
      bookMenuItem.setText(Utils.translate("BOOK"));
      // The title is joined into the tooltip while the menu is built, so a later title change does
      // not reach this text.
      bookMenuItem.setToolTipText("Print a copy of the book '" + storyData.getStory().getTitle() + "'");
      bookMenuItem.setRootElement(storyData.getRootElement());
      mPrint.add(bookMenuItem);
      
      // The title here is a formatted translation, with the story title placed into {0} of the
      // BACKGROUND DETAILS FOR pattern.
      PrintMenuItem backgroundDetailsItem = new PrintMenuItem(new BackgroundDetailsDirector(ComponentFactory.createDocumentBuilder()),
				new FullExportBuilder(storyData), Utils.translateFormat("BACKGROUND DETAILS FOR {0}",storyData.getStory().getTitle()),
				NodeName.root.getNodeName());
         
      backgroundDetailsItem.setIcon(ImageUtils.getIcon("BackgroundDetails24"));
      backgroundDetailsItem.setRootElement(storyData.getRootElement());
      backgroundDetailsItem.setText(Utils.translate("BACKGROUND DETAILS"));
      backgroundDetailsItem.setRootElement(storyData.getRootElement());
      mPrint.add(backgroundDetailsItem);
         
      // Unlike the two entries above, the cover page uses the fixed root name "coverPage" and
      // takes its title from a translated label rather than from the story title.
      PrintMenuItem coverPageMenuItem = new PrintMenuItem(new CoverPageTitleExport(ComponentFactory.createDocumentBuilder()),
				new CoverPageExport(storyData), Utils.translate("COVER PAGE"),"coverPage");
         
      coverPageMenuItem.setIcon(ImageUtils.getIcon("CoverPage24"));
      coverPageMenuItem.setText(Utils.translate("COVER PAGE"));
      coverPageMenuItem.setRootElement(storyData.getRootElement());
      mPrint.add(coverPageMenuItem);
      
      // Print tree is a plain menu item built from its action, not a PrintMenuItem, so it has no
      // builders or root element.
      JMenuItem t = ComponentFactory.createMenuItem(new PrintTreeAction(), Utils.translate("PRINT TREE"), 
            Utils.translate("PRINT TREE"));
      t.setIcon(ImageUtils.getIcon("Tree24"));
      mPrint.add(t);
      
      // Show print setup prior to printing
      JCheckBoxMenuItem showPrintSetup = ComponentFactory.createCheckBoxMenuItem(Utils.translate("SETUP BEFORE PRINTING"),
            Utils.translate("SELECT TO SHOW SETUP DIALOG BEFORE PRINTING"), 
            SettingKey.SHOW_PRINT_SETUP.getBoolean());
      showPrintSetup.addActionListener(e -> SettingKey.SHOW_PRINT_SETUP.setBoolean(showPrintSetup.isSelected()));
      
      mPrint.add(showPrintSetup);
      
      // Show print preview prior to printing
      JCheckBoxMenuItem showPrintPreview = ComponentFactory.createCheckBoxMenuItem(Utils.translate("PREVIEW BEFORE PRINTING"),
            Utils.translate("SELECT TO SHOW PREVIEW BEFORE PRINTING"), 
            SettingKey.SHOW_PRINT_PREVIEW.getBoolean());
      // Uses the same read-then-write-back pattern as the setup checkbox, with the preview
      // setting.
      showPrintPreview.addActionListener(e -> SettingKey.SHOW_PRINT_PREVIEW.setBoolean(showPrintPreview.isSelected()));
      
      mPrint.add(showPrintPreview);
      
      return mPrint;
   }
}
