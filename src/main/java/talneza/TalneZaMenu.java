/*
 * Builds the options popup for a talneZa matter item: an export submenu, a print entry and a
 * completion-status action. buildOptions must run before setElement, because it creates the
 * completion action that setElement rebinds.
 */
package talneza;

import app.document.element.SectionType;
import app.export.fonts.ComponentFactory;
import app.export.format.ExportMenu;
import app.export.matter.TalneZaBuilder;
import app.export.matter.PreambleBuilder;
import app.menu.EditorMenuBase;
import app.panel.options.OptionsMenuBuilder;
import app.xml.NodeName;
import ui.completion.CompletionAction;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import language.Utils;

import org.w3c.dom.Element;

import utils.StoryXml;

public class TalneZaMenu extends EditorMenuBase implements OptionsMenuBuilder{

	private TalneZaBuilder exportAction;
	private PreambleBuilder exportOptions;
	private CompletionAction completionMenu;

	@Override
	public String getDisplayName() {
		return SectionType.talneZa.getSentenceCaseName();
	}

	@Override
	public String getNodeName() {
		return NodeName.talneZa.getNodeName();
	}

	@Override
	public JPopupMenu createOptionsMenu() {
		return new JPopupMenu();
	}

	/**
	 * Creates new builders on each call and keeps them in fields for the print item added next.
	 */
	protected ExportMenu createExportMenu() {
		exportAction = new TalneZaBuilder();
		exportOptions = new PreambleBuilder(ComponentFactory.createDocumentBuilder());
		ExportMenu result = new ExportMenu(exportOptions, exportAction, Utils.translate("EXPORT CURRENT {0} ITEM", getDisplayName()),
				Utils.translate("EXPORT {0} TOOLTIP", getDisplayName()) , getNodeName());
		return result;
	}

	@Override
	public void setElement(Element element) {
		if (!StoryXml.isMatterItem(element)){
			// Checked first, so a wrong element changes neither the completion action nor the base
			// state.
			throw new IllegalArgumentException("Element should be 'back matter' but is '" + element.getNodeName() + "'");
		}
		completionMenu.setElement(element);
		super.setElement(element);
	}

	@Override
	public void buildOptions(JComponent menu, Element element) {
		ExportMenu em = createExportMenu();
		setExportMenu(em);
		menu.add(em);
		// Must follow createExportMenu, which sets the two builders passed here.
		addPrintMenuItem(menu, exportOptions, exportAction);
		// A new completion action on each build, bound to the element the menu was built for.
		completionMenu = new CompletionAction(element);
		menu.add(ComponentFactory.createIconTextAction(completionMenu, "CompletionStatus24", "Completion Status", "Set how close this is to completion"));
	}

}
