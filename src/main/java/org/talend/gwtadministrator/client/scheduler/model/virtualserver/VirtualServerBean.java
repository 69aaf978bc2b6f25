/*
 * Holds a virtual server's id, label and description. Two static helpers work on execution-server
 * id strings through ExecutionServerUtil: one tests whether an id starts with that utility's
 * VIRTUAL_SERVER prefix, and the other extracts an int id from it.
 */
package org.talend.gwtadministrator.client.scheduler.model.virtualserver;

import java.io.Serializable;

import org.talend.gwtadministrator.shared.scheduler.executionserver.ExecutionServerUtil;
import org.talend.gwttoolkit.client.module.Bean;

public class VirtualServerBean implements Serializable, Bean {

    private Integer id;

    private String label;

    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A null id gives false instead of throwing.
     */
    public static boolean isVirtualServerId(String executionServerId) {
        return executionServerId != null && executionServerId.startsWith(ExecutionServerUtil.VIRTUAL_SERVER);
    }

    /**
     * Does no prefix check of its own; the result for any input comes from
     * ExecutionServerUtil.extractExecutionServerId.
     */
    public static int extractVirtualServerId(String executionServerId) {
        return ExecutionServerUtil.extractExecutionServerId(executionServerId);
    }

    /**
     * Returns the label, or null if it is not set.
     */
    @Override
    public String toString() {
        return label;
    }
}
