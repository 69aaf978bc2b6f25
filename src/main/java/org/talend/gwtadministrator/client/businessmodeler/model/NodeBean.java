/*
 * Keeps every attribute of a tree node in the BaseTreeModel property map rather than in fields, so
 * trees, grids and lists can read them by key name. The typed getters and setters only wrap get
 * and set with fixed keys. Child nodes come from the BaseTreeModel children list; AssignmentPanel
 * walks it for nodes whose isDir value is TRUE and shows the others by their "name" key.
 */
package org.talend.gwtadministrator.client.businessmodeler.model;

import java.util.Date;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * A node (folder or business model) of the business models tree; its values are the tree columns.
 */
public class NodeBean extends BaseTreeModel {

    private static final long serialVersionUID = 1L;

    /**
     * AssignmentPanel matches this id against the assigned ids to choose a node's list.
     */
    public String getId() {
        return get("id");
    }

    public void setId(String id) {
        set("id", id);
    }

    /**
     * The "name" key is the display field of both AssignmentPanel lists, so a different key there
     * would show nothing.
     */
    public String getName() {
        return get("name");
    }

    public void setName(String name) {
        set("name", name);
    }

    public String getType() {
        return get("type");
    }

    public void setType(String type) {
        set("type", type);
    }

    public String getPath() {
        return get("path");
    }

    public void setPath(String path) {
        set("path", path);
    }

    public String getVersion() {
        return get("version");
    }

    public void setVersion(String version) {
        set("version", version);
    }

    public String getDescription() {
        return get("description");
    }

    public void setDescription(String description) {
        set("description", description);
    }

    public String getPurpose() {
        return get("purpose");
    }

    public void setPurpose(String purpose) {
        set("purpose", purpose);
    }

    public String getAuthor() {
        return get("author");
    }

    public void setAuthor(String author) {
        set("author", author);
    }

    public String getStatus() {
        return get("status");
    }

    public void setStatus(String status) {
        set("status", status);
    }

    /**
     * The generic get casts to whatever type the caller expects, so a non-Date value set under
     * "creation" by key fails only when this getter runs.
     */
    public Date getCreation() {
        return get("creation");
    }

    public void setCreation(Date creation) {
        set("creation", creation);
    }

    public Date getModification() {
        return get("modification");
    }

    public void setModification(Date modification) {
        set("modification", modification);
    }

    public Boolean isLock() {
        return get("lock");
    }

    public void setLock(Boolean lock) {
        set("lock", lock);
    }

    public Boolean isDeleted() {
        return get("deleted");
    }

    public void setDeleted(Boolean deleted) {
        set("deleted", deleted);
    }

    /**
     * Stored under "isDir", not "dir"; any column or check reading it by key must use that
     * spelling. Null when unset, which AssignmentPanel treats as a leaf because it compares with
     * Boolean.TRUE.
     */
    public Boolean isDir() {
        return get("isDir");
    }

    public void setDir(Boolean dir) {
        set("isDir", dir);
    }

    public Boolean isHasParent() {
        return get("hasParent");
    }

    public void setHasParent(Boolean hasParent) {
        set("hasParent", hasParent);
    }

    /**
     * Stored under "isNew", matching the key spelling used for isDir.
     */
    public Boolean isNew() {
        return get("isNew");
    }

    public void setNew(Boolean isNew) {
        set("isNew", isNew);
    }

}
