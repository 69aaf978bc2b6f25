/*
 * Holds the answer to a job-server delete check: whether the delete is allowed, whether other
 * elements depend on the server, and a message.
 */
package org.talend.gwtadministrator.client.scheduler.model.server;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class JobServerConfirmDeleteBean implements Serializable, Bean {

    private boolean enableDelete;

    private String message;

    /**
     * Set only through the three-argument constructor. It has no setter, so a bean built with the
     * empty constructor always reports false.
     */
    private boolean dependentElements;

    public JobServerConfirmDeleteBean() {
    }

    /**
     * The argument order is enableDelete, dependentElements, message, which differs from the field
     * order.
     */
    public JobServerConfirmDeleteBean(boolean enableDelete, boolean dependentElements, String message) {
        this.enableDelete = enableDelete;
        this.dependentElements = dependentElements;
        this.message = message;
    }

    public boolean hasDependentElements() {
        return dependentElements;
    }

    public boolean isEnableDelete() {
        return enableDelete;
    }

    public void setEnableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
