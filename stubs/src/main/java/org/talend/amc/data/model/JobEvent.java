/* Stand-in for the Activity Monitoring Console library (org.talend.amc): a row of the log table (an event of
 * a job execution). */
package org.talend.amc.data.model;

import java.util.Date;

public class JobEvent {

    private Date time;

    private String pid;

    private int priority;

    private String source;

    private String origin;

    private String message;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** The component type that logged the event. */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
