/*
 * Runs a configurable web search from a menu. Each instance reads its URL parts from settings
 * grouped under an upper-cased section name, prompts for search text from a list of recent
 * entries, builds the address from the stored URL, prefix, text and suffix, and hands it to
 * WebBrowser. Entered text is added to a most-recently-used list.
 */
package web.menu;

import dialogs.ListLookupDialog;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;

import app.recent.MruList;

import app.settings.StringSetting;
import app.settings3.SettingKey;

import web.WebBrowser;

/**
 * Prompts for search text and opens the configured search URL in a browser.
 */
public final class SearchUrlAction extends AbstractAction {

    /**
     * Names of the search kinds offered; getSearchEngines exposes them as a fixed-size list view
     * backed by this array.
     */
    private static final String SEARCH_ENGINES[]
            = {
                "search",
                "image",
                "dictionary",
                "thesaurus",
                "quote",
                "rhyme",
                "encyclopedia"};

    public static List<String> getSearchEngines() {
        return Arrays.asList(SEARCH_ENGINES);
    }

    private String section = null;
    private AbstractAction menuAction = null;
    private StringSetting textSetting = null;
    private StringSetting toolTipSetting = null;
    private StringSetting urlSetting = null;
    private StringSetting preCommandSetting = null;
    private StringSetting postCommandSetting = null;
    private StringSetting spaceReplacementSetting = null;
    private StringSetting iconSetting = null;
    private StringSetting helpFileSetting = null;
    private final String title;
    private final MruList recentEntries;

    /**
     * Construct web search action.
     *
     * @param section name or section in settings
     * @param title description of the search engine
     */
    public SearchUrlAction(String section, String title) {
        this.title = title;
        // setSection must run before any setting is read, since it creates every StringSetting
        // field; until then they are null.
        setSection(section);
        recentEntries = new MruList(SettingKey.EDITOR_SELECTED_TEXT.getRegistryKey(), 10);
    }

    private String promptForSelection() {
        String result = "";
        ListLookupDialog comboPicker = new ListLookupDialog(recentEntries.getEntries(), title);
        comboPicker.setHelpId("The Editor/web_menu");
        comboPicker.setVisible(true);
        if (comboPicker.isOkPressed()) {
            result = comboPicker.getText();
        }
        // Cancel and a null result from the dialog both give an empty string, which openSelection
        // treats as nothing to search for.
        result = (result == null) ? "" : result;
        return result;
    }
    /**
     * Open a web URL.
     */
    public void openSelection() {
        String selected = promptForSelection();
        // Empty text stops here, so nothing is added to the recent list and no browser opens.
        if (selected.length() > 0) {
            recentEntries.addEntry(selected);
            String command = buildCommand(selected);
            WebBrowser browser = new WebBrowser();
            browser.visitUrl(command);
        }
    }

    private String buildCommand(String selected) {
        String command = applySpaceReplacement(selected);
        // Parts are joined with no separators. Example: URL "base/", pre-command "q=", replacement
        // "+", post-command "&x" and text "red fox" give "base/q=red+fox&x".
        return urlSetting.getStoredValue() + preCommandSetting.getStoredValue() + command + postCommandSetting.getStoredValue();
    }

    private String applySpaceReplacement(String text) {
        String replacement = spaceReplacementSetting.getStoredValue();
        String converted;
        // An empty replacement leaves spaces as they are; otherwise every space is replaced, not
        // only the first.
        if (!replacement.isEmpty()) {
            converted = text.replace(" ", replacement);
        } else {
            converted = text;
        }
        return converted;
    }

    private void initTextSetting() {
        textSetting = new StringSetting("MENU_ITEM/" + section + "/TEXT");
    }

    private void initToolTipSetting() {
        toolTipSetting = new StringSetting("MENU_ITEM/" + section + "/TOOL_TIP_TEXT");
    }

    private void initUrlSetting() {
        urlSetting = new StringSetting("MENU_ITEM/" + section + "/URL");
    }

    private void initPreCommandSetting() {
        preCommandSetting = new StringSetting("MENU_ITEM/" + section + "/PRE_COMMAND");
    }

    private void initPostCommandSetting() {
        postCommandSetting = new StringSetting("MENU_ITEM/" + section + "/POST_COMMAND");
    }

    private void initSpaceReplacementSetting() {
        spaceReplacementSetting = new StringSetting("MENU_ITEM/" + section + "/SPACE_REPLACEMENT");
    }

    private void initHelpFileSetting() {
        helpFileSetting = new StringSetting("MENU_ITEM/" + section + "/HELP_FILE_NAME");
    }

    private void initIconSetting() {
        iconSetting = new StringSetting("MENU_ITEM/" + section + "/ICON_NAME");
    }


    /**
     * Sets section in settings file used to configure and run the link.
     *
     * @param section is section in settings to use for configuration.
     */
    public void setSection(String section) {
        // The section is upper-cased first, so "Search" and "SEARCH" map to the same keys, such as
        // MENU_ITEM/SEARCH/URL. Calling this again rebuilds all eight settings for the new
        // section.
        this.section = section.toUpperCase();
        initTextSetting();
        initToolTipSetting();
        initUrlSetting();
        initPreCommandSetting();
        initPostCommandSetting();
        initSpaceReplacementSetting();
        initHelpFileSetting();
        initIconSetting();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        openSelection();
    }

}
