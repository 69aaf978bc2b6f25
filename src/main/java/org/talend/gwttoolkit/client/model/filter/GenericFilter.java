package org.talend.gwttoolkit.client.model.filter;

import java.io.Serializable;

/**
 * A filter on one field of the beans of a grid, sent to the server with the load request.
 */
public abstract class GenericFilter implements Serializable {

    private String fieldName;

    /**
     * A new filter is enabled.
     */
    private boolean enabled = true;

    protected GenericFilter() {
    }

    protected GenericFilter(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return true when the value of the field passes the filter
     */
    public abstract boolean isMatch(Object value);

    /**
     * @return true when the other filter has the same field and the same values
     */
    public boolean equalsCustom(GenericFilter other) {
        // Filters of different classes are never equal, so subclasses may cast other after this
        // check.
        return other != null && other.getClass() == getClass() && same(fieldName, other.fieldName)
                && enabled == other.enabled;
    }

    /**
     * equals that accepts nulls; package-private so the subclasses can use it.
     */
    static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
