/*
 * Lets the user edit the menu text, tool tip, URL, pre- and post-command and space replacement of
 * one web menu item. The constructor creates the fields, fills them from persistent settings,
 * using a freshly created item's values as fallback, and lays them out in a grid. Confirm
 * publishes an updated help entry and writes every field back into the item's settings. The reset
 * button restores the item's defaults and reloads the fields.
 */
package web.webitem;

import dialogs.DialogPanel;

import dialogs.DialogScreen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import language.Utils;

import message.Messages;

import menu.HelpEntry;

import org.bushe.swing.event.EventBus;

import persistence.PersistentSettings;

import app.export.fonts.ComponentFactory;

import app.widgets.field.SingleLineTextField;

/**
 * Dialog box for editing web menu item
 * parameters.
 */
public class WebItemEditorDialog extends DialogPanel
   {
   private JButton resetButton;
   private SingleLineTextField spaceReplacementField;
   private SingleLineTextField postCommandField;
   private SingleLineTextField preCommandField;
   private SingleLineTextField textField;
   private SingleLineTextField toolTipField;
   private SingleLineTextField urlField;
   /**
    * Holds the name exactly as passed in, for example "rhyme". loadItem uses it for the settings
    * keys and confirm uses it for the help key.
    */
   private String section = null;
   /**
    * Created in loadItem; confirm and resetToDefaults write through it, so they rely on loadItem
    * having produced an item.
    */
   private WebMenuItem item = null;

   /**
    * Create dialog box.
    * @param section  section in registry to store values in
    */
   public WebItemEditorDialog(String section)
      {
      // Layout runs before loadItem so the fields exist when they are filled. hideCancelButton runs last,
      // after the fields are attached.
      super(Utils.translate("WEB MENU ITEM EDITOR FOR {0}", section), DialogScreen.WebItemEditor);

      initLayout();
      loadItem(section);
      attachToHost();
      hideCancelButton();
      }

   /**
    * Initialize the data components.
    */
   private void initLayout()
      {
      toolTipField = ComponentFactory.createTextField();
      textField = ComponentFactory.createTextField();
      preCommandField = ComponentFactory.createTextField();
      urlField = ComponentFactory.createTextField();
      postCommandField = ComponentFactory.createTextField();
      spaceReplacementField = ComponentFactory.createTextField();

      resetButton = ComponentFactory.createTextButton(Utils.translate("RESET TO DEFAULTS"));
      resetButton.addActionListener(new ActionListener()
         {
         @Override
         public void actionPerformed(ActionEvent evt)
            {
            resetToDefaults(evt);
            }
         });
      }

   /*
    * Attach the components to the dialog layout.
    */
   private void attachToHost()
      {
      // The grid has three columns: label, a growing field, and a trailing cell. Each field spans
      // the last two columns. The seventh row holds the reset button, which skips two cells so it
      // lands in the third column.
      setLayout(ComponentFactory.createMigLayout("",
              "[][grow,fill][]",
              "[][][][][][][]"));
      add(ComponentFactory.createLabel(Utils.translate("TEXT SHOWN IN MENU")), "align right");
      add(textField, "span 2, wrap");
      
      add(ComponentFactory.createLabel(Utils.translate("TOOL TIP TEXT TO SHOW")), "align right");
      add(toolTipField, "span 2, wrap");
      
      add(ComponentFactory.createLabel(Utils.translate("WEB PAGE URL TO VISIT")), "align right");
      add(urlField, "span 2, wrap");
      
      add(ComponentFactory.createLabel(Utils.translate("COMMAND BEFORE TEXT")), "align right");
      add(preCommandField, "span 2, wrap");
      
      add(ComponentFactory.createLabel(Utils.translate("COMMAND AFTER TEXT")), "align right");
      add(postCommandField, "span 2, wrap");
      
      add(ComponentFactory.createLabel(Utils.translate("CONVERT SPACES TO")), "align right");
      add(spaceReplacementField, "span 2, wrap");
      
      add(resetButton, "skip 2,wrap");
      }
   
   /*
    * Set the values of the dialog fields.
    */
   private void loadItem(String section)
      {
      this.section = section;
      // Each call builds a new item through WebItemFactory, whose constructor sets that item's
      // defaults. The factory throws IllegalArgumentException for an unknown name.
      item = WebItemFactory.createItem(this.section);
      if (item != null)
         {
         // Keys use the section as given, so "quote" reads "MENU_ITEM/quote/TEXT", falling back to
         // the item's current value.
         loadField(textField, item.getText(), "MENU_ITEM/" + section + "/TEXT");
         loadField(toolTipField, item.getToolTipText(), "MENU_ITEM/" + section + "/TOOL_TIP_TEXT");
         loadField(urlField, item.getUrl(), "MENU_ITEM/" + section + "/URL");
         loadField(preCommandField, item.getPreCommand(), "MENU_ITEM/" + section + "/PRE_COMMAND");
         loadField(postCommandField, item.getPostCommand(), "MENU_ITEM/" + section + "/POST_COMMAND");
         loadField(spaceReplacementField, item.getSpaceReplacement(), "MENU_ITEM/" + section + "/SPACE_REPLACEMENT");
         }
      else
         {
         Messages.showError("Cannot create editor for '" + this.section + "'");
         }
      }

   /*
    * Load a component from registry.
    */
   private void loadField(SingleLineTextField field, String defaultText, String regKey)
      {
      // Shows the value stored under regKey, or defaultText when none is stored.
      field.setText(PersistentSettings.get(regKey, defaultText));
      }
   
   /**
    * User presses the confirm button on the dialog.
    * @return true if action is taken
    */
   @Override
   public boolean confirm()
      {
      // For example, section "Rhyme" gives the help key "web-rhyme".
      final String key = "web-" + section.toLowerCase();
      /*
       * Update title item on help entry.
       */
      EventBus.publish(new HelpEntry(key, textField.getText(), toolTipField.getText()));

      Messages.showInformation("Please restart program for web item menu changes to take effect");
      
      // Each setter stores the field text in the item's MENU_ITEM/<SECTION>/... setting. Text and
      // tool tip also update the item's own label and tip.
      item.setText(textField.getText());
      item.setToolTipText(toolTipField.getText());
      item.setUrl(urlField.getText());
      item.setPreCommand(preCommandField.getText());
      item.setPostCommand(postCommandField.getText());
      item.setSpaceReplacement(spaceReplacementField.getText());

      // Returns false whichever values were saved.
      return false;
      }
   
   private void resetToDefaults(ActionEvent evt)
      {
      // Writes each default into the item's six settings, then loadItem builds a new item and
      // refills every field from the settings.
      item.resetToDefaults();
      loadItem(section);
      }
   }
