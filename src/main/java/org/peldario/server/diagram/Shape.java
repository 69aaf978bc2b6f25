package org.peldario.server.diagram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A shape of an Oryx diagram: a node or an edge, with its stencil, properties, bounds and child shapes. An edge
 * goes out of its source shape and has its target shape as outgoing; each outgoing link is an incoming one of the
 * shape it reaches.
 */
public class Shape {

    private String resourceId;

    private StencilType stencil;

    /**
     * Values are kept as text: readChildShapes turns numbers and booleans into their string form.
     */
    private HashMap<String, String> properties = new HashMap<String, String>();

    private Bounds bounds;

    private ArrayList<Shape> childShapes = new ArrayList<Shape>();

    private ArrayList<Shape> outgoings = new ArrayList<Shape>();

    private ArrayList<Shape> incomings = new ArrayList<Shape>();

    private ArrayList<Point> dockers = new ArrayList<Point>();

    private Shape target;

    public Shape(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setStencil(StencilType stencil) {
        this.stencil = stencil;
    }

    public String getStencilId() {
        return stencil == null ? null : stencil.getId();
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void putProperty(String name, String value) {
        properties.put(name, value);
    }

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public ArrayList<Shape> getChildShapes() {
        return childShapes;
    }

    public ArrayList<Shape> getOutgoings() {
        return outgoings;
    }

    public ArrayList<Shape> getIncomings() {
        return incomings;
    }

    /**
     * The only place links are made, keeping both directions in step: the reached shape records
     * this one as incoming.
     */
    public void addOutgoing(Shape shape) {
        outgoings.add(shape);
        shape.incomings.add(this);
    }

    public void setTarget(Shape target) {
        this.target = target;
    }

    public ArrayList<Point> getDockers() {
        return dockers;
    }

    /**
     * @return the shape in the JSON form the Oryx editor loads (shapes it links to by their resource id)
     */
    public JSONObject toJSON() {
        // The stencil is written by its id only; a shape with no stencil gets a null id.
        JSONObject json = new JSONObject().put("resourceId", resourceId).put("properties", properties)
                .put("stencil", new JSONObject().put("id", getStencilId()));
        JSONArray children = new JSONArray();
        for (Shape child : childShapes) {
            children.put(child.toJSON());
        }
        JSONArray outgoing = new JSONArray();
        for (Shape shape : outgoings) {
            outgoing.put(new JSONObject().put("resourceId", shape.resourceId));
        }
        // Dockers are always written, as an empty array when there are none.
        JSONArray points = new JSONArray();
        for (Point docker : dockers) {
            points.put(docker.toJSON());
        }
        json.put("childShapes", children).put("outgoing", outgoing).put("dockers", points);
        // Bounds and target are written only when set.
        if (bounds != null) {
            json.put("bounds", bounds.toJSON());
        }
        if (target != null) {
            json.put("target", new JSONObject().put("resourceId", target.resourceId));
        }
        return json;
    }

    /**
     * Adds the child shapes of the JSON form (with their stencils, properties, bounds and own child shapes) to this
     * shape, each under its resource id in the map, and keeps the outgoing links of each to be made when all are read.
     */
    void readChildShapes(JSONObject json, Map<String, Shape> shapes, Map<Shape, JSONArray> outgoingLinks) {
        // childShapes, stencil, properties and outgoing are required on each child and throw
        // JSONException when missing; bounds is optional.
        JSONArray children = json.getJSONArray("childShapes");
        for (int i = 0; i < children.length(); i++) {
            JSONObject child = children.getJSONObject(i);
            Shape shape = new Shape(child.getString("resourceId"));
            shape.setStencil(new StencilType(child.getJSONObject("stencil").getString("id")));
            JSONObject childProperties = child.getJSONObject("properties");
            for (String name : childProperties.keySet()) {
                shape.putProperty(name, childProperties.optString(name));
            }
            if (child.has("bounds")) {
                shape.setBounds(Bounds.fromJSON(child.getJSONObject("bounds")));
            }
            childShapes.add(shape);
            // A repeated resource id replaces the earlier shape in the map, so links to that id
            // reach the last one read.
            shapes.put(shape.resourceId, shape);
            outgoingLinks.put(shape, child.getJSONArray("outgoing"));
            // The shape is registered before its children are read, so map order matches
            // getShapes' parent-before-child order.
            shape.readChildShapes(child, shapes, outgoingLinks);
        }
    }
}
