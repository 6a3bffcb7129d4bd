package app.targetbar;

import javax.swing.JPanel;

/**
 * Base class for target (words and time) panels.
 */
public class TargetPanel extends JPanel {


	/**
	 * Constructs a target panel.
	 */
	public TargetPanel() {
		// Private, so subclass initialize methods do not override it.
		initialize();
	}


	private void initialize() {
	    
    }


    /**
	 * Lays out the panel; subclasses provide their own layout.
	 */
	public void refreshLayout() {

	}


}
