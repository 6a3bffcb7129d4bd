/*
 * A button action that opens a color picker seeded with a default color and a title, then stores
 * the chosen color in persistent settings under the section name it was built with.
 */
package app.ui3;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import persistence.PersistentSettings;
import utils.ColorPicker;

@SuppressWarnings("serial")
public class ColorSettingAction extends AbstractAction {

	private final String sectionName;
	private final Color defaultColor;
	private final String title;

	public ColorSettingAction(Color defaultColor, 
			String section, 
			String title) {
		this.sectionName = section;
		this.defaultColor = defaultColor;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Color color = ColorPicker.pickColor(
				defaultColor, 
				sectionName, 
				title);
		// A null pick leaves the stored setting as it was.
		if (color != null) {
			PersistentSettings.putColor(sectionName, color);
		}
	}

}
