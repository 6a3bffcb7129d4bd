/*
 * Shows a labelled combo box whose selected index is persisted in PersistentSettings under the
 * registry key of a SettingKey. The full constructor stores key, values and label. Then
 * createCombo fills the model, attaches the listener and applies the stored index, and
 * layoutComponents places the label and the combo. After that, each action event with a valid
 * index writes that index back at once. save, load and reset do the same on demand, and the
 * SettingKey's default integer is used when nothing is stored or selected. The no-argument
 * constructor creates no combo box.
 */
package ui.picker;

import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import persistence.PersistentSettings;

import utils.Args;

/**
 * Combo picker
 */
public class ComboPicker extends JPanel
{
   private String key;
   private List<String> values;
   private String text;
   private JComboBox comboBox;
   private DefaultComboBoxModel comboModel;
   private int defaultIndex = 0;

   // ----- Constructors ----- Constructors ----- Constructors ----- Constructors -----

   public ComboPicker()
   {
   }

   public ComboPicker(SettingKey settingKey, List<String> values, String text)
   {
      // The setters run before createCombo and layoutComponents because those read values, key and
      // text.
      setKey(settingKey.getRegistryKey());
      setValues(values);
      setText(text);
      defaultIndex = settingKey.getDefaultInteger();

      createCombo();
      layoutComponents();
   }

   // ---------- Public setters ---------- Public setters ---------- Public setters ----------
   public final void setKey(String key)
   {
      Args.checkArgument(key, "Key is null");
      this.key = key;
   }

   public final void setValues(List<String> values)
   {
      Args.checkArgument(values, "List of values are null");
      this.values = values;
   }


   // ---------- Private utils ---------- Private utils ---------- Private utils ----------
   private void createCombo()
   {
      comboBox = ComponentFactory.createComboBoxInstance();
      comboModel = ComponentFactory.createComboBoxModel();
      for (String value : values)
      {
         comboModel.addElement(value);
      }

      comboBox.setModel(comboModel);


      // The listener is attached before loadSelection, so any action event raised by applying the
      // stored index also reaches saveIndex and stores that same index again.
      addComboListener(comboBox);

      loadSelection(comboBox);
   }

   private void addComboListener(final JComboBox combo)
   {
      combo.addActionListener(new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               int index = combo.getSelectedIndex();
               // A negative index means nothing is selected (-1), and it is never persisted.
               if (index < 0)
               {
                  // combo has just loaded the model
               }
               else
               {
                  saveIndex(index);
               }
            }
         });
   }

   private void saveIndex(int value)
   {
      assert value >= 0;

      PersistentSettings.putInt(key, value);
   }

   public final void setText(String text)
   {
      Args.checkArgument(text, "Text is null");
      this.text = text;
   }

   private void layoutComponents()
   {
      setLayout(ComponentFactory.createMigLayout(
            ComponentFactory.getZeroInsetsLayoutConstraint(),
            "[][grow]", ""));

      add(ComponentFactory.createRightLabel(text), "w 100:150:");
      add(comboBox, "wrap");
   }

   private void loadSelection(JComboBox combo)
   {
      // The stored index must lie between -1 and the item count minus one, since
      // JComboBox.setSelectedIndex rejects other values; with nothing stored, the default index is
      // applied.
      combo.setSelectedIndex(PersistentSettings.getInt(key, defaultIndex));
   }

   public void selectIndex(int index)
   {
      comboBox.setSelectedIndex(index);
   }

   public void reset()
   {
      // Goes through selectIndex, so any resulting action event also persists the default through
      // the listener.
      selectIndex(defaultIndex);
   }

   public void load()
   {
      selectIndex(PersistentSettings.getInt(key, defaultIndex));
   }

   public void save()
   {
      // With no selection the default index is stored instead of -1; for example, nothing selected
      // with default 2 stores 2.
      PersistentSettings.putInt(key, (comboBox.getSelectedIndex() < 0 ? defaultIndex : comboBox.getSelectedIndex()));
   }
}
