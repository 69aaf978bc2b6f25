/*
 * Serializable reply from the main RPC view. Today it holds only the potentialLongTimeGenerate
 * flag, which is false until set.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.io.Serializable;

/**
 * Container to send multiple things from main rpc view.
 * 
 */
public class MainRequestAnswer implements Serializable {
    private boolean potentialLongTimeGenerate;

    public boolean isPotentialLongTimeGenerate() {
        return potentialLongTimeGenerate;
    }

    public void setPotentialLongTimeGenerate(boolean potentialLongTimeGenerate) {
        this.potentialLongTimeGenerate = potentialLongTimeGenerate;
    }
}
