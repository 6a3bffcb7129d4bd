package app.editor.style;

import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * Aligns the paragraphs of the selection to both the left and right margins.
 */
public class AlignJustifiedAction extends StyledEditorKit.AlignmentAction {

    /**
     * Sets justified alignment as a paragraph attribute on every paragraph the selection touches.
     */
    public AlignJustifiedAction() {
        super("justify", StyleConstants.ALIGN_JUSTIFIED);
    }
}
