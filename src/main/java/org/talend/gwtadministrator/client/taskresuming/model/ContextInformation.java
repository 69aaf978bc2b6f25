/*
 * Serializable name and value pair, both strings and both null until set.
 */
package org.talend.gwtadministrator.client.taskresuming.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class ContextInformation implements Serializable, Bean {

    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
