package storyline.ui;

import javax.swing.JCheckBox;

import storyline.Storyline;

/**
 * Check box for one storyline in the storyline selector; it shows the storyline's description
 * and colour icon and starts ticked when the storyline is selected.
 */
public class StorylineCheckBox extends JCheckBox {

	private final Storyline storyline;

	public StorylineCheckBox(Storyline storyline) {
		// The icon is 16 pixels. Later ticks are not written back to the storyline here; callers
		// read it through getStoryline.
		super(storyline.getDescription(), storyline.getIcon(16), storyline.isSelected());
		this.storyline = storyline;
		// The tooltip repeats the description, so it can still be read when the label is cut off.
		setToolTipText(storyline.getDescription());
	}

	public Storyline getStoryline() {
		return storyline;
	}
}
