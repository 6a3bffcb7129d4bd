/*
 * Exports the cover page as HTML by fixing the document format before running the shared cover
 * page export action.
 */
package export.coverpage;

import app.export.format.ExportFormat;
import java.awt.event.ActionEvent;
import app.characters.ItemNode;

public class CoverPageHtmlAction extends CoverPageExportAction {

    public CoverPageHtmlAction(ItemNode storyData) {
        super(storyData);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        setDocumentFormat(ExportFormat.HTML);
        super.actionPerformed(e);
    }
}
