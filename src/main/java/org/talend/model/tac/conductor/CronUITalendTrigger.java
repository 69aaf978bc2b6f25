/*
 * Extends TalendTrigger with six string properties, one per calendar unit from minutes to years,
 * each with a getter and setter. The values are Strings, so this interface fixes no list format or
 * range for them.
 */
package org.talend.model.tac.conductor;

public interface CronUITalendTrigger extends TalendTrigger {

    String getListDaysOfMonth();

    String getListDaysOfWeek();

    String getListHours();

    String getListMinutes();

    String getListMonths();

    String getListYears();

    void setListDaysOfMonth(String value);

    void setListDaysOfWeek(String value);

    void setListHours(String value);

    void setListMinutes(String value);

    void setListMonths(String value);

    void setListYears(String value);
}
