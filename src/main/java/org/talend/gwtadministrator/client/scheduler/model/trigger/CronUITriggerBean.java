/*
 * Cron trigger bean that reports a fixed cron trigger type and assembles a cron expression, with a
 * leading seconds field, from its separate time fields.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import java.io.Serializable;

import org.talend.gwtadministrator.client.scheduler.view.TRIGGER_TYPE_VIEW;

public class CronUITriggerBean extends TriggerBean implements ITimeTriggerBean, Serializable {

    private static final int ZERO_SECOND = 0;

    public CronUITriggerBean() {
        super();
    }

    @Override
    public String getTriggerType() {
        return TRIGGER_TYPE_VIEW.CRON_TRIGGER.getTriggerTypeStr();
    }

    /**
     * Seconds are always 0; a null day-of-month or day-of-week becomes "?" and a null year becomes
     * empty. Example: minutes "30", hours "2", months "*", day-of-month null, day-of-week "MON"
     * and years null give "0 30 2 ? * MON " with a trailing space.
     */
    public String buildCronExpression() {
        String daysOfMonth = getDaysOfMonth() == null ? "?" : getDaysOfMonth();
        String daysOfWeek = getDaysOfWeek() == null ? "?" : getDaysOfWeek();
        String years = getYears() == null ? "" : getYears();
        String expression = ZERO_SECOND + " " + getMinutes() + " " + getHours() + " " + daysOfMonth + " "
                + getMonths() + " " + daysOfWeek + " " + years;
        return expression;
    }
}
