/*
 * Bean for a notification setting: an int id, a type, a props string and an enabled flag, each
 * with a plain getter and setter.
 */
package org.talend.model.tac.admin.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.Notification;

public class NotificationImpl extends ModelObject implements Notification {

    private int id;
    private String type;
    /**
     * Free-form text; this class never parses or splits it.
     */
    private String props;
    /**
     * A boxed Boolean, so it can hold null as well as true or false; unboxing a null result into a
     * boolean throws NullPointerException.
     */
    private Boolean enabled;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getProps() {
        return props;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
