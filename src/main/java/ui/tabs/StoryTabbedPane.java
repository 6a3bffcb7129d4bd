/*
 * Tabbed pane type for stories, adding nothing to JTabbedPane's own behaviour.
 */
package ui.tabs;

import javax.swing.JTabbedPane;

public class StoryTabbedPane extends JTabbedPane {
}
