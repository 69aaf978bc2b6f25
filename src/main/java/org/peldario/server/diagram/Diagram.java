package org.peldario.server.diagram;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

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
        // The stencil set must be set before this runs; ssextensions is always written as an empty
        // array.
        return super.toJSON().put("stencilset", stencilset.toJSON()).put("ssextensions", new JSONArray());
    }

    /**
     * @return the diagram of the JSON form the Oryx editor saves: its shapes, with their stencils, properties, bounds,
     *         child shapes and the links between them
     */
    public static Diagram fromJSON(JSONObject json) {
        Diagram diagram = new Diagram(json.getString("resourceId"));
        Map<String, Shape> shapes = new LinkedHashMap<String, Shape>();
        // Links are kept aside and made only after every shape is read, since one may name a shape
        // that comes later or deeper in the document; insertion order keeps links in document
        // order.
        Map<Shape, JSONArray> outgoingLinks = new LinkedHashMap<Shape, JSONArray>();
        diagram.readChildShapes(json, shapes, outgoingLinks);
        for (Map.Entry<Shape, JSONArray> links : outgoingLinks.entrySet()) {
            for (int i = 0; i < links.getValue().length(); i++) {
                // Goes through addOutgoing, so the target also gets this shape as incoming.
                links.getKey().addOutgoing(shapes.get(links.getValue().getJSONObject(i).getString("resourceId")));
            }
        }
        return diagram;
    }

    /**
     * @return all the shapes of the diagram, each before its own child shapes
     */
    public ArrayList<Shape> getShapes() {
        ArrayList<Shape> shapes = new ArrayList<Shape>();
        addShapes(this, shapes);
        return shapes;
    }

    /**
     * Depth-first: each parent before its children; the diagram itself is not listed.
     */
    private static void addShapes(Shape parent, ArrayList<Shape> shapes) {
        for (Shape child : parent.getChildShapes()) {
            shapes.add(child);
            addShapes(child, shapes);
        }
    }
}
