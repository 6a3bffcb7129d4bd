package app.menu;

import app.document.element.SectionType;
import app.export.DocumentExporter;
import app.export.ElementFilterBase;
import app.export.fonts.ComponentFactory;
import app.export.format.ExportMenu;
import app.export.format.WordDocumentBuilder;
import app.panel.options.OptionsMenuBuilder;

import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import language.Utils;

import org.w3c.dom.Element;

/**
 * Options menu of one kind of story item (e.g. props, references), holding its export and print
 * items, built like the note and location export menus.
 */
public class ItemExportMenu extends EditorMenuBase implements OptionsMenuBuilder {
	private final SectionType type;
	private final Supplier<? extends ElementFilterBase> helperFactory;
	private final Function<WordDocumentBuilder, ? extends DocumentExporter> exporterFactory;
	/**
	 * exportHelper and exportModel stay null until getExportMenu first builds the menu.
	 */
	private ElementFilterBase exportHelper;
	private DocumentExporter exportModel;

	/**
	 * @param type
	 *            The item type, e.g. prop
	 * @param helperFactory
	 *            Makes the writer of one item, e.g. Prop::new
	 * @param exporterFactory
	 *            Makes the exporter of one item, e.g. PropExporter::new
	 */
	public ItemExportMenu(SectionType type, Supplier<? extends ElementFilterBase> helperFactory,
			Function<WordDocumentBuilder, ? extends DocumentExporter> exporterFactory) {
		// The factories are only kept here; nothing is built until the menu is first needed.
		this.type = type;
		this.helperFactory = helperFactory;
		this.exporterFactory = exporterFactory;
	}

	@Override
	public String getDisplayName() {
		return type.getSentenceCaseName();
	}

	@Override
	public String getNodeName() {
		return type.getElementName();
	}

	/**
	 * A null element fails on getNodeName with a NullPointerException.
	 */
	@Override
	public void setElement(Element element) {
		// Rejects any element of another type, before the base class passes it to the submenus.
		if (!getNodeName().equals(element.getNodeName())) {
			throw new IllegalArgumentException(Utils.translate(
					"ELEMENT SHOULD BE {0} BUT IS {1}", getNodeName(), element.getNodeName()));
		}
		super.setElement(element);
	}

	@Override
	public JPopupMenu createOptionsMenu() {
		return new JPopupMenu();
	}

	@Override
	public void buildOptions(JComponent menu, Element element) {
		// Repeated calls reuse the first menu, model and helper, so every options menu built by
		// this instance shares them.
		exportMenu = getExportMenu();
		setExportMenu(exportMenu);
		menu.add(exportMenu);
		// Must follow getExportMenu, which makes exportModel and exportHelper.
		addPrintMenuItem(menu, exportModel, exportHelper);
	}

	@Override
	protected ExportMenu getExportMenu() {
		// The menu, its model and helper are built together once, so they stay paired for the
		// print item too.
		if (exportMenu == null) {
			// The helper is made first, then the exporter, each with a document builder of its own
			// from ComponentFactory.
			exportHelper = helperFactory.get();
			exportModel = exporterFactory.apply(ComponentFactory.createDocumentBuilder());
			// The menu texts are translated with the display name filled in, e.g. the sentence
			// case name of prop.
			exportMenu = new ExportMenu(exportModel, exportHelper,
					Utils.translate("EXPORT CURRENT {0}", getDisplayName()),
					Utils.translate("EXPORT {0} TOOLTIP", getDisplayName()),
					getNodeName());
		}
		return exportMenu;
	}
}
