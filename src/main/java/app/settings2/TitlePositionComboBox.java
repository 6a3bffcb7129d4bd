package app.settings2;

import javax.swing.DefaultComboBoxModel;

import app.widgets.combo.LimitedComboBox;

/**
 * Combo box that lists the display text of every TitlePosition in declaration order and selects an
 * entry by its stored value.
 */
public class TitlePositionComboBox  extends LimitedComboBox {

    public TitlePositionComboBox() {
        configure();
    }

    private void configure() {
        removeAllItems();
        DefaultComboBoxModel model=new DefaultComboBoxModel();
        // Index i in the model holds the text of the constant with value i, because the values run
        // 0 to 4 in declaration order.
        for (TitlePosition value:TitlePosition.values()) {
            model.addElement(value.getText());
        }
        setModel(model);
    }

    void selectValue(int selectedValue) {
        for (TitlePosition value:TitlePosition.values()) {
            if (value.getValue()==selectedValue){
                // The stored value is used directly as the index; a value that matches no constant
                // leaves the selection unchanged.
                setSelectedIndex(selectedValue);
                break;
            }
        }
    }
}
