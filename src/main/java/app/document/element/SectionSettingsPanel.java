/*
 * Swing row for editing one section's plural and singular labels and its visibility flag. The
 * constructor builds and lays out the widgets, then fills them from SectionLabels using the given
 * keys and defaults. Each key release in a text field and each checkbox toggle writes the value
 * straight to PersistentSettings under the upper-cased key. It then publishes an EventBus event: a
 * SectionSetting for "true" or "false" values and a SectionChangeEvent otherwise. reset writes the
 * defaults back in the same way and refreshes the widgets.
 */
package app.document.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.ui.ImageUtils;
import app.ui2.LabelFactory;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;

import persistence.PersistentSettings;

import text.TextUtils;

public final class SectionSettingsPanel extends JPanel implements SectionView {

	/**
	 * Keys are kept exactly as the caller gave them. saveSetting and reset upper-case them before
	 * storing, but the published events carry them unchanged.
	 */
	private final String sectionPluralKey;
	private final String sectionSingularKey;
	private final String sectionVisibleKey;

	private JCheckBox visibleCheckBox;
	private JLabel titleLabel;
	private JLabel pluralLabel;
	private JLabel singularLabel;
	private JTextField pluralField;
	private JTextField singularField;
	private final String singularDefault;
	private final String pluralDefault;
	private final boolean visibleDefault;

	public SectionSettingsPanel(String sectionPluralKey2,
			String sectionSingularKey2, String sectionVisibleKey2,
			String defaultPlural, String defaultSingular, String iconName,
			boolean defaultVisible) {
		// The widgets must exist before the setters below write into them; the key fields are only
		// read later, from the input listeners.
		createFields();
		layoutFields();
		
		this.sectionPluralKey = sectionPluralKey2;
		this.sectionSingularKey = sectionSingularKey2;
		this.sectionVisibleKey = sectionVisibleKey2;
		this.singularDefault = defaultSingular;
		this.pluralDefault = defaultPlural;
		this.visibleDefault = defaultVisible;
		
		setPluralText(SectionLabels.getSettingText(sectionPluralKey2,
				defaultPlural));
		setSingularText(SectionLabels.getSettingText(sectionSingularKey2,
				defaultSingular));
		// A null visibility key disables the checkbox, because saveSetting upper-cases the key it
		// is given and needs a non-null one.
		if (sectionVisibleKey2 != null) {
			setVisibleSelected(SectionLabels.getBooleanSetting(sectionVisibleKey2,
					defaultVisible));
		} else {
			visibleCheckBox.setEnabled(false);
		}
		// The title comes from the default plural, not from the stored label, so renaming a
		// section leaves its heading alone. For example, "NOTES" is lowered to "notes" before
		// upperCaseStart.
		setTitleText(TextUtils.upperCaseStart(defaultPlural.toLowerCase(Locale.ENGLISH)));
		// setIconName appends "24", so the icon loaded is upperCaseStart(iconName) followed by
		// "24".
		setIconName(TextUtils.upperCaseStart(iconName));
	}

	private void layoutFields() {
		this.setLayout(new MigLayout("nogrid, insets 2 10 0 10", "[grow]",
				"[grow,fill]"));
		// With nogrid the cells flow in order: title, checkbox, a plural label and field, then a
		// singular label and field; wrap on the last field ends the row.
		this.add(titleLabel, "wmin 150, w 150, wmax 150"); 
		this.add(visibleCheckBox, "wmin 50, wmax 150");
		this.add(
				LabelFactory.rightAlignedLabel(Utils.translate("PLURAL")),
				"wmin 50, wmax 150");
		this.add(pluralField, "growx 200, wmin 50, w 100");
		this.add(LabelFactory.rightAlignedLabel(Utils.translate("SINGULAR")),
				"wmin 50, wmax 150");
		this.add(singularField, "growx 200, wmin 50, w 100, align right,wrap");
	}

	private void createFields() {
		pluralLabel = new JLabel();
		pluralField = new JTextField();
		singularLabel = new JLabel();
		singularField = new JTextField();
		visibleCheckBox = new JCheckBox();
		titleLabel = new JLabel();

		pluralLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		pluralLabel.setText(Utils.translate("PLURAL"));

		pluralField.setToolTipText(Utils.translate("ENTER PLURAL NAME HERE"));
		// Saves on every key release, so each keystroke writes the setting and publishes an event.
		pluralField.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				onPluralKeyReleased(evt);
			}
		});

		singularLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		singularLabel.setText(Utils.translate("SINGULAR"));

		singularField.setToolTipText(Utils.translate("ENTER SINGULAR NAME HERE"));
		singularField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent evt) {
				onSingularKeyReleased(evt);
			}
		});

		visibleCheckBox.setText(Utils.translate("VISIBLE") + "?");
		visibleCheckBox.setToolTipText(Utils
				.translate("SET WHETHER TAB IS VISIBLE OR NOT"));
		visibleCheckBox
				.setHorizontalTextPosition(SwingConstants.LEADING);
		// An ActionEvent fires on user toggles but not on setSelected, so the constructor and
		// reset do not trigger a second save.
		visibleCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onVisibleToggled(evt);
			}
		});

		titleLabel.setText(Utils.translate("TAB NAME"));
		titleLabel.setToolTipText(Utils.translate("TAB NAME"));
	}

	private void setIconName(String iconName) {
		this.titleLabel
				.setIcon(ImageUtils.loadIcon(iconName + "24"));
	}

	private void saveSetting(String tabName, String value) {
		
		// Stored under the upper-case key that SectionLabels and TabValues read.
		PersistentSettings.put(tabName.toUpperCase(Locale.ENGLISH), value);
		// The event type follows the value, not the key. A label typed as "True" is therefore
		// published as a SectionSetting, while "yes" is published as a SectionChangeEvent.
		if (value.toLowerCase().equals("true") || value.toLowerCase().equals("false")) {
			EventBus.publish(new SectionSetting(tabName, value));
		} else {
			EventBus.publish(new SectionChangeEvent(tabName, value));
		}
	}

	private void setTitleText(String titleText) {
		this.titleLabel.setText(titleText);
	}

	/**
	 * Writes the defaults back and publishes them. The checkbox and the text fields are refreshed
	 * as well.
	 */
	public void reset() {
		// Unlike saveSetting, reset picks the event type by field. The label keys always get a
		// SectionChangeEvent and the visibility key always gets a SectionSetting.
		PersistentSettings.put(sectionPluralKey.toUpperCase(Locale.ENGLISH), pluralDefault);
		EventBus.publish(new SectionChangeEvent(sectionPluralKey, pluralDefault));
		
		PersistentSettings.put(sectionSingularKey.toUpperCase(Locale.ENGLISH), singularDefault);
		EventBus.publish(new SectionChangeEvent(sectionSingularKey, singularDefault));
		// setText raises no key events, so the defaults are not saved a second time.
		setPluralText(pluralDefault);
		setSingularText(singularDefault);
		
		if (sectionVisibleKey != null) {
			PersistentSettings.put(sectionVisibleKey.toUpperCase(Locale.ENGLISH), Boolean.toString(visibleDefault));
			EventBus.publish(new SectionSetting(sectionVisibleKey, Boolean.toString(visibleDefault)));
		}
		// The checkbox is reset even when there is no visibility key and it is disabled.
		this.visibleCheckBox.setSelected(visibleDefault);
	}
		
	public void setPluralText(String pluralText) {
		this.pluralField.setText(pluralText);
	}

	public void setSingularText(String singularText) {
		this.singularField.setText(singularText);
	}

	public void setVisibleSelected(boolean visibleSelected) {
		this.visibleCheckBox.setSelected(visibleSelected);
	}

	private void onPluralKeyReleased(KeyEvent evt) {
		saveSetting(sectionPluralKey, pluralField.getText());
	}

	private void onSingularKeyReleased(KeyEvent evt) {
		saveSetting(sectionSingularKey, singularField.getText());
	}

	private void onVisibleToggled(ActionEvent evt) {
		saveSetting(sectionVisibleKey, ""+ visibleCheckBox.isSelected());
	}
	
}
