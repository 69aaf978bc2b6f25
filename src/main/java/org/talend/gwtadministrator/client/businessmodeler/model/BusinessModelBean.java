/*
 * Carries one business model of a project branch: its id, owning project number, label, version,
 * path, lock state, icon and connection text. Fields are boxed so each can stay null. The extra
 * setLock(boolean) and setProject(int) overloads let callers pass primitives, which autobox into
 * the same fields.
 */
package org.talend.gwtadministrator.client.businessmodeler.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class BusinessModelBean implements Serializable, Bean {

    private String id;

    private Integer project;

    private String branch;

    private String label;

    private String version;

    private String path;

    /**
     * Null until set; isLock returns the Boolean as is, so a caller unboxing it while unset gets a
     * NullPointerException.
     */
    private Boolean lock;

    private String icon;

    private String connexion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getProject() {
        return project;
    }

    public void setProject(Integer project) {
        this.project = project;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Boolean isLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getConnexion() {
        return connexion;
    }

    public void setConnexion(String connexion) {
        this.connexion = connexion;
    }

    /**
     * Primitive overload of setLock(Boolean); autoboxing stores the same value, so either setter
     * gives the same result.
     */
    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * Primitive overload of setProject(Integer); the int is boxed into the same field.
     */
    public void setProject(int project) {
        this.project = project;
    }

}
