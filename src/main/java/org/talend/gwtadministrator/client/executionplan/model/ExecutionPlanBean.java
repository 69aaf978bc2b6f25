/*
 * Holds one execution plan as an ITriggerableBean. It carries identity (id and idQuartzJob), label
 * and description, and status and error status as plain strings. It also holds two execution
 * counters, processing and concurrency flags, the triggers status, the time left before the next
 * fire as ready-made text, and the root task. It only stores values; no field is derived from
 * another here, so callers setting related fields must keep them consistent. Primitive fields
 * start at false or 0 on a fresh bean, and every object field starts as null.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import org.talend.gwtadministrator.client.scheduler.model.task.TriggersStatus;

public class ExecutionPlanBean implements ITriggerableBean {

    /**
     * Integer, so null until set. Compare values with equals rather than ==, because boxed
     * Integers outside the small cached range are distinct objects; idQuartzJob is the same.
     */
    private Integer id;

    private Integer idQuartzJob;

    private String label;

    private String description;

    /**
     * status and errorStatus are free strings rather than an enum, so any value is accepted.
     */
    private String status;

    private String errorStatus;

    /**
     * Primitive, as is processingState, so it is false until set and can never be null.
     */
    private boolean concurrentExecution;

    private boolean processingState;

    /**
     * awaitingExecutions and frozenExecutions are counts starting at 0; nothing here keeps them
     * non-negative.
     */
    private int awaitingExecutions;

    private int frozenExecutions;

    /**
     * Typed with TriggersStatus from the scheduler model.
     */
    private TriggersStatus triggersStatus;

    /**
     * Stored as preformatted text rather than a number, so it cannot be compared or recomputed
     * here.
     */
    private String remaingTimeForNextFire;

    /**
     * A plain string, not a task bean.
     */
    private String rootTask;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIdQuartzJob() {
        return idQuartzJob;
    }

    public void setIdQuartzJob(Integer idQuartzJob) {
        this.idQuartzJob = idQuartzJob;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }

    public boolean isConcurrentExecution() {
        return concurrentExecution;
    }

    public void setConcurrentExecution(boolean concurrentExecution) {
        this.concurrentExecution = concurrentExecution;
    }

    public boolean isProcessingState() {
        return processingState;
    }

    public void setProcessingState(boolean processingState) {
        this.processingState = processingState;
    }

    public int getAwaitingExecutions() {
        return awaitingExecutions;
    }

    public void setAwaitingExecutions(int awaitingExecutions) {
        this.awaitingExecutions = awaitingExecutions;
    }

    public int getFrozenExecutions() {
        return frozenExecutions;
    }

    public void setFrozenExecutions(int frozenExecutions) {
        this.frozenExecutions = frozenExecutions;
    }

    public TriggersStatus getTriggersStatus() {
        return triggersStatus;
    }

    public void setTriggersStatus(TriggersStatus triggersStatus) {
        this.triggersStatus = triggersStatus;
    }

    public String getRemaingTimeForNextFire() {
        return remaingTimeForNextFire;
    }

    public void setRemaingTimeForNextFire(String remaingTimeForNextFire) {
        this.remaingTimeForNextFire = remaingTimeForNextFire;
    }

    public String getRootTask() {
        return rootTask;
    }

    public void setRootTask(String rootTask) {
        this.rootTask = rootTask;
    }

}
