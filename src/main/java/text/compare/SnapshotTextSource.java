/*
 * Finds the snapshots of a project file and reads one element's description from a snapshot file.
 * setFileName must be called first: it creates the SnapshotManager, and the listing methods throw
 * IllegalStateException until it has run.
 */
package text.compare;

import app.characters.StoryDocument;

import app.project.loader.ProjectFileReader;
import app.snapshot.SavedSnapshotInfo;
import app.snapshot.SnapshotManager;
import app.xml.NodeName;

import file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import utils.Args;
import utils.StoryXml;

import xmlutils.XmlUtils;

public class SnapshotTextSource {

    private String fileName;
    private SnapshotManager snapshotManager;

    public void setFileName(String fileName) {
        Args.checkArgument(fileName, "Filename cannot be null");
        this.fileName = fileName;
        // A new SnapshotManager is created on each call.
        snapshotManager = new SnapshotManager();
    }

    public List<String> getSnapshotFiles() {
        if (getFileName() == null) {
            throw new IllegalStateException("Set file name before getting snapshots");
        }
        return snapshotManager.listSnapshots(getFileName());
    }

    public String getSnapshotDirectory() {
        if (getFileName() == null) {
            throw new IllegalStateException("Set file name before getting snapshots");
        }
        // A file name with no directory part has no parent: for example, "story.xml" gives ".".
        String result = new File(getFileName()).getParent();
        return result == null ? "." : result;
    }

    public List<SavedSnapshotInfo> getSnapshotDetails() {
        if (getFileName() == null) {
            throw new IllegalStateException("Set file name before getting snapshot details");
        }

        List<String> files = snapshotManager.listSnapshots(getFileName());
        List<SavedSnapshotInfo> result = new ArrayList<>();
        for (String file : files) {
            result.add(new SavedSnapshotInfo(file));
        }
        return result;
    }

    protected String getFileName() {
        return fileName;
    }

    /**
     * Returns null if the file does not exist, its root does not parse, the element's id is
     * negative, or no matching element is found. Overview elements are matched by kind and all
     * other elements by id.
     */
    public String getTextInFile(String targetFileName,
            Element element) {
        String text = null;
        if (FileUtils.exists(targetFileName)) {
            Element root = loadRoot(targetFileName);
            if (root != null) {
                Element match = null;
                if (StoryXml.isOverview(element)) {
                    match = StoryXml.getOverview(root);
                } else {
                    long id = XmlUtils.getLong(element, NodeName.id.getNodeName());
                    if (id >= 0) {
                        match = StoryXml.findElementById(root, id);
                    }
                }
                if (match != null) {
                    text = StoryXml.getDescription(match);
                }
            }
        }

        return text;
    }

    private Element loadRoot(String fileName) {
        // A new reader and StoryDocument are created for each file read.
        ProjectFileReader loader = new ProjectFileReader(new StoryDocument());
        return loader.parseFile(fileName);
    }

}
