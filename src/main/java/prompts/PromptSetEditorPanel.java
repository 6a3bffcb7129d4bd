/*
 * Lets the user open, create, edit, save under a new name and delete prompt sets, each an XML file
 * whose name carries a title and a set type. The root element of the loaded file is kept in
 * currentRoot and shared across the panel: the title, creator and summary widgets are bound to
 * XmlBeans attached to that root, the table model lists its prompts, and saving serialises the
 * same tree back to disk. A popup menu built from file listings drives Open, New, Save, Save As
 * and Delete. It is rebuilt whenever an EmptyHolder event arrives on the EventBus, which this
 * panel publishes after deleting, creating or saving a set under a new name. Clicks in the prompt
 * table become delete, move, edit or toggle actions chosen by column, and the path of the last
 * loaded set is stored in a setting so the next panel starts from it.
 */
package prompts;

import app.editor.actions.EditorAction;
import app.export.fonts.ComponentFactory;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import app.ui.ImageUtils;
import app.xml.NodeName;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import language.Utils;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

/**
 * Subscribes to EmptyHolder on the EventBus, so each subscribed instance refreshes its popup menu
 * when any panel publishes that event after changing the set files.
 */
public class PromptSetEditorPanel extends JPanel implements EventSubscriber {

    private JButton addButton;
    private JButton menuButton;
    private JLabel typeLabel;
    private JPanel detailsPanel;
    private JPanel promptsPanel;
    private JPopupMenu popupMenu;
    private JScrollPane promptsScrollPane;
    private JScrollPane summaryScrollPane;
    private JTable promptTable;
    private JTextArea summaryArea;
    private JTextField creatorField;
    private JTextField titleField;
    private XmlBean creatorBean;
    private XmlBean helpBean;
    private XmlBean summaryBean;
    private XmlBean titleBean;
    private BindingGroup bindingGroup;
    /**
     * Computed once when the class loads, using the translation active at that time. It is
     * appended to category labels in the Open, Delete and New menus.
     */
    private static final String promptSuffix = " " + Utils.translate("PROMPTS");
    /**
     * Holds the full path after a successful loadPromptSet. buildFileName sets it to the bare
     * cleaned name, and deleting the last set sets it to an empty string. It stays null until one
     * of these runs.
     */
    private String currentFileName = null;
    /**
     * Root of the loaded set, shared by the XmlBeans, the table model and saveFile. loadXml
     * replaces it only when a load succeeds.
     */
    private Element currentRoot;
    private PromptTableModel tableModel = null;
    /**
     * Overwritten by every section menu build, so after a rebuild it holds only the list for the
     * last category processed. Menu items keep their own file names in their component names.
     */
    private List<String> promptNames = null;
    /**
     * Receives dialog titles. loadPromptSet skips it when it is null, so loading works without
     * one.
     */
    private TitledEditor handler = null;
    /**
     * Lists the files of a category and turns file names into the display names used in menu
     * labels and in the save message.
     */
    private final PromptSetLocator promptSetManager = new PromptSetLocator();

    /**
     * Shared loader used by loadDocument. loadXml creates its own loader instead.
     */
    private static final PromptSetLoader promptSetLoader = new PromptSetLoader();

    /**
     * Order matters. initComponents creates the table and model that configureTable sizes and
     * listens to, and the first set is loaded only after the table exists, so its model can be
     * filled.
     */
    public PromptSetEditorPanel() {
        initComponents();
        layoutPanels();
        configureTable();
        loadInitialSet();
        subscribeToEvents();
    }

    private void subscribeToEvents() {
       EventBus.subscribe(EmptyHolder.class, this);
    }

    /**
     * Initialise all GUI components.
     */
    private void initComponents() {
        bindingGroup = ComponentFactory.createBindingGroup();

        // The popup menu is built here from the files present now, before any set is loaded. It
        // stays unchanged until rebuildPopupMenu replaces it.
        popupMenu = createPopupMenu();

        // Each bean is named after one child element of the set root and is later attached to
        // currentRoot by updateFieldsFromXml.
        titleBean = ComponentFactory.createXmlBean(NodeName.title.getNodeName());
        summaryBean =  ComponentFactory.createXmlBean("summary");
        creatorBean =   ComponentFactory.createXmlBean("creator");
        helpBean =  ComponentFactory.createXmlBean("help");

        detailsPanel =  ComponentFactory.createTitledPanel(Utils.translate("DETAILS"));
        titleField =  ComponentFactory.createTextField();
        creatorField =  ComponentFactory.createTextField();
        summaryArea =  ComponentFactory.createTextArea();
        summaryScrollPane =  ComponentFactory.createScrollPane();
        summaryScrollPane.setViewportView(summaryArea);
        typeLabel = ComponentFactory.createLabel("?");

        promptsPanel =  ComponentFactory.createTitledPanel(Utils.translate("PROMPTS"));
        addButton =  ComponentFactory.createTextButton(Utils.translate("ADD NEW PROMPT"));
        promptsScrollPane =  ComponentFactory.createScrollPane();
        menuButton =  ComponentFactory.createTextButton(Utils.translate("MENU"));

        // READ_WRITE keeps the bean text and the field text in step in both directions, once the
        // group is bound at the end of this method.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                titleBean, ELProperty.create("${text}"),
                titleField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        binding =   Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                creatorBean, ELProperty.create("${text}"),
                creatorField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        summaryArea.setColumns(20);
        summaryArea.setLineWrap(true);
        summaryArea.setRows(3);
        summaryArea.setWrapStyleWord(true);
        summaryArea.setBorder(ComponentFactory.createTitledBorderType(Utils.translate("SUMMARY")));

        binding =   Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                summaryBean, ELProperty.create("${text}"),
                summaryArea, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onAddPrompt(evt);
            }
        });

        // The model must exist before configureTable runs, because column widths are set by column
        // index 0 to 6.
        promptTable =  ComponentFactory.createTable();
        tableModel = new PromptTableModel();
        promptTable.setModel(tableModel);
        promptsScrollPane =  ComponentFactory.createScrollPane();
        promptsScrollPane.setViewportView(promptTable);

        // The popup opens on mouse press rather than on an action event, at the press position on
        // the button.
        menuButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                showPopup(evt);
            }
        });
        // None of the bindings take effect until this call, after all of them have been added to
        // the group.
        bindingGroup.bind();
    }

    /**
     * Layout the panels into one.
     */
   private void layoutPanels() {
      // The outer layout puts the menu button on its own row and lets the details and prompts
      // panels below it each span both columns and take the extra space.
      setLayout( ComponentFactory.createMigLayout("nogrid", "[][grow, fill]", "[][][grow, fill]"));
      add(menuButton, "wrap");

      add(detailsPanel, "grow 100,span 2, wrap");
      // The layout has four columns: label, field, label, field. The title field spans the last
      // three, and the second row holds the creator and type pairs.
      detailsPanel.setLayout( ComponentFactory.createMigLayout("", "[][grow, fill][][grow, fill]", "[][]"));

      detailsPanel.add( ComponentFactory.createLabel(Utils.translate("TITLE")), "align right");
      detailsPanel.add(titleField, "span 3, wrap");
      detailsPanel.add( ComponentFactory.createLabel(Utils.translate("CREATED BY")), "align right");
      detailsPanel.add(creatorField);
      detailsPanel.add( ComponentFactory.createLabel(Utils.translate("TYPE =")), "align right");
      detailsPanel.add(typeLabel, "align left, wrap");

      promptsPanel.setLayout( ComponentFactory.createMigLayout("", "[grow, fill][]", "[grow, fill][]" ));
      promptsPanel.add(promptsScrollPane, "grow 100,span 2,wrap");
      // skip 1 leaves the first column empty, so the add button sits in the right-hand column
      // under the table.
      promptsPanel.add(addButton, "w 120, skip 1, wrap");
      add(promptsPanel, "grow 100, span 2, wrap");
   }

    /**
     * Only EmptyHolder events cause work. The rebuilt menu is used from the next button press on.
     */
    @Override
    public void onEvent(Object event) {
        if (event instanceof EmptyHolder) {
            rebuildPopupMenu();
        }
    }

    /**
     * A null handler is refused with an exception. The dialog title is set at once from
     * currentFileName, which is still null if nothing has been loaded or named yet.
     */
    protected void setHandler(TitledEditor newHandler) {
        if (newHandler == null) {
            throw new IllegalArgumentException("(PromptSetEditorHandler is null");
        }
        this.handler = newHandler;
        handler.setDialogTitle(currentFileName);
    }

    /**
     * Empties the title, type, summary and creator widgets. The prompt table is not touched.
     */
    private void clearFields() {
        titleField.setText("");
        typeLabel.setText("");
        summaryArea.setText("");
        creatorField.setText("");
    }

    /**
     * Request the Prompt Set Title from the user.
     *
     * @param title The current name of the item to edit or ""
     */
    private String askForTitle(String title) {
        // Returns null when the dialog is cancelled; callers treat null and blank input as no
        // answer. A new JFrame is created as the owner on every call.
        return JOptionPane.showInputDialog(new JFrame(Utils.translate("NAME FOR PROMPT SET")), Utils.translate("TITLE OF PROMPT SET"), title);
    }

    /**
     * Combine title and setType to build a file name.
     *
     * Cleans the name removing invalid file name characters and keeps it as the current file name.
     *
     * @param title Title for prompt set.
     * @param setType Type of the Prompt Set.
     *
     * @return Cleaned file name inside the prompts folder.
     */
    private String buildFileName(String title, String setType) {
        // For title "Forest" and type "scene", the name is "Forest.scene" followed by the suffix
        // from AppPaths.getPromptsFileName(). Only this name is cleaned of invalid characters; the
        // folder prefix added below is not.
        String name = title + "." + setType + AppPaths.getPromptsFileName();
        // Side effect: currentFileName becomes the bare cleaned name, without the folder. Callers
        // then either overwrite it through loadPromptSet or restore it.
        currentFileName = TextUtils.replaceInvalidFileNameCharacters(name);
        return AppPaths.getPromptsFolder() + currentFileName;
    }

   /**
    * Writes currentRoot to fileName, whatever the name is, so the tree in memory must be the set
    * meant for that file. A null name does nothing.
    */
   private void saveFile(String fileName) {
      if (fileName != null) {
         // Copies the widget text into the beans that updateFieldsFromXml attached to currentRoot,
         // so the latest edits are in place before the tree is serialised.
         titleBean.setText(titleField.getText());
         summaryBean.setText(summaryArea.getText());
         creatorBean.setText(creatorField.getText());

         BufferedWriter bwriter = null;
         try {
             // Use a Transformer for output
             TransformerFactory tFactory = TransformerFactory.newInstance();
             // newTransformer with no stylesheet gives an identity transform: the DOM tree is
             // copied to the stream as is, shaped only by the output properties set below.
             Transformer transformer = tFactory.newTransformer();
             DOMSource source = new DOMSource(currentRoot);

             // write the xml tree to the file
             String fileType = "ISO-8859-1";
             // The charset name given to the writer is what goes into the XML declaration, so the
             // declared encoding always matches the bytes written.
             OutputStreamWriter oswriter = new OutputStreamWriter(new FileOutputStream(fileName),  fileType);
             String encoding = fileType;

             bwriter = new BufferedWriter(oswriter);
             StreamResult result = new StreamResult(bwriter);

             // The output properties ask for an indented XML document that keeps its declaration.
             Properties props = new Properties();
             props.setProperty("indent", "yes");
             props.setProperty("encoding", encoding);
             props.setProperty("media-type", "text/xml");
             props.setProperty("method", "xml");
             props.setProperty("omit-xml-declaration", "no");
             props.setProperty("indent", "yes");
             transformer.setOutputProperties(props);

             transformer.transform(source, result);

             // Success is reported only when transform returns normally. Each failure below shows
             // a message, and the method then returns without throwing.
             Messages.showInformation( "'" + promptSetManager.getDisplayName(fileName) + "' " + Utils.translate("SAVED" ));
         } catch (UnsupportedEncodingException ex) {
             Messages.showError("Unsupported encoding " + ex);
         } catch (FileNotFoundException ex) {
             Messages.showError("File not found " + ex);
         }
         catch (TransformerConfigurationException ex)
         {
             Messages.showError("Cannot save '" + fileName + "'\n" + ex);
         }
         catch (TransformerException | TransformerFactoryConfigurationError ex)
         {
             Messages.showError("Cannot save '" + fileName + "'\n" + ex);
         }
         finally
         {
             // The buffered writer wraps the file stream, so closing it also closes the file. It
             // is null only when an exception happened before it was built.
             if (bwriter != null) {
                 try {
                     bwriter.close();
                 } catch (IOException ex) {
                     Messages.showError("Cannot close file '" + fileName + "' " + ex);
                 }
             }
         }
      }
   }

   /**
    * Deletes the named prompt set file after asking the user.
    *
    * @param fileName File to be deleted.
    */
   private void deletePromptSet(String fileName)
   {
        // Any answer other than yes, including closing the dialog, leaves the file in place. The
        // prompt shows the title taken from fileName by getTitleFromFileName.
        if ( Dialogs.yesNoDialog(Utils.translate("DELETE PROMPT SET") + " '" + getTitleFromFileName(fileName) + "' ?", Utils.translate("DELETE PROMPT SET")) != JOptionPane.YES_OPTION) {
            return;
        }

        if (FileUtils.exists(fileName))
        {
            FileUtils.deleteFile(fileName);
            // refresh the menu items.
            EventBus.publish(new EmptyHolder());

            // fileName here is the relative path built by the delete menu, while currentFileName
            // is normally a full path. A suffix match therefore decides whether the open set was
            // the one deleted.
            if (currentFileName.endsWith(fileName))
            {
                // The deleted set is replaced with the first file FileUtils.getFileList returns
                // for the prompts folder.
                List<String> promptFiles = FileUtils.getFileList("prompts", ".prompts.xml");
                if (promptFiles.size() > 0) {
                    loadPromptSet(AppPaths.getPromptsFolder() + promptFiles.get(0));
                    Messages.showInformation( Utils.translate("CURRENTLY LOADED PROMPT SET DELETED SO LOADING FIRST SET") );
                }
                else
                {
                    // With no set left, the empty name is also stored in the setting, so the next
                    // start falls back to the default set in loadInitialSet.
                    currentFileName = "";
                    clearFields();
                    SettingKey.LAST_PROMPT_SET_FILE.setString(currentFileName);
                    Messages.showInformation( Utils.translate("CURRENTLY LOADED PROMPT SET DELETED AND NO OTHER SETS SO USING A BLANK SET.") );
                }
            }
        }
        else
        {
            // Reached only when no file is found at fileName.
            Messages.showError( Utils.translate("DELETE FAILED"), Utils.translate("CANNOT DELETE {0}", fileName));
        }
    }

   /**
    * Builds one submenu per available category. The enum name selects the files, toString plus the
    * suffix labels the submenu, and the display name is passed on as the icon name.
    */
   private JMenu createOpenMenu() {
      final JMenu menu = new JMenu(Utils.translate("OPEN"));

      PromptCategory[] values = PromptCategory.values();
      for (final PromptCategory promptInfo : values) {
          if (PromptCategory.isAvailable(promptInfo)) {
              menu.add(createOpenSectionMenu(promptInfo.toString()
                                      + promptSuffix,
                                      promptInfo.name(),
                                      promptInfo.getDisplayName() ));
          }
      }
      return menu;
   }

   /**
    * A category with no files still gets a submenu, labelled as having none and holding no items.
    */
   private JMenu createOpenSectionMenu(String menuText, String section, String iconName) {
      assert promptSetManager != null;
      
      promptNames = promptSetManager.listFiles(section);
      JMenu menu;
      if (promptNames.isEmpty()) {
          menu = new JMenu(Utils.translate("THERE ARE NO {0}", menuText));
      } else {
          menu = new JMenu(menuText);
          for (int i = 0; i < promptNames.size(); i++) {
              final String text = promptSetManager.getDisplayName(promptNames.get(i));
              final JMenuItem item = new JMenuItem(text);
              // The file name travels in the item's component name, which the listener reads back.
              // The visible text is only the display name.
              item.setName(promptNames.get(i));
              menu.add(item);
              item.addActionListener(new ActionListener() {
                  @Override
                  public void actionPerformed(ActionEvent e) {

                      // The open set is saved to its current file before switching, so its edits
                      // are written first. When currentFileName is null, no save happens.
                      if (null != currentFileName) {
                          saveFile(currentFileName);
                      }
                      loadPromptSet(AppPaths.getPromptsFolder() + item.getName());
                  }
              });
          }
      }
      menu.setIcon(ImageUtils.getIcon(iconName));
      return menu;
   }

    /**
     * Uses the same category loop as createOpenMenu, but its items delete files instead of opening
     * them.
     */
    private JMenu createDeleteMenu() {
        final JMenu menu = new JMenu(Utils.translate("DELETE"));

        PromptCategory[] values = PromptCategory.values();
        for (final PromptCategory promptInfo : values) {
            if (PromptCategory.isAvailable(promptInfo)) {
                menu.add(createDeleteSectionMenu(promptInfo.toString()
                                        + promptSuffix,
                                        promptInfo.name(),
                                        promptInfo.getDisplayName() ));
            }
        }
        return menu;
    }

    private JMenu createDeleteSectionMenu(String menuText, String section, String iconName) {
        assert promptSetManager != null;

        promptNames = promptSetManager.listFiles(section);
        JMenu menu;
        if (promptNames.isEmpty()) {
            menu = new JMenu(Utils.translate("THERE ARE NO {0}", menuText));
        } else {
            menu = new JMenu(menuText);
            for (int i = 0; i < promptNames.size(); i++) {
                final String text = promptSetManager.getDisplayName(promptNames.get(i));
                final JMenuItem item = new JMenuItem(text);
                item.setName(promptNames.get(i));
                menu.add(item);
                
                item.addActionListener(new ActionListener() {
                  @Override
                  public void actionPerformed(ActionEvent e) {
                     String name = item.getName();
                     if (name != null)
                     {
                         // The path passed on is relative: prompts, the platform separator, then
                         // the file name. deletePromptSet matches it as a suffix of
                         // currentFileName.
                         deletePromptSet("prompts" + FileUtils.getFileSeparator() + name);
                     }
                  }
               });
            }
        }
        menu.setIcon(ImageUtils.getIcon(iconName));
        return menu;
    }

   /**
    * Replaces the field only; a popup already on screen is not updated. The next showPopup uses
    * the new menu.
    */
   private void rebuildPopupMenu() {
      popupMenu = createPopupMenu();
   }

   /**
    * A null name is ignored. The dialog title changes before the load is tried, so it shows
    * fileName even when loading fails.
    */
   private void loadPromptSet(String fileName) {
      if (fileName == null) {
         return;
      }

      if (null != handler)
      {
         handler.setDialogTitle(fileName);
      }

      // Only on success do the current name, table, stored setting and fields change. A failed
      // load leaves the previous set loaded and shows an error.
      if (loadXml(fileName)) {
         currentFileName = fileName;
         tableModel.loadPrompts(currentRoot);
         // Stored so that loadInitialSet reopens this set next time.
         SettingKey.LAST_PROMPT_SET_FILE.setString(currentFileName);
         updateFieldsFromXml(currentFileName);
      }
      else
      {
          Messages.showError(Utils.translate("FAILED TO USE DATA FROM {0}", fileName));
      }
   }

   /**
    * The beans are attached first, so the field text set afterwards flows through the READ_WRITE
    * bindings into beans already pointing at the new root rather than the previous one.
    */
   private void updateFieldsFromXml(String fileName)
   {
      titleBean.setElement(currentRoot);
      creatorBean.setElement(currentRoot);
      summaryBean.setElement(currentRoot);
      helpBean.setElement(currentRoot);

      titleField.setText(XmlUtils.getText(currentRoot, NodeName.title.getNodeName()));
      // The type shown comes from the file name, not from the XML.
      typeLabel.setText(getSetTypeFromFileName(fileName));
      summaryArea.setText(XmlUtils.getText(currentRoot, "summary"));
      creatorField.setText(XmlUtils.getText(currentRoot, "creator"));
   }

    /**
     * Removes extension then path and returns just the title extracted from a file name.
     *
     * @param fileName Prompt set file name.
     * @return title from a file name.
     */
    private String getTitleFromFileName(String fileName) {
        // Example: "prompts/forest.scene.prompts.xml" loses ".prompts.xml", then ".scene", then
        // everything up to the last slash, leaving "forest" for upperCaseStart. A name without
        // ".prompts.xml" still loses its last dot suffix.
        String result = fileName;

        // remove extensions.
        int index =  result.lastIndexOf(".prompts.xml");
        if (index >= 0) {
            result =  result.substring(0, index);
        }
        index = result.lastIndexOf('.');
        if (index >= 0) {
            result = result.substring(0, index);
        }

        // Both slash forms are checked, so a folder is removed whichever separator the path uses.
        // A separator in last position is left in place.
        index = result.lastIndexOf('/');
        if (index >= 0 && result.length() > index + 1) {
            result = result.substring(index + 1);
        }

        index = result.lastIndexOf('\\');
        if (index >= 0 && result.length() > index + 1) {
            result = result.substring(index + 1);
        }

        return TextUtils.upperCaseStart(result);
    }

   private String getSetTypeFromFileName(String fileName) {
      // Example: "prompts/forest.scene.prompts.xml" becomes "prompts/forest.scene" and then
      // "scene" before upperCaseStart. Unlike getTitleFromFileName, a match at index 0 is ignored,
      // and a remainder with no dot is returned whole.
      String result = fileName;
      int index = result.lastIndexOf(".prompts.xml");
      if (index > 0) {
         result = result.substring(0, index);
      }
      index = result.lastIndexOf('.');
      if (index > 0 && result.length() > index + 1) {
         result = result.substring(index + 1);
      }
      return TextUtils.upperCaseStart(result);
   }

    /** Loads an xml prompt set file
     *
     * @param fileName file to load.
     *
     * @return true when successfully loaded.
     */
    public boolean loadXml(String fileName){
        // Public loader that changes only currentRoot. loadPromptSet updates the file name, table,
        // setting and fields after calling it.
        PromptSetLoader promtpSetLoader = new PromptSetLoader();
        Element newRoot = promtpSetLoader.loadPromptSet(fileName);
        if (newRoot != null)
        {
             currentRoot = newRoot;
        }
        return newRoot != null;
    }

   /** Loads an xml prompt set file
    *
    * @param fileName file to load.
    *
    * @return root element of loaded set, null if it could not be loaded.
    */
   private Element loadDocument(String fileName){
      // Unlike loadXml, returns the root without storing it. createPromptSet assigns the result
      // itself.
      return promptSetLoader.loadPromptSet(fileName);
   }

   private void configureTable() {
       // Reordering is disabled because the selection listener maps view column indexes 0 to 6 to
       // fixed actions. Moving a header would change which action a column triggers.
       promptTable.getTableHeader().setReorderingAllowed(false);

       // The arguments are preferred, minimum and maximum width. Columns 0 to 2 and 6 stay narrow,
       // while 3 to 5 can stretch up to 32000.
       setColumnWidths(0, 50,  30, 60);
       setColumnWidths(1, 50,  30, 60);
       setColumnWidths(2, 50,  30, 60);
       setColumnWidths(3, 150, 100, 32000);
       setColumnWidths(4, 150, 100, 32000);
       setColumnWidths(5, 100, 50, 32000);
       setColumnWidths(6, 80, 80, 120);

       // Listen for when the selection changes.
       PromptTableSelectionListener listener = new PromptTableSelectionListener(promptTable, tableModel);
	   // The listener is registered on both the row and the column selection models, so clicking
	   // another column of an already selected row still fires an event.
	   promptTable.getSelectionModel().addListSelectionListener(listener);
	   promptTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
    }

    private void setColumnWidths(int colIndex, int preferred, int min, int max)
    {
        // getColumn fails for an index the model has no column for, so the calls in configureTable
        // need the model to supply at least seven columns.
        TableColumn column = promptTable.getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(preferred);
        column.setMinWidth(min);
        column.setMaxWidth(max);
    }

    /**
     * Tries the path stored by the last successful load. If that path is empty or gone, falls back
     * to the "Building Scenes" scene set named by buildFileName, and on that path currentFileName
     * keeps the bare name. Returns false only when the fallback file is missing too, after showing
     * an error.
     */
    private boolean loadInitialSet() {
        boolean result = true;

        //load previous prompt set, if there
       String name = SettingKey.LAST_PROMPT_SET_FILE.getString();
        if (!name.isEmpty() && FileUtils.exists(name)) {
            loadPromptSet(name);
        } else {
            //load default file
            name = buildFileName("Building Scenes", "scene");
            if (FileUtils.exists(name)) {
                loadPromptSet(name);
            } else {
                Messages.showError( Utils.translate("CANNOT OPEN {0}" ,name));
                result = false;
            }
        }
        return result;
    }

	/** Selection Listener for the prompt table.
	 */
    public class PromptTableSelectionListener implements ListSelectionListener {
        JTable table;
        PromptTableModel promptModel;

        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        PromptTableSelectionListener(JTable table, PromptTableModel model) {
            this.table = table;
            this.promptModel = model;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Ignore extra messages.
            if (e.getValueIsAdjusting()) return;

            // Row and column come from the table's current selection, not from the index range in
            // the event.
            int col = table.getSelectedColumn();
            int row = table.getSelectedRow();

            switch (col) {
              case 0:
                  if (isValidRow(row))
                  {
                     promptModel.deletePrompt(row);
                     // After a delete, clearSelection leaves no selected column, so the events it
                     // fires match no case.
                     table.clearSelection();
                  }
                  break;
               case 1:
                  // Row 0 cannot move up. Afterwards the row selection is set to the row the
                  // prompt now occupies.
                  if (isValidRow(row) && row > 0) {
                     promptModel.moveUp(row);
                     table.setRowSelectionInterval(row - 1, row - 1);
                  }
                  break;
               case 2:
                  // Only a row with another row below it can move down.
                  if (isValidRow(row) && row + 1 < promptModel.countPrompts() ) {
                     promptModel.moveDown(row);
                     table.setRowSelectionInterval(row + 1, row + 1);
                  }
                  break;
               case 3:
               case 4:
               case 5:
                   // Columns 3 to 5 open the prompt in a PromptEditor. The test panel is shown
                   // only when the set type taken from the file name equals the character node
                   // name, ignoring case.
                   PromptEditor ped = new PromptEditor();
                   ped.loadFromElement(promptModel.getPromptElement(row));
                   if (getSetTypeFromFileName(currentFileName).equalsIgnoreCase(NodeName.character.getNodeName()) )
                   {
                      ped.setTestPanelVisible(true);
                   }
                   else
                   {
                        ped.setTestPanelVisible(false);
                   }
                   ped.setVisible(true);
                   // isConfirmed is read as soon as setVisible returns. Only a confirmed edit puts
                   // the editor's element back at the same row.
                   if (ped.isConfirmed()) {
                       promptModel.insertPromptAt(row, ped.writeToElement());
                       promptModel.fireTableDataChanged();
                   }
                   promptModel.fireTableDataChanged();
              break;
               case 6:
                   // Toggles responseRequired: a value that trims to N, in either case, becomes Y,
                   // and any other value becomes N.
                   String text = XmlUtils.getText(promptModel.getPromptElement(row), "responseRequired");
                   if (text.trim().equalsIgnoreCase("N"))
                   {
                       XmlUtils.setText(promptModel.getPromptElement(row), "responseRequired", "Y");
                   }
                   else
                   {
                       XmlUtils.setText(promptModel.getPromptElement(row), "responseRequired", "N");
                   }
                promptModel.fireTableDataChanged();
                  break;
            }
        }
    }

    /**
     * Accepts rows from 0 up to and including countPrompts(). A row of -1, which means nothing is
     * selected, is rejected.
     */
    private boolean isValidRow(int row) {
        boolean valid = true;

        if (row < 0 || row > tableModel.countPrompts()) {
            valid = false;
        }
        return valid;
    }

    /**
      * Writes template file to file system.
      *
      * @param fileName file to write.
      * @param title title of the new prompt set.
      */
   private void writeTemplateFile(String fileName, String title) {
      // Writes a skeleton set by hand: a set root with one prompts child holding title, creator,
      // summary, help and an empty text element. The ampersand is escaped first, so the entities
      // added for < and > are not escaped again. Errors are shown, not thrown, so the caller
      // cannot tell whether the file was written.
      BufferedWriter out = null;
      try {
         out = new BufferedWriter(new FileWriter(fileName));
         out.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + TextUtils.NEW_LINE + "<set>" + TextUtils.NEW_LINE
                 + "  <prompts>" + TextUtils.NEW_LINE
                 + "  <title>" + title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</title>" + TextUtils.NEW_LINE
                 + "  <creator/>" + TextUtils.NEW_LINE
                 + "  <summary/>" + TextUtils.NEW_LINE
                 + "  <help/>" + TextUtils.NEW_LINE
                 + "  <text></text>" + TextUtils.NEW_LINE
                 + "  </prompts>" + TextUtils.NEW_LINE
                 + "</set>");
      } catch (IOException e) {
         Messages.showError("Cannot write to file '" + fileName + "' " + e);
      } finally {
         if (out != null) {
            try {
               out.close();
            } catch (IOException ex) {
               Messages.showError("Cannot close file '" + fileName + "' " + ex);
            }
         }
      }
   }

    /**
     * Reads the files on disk when called, so the menu does not show files added later until it is
     * rebuilt.
     */
    private JPopupMenu createPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        menu.add(createOpenMenu());
        menu.add(createNewMenu());
        menu.add(createSaveMenuItem());
        menu.add(createSaveAsMenuItem());
        menu.add(createDeleteMenu());
        return menu;
    }

    private JMenuItem createSaveMenuItem() {
        JMenuItem save = new JMenuItem(EditorAction.saveProject.getText());
        save.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveFile(currentFileName);
            }
        });
        return save;
    }

    private void createPromptSet(String setType) {
        // Cancel or an empty title ends here without publishing any event. Otherwise the menus are
        // refreshed at the end, even when the user declined to replace an existing file.
        String title = askForTitle("");
        if (null != title && title.length() > 0) {
            // Built like buildFileName, but without cleaning the title and without changing
            // currentFileName.
            String fName = AppPaths.getPromptsFolder() + title + "." + setType + AppPaths.getPromptsFileName();

            // Does it already exist?
            boolean makeNew = true;
            if (FileUtils.exists(fName)) {
                if (Dialogs.yesNoDialog(Utils.translate("PROMPT SET EXISTS ALREADY. REPLACE?"), EditorAction.replace.getText()) != JOptionPane.YES_OPTION) {
                    makeNew = false;
                }
            }

            if (makeNew) {
                // The template is written first so that loadDocument has a file to parse. The
                // parsed root then becomes currentRoot.
                writeTemplateFile(fName, title);
                clearFields();
                titleField.setText(title);
                currentRoot = loadDocument(fName);
                if (null != currentRoot) {

                    // Remove the prompts Node.
                    Element prompts = XmlUtils.getFirstChild(currentRoot, "prompts");
                    currentRoot.removeChild(prompts);

                    // The template's fields sat inside prompts. After that element is removed,
                    // title, creator, summary and prompts are set through XmlUtils on the root
                    // itself.
                    XmlUtils.setText(currentRoot, NodeName.title.getNodeName(), title);
                    XmlUtils.setText(currentRoot, "creator", "");
                    XmlUtils.setText(currentRoot, "summary", "");
                    XmlUtils.setText(currentRoot, "prompts", "");

                    // Saves the reshaped tree over the template, then reloads it so the file name,
                    // table, setting and fields all come from the saved file.
                    saveFile(fName);
                    loadPromptSet(fName);
                    rebuildPopupMenu();
                } else {
                    Messages.showError("Cannot create prompt set ' " + fName + "'");
                }
            }
            // refresh the menu items.
            EventBus.publish(new EmptyHolder());
        }
    }

    private JMenu createNewMenu() {
        JMenu menu = new JMenu(Utils.translate("NEW"));
        PromptCategory[] values = PromptCategory.values();

        for (PromptCategory promptInfo : values) {
            if (PromptCategory.isAvailable(promptInfo)) {
                menu.add(createNewItem(promptInfo.toString(),
                               promptInfo.name(),
                               promptInfo.getDisplayName() ));
            }
        }
        return menu;
    }

    private JMenuItem createNewItem(String text, final String name, String iconName) {
        final JMenuItem item = new JMenuItem(text + promptSuffix);
        // The enum name kept here becomes the set type in the new file name.
        item.setName(name);
        item.setIcon(ImageUtils.getIcon(iconName));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                createPromptSet(name);
            }

        });
        return item;
    }

    private JMenuItem createSaveAsMenuItem() {
        JMenuItem item = new JMenuItem(Utils.translate("SAVE AS"));
        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                saveAs();
            }

        });
        return item;
    }

    private void saveAs() {
        String oldFileName = currentFileName;
        // The dialog proposes the current title. Cancel or blank input returns before
        // buildFileName runs, so currentFileName stays unchanged.
        String title = askForTitle(getTitleFromFileName(currentFileName));
        if (null != title && !title.trim().isEmpty()) {
            // The type is kept from the current file name and lowercased with an English locale,
            // so "Scene" from "forest.scene.prompts.xml" becomes "scene" whatever the user's
            // locale.
            String setType = getSetTypeFromFileName(currentFileName).toLowerCase(Locale.ENGLISH);
            // buildFileName changes currentFileName, so the decline branch below restores the old
            // name and dialog title.
            String name = buildFileName(title, setType);
            boolean saveIt = true;
            if (FileUtils.exists(name)) {
                if (Dialogs.yesNoDialog(Utils.translate("PROMPT SET {0} ALREADY EXISTS. REPLACE?", name), EditorAction.replace.getText()) != JOptionPane.YES_OPTION) {
                    saveIt = false;
                }
            }

            if (saveIt) {
                // The new title goes into both the field and the bean before saving, so the
                // written file carries it.
                titleField.setText(title);
                titleBean.setText(titleField.getText());
                saveFile(name);
                // Reloading makes the new file the current set, with its full path in
                // currentFileName.
                loadPromptSet(name);
                // refresh the menu items.
                EventBus.publish(new EmptyHolder());
            } else {
                this.currentFileName = oldFileName;
                handler.setDialogTitle(currentFileName);
            }
        }
    }

    /**
     * Package-level save for callers outside the panel. It does nothing when currentFileName is
     * null.
     */
    void save() {
       if (null != currentFileName) {
          saveFile(currentFileName);
       }
    }

    private void showPopup(MouseEvent evt) {
        // Shows whichever menu popupMenu holds at the moment of the press, at the press point on
        // the component.
        popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

   private void onAddPrompt(ActionEvent evt) {
      tableModel.addPrompt();
   }
}
