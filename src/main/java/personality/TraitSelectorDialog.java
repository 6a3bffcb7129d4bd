/*
 * Dialog offering a combo box of the catalogue trait names that the given personality does not
 * already have. Construction first builds an empty combo and adds it to the panel, then replaces
 * its model with the filtered names from traits.xml. The combo is editable, so getSelectedTrait
 * can return either a listed name or text the user typed.
 */
package personality;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import app.export.fonts.ComponentFactory;

import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

public class TraitSelectorDialog extends DialogPanel {
    private JComboBox traitCombo;
    private final Element personality;

    public TraitSelectorDialog(Element personality) {
        super("Personality Trait Selector", DialogScreen.TraitListSelector);
        this.personality = personality;
        initLayout();
        attachToHost();
        loadTraitNames();
        updateUI();
    }

    private void initLayout() {
        traitCombo = ComponentFactory.createTitledComboBox("Traits");
        setOpaque(false);
        // This empty model is replaced by loadTraitNames during construction.
        traitCombo.setModel(new DefaultComboBoxModel() {
            final String[] items = {};

            public int getSize() {
                return items.length;
            }

            public Object getElementAt(int index) {
                return items[index];
            }
        });
        traitCombo.setEditable(true);
    }

    private void attachToHost() {
        setLayout(ComponentFactory.createMigLayout("", "[grow, fill]", "[]"));
        add(traitCombo, "wrap");
    }

    private void loadTraitNames() {
        TraitSet set = new TraitSet();
        set.loadTraits("traits.xml");
        List<Trait> traits = set.getTraits();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (int i = 0; i < traits.size(); ++i) {
            Trait trait = traits.get(i);
            if (!hasTrait(trait.getName())) {
                // Each name is lower-cased with the English locale and then passed through
                // upperCaseStart for display.
                String traitName = TextUtils.upperCaseStart(trait.getName().toLowerCase(Locale.ENGLISH));
                model.addElement(traitName);
            }
        }
        traitCombo.setModel(model);
    }

    /**
     * Compares case-insensitively against the name of each traits/trait child of the personality
     * and stops at the first match.
     */
    private boolean hasTrait(String traitName) {
        boolean inTraits = false;
        List traits = XmlUtils.getList(personality, "traits", "trait");
        for (int i = 0; i < traits.size(); i++) {
            Element trait = (Element) traits.get(i);
            if (XmlUtils.getText(trait, "name").toLowerCase(Locale.ENGLISH).equals(traitName.toLowerCase(Locale.ENGLISH))) {
                inTraits = true;
                break;
            }
        }
        return inTraits;
    }

    String getSelectedTrait() {
        // Because the combo is editable, the result may be typed text that is not among the listed
        // names.
        return (String) traitCombo.getSelectedItem();
    }
}
