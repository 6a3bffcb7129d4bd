/*
 * Bordered panel whose one label shows a large HTML heading telling the user to click the [+]
 * button to create a new item of the given kind, laid out through a MigLayout from
 * ComponentFactory.
 */
package help;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.export.fonts.ComponentFactory;

public class NewItemHintPanel extends JPanel 
{
	private final JLabel hintLabel;
	
	public NewItemHintPanel(final String textString)
	{
		hintLabel = ComponentFactory.createLabel("<HTML><H2>Click [+] button to create a new " +   textString + "</H2></HTML>"); 
		initBorder();
		initLayout();
	}

	private void initBorder()
	{
		this.setBorder(ComponentFactory.createDefaultLineBorder());
	}

	private void initLayout()
	{
		this.setLayout(ComponentFactory.createMigLayout("","20[]","20[]0"));
		
		this.add(hintLabel,"wrap");
	}	
}
