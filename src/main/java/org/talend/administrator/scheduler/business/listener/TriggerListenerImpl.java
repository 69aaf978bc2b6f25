/*
 * Quartz trigger listener that acts only on misfires, handing the misfired trigger to
 * TaskExecutionHistoryBusiness.findAndStoreMisfiredExecutions and logging any Throwable it throws.
 * The name given at construction is returned as the listener name. The fired and completed
 * callbacks do nothing, and vetoJobExecution always returns false, so this listener never blocks a
 * job execution.
 */
package org.talend.administrator.scheduler.business.listener;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryBusiness;

public class TriggerListenerImpl implements TriggerListener {

    private static Logger log = Logger.getLogger(TriggerListenerImpl.class);

    private String name;

    public TriggerListenerImpl(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void triggerComplete(Trigger trigger, JobExecutionContext context, int triggerInstructionCode) {
    }

    @Override
    public void triggerFired(Trigger trigger, JobExecutionContext context) {
    }

    @Override
    public void triggerMisfired(Trigger trigger) {
        try {
            TaskExecutionHistoryBusiness.findAndStoreMisfiredExecutions(trigger);
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }
    }

    @Override
    public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
        return false;
    }
}
