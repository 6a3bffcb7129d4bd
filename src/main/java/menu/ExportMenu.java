/*
 * Builds an export menu with a general setup item and three submenus, for a cover page, the book
 * and background details. Each submenu offers a setup item followed by one item per output format.
 * The format items and submenus are kept in fields so refreshTexts can reapply translated labels
 * and tooltips. The menu subscribes to locale change events on the event bus and relabels
 * everything when one arrives. Construction order matters: all items must exist before any label
 * is set.
 */
package menu;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import features.FeatureFlags;
import app.editor.actions.EditorAction;
import app.export.fonts.ComponentFactory;
import app.ui.ImageUtils;
import language.LocaleChangedEvent;
import language.Utils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class ExportMenu extends JMenu implements EventSubscriber {
	// Export
	private JMenuItem				exportGeneralItem;
	/**
	 * References to each format item, kept so refreshTexts can relabel them after a locale change;
	 * all are assigned once, during buildItems.
	 */
	private JMenuItem exportCoverPageDocItem;
	private JMenuItem exportCoverPageDocxItem;
	/**
	 * Submenus are held as fields for the same reason, so that refreshTexts can set their titles
	 * and tooltips.
	 */
	private JMenu bookMenu;
	private JMenuItem exportBookDocItem;
	private JMenuItem exportBookDocxItem;
	private JMenuItem exportBookRtfItem;
	private JMenuItem exportBookEpubItem;
	private JMenuItem exportBookPdfItem;
	private JMenuItem exportBookHtmlItem;
	private JMenuItem exportBookTextItem;
	private JMenu coverPageMenu;
	private JMenuItem exportCoverPageRtfItem;
	private JMenuItem exportCoverPageEpubItem;
	private JMenuItem exportCoverPageHtmlItem;
	private JMenuItem exportCoverPagePdfItem;
	private JMenuItem exportCoverPageTextItem;
	private JMenu backgroundMenu;
	private JMenuItem exportBackgroundDocItem;
	private JMenuItem exportBackgroundDocxItem;
	private JMenuItem exportBackgroundRtfItem;
	private JMenuItem exportBackgroundEpubItem;
	private JMenuItem exportBackgroundPdfItem;
	private JMenuItem exportBackgroundHtmlItem;
	private JMenuItem exportBackgroundTextItem;
	
	/**
	 * Construct the UI
	 * 	 
	 */
	public ExportMenu() {
		
		// Items must be built first, because refreshTexts dereferences every item and submenu
		// field and would throw a NullPointerException if run earlier.
		buildItems();
		refreshTexts();
		// Subscribing last means a locale event cannot reach refreshTexts before the fields are
		// filled.
		subscribeEvents();
	}

	private void subscribeEvents() {
		// Registers this menu on the event bus for LocaleChangedEvent, which the bus then delivers
		// to onEvent.
		EventBus.subscribe(LocaleChangedEvent.class, this);		
	}
	
	/**
	 * Localisation refresh
	 */
    private void refreshTexts() {
    	// Every label comes from Utils.translate with a fixed key, so rerunning this after a
    	// locale change replaces all the texts it sets. It touches only items held in fields, so
    	// the three setup items keep whatever text ComponentFactory gave them.
    	setText(Utils.translate("EXPORT"));
    	setToolTipText(Utils.translate("EXPORT TOOLTIP"));
    	
    	coverPageMenu.setText(Utils.translate("COVER PAGE"));
    	coverPageMenu.setToolTipText(Utils.translate("EXPORT A COVER PAGE"));
    	
    	bookMenu.setText(Utils.translate("BOOK"));
    	bookMenu.setToolTipText(Utils.translate("BOOK TEXT AS A MANUSCRIPT"));

    	backgroundMenu.setText(Utils.translate("BACKGROUND DETAILS"));
    	backgroundMenu.setToolTipText(Utils.translate("EXPORT BACKGROUND DETAILS SUCH AS CHARACTERS, EVENTS ETC"));
    	
    	exportGeneralItem.setText(Utils.translate("EXPORT GENERAL SETUP OPTIONS"));
    	exportGeneralItem.setToolTipText(Utils.translate("EXPORT GENERAL SETUP OPTIONS TOOLTIP"));
    	
    	// Formats share keys across submenus; for example the book, cover page and background DOC
    	// items all show the same translated AS DOC text.
    	setItemLabels(exportCoverPageDocItem, "AS DOC", "AS DOC TOOLTIP");
    	setItemLabels(exportCoverPageDocxItem, "AS DOCX", "AS DOCX TOOLTIP");
    	    	
    	setItemLabels(exportBookDocItem, "AS DOC", "AS DOC TOOLTIP");
    	setItemLabels(exportBackgroundDocItem, "AS DOC", "AS DOC TOOLTIP");
    	    	
    	setItemLabels(exportBackgroundDocxItem, "AS DOCX", "AS DOCX TOOLTIP");
		setItemLabels(exportBookDocxItem, "AS DOCX", "AS DOCX TOOLTIP");
    	
    	setItemLabels(exportCoverPageRtfItem, "AS RTF", "AS RTF TOOLTIP");
    	setItemLabels(exportBookRtfItem, "AS RTF", "AS RTF TOOLTIP");
    	setItemLabels(exportBackgroundRtfItem, "AS RTF", "AS RTF TOOLTIP");
    	
    	setItemLabels(exportCoverPageEpubItem, "AS EPUB", "AS EPUB TOOLTIP");
    	setItemLabels(exportBookEpubItem, "AS EPUB", "AS EPUB TOOLTIP");
    	setItemLabels(exportBackgroundEpubItem, "AS EPUB", "AS EPUB TOOLTIP");

    	setItemLabels(exportCoverPagePdfItem, "AS PDF", "AS PDF TOOLTIP");
    	setItemLabels(exportBookPdfItem, "AS PDF", "AS PDF TOOLTIP");
    	setItemLabels(exportBackgroundPdfItem, "AS PDF", "AS PDF TOOLTIP");
    	
    	setItemLabels(exportCoverPageHtmlItem, "AS HTML", "AS HTML TOOLTIP");
    	setItemLabels(exportBookHtmlItem, "AS HTML", "AS HTML TOOLTIP");
    	setItemLabels(exportBackgroundHtmlItem, "AS HTML", "AS HTML TOOLTIP");
    	
    	setItemLabels(exportCoverPageTextItem, "AS TXT", "AS TXT TOOLTIP");
    	setItemLabels(exportBookTextItem, "AS TXT", "AS TXT TOOLTIP");
    	setItemLabels(exportBackgroundTextItem, "AS TXT", "AS TXT TOOLTIP");
    	
        setText(Utils.translate("EXPORT"));
        setToolTipText(Utils.translate("EXPORT TOOLTIP"));			
	}
	
	@Override
	public void onEvent(Object event) {
		// The type check guards against any other event the bus may hand to this subscriber;
		// anything else is ignored.
		if (event instanceof LocaleChangedEvent) {
			refreshTexts();
		}	
	}

	/**
	 * Build the main items
	 * @throws IllegalStateException 
	 */
	private void buildItems() throws IllegalStateException {
		
		// The general setup item sits first, above the three submenus, which follow in the order
		// cover page, book, background.
		exportGeneralItem = ComponentFactory.createMenuItemForKey(EditorAction.exportGeneralSetup);
		add(exportGeneralItem);

		coverPageMenu = createCoverPageMenu();
		add(coverPageMenu);

		bookMenu = createBookMenu();
		add(bookMenu);
		
		backgroundMenu = createBackgroundMenu();
		add(backgroundMenu);
	}
	
	private JMenu createBookMenu() throws IllegalStateException {
		// Book submenu order is setup, then DOCX, DOC, RTF, EPUB, PDF, HTML and plain text. The
		// setup item stays local because refreshTexts does not relabel it.
		JMenu result = MenuUtils.getMenu(ImageUtils.getIcon("Manuscript24"));
		
		JMenuItem setupBook = ComponentFactory.createMenuItemForKey(EditorAction.exportBookSetup);
		result.add(setupBook);
		
		exportBookDocxItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBookDOCX);
		result.add(exportBookDocxItem);

		
		exportBookDocItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBookDOC);
		result.add(exportBookDocItem);

		exportBookRtfItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBookRTF);
		result.add(exportBookRtfItem);

		exportBookEpubItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBookEPUB);
		result.add(exportBookEpubItem);

		exportBookPdfItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBookPDF);
		result.add(exportBookPdfItem);

		exportBookHtmlItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBookHTML);
		result.add(exportBookHtmlItem);

		exportBookTextItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBookText);
		result.add(exportBookTextItem);	
		return result;
	}

	/**
	 * Set the translatable labels
	 * @param menuItem    the menu item
	 * @param textKey    the key for the text label
	 * @param toolTipKey    the key for the tool tip text.
	 */
	private void setItemLabels(JMenuItem menuItem, String textKey, String toolTipKey) {
		// Both keys go through Utils.translate at call time, so the label follows the current
		// locale whenever refreshTexts runs. A null item would throw a NullPointerException here,
		// so every item passed in must already be built.
		menuItem.setText(Utils.translate(textKey));

		menuItem.setToolTipText(Utils.translate(toolTipKey));
	}
	
	private JMenu createCoverPageMenu() {
		
		JMenu result = MenuUtils.getMenu(ImageUtils.getIcon("CoverPage24"));
		
		// The cover page setup item is added directly and not kept in a field, so refreshTexts
		// leaves its text alone.
		result.add(ComponentFactory.createMenuItemForKey(EditorAction.exportCoverPageSetup));

		exportCoverPageDocxItem = ComponentFactory.createMenuItemForKey(EditorAction.exportCoverPageDOCX);
		result.add(exportCoverPageDocxItem);
		
		exportCoverPageDocItem = ComponentFactory.createMenuItemForKey(EditorAction.exportCoverPageDOC);
		result.add(exportCoverPageDocItem);

		exportCoverPageRtfItem = ComponentFactory.createMenuItemForKey(EditorAction.exportCoverPageRTF);
		result.add(exportCoverPageRtfItem);

		// The EPUB and PDF items are always created, even when their feature flag is off, so
		// refreshTexts can label them without null checks; the flags decide only whether they
		// appear.
		exportCoverPageEpubItem = ComponentFactory.createMenuItemForKey(EditorAction.exportCoverPageEPUB);
		if ( FeatureFlags.isCoverPageEpubEnabled()) {
			result.add(exportCoverPageEpubItem);
		}
		exportCoverPagePdfItem = ComponentFactory.createMenuItemForKey(EditorAction.exportCoverPagePDF);
		if ( FeatureFlags.isCoverPagePdfEnabled()) {
			result.add(exportCoverPagePdfItem);
		}
		exportCoverPageHtmlItem = ComponentFactory.createMenuItemForKey(EditorAction.exportCoverPageHTML);
		result.add(exportCoverPageHtmlItem);

		exportCoverPageTextItem = ComponentFactory.createMenuItemForKey(EditorAction.exportCoverPageText);
		result.add(exportCoverPageTextItem);	
		return result;
	}
	
	private JMenu createBackgroundMenu() {
		// Background submenu uses the same order as the book submenu: setup, DOCX, DOC, RTF, EPUB,
		// PDF, HTML, text. It has no feature flags.
		JMenu result = MenuUtils.getMenu(ImageUtils.getIcon("BackgroundDetails24"));

		JMenuItem setupBackground = ComponentFactory.createMenuItemForKey(EditorAction.exportBackgroundSetup);
		result.add(setupBackground);
		
		exportBackgroundDocxItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBackgroundDOCX);
		result.add(exportBackgroundDocxItem);

		exportBackgroundDocItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBackgroundDOC);
		result.add(exportBackgroundDocItem);

		exportBackgroundRtfItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBackgroundRTF);
		result.add(exportBackgroundRtfItem);

		exportBackgroundEpubItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBackgroundEPUB);
		result.add(exportBackgroundEpubItem);

		exportBackgroundPdfItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBackgroundPDF);
		result.add(exportBackgroundPdfItem);
		exportBackgroundHtmlItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBackgroundHTML);
		result.add(exportBackgroundHtmlItem);

		exportBackgroundTextItem = ComponentFactory.createMenuItemForKey(EditorAction.exportBackgroundText);
		result.add(exportBackgroundTextItem);	
		return result;
	}
}
