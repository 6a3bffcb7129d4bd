/*
 * Edits the auto-save interval with a checkbox and a minute spinner that the checkbox enables. The
 * interval passes in and out in seconds, with 0 meaning auto-save is off, and the panel converts
 * to and from whole minutes.
 */
package autosave;

import controls.NumberSpinner;

import app.export.fonts.ComponentFactory;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import language.Utils;

import net.miginfocom.swing.MigLayout;

public class AutoSavePanel extends JPanel{

	private JCheckBox autoSaveCheck;

	private NumberSpinner intervalSpinner;

	public AutoSavePanel() {
		super();
		createControls();
		layoutControls();
		autoSaveCheck.addChangeListener((ChangeEvent event) -> {
			JCheckBox checkBox = (JCheckBox) event.getSource();
			setSpinnerEnabled(checkBox.isSelected());
		});
	}

	private void setSpinnerEnabled(boolean isSelected) {
		intervalSpinner.setEnabled(isSelected);
	}

	private void createControls() {
		autoSaveCheck = ComponentFactory.createCheckBoxWithTip(Utils.translate("AUTO-SAVE?"), Utils.translate("SELECT TO AUTO-SAVE"));
		intervalSpinner = ComponentFactory.createRadioMenuItemWithTip(Utils.translate("WHEN TO AUTOMATICALLY SAVE PROJECT IN MINUTES"));
		// Starts at 30 minutes, with a minimum of 1, no upper bound and arrow steps of 5; Integer
		// values keep the cast in getInterval valid.
		intervalSpinner.setModel(new SpinnerNumberModel(30, 1, null, 5));
		disableTypingIn(intervalSpinner);
	}

	private void disableTypingIn(JSpinner spinner) {
		// Assumes the spinner uses a DefaultEditor; any other editor type would raise
		// ClassCastException.
		JSpinner.DefaultEditor ftf = (JSpinner.DefaultEditor) spinner.getEditor();
		JFormattedTextField f = ftf.getTextField();
		f.setEditable(false);
	}

	private void layoutControls() {
		setLayout(new MigLayout());
		add(autoSaveCheck, "wrap");
		JLabel jSpinnerLabel = ComponentFactory.createLabel(Utils.translate("WHEN TO AUTO-SAVE (MINUTES)"));
		add(jSpinnerLabel, "align right");
		add(intervalSpinner, "w 100,wrap");
	}

	public void setInterval(int interval) {
		if (interval == 0) {
			intervalSpinner.setValue(5);
			autoSaveCheck.setSelected(false);
		} else {
			// Integer division drops leftover seconds, so 90 becomes 1 minute.
			intervalSpinner.setValue(interval / 60);
			autoSaveCheck.setSelected(true);
		}
		// Synced explicitly in case the selection did not change and no listener fired.
		setSpinnerEnabled(autoSaveCheck.isSelected());
	}

	public int getInterval() {
		int result = 0;
		if (autoSaveCheck.isSelected()){
			// For example, 30 minutes with the box checked returns 1800.
			result = 60 * (Integer)intervalSpinner.getValue();
		}
		return result;
	}

}
