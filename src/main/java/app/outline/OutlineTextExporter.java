/*
 * Produces a whole outline as one string. Each call builds a new OutlineBuilder, ends every line
 * with "<BR>", then cuts runs of three or more newlines down to two.
 */
package app.outline;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Creates the text of an outline.
 */
public class OutlineTextExporter {
    private Element element;

    public OutlineTextExporter() {
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public String getOutlineText() {
        // The initial capacity is 65536 characters; the builder grows past it if needed.
        StringBuilder sb = new StringBuilder(65536);
        List<String> details = collectLines();
        for (String item : details) {
            sb.append(item).append("<BR>");
        }
        String result = sb.toString();
        // A single pass can leave a run: "\n\n\n\n" becomes "\n\n\n", so the loop repeats until it
        // reaches "\n\n".
        while (result.contains("\n\n\n")) {
            result = result.replace("\n\n\n", "\n\n");
        }
        return result;
    }

    private List<String> collectLines() {
        OutlineBuilder data = new OutlineBuilder();
        // With no element set, build throws IllegalStateException.
        data.setElement(element);
        data.build();
        return data.getLines();
    }
}
