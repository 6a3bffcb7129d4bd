/*
 * Builds a tabbed export-setup dialog where each tab hosts one settings panel: fonts, header,
 * footer, margins and page size, text changes, and miscellaneous output options. The constructor
 * first creates the empty tabs and the panels in initLayout. populateTabs then places each panel
 * in its tab, with a reset bar above it. Each reset bar's button calls reset() on the panel it was
 * built for. confirm() calls save() on the five panels held in fields when OK was pressed.
 */
package app.export.editor;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import language.Utils;

import export.ExportOptions;
import dialogs.DialogPanel;
import dialogs.DialogScreen;
import app.tidy2.TidyTextPanel;
import app.export.fonts.ComponentFactory;

public class ExportSetupDialog extends DialogPanel {
    private JPanel miscTab;
    private JPanel footerTab;
    private JPanel headerTab;
    private JPanel marginsTab;
    private JPanel fontsTab;

    private HeadingStylePanel fontSettingsPanel = null;
    private TidyTextPanel textChangesPanel = null;
    private HeaderSettingsPanel headerSettingsPanel = null;
    private FooterPanel footerSettingsPanel = null;
    private PageMarginsPanel marginsSettingsPanel = null;

    private JTabbedPane tabbedPane;

    public ExportSetupDialog() {
        super(Utils.translate("EXPORT SETUP"), DialogScreen.ExportSetupDialog);

        // initLayout must run first. populateTabs adds the panel fields, which stay null until
        // initLayout creates them, and Container.add throws NullPointerException for a null
        // component.
        initLayout();
        populateTabs();
    }

    private void populateTabs() {
        fontsTab.add(fontSettingsPanel, BorderLayout.CENTER);
        fontsTab.add(createResetBar(fontSettingsPanel,Utils.translate("RESET FONT SETTINGS TO DEFAULTS")), BorderLayout.NORTH);

        headerTab.add(headerSettingsPanel, BorderLayout.CENTER);
        headerTab.add(createResetBar(headerSettingsPanel,Utils.translate("RESET HEADER SETTINGS TO DEFAULTS")), BorderLayout.NORTH);

        footerTab.add(footerSettingsPanel, BorderLayout.CENTER);
        footerTab.add(createResetBar(footerSettingsPanel, Utils.translate("RESET FOOTER SETTINGS TO DEFAULTS")), BorderLayout.NORTH);

        marginsTab.add(marginsSettingsPanel, BorderLayout.CENTER);
        marginsTab.add(createResetBar(marginsSettingsPanel, Utils.translate("RESET PAGE SIZE TO DEFAULTS")), BorderLayout.NORTH);

        miscTab.add(new OutputMiscPanel("OUTPUT/MISC", Utils.translate("MISC")), BorderLayout.CENTER);
    }

    /**
     * Wraps a single reset button in a menu bar so it can sit in the NORTH slot of a tab's
     * BorderLayout. Any ExportOptions works, since only its reset() is used.
     */
    private JMenuBar createResetBar(ExportOptions resettable, String menuText) {
        JMenuBar result = ComponentFactory.createMenuBar();
        result.add(createResetButton(resettable, menuText));
        return result;
    }

    private JButton createResetButton(ExportOptions resettable, String menuText) {
        JButton item = ComponentFactory.createTextButton(menuText);
        bindReset(item, resettable);
        return item;
    }

    private void bindReset(JButton item, ExportOptions resettable) {
        // The lambda captures the panel, so each button resets only its own tab's panel; nothing
        // is saved from here.
        item.addActionListener(e -> resettable.reset());
    }

    @Override
    public boolean confirm() {
        // Panels are saved only when OK was pressed, and the method returns false in both
        // branches. The text-changes panel is saved here although it gets no reset bar.
        if (isOkPressed()) {
            fontSettingsPanel.save();
            headerSettingsPanel.save();
            footerSettingsPanel.save();
            marginsSettingsPanel.save();
            textChangesPanel.save();
        }

        return false;
    }

    private void initLayout() {
        // hideCancelButton runs before any tab or panel exists, so it cannot depend on them.
        hideCancelButton();

        tabbedPane = ComponentFactory.createTabbedPane();

        setLayout(ComponentFactory.createBorderLayout());

        fontsTab = ComponentFactory.createTooltipPanel();
        fontsTab.setLayout(ComponentFactory.createBorderLayout());
        // Tab indexes follow the order of the addTab calls: fonts 0, header 1, footer 2, margins
        // 3, text changes 4, miscellaneous 5.
        tabbedPane.addTab(Utils.translate("FONTS"), fontsTab);

        headerTab = ComponentFactory.createTooltipPanel();
        headerTab.setLayout(ComponentFactory.createBorderLayout());
        tabbedPane.addTab(Utils.translate("HEADER"), headerTab);

        footerTab = ComponentFactory.createTooltipPanel();
        footerTab.setLayout(ComponentFactory.createBorderLayout());
        tabbedPane.addTab(Utils.translate("FOOTER"), footerTab);

        marginsTab = ComponentFactory.createTooltipPanel();
        marginsTab.setLayout(ComponentFactory.createBorderLayout());
        tabbedPane.addTab(Utils.translate("MARGINS AND PAGE SIZE"), marginsTab);
        add(tabbedPane, BorderLayout.CENTER);

        // These panels are created after their tabs exist, but populateTabs is what puts them into
        // those tabs. The text-changes panel is the only one added directly as a tab.
        fontSettingsPanel = new HeadingStylePanel();
        headerSettingsPanel = new HeaderSettingsPanel();
        footerSettingsPanel = new FooterPanel();
        marginsSettingsPanel = new PageMarginsPanel();

        textChangesPanel = new TidyTextPanel();
        tabbedPane.addTab("Text Changes", textChangesPanel);

        miscTab = ComponentFactory.createTooltipPanel();
        miscTab.setLayout(ComponentFactory.createBorderLayout());
        tabbedPane.addTab(Utils.translate("MISCELLANEOUS"), miscTab);
    }
}
