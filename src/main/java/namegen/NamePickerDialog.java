/*
 * Dialog that hosts one NameGeneratorPanel across its whole area and passes on the panel's current
 * first, middle and last names and its gender. The panel's lists are cleared when the dialog is
 * confirmed with OK.
 */
package namegen;

import app.document.element.SectionLabels;
import app.export.fonts.ComponentFactory;
import dialogs.DialogPanel;
import dialogs.DialogScreen;

import language.Utils;

import net.miginfocom.swing.MigLayout;

public class NamePickerDialog extends DialogPanel {

    private NameGeneratorPanel panel;

    public NamePickerDialog() {
        super(Utils.translate("NAME PICKER"), DialogScreen.NameGeneratorDialog);
        initLayout();
        // The layout is built after the panel exists, since attachToHost adds it.
        attachToHost();
        setMessage(Utils.translate("USE CURRENT NAME"));
        setOkToolTip(Utils.translate("USE THIS NAME FOR THE CURRENT {0} IN PROJECT", SectionLabels.getCapitalCharacterText()));
    }

    private void initLayout() {
        panel = new NameGeneratorPanel();
    }

    private void attachToHost() {
        setLayout(new MigLayout(ComponentFactory.getZeroInsetsConstraint(), "[grow, fill]", "[grow, fill]"));
        add(panel, "wrap");
    }

    public app.character.Gender getGender() {
        return panel.getGender();
    }

    public NameGeneratorPanel getPanel() {
        return panel;
    }

    public String getFirstName() {
        return panel.getFirstName();
    }

    public String getMiddleName() {
        return panel.getMiddleName();
    }

    public String getLastName() {
        return panel.getLastName();
    }

    @Override
    public boolean confirm() {
        // The panel's lists are cleared only when OK was pressed.
        if (isOkPressed()) {
            panel.clear();
        }
        return false;
    }

}
