/* Stand-in for the SOA manager model (org.talend.soamanager.model): the call statistics of one operation of a
 * service as the SOA manager server counts them. */
package org.talend.soamanager.model;

public class OperationStats {

    private final String serviceName;

    private final String operationName;

    public OperationStats(String serviceName, String operationName) {
        this.serviceName = serviceName;
        this.operationName = operationName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getOperationName() {
        return operationName;
    }

    private int requests;

    private int rejected;

    private int removeFromQueue;

    private int poolSize;

    private int queueSize;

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
