/*
 * Plain holder for two NodeBean lists, one of tree nodes and one of assignments, each stored and
 * returned by its accessor without copying or checks.
 */
package org.talend.gwtadministrator.client.businessmodeler.model;

import java.util.List;

/**
 * Holds the tree nodes and the assignments.
 * 
 */
public class AssignBean {

    private List<NodeBean> assignments;

    private List<NodeBean> treeNodes;

    public void setTreeNodes(List<NodeBean> treeNodes) {
        this.treeNodes = treeNodes;
    }

    public List<NodeBean> getTreeNodes() {
        return treeNodes;
    }

    public void setAssignments(List<NodeBean> assignments) {
        this.assignments = assignments;
    }

    public List<NodeBean> getAssignments() {
        return assignments;
    }

}
