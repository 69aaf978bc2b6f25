/*
 * Records one run of a plan: request id, task label, context values, a numeric job id, basic and
 * detailed status, a label, the expected trigger date, start and end dates, and an error stack
 * trace. Every setter stores its value unchanged with no checks. An end date earlier than the
 * start date, or any status text, is therefore kept as given.
 */
package org.talend.model.tac.conductor.impl;

import java.util.Date;
import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.PlanExecutionHistory;

public class PlanExecutionHistoryImpl extends ModelObject implements PlanExecutionHistory {

    /**
     * The int fields default to 0 and every object field to null until set.
     */
    private int id;
    private String requestId;
    private String taskLabel;
    private String contextValues;
    private int idQuartzJob;
    private String basicStatus;
    private String detailedStatus;
    private String originalLabel;
    /**
     * The Date fields keep the caller's Date object itself, because the setters and getters pass
     * the reference. Mutating that Date afterwards changes what this record reports.
     */
    private Date expectedTriggeringDate;
    private Date taskStartDate;
    private Date taskEndDate;
    /**
     * The stack trace is kept as one string and stays null unless a setter stores one.
     */
    private String taskErrorStackTrace;

    public int getId() {
        return id;
    }

    public String getBasicStatus() {
        return basicStatus;
    }

    public String getOriginalLabel() {
        return originalLabel;
    }

    public Date getTaskStartDate() {
        return taskStartDate;
    }

    public Date getTaskEndDate() {
        return taskEndDate;
    }

    public String getTaskErrorStackTrace() {
        return taskErrorStackTrace;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTaskLabel(String taskLabel) {
        this.taskLabel = taskLabel;
    }

    public void setContextValues(String contextValues) {
        this.contextValues = contextValues;
    }

    public void setIdQuartzJob(int idQuartzJob) {
        this.idQuartzJob = idQuartzJob;
    }

    public void setBasicStatus(String basicStatus) {
        this.basicStatus = basicStatus;
    }

    public void setDetailedStatus(String detailedStatus) {
        this.detailedStatus = detailedStatus;
    }

    public void setOriginalLabel(String originalLabel) {
        this.originalLabel = originalLabel;
    }

    public void setExpectedTriggeringDate(Date expectedTriggeringDate) {
        this.expectedTriggeringDate = expectedTriggeringDate;
    }

    public void setTaskStartDate(Date taskStartDate) {
        this.taskStartDate = taskStartDate;
    }

    public void setTaskEndDate(Date taskEndDate) {
        this.taskEndDate = taskEndDate;
    }

    public void setTaskErrorStackTrace(String taskErrorStackTrace) {
        this.taskErrorStackTrace = taskErrorStackTrace;
    }
}
