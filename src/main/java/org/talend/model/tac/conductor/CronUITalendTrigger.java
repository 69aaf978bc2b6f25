package org.talend.model.tac.conductor;

public interface CronUITalendTrigger extends TalendTrigger {

    String getListDaysOfMonth();

    String getListDaysOfWeek();

    String getListHours();

    String getListMinutes();

    String getListMonths();

    String getListYears();
}
