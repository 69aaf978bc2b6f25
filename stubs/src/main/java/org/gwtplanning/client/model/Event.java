/* Stand-in for the GWT planning widget library (org.gwtplanning): an event drawn on the planning, from
 * its start to its end, coloured by its status. */
package org.gwtplanning.client.model;

import java.io.Serializable;
import java.util.Date;

public interface Event extends Serializable {

    Date getStart();

    Date getEnd();

    String getStatus();

    /** The date the event was expected at (shown in its details). */
    Date getExpectedTriggeringDate();

    void setExpectedTriggeringDate(Date date);
}
