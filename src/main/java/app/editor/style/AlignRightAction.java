package app.editor.style;

import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * Aligns the paragraphs of the selection to the right.
 */
public class AlignRightAction extends StyledEditorKit.AlignmentAction {

    /**
     * Sets right alignment as a paragraph attribute on every paragraph the selection touches.
     */
    public AlignRightAction() {
        super("right-justify", StyleConstants.ALIGN_RIGHT);
    }
}
