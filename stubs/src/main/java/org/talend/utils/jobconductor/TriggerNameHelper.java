/* Stand-in for the Talend utils library (org.talend.utils.jobconductor.TriggerNameHelper): builds and reads the
   Quartz names of the job conductor: "<type>_<idQuartzTrigger>" for the triggers of a TalendTrigger,
   "InstantRun_<idQuartzJob>_<n>" for a run now, "TalendRecover_<idTask>_<n>" for a recovery, "recover_..." for the
   recovery triggers made by Quartz itself, and "<idQuartzJob>" or "FileTriggerParent_<idQuartzJob>" for jobs. */
package org.talend.utils.jobconductor;

import java.util.concurrent.atomic.AtomicLong;

public final class TriggerNameHelper {

    private static final String INSTANT_RUN_PREFIX = "InstantRun_";

    private static final String TALEND_RECOVER_PREFIX = "TalendRecover_";

    private static final String QUARTZ_RECOVER_PREFIX = "recover_";

    private static final TriggerNameHelper INSTANCE = new TriggerNameHelper();

    private final AtomicLong counter = new AtomicLong(System.currentTimeMillis());

    private TriggerNameHelper() {
    }

    public static TriggerNameHelper getInstance() {
        return INSTANCE;
    }

    public String buildQuartzTriggerName(TRIGGER_TYPE type, int idQuartzTrigger) {
        return type.getQuartzTriggerPrefix() + idQuartzTrigger;
    }

    public String buildInstantRunTriggerName(int idQuartzJob) {
        return INSTANT_RUN_PREFIX + idQuartzJob + "_" + counter.incrementAndGet();
    }

    public String buildRecoverTriggerName(int idTask) {
        return TALEND_RECOVER_PREFIX + idTask + "_" + counter.incrementAndGet();
    }

    public boolean isInstantRunTriggerName(String name) {
        return name.startsWith(INSTANT_RUN_PREFIX);
    }

    public boolean isTalendRecoverTriggerName(String name) {
        return name.startsWith(TALEND_RECOVER_PREFIX);
    }

    public boolean isQuartzRecoverTriggerName(String name) {
        return name.startsWith(QUARTZ_RECOVER_PREFIX);
    }

    public boolean isRecoverTriggerName(String name) {
        return isTalendRecoverTriggerName(name) || isQuartzRecoverTriggerName(name);
    }

    public boolean isFileTriggerName(String name) {
        return name.startsWith(TRIGGER_TYPE.getFileTriggerPrefix());
    }

    /**
     * @return whether the name is the one of a simple or cron trigger
     */
    public boolean isTimeTriggerName(String name) {
        return isTalendTriggerDependent(name) && !isFileTriggerName(name);
    }

    /**
     * @return whether the trigger belongs to a TalendTrigger
     */
    public boolean isTalendTriggerDependent(String name) {
        return parseQuartzTriggerId(name) != null;
    }

    /**
     * @return the id of the TalendTrigger of the Quartz trigger name, null if it is not one
     */
    public Integer parseQuartzTriggerId(String name) {
        for (TRIGGER_TYPE type : TRIGGER_TYPE.values()) {
            if (name.startsWith(type.getQuartzTriggerPrefix())) {
                return parseInt(name.substring(type.getQuartzTriggerPrefix().length()));
            }
        }
        return null;
    }

    /**
     * @return the id of the task's job of a Quartz job name, null if it is not one
     */
    public Integer parseQuartzJobNameId(String jobName) {
        String prefix = TRIGGER_TYPE.getFileTriggerParentPrefix();
        return parseInt(jobName.startsWith(prefix) ? jobName.substring(prefix.length()) : jobName);
    }

    private static Integer parseInt(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
