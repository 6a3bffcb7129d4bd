/*
 * Builds the export output editor as one tabbed pane filling the panel, with tabs for chapters and
 * scenes, table of contents, front matter, back matter and miscellaneous book layout. Each tab's
 * panel gets its own preference prefix or setting key, so their stored options stay apart.
 */
package app.export2;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import app.settings3.SettingKey;
import app.export.fonts.ComponentFactory;

public class ExportOutputPanel extends JPanel {

    private JTabbedPane tabbedPane;

    public ExportOutputPanel() {
        buildTabs();
        layoutPanel();
    }

    private void buildTabs() {
        tabbedPane = ComponentFactory.createTabbedPane();

        JPanel bodyMatter = new ChaptersScenesPanel("OUTPUT/CHAPTERS_SCENES");
        tabbedPane.add(bodyMatter, "Chapters and Scenes");

        TocPanel toc = new TocPanel(SettingKey.OUTPUT_TOC_INCLUDE.getRegistryKey());
        tabbedPane.add(toc, "TOC");

        // Both IncludeTextPanel instances get false; they differ only in setting key, prefix and
        // label.
        JPanel frontMatter = new IncludeTextPanel(false, SettingKey.OUTPUT_FRONT_MATTER_INCLUDE, "OUTPUT/FRONT_MATTER", "Front Matter");
        tabbedPane.add(frontMatter, "Front Matter");

        JPanel talneZa = new IncludeTextPanel(false, SettingKey.OUTPUT_BACK_MATTER_INCLUDE, "OUTPUT/BACK_MATTER", "Back Matter");
        tabbedPane.add(talneZa, "Back Matter");

        // The panel's display name is "Line Spacing", while its tab is labelled "Miscellaneous".
        JPanel miscellaneous = new BookLayoutPanel("Line Spacing");
        tabbedPane.add(miscellaneous, "Miscellaneous");

    }

    private void layoutPanel() {
        setLayout(new BorderLayout());
        // CENTER makes the tabbed pane take all the space of this panel.
        add(tabbedPane, BorderLayout.CENTER);

    }

}
