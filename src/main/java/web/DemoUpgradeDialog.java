package web;

import app.export.fonts.ComponentFactory;

import app.widgets.editor.HtmlPane;

import features.FeatureFlags;

import app.strings.EncodedStrings;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

/**
 * Used to show text about upgrading from the Demonstration version to the full
 * operational version.
 */
public class DemoUpgradeDialog extends DialogPanel {

    private JScrollPane scrollPane;
    private HtmlPane textPane;

    /**
     * Construct the upgrade dialog, laying out buttons and so on. Rest of set
     * up done in parent.
     */
    public DemoUpgradeDialog() {
        super("Convert Demo To Full Version", DialogScreen.VisitSiteDialog);
        initLayout();
        attachToHost();
    }

    private void initLayout() {
        scrollPane = ComponentFactory.createScrollPane();
        textPane = ComponentFactory.createPaddedButton();
        scrollPane.setViewportView(textPane);
        // The two links carry the same query from FeatureFlags; the leading and trailing blank
        // lines only pad the text.
        textPane.setText("\n" + "\n" + "You cannot save with this demo version." + "\n" + "\n" + "Click <a href='https://www.vendor.example?"
                + FeatureFlags.getUrlQuery()
                + "'>here</a> to visit our web-site" + "\n" + "\n" + "Click <a href='https://www.vendor.example/register.html?"
                + FeatureFlags.getUrlQuery()
                + "'>here</a> to buy an " + EncodedStrings.textEight + " Code." + "\n" + "\n");

        // These setters are used to label the dialog buttons, not to report a message or an error.
        setMessage("Finish");
        setError("Back to Program");
    }

    /**
     * Uses BorderLayout, so the "Center" constraint makes the scroll pane fill the dialog.
     */
    private void attachToHost() {
        setLayout(new BorderLayout());
        add(scrollPane, "Center");
    }
}
