/*
 * Wraps a dashboard filter bean and adds a start index, a page size, a flag for outer running
 * executions, an optional user and a countUntilGoToDate flag. Most accessors read from or write to
 * the wrapped bean, so its date window, go-to date, paging flags and first and last record anchors
 * come straight from that bean. The first constructor leaves the user null, and countUntilGoToDate
 * defaults to false until its setter is called.
 */
package org.talend.administrator.dashboard.business.taskexecution;

import java.util.Date;

import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryFilterBean;
import org.talend.gwttoolkit.client.model.filter.FiltersContainer;
import org.talend.model.tac.admin.User;

/**
 * This class wraps a {@link TaskExecutionHistoryFilterBean} and adds paging and user information.
 */
public class TaskExecutionFilter {

    /**
     * The caller's bean is held directly, so the setters below that delegate change that same
     * bean; every delegating accessor needs it to be non-null.
     */
    private TaskExecutionHistoryFilterBean filterBean;

    private Integer startItem;

    /**
     * A null page size means no paging: FutureTriggeringsComputer then applies no cap per trigger
     * and reports a next page only when paging backwards.
     */
    private Integer limitItems;

    private boolean getOuterRunningExecutions;

    private User user;

    private boolean countUntilGoToDate;

    /**
     * Leaves the user null; use the other constructor or setUser when a user is needed.
     */
    public TaskExecutionFilter(TaskExecutionHistoryFilterBean filterBean, Integer startItem, Integer limitItems,
            boolean getOuterRunningExecutions) {
        this.filterBean = filterBean;
        this.startItem = startItem;
        this.limitItems = limitItems;
        this.getOuterRunningExecutions = getOuterRunningExecutions;
    }

    public TaskExecutionFilter(TaskExecutionHistoryFilterBean filterBean, Integer startItem, Integer limitItems,
            boolean getOuterRunningExecutions, User user) {
        this.filterBean = filterBean;
        this.startItem = startItem;
        this.limitItems = limitItems;
        this.getOuterRunningExecutions = getOuterRunningExecutions;
        this.user = user;
    }

    public Integer getStartItem() {
        return startItem;
    }

    public void setStartItem(Integer startItem) {
        this.startItem = startItem;
    }

    public Integer getLimitItems() {
        return limitItems;
    }

    public Integer getId() {
        return filterBean.getId();
    }

    public String getLabel() {
        return filterBean.getFilterName();
    }

    public Integer getTaskIdQuartzJob() {
        return filterBean.getTaskIdQuartzJob();
    }

    public String getTaskTextFilter() {
        return filterBean.getTaskTextFilter();
    }

    public Date getTriggeringEndDate() {
        return filterBean.getTriggeringEndDate();
    }

    /**
     * Writes into the wrapped bean, so the next getTriggeringEndDate call, here or on the bean,
     * sees the new value.
     */
    public void setTriggeringEndDate(Date date) {
        filterBean.setTriggeringEndDate(date);
    }

    public Date getTriggeringStartDate() {
        return filterBean.getTriggeringStartDate();
    }

    public FiltersContainer getFiltersContainer() {
        return filterBean.getFiltersContainer();
    }

    public boolean isGetOuterRunningExecutions() {
        return getOuterRunningExecutions;
    }

    /**
     * When set, FutureTriggeringsComputer starts its window at this date, overriding any paging
     * flag.
     */
    public Date getGoToDate() {
        return filterBean.getGoToDate();
    }

    /**
     * Date of the first record on the current page; going to a previous page searches the day
     * before it.
     */
    public Date getFirstRecordDate() {
        return filterBean.getFirstRecordDate();
    }

    public Date getLastRecordDate() {
        return filterBean.getLastRecordDate();
    }

    public boolean isGoToNextPage() {
        return filterBean.isGoToNextPage();
    }

    public boolean isGoToPreviousPage() {
        return filterBean.isGoToPreviousPage();
    }

    public boolean isGoToFirstPage() {
        return filterBean.isGoToFirstPage();
    }

    public boolean isRefreshPage() {
        return filterBean.isRefreshPage();
    }

    /**
     * Id of the first record on the current page, matched against bean ids when trimming rows on a
     * previous page.
     */
    public Integer getFirstRecordId() {
        return filterBean.getFirstRecordId();
    }

    /**
     * Id of the last record on the current page, matched against bean ids when trimming rows on a
     * next page.
     */
    public Integer getLastRecordId() {
        return filterBean.getLastRecordId();
    }

    /**
     * Stored in the wrapped bean, not in this wrapper.
     */
    public void setFirstRecordId(Integer firstRecordId) {
        filterBean.setFirstRecordId(firstRecordId);
    }

    public void setLastRecordId(Integer lastRecordId) {
        filterBean.setLastRecordId(lastRecordId);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isCountUntilGoToDate() {
        return countUntilGoToDate;
    }

    public void setCountUntilGoToDate(boolean countUntilGoToDate) {
        this.countUntilGoToDate = countUntilGoToDate;
    }

}
