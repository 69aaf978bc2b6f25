/*
 * Holds a view identifier and a label for an execution server. The no-argument constructor leaves
 * both fields null, and the two-argument constructor sets both at once.
 */
package org.talend.gwtadministrator.client.scheduler.model.server;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class ExecutionServerBean implements Serializable, Bean {

    private String idView;

    private String label;

    public ExecutionServerBean() {
    }

    public ExecutionServerBean(String idView, String label) {
        this.idView = idView;
        this.label = label;
    }

    public String getIdView() {
        return idView;
    }

    public void setIdView(String idView) {
        this.idView = idView;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
