/*
 * Pairs a project id and label with the access level a user has on it, plus an icon, as a
 * Serializable Bean. The three-argument constructor fills all but the icon, which stays null until
 * set.
 */
package org.talend.gwtadministrator.client.businessmodeler.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class ProjectAuthBean implements Serializable, Bean {

    private Integer id;

    private String label;

    private AUTH auth;

    private String icon;

    /**
     * Leaves every field null for the setters to fill.
     */
    public ProjectAuthBean() {
    }

    public ProjectAuthBean(Integer id, String label, AUTH auth) {
        this.id = id;
        this.label = label;
        this.auth = auth;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public AUTH getAuth() {
        return auth;
    }

    public void setAuth(AUTH auth) {
        this.auth = auth;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /** The access a user has on a project. */
    public enum AUTH {
        /**
         * These two are the only levels; getAuth returns null when neither was given.
         */
        ReadOnly, ReadWrite
    }

}
