/*
 * Models a named group of ExecutionServer objects under one id, label and description. The servers
 * sit in a private list that starts empty. They are exposed only as a new ModelList built on each
 * call to getExecutionServers.
 */
package org.talend.model.tac.conductor.impl;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.talend.model.tac.ModelList;
import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

public class ExecutionVirtualServerImpl extends ModelObject implements ExecutionVirtualServer {

    private int id;
    private String label;
    private String description;
    private List<ExecutionServer> executionServers = new ArrayList<ExecutionServer>();

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    /**
     * There is no setter for the servers, so callers reach them only through the list returned
     * here. Two calls give two distinct list objects over the same backing list.
     */
    public EList<ExecutionServer> getExecutionServers() {
        return new ModelList<ExecutionServer>(executionServers);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
