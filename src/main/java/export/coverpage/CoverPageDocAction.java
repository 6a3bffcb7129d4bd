/*
 * Exports the cover page as DOC by fixing the document format before running the shared cover page
 * export action.
 */
package export.coverpage;

import app.export.format.ExportFormat;
import java.awt.event.ActionEvent;
import app.characters.ItemNode;

public class CoverPageDocAction extends CoverPageExportAction {
    public CoverPageDocAction(ItemNode storyData) {
        super(storyData);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        setDocumentFormat(ExportFormat.DOC);
        super.actionPerformed(e);
    }
}
