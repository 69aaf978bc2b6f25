/*
 * Serializable pair of boxed x and y integers; either one stays null until set.
 */
package org.talend.gwtadministrator.client.taskresuming.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class Coordinate implements Serializable, Bean {

    private Integer x;

    private Integer y;

    public Integer getX() {
        return x;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

}
