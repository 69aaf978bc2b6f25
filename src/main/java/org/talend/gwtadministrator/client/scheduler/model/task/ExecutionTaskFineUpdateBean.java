package org.talend.gwtadministrator.client.scheduler.model.task;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

/**
 * Java bean to represent fine grained update of execution tasks.
 * 
 */
public class ExecutionTaskFineUpdateBean extends FineUpdateBean<ExecutionTaskBean> implements Serializable , Bean {

    private static final long serialVersionUID = -9032998284909335399L;

    /**
     * Empty constructor for Serialization.
     */
    public ExecutionTaskFineUpdateBean() {
        // Nothing to do here
    }

    /**
     * toString override.
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Reports only the id entry of the update data; other changed fields are not shown.
        return "Task id=" + this.updatedData.get("id");
    }

}
