/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE): the
 * states of a job execution on a job server, as seen by its clients. */
package org.talend.remote.jobserver.commons;

public enum JOB_EXECUTION_STATE {
    /** the job process runs */
    RUNNING,
    /** a kill was requested and the process has not ended yet */
    KILLING,
    /** the job process ended with exit code 0 */
    STOPPED,
    /** the job process ended with another exit code */
    ENDED_WITH_ERROR,
    /** the job process was killed */
    KILLED,
    /** the job process could not be started */
    UNABLE_TO_RUN,
    /** the job server does not know the execution */
    NOT_FOUND,
    /** the job server could not be reached */
    SERVER_UNREACHABLE;

    public boolean isRunning() {
        return this == RUNNING || this == KILLING;
    }
}
