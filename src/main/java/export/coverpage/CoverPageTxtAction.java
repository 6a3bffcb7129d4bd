/*
 * Exports the cover page as TXT by fixing the document format before running the shared cover page
 * export action.
 */
package export.coverpage;

import app.export.format.ExportFormat;
import java.awt.event.ActionEvent;
import app.characters.ItemNode;

public class CoverPageTxtAction extends CoverPageExportAction {
    public CoverPageTxtAction(ItemNode storyData) {
        super(storyData);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        setDocumentFormat(ExportFormat.TXT);
        super.actionPerformed(e);
    }
}
