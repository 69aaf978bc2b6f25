/*
 * Links a project to one branch name and to the projects it references. Each reference is again a
 * project-and-branch pair, so references can nest to any depth. The list is stored as given and is
 * null until set.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.io.Serializable;
import java.util.List;

import org.talend.gwttoolkit.client.module.Bean;

public class ProjectBranchBean implements Serializable, Bean {

    private ProjectBean projectBean;

    private String branch;

    private List<ProjectBranchBean> refProjects;

    public ProjectBean getProjectBean() {
        return projectBean;
    }

    public void setProjectBean(ProjectBean projectBean) {
        this.projectBean = projectBean;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public List<ProjectBranchBean> getRefProjects() {
        return refProjects;
    }

    public void setRefProjects(List<ProjectBranchBean> refProjects) {
        this.refProjects = refProjects;
    }

}
