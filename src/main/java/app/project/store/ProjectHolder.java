package app.project.store;

import app.characters.Story;

import org.w3c.dom.Element;

import utils.StoryXml;

public class ProjectHolder {

    private static Story currentProject = null;

    /**
     * Initialize the current project from the stored root Element.
     */
    public static void initialize() {
        setProject(StoryXml.getRootElement());
    }

    /**
     * Set the root Element for the current project. This static method allows
     * other "auxiliary" classes to set the entire Element tree.
     *
     * @param projectRoot Element the root Element of the project. (One for
     * every project file.)
     */
    public static void setProject(Element projectRoot) {
        if (projectRoot == null) {
            throw new IllegalArgumentException("Element is null!");
        }
        
        // Create the Story associated with the root element.
        currentProject = new Story(projectRoot);
        
        StoryXml.setRoot(projectRoot);
    }

    /**
     * Get the current project.
     *
     * @return Story
     */
    public static Story getProject() {
        // Throws until setProject or initialize has run at least once.
        if (currentProject == null) {
            throw new IllegalArgumentException(
                    "Project is null. Call updateProject first!");
        }
        return currentProject;
    }
}
