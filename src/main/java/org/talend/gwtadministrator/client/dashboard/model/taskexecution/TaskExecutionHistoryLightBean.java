/*
 * A serializable, reduced form of a history entry that carries only the id, the basic and detailed
 * status strings, the task label and the start date. It has plain accessors and a toString that
 * prints the label, id, status and date.
 */
package org.talend.gwtadministrator.client.dashboard.model.taskexecution;

import java.io.Serializable;
import java.util.Date;

/**
 * Lightweight execution history bean
 *
 *
 */
public class TaskExecutionHistoryLightBean implements Serializable
{

    private static final long serialVersionUID = -9032998284909335399L;


	
    protected Integer id;

    protected String basicStatus;

    protected String detailedStatus;

    protected String taskLabel;

    protected Date taskStartDate;

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Unboxes the Integer field, so an id must be set before this is called, or toString is
	 * called, otherwise a NullPointerException is thrown.
	 */
	public int getId() {
		return id;
	}

	public String getDetailedStatus() {
		return detailedStatus;
	}

	public String getTaskLabel() {
		return taskLabel;
	}

	public Date getTaskStartDate() {
		return taskStartDate;
	}

	/**
	 * This int overload boxes into the same field; a literal null argument resolves to the Integer
	 * overload above.
	 */
	public void setId(int value) {
		this.id = value;
	}

	public void setDetailedStatus(String value) {
		this.detailedStatus = value;
	}

	public void setTaskLabel(String value) {
		this.taskLabel = value;
	}

	public void setTaskStartDate(Date value) {
		this.taskStartDate = value;
	}

    public String getBasicStatus() {
        return basicStatus;
    }

    public void setBasicStatus(String basicStatus) {
        this.basicStatus = basicStatus;
    }

	/**
	 * Produces text such as [Nightly, Id=5, Status=ABC, Date=...], where the date is printed with
	 * Date.toString().
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(getTaskLabel());
		sb.append(", Id="+getId() );
		sb.append(", Status="+getDetailedStatus() );
		sb.append(", Date="+getTaskStartDate() );
		sb.append("]");
		return sb.toString();
	}
}
