/*
 * Converts plan parts between the full ExecutionPlanPartBean graph and the flat LightPlanPartBean,
 * in both directions and for arrays. The light form keeps only the ids of the linked plan and
 * parent, and the task's id, label and Quartz job id. Going back, those values become new stub
 * beans, so a round trip does not restore the rest of the linked objects. The array helpers map
 * each element in order and return an empty array for a null input.
 */
package org.talend.gwtadministrator.client.executionplan.model.light;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPartBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;

public class PlanPartClientAdapter {

    /**
     * Builds a full part bean from a light one. A task, plan or parent stub is created only when
     * its id is non-null; otherwise that link is left unset.
     */
    public static ExecutionPlanPartBean getBeanByLight(LightPlanPartBean light) {
        ExecutionPlanPartBean partBean = new ExecutionPlanPartBean();
        if (light.getTaskId() != null) {
            ExecutionTaskBean taskBean = new ExecutionTaskBean();
            taskBean.setId(light.getTaskId());
            taskBean.setLabel(light.getTaskLabel());
            taskBean.setIdQuartzJob(light.getIdQuartzJob());
            partBean.setTaskBean(taskBean);
        }
        if (light.getPlanId() != null) {
            ExecutionPlanBean planBean = new ExecutionPlanBean();
            planBean.setId(light.getPlanId());
            partBean.setPlanBean(planBean);
        }
        if (light.getParentId() != null) {
            ExecutionPlanPartBean parentPartBean = new ExecutionPlanPartBean();
            parentPartBean.setId(light.getParentId());
            partBean.setParent(parentPartBean);
        }
        partBean.setId(light.getId());
        // The stored type string is resolved through ActionType.get, which pairs with the name()
        // written by getLightBean.
        partBean.setType(ActionType.get(light.getType()));
        partBean.setStatus(light.getStatus());
        partBean.setTaskExecutionHistoryBasicStatus(light.getTaskExecutionHistoryBasicStatus());
        partBean.setParallelParts(light.getParallelParts());
        partBean.setUseParallel(light.isUseParallel());
        partBean.setMaxThreads(light.getMaxThreads());
        return partBean;
    }

    /**
     * The flattening step: each linked bean contributes only its id (and, for the task, label and
     * Quartz job id), and only when the link is non-null.
     */
    public static LightPlanPartBean getLightBean(ExecutionPlanPartBean part) {
        LightPlanPartBean lightBean = new LightPlanPartBean();
        if (part.getPlanBean() != null) {
            lightBean.setPlanId(part.getPlanBean().getId());
        }
        if (part.getTaskBean() != null) {
            lightBean.setTaskId(part.getTaskBean().getId());
            lightBean.setTaskLabel(part.getTaskBean().getLabel());
            lightBean.setIdQuartzJob(part.getTaskBean().getIdQuartzJob());
        }
        if (part.getParent() != null) {
            lightBean.setParentId(part.getParent().getId());
        }
        lightBean.setId(part.getId());
        lightBean.setStatus(part.getStatus());
        // The part must have a non-null type, because name() is called on it directly, unlike the
        // null-checked links above.
        lightBean.setType(part.getType().name());
        lightBean.setTaskExecutionHistoryBasicStatus(part.getTaskExecutionHistoryBasicStatus());
        lightBean.setParallelParts(part.getParallelParts());
        lightBean.setUseParallel(part.isUseParallel());
        lightBean.setMaxThreads(part.getMaxThreads());
        return lightBean;
    }

    public static LightPlanPartBean[] getLightBeans(ExecutionPlanPartBean[] plans) {
        List<LightPlanPartBean> result = new ArrayList<LightPlanPartBean>();
        // A null array gives an empty result rather than null. Otherwise the output has the same
        // length and order as the input.
        if (plans != null) {
            for (ExecutionPlanPartBean part : plans) {
                result.add(getLightBean(part));
            }
        }
        return result.toArray(new LightPlanPartBean[result.size()]);
    }

    public static ExecutionPlanPartBean[] getBeans(LightPlanPartBean[] lights) {
        List<ExecutionPlanPartBean> result = new ArrayList<ExecutionPlanPartBean>();
        // Same contract as getLightBeans in the other direction: null in, empty array out.
        if (lights != null) {
            for (LightPlanPartBean light : lights) {
                result.add(getBeanByLight(light));
            }
        }
        return result.toArray(new ExecutionPlanPartBean[result.size()]);
    }
}
