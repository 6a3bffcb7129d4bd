/*
 * Turns the cast details collected for an element into one HTML string. Each entry is followed by
 * a BR tag, and then runs of newlines are cut to at most two. setElement must come first, because
 * the collector rejects a null element.
 */
package app.cast.view;

import java.util.List;

import org.w3c.dom.Element;

public class CastHtmlFormatter {

    private Element element;

    public void setElement(Element element) {
        this.element = element;
    }

    public String buildHtml() {
        StringBuilder sb = new StringBuilder(65536);
        List<String> details = collectDetails();
        for (String item : details) {
            sb.append(item)
                    .append("<BR>");
        }

        String result = sb.toString();
        // Repeats because one replace pass can leave triples. For example, five newlines become
        // four, then three, then two.
        while (result.contains("\n\n\n")) {
            result = result.replace("\n\n\n", "\n\n");
        }
        return result;
    }

    private List<String> collectDetails() {
        CastDataCollector data = new CastDataCollector();
        data.setElement(element);
        data.collect();
        return data.getDetails();
    }
}
