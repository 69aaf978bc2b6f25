/*
 * Serves the task execution history grid by turning stored execution records into view beans and
 * building pages that mix past executions from the database with future triggerings computed from
 * schedules. The paged getExecutions counts and lists past rows through
 * TaskExecutionHistoryHelper. It fills the rows left free with FutureTriggeringsComputer results
 * narrowed by the filter's generic filters, flags rows that have realtime statistics, sorts the
 * merged list with one comparator and reports an offset and total length that include future rows.
 * Companion methods count both kinds of rows, list everything unpaged with estimated durations and
 * work out the start item for a date. One lazily created instance is shared and holds the realtime
 * task loader.
 */
package org.talend.gwtadministrator.server.dashboard.view;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.util.date.Duration;
import org.talend.administrator.dashboard.business.taskexecution.AvgTaskDurationContainer;
import org.talend.administrator.dashboard.business.taskexecution.FutureTriggeringsComputer;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionFilter;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionFilterHelper;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryBeanComparator;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryWrapper;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.task.ModifiedTasksManager;
import org.talend.administrator.scheduler.exception.ExecutionTaskException;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.administrator.statistics.business.RealtimeTaskLoader;
import org.talend.administrator.statistics.model.RealtimeJobDataModel;
import org.talend.administrator.statistics.model.RuntimeJobData;
import org.talend.administrator.taskresuming.business.executionlog.ResumingLogReader;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.commons.utils.time.TimeMeasure;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBeanDesc;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryFilterBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.model.filter.GenericFilter;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TaskExecutionHistory;

/**
 * Read-only adapter: view beans are produced from history records but never mapped back.
 */
public class TaskExecutionHistoryViewAdapter extends AbstractViewAdapter<TaskExecutionHistory, TaskExecutionHistoryBean> {

    private static Logger log = Logger.getLogger(TaskExecutionHistoryViewAdapter.class);

    /**
     * Used when the paging config gives no direction or NONE, and always by the unpaged list and
     * count methods.
     */
    private static final String DEFAULT_SORT_ORDER = "ASC"; //$NON-NLS-1$

    /**
     * Rows are ordered by expected triggering date when the paging config names no sort field.
     */
    private static final String DEFAULT_SORT_COLUMN = TaskExecutionHistoryBeanDesc.expectedTriggeringDate.getName();

    /**
     * Number of extra pages added beyond the future triggerings when the go-to date lies in the
     * future.
     */
    private static final int N_PAGE = 1;

    /**
     * Single formatter shared by every hib2Gwt call for the duration strings.
     */
    private static Duration durationFormat = new Duration();

    private static TaskExecutionHistoryViewAdapter instance;

    /**
     * Created on the first call; later calls return the same adapter, so the realtime loader is
     * looked up once.
     */
    public static TaskExecutionHistoryViewAdapter getInstance() {
        if (instance == null) {
            instance = new TaskExecutionHistoryViewAdapter();
        }
        return instance;
    }

    /**
     * Consulted for each past row to decide whether execution statistics can be shown for it.
     */
    private RealtimeTaskLoader realtimeTaskLoader;

    private TaskExecutionHistoryViewAdapter() {
        realtimeTaskLoader = RealtimeTaskLoader.getInstance();
    }

    /**
     * History is only read through this adapter, so any attempt to map a view bean back throws.
     */
    @Override
    public TaskExecutionHistory gwt2Hib(TaskExecutionHistoryBean viewBean, ITransactionHolder transaction) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TaskExecutionHistoryBean hib2Gwt(TaskExecutionHistory hibBean) {
        TaskExecutionHistoryBean viewBean = new TaskExecutionHistoryBean();
        TaskExecutionHistoryWrapper wrapperHibBean = new TaskExecutionHistoryWrapper(hibBean);

        viewBean.setId(wrapperHibBean.getId());
        viewBean.setDetailedStatus(wrapperHibBean.getDetailedStatus());
        viewBean.setTaskLabel(wrapperHibBean.getTaskLabel());
        viewBean.setProjectName(wrapperHibBean.getProjectName());
        viewBean.setTalendJobName(wrapperHibBean.getTalendJobName());
        viewBean.setTalendJobId(wrapperHibBean.getTalendJobId());
        viewBean.setTalendJobVersion(wrapperHibBean.getTalendJobVersion());
        viewBean.setContextName(wrapperHibBean.getContextName());
        viewBean.setContextValues(wrapperHibBean.getJobPrmsString());
        viewBean.setVirtualServerName(wrapperHibBean.getVirtualServerName());
        viewBean.setExecutionServerName(wrapperHibBean.getExecutionServerName());
        viewBean.setApplyContextToChildren(wrapperHibBean.isApplyContextToChildren());
        viewBean.setTriggeredBy(wrapperHibBean.getTriggeredBy());
        viewBean.setTriggerType(wrapperHibBean.getTriggerType());
        viewBean.setTaskErrorStackTrace(wrapperHibBean.getTaskErrorStackTrace());
        viewBean.setIdQuartzJob(wrapperHibBean.getIdQuartzJob());
        viewBean.setIdQuartzTrigger(wrapperHibBean.getIdQuartzTrigger());
        viewBean.setLastJobGenerationDate(wrapperHibBean.getLastJobGenerationDate());
        viewBean.setJobArchiveFilename(wrapperHibBean.getJobArchiveFilename());
        viewBean.setFileTriggerFileMask(wrapperHibBean.getFileTriggerFileMask());
        viewBean.setFileTriggerFolderPath(wrapperHibBean.getFileTriggerFolderPath());
        viewBean.setFileTriggerTriggeredFilePath(wrapperHibBean.getFileTriggerTriggeredFilePath());
        viewBean.setExpectedTriggeringDate(wrapperHibBean.getExpectedTriggeringDate());
        viewBean.setTaskStartDate(wrapperHibBean.getTaskStartDate());
        viewBean.setServerJobStartDate(wrapperHibBean.getServerJobStartDate());
        viewBean.setServerJobEndDate(wrapperHibBean.getServerJobEndDate());
        viewBean.setTaskEndDate(wrapperHibBean.getTaskEndDate());
        // A duration may be null; then both the numeric and the text form stay unset on the bean
        // instead of formatting a missing value.
        Long serverJobDuration = wrapperHibBean.getServerJobDuration();
        if (serverJobDuration != null) {
            viewBean.setServerJobDuration(wrapperHibBean.getServerJobDuration());
            viewBean.setServerJobDurationStr(durationFormat.format(wrapperHibBean.getServerJobDuration()));
        }
        Long taskDuration = wrapperHibBean.getTaskDuration();
        if (taskDuration != null) {
            viewBean.setTaskDuration(wrapperHibBean.getTaskDuration());
            viewBean.setTaskDurationStr(durationFormat.format(wrapperHibBean.getTaskDuration()));
        }
        viewBean.setIdRemoteJob(wrapperHibBean.getIdRemoteJob());
        viewBean.setIdRemoteJobExecution(wrapperHibBean.getIdRemoteJobExecution());
        viewBean.setJvmValues(wrapperHibBean.getJvmValuesString());

        // Looks up the resuming log by remote job execution id so the view knows whether one can
        // be opened.
        viewBean.setResumingLogExists(ResumingLogReader.isResumingLogExists(wrapperHibBean.getIdRemoteJobExecution()));

        return viewBean;
    }

    /**
     * Builds one grid page: past executions read from the database, then computed future
     * triggerings in the rows they leave free. The total length counts both, so the pager can move
     * on into future runs.
     */
    public PagingLoadResult<TaskExecutionHistoryBean> getExecutions(User user, TaskExecutionHistoryFilterBean filter,
            PagingLoadConfig pagingLoadConfig) {

        int startItem = pagingLoadConfig.getOffset();
        int limitItems = pagingLoadConfig.getLimit();
        String sortCol = pagingLoadConfig.getSortInfo().getSortField();
        String sortDir = pagingLoadConfig.getSortDir().toString();

        // A missing sort field falls back to the expected triggering date, and a NONE direction to
        // ascending.
        if (sortCol == null) {
            sortCol = DEFAULT_SORT_COLUMN;
        }
        if (sortDir == null || sortDir.equals("NONE")) { //$NON-NLS-1$
            sortDir = DEFAULT_SORT_ORDER;
        }

        // A go-to date on a freshly changed filter replaces the requested offset with the position
        // of the page holding that date.
        if (filter.hasChanged() && filter.getGoToDate() != null) {
            startItem = getStartItemPositionForDate(user, filter, limitItems, sortCol, sortDir);
        }

        Date currentDate = new Date();

        TimeMeasure.measureActive = false;

        try {
            // Each named begin is closed by an end with the same label around the database,
            // future-triggering and overall phases.
            TimeMeasure.begin("getExecutions(...)"); //$NON-NLS-1$

            TimeMeasure.begin("Database request"); //$NON-NLS-1$

            TaskExecutionHistoryBeanComparator<TaskExecutionHistoryBeanDesc> beanViewComparator = new TaskExecutionHistoryBeanComparator<TaskExecutionHistoryBeanDesc>(
                    sortCol, sortDir);

            boolean getOuterRunningExecutions = true;
            TaskExecutionFilter taskExecutionFilter = new TaskExecutionFilter(filter, startItem, limitItems,
                    getOuterRunningExecutions, user);
            Date goToDate = filter.getGoToDate();

            // Full count of matching past executions; it decides whether this page reaches past
            // rows and is the base of the reported total.
            int exepectedCountPreviousExecutions = TaskExecutionHistoryHelper.getInstance().countExecutions(taskExecutionFilter);
            int previousExecutionsSize = 0;
            List<TaskExecutionHistoryBean> listPreviousExecutionsViewBean = new ArrayList<TaskExecutionHistoryBean>(0);
            // Past rows are read only when the offset lies within them and no future go-to date is
            // set: with 45 past rows, offset 40 reads them and offset 60 does not.
            if (startItem <= exepectedCountPreviousExecutions && (goToDate == null || goToDate.before(currentDate))) {
                List<TaskExecutionHistory> listPreviousExecutions = TaskExecutionHistoryHelper.getInstance().listExecutions(
                        taskExecutionFilter, beanViewComparator, exepectedCountPreviousExecutions);
                // The listing may move the start item, and all offset arithmetic below uses the
                // adjusted value.
                if (taskExecutionFilter.getStartItem() != null) {
                    startItem = taskExecutionFilter.getStartItem();
                }
                previousExecutionsSize = listPreviousExecutions.size();
                listPreviousExecutionsViewBean = hib2Gwt(listPreviousExecutions);
            }

            int remainingFreeRows = limitItems;
            // On the first page, or on next or refresh with a non-negative offset, past rows
            // shrink the room for future rows: page size 20 with 5 past rows leaves 15. Otherwise
            // the whole page size is offered to future triggerings.
            if (filter.isGoToFirstPage() || ((filter.isGoToNextPage() || filter.isRefreshPage()) && startItem >= 0)) {
                //if goToNextPage and still in previous page
                remainingFreeRows = limitItems - previousExecutionsSize;
            }

            int partOfFutureTriggeringsCount = 0;

            TimeMeasure.end("Database request"); //$NON-NLS-1$

            // The grid's generic filters are applied again in memory, because future triggerings
            // are computed rather than queried.
            List<GenericFilter> genericFilters = taskExecutionFilter.getFiltersContainer().getGenericFilters();
            TaskExecutionFilterHelper<TaskExecutionHistoryBean, TaskExecutionHistoryBeanDesc> beanFilter = new TaskExecutionFilterHelper<TaskExecutionHistoryBean, TaskExecutionHistoryBeanDesc>(
                    genericFilters, TaskExecutionHistoryBeanDesc.class);

            FutureTriggeringsComputer futureTriggeringsComputer = new FutureTriggeringsComputer(beanViewComparator);
            List<TaskExecutionHistoryBean> listFutureExecutionsViewBean = null;

            List<TaskExecutionHistoryBean> listAllFutureTriggerings = null;
            boolean limited = false;

            int nextExecutionsCount = 0;
            TimeMeasure.begin("Next triggerings"); //$NON-NLS-1$
            // Going back lists future triggerings from position 0; otherwise they start after the
            // past rows already on this page.
            if (remainingFreeRows > 0) {
                listAllFutureTriggerings = futureTriggeringsComputer.listAllFutureTriggerings(taskExecutionFilter,
                        filter.isGoToPreviousPage() ? 0 : previousExecutionsSize, remainingFreeRows);
                beanFilter.filter(listAllFutureTriggerings);

                partOfFutureTriggeringsCount = listAllFutureTriggerings.size();
                int startIndex = 0;
                int endIndex = remainingFreeRows;

                // Keeps at most remainingFreeRows of the filtered future rows, fewer if fewer were
                // produced.
                if (endIndex > partOfFutureTriggeringsCount) {
                    endIndex = partOfFutureTriggeringsCount;
                }

                partOfFutureTriggeringsCount = listAllFutureTriggerings.size();

                listFutureExecutionsViewBean = listAllFutureTriggerings.subList(startIndex, endIndex);

                nextExecutionsCount = listFutureExecutionsViewBean.size();

                // More future rows than fit, or a backward move, means the pager must see at least
                // one page beyond this one.
                boolean showAdditionalPage = endIndex < listAllFutureTriggerings.size();
                if (filter.isGoToPreviousPage()) {
                    showAdditionalPage = true;
                }

                // The future part of the total is counted in pages, not exactly: offset 40, 45
                // past rows, page size 20 and an additional page give 40 - 45 + 2 * 20 = 35, so
                // the total becomes 80.
                if (nextExecutionsCount > 0) {
                    partOfFutureTriggeringsCount = startItem - exepectedCountPreviousExecutions
                            + (1 + (showAdditionalPage ? 1 : 0)) * limitItems;
                }

                if (partOfFutureTriggeringsCount < 0) {
                    partOfFutureTriggeringsCount = 0;
                }

                // When future rows are shown but the page arithmetic gave 0, one row is counted
                // unless moving forward, so the total still exceeds the past count.
                if (nextExecutionsCount > 0 && partOfFutureTriggeringsCount == 0 && !taskExecutionFilter.isGoToNextPage()) {
                    partOfFutureTriggeringsCount++;
                }
            }

            int offsetToReturn = startItem;

            int totalLengthToReturn = exepectedCountPreviousExecutions + partOfFutureTriggeringsCount;
            // An offset beyond the total falls back to the past count divided by the page size,
            // truncated: 45 and 20 give 2.
            if (offsetToReturn > totalLengthToReturn) {
                offsetToReturn = (int) (exepectedCountPreviousExecutions / (double) limitItems);
            }
            TimeMeasure.end("Next triggerings"); //$NON-NLS-1$

            ModifiedTasksManager.getInstance().markUpdateRequest(user);

            List<TaskExecutionHistoryBean> allViewBeans = new ArrayList<TaskExecutionHistoryBean>();

            // Going back keeps only the newest past rows that fit beside the future rows: page
            // size 20 with 8 future rows keeps 12, so 30 past rows yield indices 18 to 29.
            if (filter.isGoToPreviousPage() && startItem > 0) {
                remainingFreeRows = (limitItems - nextExecutionsCount);
                if (remainingFreeRows > 0 && listPreviousExecutionsViewBean.size() > 0) {
                    int fromIndex = previousExecutionsSize - remainingFreeRows;
                    if (fromIndex < 0) {
                        fromIndex = 0;
                    }
                    List<TaskExecutionHistoryBean> previousBeans = listPreviousExecutionsViewBean.subList(fromIndex,
                            previousExecutionsSize);
                    for (TaskExecutionHistoryBean previousPlusBean : previousBeans) {
                        int taskExecutionHistoryId = previousPlusBean.getId();
                        // The statistics flag is set only when the realtime loader holds a model
                        // whose root job has runtime data.
                        RealtimeJobDataModel realtimeJobDataModel = realtimeTaskLoader.getJobDataModel(taskExecutionHistoryId);
                        if (realtimeJobDataModel != null) {
                            JobWrapper currentJob = realtimeJobDataModel.getRootJobWrapper();
                            RuntimeJobData runtimeJobData = realtimeJobDataModel.getRuntimeJobDataByJobWrapper(currentJob);
                            if (runtimeJobData != null) {
                                previousPlusBean.setExecStatisticsEnabled(true);
                            }
                        }
                        allViewBeans.add(previousPlusBean);
                    }
                }
            } else {
                // Any other move keeps every past row, with the same statistics check.
                for (TaskExecutionHistoryBean previousExecutionsPlusViewBean : listPreviousExecutionsViewBean) {
                    int taskExecutionHistoryId = previousExecutionsPlusViewBean.getId();
                    RealtimeJobDataModel realtimeJobDataModel = realtimeTaskLoader.getJobDataModel(taskExecutionHistoryId);
                    if (realtimeJobDataModel != null) {
                        JobWrapper currentJob = realtimeJobDataModel.getRootJobWrapper();
                        RuntimeJobData runtimeJobData = realtimeJobDataModel.getRuntimeJobDataByJobWrapper(currentJob);
                        if (runtimeJobData != null) {
                            previousExecutionsPlusViewBean.setExecStatisticsEnabled(true);
                        }
                    }
                    allViewBeans.add(previousExecutionsPlusViewBean);
                }
            }

            if (listFutureExecutionsViewBean != null) {
                allViewBeans.addAll(listFutureExecutionsViewBean);
            }

            // Past and future rows are merged under the page's own sort, so future rows may
            // interleave with past ones.
            Collections.sort(allViewBeans, beanViewComparator);

            TimeMeasure.end("getExecutions(...)"); //$NON-NLS-1$

            BasePagingLoadResult<TaskExecutionHistoryBean> pagingLoadResult = new BasePagingLoadResult<TaskExecutionHistoryBean>(
                    allViewBeans, offsetToReturn, totalLengthToReturn);

            return pagingLoadResult;
        } catch (Throwable e) {
            throw new SystemException(e);
        }
    }

    private Map<Integer, Boolean> getMapIdQzToStatEnabled() {
        Map<Integer, Boolean> mapdQzJobToIsStatEnabled = new HashMap<Integer, Boolean>();
        List<ExecutionTask> listExecutionTasks = ExecutionTaskHelper.getInstance().listExecutionTasks(false,
                new ApplicationType[0]);
        for (ExecutionTask executionTask : listExecutionTasks) {
            int idQuartzJob = executionTask.getIdQuartzJob();
            boolean addStatisticsCodeEnabled = executionTask.isAddStatisticsCodeEnabled();
            mapdQzJobToIsStatEnabled.put(idQuartzJob, addStatisticsCodeEnabled);
        }
        return mapdQzJobToIsStatEnabled;
    }

    /**
     * Sets the bean's estimated duration to the average the container gives for the bean's quartz
     * job id.
     */
    private void putEstimatedTaskDuration(AvgTaskDurationContainer avgTaskDurationContainer, TaskExecutionHistoryBean bean) {
        int idQuartzJob = bean.getIdQuartzJob();
        long avgDuration = avgTaskDurationContainer.getAvgDuration(idQuartzJob);
        bean.setEstimatedTaskDuration(avgDuration);
    }

    /**
     * Unpaged variant covering the whole filtered set: all past executions in default order, then
     * all future triggerings counted from after them, each bean given an estimated duration. The
     * combined list is not sorted again, so past rows always precede future ones.
     */
    public List<TaskExecutionHistoryBean> getExecutions(User sessionUser, TaskExecutionHistoryFilterBean filter) {
        List<TaskExecutionHistoryBean> allViewBeans = new ArrayList<TaskExecutionHistoryBean>();

        TaskExecutionFilter taskExecutionFilter = new TaskExecutionFilter(filter, null, null, true, sessionUser);
        TaskExecutionHistoryBeanComparator<TaskExecutionHistoryBeanDesc> comparator = new TaskExecutionHistoryBeanComparator<TaskExecutionHistoryBeanDesc>(
                DEFAULT_SORT_COLUMN, DEFAULT_SORT_ORDER);

        int exepectedCountPreviousExecutions = TaskExecutionHistoryHelper.getInstance().countExecutions(taskExecutionFilter);

        List<TaskExecutionHistory> listPreviousExecutions = TaskExecutionHistoryHelper.getInstance().listExecutions(
                taskExecutionFilter, comparator, exepectedCountPreviousExecutions);
        allViewBeans.addAll(hib2Gwt(listPreviousExecutions));

        FutureTriggeringsComputer futureTriggeringsComputer = new FutureTriggeringsComputer(comparator);
        List<TaskExecutionHistoryBean> listAllFutureTriggerings = futureTriggeringsComputer.listAllFutureTriggerings(
                taskExecutionFilter, listPreviousExecutions.size());
        allViewBeans.addAll(listAllFutureTriggerings);

        // One container is created for the call and used for every bean.
        AvgTaskDurationContainer avgTaskDurationContainer = new AvgTaskDurationContainer();
        int allViewBeansListSize = allViewBeans.size();
        for (int i = 0; i < allViewBeansListSize; i++) {
            TaskExecutionHistoryBean taskExecutionHistoryBean = allViewBeans.get(i);

            putEstimatedTaskDuration(avgTaskDurationContainer, taskExecutionHistoryBean);
        }

        return allViewBeans;
    }

    /**
     * Counts past executions, plus every future triggering when the triggering end date is absent
     * or later than now; an end date already passed admits no future runs.
     */
    public int countExecutions(User sessionUser, TaskExecutionHistoryFilterBean filter) {
        TaskExecutionFilter taskExecutionFilter = new TaskExecutionFilter(filter, null, null, true);
        TaskExecutionHistoryBeanComparator<TaskExecutionHistoryBeanDesc> comparator = new TaskExecutionHistoryBeanComparator<TaskExecutionHistoryBeanDesc>(
                DEFAULT_SORT_COLUMN, DEFAULT_SORT_ORDER);

        Date currentDate = new Date();

        int count = 0;

        int countPreviousExecutions = TaskExecutionHistoryHelper.getInstance().countExecutions(taskExecutionFilter);
        count += countPreviousExecutions;

        Date triggeringEndDate = filter.getTriggeringEndDate();
        if (triggeringEndDate == null || triggeringEndDate.after(currentDate)) {
            FutureTriggeringsComputer futureTriggeringsComputer = new FutureTriggeringsComputer(comparator);

            int totalFutureTriggerings = futureTriggeringsComputer.countAllFutureTriggerings(taskExecutionFilter,
                    countPreviousExecutions);
            count += totalFutureTriggerings;
        }

        return count;
    }

    /**
     * Rounds the past-execution count down to a page boundary: 45 executions with page size 20
     * give 40, and exactly 40 also gives 40.
     */
    public int getStartItemPositionForCurrentDate(User user, TaskExecutionHistoryFilterBean filter, int pageSize) {
        TaskExecutionFilter taskExecutionFilter = new TaskExecutionFilter(filter, 1, pageSize, true, user);

        int countPreviousExecutions = TaskExecutionHistoryHelper.getInstance().countExecutions(taskExecutionFilter);
        int pagesCount = (countPreviousExecutions) / pageSize;
        int startItem = pagesCount * pageSize;

        return startItem;
    }

    /**
     * Returns the offset of the page that holds the go-to date, throwing NullPointerException when
     * the filter has none.
     */
    public int getStartItemPositionForDate(User sessionUser, TaskExecutionHistoryFilterBean filter, int pageSize, String sortCol,
            String sortDir) {
        TaskExecutionFilter taskExecutionFilter = new TaskExecutionFilter(filter, 1, pageSize, true, sessionUser);
        TaskExecutionHistoryBeanComparator<TaskExecutionHistoryBeanDesc> comparator = new TaskExecutionHistoryBeanComparator<TaskExecutionHistoryBeanDesc>(
                sortCol, sortDir);

        Date currentDate = new Date();
        int startItem = 0;
        Date goToDate = filter.getGoToDate();
        if (goToDate == null) {
            throw new NullPointerException("goToDate is null");
        }

        // Restricts the count to executions up to the go-to date.
        taskExecutionFilter.setCountUntilGoToDate(true);

        int countPreviousExecutions = TaskExecutionHistoryHelper.getInstance().countExecutions(taskExecutionFilter);

        // Rounds down to a page boundary: 45 with page size 20 gives 40, while fewer than 20 gives
        // 0, which is raised to 1.
        int modulo = countPreviousExecutions % pageSize;
        startItem = countPreviousExecutions - modulo;
        if (startItem <= 0) {
            startItem = 1;
        }

        Date triggeringEndDate = filter.getTriggeringEndDate();
        // A future go-to date with an open or future end date moves past all future triggerings,
        // counted from position 0, plus N_PAGE pages: 40 + 7 triggerings + 20 gives 67.
        if (goToDate.after(currentDate) && (triggeringEndDate == null || triggeringEndDate.after(currentDate))) {
            FutureTriggeringsComputer futureTriggeringsComputer = new FutureTriggeringsComputer(comparator);

            int totalFutureTriggerings = futureTriggeringsComputer.countAllFutureTriggerings(taskExecutionFilter, 0);
            startItem += totalFutureTriggerings + (N_PAGE * pageSize);
        }

        return startItem;
    }

    /**
     * Hands the history entry to ExecutionTaskHandler for an immediate run; its
     * ExecutionTaskException passes straight to the caller.
     */
    public void requestTaskRun(User user, int idExecutionHistory) throws ExecutionTaskException {
        ExecutionTaskHandler.getInstance().scheduleTaskForInstantRun(user, idExecutionHistory);
    }

}
