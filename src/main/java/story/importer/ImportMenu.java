/*
 * Builds the Import menu with three items: interactive import, automatic import and import setup.
 * MenuUtils makes each item from an action and an icon. The items must exist before updateTexts
 * runs, because it sets their labels and tooltips from translated keys. Subscribing to
 * LocaleChangedEvent on the EventBus lets onEvent reapply the translations whenever the locale
 * changes.
 */
package story.importer;

import app.characters.ItemNode;
import app.ui.ImageUtils;
import ui.actions.ImportFileAction;
import ui.actions.ImportInteractiveAction;
import ui.actions.OpenImportDialogAction;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import language.LocaleChangedEvent;
import language.Utils;

import menu.MenuUtils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class ImportMenu extends JMenu implements EventSubscriber
{
    private JMenuItem automaticItem;
    private JMenuItem interactiveItem;
    private JMenuItem setupItem;

    public ImportMenu(ItemNode storyData)
    {
        createMenuItems(storyData);
        subscribeToEvents();
        updateTexts();
    }

    private void subscribeToEvents()
    {
        EventBus.subscribe(LocaleChangedEvent.class, this);
    }

    private void updateTexts()
    {
        setText(Utils.translate("IMPORT"));
        setToolTipText(Utils.translate("IMPORT TOOLTIP"));
        automaticItem.setText(Utils.translate("IMPORT AUTOMATIC"));
        automaticItem.setToolTipText(Utils.translate("IMPORT AUTOMATIC TOOLTIP"));
        interactiveItem.setText(Utils.translate("IMPORT INTERACTIVE"));
        interactiveItem.setToolTipText(Utils.translate("IMPORT INTERACTIVE TOOLTIP"));
        setupItem.setText(Utils.translate("SETUP OPTIONS"));
        setupItem.setToolTipText(Utils.translate("IMPORT SETUP TOOLTIP"));

        this.setText(Utils.translate("IMPORT"));
        this.setToolTipText(Utils.translate("IMPORT TOOLTIP"));
    }

    @Override
    public void onEvent(Object event)
    {
        // Any event other than LocaleChangedEvent is ignored.
        if (event instanceof LocaleChangedEvent)
            updateTexts();
    }

    private void createMenuItems(ItemNode storyData) throws IllegalStateException
    {        
        // Items appear in the order they are added: interactive, automatic, then setup.
        interactiveItem = MenuUtils.getMenuItem(
                new ImportInteractiveAction(storyData),
                ImageUtils.loadIcon("ImportInteractive24"));
        add(interactiveItem);

        automaticItem = MenuUtils.getMenuItem(
                new ImportFileAction(storyData),
                ImageUtils.loadIcon("ImportAutomatic24"));
        add(automaticItem);

        setupItem = MenuUtils.getMenuItem(
                new OpenImportDialogAction(),
                ImageUtils.loadIcon("ImportSetup24"));
        add(setupItem);
    }
}
