/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.message.PROCESSING_STATUS):
 * the state of an action a job server carries out (a deployment). */
package org.talend.remote.jobserver.commons.message;

public enum PROCESSING_STATUS {
    /** no such action was requested */
    NONE,
    /** the action is under way */
    RUNNING,
    /** the action ended well */
    ENDED,
    /** the action failed */
    FAILED
}
