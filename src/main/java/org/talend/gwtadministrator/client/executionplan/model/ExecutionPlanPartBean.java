/*
 * Holds one node of an execution plan tree: its task, its owning plan, its parent, its child and
 * parallel parts, its context and JVM parameter lists, and its run status, dates and parallelism
 * settings. getLabel builds the node's tree text as an HTML fragment from the type, task and
 * parallel settings. As a side effect it also sets the configured flag, so isConfigured is only
 * meaningful after getLabel has run. The class does not override equals or hashCode, so
 * collections of parts, such as TreeCache, match parts by identity.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwttoolkit.client.module.Bean;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

public class ExecutionPlanPartBean implements Serializable, Bean {

    private static final long serialVersionUID = 5667323702451509059L;

    /**
     * Text shown in the label in place of a thread count when maxThreads is null.
     */
    public static final String SIMULTANEOUS_EXEC_MAX = "MAX";

    private Integer id;

    private ExecutionTaskBean taskBean;

    /**
     * Sub-parts run in parallel, kept apart from childrenParts; the bean does not link or sync the
     * two lists.
     */
    private List<ExecutionPlanPartBean> parallelParts;

    private ExecutionPlanBean planBean;

    private List<PartJobPrmBean> contextPrmBeans;

    private List<PartCmdPrmBean> jvmPrmBeans;

    private ExecutionPlanPartBean parent;

    private ActionType type;

    private String status;

    private Date startDate;

    private Date endDate;

    private String taskExecutionHistoryBasicStatus;

    /**
     * Null means no limit is set, and getLabel then shows SIMULTANEOUS_EXEC_MAX instead of a
     * number.
     */
    private Integer maxThreads;

    private boolean useParallel;

    /**
     * Starts false and is set only by getLabel or an explicit setConfigured call.
     */
    private boolean configured = false;

    private List<ExecutionPlanPartBean> childrenParts;

    public ExecutionPlanPartBean() {

    }

    /**
     * Shallow copy: lists, parent, plan and task are the same objects as in the source bean, so
     * changing one bean's lists changes the other's. configured is not copied and keeps its
     * initial value.
     */
    public ExecutionPlanPartBean(ExecutionPlanPartBean bean) {
        this.id = bean.id;
        this.taskBean = bean.taskBean;
        this.parallelParts = bean.parallelParts;
        this.planBean = bean.planBean;
        this.contextPrmBeans = bean.contextPrmBeans;
        this.jvmPrmBeans = bean.jvmPrmBeans;
        this.parent = bean.parent;
        this.type = bean.type;
        this.status = bean.status;
        this.startDate = bean.startDate;
        this.endDate = bean.endDate;
        this.taskExecutionHistoryBasicStatus = bean.taskExecutionHistoryBasicStatus;
        this.maxThreads = bean.maxThreads;
        this.useParallel = bean.useParallel;
        this.childrenParts = bean.childrenParts;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns HTML markup (&nbsp; and <b>&gt;</b>), not plain text. A NONE type is the root: it
     * shows "Root" with the parallel suffix, or the task with its status, or a configure prompt.
     * Any other type, including null, starts with its translated type label and then adds the
     * parallel suffix, the task with its status, or an assign-task prompt. When parallel is on,
     * the task is left out of the label.
     */
    public String getLabel() {
        String taskLabel = "";
        String nodeTypeLabel = I18nUtils.getString(type != null ? type.getI18nKey() : "");
        String parallelNodeSuffix = "";
        if (isUseParallel()) {
            // Example: with useParallel true and maxThreads 4, the suffix ends in "(<simultaneous
            // text>: 4)". With maxThreads null it ends in ": MAX)".
            parallelNodeSuffix = "&nbsp;&nbsp;<b>&gt;</b>&nbsp;&nbsp; ("
                    + I18nUtils.getMessages().field_simultaneous() + ": "
                    + (this.maxThreads != null ? this.maxThreads : ExecutionPlanPartBean.SIMULTANEOUS_EXEC_MAX) + ")";
        }
        // The task label is HTML-escaped because it is placed inside markup. String.valueOf turns
        // a null label into the text "null" rather than failing.
        if (null != getTaskBean()) {
            taskLabel = "&nbsp;&nbsp;<b>&gt;</b>&nbsp;&nbsp; Task: \"" + SafeHtmlUtils.htmlEscape(String.valueOf(getTaskBean().getLabel())) + "\"";
        }
        // Set before the branches so that every path except the root with no parallel setting and
        // no task leaves the part marked as configured.
        setConfigured(true);
        String rootLabel = "Root";
        // NONE.equals(null) is false, so a part with no type goes to the non-root branch.
        if (ActionType.NONE.equals(type)) {
            if (isUseParallel()) {
                return rootLabel + parallelNodeSuffix;
            } else {
                if (getTaskBean() != null) {
                    return taskLabel + StringUtil.wrapperBasicStatus(getTaskExecutionHistoryBasicStatus());
                } else {
                    // Only this case, a root with no task and no parallel setting, marks the part
                    // unconfigured.
                    setConfigured(false);
                    return rootLabel + ":    "
                            + I18nUtils.getMessages().businessLog_execplan_configure();
                }
            }

        } else {
            if (isUseParallel()) {
                return nodeTypeLabel + parallelNodeSuffix;

            } else {
                if (getTaskBean() != null) {
                    return nodeTypeLabel + taskLabel
                            + StringUtil.wrapperBasicStatus(getTaskExecutionHistoryBasicStatus());
                } else {
                    return nodeTypeLabel
                            + I18nUtils.getMessages().executionPlan_treeView_node_assign_task();
                }
            }

        }
    }

    public ExecutionTaskBean getTaskBean() {
        return taskBean;
    }

    public void setTaskBean(ExecutionTaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public ExecutionPlanBean getPlanBean() {
        return planBean;
    }

    public void setPlanBean(ExecutionPlanBean planBean) {
        this.planBean = planBean;
    }

    public ExecutionPlanPartBean getParent() {
        return parent;
    }

    public void setParent(ExecutionPlanPartBean parent) {
        this.parent = parent;
    }

    public ActionType getType() {
        return type;
    }

    public void setType(ActionType type) {
        this.type = type;
    }

    public List<PartJobPrmBean> getContextPrmBeans() {
        return contextPrmBeans;
    }

    public void setContextPrmBeans(List<PartJobPrmBean> contextPrmBeans) {
        this.contextPrmBeans = contextPrmBeans;
    }

    public List<PartCmdPrmBean> getJvmPrmBeans() {
        return jvmPrmBeans;
    }

    public void setJvmPrmBeans(List<PartCmdPrmBean> jvmPrmBeans) {
        this.jvmPrmBeans = jvmPrmBeans;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getTaskExecutionHistoryBasicStatus() {
        return taskExecutionHistoryBasicStatus;
    }

    public void setTaskExecutionHistoryBasicStatus(String taskExecutionHistoryBasicStatus) {
        this.taskExecutionHistoryBasicStatus = taskExecutionHistoryBasicStatus;
    }

    public void setMaxThreads(Integer maxThreads) {
        this.maxThreads = maxThreads;
    }

    public void setUseParallel(boolean useParallel) {
        this.useParallel = useParallel;
    }

    public Integer getMaxThreads() {
        return maxThreads;
    }

    public boolean isUseParallel() {
        return useParallel;
    }

    public List<ExecutionPlanPartBean> getParallelParts() {
        return parallelParts;
    }

    public void setParallelParts(List<ExecutionPlanPartBean> parallelParts) {
        this.parallelParts = parallelParts;
    }

    public List<ExecutionPlanPartBean> getChildrenParts() {
        return childrenParts;
    }

    public void setChildrenParts(List<ExecutionPlanPartBean> childrenParts) {
        this.childrenParts = childrenParts;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public boolean isConfigured() {
        return configured;
    }

    /**
     * Returns the same flag as isConfigured.
     */
    public boolean getConfigured() {
        return configured;
    }

}
