/*
 * Links a project and branch to a referenced project and branch. The branch names are plain fields
 * with direct accessors. Both Project setters hand the value to the inherited set method, keyed by
 * a property name.
 */
package org.talend.model.tac.admin.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.ProjectReference;

public class ProjectReferenceImpl extends ModelObject implements ProjectReference {

    private int id;
    private Project project;
    /**
     * Branch names are plain strings, and null or empty values pass through unchecked.
     */
    private String branch;
    private Project referencedProject;
    private String referencedBranch;

    public Project getProject() {
        return project;
    }

    public String getBranch() {
        return branch;
    }

    public Project getReferencedProject() {
        return referencedProject;
    }

    public String getReferencedBranch() {
        return referencedBranch;
    }

    /**
     * Delegates to ModelObject's set under the key "project" rather than assigning the field in
     * this class.
     */
    public void setProject(Project project) {
        set("project", project);
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    /**
     * Delegates the same way, under the key "referencedProject".
     */
    public void setReferencedProject(Project referencedProject) {
        set("referencedProject", referencedProject);
    }

    public void setReferencedBranch(String referencedBranch) {
        this.referencedBranch = referencedBranch;
    }
}
