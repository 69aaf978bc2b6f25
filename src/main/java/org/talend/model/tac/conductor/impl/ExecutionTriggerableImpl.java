/*
 * Holds the scheduling-side state of an object that triggers can start: two numeric ids, a label,
 * a description, status and error-status strings, a request id, two flags and the TalendTrigger
 * objects attached to it. The class is abstract, so only concrete subclasses are created, and they
 * inherit these plain field accessors. No setter checks its argument or links values together. The
 * triggers are reached only through getTriggers.
 */
package org.talend.model.tac.conductor.impl;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.talend.model.tac.ModelList;
import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.TalendTrigger;

public abstract class ExecutionTriggerableImpl extends ModelObject implements ExecutionTriggerable {

    /**
     * The int ids default to 0 and the strings to null until their setters run, so 0 can mean
     * either "never set" or a real id of 0.
     */
    private int id;
    private int idQuartzJob;
    private String label;
    private String description;
    private String status;
    private String errorStatus;
    private String requestId;
    /**
     * Both flags start false.
     */
    private boolean processingState;
    private boolean concurrentExecution;
    /**
     * The list starts empty rather than null, so getTriggers on a new object never wraps a null
     * list.
     */
    private List<TalendTrigger> triggers = new ArrayList<TalendTrigger>();

    public int getId() {
        return id;
    }

    public int getIdQuartzJob() {
        return idQuartzJob;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isProcessingState() {
        return processingState;
    }

    public boolean isConcurrentExecution() {
        return concurrentExecution;
    }

    /**
     * Each call builds a new ModelList over the private list. The class has no setter for
     * triggers, so this is the only way callers reach them.
     */
    public EList<TalendTrigger> getTriggers() {
        return new ModelList<TalendTrigger>(triggers);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdQuartzJob(int idQuartzJob) {
        this.idQuartzJob = idQuartzJob;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setProcessingState(boolean processingState) {
        this.processingState = processingState;
    }
}
