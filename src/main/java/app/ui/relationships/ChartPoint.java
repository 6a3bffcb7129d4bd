/*
 * Pairs a character's DOM element with its on-screen vertex, so the vertex's center can be copied
 * back to the character after layout.
 */
package app.ui.relationships;

import com.brunomnsilva.smartgraph.graphview.SmartGraphVertex;

import org.w3c.dom.Element;

public class ChartPoint {

	private Element element;
	SmartGraphVertex vertex;

	public Element getElement() {
		return element;
	}

	public void setElement(Element element) {
		this.element = element;
	}

	public void setVertex(SmartGraphVertex vertex) {
		this.vertex = vertex;
	}

	/**
	 * Truncates the double center to an int, so 123.9 becomes 123.
	 */
	public int getVertexX() {
		return (int)vertex.getPositionCenterX();
	}
	
	public int getVertexY() {
		return (int)vertex.getPositionCenterY();
	}
}
