package app.ui3;

import javax.swing.JScrollPane;

import app.export.fonts.ComponentFactory;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import language.Utils;

import org.w3c.dom.Element;

/**
 * Modal dialog that lists every scene's conflict sliders, inside a scroll pane.
 */
public class SetConflictDialog extends DialogPanel
{
	private SceneListPanel sceneList = null;

	
	/**
	 * Constructor.
	 *
	 * @param root the data to display in the dialog.
	 */
	public SetConflictDialog(Element root)
	{
		super(Utils.translate("SET CONFLICT"), DialogScreen.SetConflictDialog);
		// The scene list must exist before it is placed in the scroll pane below.
		buildContent(root);
		this.setModal(true);

		JScrollPane scroll = ComponentFactory.createScrollPane();
		scroll.setViewportView(sceneList);
		add(scroll, "Center");
		hideCancelButton();
	}

	/**
	 * Creates the scene list for the given story root.
	 */
	private void buildContent(Element root)
	{
		sceneList = new SceneListPanel();
		sceneList.setStory(root);
	}
}
