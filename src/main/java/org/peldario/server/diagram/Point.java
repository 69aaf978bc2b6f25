/*
 * A pair of pixel coordinates that Bounds reads and writes as a JSON object with x and y members.
 */
package org.peldario.server.diagram;

import org.json.JSONObject;

/**
 * A point of an Oryx diagram, in pixels.
 */
public class Point {

    private Double x;

    private Double y;

    public Point(Double x, Double y) {
        this.x = x;
        this.y = y;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    JSONObject toJSON() {
        return new JSONObject().put("x", x).put("y", y);
    }

    /**
     * Both members must be present and numeric, or getDouble throws.
     */
    static Point fromJSON(JSONObject json) {
        return new Point(json.getDouble("x"), json.getDouble("y"));
    }
}
