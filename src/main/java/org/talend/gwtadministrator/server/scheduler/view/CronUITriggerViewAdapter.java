/*
 * Maps cron triggers, built from per-field selections, between the client bean and the server-side
 * wrapper that holds both a persisted Talend trigger and a Quartz CronTrigger. Writing copies the
 * minute, hour, day, month and year lists onto the Talend trigger and sets the Quartz trigger's
 * cron expression, which the bean builds. Reading copies the same lists back after the base
 * adapter has filled the common fields.
 */
package org.talend.gwtadministrator.server.scheduler.view;

import java.text.ParseException;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.scheduler.business.wrapper.trigger.CronUITriggerWrapper;
import org.talend.gwtadministrator.client.scheduler.model.trigger.CronUITriggerBean;
import org.talend.model.tac.conductor.CronUITalendTrigger;

class CronUITriggerViewAdapter extends
        TriggerViewAdapter<CronUITriggerWrapper, CronUITriggerBean> {

    private static Logger LOG = Logger.getLogger(CronUITriggerViewAdapter.class);

    private static CronUITriggerViewAdapter instance;

    /**
     * Creates the shared adapter on the first call and returns the same one afterwards; the
     * constructor is private, so this is the only way to get one.
     */
    public static CronUITriggerViewAdapter getInstance() {
        if (instance == null) {
            instance = new CronUITriggerViewAdapter();
        }
        return instance;
    }

    private CronUITriggerViewAdapter() {
        super();
    }

    /**
     * Factory hooks overridden from TriggerViewAdapter to supply the cron-specific wrapper and
     * bean types.
     */
    @Override
    protected CronUITriggerWrapper createWrapper() {
        return new CronUITriggerWrapper();
    }

    @Override
    protected CronUITriggerBean createViewBean() {
        return new CronUITriggerBean();
    }

    @Override
    protected void loadWrapper(CronUITriggerBean cronTriggerBean,
            CronUITriggerWrapper triggerWrapper, ITransactionHolder transaction) {
        CronUITalendTrigger talendTrigger = triggerWrapper.getTalendTrigger();

        CronTrigger quartzTrigger = triggerWrapper.getTrigger();
        // A missed firing is skipped, and the trigger waits for its next scheduled time instead of
        // firing late.
        quartzTrigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);

        talendTrigger.setListDaysOfMonth(cronTriggerBean.getDaysOfMonth());
        talendTrigger.setListDaysOfWeek(cronTriggerBean.getDaysOfWeek());
        talendTrigger.setListMonths(cronTriggerBean.getMonths());
        talendTrigger.setListYears(cronTriggerBean.getYears());
        talendTrigger.setListMinutes(cronTriggerBean.getMinutes());
        talendTrigger.setListHours(cronTriggerBean.getHours());

        // The expression is built from the bean's own field lists, the same input just copied onto
        // the Talend trigger, so both sides describe one schedule.
        String cronExpression = cronTriggerBean.buildCronExpression();
        if (LOG.isDebugEnabled()) {
            LOG.debug(cronExpression);
        }
        try {

            quartzTrigger.setCronExpression(cronExpression);

        } catch (ParseException e) {
            // Quartz rejects an expression it cannot parse; that becomes a SystemException with a
            // localized message that includes the bad expression. The lists already copied onto
            // the Talend trigger stay set.
            LOG.error(e.getMessage(), e);
            String message = PropertiesLoaderProvider.getMessage(
                    "trigger.CronTrigger.invalidCronExpression", cronExpression);
            throw new SystemException(message);
        }
    }

    @Override
    protected void loadViewBean(CronUITriggerWrapper triggerWrapper,
            CronUITriggerBean cronTriggerBean) {
        super.loadViewBean(triggerWrapper, cronTriggerBean);

        CronUITalendTrigger talendTrigger = triggerWrapper.getTalendTrigger();

        cronTriggerBean.setDaysOfMonth(talendTrigger.getListDaysOfMonth());
        cronTriggerBean.setDaysOfWeek(talendTrigger.getListDaysOfWeek());
        cronTriggerBean.setMonths(talendTrigger.getListMonths());
        cronTriggerBean.setYears(talendTrigger.getListYears());
        cronTriggerBean.setMinutes(talendTrigger.getListMinutes());
        cronTriggerBean.setHours(talendTrigger.getListHours());
    }

}
