/*
 * Exports the cover page as EPUB by fixing the document format before running the shared cover
 * page export action.
 */
package export.coverpage;

import app.export.format.ExportFormat;
import java.awt.event.ActionEvent;
import app.characters.ItemNode;

public class CoverPageEpubAction extends CoverPageExportAction {
    public CoverPageEpubAction(ItemNode storyData) {
        super(storyData);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        setDocumentFormat(ExportFormat.EPUB);
        super.actionPerformed(e);
    }
}
