/*
 * Carries a partial update of a bean: a map of changed property values, optionally the complete
 * bean, the kind of fine-update operation, and an asynchronous event message. Consumers read
 * getUpdatedProperties and fetch each value with getValue. All state is plain mutable fields with
 * no synchronization.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.talend.gwttoolkit.client.custom.events.AsynchronousEventMessage;
import org.talend.gwttoolkit.client.module.Bean;
import org.talend.gwttoolkit.client.module.grid.IFineUpdateBean;
import org.talend.gwttoolkit.shared.view.updater.FineUpdateOperation;

public class FineUpdateBean<B> implements IFineUpdateBean<B>, Bean, Serializable {

    private static final long serialVersionUID = 2480643171312855904L;

    /**
     * Keyed by property name. Putting an existing key replaces its earlier value. getValue returns
     * null both for an absent property and for one explicitly set to null, so check
     * getUpdatedProperties to tell them apart.
     */
    protected Map<String, Object> updatedData = new HashMap<String, Object>();

    private B fullBean;

    private FineUpdateOperation operation;

    private AsynchronousEventMessage asynchronousEventMessage;

    /**
     * Returns the HashMap's live key view, so removing a name from it also drops that entry from
     * the update.
     */
    public Set<String> getUpdatedProperties() {
        return updatedData.keySet();
    }

    public Object getValue(String property) {
        return updatedData.get(property);
    }

    public void put(String property, Object value) {
        updatedData.put(property, value);
    }

    public B getFullBean() {
        return fullBean;
    }

    public void setFullBean(B fullBean) {
        this.fullBean = fullBean;
    }

    public void setFineUpdateOperation(FineUpdateOperation operation) {
        this.operation = operation;
    }

    public FineUpdateOperation getFineUpdateOperation() {
        return operation;
    }

    public AsynchronousEventMessage getAsynchronousEventMessage() {
        return asynchronousEventMessage;
    }

    public void setAsynchronousEventMessage(AsynchronousEventMessage asynchronousEventMessage) {
        this.asynchronousEventMessage = asynchronousEventMessage;
    }
}
