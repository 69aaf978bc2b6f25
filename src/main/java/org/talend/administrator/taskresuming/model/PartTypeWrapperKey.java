package org.talend.administrator.taskresuming.model;

import java.util.Arrays;

import org.talend.administrator.taskresuming.business.JobProperties;
import org.talend.administrator.taskresuming.model.processlog.ResumingFileLogBean;

/**
 * Finds the part of a job model a resuming log line is about: its unique name, the job it is in and the
 * job/tRunJob that launched that job.
 */
public class PartTypeWrapperKey {

    /**
     * Order matters: unique name, job part, parent job part, parent tRunJob. Both constructors
     * must fill them in this order for a part and a log line to match.
     */
    private final String[] values;

    public PartTypeWrapperKey(PartTypeWrapper part) {
        values = new String[] { part.getUniqueName(), part.getJobPartName(), part.getParentJobPartName(),
                part.getParentNodeJobUniqueName() };
    }

    public PartTypeWrapperKey(ResumingFileLogBean resumingLogBean, JobProperties jobProperties) {
        // Without given job properties, the job and its parent come from the pids, job name and
        // parent part of this same line.
        if (jobProperties == null) {
            jobProperties = new JobProperties(resumingLogBean);
        }
        values = new String[] { resumingLogBean.getUniqueName(), jobProperties.getJobPartName(),
                jobProperties.getParentJobPartName(), jobProperties.getParentNodeJobUniqueName() };
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public boolean equals(Object obj) {
        // Null elements equal null, so a job without a parent matches a part without one.
        return obj instanceof PartTypeWrapperKey && Arrays.equals(values, ((PartTypeWrapperKey) obj).values);
    }
}
