package org.talend.administrator.taskresuming.business;

import org.talend.administrator.taskresuming.model.PART_TYPE;
import org.talend.administrator.taskresuming.model.processlog.ResumingFileLogBean;

/**
 * The job run a resuming log line comes from: equal for all the lines of one run (same pids). The parent part of
 * a JOB_STARTED line ("JOB:parentJob/NODE:tRunJob_1") tells which tRunJob of which job launched it.
 */
public class JobProperties extends JobPropertiesKey {

    private String jobName;

    private String parentPart;

    public JobProperties(ResumingFileLogBean resumingLogBean) {
        // Only the pids go into the key; job name and parent part take no part in equals or
        // hashCode.
        super(resumingLogBean.getFatherPid(), resumingLogBean.getPid(), resumingLogBean.getRootPid());
        this.jobName = resumingLogBean.getJobName();
        this.parentPart = resumingLogBean.getParentPart();
    }

    public String getJobName() {
        return jobName;
    }

    /**
     * A null job name gives "JOB:null".
     */
    public String getJobPartName() {
        return PART_TYPE.JOB + ":" + jobName;
    }

    public String getParentPart() {
        return parentPart;
    }

    /**
     * A null or blank parent part, or an index past the elements, gives null.
     * "JOB:parentJob/NODE:tRunJob_1" gives "JOB:parentJob" at 0 and "NODE:tRunJob_1" at 1.
     */
    private String getParentPartElement(int index) {
        if (parentPart == null || parentPart.trim().length() == 0) {
            return null;
        }
        String[] elements = parentPart.split("/");
        return index < elements.length ? elements[index] : null;
    }

    public String getParentJobPartName() {
        return getParentPartElement(0);
    }

    public String getParentNodeJobUniqueName() {
        return getParentPartElement(1);
    }

    public String getParentJobName() {
        String parentJobPartName = getParentJobPartName();
        if (parentJobPartName == null) {
            return null;
        }
        // Cuts up to the first ':', so "JOB:parentJob" gives "parentJob"; with no ':' indexOf is
        // -1 and the whole part comes back.
        return parentJobPartName.substring(parentJobPartName.indexOf(':') + 1);
    }
}
