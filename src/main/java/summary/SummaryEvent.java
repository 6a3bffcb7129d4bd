/*
 * Immutable pair of a summary element and template text that LoadTemplateAction publishes and
 * SummaryEditorPanel matches by element; private setters mean only the constructor sets them.
 */
package summary;

import org.w3c.dom.Element;

class SummaryEvent {

    private Element element;
    private String text;

    public SummaryEvent(Element element, String text) {
        setElement(element);
        setText(text);
    }

    public Element getElement() {
        return element;
    }

    private void setElement(Element element) {
        this.element = element;
    }

    public String getText() {
        return text;
    }

    private void setText(String text) {
        this.text = text;
    }


}
