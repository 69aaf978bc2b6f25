/*
 * Serializable icon description: the part id it belongs to, a label, an image name and a position
 * as a Coordinate. Unlike the model beans of its parent package, it does not implement Bean.
 */
package org.talend.gwtadministrator.client.taskresuming.model.icon;

import java.io.Serializable;

import org.talend.gwtadministrator.client.taskresuming.model.Coordinate;

public class BaseIcon implements Serializable {

    private String partId;

    private String label;

    private String imageName;

    /**
     * Stored by reference; the setter keeps the given Coordinate object itself.
     */
    private Coordinate coordinate;

    /**
     * Fixed serial version for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

}
