/*
 * Serializable bean carrying one operation's counters, identified by service and operation name:
 * requests, rejected, removed from queue, pool size and queue size. It has plain getters and
 * setters and no logic.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class OperationStats implements Serializable, Bean {

    private String serviceName;

    private String operationName;

    /**
     * The int counters start at 0 and take any value they are set to, with no range checks.
     */
    private int requests;

    private int rejected;

    private int removeFromQueue;

    private int poolSize;

    private int queueSize;

    /**
     * The no-arg constructor leaves the names null and the counters at 0; the two-argument one
     * sets only the names.
     */
    public OperationStats() {
    }

    public OperationStats(String serviceName, String operationName) {
        this.serviceName = serviceName;
        this.operationName = operationName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public int getRequests() {
        return requests;
    }

    public void setRequests(int requests) {
        this.requests = requests;
    }

    public int getRejected() {
        return rejected;
    }

    public void setRejected(int rejected) {
        this.rejected = rejected;
    }

    public int getRemoveFromQueue() {
        return removeFromQueue;
    }

    public void setRemoveFromQueue(int removeFromQueue) {
        this.removeFromQueue = removeFromQueue;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

}
