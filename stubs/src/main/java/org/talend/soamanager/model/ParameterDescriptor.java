/* Stand-in for the SOA manager model (org.talend.soamanager.model): an input parameter of an operation, mapped to a
 * context variable of the job. */
package org.talend.soamanager.model;

public class ParameterDescriptor {

    private String contextVariableName;

    private String variableName;

    private boolean setInCall;

    private String defaultValue;

    public String getContextVariableName() {
        return contextVariableName;
    }

    public void setContextVariableName(String contextVariableName) {
        this.contextVariableName = contextVariableName;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public boolean isSetInCall() {
        return setInCall;
    }

    public void setSetInCall(boolean setInCall) {
        this.setInCall = setInCall;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
