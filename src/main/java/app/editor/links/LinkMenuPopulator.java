/*
 * Fills a menu or toolbar component with link-insertion entries in a fixed order. The picture link
 * comes first, then web and file links depending on feature flags and platform, then one entry per
 * story element type.
 */
package app.editor.links;

import javax.swing.JComponent;

import language.Utils;

import utils.PlatformUtils;
import features.FeatureFlags;
import app.editor.actions.ActionSet;
import app.editor.actions.EditorAction;
import app.export.fonts.ComponentFactory;
import app.ui.ImageUtils;
import app.ui.editmenus.ActionMenuItemFactory;

public class LinkMenuPopulator extends ActionMenuItemFactory {

    /**
     * Gates all story element link entries; it starts true.
     */
    private boolean showSceneLinks = true;

    public void addLinkButtons(JComponent component, ActionSet actionSet) {
        // Built from the given action set using a key, a translated label and description, and an
        // icon.
        component.add(createActionItem(actionSet,
                "AddPictureLink",
                Utils.translate("PICTURE LINK"),
                Utils.translate("CREATE A LINK TO A PICTURE"),
                ImageUtils.getIcon("PictureLink24")));

        if (FeatureFlags.isWebLinksEnabled()) {
            component.add(createActionItem(actionSet,
                    "AddWebLink",
                    Utils.translate("WEB LINK"),
                    Utils.translate("CREATE A LINK TO A WEB PAGE"),
                    ImageUtils.getIcon("HyperLink24")));
        }
        // File links need both a Windows platform and the web-links flag.
        if (PlatformUtils.isWindows() && FeatureFlags.isWebLinksEnabled()) {
            component.add(createActionItem(actionSet,
                    "AddFileLink",
                    Utils.translate("FILE LINK"),
                    Utils.translate("CREATE A LINK TO A FILE"),
                    ImageUtils.getIcon("FileLink24")));
        }
        if (showSceneLinks) {
            // These entries come from editor action keys rather than the action set, and the order
            // here is the order shown.
            component.add(ComponentFactory.createMenuItemForKey(EditorAction.chapterLink));
            component.add(ComponentFactory.createMenuItemForKey(EditorAction.sceneLink));
            component.add(ComponentFactory.createMenuItemForKey(EditorAction.characterLink));
            component.add(ComponentFactory.createMenuItemForKey(EditorAction.eventLink));
            component.add(ComponentFactory.createMenuItemForKey(EditorAction.locationLink));
            component.add(ComponentFactory.createMenuItemForKey(EditorAction.propLink));
            component.add(ComponentFactory.createMenuItemForKey(EditorAction.ideaLink));
            component.add(ComponentFactory.createMenuItemForKey(EditorAction.noteLink));

            // The reference entry is added last and only when references are enabled.
            if (FeatureFlags.isReferencesEnabled()) {
                component.add(ComponentFactory.createMenuItemForKey(EditorAction.referenceLink));
            }
        }
    }
}
