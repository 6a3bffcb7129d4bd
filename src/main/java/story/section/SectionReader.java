package story.section;

/**
 * Read sections, including HTML, from a document file
 * 
 * 
 */
public class SectionReader extends SectionTextReader {

    public SectionReader() {
        reset();
    }

    @Override
    final protected void reset() {
        this.visitor = new HtmlSectionVisitor();
    }
}
