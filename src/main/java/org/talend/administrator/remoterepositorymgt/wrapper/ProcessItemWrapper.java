/*
 * Exposes the id, label and version of a ProcessItem's property through getters; the item comes
 * from the first constructor or from setProcessItem.
 */
package org.talend.administrator.remoterepositorymgt.wrapper;

import org.talend.core.model.properties.ProcessItem;

public class ProcessItemWrapper {

    private ProcessItem processItem;

    public ProcessItemWrapper(ProcessItem processItem) {
        this.processItem = processItem;
    }

    public ProcessItemWrapper() {
        super();
    }

    public void setProcessItem(ProcessItem processItem) {
        this.processItem = processItem;
    }

    /**
     * Each getter reads the property on every call, so an item must be set first: after the
     * no-argument constructor alone, every getter throws NullPointerException.
     */
    public String getId() {
        return processItem.getProperty().getId();
    }

    public String getName() {
        return processItem.getProperty().getLabel();
    }

    public String getVersion() {
        return processItem.getProperty().getVersion();
    }
}
