/*
 * A lighter form of a plan part. It names its task by id and label and links to its plan and to a
 * parent part by ids. It keeps status, type and the basic status of the task's execution history
 * as strings. For parallel work it holds a list of ExecutionPlanPartBean parts, a useParallel flag
 * and a maxThreads limit. Parts point to one another only through ids, so any tree of parts has to
 * be built from those ids.
 */
package org.talend.gwtadministrator.client.executionplan.model.light;

import java.io.Serializable;
import java.util.List;

import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPartBean;
import org.talend.gwttoolkit.client.module.Bean;

public class LightPlanPartBean implements Serializable, Bean {

    private Integer id;

    private Integer taskId;

    private String taskLabel;

    private Integer idQuartzJob;

    private Integer planId;

    /**
     * Refers to another part by id only, as an Integer that may be null.
     */
    private Integer parentId;

    private String status;

    private String type;

    /**
     * Matches the field of the same name in PartStatusBean, which carries only id, status and this
     * value.
     */
    private String taskExecutionHistoryBasicStatus;

    /**
     * Held by reference and may be null. Its elements are full ExecutionPlanPartBean objects, not
     * light ones.
     */
    private List<ExecutionPlanPartBean> parallelParts;

    /**
     * False by default; nothing here ties it to parallelParts or maxThreads.
     */
    private boolean useParallel;

    /**
     * An Integer, so it can be null; unboxing it without a check then throws a
     * NullPointerException.
     */
    private Integer maxThreads;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public String getTaskLabel() {
        return taskLabel;
    }

    public void setTaskLabel(String taskLabel) {
        this.taskLabel = taskLabel;
    }

    public Integer getIdQuartzJob() {
        return idQuartzJob;
    }

    public void setIdQuartzJob(Integer idQuartzJob) {
        this.idQuartzJob = idQuartzJob;
    }

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskExecutionHistoryBasicStatus() {
        return taskExecutionHistoryBasicStatus;
    }

    public void setTaskExecutionHistoryBasicStatus(String taskExecutionHistoryBasicStatus) {
        this.taskExecutionHistoryBasicStatus = taskExecutionHistoryBasicStatus;
    }

    public List<ExecutionPlanPartBean> getParallelParts() {
        return parallelParts;
    }

    public void setParallelParts(List<ExecutionPlanPartBean> parallelParts) {
        this.parallelParts = parallelParts;
    }

    public boolean isUseParallel() {
        return useParallel;
    }

    public void setUseParallel(boolean useParallel) {
        this.useParallel = useParallel;
    }

    public Integer getMaxThreads() {
        return maxThreads;
    }

    public void setMaxThreads(Integer maxThreads) {
        this.maxThreads = maxThreads;
    }

}
