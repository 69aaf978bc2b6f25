/*
 * Represents a project: labels, description, language, type, creation date,
 * deleted/reference/local flags, author, url and three lists of related objects. Scalar and
 * single-reference properties are read and written straight from their fields. The three list
 * getters instead return the inherited list method's result for a property name, so none of them
 * hands out the ArrayList fields declared here directly. The lists have no setters.
 */
package org.talend.model.tac.admin.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.ProjectReference;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;

public class ProjectImpl extends ModelObject implements Project {

    private int id;
    private String label;
    private String technicalLabel;
    private String description;
    private String language;
    private String type;
    /**
     * Date is mutable and is stored and returned by reference, so a caller that changes the Date
     * object also changes this project's value.
     */
    private Date creationDate;
    private boolean deleted;
    private boolean reference;
    private boolean local;
    /**
     * Holds the User object itself, not an id, and null is accepted.
     */
    private User author;
    private String url;
    /**
     * These three lists each start as an empty ArrayList, so the fields are never null on
     * construction.
     */
    private List<UserProjectAuthorization> userAuthorization = new ArrayList<UserProjectAuthorization>();
    private List<ProjectReference> referencedProjects = new ArrayList<ProjectReference>();
    private List<ProjectReference> availableRefProject = new ArrayList<ProjectReference>();

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getTechnicalLabel() {
        return technicalLabel;
    }

    public String getDescription() {
        return description;
    }

    public String getLanguage() {
        return language;
    }

    public String getType() {
        return type;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isReference() {
        return reference;
    }

    public User getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Looked up by the property name string, so this string decides which property the returned
     * EList belongs to.
     */
    public EList<UserProjectAuthorization> getUserAuthorization() {
        return list("userAuthorization");
    }

    /**
     * Same lookup as above, keyed by "referencedProjects".
     */
    public EList<ProjectReference> getReferencedProjects() {
        return list("referencedProjects");
    }

    /**
     * Same lookup again, keyed by "availableRefProject".
     */
    public EList<ProjectReference> getAvailableRefProject() {
        return list("availableRefProject");
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTechnicalLabel(String technicalLabel) {
        this.technicalLabel = technicalLabel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setReference(boolean reference) {
        this.reference = reference;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setAuthor(User author) {
        this.author = author;
    }
}
