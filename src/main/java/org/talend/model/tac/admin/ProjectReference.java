package org.talend.model.tac.admin;

public interface ProjectReference {

    Project getProject();

    String getBranch();

    Project getReferencedProject();

    String getReferencedBranch();

    void setProject(Project value);

    void setBranch(String value);

    void setReferencedProject(Project value);

    void setReferencedBranch(String value);
}
