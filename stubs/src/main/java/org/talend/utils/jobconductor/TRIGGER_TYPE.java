/* Stand-in for the Talend utils library (org.talend.utils.jobconductor.TRIGGER_TYPE): the kinds of trigger, by the
   name stored in TalendTrigger.triggerType (the same names as the client's TRIGGER_TYPE_VIEW). */
package org.talend.utils.jobconductor;

public enum TRIGGER_TYPE {
    SIMPLE_TRIGGER("SimpleTrigger"),
    CRON_TRIGGER("CronTrigger"),
    CRON_UI_TRIGGER("CronUITrigger"),
    FILE_TRIGGER("FileTrigger");

    private final String triggerTypeStr;

    private TRIGGER_TYPE(String triggerTypeStr) {
        this.triggerTypeStr = triggerTypeStr;
    }

    public String getTriggerTypeStr() {
        return triggerTypeStr;
    }

    /**
     * @return the type of the name, null if none
     */
    public static TRIGGER_TYPE get(String triggerTypeStr) {
        for (TRIGGER_TYPE type : values()) {
            if (type.triggerTypeStr.equals(triggerTypeStr)) {
                return type;
            }
        }
        return null;
    }

    /** Prefix of the Quartz names of the triggers of this type, followed by the id of the trigger. */
    public String getQuartzTriggerPrefix() {
        return triggerTypeStr + "_";
    }

    public static String getFileTriggerPrefix() {
        return FILE_TRIGGER.getQuartzTriggerPrefix();
    }

    /** Prefix of the Quartz job that checks the files of a file trigger, followed by the id of the task's job. */
    public static String getFileTriggerParentPrefix() {
        return "FileTriggerParent_";
    }
}
