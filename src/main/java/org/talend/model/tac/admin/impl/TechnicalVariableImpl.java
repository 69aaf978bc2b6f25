/*
 * Stores a name/value pair of strings as a model object. Both accessors simply read or overwrite
 * their field, with no check for null, empty or duplicate names.
 */
package org.talend.model.tac.admin.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.TechnicalVariable;

public class TechnicalVariableImpl extends ModelObject implements TechnicalVariable {

    private int id;
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
