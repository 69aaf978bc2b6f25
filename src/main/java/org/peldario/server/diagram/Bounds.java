/*
 * Holds a shape's rectangle as two corner points and converts it to and from the Oryx JSON form,
 * an object with lowerRight and upperLeft points.
 */
package org.peldario.server.diagram;

import org.json.JSONObject;

/**
 * The rectangle a shape of an Oryx diagram takes.
 */
public class Bounds {

    private Point lowerRight;

    private Point upperLeft;

    /**
     * Takes the lower right corner first, then the upper left.
     */
    public Bounds(Point lowerRight, Point upperLeft) {
        this.lowerRight = lowerRight;
        this.upperLeft = upperLeft;
    }

    public Point getLowerRight() {
        return lowerRight;
    }

    public Point getUpperLeft() {
        return upperLeft;
    }

    JSONObject toJSON() {
        return new JSONObject().put("lowerRight", lowerRight.toJSON()).put("upperLeft", upperLeft.toJSON());
    }

    static Bounds fromJSON(JSONObject json) {
        return new Bounds(Point.fromJSON(json.getJSONObject("lowerRight")), Point.fromJSON(json.getJSONObject("upperLeft")));
    }
}
