/*
 * Holds one project: its identity, label, author, creation and suppression dates, active and
 * reference flags, description and warning text, type and language. It also holds the details of
 * the project's repository: url, login, password, the repository types it may use, and svn
 * settings for commit type, lock type and custom log. Getters return the stored objects
 * themselves, including the array and the dates, so a caller who changes them changes the bean.
 * active and reference are primitives that default to false, while svnCustomLog is a Boolean and
 * may be null.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class ProjectBean implements Serializable, Bean {

    private Integer id;

    private String label;

    /**
     * A Date that is null until set, as is creationDate.
     */
    private Date suppressionDate;

    private Date creationDate;

    private boolean active;

    private String description;

    private String warning;

    /**
     * authorId and author are held separately and are not kept in step here.
     */
    private Integer authorId;

    private String author;

    private String projectType;

    private String language;

    private String url;

    private String login;

    /**
     * Kept as given, as a String, and returned as is by getPassword.
     */
    private String password;

    /**
     * The array is stored and returned by reference, not copied.
     */
    private RepositoryType[] availableRepositoryTypes;

    /**
     * Commit and lock types are free strings; no allowed values are checked here.
     */
    private String svnCommitType;

    private String svnLockType;

    /**
     * A Boolean object, so it has three states: true, false and unset. Callers must check for null
     * before unboxing it.
     */
    private Boolean svnCustomLog;

    /**
     * Primitive, so false unless set.
     */
    private boolean reference;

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

    public Date getSuppressionDate() {
        return suppressionDate;
    }

    public void setSuppressionDate(Date suppressionDate) {
        this.suppressionDate = suppressionDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public Integer getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Integer authorId) {
        this.authorId = authorId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public RepositoryType[] getAvailableRepositoryTypes() {
        return availableRepositoryTypes;
    }

    public void setAvailableRepositoryTypes(RepositoryType[] availableRepositoryTypes) {
        this.availableRepositoryTypes = availableRepositoryTypes;
    }

    public String getSvnCommitType() {
        return svnCommitType;
    }

    public void setSvnCommitType(String svnCommitType) {
        this.svnCommitType = svnCommitType;
    }

    public String getSvnLockType() {
        return svnLockType;
    }

    public void setSvnLockType(String svnLockType) {
        this.svnLockType = svnLockType;
    }

    public Boolean getSvnCustomLog() {
        return svnCustomLog;
    }

    public void setSvnCustomLog(Boolean svnCustomLog) {
        this.svnCustomLog = svnCustomLog;
    }

    public boolean isReference() {
        return reference;
    }

    public void setReference(boolean reference) {
        this.reference = reference;
    }

}
