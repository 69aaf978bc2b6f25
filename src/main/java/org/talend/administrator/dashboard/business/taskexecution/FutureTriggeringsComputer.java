/*
 * Projects the upcoming fire times of Quartz triggers attached to execution tasks onto dashboard
 * rows, either as TaskExecutionHistoryBean entries for a page or as a plain count. Both the list
 * and count entry points delegate to computeNextTriggerings. That method turns the paging state of
 * a TaskExecutionFilter into a date window, walks the triggers of each listed task through the
 * scheduler, and hands each trigger to computeFireTimesBetween. The instance fields
 * nextExecutionFiresTemp, count and hasNext carry results between the computation and the callers,
 * so an instance holds state from one call to the next; hasNext reflects only the most recent
 * computation.
 */
package org.talend.administrator.dashboard.business.taskexecution;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.talend.administrator.scheduler.TalendJobStoreTX;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.commons.utils.time.TimeMeasure;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.model.tac.conductor.CronUITalendTrigger;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.SimpleTalendTrigger;
import org.talend.model.tac.conductor.TalendTrigger;

public class FutureTriggeringsComputer {

    /**
     * One day in milliseconds (86,400,000), used to step a window back one day when paging
     * backwards.
     */
    private static final int ONE_DAY_TIME = 24 * 60 * 60 * 1000;

    private static Logger log = Logger.getLogger(FutureTriggeringsComputer.class);

    /**
     * Optional ordering for the built rows; the no-argument constructor leaves it null, and then
     * rows are never sorted.
     */
    private Comparator<TaskExecutionHistoryBean> comparator;

    /**
     * Rows built in list mode; it stays null until the first list call, and from then on getCount
     * reports its size instead of count.
     */
    private List<TaskExecutionHistoryBean> nextExecutionFiresTemp;

    /**
     * Tally for count mode; it starts at zero, the shown code never resets it, and each count call
     * adds to it.
     */
    private int count;

    /**
     * Set near the end of each pass of computeNextTriggerings and read back through hasNext().
     */
    private boolean hasNext;

    /**
     * @param comparator comparator used to sort nextExecutionFiresTemp
     */
    public FutureTriggeringsComputer(Comparator<TaskExecutionHistoryBean> comparator) {
        this.comparator = comparator;
    }

    public FutureTriggeringsComputer() {
    }

    /**
     * Integer.MAX_VALUE stands for an unlimited number of free rows in the hasNext check.
     */
    public List<TaskExecutionHistoryBean> listAllFutureTriggerings(TaskExecutionFilter taskExecutionFilter,
            int previousExecutionsSize) {
        return listAllFutureTriggerings(taskExecutionFilter, previousExecutionsSize, Integer.MAX_VALUE);
    }

    public List<TaskExecutionHistoryBean> listAllFutureTriggerings(TaskExecutionFilter taskExecutionFilter,
            int previousExecutionsSize, int remainingFreeRows) {
        // A fresh list per call, so rows from an earlier list call never leak into this one; after
        // a previous-page computation the returned list can be a subList view.
        nextExecutionFiresTemp = new ArrayList<TaskExecutionHistoryBean>();
        computeNextTriggerings(taskExecutionFilter, true, previousExecutionsSize, remainingFreeRows);
        if (comparator != null) {
            Collections.sort(nextExecutionFiresTemp, comparator);
        }
        return nextExecutionFiresTemp;
    }

    /**
     * Count mode: no beans are built and only count grows, so the result includes whatever earlier
     * calls on this instance added.
     */
    public int countAllFutureTriggerings(TaskExecutionFilter taskExecutionFilter, int countPreviousExecutions) {
        computeNextTriggerings(taskExecutionFilter, false, countPreviousExecutions, Integer.MAX_VALUE);
        return count;
    }

    public int countAllFutureTriggerings(TaskExecutionFilter taskExecutionFilter, int countPreviousExecutions, int remainingFreeRows) {
        computeNextTriggerings(taskExecutionFilter, false, countPreviousExecutions, remainingFreeRows);
        return count;
    }

    /**
     * Chooses a window from the filter, then for each matching task and each non-paused simple or
     * cron UI trigger adds the fire times inside the window, and finally trims the rows and sets
     * hasNext according to the paging direction.
     */
    private void computeNextTriggerings(TaskExecutionFilter taskExecutionFilter, boolean getAllData,
            int previousExecutionsSize, int remainingFreeRows) {
        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
        Integer limitItems = taskExecutionFilter.getLimitItems();
        Date currentDate = new Date();
        Date triggeringStartDate = taskExecutionFilter.getTriggeringStartDate();
        Date triggeringEndDate = taskExecutionFilter.getTriggeringEndDate();
        Integer taskIdQuartzJobFilter = taskExecutionFilter.getTaskIdQuartzJob();
        boolean searchFromLastRunDate = false;
        // With earlier executions on screen and no explicit dates, each task's window starts at
        // its own last run date, or at now if it has never run.
        if (previousExecutionsSize > 0 && triggeringStartDate == null && triggeringEndDate == null) {
            searchFromLastRunDate = true;
        }
        boolean useMaxLimit = false;
        // Builds an open end date: if the current year is Y, this is 1 January of Y+100 at the
        // current time of day, because set(year, month, day) leaves the time fields unchanged.
        Calendar calendar = GregorianCalendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.set(year + 100, 0, 1);
        Date datePlus100 = calendar.getTime();
        int idExpectedTriggering = 0;
        Date goToDate = taskExecutionFilter.getGoToDate();
        boolean onlyNextTriggerings = false;
        // Paging picks the window start: next page resumes at the last shown record, first page
        // starts now, and previous page looks at the day before the first shown record. If that
        // day begins before now, it falls back to last-run-date search with no count cap. Without
        // a paging flag, a known first record date restarts from it, and goToDate overrides all of
        // these.
        if (!searchFromLastRunDate) {
            if (taskExecutionFilter.getLastRecordDate() != null) {
                if (taskExecutionFilter.isGoToNextPage()) {
                    triggeringStartDate = taskExecutionFilter.getLastRecordDate();
                }
                else if (taskExecutionFilter.isGoToPreviousPage()) {
                    if (taskExecutionFilter.getGoToDate() == null) {
                        Date firstRecordDate = taskExecutionFilter.getFirstRecordDate();
                        triggeringStartDate = new Date(firstRecordDate.getTime() - ONE_DAY_TIME);
                        triggeringEndDate = firstRecordDate;
                        if (triggeringStartDate.before(currentDate)) {
                            searchFromLastRunDate = true;
                            useMaxLimit = true;
                        }
                    }
                }
                else if (taskExecutionFilter.isGoToFirstPage()) {
                    triggeringStartDate = currentDate;
                }
            }
            if (!taskExecutionFilter.isGoToNextPage() && !taskExecutionFilter.isGoToPreviousPage()
                    && !taskExecutionFilter.isGoToFirstPage() && taskExecutionFilter.getFirstRecordDate() != null) {
                triggeringStartDate = taskExecutionFilter.getFirstRecordDate();
            }
            if (goToDate != null) {
                triggeringStartDate = goToDate;
            }
        }
        // A cap per trigger applies only when a page size exists and the window is not bounded on
        // both sides: for example, a page size of 20 with only a start date gives 30 fire times
        // per trigger. A fully bounded window or no page size leaves the count uncapped.
        Integer futureTriggeringsLimit = null;
        if (!useMaxLimit && limitItems != null) {
            if ((!onlyNextTriggerings
                    && ((triggeringStartDate != null) ^ (triggeringEndDate != null))
                    || (triggeringStartDate == null && triggeringEndDate == null))) {
                futureTriggeringsLimit = limitItems.intValue() + 10;
            }
            else {
                futureTriggeringsLimit = Integer.MAX_VALUE;
            }
        }
        else {
            futureTriggeringsLimit = Integer.MAX_VALUE;
        }
        boolean firstSearchDoLoop = true;
        // The task list is fetched once and reused by every pass of the loop below.
        List<ExecutionTask> listExecutionTasks = ExecutionTaskHelper.getInstance().listExecutionTasks(true);
        int listExecutionTasksListSize = listExecutionTasks.size();
        Date previousTriggeringStartDate = null;
        Date previousTriggeringEndDate = null;
        // The loop can repeat only when no paging flag is set and a page size exists with no more
        // rows than that size; every pass still ends at the return check further down.
        do {
            // Tasks are scanned only when the window is usable: no bounds at all, a start only, or
            // an end strictly after the start; a missing end becomes the 100-year date.
            if (triggeringStartDate == null && triggeringEndDate == null
                    || (triggeringStartDate != null && triggeringEndDate == null)
                    || (triggeringStartDate != null && triggeringEndDate != null && triggeringEndDate.after(triggeringStartDate))) {
                if (triggeringEndDate == null) {
                    triggeringEndDate = datePlus100;
                }

                // The label lets an empty window skip the remaining triggers of a task and go on
                // to the next task.
                tasksLoop: for (int i = 0; i < listExecutionTasksListSize; i++) {
                    ExecutionTask executionTask = (ExecutionTask) listExecutionTasks.get(i);
                    TimeMeasure.begin("Generate triggerings for task " + executionTask.getId());
                    int idQuartzJob = executionTask.getIdQuartzJob();
                    if (taskIdQuartzJobFilter == null || (taskIdQuartzJobFilter != null && taskIdQuartzJobFilter.equals(idQuartzJob))) {
                        ExecutionTaskWrapper taskWrapper = new ExecutionTaskWrapper(executionTask);
                        // The start is shared across tasks, so in last-run mode it is reset for
                        // each task; otherwise a start chosen earlier carries over to every task.
                        if (searchFromLastRunDate) {
                            if (taskWrapper.getLastRunDate() != null) {
                                triggeringStartDate = taskWrapper.getLastRunDate();
                            }
                            else {
                                triggeringStartDate = currentDate;
                            }
                            if (triggeringEndDate == null) {
                                triggeringEndDate = datePlus100;
                            }
                        }

                        if (triggeringStartDate == null) {
                            triggeringStartDate = currentDate;
                        }
                        String taskName = taskWrapper.getLabel();
                        String projectName = taskWrapper.getProjectName();

                        EList triggers = executionTask.getTriggers();
                        int triggersListSize = triggers.size();

                        for (int j = 0; j < triggersListSize; j++) {

                            TalendTrigger talendTrigger = (TalendTrigger) triggers.get(j);

                            if (talendTrigger instanceof SimpleTalendTrigger || talendTrigger instanceof CronUITalendTrigger) {

                                int idQuartzTrigger = talendTrigger.getIdQuartzTrigger();
                                String quartzTriggerName = String.valueOf(idQuartzTrigger);
                                // If the state lookup throws, the value stays -1, which is not
                                // STATE_PAUSED, so the trigger is still projected.
                                int triggerState = -1;
                                try {
                                    triggerState = scheduler.getTriggerState(quartzTriggerName, "JOB_CONDUCTOR");
                                }
                                catch (SchedulerException e) {
                                    log.error(e.getMessage(), e);
                                }
                                if (triggerState != Trigger.STATE_PAUSED) {
                                    try {
                                        Trigger quartzTrigger = scheduler.getTrigger(quartzTriggerName, "JOB_CONDUCTOR");
                                        if (quartzTrigger != null) {

                                            // With an open end and no cap, computeFireTimesBetween
                                            // would list every fire time up to the 100-year date.
                                            // The exception is caught by the Throwable handler
                                            // below and logged, so only this trigger is skipped.
                                            if (datePlus100.equals(triggeringEndDate) && futureTriggeringsLimit == Integer.MAX_VALUE) {
                                                throw new IllegalStateException(
                                                        "Can't have max end date and max futureTriggeringsLimit");
                                            }

                                            // an empty range skips the rest of this task
                                            if (triggeringStartDate != null && triggeringEndDate != null
                                                    && triggeringStartDate.after(triggeringEndDate)) {
                                                continue tasksLoop;
                                            }

                                            // A null Quartz calendar means no excluded days are
                                            // applied when stepping through fire times.
                                            List<Date> nextFireTimes = computeFireTimesBetween(quartzTrigger, null,
                                                    triggeringStartDate, triggeringEndDate, futureTriggeringsLimit);
                                            // Count mode only, first pass only, when jumping to a
                                            // date: the whole minutes from now to the window start
                                            // are added per trigger. For example, a start 90.5
                                            // minutes ahead adds 90.
                                            if (!getAllData && firstSearchDoLoop && goToDate != null) {
                                                if (triggeringStartDate.after(currentDate)) {
                                                    int nMinutes = (int) ((triggeringStartDate.getTime() - currentDate.getTime()) / (60 * 1000));
                                                    count += nMinutes;
                                                }
                                            }
                                            int nextFireTimesListSize = nextFireTimes.size();
                                            for (int k = 0; k < nextFireTimesListSize; k++) {

                                                Date fireDate = nextFireTimes.get(k);
                                                // A fire time counts as misfired once now is later
                                                // than that time plus the store's misfire threshold
                                                // in milliseconds. For example, a fire time 2
                                                // minutes ago with a 60,000 ms threshold is
                                                // misfired.
                                                boolean misfired = currentDate.getTime() > (fireDate.getTime() + TalendJobStoreTX.getMisfireThresholdValue());
                                                if (getAllData) {

                                                    TaskExecutionHistoryBean execBean = new TaskExecutionHistoryBean();

                                                    execBean.setApplyContextToChildren(executionTask.isApplyContextToChildren());
                                                    execBean.setContextName(executionTask.getContext());

                                                    execBean.setTalendJobName(taskWrapper.getJobName());
                                                    execBean.setTalendJobVersion(executionTask.getJobVersion());
                                                    execBean.setTriggerType(talendTrigger.getTriggerType());
                                                    execBean.setTriggerName(talendTrigger.getLabel());

                                                    if (executionTask.getExecutionServer() != null) {
                                                        execBean.setExecutionServerName(executionTask.getExecutionServer().getLabel());
                                                    }
                                                    if (executionTask.getVirtualServer() != null) {
                                                        execBean.setVirtualServerName(executionTask.getVirtualServer().getLabel());
                                                    }

                                                    execBean.setTaskLabel("Task: " + taskName);
                                                    execBean.setProjectName(projectName);
                                                    if (misfired) {
                                                        execBean.setDetailedStatus(TaskExecutionDetailedStatus.MISFIRED.name());
                                                    }
                                                    else {
                                                        execBean.setDetailedStatus(TaskExecutionDetailedStatus.WAITING_FOR_TRIGGERING.name());
                                                    }
                                                    execBean.setExpectedTriggeringDate(fireDate);

                                                    execBean.setIdQuartzJob(idQuartzJob);
                                                    // The id is derived from the bean's own hash value;
                                                    // removeUselessEntries matches the first and last
                                                    // record ids of a page against it to find the paging
                                                    // anchor.
                                                    execBean.setId(execBean.computeHashValue());

                                                    nextExecutionFiresTemp.add(execBean);
                                                }
                                                else {
                                                    count++;
                                                }
                                                if (!onlyNextTriggerings && (k + 1) > futureTriggeringsLimit) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    catch (Throwable e) {
                                        log.error(e.getMessage(), e);
                                    }
                                }
                            }
                        }
                        TimeMeasure.end("Generate triggerings for task " + executionTask.getId());
                    }
                }
            }
            firstSearchDoLoop = false;
            // Previous page always reports a next page. Otherwise a next page exists when the rows
            // exceed the free rows by more than one: for example, 32 rows against 30 free rows
            // gives true, and 31 rows gives false.
            if (taskExecutionFilter.isGoToPreviousPage()) {
                hasNext = true;
            }
            else {
                if (limitItems != null && getCount() - remainingFreeRows > 1) {
                    hasNext = true;
                }
                else {
                    hasNext = false;
                }
            }
            if (goToDate == null) {

                // Previous page in list mode cuts the rows at the first shown record, sorts them,
                // and keeps only the last page-size rows, which are the ones just before that
                // record.
                if (taskExecutionFilter.isGoToPreviousPage()) {
                    if (getAllData) {

                        if (taskExecutionFilter.getFirstRecordId() != null) {

                            Integer firstRecordId = taskExecutionFilter.getFirstRecordId();
                            Date firstRecordDate = taskExecutionFilter.getFirstRecordDate();
                            removeUselessEntries(firstRecordId, firstRecordDate, nextExecutionFiresTemp, false);
                        }

                        if (comparator != null) {
                            Collections.sort(nextExecutionFiresTemp, comparator);
                        }
                        int sizeAfterSort = nextExecutionFiresTemp.size();
                        // For example, 25 rows with a page size of 20 keeps indexes 5 through 24,
                        // while 12 rows keeps all of them because fromIndex is clamped to 0.
                        int fromIndex = sizeAfterSort - limitItems.intValue();
                        if (fromIndex < 0) {
                            fromIndex = 0;
                        }
                        int toIndex = sizeAfterSort - 1;
                        nextExecutionFiresTemp = nextExecutionFiresTemp.subList(fromIndex, toIndex + 1);

                        Date firstRecordDate = taskExecutionFilter.getFirstRecordDate();
                        if (sizeAfterSort > 0 && firstRecordDate != null) {
                            // Moves the start back one day so a following pass would look further
                            // into the past; it falls back to the current start when there are no
                            // rows or no first record date.
                            triggeringStartDate = new Date(firstRecordDate.getTime() - ONE_DAY_TIME);
                        }
                        else {
                            triggeringStartDate = new Date(triggeringStartDate.getTime() - ONE_DAY_TIME);
                        }
                    }
                }
                else if (taskExecutionFilter.isGoToNextPage()) {
                    if (getAllData) {
                        Integer lastRecordId = taskExecutionFilter.getLastRecordId();
                        Date lastRecordDate = taskExecutionFilter.getLastRecordDate();
                        if (comparator != null) {
                            Collections.sort(nextExecutionFiresTemp, comparator);
                        }
                        removeUselessEntries(lastRecordId, lastRecordDate, nextExecutionFiresTemp, true);
                    }
                }
            }
            // The first pass always returns here, because previousTriggeringStartDate is still
            // null; later passes would also stop when the window matches the previous one.
            if (previousTriggeringStartDate == null || triggeringEndDate == null
                    || (previousTriggeringStartDate != null && triggeringStartDate != null
                            && previousTriggeringStartDate.equals(triggeringStartDate)
                            && previousTriggeringEndDate != null && triggeringEndDate != null && previousTriggeringEndDate
                                .equals(triggeringEndDate))) {
                return;
            }
            previousTriggeringStartDate = triggeringStartDate;
            previousTriggeringEndDate = triggeringEndDate;
        } while (!taskExecutionFilter.isGoToNextPage() && !taskExecutionFilter.isGoToPreviousPage() && limitItems != null
                && getCount() <= limitItems.intValue());
    }

    /**
     * @return true if a next page exists
     */
    public boolean hasNext() {
        return hasNext;
    }

    /**
     * Trims the list around an anchor record found by id and does nothing when either anchor value
     * is null or the id is absent. With the anchor at index 2 of 5 rows, false removes indexes 2
     * to 4 and true removes indexes 0 to 2.
     */
    private void removeUselessEntries(Integer recordId, Date recordDate, List<TaskExecutionHistoryBean> nextExecutionFires,
            boolean removeFirstEntries) {
        if (recordId == null || recordDate == null) {
            return;
        }
        int foundIndex = -1;
        int nextExecutionFiresTempListSize = nextExecutionFires.size();
        for (int i = 0; i < nextExecutionFiresTempListSize; i++) {
            TaskExecutionHistoryBean item = (TaskExecutionHistoryBean) nextExecutionFires.get(i);
            if (recordId.equals(item.getId())) {
                foundIndex = i;
                break;
            }
        }
        if (foundIndex != -1) {
            int counter = 0;
            // counter is one ahead of the current index, so counter > foundIndex is true from the
            // anchor itself onward.
            for (Iterator iterator = nextExecutionFires.iterator(); iterator.hasNext();) {
                counter++;
                iterator.next();
                if (!removeFirstEntries) {
                    if (counter > foundIndex) {
                        iterator.remove();
                    }
                }
                else {
                    iterator.remove();
                    if (counter > foundIndex) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Computes up to the given number of fire times of the given <code>Trigger</code> between <code>from</code> and
     * <code>to</code>.
     * <p>
     * The number of fire times is bounded by the other boundaries of the trigger as well, so the actual number of
     * returns times will only be equal to the count if the count is the most constraining factor of all trigger
     * properties.
     * </p>
     * 
     * @param cal the BaseCalendar to use for holidays, etc.
     * @param numTimes the number of future firings to compute (this number of dates in a list)
     * @return unmodifiable list of fire dates
     */
    protected List computeFireTimesBetween(Trigger trigg, org.quartz.Calendar cal, Date from, Date to, int numTimes) {
        LinkedList lst = new LinkedList();

        // Works on a clone because triggered() advances the trigger's next fire time; stepping the
        // clone leaves the scheduler's trigger untouched.
        Trigger t = (Trigger) trigg.clone();

        // A trigger that has never computed a fire time gets the window as its start and end
        // before its first fire time is computed; otherwise its existing schedule is stepped
        // forward from its current next fire time.
        if (t.getNextFireTime() == null) {
            t.setStartTime(from);
            t.setEndTime(to);
            t.computeFirstFireTime(cal);
        }

        int count = 0;
        while (count < numTimes) {
            Date d = t.getNextFireTime();
            if (d == null) {
                break;
            }
            // Fire times before the window are stepped over without counting toward numTimes, so
            // the cap counts only the dates returned.
            if (d.before(from)) {
                t.triggered(cal);
                continue;
            }
            if (d.after(to)) {
                break;
            }
            lst.add(d);
            count++;
            t.triggered(cal);
        }

        return Collections.unmodifiableList(lst);
    }

    /**
     * In list mode the number of built rows, and in count mode the running tally.
     */
    private int getCount() {
        return (nextExecutionFiresTemp != null) ? nextExecutionFiresTemp.size() : count;
    }

}
