package web.webitem;

import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

import app.settings.StringSetting;

import app.settings3.SettingKey;

import app.ui.ImageUtils;

import web.WebBrowser;

/**
 * Menu item on the web menu.
 */
public class WebMenuItem extends JMenuItem
   {
   /**
    * section is stored in upper case and forms every settings key "MENU_ITEM/<SECTION>/<FIELD>".
    * The settings are built in setSection, which the constructor calls, so subclasses may use the
    * setDefault methods right after super().
    */
   private String section = null;
   protected AbstractAction action = null;
   private StringSetting textSetting = null;
   private StringSetting toolTipSetting = null;
   private StringSetting urlSetting = null;
   private StringSetting preCommandSetting = null;
   private StringSetting postCommandSetting = null;
   private StringSetting spaceReplacementSetting = null;
   private StringSetting iconSetting = null;
   private StringSetting helpFileSetting = null;
      
   /**
    * Create an item.
    * @param section  name of item in persistent settings registry
    */
   public WebMenuItem(String section)
      {
      setSection(section);
      }
       
   /**
    * Get the text currently selected in the editor.
    */
   private String getSelectedText()
      {
      return SettingKey.EDITOR_SELECTED_TEXT.getString();
      }
   
   /**
    * Open the command in the default web-browser
    */
   public void openInBrowser()
      {
      final String command = buildCommand();

      final WebBrowser browser = new WebBrowser();

      browser.visitUrl(command);
      }
   
   /**
    * Combine parts into URL command
    * @return URL for command
    */
   private String buildCommand()
      {
      final String command = convertSpaces(getSelectedText());

      return urlSetting.getStoredValue() + preCommandSetting.getStoredValue() + command
              + postCommandSetting.getStoredValue();
      }

   /**
    * Convert all spaces to selected text.
    * @param text  word or phrase to convert
    * @return  the text with spaces converted
    */
   private String convertSpaces(String text)
      {
      String converted;
      final String replacement = spaceReplacementSetting.getStoredValue();
      // An empty replacement leaves spaces unchanged. Only the space character is replaced, not
      // tabs or other whitespace.
      if (!replacement.isEmpty())
         {
         converted = text.replace(" ", replacement);
         }
      else
         {
         converted = text;
         }
      return converted;
      }
   
   //<editor-fold defaultstate="collapsed" desc="initialization">
   /**
    * Initialize the menu text setting.
    */
   private void initTextSetting()
      {
      textSetting = new StringSetting(
              "MENU_ITEM/" + getSection() + "/TEXT");
      }

   /**
    * Initialize the tool tip setting.
    */
   private void initToolTipSetting()
      {
      toolTipSetting = new StringSetting(
              "MENU_ITEM/" + getSection() + "/TOOL_TIP_TEXT");
      }

   /**
    * Initialize the URL setting.
    */
   private void initUrlSetting()
      {
      urlSetting = new StringSetting(
              "MENU_ITEM/" + getSection() + "/URL");
      }

   /**
    * Initialize the pre-command setting.
    */
   private void initPreCommandSetting()
      {
      preCommandSetting = new StringSetting(
              "MENU_ITEM/" + getSection() + "/PRE_COMMAND");
      }

   /**
    * Initialize the post-command setting.
    */
   private void initPostCommandSetting()
      {
      postCommandSetting = new StringSetting(
              "MENU_ITEM/" + getSection() + "/POST_COMMAND");
      }

   /**
    * Initialize the space-replacement setting.
    */
   private void initSpaceReplacementSetting()
      {
      spaceReplacementSetting = new StringSetting(
              "MENU_ITEM/" + getSection() + "/SPACE_REPLACEMENT");
      }

   /**
    * Initialize the help file setting.
    */
   private void initHelpFileSetting()
      {
      helpFileSetting = new StringSetting(
              "MENU_ITEM/" + getSection() + "/HELP_FILE_NAME");
      }

   /**
    * Initialize the default icon setting.
    */
   private void initIconSetting()
      {
      iconSetting = new StringSetting(
              "MENU_ITEM/" + getSection() + "/ICON_NAME");
      }

   /**
    * Configure the menu with the most current URL and
    * commands.
    *
    * @param section  library section in properties
    */
   public final void setSection(String section)
      {
      // Upper-casing with Locale.ENGLISH keeps keys stable under locales such as Turkish. Every
      // setting must be created here before any getter or setter runs.
      this.section = section.toUpperCase(Locale.ENGLISH);
      initTextSetting();
      initToolTipSetting();
      initUrlSetting();
      initPreCommandSetting();
      initPostCommandSetting();
      initSpaceReplacementSetting();
      initHelpFileSetting();
      initIconSetting();
      }
   //</editor-fold>
   
   //<editor-fold defaultstate="collapsed" desc="getters and setters">
   @Override
   public void setText(String text)
      {
      // JMenuItem's constructor may call setText before the section is set, and this method throws
      // in that case.
      if (getSection() == null)
         {
         throw new IllegalStateException("Call setSection() first.");
         }
      // A null text is ignored, so it neither clears the label nor the stored setting.
      if (text != null)
         {
         super.setText(text);
         textSetting.set(text);
         }
      }
   
   @Override
   public String getText()
      {
      // The null guard covers calls made during JMenuItem construction, before the settings exist.
      return textSetting == null ? "" : textSetting.getStoredValue();
      }
   
   @Override
   public void setToolTipText(String text)
      {
      if (getSection() == null)
         {
         throw new IllegalStateException("Call setSection() first.");
         }
      if (text != null)
         {
         super.setToolTipText(text);
         toolTipSetting.set(text);
         }
      }
   
   @Override
   public String getToolTipText()
      {
      return toolTipSetting == null ? "" : toolTipSetting.getStoredValue();
      }

   /**
    * Set the web URL.
    */
   public void setUrl(String text)
      {
      if (getSection() == null)
         {
         throw new IllegalStateException("Call setSection() first.");
         }
      urlSetting.set(text);
      }

   public String getUrl()
      {
      if (getSection() == null)
         {
         throw new IllegalStateException("Call setSection() first.");
         }
      return urlSetting.getStoredValue();
      }

   /**
    * Set the command before the text.
    */
   public void setPreCommand(String text)
      {
      if (getSection() == null)
         {
         throw new IllegalStateException("Call setSection() first.");
         }
      preCommandSetting.set(text);
      }

   public String getPreCommand()
      {
      if (getSection() == null)
         {
         throw new IllegalStateException("Call setSection() first.");
         }
      return preCommandSetting.getStoredValue();
      }

   /**
    * Set the command after the text.
    */
   public void setPostCommand(String text)
      {
      if (getSection() == null)
         {
         throw new IllegalStateException("Call setSection() first.");
         }
      postCommandSetting.set(text);
      }

   public String getPostCommand()
      {
      if (getSection() == null)
         {
         throw new IllegalStateException("Call setSection() first.");
         }
      return postCommandSetting.getStoredValue();
      }

   /**
    * Set the space replacement.
    */
   public void setSpaceReplacement(String text)
      {
      if (getSection() == null)
         {
         throw new IllegalStateException("Call setSection() first.");
         }
      spaceReplacementSetting.set(text);
      }

   public String getSpaceReplacement()
      {
      if (getSection() == null)
         {
         throw new IllegalStateException("Call setSection() first.");
         }
      return spaceReplacementSetting.getStoredValue();
      }

   public void setDefaultText(String value)
      {
      textSetting.setDefault(value);
      }
   
   public void setDefaultToolTip(String value)
      {
      toolTipSetting.setDefault(value);
      // The stored value, not the default, is shown, so a tool tip the user saved earlier
      // survives.
      super.setToolTipText(toolTipSetting.getStoredValue());
      }
   
   public void resetToDefaults()
      {
      // The help file and icon settings are not reset here.
      textSetting.set(textSetting.getDefault());
      toolTipSetting.set(toolTipSetting.getDefault());
      urlSetting.set(urlSetting.getDefault());
      preCommandSetting.set(preCommandSetting.getDefault());
      postCommandSetting.set(postCommandSetting.getDefault());
      spaceReplacementSetting.set(spaceReplacementSetting.getDefault());
      }
   
   public void setDefaultUrl(String value)
      {
      urlSetting.setDefault(value);
      }
   
   public void setDefaultPreCommand(String value)
      {
      preCommandSetting.setDefault(value);
      }
   
   public void setDefaultPostCommand(String value)
      {
      postCommandSetting.setDefault(value);
      }
   
   public void setDefaultSpaceReplacement(String value)
      {
      spaceReplacementSetting.setDefault(value);
      }
   
   public void setDefaultHelpFile(String value)
      {
      helpFileSetting.setDefault(value);
      }
   
   public void setDefaultIcon(String value)
      {
      iconSetting.setDefault(value);
      // The icon is loaded from the default name, not from any stored icon setting.
      setIcon(ImageUtils.loadIcon(value));
      }
   
   public void bindAction(AbstractAction action)
      {
      // Setting the action can replace the text and tool tip with the action's values, so
      // subclasses bind the action before applying their defaults.
      super.setAction(action);
      this.action = action;
      }
   
   public AbstractAction getCustomAction()
      {
      return action;
      }
   
   public String getSection()
      {
      return this.section;
      }
   
   @Override
   public Action getAction()
      {
      // Returns the bound AbstractAction, so it is null until bindAction is called.
      return getCustomAction();
      }
   //</editor-fold>
   }
