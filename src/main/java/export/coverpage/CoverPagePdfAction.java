/*
 * Exports the cover page as PDF by fixing the document format before running the shared cover page
 * export action.
 */
package export.coverpage;

import app.export.format.ExportFormat;
import java.awt.event.ActionEvent;
import app.characters.ItemNode;

public class CoverPagePdfAction extends CoverPageExportAction {
    public CoverPagePdfAction(ItemNode storyData) {
        super(storyData);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        setDocumentFormat(ExportFormat.PDF);
        super.actionPerformed(e);
    }
}
