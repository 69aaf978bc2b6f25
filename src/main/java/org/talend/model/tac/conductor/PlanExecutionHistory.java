/*
 * Records one run of a plan: when it was expected, when it started and ended, its basic and
 * detailed status and any error stack trace. The entries are plain EMF object attributes read and
 * written through getters and setters, and several values, such as the request id and context
 * values, can only be set through this interface.
 */
package org.talend.model.tac.conductor;

import java.util.Date;
import org.eclipse.emf.ecore.EObject;

public interface PlanExecutionHistory extends EObject {

    /**
     * Integer identity of the record; as a primitive it starts at 0 until setId is called.
     */
    int getId();

    String getBasicStatus();

    String getOriginalLabel();

    /**
     * Start and end dates are separate, so a run still in progress can have a start date and a
     * null end date.
     */
    Date getTaskStartDate();

    Date getTaskEndDate();

    String getTaskErrorStackTrace();

    void setId(int value);

    void setRequestId(String value);

    void setTaskLabel(String value);

    void setContextValues(String value);

    /**
     * Takes an int id of the Quartz job linked to this run; no getter for it is declared here.
     */
    void setIdQuartzJob(int value);

    void setBasicStatus(String value);

    void setDetailedStatus(String value);

    void setOriginalLabel(String value);

    void setExpectedTriggeringDate(Date value);

    void setTaskStartDate(Date value);

    void setTaskEndDate(Date value);

    void setTaskErrorStackTrace(String value);
}
