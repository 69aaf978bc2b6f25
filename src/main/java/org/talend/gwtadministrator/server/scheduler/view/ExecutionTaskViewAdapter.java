/*
 * Translates scheduler execution tasks, and their command-line and job parameters, between
 * persisted model objects and the beans sent to the web client, and runs the server side of the
 * task screens. A save runs in this order: a label uniqueness check, a per-task lock, a
 * transaction, gwt2Hib to fill the persisted task, the task handler's store step, then hib2Gwt and
 * a change notice to ModifiedTasksManager. Clients poll getExecutionTasksFineUpdate, which turns
 * queued event messages and the user's modified task ids into add, update or delete deltas.
 * getInstance hands out one shared adapter, whose per-user locker and synchronized job-parameter
 * methods are shared by all callers.
 */
package org.talend.gwtadministrator.server.scheduler.view;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.common.view.updater.ModifiedItemWrapper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPartHelper;
import org.talend.administrator.notification.NotificationHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProcessItemHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.remoterepositorymgt.project.ProjectManager;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.administrator.remoterepositorymgt.wrapper.ProcessItemWrapper;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.job.logs.JobExecutionLog;
import org.talend.administrator.scheduler.business.job.logs.JobExecutionLogResult;
import org.talend.administrator.scheduler.business.job.logs.SchedulerJobOutputManager;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.business.task.AsynchronousEventManager;
import org.talend.administrator.scheduler.business.task.ModifiedTasksManager;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.administrator.scheduler.persistence.helper.CmdPrmHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionVirtualServerHelper;
import org.talend.administrator.scheduler.persistence.helper.JobPrmHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.data.bean.IGetterPropertyAccessor;
import org.talend.commons.utils.threading.Locker;
import org.talend.core.model.properties.ProcessItem;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendApplicationBeanIdName;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecLogPagingLoadResult;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.model.server.ExecutionServerBean;
import org.talend.gwtadministrator.client.scheduler.model.task.CmdPrmBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskFineUpdateBean;
import org.talend.gwtadministrator.client.scheduler.model.task.JobPrmBean;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwtadministrator.client.scheduler.view.decorators.ClientExecutionQueueState;
import org.talend.gwtadministrator.server.common.StackTraceFormat;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwtadministrator.shared.scheduler.executionserver.ExecutionServerUtil;
import org.talend.gwttoolkit.client.custom.events.AsynchronousEventMessage;
import org.talend.gwttoolkit.client.custom.events.Level;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.shared.view.updater.FineUpdateOperation;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskCmdPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

public class ExecutionTaskViewAdapter extends AbstractViewAdapter<ExecutionTask, ExecutionTaskBean> {

    /**
     * Base unit for lock waits; saveExecutionTask multiplies it by 5, giving a wait argument of
     * 5000.
     */
    private static final int ONE_SECOND = 1000;

    public static Logger log = Logger.getLogger(ExecutionTaskViewAdapter.class);

    /**
     * Locker keyed by the user's id, so two User objects with the same id map to the same lock; it
     * guards getExecutionTasksFineUpdate so that a second poll for a user already being served
     * returns null instead of running alongside.
     */
    private Locker<User, Integer> userLockerForFineRefresh = new Locker<User, Integer>(
            new IGetterPropertyAccessor<User, Integer>() {
                public Integer get(User bean) {
                    return bean.getId();
                }
            });

    private static ExecutionTaskViewAdapter instance;

    /**
     * Creates the shared adapter on the first call and returns that same object on later calls.
     */
    public static ExecutionTaskViewAdapter getInstance() {
        if (ExecutionTaskViewAdapter.instance == null)
            ExecutionTaskViewAdapter.instance = new ExecutionTaskViewAdapter();
        return ExecutionTaskViewAdapter.instance;
    }

    /**
     * Private so that callers obtain the adapter only through getInstance.
     */
    private ExecutionTaskViewAdapter(){

    }

    /**
     * Builds or loads the persisted task for a client bean. A null id means a new task from the
     * model factory; otherwise the row is loaded inside the caller's transaction. Returns null
     * when the id no longer matches a row, so callers must handle a null result.
     */
    @Override
    public ExecutionTask gwt2Hib(ExecutionTaskBean viewBean, ITransactionHolder transaction) {
        Constants.Action action = viewBean.getId() == null ? Constants.Action.ADD : Constants.Action.UPDATE;
        ExecutionTask hibBean = null;
        switch (action) {
        case ADD:
            hibBean = ConductorFactory.eINSTANCE.createExecutionTask();
            break;
        case UPDATE:
            // Passed to findById as its lock flag, so the row is read for update within the
            // caller's transaction rather than as a plain read.
            boolean lockForUpgrade = true;
            hibBean = ExecutionTaskHelper.getInstance().findById(viewBean.getId().intValue(), transaction,
                    lockForUpgrade);
            if (hibBean != null) {
                hibBean.setId(viewBean.getId());
            } else {
                log.warn("Can't find the task with the id=" + viewBean.getId() + ", label=" + viewBean.getLabel()
                        + ", the task might have been already deleted");
                return null;
            }
            break;
        }
        // All setters below go through this wrapper around hibBean, and hibBean itself is what the
        // method returns.
        ExecutionTaskWrapper wrapperHibBean = new ExecutionTaskWrapper(hibBean);
        wrapperHibBean.setLabel(viewBean.getLabel());
        wrapperHibBean.setDescription(viewBean.getDescription());

        Project project = null;
        try {
            // Any failure while loading the project becomes an unchecked SystemException, which
            // aborts the conversion before any field is copied.
            project = ProjectHelper.getInstance().findById(transaction, viewBean.getProjectId().intValue());
        } catch (Exception e) {
            throw new SystemException(e);
        }
        // The result has three states and only Boolean.FALSE blocks the job fields: TRUE copies
        // branch, type, job, version and context, null copies them as well, and FALSE skips them
        // and raises an error event instead.
        Boolean svnConnectionAvailable = ExecutionTaskHandler.getInstance().isSvnConnectionAvailable(project);
        boolean isSvnAndNotAvailable = Boolean.FALSE.equals(svnConnectionAvailable);
        boolean isDatabaseOrSvnAndAvailable = !Boolean.FALSE.equals(svnConnectionAvailable);
        wrapperHibBean.setProject(project);
        if (isDatabaseOrSvnAndAvailable) {
            wrapperHibBean.setBranch(viewBean.getBranch());
            wrapperHibBean.setApplicationType(viewBean.getApplicationType());
            wrapperHibBean.setJob(viewBean.getApplicationId(), viewBean.getApplicationVersion());
            wrapperHibBean.setRegenerateJobOnChange(viewBean.isRegenerateJobOnChange());
            wrapperHibBean.setContext(viewBean.getContextName());
            wrapperHibBean.setApplyContextToChildren(viewBean.isApplyContextToChildren());
        } else if (isSvnAndNotAvailable) {
            // The save still goes on in this case. Branch, job, version and context keep their
            // stored values, and an error message for this task id is queued for the client's next
            // fine-update poll.
            AsynchronousEventManager.getInstance()
                    .notifyUpdate(
                            new AsynchronousEventMessage(hibBean.getId(),
                                    "SVN seems to be unreachable, the job's informations can't be saved", false,
                                    Level.ERROR));
        }

        // The client sends the server choice as one encoded string. A virtual-server id sets the
        // virtual server and clears the job server, a job-server id does the reverse, and any
        // other value leaves both fields as they were.
        String executionServerId = viewBean.getExecutionServerId();
        if (VirtualServerBean.isVirtualServerId(executionServerId)) {
            int id = VirtualServerBean.extractVirtualServerId(executionServerId);
            ExecutionVirtualServer virtualServer = ExecutionVirtualServerHelper.getInstance().findById(id, transaction);
            wrapperHibBean.setExecutionVirtualServer(virtualServer);
            wrapperHibBean.setExecutionServer(null);
        } else if (ExecutionServerUtil.isJobServerId(executionServerId)) {
            int id = ExecutionServerUtil.extractExecutionServerId(executionServerId);
            ExecutionServer executionServer = ExecutionServerHelper.getInstance().findById(id, transaction);
            wrapperHibBean.setExecutionVirtualServer(null);
            wrapperHibBean.setExecutionServer(executionServer);
        }

        // Active flag, unknown-state policy and statistics flags are copied whatever the
        // repository state, unlike the job fields above.
        wrapperHibBean.setActive(viewBean.isActive());

        wrapperHibBean.setOnUnknownStateJob(viewBean.getOnUnknownStateJob());

        wrapperHibBean.setAddStatisticsCodeEnabled(viewBean.isAddStatisticsCodeEnabled());
        wrapperHibBean.setExecStatisticsEnabled(viewBean.isExecStatisticsEnabled());

        return hibBean;
    }

    @Override
    public List<ExecutionTaskBean> hib2Gwt(List<ExecutionTask> hibBeans) {
        List<ExecutionTaskBean> gwtBeans = new ArrayList<ExecutionTaskBean>();
        for (ExecutionTask hibBean : hibBeans) {
            gwtBeans.add(hib2Gwt(hibBean, false));
        }
        return gwtBeans;
    }

    @Override
    public ExecutionTaskBean hib2Gwt(ExecutionTask hibBean) {
        return hib2Gwt(hibBean, true);
    }

    /**
     * Builds the client bean from a task through a wrapper. Where the wrapper cannot resolve a job
     * name, version or context, the fallback value is shown in parentheses.
     */
    public ExecutionTaskBean hib2Gwt(ExecutionTask hibBean, boolean forceReloadProcessItem) {
        ExecutionTaskBean viewBean = new ExecutionTaskBean();
        ExecutionTaskWrapper wrapperHibBean = new ExecutionTaskWrapper(hibBean);
        // Called before any getter below with both flags set to forceReloadProcessItem; its return
        // value is not used here.
        wrapperHibBean.getProcessItem(forceReloadProcessItem, forceReloadProcessItem);
        viewBean.setId(wrapperHibBean.getId());
        viewBean.setLabel(wrapperHibBean.getLabel());
        viewBean.setDescription(wrapperHibBean.getDescription());
        viewBean.setProjectName(wrapperHibBean.getProjectName());
        viewBean.setProjectId(wrapperHibBean.getProjectId());
        // Fallback for the name: with no job name, the generated job name is shown in parentheses,
        // e.g. a generated name X gives "(X)". If both are null the name stays null, with no
        // parentheses.
        String jobName = wrapperHibBean.getJobName();
        if (jobName == null) {
            jobName = wrapperHibBean.getGeneratedJobName();
            if (jobName != null) {
                jobName = "(" + wrapperHibBean.getGeneratedJobName() + ")";
            }
        }
        viewBean.setBranch(wrapperHibBean.getBranch());
        viewBean.setApplicationType(wrapperHibBean.getApplicationType());
        viewBean.setApplicationName(jobName);
        viewBean.setApplicationId(wrapperHibBean.getJobId());
        // Fallback for the version: the raw stored version in parentheses, e.g. a stored 0.1 gives
        // "(0.1)", and a null stored value gives "(null)". Latest-version tasks then override this
        // to "Latest", the same word getTalendJobVersions appends to its list.
        String jobVersion = wrapperHibBean.getJobVersion();
        if (jobVersion == null) {
            jobVersion = "(" + wrapperHibBean.getExecutionTask().getJobVersion() + ")";
        }
        if (wrapperHibBean.isUseLatestVersion()) {
            jobVersion = "Latest";
        }
        viewBean.setApplicationVersion(jobVersion);

        // Same fallback as the version: the stored context in parentheses, or "(null)" when that
        // is null too.
        String contextName = wrapperHibBean.getContextName();
        if (contextName == null) {
            contextName = "(" + wrapperHibBean.getExecutionTask().getContext() + ")";
        }
        viewBean.setContextName(contextName);

        viewBean.setActive(wrapperHibBean.isActive());
        viewBean.setApplyContextToChildren(wrapperHibBean.isApplyContextToChildren());
        viewBean.setStatus(hibBean.getStatus());
        viewBean.setErrorStatus(hibBean.getErrorStatus());
        viewBean.setTriggersStatus(wrapperHibBean.getTriggersStatus());

        viewBean.setLastScriptGenerationDate(wrapperHibBean.getLastScriptGenerationDate());
        viewBean.setLastDeploymentDate(wrapperHibBean.getLastDeploymentDate());
        viewBean.setLastRunDate(wrapperHibBean.getLastRunDate());
        viewBean.setLastEndedRunDate(wrapperHibBean.getLastEndedRunDate());
        // The queue state is dereferenced directly, so getExecutionQueueState must not return
        // null; frozen and awaiting counts both come from it.
        ClientExecutionQueueState executionQueueState = wrapperHibBean.getExecutionQueueState();
        viewBean.setFrozenExecutions(executionQueueState.getFrozenExecutions());
        viewBean.setAwaitingExecutions(executionQueueState.getAwaitingExecutions());
        viewBean.setNextFireDate(wrapperHibBean.getNextTriggerFire());
        viewBean.setRemaingTimeForNextFire(wrapperHibBean.getRemainingTimeBeforeNextFire());
        viewBean.setLastTaskTraceError(wrapperHibBean.getErrorStackTrace());
        viewBean.setIdQuartzJob(wrapperHibBean.getIdQuartzJob());
        // Sent to the client as text: "true", "false", or null when the availability is unknown.
        viewBean.setSvnConnectionAvailable(wrapperHibBean.getSvnConnectionAvailable() != null ? wrapperHibBean
                .getSvnConnectionAvailable().toString() : null);
        // Encodes the server back into the string form gwt2Hib decodes, with true marking a
        // virtual server. When both are set, the virtual server wins the id.
        if (wrapperHibBean.getExecutionVirtualServer() != null) {
            int id = wrapperHibBean.getExecutionVirtualServer().getId();
            viewBean.setExecutionServerId(ExecutionServerUtil.buildIdView(id, true));
        } else if (wrapperHibBean.getJobServer() != null) {
            int id = wrapperHibBean.getJobServer().getId();
            viewBean.setExecutionServerId(ExecutionServerUtil.buildIdView(id, false));
        }

        // Labels are set independently of the id choice above, so a task with both servers gets
        // both labels.
        if (wrapperHibBean.getExecutionVirtualServer() != null) {
            viewBean.setVirtualServerLabel(wrapperHibBean.getExecutionVirtualServer().getLabel());
        }
        // used for jobServer
        if (wrapperHibBean.getJobServer() != null) {
            viewBean.setJobServerLabelHost(wrapperHibBean.getExecutionServerLabel());
        }

        viewBean.setAddStatisticsCodeEnabled(wrapperHibBean.isAddStatisticsCodeEnabled());
        viewBean.setExecStatisticsEnabled(wrapperHibBean.isExecStatisticsEnabled());
        viewBean.setSvnRevision(wrapperHibBean.getGeneratedSvnRevision());
        viewBean.setOnUnknownStateJob(wrapperHibBean.getOnUnknownStateJob());
        viewBean.setRegenerateJobOnChange(wrapperHibBean.isRegenerateJobOnChange());
        return viewBean;
    }

    /**
     * Lists the user's tasks filtered by the given application types, then records an update
     * request for the user with ModifiedTasksManager, the same manager the fine-update poll reads
     * from.
     */
    public List<ExecutionTaskBean> getExecutionTasks(User user,
            ApplicationType... applicationTypes) {
        List<ExecutionTaskBean> taskBeansList = hib2Gwt(ExecutionTaskHelper.getInstance().listExecutionTasks(user,
                applicationTypes));
        ModifiedTasksManager.getInstance().markUpdateRequest(user);
        return taskBeansList;
    }
    
    /**
     * Array form for one project and branch. Unlike the user overload, it records no update
     * request.
     */
    public ExecutionTaskBean[] getExecutionTasks(Project project, String branch) {
        List<ExecutionTaskBean> viewBean = hib2Gwt(ExecutionTaskHelper.getInstance().listExecutionTasks(project, branch));
        ExecutionTaskBean [] array = viewBean.toArray(new ExecutionTaskBean[0]);
        return array;
    }

    /**
     * Returns the task deltas the client should apply for this user. It returns null when nothing
     * changed, and also when another call already holds this user's lock.
     */
    public List<ExecutionTaskFineUpdateBean> getExecutionTasksFineUpdate(User user, List<Integer> taskIdsToCheck) {
        // Proceeds only when no other call holds this user's lock. Otherwise it falls through to
        // return null at once instead of waiting.
        if (userLockerForFineRefresh.lockIfUnlockedBean(user,
                "ExecutionTaskViewAdapter.getExecutionTasksFineUpdate():User")) {
            try {
                userLockerForFineRefresh.lockBean(user);
                // Drains the user's queued event messages. Each message also notifies an update
                // for its task, which matters because messages are attached only to UPDATE items
                // below, so the task must be in the updated set for its message to reach the
                // client.
                Set<ModifiedItemWrapper<AsynchronousEventMessage>> asynchronousMessages = AsynchronousEventManager.getInstance()
                        .getUpdatedItemsAndMark(user);
                int asynchronousMessagesSize = asynchronousMessages.size();
                Map<Integer, AsynchronousEventMessage> taskIdToEvent = new HashMap<Integer, AsynchronousEventMessage>();
                for (ModifiedItemWrapper<AsynchronousEventMessage> asynchronousTaskEventMessage : asynchronousMessages) {
                    AsynchronousEventMessage item = asynchronousTaskEventMessage.getItem();
                    int taskId = item.getTaskId();
                    // We notify that a change occurred for the wrappers
                    ModifiedTasksManager.getInstance().notifyUpdate(taskId);
                    // When several messages name the same task, the map keeps only the last one
                    // iterated.
                    taskIdToEvent.put(taskId, item);
                }
                Set<ModifiedItemWrapper<Integer>> updatedItems = ModifiedTasksManager.getInstance()
                        .getUpdatedItemsAndMark(user, taskIdsToCheck);
                log.debug("Tasks updatedItems=" + updatedItems.size());
                // An empty change set falls through to return null rather than an empty list.
                if (updatedItems != null && updatedItems.size() > 0) {
                    List<ExecutionTaskFineUpdateBean> list = new ArrayList<ExecutionTaskFineUpdateBean>();
                    for (ModifiedItemWrapper<Integer> item : updatedItems) {
                        Integer taskId = item.getItem();
                        ExecutionTaskFineUpdateBean fineUpdateTaskBean = new ExecutionTaskFineUpdateBean();
                        FineUpdateOperation operation = item.getOperation();
                        fineUpdateTaskBean.setFineUpdateOperation(operation);
                        ExecutionTask task = null;
                        // UPDATE sends only the fast-changing fields from addUpdatedBean. ADD and
                        // UPDATE_ALL_FIELDS send a full bean built by hib2Gwt with a process item
                        // reload. DELETE sends just the id. For UPDATE and ADD, a task no longer
                        // found is left out of the list.
                        switch (operation) {
                        case UPDATE:
                            task = ExecutionTaskHelper.getInstance().findById(taskId.intValue(), false);
                            if (task != null) {
                                addUpdatedBean(fineUpdateTaskBean, task);
                                // The size check skips the map lookup when no messages arrived; a
                                // task that has no message gets null.
                                if (asynchronousMessagesSize > 0) {
                                    fineUpdateTaskBean.setAsynchronousEventMessage(taskIdToEvent.get(taskId));
                                }
                                list.add(fineUpdateTaskBean);
                            }
                            break;
                        case UPDATE_ALL_FIELDS:
                        case ADD:
                            task = ExecutionTaskHelper.getInstance().findById(taskId.intValue(), false);
                            if (task != null) {
                                ExecutionTaskBean fullBean = hib2Gwt(task);
                                fineUpdateTaskBean.setFullBean(fullBean);
                                list.add(fineUpdateTaskBean);
                            }
                            break;
                        case DELETE:
                            fineUpdateTaskBean.put(ExecutionTaskBeanDesc.id.getName(), taskId);
                            list.add(fineUpdateTaskBean);
                            break;
                        default:
                            log.warn("Shouldn't through this location...", new RuntimeException());
                        }
                    }
                    return list;
                }
            } finally {
                userLockerForFineRefresh.unlockBean(user, "ExecutionTaskViewAdapter.getExecutionTasksFineUpdate():User");
            }
        }
        return null;
    }

    /**
     * @param taskFineUpdateBean
     * @param task
     */
    private void addUpdatedBean(ExecutionTaskFineUpdateBean taskFineUpdateBean, ExecutionTask task) {
        ExecutionTaskWrapper executionTaskWrapper = new ExecutionTaskWrapper();
        executionTaskWrapper.setExecutionTask(task);
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.id.name(), task.getId());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.status.name(), task.getStatus());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.errorStatus.name(), task.getErrorStatus());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.lastTaskTraceError.name(), executionTaskWrapper.getErrorStackTrace());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.triggersStatus.name(), executionTaskWrapper.getTriggersStatus());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.nextFireDate.name(), executionTaskWrapper.getNextTriggerFire());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.remaingTimeForNextFire.name(),
                executionTaskWrapper.getRemainingTimeBeforeNextFire());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.lastScriptGenerationDate.name(),
                executionTaskWrapper.getLastScriptGenerationDate());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.lastDeploymentDate.name(), executionTaskWrapper.getLastDeploymentDate());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.lastRunDate.name(), executionTaskWrapper.getLastRunDate());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.lastEndedRunDate.name(), executionTaskWrapper.getLastEndedRunDate());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.jobServerLabelHost.name(),
                executionTaskWrapper.getExecutionServerLabel());

        // execution queue state
        ClientExecutionQueueState executionQueueState = executionTaskWrapper.getExecutionQueueState();
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.frozenExecutions.name(), executionQueueState.getFrozenExecutions());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.awaitingExecutions.name(), executionQueueState.getAwaitingExecutions());
        taskFineUpdateBean.put(ExecutionTaskBeanDesc.svnConnectionAvailable.name(), executionTaskWrapper
                .getSvnConnectionAvailable() != null ? executionTaskWrapper.getSvnConnectionAvailable().toString() : null);

        taskFineUpdateBean.put(ExecutionTaskBeanDesc.svnRevision.name(), executionTaskWrapper.getGeneratedSvnRevision());
    }

    /**
     * Creates or updates a task from the client bean and returns the bean rebuilt from the saved
     * task. Failures roll back the transaction, and the task lock is released in finally unless
     * the lock wait was interrupted.
     */
    public ExecutionTaskBean saveExecutionTask(ExecutionTaskBean viewBean, User user) throws BusinessException {

        // Test unicity
        String label = viewBean.getLabel();
        boolean taskWithSameLabelAlreadyExists = false;
        ExecutionTask taskFromDB = null;
        try {
            // A UnicityException from the name lookup is also treated as a duplicate label.
            taskFromDB = ExecutionTaskHelper.getInstance().findByName(label);
        } catch (UnicityException e) {
            taskWithSameLabelAlreadyExists = true;
        }
        // A task found by label clashes unless it is the task being edited. Editing id 7 and
        // finding id 7 passes; finding id 9, or any match while creating (null id), raises the
        // uniqueLabel error.
        taskWithSameLabelAlreadyExists |=
                (taskFromDB != null && (viewBean.getId() == null || !(new Integer(taskFromDB.getId())
                        .equals(viewBean.getId()))));
        if (taskWithSameLabelAlreadyExists) {
            throw new BusinessException("executionTask.error.uniqueLabel");
        }

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;
        Locker<ExecutionTriggerable, Integer> tasksLocker = LockersManager.getExecTriggerableLocker();
        Integer taskId = viewBean.getId();
        ExecutionTask originalTask = null;
        // Loaded outside the transaction and before the lock is taken, and passed to storeTask as
        // the task's prior state.
        if (taskId != null) { // Update case
            // Find the original state of the task
            originalTask = ExecutionTaskHelper.getInstance().findById(taskId.intValue());
        }
        boolean isNewTask = (taskId == null);
        boolean interrupted = false;
        try {
            // New tasks and ids of zero or below are not locked; the same condition guards the
            // unlock in finally.
            if (taskId != null && taskId.intValue() > 0) {
                // Waits with a limit of 5 * ONE_SECOND. An InterruptedException is reported as the
                // locked2 business error carrying the task label.
                tasksLocker.waitForLock(taskId, Long.valueOf(ONE_SECOND * 5), ExecutionTaskViewAdapter.class
                        .getSimpleName() + ".saveExecutionTask()");
            }
            transaction = persistenceAdapter.createTransaction();
            ExecutionTask taskToUpdate = gwt2Hib(viewBean, transaction);

            ExecutionTaskHandler.getInstance().storeTask(viewBean, originalTask, taskToUpdate, transaction, user);
            // The single-task hib2Gwt is used here, so the returned bean reflects a reloaded
            // process item.
            ExecutionTaskBean taskBean = hib2Gwt(taskToUpdate);

            // We notify that the list has been changed
            if (isNewTask) {
                ModifiedTasksManager.getInstance().notifyAdd(taskBean.getId(), user.getId());
            } else {
                ModifiedTasksManager.getInstance().notifyUpdateAllFields(taskBean.getId());
            }
            return taskBean;
        } catch (BusinessException e) {
            // Business errors roll back and are rethrown unchanged; other throwables below roll
            // back and are wrapped in SystemException.
            if (transaction != null && !transaction.isClosed()) {
                try {
                    transaction.rollbackAndClose();
                } catch (DBException e1) {
                    log.error(e1.getMessage(), e1);
                }
            }
            throw e;
        } catch (InterruptedException e) {
            // Setting interrupted skips the unlock in finally on this path.
            interrupted = true;
            throw new BusinessException("executionTask.locked2", new Object[] { viewBean.getLabel() });
        } catch (Throwable t) {
            if (transaction != null && !transaction.isClosed()) {
                try {
                    transaction.rollbackAndClose();
                } catch (DBException e1) {
                    log.error(e1.getMessage(), e1);
                }
            }
            throw new SystemException(t);
        } finally {
            // Any transaction still open at this point is closed; errors on close are only logged,
            // so they do not replace the result or the exception already thrown.
            if (transaction != null && !transaction.isClosed()) {
                try {
                    transaction.close();
                } catch (DBException e1) {
                    log.error(e1.getMessage(), e1);
                }
            }
            if (taskId != null && taskId.intValue() > 0 && !interrupted) {
                tasksLocker.unlock(taskId, ExecutionTaskViewAdapter.class.getSimpleName() + ".saveExecutionTask()");
            }
        }

    }

    /**
     * Deletes a task only when no execution plan uses it; otherwise it reports every plan label
     * joined by " | ", e.g. plans A and B give "A | B". A null result from the base gwt2Hib means
     * the task was not found.
     */
    public void deleteExecutionTask(ExecutionTaskBean executionTaskBean, User user) throws ClientBusinessException {
        ExecutionTask beanHib = gwt2Hib(executionTaskBean);
        if (beanHib != null) {
            Set<ExecutionPlan> plans = ExecutionPlanPartHelper.getInstance().listPlansByTask(beanHib);

            if (plans.size() > 0) {
                String plansName = null;

                for (ExecutionPlan plan : plans) {
                    if (plansName == null) {
                        plansName = plan.getLabel();
                    } else {
                        plansName = plansName + " | " + plan.getLabel();
                    }
                }

                throw new ClientBusinessException("executionTask.already.assigned.plan", new Object[] { plansName });
            } else {
                // After the handler deletes the task, pollers are told through notifyDelete, and
                // then the task's notification properties are removed.
                ExecutionTaskHandler.getInstance().delete(beanHib, user);

                ModifiedTasksManager.getInstance().notifyDelete(beanHib.getId(), user.getId());

                // delete all properties related to that task (for notification params)
                NotificationHelper.getInstance().deleteTaskOfProps(beanHib);
            }
        } else {
            throw new ClientBusinessException("The task '" + executionTaskBean.getLabel()
                    + "'can't be found, it might have been already deleted");
        }
    }

    /**
     * Compares version strings as floats, so "1.10" and "1.1" both parse to 1.1 and compare equal,
     * and "1.2" ranks above "1.10"; text that is not a number throws NumberFormatException.
     */
    static class VersionComparer {
        /**
         * Compares two versions.
         *
         * @param v1
         *            first version
         * @param v2
         *            second version
         * @return a negative integer, zero, or a positive integer as v1 is less than, equal to, or greater than v2
         */
        public static int compare(String v1, String v2) {
            return parse(v1).compareTo(parse(v2));
        }

        private static Float parse(String versionStr) {
            return Float.parseFloat(versionStr);
        }
    }

    public List<TalendApplicationBeanIdName> getTalendJobBeans(Integer projectId, String branch)
            throws ClientBusinessException {
        // Defaults the application type to JOB.
        return getTalendJobBeans(projectId, branch, ApplicationType.JOB);
    }

    /**
     * Lists jobs of one application type as id and name pairs. They are collected in a HashSet, so
     * entries that are equal by the bean's own equals appear once. The list is sorted by name
     * ignoring case, with case-sensitive order as the tie-break, e.g. "Job" and "job" tie at first
     * and compareTo then puts "Job" first.
     */
    public List<TalendApplicationBeanIdName> getTalendJobBeans(Integer projectId, String branch, ApplicationType item)
            throws ClientBusinessException {
        ExecutionTaskHandler executionTaskHandler = ExecutionTaskHandler.getInstance();
        List<ProcessItem> talendJobs = executionTaskHandler.getTalendJobs(projectId, branch, item);
        if (talendJobs != null) {
            Set<TalendApplicationBeanIdName> jobBeans = new HashSet<TalendApplicationBeanIdName>();
            // One wrapper is re-pointed at each item instead of a new one per item; its id and
            // name are read before the next setProcessItem call.
            ProcessItemWrapper processItemWrapper = new ProcessItemWrapper();
            int talendJobsListSize = talendJobs.size();
            for (int i = 0; i < talendJobsListSize; i++) {
                ProcessItem processItem = talendJobs.get(i);
                processItemWrapper.setProcessItem(processItem);
                TalendApplicationBeanIdName talendJobBean = new TalendApplicationBeanIdName();
                String jobId = processItemWrapper.getId();
                talendJobBean.setId(jobId);
                talendJobBean.setName(processItemWrapper.getName());
                jobBeans.add(talendJobBean);
            }
            List<TalendApplicationBeanIdName> jobBeansSortedList = new ArrayList<TalendApplicationBeanIdName>(jobBeans);
            Collections.sort(jobBeansSortedList, new Comparator<TalendApplicationBeanIdName>() {
                @Override
                public int compare(TalendApplicationBeanIdName o1, TalendApplicationBeanIdName o2) {
                    int compare = o1.getName().compareToIgnoreCase(o2.getName());
                    if (compare == 0) {
                        compare = o1.getName().compareTo(o2.getName());
                    }
                    return compare;
                }

            });
            return jobBeansSortedList;
        }
        // A null list from the handler is reported as the loadJobs error; an empty list gives an
        // empty result.
        throw new ClientBusinessException("executionTask.error.loadJobs");
    }

    /**
     * Collects the versions of the job whose id equals jobId, so jobId must not be null. They are
     * sorted as plain strings, e.g. "0.10" before "0.9", and "Latest" is appended only when at
     * least one version exists.
     */
    public List<String> getTalendJobVersions(Integer projectId, String branch, String jobId, ApplicationType item)
            throws ClientBusinessException {
        ExecutionTaskHandler executionTaskHandler = ExecutionTaskHandler.getInstance();
        List<ProcessItem> talendJobs = executionTaskHandler.getTalendJobs(projectId, branch, item);
        if (talendJobs != null) {
            List<String> versions = new ArrayList<String>();
            ProcessItemWrapper processItemWrapper = new ProcessItemWrapper();
            int talendJobsListSize = talendJobs.size();
            for (int i = 0; i < talendJobsListSize; i++) {
                ProcessItem processItem = talendJobs.get(i);
                processItemWrapper.setProcessItem(processItem);
                String jobIdFromProcessItem = processItemWrapper.getId();
                if (jobId.equals(jobIdFromProcessItem)) {
                    versions.add(processItemWrapper.getVersion());
                }
            }
            Collections.sort(versions);
            if (versions.size() > 0) {
                versions.add("Latest");
            }
            return versions;
        }
        // A null list from the handler is reported as the loadVersions error.
        throw new ClientBusinessException("executionTask.error.loadVersions");
    }

    public List<String> getContextBeans(Integer projectId, String branch, String jobId, String jobVersion,
            ApplicationType item) throws BusinessException, ClientBusinessException {
        Project project = ProjectHelper.getInstance().findById(projectId.intValue());
        ProcessItem processItem = null;
        // Repository failures go to manageSvnUnreachableError. If that returns instead of
        // throwing, processItem stays null and the loadContexts error below is raised.
        try {
            processItem = ProcessItemHelper.getInstance().find(projectId, branch, jobId, jobVersion, false, item);
        } catch (Exception e) {
            ExecutionTaskHandler.getInstance().manageSvnUnreachableError(project, e);
        }
        if (processItem != null) {
            ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, branch);
            List<String> contextBeans = projectManager.getContextNames(processItem);
            // Sorts in place, so the list returned by getContextNames is itself reordered.
            Collections.sort(contextBeans);
            return contextBeans;
        }
        throw new ClientBusinessException("executionTask.error.loadContexts");
    }

    public List<ExecutionServerBean> getExecutionServerBeanList() {
        // Virtual servers are included only when the licence enables the "virtualserver" feature.
        List<ExecutionServerBean> serverBeans = ExecutionServerViewAdapter.getInstance().getServerBeans(
                LicenseUtil.getInstance().isLicenseForFeature("virtualserver"));
        return serverBeans;
    }

    public List<ExecutionServerBean> getJobServerBeanList(boolean isTalendRuntime) {
        // Passes false where getExecutionServerBeanList passes the licence check, together with
        // the runtime flag from the caller.
        List<ExecutionServerBean> serverBeans = ExecutionServerViewAdapter.getInstance().getServerBeans(false,
                isTalendRuntime);
        return serverBeans;
    }

    /**
     * Returns one page of a scheduled job's execution logs, using the offset, limit, sort field
     * and sort direction from the client's paging config, which must carry sort info since both
     * are dereferenced. The total count and the log file length come from the manager's result.
     */
    public JobExecLogPagingLoadResult<JobExecutionLogBean> getExecutionLogs(int idQuartzJob,
            PagingLoadConfig pagingLoadConfig) {
        try {
            int start = pagingLoadConfig.getOffset();
            int limit = pagingLoadConfig.getLimit();
            String sortCol = pagingLoadConfig.getSortInfo().getSortField();
            String sortDir = pagingLoadConfig.getSortDir().toString();
            JobExecutionLogResult result = SchedulerJobOutputManager.getInstance().getExecutionLogs(idQuartzJob, start,
                    limit, sortCol, sortDir);
            JobExecutionLog[] logs = result.getLogs();
            List<JobExecutionLogBean> executionLogBeans = new ArrayList<JobExecutionLogBean>(logs.length);
            for (int i = 0; i < logs.length; i++) {
                JobExecutionLog jobExecutionLog = logs[i];
                JobExecutionLogBean jobExecutionLogBean = new JobExecutionLogBean();
                jobExecutionLogBean.setId(jobExecutionLog.getId());
                jobExecutionLogBean.setStartDate(jobExecutionLog.getStartDate());
                jobExecutionLogBean.setEndDate(jobExecutionLog.getEndDate());
                jobExecutionLogBean.setLog(jobExecutionLog.getLog());
                jobExecutionLogBean.setRealLength(jobExecutionLog.getRealLength());
                // The preview is built by extractPreviewLog with argument 2 from the full log,
                // which is also sent in full.
                jobExecutionLogBean.setPreviewLog(StackTraceFormat.extractPreviewLog(jobExecutionLog.getLog(), 2));
                jobExecutionLogBean.setStatus(jobExecutionLog.getStatus());
                executionLogBeans.add(jobExecutionLogBean);
            }
            JobExecLogPagingLoadResult<JobExecutionLogBean> pagingLoadResult = new JobExecLogPagingLoadResult<JobExecutionLogBean>(
                    executionLogBeans, pagingLoadConfig.getOffset(), result.getTotalExecutions(), result.getFileLength());
            return pagingLoadResult;
        } catch (IOException e) {
            throw new SystemException(e);
        } catch (Throwable e) {
            throw new SystemException(e);
        }
    }

    /**
     * Saves one command-line parameter while holding the task's lock. The transaction commits only
     * when saveOrUpdate finished, and otherwise rolls back. The unlock in finally runs on every
     * path.
     */
    public CmdPrmBean saveCmdPrm(int taskId, CmdPrmBean cmdPrmBean) {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;
        boolean saved = false;
        try {
            // Waits without a time limit argument, unlike saveExecutionTask. If interrupted here,
            // no transaction exists yet and the method returns null.
            LockersManager.getExecTriggerableLocker().waitForLock(taskId,
                    "org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter.saveCmdPrm(int, CmdPrmBean)");
            CmdPrmViewAdapter cmdPrmViewAdapter = new CmdPrmViewAdapter();
            // The task id passed in replaces any id in the bean; gwt2Hib uses it to attach the
            // parameter to its task.
            cmdPrmBean.setTaskId(taskId);
            transaction = persistenceAdapter.createTransaction();
            ExecutionTaskCmdPrm hibBean = cmdPrmViewAdapter.gwt2Hib(cmdPrmBean, transaction);
            CmdPrmHelper.getInstance().saveOrUpdate(hibBean, transaction);
            saved = true;
            // The returned bean is built from the saved object before finally commits the
            // transaction.
            return cmdPrmViewAdapter.hib2Gwt(hibBean);
        } catch (DBException e) {
            throw e;
        } catch (ProgrammerException e) {
            throw e;
        } catch (InterruptedException e) {
            return null;
        } finally {
            if (transaction != null) {
                try {
                    if (saved) {
                        transaction.commitAndClose();
                    } else {
                        transaction.rollbackAndClose();
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
            LockersManager.getExecTriggerableLocker().unlock(taskId,
                    "org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter.saveCmdPrm(int, CmdPrmBean)");
        }
    }

    /**
     * Converter for command-line parameters. A null id creates a new parameter; otherwise the row
     * is loaded in the given transaction. hib2Gwt does not copy the task id back.
     */
    class CmdPrmViewAdapter extends AbstractViewAdapter<ExecutionTaskCmdPrm, CmdPrmBean> {

        @Override
        public ExecutionTaskCmdPrm gwt2Hib(CmdPrmBean gwtBean, ITransactionHolder transaction) {
            Constants.Action action = gwtBean.getId() == null ? Constants.Action.ADD : Constants.Action.UPDATE;
            ExecutionTaskCmdPrm hibBean = null;
            switch (action) {
            case ADD:
                hibBean = ConductorFactory.eINSTANCE.createExecutionTaskCmdPrm();
                break;
            case UPDATE:
                hibBean = CmdPrmHelper.getInstance().findById(gwtBean.getId(), transaction);
                hibBean.setId(gwtBean.getId());
                break;
            }
            hibBean.setParameter(gwtBean.getParameter());
            hibBean.setDescription(gwtBean.getDescription());
            hibBean.setActive(gwtBean.isActive());
            // The owning task is loaded in the same transaction and attached to the parameter.
            ExecutionTask task = ExecutionTaskHelper.getInstance().findById(gwtBean.getTaskId(), transaction);
            hibBean.setExecutionTask(task);
            return hibBean;
        }

        @Override
        public CmdPrmBean hib2Gwt(ExecutionTaskCmdPrm hibBean) {
            CmdPrmBean cmdPrmBean = new CmdPrmBean();
            cmdPrmBean.setId(hibBean.getId());
            cmdPrmBean.setDescription(hibBean.getDescription());
            cmdPrmBean.setParameter(hibBean.getParameter());
            cmdPrmBean.setActive(hibBean.isActive());
            return cmdPrmBean;
        }
    }

    public List<CmdPrmBean> getCmdPrms(int taskId) {
        CmdPrmViewAdapter cmdPrmViewAdapter = new CmdPrmViewAdapter();
        // Uses the base class list conversion on the task's stored parameters.
        return cmdPrmViewAdapter.hib2Gwt(CmdPrmHelper.getInstance().list(taskId));
    }

    /**
     * Deletes each id on its own, so one failure does not stop the rest. Failures are logged, and
     * one deleteCmdPrms error is thrown after the loop if any occurred.
     */
    public void deleteCmdPrms(int taskId, int[] cmdPrmIds) throws ClientBusinessException {
        boolean hasError = false;
        for (int i = 0; i < cmdPrmIds.length; i++) {
            int cmdPrmId = cmdPrmIds[i];
            try {
                CmdPrmHelper.getInstance().delete(cmdPrmId);
            } catch (Exception e) {
                hasError = true;
                log.error(e.getMessage(), e);
            }
        }
        if (hasError) {
            throw new ClientBusinessException("executionTask.error.deleteCmdPrms");
        }
    }

    /**
     * Returns the task's job parameters with password values masked: for item type "id_Password",
     * custom and original values are each replaced by one asterisk per character, e.g. "abc"
     * becomes "***". Being synchronized, it shares the singleton's monitor with saveJobPrm and
     * resetAllJobPrms.
     */
    public synchronized JobPrmBean[] getJobPrms(int taskId) {
        List<JobPrmBean> listJobPrms = new ArrayList<JobPrmBean>();
        List<ExecutionTaskJobPrm> paramsIntoDb = JobPrmHelper.getInstance().list(taskId);
        JobPrmViewAdapter viewAdapter = new JobPrmViewAdapter();
        listJobPrms = viewAdapter.hib2Gwt(paramsIntoDb);

        List<JobPrmBean> beansToReturn= new ArrayList<JobPrmBean>();

        for(JobPrmBean bean : listJobPrms){
            if("id_Password".equals(bean.getItemType())){
                if(bean.getCustomValue() != null){
                    bean.setCustomValue(repeat('*', bean.getCustomValue().length()));
                }
                if(bean.getOriginalValue() != null){
                    bean.setOriginalValue(repeat('*', bean.getOriginalValue().length()));
                }
            }
            beansToReturn.add(bean);
        }
        return beansToReturn.toArray(new JobPrmBean[0]);
    }

    /**
     * Returns c repeated i times; zero or a negative i gives an empty string.
     */
    private String repeat(char c, int i) {
        String tst = "";
        for(int j=0;j<i;j++){
            tst = tst + c;
        }
        return tst;
    }

    /**
     * Updates an existing job parameter's override flag and custom value in a transaction that
     * also loads the owning task with the lock flag set. It commits only on success, rolls back
     * otherwise, and then rebuilds the bean from the saved object.
     */
    public synchronized JobPrmBean saveJobPrm(int taskId, JobPrmBean jobPrmBean) {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;
        ExecutionTaskJobPrm taskJobPrm = null;
        JobPrmViewAdapter viewAdapter = new JobPrmViewAdapter();
        boolean saved = false;
        try {
            transaction = persistenceAdapter.createTransaction();
            ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId, transaction, true);
            // For a bean without an id, or with an id that matches no row, gwt2Hib throws
            // UnsupportedOperationException; it is not caught here, so it passes through after
            // finally rolls back.
            taskJobPrm = viewAdapter.gwt2Hib(jobPrmBean, transaction);
            taskJobPrm.setExecutionTask(task);
            JobPrmHelper.getInstance().update(taskJobPrm, transaction);
            saved = true;
        } catch (DBException e) {
            throw e;
        } catch (ProgrammerException e) {
            throw e;
        } finally {
            if (transaction != null) {
                try {
                    if (saved) {
                        transaction.commitAndClose();
                    } else {
                        transaction.rollbackAndClose();
                    }
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
        // taskJobPrm is non-null whenever no exception escaped the try block.
        if (taskJobPrm != null) {
            jobPrmBean = viewAdapter.hib2Gwt(taskJobPrm);
            return jobPrmBean;
        }
        return null;
    }

    /**
     * Converter that only updates existing job parameters; new ones must come from
     * JobPrmHelper.mergeJobPrms, as the exception message states.
     */
    class JobPrmViewAdapter extends AbstractViewAdapter<ExecutionTaskJobPrm, JobPrmBean> {
        @Override
        public ExecutionTaskJobPrm gwt2Hib(JobPrmBean gwtBean, ITransactionHolder transaction) {
            // A null id selects ADD, which breaks out to the exception below, as does an id that
            // matches no row.
            Constants.Action action = gwtBean.getId() == null ? Constants.Action.ADD : Constants.Action.UPDATE;
            ExecutionTaskJobPrm hibBean = null;
            switch (action) {
            case ADD:
                break;
            case UPDATE:
                hibBean = JobPrmHelper.getInstance().findById(gwtBean.getId(), transaction);
                if (hibBean != null) {
                    hibBean.setId(gwtBean.getId());
                    hibBean.setOverride(gwtBean.isOverride());
                    // The client's custom value is stored as the default value; hib2Gwt maps it
                    // back the same way, and the original value is never written here.
                    hibBean.setDefaultValue(gwtBean.getCustomValue());
                    return hibBean;
                }
                break;
            default:
                hibBean.setOverride(gwtBean.isOverride());
                hibBean.setDefaultValue(gwtBean.getCustomValue());
                return hibBean;
            }
            throw new UnsupportedOperationException(
                    "ADD operations should be done first by org.talend.administrator.scheduler.persistence.helper.JobPrmHelper.mergeJobPrms(int, boolean, ITransactionHolder)");
        }

        @Override
        public JobPrmBean hib2Gwt(ExecutionTaskJobPrm hibBean) {
            JobPrmBean jobPrmBean = new JobPrmBean();
            jobPrmBean.setId(hibBean.getId());
            // The stored label is shown to the client as the parameter name.
            jobPrmBean.setParameter(hibBean.getLabel());
            jobPrmBean.setOriginalValue(hibBean.getOriginalValue());
            jobPrmBean.setCustomValue(hibBean.getDefaultValue());
            jobPrmBean.setOverride(hibBean.isOverride());
            jobPrmBean.setItemType(hibBean.getItemType());
            return jobPrmBean;
        }
    }

    /**
     * Clears all of the task's job parameters and then calls mergeJobPrms with true, so the
     * parameters are recreated by the merge rather than kept. Synchronized with the other
     * job-parameter methods.
     */
    public synchronized void resetAllJobPrms(int taskId) {
        JobPrmHelper.getInstance().clearAllJobPrms(taskId, null);
        JobPrmHelper.getInstance().mergeJobPrms(taskId, true);
    }
}
