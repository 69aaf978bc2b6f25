/*
 * Implements SoaInputParameter with private fields and plain accessors, and keeps a reference to
 * its owning SoaOperation set through setOperation. EObject's methods are not declared here, so
 * this concrete class relies on ModelObject to supply them.
 */
package org.talend.model.tac.soa.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.soa.SoaInputParameter;
import org.talend.model.tac.soa.SoaOperation;

public class SoaInputParameterImpl extends ModelObject implements SoaInputParameter {

    private int id;
    /**
     * Setting the operation leaves that operation's input parameter list unchanged, so both sides
     * must be set separately.
     */
    private SoaOperation operation;
    private String label;
    private String defaultValue;
    /**
     * Starts false, so a new parameter is not exposed until setExposed(true). The exposed name is
     * set independently and may be null even when exposed is true.
     */
    private boolean exposed;
    private String exposedName;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isExposed() {
        return exposed;
    }

    public String getExposedName() {
        return exposedName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperation(SoaOperation operation) {
        this.operation = operation;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public void setExposedName(String exposedName) {
        this.exposedName = exposedName;
    }
}
