/*
 * Holds the filter criteria and the paging position for the task execution history list. The
 * criteria are a date range, a text filter, a Quartz job id and a FiltersContainer. The paging
 * state is the id and date of the first and last record of the current page plus three navigation
 * flags, and isRefreshPage reports the case where none of the flags is set. equalsCustom looks
 * only at the FiltersContainer, so beans that differ in dates, text or paging state still count as
 * equal. hasChanged is a plain flag that only setHasChanged alters.
 */
package org.talend.gwtadministrator.client.dashboard.model.taskexecution;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.talend.gwttoolkit.client.model.filter.FiltersContainer;

/**
 *
 * Filter and paging state for the execution history
 *
 */
public class TaskExecutionHistoryFilterBean implements Serializable
{


    private static final long serialVersionUID = -9032998284909335399L;


    protected Set<String> usedFields;
	
    protected Integer id;
    
    protected String filterName;

    protected Date triggeringStartDate;

    protected Date triggeringEndDate;

    protected Date goToDate;

    protected String taskTextFilter;

    protected Integer taskIdQuartzJob;

    private FiltersContainer filtersContainer;

    /**
     * Together with lastRecordDate, firstRecordId and firstRecordDate, this records the edges of
     * the page currently shown and is set only through its setter.
     */
    private Integer lastRecordId;

    private Date lastRecordDate;
    
    private Integer firstRecordId;

    private Date firstRecordDate;

    /**
     * The three navigation flags are independent booleans; nothing here stops more than one from
     * being true at the same time.
     */
    private boolean goToFirstPage;

    private boolean goToNextPage;

    private boolean goToPreviousPage;

    private boolean hasChanged;

    /**
     * @return the taskTextFilter
     */
    public String getTaskTextFilter() {
        return taskTextFilter;
    }

    /**
     * @param taskTextFilter the taskTextFilter to set
     */
    public void setTaskTextFilter(String taskTextFilter) {
        this.taskTextFilter = taskTextFilter;
    }

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
     * @return the label
     */
    public String getFilterName() {
        return filterName;
    }

    /**
     * @param label the label to set
     */
    public void setFilterName(String label) {
        this.filterName = label;
    }

    /**
     * @return the triggeringStartDate
     */
    public Date getTriggeringStartDate() {
        return triggeringStartDate;
    }

    /**
     * @param triggeringStartDate the triggeringStartDate to set
     */
    public void setTriggeringStartDate(Date triggeringStartDate) {
        this.triggeringStartDate = triggeringStartDate;
    }

    /**
     * @return the triggeringEndDate
     */
    public Date getTriggeringEndDate() {
        return triggeringEndDate;
    }

    /**
     * @param triggeringEndDate the triggeringEndDate to set
     */
    public void setTriggeringEndDate(Date triggeringEndDate) {
        this.triggeringEndDate = triggeringEndDate;
    }

    /**
     * @return the taskIdQuartzJob
     */
    public Integer getTaskIdQuartzJob() {
        return taskIdQuartzJob;
    }

    /**
     * @param taskIdQuartzJob the taskIdQuartzJob to set
     */
    public void setTaskIdQuartzJob(Integer taskIdQuartzJob) {
        this.taskIdQuartzJob = taskIdQuartzJob;
    }

    public void setFiltersContainer(FiltersContainer container) {
        this.filtersContainer = container;
    }

    public FiltersContainer getFiltersContainer() {
        return this.filtersContainer;
    }

    public Date getGoToDate() {
        return goToDate;
    }

    public void setGoToDate(Date goToDate) {
        this.goToDate = goToDate;
    }

    public void setLastRecordDate(Date lastRecordDate) {
        this.lastRecordDate = lastRecordDate;
    }

    public void setFirstRecordDate(Date firstRecordDate) {
        this.firstRecordDate = firstRecordDate;
    }

    public Date getLastRecordDate() {
        return this.lastRecordDate;
    }

    public Date getFirstRecordDate() {
        return this.firstRecordDate;
    }

    public void setGoToFirstPage(boolean goToFirstPage) {
        this.goToFirstPage = goToFirstPage;
    }

    /**
     * True only when all three navigation flags are false; with goToNextPage set it is false, and
     * with none set it is true.
     */
    public boolean isRefreshPage() {
        return (!this.goToFirstPage) && (!this.goToPreviousPage) && (!this.goToNextPage);
    }

    public void setGoToNextPage(boolean goToNextPage) {
        this.goToNextPage = goToNextPage;
    }

    public boolean isGoToNextPage() {
        return goToNextPage;
    }

    public boolean isGoToPreviousPage() {
        return goToPreviousPage;
    }

    public boolean isGoToFirstPage() {
        return goToFirstPage;
    }

    public void setGoToPreviousPage(boolean goToPreviousPage) {
        this.goToPreviousPage = goToPreviousPage;
    }

    public Integer getLastRecordId() {
        return lastRecordId;
    }

    public void setLastRecordId(Integer lastRecordId) {
        this.lastRecordId = lastRecordId;
    }

    public Integer getFirstRecordId() {
        return firstRecordId;
    }

    public void setFirstRecordId(Integer firstRecordId) {
        this.firstRecordId = firstRecordId;
    }

	 /**
	 * Compares only the filters container of both beans
	 */
	@SuppressWarnings("unchecked")
	public boolean equalsCustom(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The comparison uses exact classes, so an instance of a subclass never matches.
		if (getClass() != obj.getClass())
			return false;
		TaskExecutionHistoryFilterBean other = (TaskExecutionHistoryFilterBean) obj;
		// Two null containers count as equal, and a null container never equals a non-null one.
		// Otherwise the comparison is delegated to FiltersContainer.equalsCustom, which may
		// receive a null argument.
		if (filtersContainer == null) {
			if (other.filtersContainer != null)
				return false;
		} else if (!filtersContainer.equalsCustom(other.filtersContainer))
			return false;
		return true;
	}

	/**
	 * @return the hasChanged
	 */
	public boolean hasChanged() {
		// Only setHasChanged changes this value; equalsCustom and the setters leave it untouched.
		return hasChanged;
	}

	/**
	 * @param hasChanged the hasChanged to set
	 */
	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}



}
