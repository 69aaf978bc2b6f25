/*
 * Link object from a project on one branch to a referenced project on another branch.
 */
package org.talend.model.tac.admin;

import org.eclipse.emf.ecore.EObject;

public interface ProjectReference extends EObject {

    /**
     * Opposite of Project.referencedProjects, while referencedProject pairs with
     * Project.availableRefProject.
     */
    Project getProject();

    String getBranch();

    Project getReferencedProject();

    String getReferencedBranch();

    void setProject(Project value);

    void setBranch(String value);

    void setReferencedProject(Project value);

    void setReferencedBranch(String value);
}
