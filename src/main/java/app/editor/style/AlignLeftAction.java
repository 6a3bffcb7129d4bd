package app.editor.style;

import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * Aligns the paragraphs of the selection to the left.
 */
public class AlignLeftAction extends StyledEditorKit.AlignmentAction {

    /**
     * Sets left alignment as a paragraph attribute on every paragraph the selection touches.
     */
    public AlignLeftAction() {
        super("left-justify", StyleConstants.ALIGN_LEFT);
    }
}
