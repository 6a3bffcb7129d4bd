/*
 * Exports the cover page as DOCX by fixing the document format before running the shared cover
 * page export action.
 */
package export.coverpage;

import app.export.format.ExportFormat;
import java.awt.event.ActionEvent;
import app.characters.ItemNode;

public class CoverPageDocxAction extends CoverPageExportAction {

    public CoverPageDocxAction(ItemNode storyData) {
        super(storyData);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        setDocumentFormat(ExportFormat.DOCX);
        super.actionPerformed(e);
    }
}
