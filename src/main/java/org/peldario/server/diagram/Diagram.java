package org.peldario.server.diagram;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An Oryx diagram: the canvas shape holding all the others, drawn with a stencil set.
 */
public class Diagram extends Shape {

    private StencilSet stencilset;

    public Diagram(String resourceId) {
        super(resourceId);
    }

    public void setStencilset(StencilSet stencilset) {
        this.stencilset = stencilset;
    }

    @Override
    public JSONObject toJSON() {
        return super.toJSON().put("stencilset", stencilset.toJSON()).put("ssextensions", new JSONArray());
    }

    /**
     * @return all the shapes of the diagram, each before its own child shapes
     */
    public ArrayList<Shape> getShapes() {
        ArrayList<Shape> shapes = new ArrayList<Shape>();
        addShapes(this, shapes);
        return shapes;
    }

    private static void addShapes(Shape parent, ArrayList<Shape> shapes) {
        for (Shape child : parent.getChildShapes()) {
            shapes.add(child);
            addShapes(child, shapes);
        }
    }
}
