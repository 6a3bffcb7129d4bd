package app.editor2;

/**
 * Refreshes the owning editor panel whenever the pointer leaves its title field, so the new title
 * reaches the tree and the item lists.
 */
public class SceneFieldMouseListener extends MouseExitChangeListener {

    /**
     * @param owner the editor panel holding the field; every editor panel is Refreshable.
     */
    public SceneFieldMouseListener(Refreshable owner) {
        // owner::refresh is bound now, so a null owner throws here rather than when the pointer
        // first leaves.
        super(owner::refresh);
    }
}
