/*
 * Builds a Language submenu with US English and UK English items. Each item carries a
 * LocaleAction; a click splits the locale code into language and country, passes them to
 * Setup.setLocale, and then publishes a LocaleChangedEvent on the EventBus for listeners to react
 * to.
 */
package menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import language.LocaleChangedEvent;
import language.Setup;
import language.Utils;
import app.ui.ImageUtils;

import org.bushe.swing.event.EventBus;

/**
 * Language menu
 *
 */
public class LanguageMenu extends JMenu {

    /**
     * Constructor
     */
    public LanguageMenu() {
        super(Utils.translate("MENU TEXT"));
        setIcon(ImageUtils.getIcon("Language24"));
        addLocaleItems();
    }

    /**
     * Add locale items
     */
    public final void addLocaleItems() {
        add(createLocaleItem(new LocaleAction("en_US"),
                Utils.translate("US ENGLISH"),
                Utils.translate("US ENGLISH TOOLTIP"),
                "US English"));

        add(createLocaleItem(new LocaleAction("en_GB"),
                Utils.translate("UK ENGLISH"),
                Utils.translate("UK ENGLISH TOOLTIP"),
                "UK English"));
    }

    /**
     * Create locale item
     *
     * @param action action
     * @param baseText translated text
     * @param toolTip tool tip
     * @param nativeText untranslated text, appended when it differs
     * @return menu item
     */
    private JMenuItem createLocaleItem(AbstractAction action,
            String baseText, String toolTip,
            String nativeText) {
        JMenuItem item = new JMenuItem(action);
        String text = baseText;
        // When the translated label differs from the native name, the native name is appended in
        // brackets. For example, base "X" and native "UK English" give "X (UK English)"; equal
        // strings appear once.
        if (!(baseText.equals(nativeText))) {
            text += " (" + nativeText + ")";
        }
        item.setText(text);
        item.setToolTipText(toolTip);
        return item;
    }

    /**
     * Locale action
     */
    private static class LocaleAction extends AbstractAction {

        private final String locale;

        /**
         * Constructor
         *
         * @param locale locale
         */
        public LocaleAction(String locale) {

            this.locale = locale;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The code must have the form ll_CC. "en_GB" yields language "en" and country "GB". A
            // code shorter than three characters makes substring throw.
            String languageCode = locale.substring(0, 2);
            String country = locale.substring(3);
            Setup.setLocale(languageCode, country);
            // The event is published only after setLocale, so listeners see the new locale.
            EventBus.publish(new LocaleChangedEvent());
        }

    }

}
