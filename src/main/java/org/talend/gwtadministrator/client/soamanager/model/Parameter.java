/*
 * Serializable bean for one operation input parameter. It holds an id, a context variable name, a
 * variable name, a text default value and a setInCall flag, each with a plain getter and setter.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class Parameter implements Serializable, Bean {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible across recompiles that leave
     * the fields unchanged.
     */
    private static final long serialVersionUID = -6332303792652614665L;

    /**
     * False until setSetInCall is called. ParameterDesc.setInCall declares the same false default.
     */
    protected boolean setInCall = false;
    protected String variableName;
    protected String contextVariableName;
    protected String defaultValue;

    private Integer id;      // primary key

    public Parameter() {
    }

    /**
     * Leaves variableName and id null and setInCall false.
     */
    public Parameter(String contextVariableName, String defaultValue) {
        this.contextVariableName = contextVariableName;
        this.defaultValue = defaultValue;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSetInCall(boolean setInCall) {
        this.setInCall = setInCall;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public void setContextVariableName(String contextVariableName) {
        this.contextVariableName = contextVariableName;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isSetInCall() {
        return setInCall;
    }

    public String getVariableName() {
        return variableName;
    }

    public String getContextVariableName() {
        return contextVariableName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
