package app.ui.editmenus;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import menu.HelpEntry;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import persistence.PersistentSettings;

import utils.Args;
import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import app.export.fonts.ComponentFactory;
import app.ui.ImageUtils;

/**
 * Builder for the web lookup menu.
 * <p>
 * Allows the menu words to change.
 */
public class WebLookupMenu extends ActionMenuItemFactory implements
										 EventSubscriber {

	/**
	 * Rhyme.
	 */
	private JMenuItem rhymeItem;

	/**
	 * Search item.
	 */
	private JMenuItem searchItem;

	/**
	 * Image item.
	 */
	private JMenuItem imageItem;

	/**
	 * Dictionary item.
	 */
	private JMenuItem dictionaryItem;

	/**
	 * Thesaurus item.
	 */
	private JMenuItem thesaurusItem;

	/**
	 * Quotes item.
	 */
	private JMenuItem quoteItem;

	/**
	 * The encyclopedia item.
	 */
	private JMenuItem encyclopediaItem;

	/**
	 * Construct the lookup menu with specialisations.
	 */
	public WebLookupMenu() {
		// Subscribing in the constructor means events can arrive before addWebItems creates the
		// items; updateMenuItem would then throw NullPointerException.
		subscribeEvents();
	}

	/**
	 * Register for menu item changes.
	 */
	private void subscribeEvents() {
		EventBus.subscribe(HelpEntry.class, this);
	}

	/**
	 * Listen for changes on the menu.
	 *
	 * @param event properties changed event.
	 */
	public void onEvent(Object event) {
		if (event instanceof HelpEntry) {
			// Dispatch is by action key; entries with any other key are ignored.
			String key = ((HelpEntry) event).getKey();
			if (key.equals(EditorAction.webRhyme.getKey())) {
				updateMenuItem(rhymeItem, (HelpEntry) event);
			} else if (key.equals(EditorAction.webSearch.getKey())) {
				updateMenuItem(searchItem, (HelpEntry) event);
			} else if (key.equals(EditorAction.webImage.getKey())) {
				updateMenuItem(imageItem, (HelpEntry) event);
			} else if (key.equals(EditorAction.webDictionary.getKey())) {
				updateMenuItem(dictionaryItem, (HelpEntry) event);
			} else if (key.equals(EditorAction.webThesaurus.getKey())) {
				updateMenuItem(thesaurusItem, (HelpEntry) event);
			} else if (key.equals(EditorAction.webQuote.getKey())) {
				updateMenuItem(quoteItem, (HelpEntry) event);
			} else if (key.equals(EditorAction.webEncyclopedia.getKey())) {
				updateMenuItem(encyclopediaItem, (HelpEntry) event);
			}
		}
	}

	/**
	 * Update the editor menu item based on an event.
	 *
	 * @param menuItem the menuitem to modify.
	 * @param event event describing new menuitem
	 */
	private void updateMenuItem(JMenuItem menuItem, HelpEntry event) {
		// Only the text and tooltip change; the action and icon stay the same.
		menuItem.setText(event.getTitle());
		menuItem.setToolTipText(event.getToolTip());
	}

	/**
	 * Build menu items for web related search items.
	 *
	 * @param component
	 * @param actionSet
	 */
	public void addWebItems(JComponent component, ActionSet actionSet) {
		// Each prefix takes "TEXT" or "TOOL_TIP_TEXT" as a suffix, for example
		// "MENU_ITEM/SEARCH/TEXT".
		String regKey = "MENU_ITEM/SEARCH/";
		// Each item is stored in a field so later HelpEntry events can relabel it.
		searchItem = createWebItem(actionSet, EditorAction.webSearch, regKey);
		component.add(searchItem);

		regKey = "MENU_ITEM/IMAGE/";
		imageItem = createWebItem(actionSet, EditorAction.webImage, regKey);
		component.add(imageItem);

		regKey = "MENU_ITEM/DICTIONARY/";
		dictionaryItem = createWebItem(actionSet, EditorAction.webDictionary, regKey);
		component.add(dictionaryItem);

		regKey = "MENU_ITEM/THESAURUS/";
		thesaurusItem = createWebItem(actionSet, EditorAction.webThesaurus, regKey);
		component.add(thesaurusItem);

		regKey = "MENU_ITEM/QUOTE/";
		quoteItem = createWebItem(actionSet, EditorAction.webQuote, regKey);
		component.add(quoteItem);

		regKey = "MENU_ITEM/RHYME/";
		rhymeItem = createWebItem(actionSet, EditorAction.webRhyme, regKey);
		component.add(rhymeItem);

		regKey = "MENU_ITEM/ENCYCLOPEDIA/";
		encyclopediaItem = createWebItem(actionSet, EditorAction.webEncyclopedia, regKey);
		component.add(encyclopediaItem);
	}

	/**
	 * Create a web item with the Lookup information from the registry.
	 *
	 * <p>
	 * Uses defaults if registry item not set.
	 *
	 * @param actionSet all editor actions
	 * @param key key for the action.
	 * @param regKey registry key prefix for the item.
	 * @return apparently identical menu item that may change content.
	 */
	protected JMenuItem createWebItem(ActionSet actionSet, EditorAction key, String regKey) {
		AbstractAction action = actionSet.getAction(key.getKey());
		Args.checkForNull(action,
						  "Action for menu item '" + key.getText() + "' is"
						  + " null.");

		String prefix = regKey;
		// Stored settings override the built-in text and tooltip; an empty stored value falls back
		// to the default.
		String title = lookupSetting(prefix + "TEXT", key.getText());
		String tooltip = lookupSetting(prefix + "TOOL_TIP_TEXT", key.getToolTipText());

		JMenuItem item = ComponentFactory.createMenuItemWithIcon(
				action,
				ImageUtils.getIcon(key.getIconName() + "24"),
				title, tooltip);

		item.setAccelerator(key.getDefaultKeyStroke());
		item.setName(key.getKey());
		return item;
	}

	/**
	 * Lookup a setting from the persistent storage.
	 *
	 * @param regKey the registry key.
	 * @param defValue the default value.
	 * @return a non null value.
	 */
	private String lookupSetting(String regKey, String defValue) {
		String result = PersistentSettings.get(regKey);
		// This assumes PersistentSettings.get never returns null for a missing key; a null result
		// would throw here.
		if (result.isEmpty()) {
			result = defValue;
		}
		return result;
	}

}
