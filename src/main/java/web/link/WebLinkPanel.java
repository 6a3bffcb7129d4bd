/*
 * Form with two fields for a web link, its address and its display text, laid out as label and
 * field pairs in a two-column grid whose field column grows.
 */
package web.link;

import app.export.fonts.ComponentFactory;

import app.widgets.field.SingleLineTextField;

import javax.swing.JPanel;

import language.Utils;

/**
 * Hold information about a web link
 *
 */
public class WebLinkPanel extends JPanel {

    private SingleLineTextField linkTextField;
    private SingleLineTextField addressField;

    public WebLinkPanel(String hRefLink, String hRefText) {
        // The fields must exist before these setters run, since both write straight into them.
        initFields();
        setText(hRefText);
        setLinkAddress(hRefLink);
        layoutComponents();
    }

    public String getText() {
        return linkTextField.getText();
    }

    public final void setText(String text) {
        // Display text is trimmed when set, but the address is stored as given, and getLinkAddress
        // returns it untrimmed.
        linkTextField.setText(text.trim());
    }

    public String getLinkAddress() {
        return addressField.getText();
    }

    public final void setLinkAddress(String linkAddress) {
        addressField.setText(linkAddress);
    }

    private void initFields() {
        linkTextField = ComponentFactory.createTextFieldWithTip("", Utils.translate("ENTER LINK TEXT HERE"));
        addressField = ComponentFactory.createTextFieldWithTip("", Utils.translate("ENTER LINK ADDRESS HERE"));
    }

    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]", ""));
        add(ComponentFactory.createLabel(Utils.translate("LINK ADDRESS")));
        add(addressField, "wrap");
        add(ComponentFactory.createLabel(Utils.translate("TEXT")));
        add(linkTextField, "wrap");
    }
}
