/*
 * Links one AdminUserBean to one ProjectBean, with the authorization type kept as a free string.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class ProjectAuthorizationBean implements Serializable, Bean {

    private AdminUserBean user;

    private ProjectBean project;

    /**
     * Any string is accepted; no set of allowed types is enforced here.
     */
    private String type;

    public AdminUserBean getUser() {
        return user;
    }

    public void setUser(AdminUserBean user) {
        this.user = user;
    }

    public ProjectBean getProject() {
        return project;
    }

    public void setProject(ProjectBean project) {
        this.project = project;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
