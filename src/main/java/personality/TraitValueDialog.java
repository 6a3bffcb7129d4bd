/*
 * Dialog panel with a 0 to 100 slider set to a trait's current value. The constructor builds the
 * slider, then adds it to the layout, and getSelectedValue reads the slider's current position.
 */
package personality;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import javax.swing.JSlider;

import app.export.fonts.ComponentFactory;

public class TraitValueDialog extends DialogPanel{
	private final int initialValue;
	private JSlider valueSlider = null;
	
	public TraitValueDialog(String name, int value) {
		super("Trait Value for '" + name + "'  0=very low 100=very high", DialogScreen.TraitValueEditorDialog);
		initialValue = value;
		// hideCancelButton() runs before initLayout(), so the slider does not exist yet at that point.
		hideCancelButton();
		// initLayout must run before attachToHost, because attachToHost adds the slider that
		// initLayout creates.
		initLayout();
		attachToHost();
	}

	public int getSelectedValue(){
		return (valueSlider.getValue());
	}
	
	private void attachToHost(){
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));
		
		add(valueSlider, "wrap");
	}
	
	private void initLayout(){
		// JSlider throws IllegalArgumentException if the initial value lies outside 0 to 100.
		valueSlider = new JSlider(0, 100, initialValue);
		valueSlider.setToolTipText("Select a value from 0 (very low) to 100 (very high)");
		valueSlider.setPaintLabels(true);
		valueSlider.setPaintTicks(true);
		// Labels and major ticks fall every 10 steps, minor ticks every 2.
		valueSlider.setMajorTickSpacing(10);
		valueSlider.setMinorTickSpacing(2);
		valueSlider.setPaintLabels(true);
	}
	
}
