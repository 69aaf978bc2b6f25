/*
 * Holds one notification setting: an id, a category and an event as strings, all its properties
 * packed into one string, and an enabled flag.
 */
package org.talend.gwtadministrator.client.notification;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class NotificationBean implements Serializable, Bean {

    private Integer id;

    private String category;

    private String event;

    /**
     * All properties sit in one string; no parsing is done here.
     */
    private String props;

    private Boolean enabled;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getProps() {
        return props;
    }

    public void setProps(String props) {
        this.props = props;
    }

    /**
     * Returns a Boolean object, so it may be null, and unboxing it in a condition then throws a
     * NullPointerException.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

}
