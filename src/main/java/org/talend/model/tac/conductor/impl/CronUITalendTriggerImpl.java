/*
 * Stores a cron trigger built from separate lists of minutes, hours, days of month, days of week,
 * months and years, one String each, on top of the shared TalendTriggerImpl state. Getters and
 * setters copy the Strings straight in and out with no parsing or checks, so each field keeps
 * whatever format the caller supplies, and fields never set stay null.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.conductor.CronUITalendTrigger;

public class CronUITalendTriggerImpl extends TalendTriggerImpl implements CronUITalendTrigger {

    /**
     * Six independent fields; no code here checks that they agree with each other, for example a
     * day of month against a month.
     */
    private String listDaysOfMonth;
    private String listDaysOfWeek;
    private String listHours;
    private String listMinutes;
    private String listMonths;
    private String listYears;

    public String getListDaysOfMonth() {
        return listDaysOfMonth;
    }

    public String getListDaysOfWeek() {
        return listDaysOfWeek;
    }

    public String getListHours() {
        return listHours;
    }

    public String getListMinutes() {
        return listMinutes;
    }

    public String getListMonths() {
        return listMonths;
    }

    public String getListYears() {
        return listYears;
    }

    /**
     * Stores the value as given, including null or an empty String; any validation of the list
     * syntax has to happen in the caller.
     */
    public void setListDaysOfMonth(String listDaysOfMonth) {
        this.listDaysOfMonth = listDaysOfMonth;
    }

    public void setListDaysOfWeek(String listDaysOfWeek) {
        this.listDaysOfWeek = listDaysOfWeek;
    }

    public void setListHours(String listHours) {
        this.listHours = listHours;
    }

    public void setListMinutes(String listMinutes) {
        this.listMinutes = listMinutes;
    }

    public void setListMonths(String listMonths) {
        this.listMonths = listMonths;
    }

    public void setListYears(String listYears) {
        this.listYears = listYears;
    }
}
