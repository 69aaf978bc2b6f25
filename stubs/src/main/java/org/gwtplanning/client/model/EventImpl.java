/* Stand-in for the GWT planning widget library (org.gwtplanning): a plain event. */
package org.gwtplanning.client.model;

import java.util.Date;

public class EventImpl implements Event {

    private static final long serialVersionUID = 1L;

    private Date start;

    private Date end;

    private String status;

    private Date expectedTriggeringDate;

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getExpectedTriggeringDate() {
        return expectedTriggeringDate;
    }

    public void setExpectedTriggeringDate(Date expectedTriggeringDate) {
        this.expectedTriggeringDate = expectedTriggeringDate;
    }
}
