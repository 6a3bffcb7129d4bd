/*
 * Export filter that writes the cast list into a Word document builder. setRootElement accepts
 * only the story root and wraps it in a Story. writeBody then starts a section or break, resets
 * the builder state, applies the background line spacing and inserts the HTML that
 * CastHtmlFormatter produces for that root.
 */
package app.cast.view;

import org.w3c.dom.Element;

import app.characters.Story;
import app.export.ElementFilterBase;
import app.export.format.WordDocumentBuilder;
import export.ExportSettings;
import utils.StoryXml;

public class CastListDocumentBuilder extends ElementFilterBase {

    private Story castList;

    @Override
    public void writeBody(WordDocumentBuilder builder) {
        startSectionOrBreak(builder);
        resetBuilderState(builder);
        builder.setLineSpacing(ExportSettings.getBackgroundLineSpacing());
        CastHtmlFormatter formatter = new CastHtmlFormatter();
        formatter.setElement(castList.getRootElement());
        builder.insertHtml(formatter.buildHtml());
    }

    @Override
    public void setRootElement(Element element) {
        // Any element other than the story root is rejected with IllegalArgumentException.
        if (!StoryXml.isRoot(element)) {
            throw new IllegalArgumentException("Cannot build cast list with supplied element.");
        }
        castList = new Story(element);
    }

}
