package app.project.loader;

import app.characters.ElementLookup;
import app.characters.ItemNode;

import app.snapshot.SnapshotRestorer;

import file.FileUtils;

import org.w3c.dom.Element;

public class ProjectLoader {

    /**
     * Load the root Element from the project file. When the project file
     * cannot be loaded or restored, the element already held in memory is
     * returned (or null if there is none).
     * @param projectData ItemNode
     * @param projectFileName String
     * @return Element
     */
    public Element loadProjectElement(ItemNode projectData, String projectFileName) {

        Element element = null;
        // Save old element in case we need to roll-back
        Element oldElement = projectData.getRootElement();

        // Attempt to examine utf8 (xml) text and convert into an Element
        if (FileUtils.exists(projectFileName)) {
            ElementLookup converter = new ProjectFileReader(projectData);
            element = converter.findElement(projectFileName);
        }

        // If utf8 (xml) file conversion fails, see if we can recover a snapshot
        if (FileUtils.exists(projectFileName) && element == null) {

            SnapshotRestorer restorer = new SnapshotRestorer();
            restorer.loadSnapshots(projectFileName);

            // Restoring is skipped when the file has no snapshots, leaving element null.
            if (restorer.countSnapshots(projectFileName) > 0) {
                element = restorer.restoreIfDamaged();
            }
            
        }

        // Cannot load the project XML or snapshot, so use one in memory.
        if (element == null) {
            // Has a project been loaded into memory?
            if (oldElement != null) {
                element = oldElement;
            }
        }
        return element;
    }
}
