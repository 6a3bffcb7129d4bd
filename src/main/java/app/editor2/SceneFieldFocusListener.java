package app.editor2;

/**
 * Refreshes the owning editor panel whenever its title field loses the focus, so the new title
 * reaches the tree and the item lists.
 */
public class SceneFieldFocusListener extends FocusChangeListener {

    /**
     * @param owner the editor panel holding the field; every editor panel is Refreshable.
     */
    public SceneFieldFocusListener(Refreshable owner) {
        // owner::refresh is bound now, so a null owner throws here rather than at the first loss
        // of focus.
        super(owner::refresh);
    }
}
