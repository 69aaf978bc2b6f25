/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.job.JOB_STATE): what a client
 * knows of a job deployed on a job server. */
package org.talend.remote.jobserver.commons.job;

public enum JOB_STATE {
    /** the job server could not tell */
    UNKNOWN
}
