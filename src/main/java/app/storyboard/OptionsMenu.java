/*
 * Builds the story board's Options menu with a print item, a zoom submenu and a background image
 * item, added in that order. Building the zoom submenu also applies the stored zoom percentage to
 * the board. Each zoom item later writes its own choice back to that setting.
 */
package app.storyboard;

import app.ui.ImageUtils;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import language.Utils;

import printing.ComponentPrinter;

import app.settings3.SettingKey;

public class OptionsMenu extends JMenu
{
	private final StoryBoardScene storyBoard;

	public OptionsMenu(StoryBoardScene storyBoard)
	{
		setText(Utils.translate("OPTIONS"));
		setName("Options");
		this.storyBoard = storyBoard;
		addPrintItem();
		addZoomMenu();
		addBackgroundImageItem();
	}

	private void addBackgroundImageItem()
	{
		JMenuItem menuItem;
		menuItem = createMenuItem(Utils.translate("BACKGROUND IMAGE"));
		menuItem.addActionListener(e -> {
			BackgroundImageDialog chooser = new BackgroundImageDialog();
			chooser.setVisible(true);
		});
		menuItem.setToolTipText(Utils.translate("CHOOSE THE IMAGE TO USE AS THE BACKGROUND IMAGE"));
		menuItem.setIcon(ImageUtils.getIcon("BackgroundImage24"));
		add(menuItem);
	}

	private void addZoomMenu()
	{
		JMenu zoom = new JMenu(Utils.translate("ZOOM"));
		add(zoom);
		zoom.setIcon(ImageUtils.loadIcon("Zoom24"));
		zoom.add(createZoomItem("25%", 0.25));
		zoom.add(createZoomItem("50%", 0.5));
		zoom.add(createZoomItem("75%", 0.75));
		zoom.add(createZoomItem("100%", 1.0));
		zoom.add(createZoomItem("125%", 1.25));
		zoom.add(createZoomItem("150%", 1.5));
		zoom.add(createZoomItem("200%", 2.0));
		zoom.add(createZoomItem("300%", 3.0));
		// The setting holds a whole percentage, so dividing by 100 gives the factor; for example,
		// 150 becomes 1.5.
		double zoomFactor = SettingKey.STORY_BOARD_ZOOM.getInt();
		storyBoard.setZoomFactor(zoomFactor / 100);
	}

	private JMenuItem createZoomItem(String text, double zoom)
	{
		JMenuItem menuItem = new JMenuItem();
		menuItem.setText(text);
		menuItem.setName(Utils.translate("ZOOM") + " " + zoom);
		menuItem.addActionListener(e -> {
			storyBoard.setZoomFactor(zoom);
			// the zoom is stored as a percentage between 25 and 300
			double zoomFactor = zoom * 100;
			if (zoomFactor < 25)
			{
				zoomFactor = 25;
			}
			if (zoomFactor > 300)
			{
				zoomFactor = 300;
			}
			SettingKey.STORY_BOARD_ZOOM.setInteger((int) zoomFactor);
			// The layout refresh comes last, after the board already has the new factor.
			storyBoard.refreshLayout();
		});
		return menuItem;
	}

	private void addPrintItem()
	{
		JMenuItem menuItem;
		menuItem = createMenuItem(Utils.translate("PRINT STORY BOARD"));
		menuItem.setIcon(ImageUtils.loadIcon("Printer24"));
		menuItem.addActionListener((e) ->
		{
			// The background is hidden only for the print call, so the printout shows the view
			// without it, and is then shown again.
			storyBoard.hideBackground();
			ComponentPrinter.printComponent(storyBoard.getView());
			storyBoard.showBackground();
		});
		add(menuItem);
	}

	private JMenuItem createMenuItem(String text)
	{
		JMenuItem menuItem = new JMenuItem(text);
		// The name is the text without spaces; for example, "Print Story Board" gives
		// "PrintStoryBoard".
		menuItem.setName(text.replace(" ", "").trim());
		menuItem.setSelected(true);
		return menuItem;
	}
}
