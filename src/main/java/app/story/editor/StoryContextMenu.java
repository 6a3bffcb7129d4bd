/*
 * Builds the context menu items for a story overview: an export submenu, the inherited print item,
 * create-title, ebook settings and cover image. The export menu, its writer and its options are
 * created on the first request and reused afterwards, and the print item is given that same writer
 * and options. Each build adds items to whatever component is passed in. The cover action made on
 * the first build is later pointed at the overview element through setElement.
 */
package app.story.editor;

import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;

import app.characters.ItemNode;

import app.cover.CoverPictureAction;

import document.overview.Overview;
import document.overview.OverviewExporter;

import app.document.element.SectionType;

import app.xml.NodeName;

import app.mivadex.NewTitleAction;

import app.ui.ImageUtils;

import app.export.fonts.ComponentFactory;

import app.export.format.ExportMenu;

import static language.Utils.translate;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public class StoryContextMenu extends EditorMenuBase implements OptionsMenuBuilder {

	private final ItemNode				storyData;
	private Overview			exportOptions;
	private OverviewExporter			exportWriter;
	private CoverPictureAction					coverAction;

	public StoryContextMenu(ItemNode storyData) {
		this.storyData = storyData;
	}

	@Override
	public String getDisplayName() {
		return SectionType.overview.getSentenceCaseName();
	}

	@Override
	public String getNodeName() {
		return NodeName.overview.getNodeName();
	}


	@Override
	public JPopupMenu createOptionsMenu() {
		return new JPopupMenu();
	}

	public void populateMenu(JComponent menu) {
		buildMenuItems(menu);
	}

	private JMenuItem createTitleMenuItem() {
		NewTitleAction action = new NewTitleAction(storyData);
		JMenuItem result = new JMenuItem(action);
		result.setText(translate("CREATE TITLE"));
		result.setIcon(ImageUtils.loadIcon("Title24"));
		return result;

	}

	private void buildMenuItems(JComponent menu) {
		// getExportMenu must run before addPrintMenuItem, because it creates exportWriter and
		// exportOptions, which are null until then.
		exportMenu = getExportMenu();
		setExportMenu(exportMenu);
		menu.add(exportMenu);
		addPrintMenuItem(menu, exportWriter, exportOptions);
		menu.add(createTitleMenuItem());
		menu.add(ComponentFactory.createMenuItemWithIcon(new OpenStoryEditorAction(), ImageUtils.getIcon("EditEpubSettings24"),
				translate("EDIT EBOOK SETTINGS"), translate("EDIT EBOOK SETTINGS")));

		// The cover action is created on the first build and shared by every built menu, so
		// setElement reaches all of them.
		if (coverAction == null) {
			coverAction = new CoverPictureAction();
		}
		menu.add(ComponentFactory.createMenuItemWithIcon(coverAction, ImageUtils.getIcon("BookCover24"), "Select Book Cover Image", "Select the cover image for this book"));
	}

	@Override
	protected ExportMenu getExportMenu() {
		// Built only once; later calls return the same menu and leave the writer and options
		// unchanged.
		if (exportMenu == null) {
			exportOptions = new Overview();
			exportWriter = new OverviewExporter(ComponentFactory.createDocumentBuilder());
			exportMenu = new ExportMenu(exportWriter, exportOptions, translate("EXPORT {0}", getDisplayName()), translate("EXPORT {0} TOOLTIP", getDisplayName()), getNodeName());
		}
		return exportMenu;
	}

	@Override
	public void buildOptions(JComponent menu, Element story) {
		buildMenuItems(menu);

	}

	@Override
	public void setElement(Element element) {
		// coverAction is only created in buildMenuItems, so a menu must be built before this is
		// called, as the editor panel does by populating before calling setElement.
		super.setElement(element);

		coverAction.setOverviewElement(element);
	}

}
