/*
 * Builds the options menu for one location element. setElement rejects any other element type.
 * getExportMenu creates the export menu once and keeps its Location options and LocationExporter
 * in fields. buildOptions adds that menu and then a print item that uses the same exporter and
 * options.
 */
package app.editor;

import app.document.element.SectionType;
import app.export.format.ExportMenu;
import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;
import app.xml.NodeName;
import document.location.Location;
import document.location.LocationExporter;
import app.export.fonts.ComponentFactory;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import language.Utils;

import org.w3c.dom.Element;

import utils.StoryXml;

/**
 * Options menu for exporting and printing a 'location' element.
 */
public class LocationExportMenu extends EditorMenuBase implements OptionsMenuBuilder {
	private Location exportOptions;
	private LocationExporter exportData;

	@Override
	public void setElement(Element element) {
		if (!StoryXml.isLocation(element)) {
			// The message names the node that was rejected. A caller should select only location
			// elements before calling this.
			throw new IllegalArgumentException("Element should be 'location' but is '" + element.getNodeName() + "'");
		}
		
		super.setElement(element);
	}
	
	@Override
	public JPopupMenu createOptionsMenu() {
		return ComponentFactory.createPopupMenu();
	}

	@Override
	public String getDisplayName() {
		return SectionType.location.getSentenceCaseName();
	}

	@Override
	public String getNodeName() {
		return NodeName.location.getNodeName();
	}
	
	@Override
	public void buildOptions(JComponent menu, Element element) {
		exportMenu = getExportMenu();
		setExportMenu(exportMenu);
		menu.add(exportMenu);
		// This depends on getExportMenu having run above, since exportData and exportOptions stay
		// null until then.
		addPrintMenuItem(menu, exportData, exportOptions);
	}

	@Override
	protected ExportMenu getExportMenu() {
		// Built only once on the inherited exportMenu field. Later calls return the same menu, so
		// export and print share one exporter and one options object.
		if (exportMenu == null) {
			exportOptions = new Location();
			exportData = new LocationExporter(ComponentFactory.createDocumentBuilder());
			exportMenu = new ExportMenu(exportData, exportOptions, 
					Utils.formatText("EXPORT CURRENT {0}", getDisplayName()), 
					Utils.formatText("EXPORT {0} TOOLTIP", getDisplayName()),					
					getNodeName());
		}

		return exportMenu;
	}
}
