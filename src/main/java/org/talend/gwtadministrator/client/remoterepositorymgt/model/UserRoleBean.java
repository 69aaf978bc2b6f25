/*
 * Holds a role's Integer id and its name with plain getters and setters. It has no equality of its
 * own, so two beans are equal only when they are the same object.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class UserRoleBean implements Serializable, Bean {

    private Integer id;

    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
