/*
 * Holds one audit record of a project branch: the project's id and name, the branch, a creation
 * time and a url. Each value is set and read through a plain getter and setter pair with no
 * checks, and every field stays null until set. As a Serializable Bean it can be passed between
 * client and server code.
 */
package org.talend.gwtadministrator.client.audit.model;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class AuditBean implements Serializable, Bean {

    private String projectId;

    private String projectName;

    private String branch;

    /**
     * Kept as the given Date reference; neither accessor copies it, so changing a returned Date
     * changes this bean.
     */
    private Date creationDate;

    private String url;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
