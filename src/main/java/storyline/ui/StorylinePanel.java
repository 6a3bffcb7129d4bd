package storyline.ui;

import javax.swing.JPanel;

/**
 * A connection drawn on the storyline canvas: a thin opaque bar in the colour of its storyline.
 */
public class StorylinePanel extends JPanel {

	public StorylinePanel() {
		super(null);
		setOpaque(true);
	}
}
