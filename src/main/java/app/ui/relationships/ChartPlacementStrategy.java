/*
 * Places the graph's vertices for SmartGraph when the chart is laid out. A vertex whose character
 * already has a stored position goes there. The first vertex without one goes at the top center of
 * the area. Each later vertex without a position is rotated about the center from the previous
 * vertex's point. Each placed vertex is also recorded as a ChartPoint, so the panel can later read
 * the positions back into the characters.
 */
package app.ui.relationships;

import app.characters.Character;
import app.characters.ItemNode;
import app.character.CharacterSet;

import com.brunomnsilva.smartgraph.graph.Graph;
import com.brunomnsilva.smartgraph.graph.Vertex;
import com.brunomnsilva.smartgraph.graphview.SmartGraphVertex;
import com.brunomnsilva.smartgraph.graphview.SmartPlacementStrategy;
import com.brunomnsilva.smartgraph.graphview.UtilitiesPoint2D;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.geometry.Point2D;

public class ChartPlacementStrategy implements SmartPlacementStrategy {

	final CharacterSet characters;
	List<ChartPoint> points;
	
    public ChartPlacementStrategy(ItemNode projectData) {
    	characters = projectData.getStory().getCharacterSet();
	}

	public <V, E> void place(double width, double height, Graph<V, E> theGraph, Collection<? extends SmartGraphVertex<V>> vertices) {
		
		// Replaced on every place call, so the points always describe the latest layout only.
		points = new ArrayList<>();
		
        //Center point
        Point2D center = new Point2D(width/2, height/2);
        // Evenly splits a full turn. For 4 vertices the step is -90 degrees, so four rotations
        // bring a point back to the start.
        double angleIncrement = (-360.0f/vertices.size());
        Point2D p = null;
        int index = 0;
        
        for (SmartGraphVertex<V> vertex : vertices) {
        	Vertex v = vertex.getUnderlyingVertex();
        	CharacterNode node = (CharacterNode)v.element();
        	Character character = node.getCharacter();
        	
        	if (character != null && character.hasPosition()) {
        		p = new Point2D(character.getXPos(), character.getYPos());
        	}
        	else if (index == 0) {
        		if (width > height) {
        			// With width greater than height, the start y is height/2 - height/2 + 2r =
        			// 2r. For an 800x600 area with radius 15, the start is (400, 30).
        			p = new Point2D(center.getX(), center.getY() - height/2 + vertex.getRadius()*2);
        		}
        		else {
        			p = new Point2D(center.getX(), center.getY() - width/2 + vertex.getRadius()*2);
        		}
        	}
        	else {
        		// Rotates from whichever point the previous vertex got, including a stored
        		// position, so one saved vertex shifts where the following unsaved ones land.
        		p = UtilitiesPoint2D.rotate(p, center, angleIncrement);
        	}
        	
        	vertex.setPosition(p.getX(), p.getY());
           
        	ChartPoint gp = new ChartPoint();
        	gp.setVertex(vertex);
        	gp.setElement(character.getElement());
        	points.add(gp);
        	
        	++index;
        }
        
        
    }
	
}
