package app.editor.style;

import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * Aligns the paragraphs of the selection to the center.
 */
public class AlignCenterAction extends StyledEditorKit.AlignmentAction {

    /**
     * Sets center alignment as a paragraph attribute on every paragraph the selection touches.
     */
    public AlignCenterAction() {
        super("center-justify", StyleConstants.ALIGN_CENTER);
    }
}
