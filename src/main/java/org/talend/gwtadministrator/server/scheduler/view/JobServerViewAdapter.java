/*
 * Converts scheduler execution servers between their persisted model objects and the beans shown
 * in the web view, and drives saving, delete confirmation and deletion of those servers. A single
 * shared instance is used: gwt2Hib and hib2Gwt do the field mapping, and saveJobServer wraps them
 * with a label-uniqueness check and URL templating. Deletion is a two-step flow: confirmDelete
 * builds the warning text and the enable flag, then deleteJobServer detaches the server from
 * tasks, virtual servers and file triggers before removing it. The static remove helpers persist
 * each changed task, trigger or virtual server as they go.
 */
package org.talend.gwtadministrator.server.scheduler.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.session.ConfirmDeletionElement;
import org.talend.administrator.notification.NotificationHelper;
import org.talend.administrator.scheduler.business.ExecutionServerChecker;
import org.talend.administrator.scheduler.business.ExecutionServerHandler;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker;
import org.talend.administrator.scheduler.business.job.checker.TalendRuntimeServerStateChecker;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.business.wrapper.jobserver.JobServerWrapper;
import org.talend.administrator.scheduler.business.wrapper.trigger.TriggerWrapper;
import org.talend.administrator.scheduler.business.wrapper.trigger.TriggerWrapperFactory;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionVirtualServerHelper;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerConfirmDeleteBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.server.common.ClientBusinessExceptionAdapter;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionVirtualServer;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.FileTriggerMask;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.utils.jobconductor.TRIGGER_TYPE;
import org.talend.utils.string.MD5;

/**
 * Class that handle the view <-> model binding (with some business logic) for a {@link JobServerBean}.
 */
public class JobServerViewAdapter extends AbstractViewAdapter<ExecutionServer, JobServerBean> {

    /**
     * Shared by the static remove helpers, which log a failed trigger unschedule here and then
     * carry on.
     */
    private static Logger log = Logger.getLogger(JobServerViewAdapter.class);

    /**
     * Created on the first getInstance call; the constructor is private, so this is the only way
     * to obtain an adapter.
     */
    private static JobServerViewAdapter instance;

    /**
     * Property key whose value is a URL template with a "<host>:<AdminConsolePort>" placeholder,
     * filled in saveJobServer.
     */
    private static final String WEB_CONSOLE_URL = "scheduler.conf.default.webConsoleUrl";
    /**
     * Property key whose value is a JMX URL template with host, management port, registry port and
     * instance placeholders, filled in saveJobServer.
     */
    private static final String JMX_URL = "scheduler.conf.default.jmxUrl";

    public static JobServerViewAdapter getInstance() {
        if (instance == null) {
            instance = new JobServerViewAdapter();
        }
        return instance;
    }

    private JobServerViewAdapter() {
    }

    @Override
    public ExecutionServer gwt2Hib(JobServerBean executionServerBean, ITransactionHolder transaction) {
        // A null id marks a server that is not yet persisted, so a new model object is built;
        // otherwise the stored one is loaded and overwritten.
        Constants.Action action = executionServerBean.getId() == null ? Constants.Action.ADD : Constants.Action.UPDATE;

        ExecutionServer hibBean = null;
        switch (action) {
        case ADD:
            hibBean = ConductorFactory.eINSTANCE.createExecutionServer();
            break;

        case UPDATE:
            // If no row with this id exists, a fresh object is created instead and the id is not
            // copied onto it.
            hibBean = ExecutionServerHelper.getInstance().findById(executionServerBean.getId());
            if (hibBean == null) {
                hibBean = ConductorFactory.eINSTANCE.createExecutionServer();
            } else {
                hibBean.setId(executionServerBean.getId());
            }
            break;
        }

        // The wrapper shares hibBean, so the timeout it sets below lands on the same object that
        // is returned.
        final JobServerWrapper jobServerWrapper = new JobServerWrapper(hibBean);

        hibBean.setLabel(executionServerBean.getLabel());
        hibBean.setDescription(executionServerBean.getDescription());
        hibBean.setUsername(executionServerBean.getUsername());

        // A plain-text password from the form is stored as its MD5 hash. When the bean says the
        // value is already encrypted, or it is null, it is copied unchanged, so an unedited hash
        // is not hashed a second time.
        if (!executionServerBean.isPwdEncrypted() && executionServerBean.getPassword() != null) {
            final String newPassword = MD5.getMD5(executionServerBean.getPassword().getBytes());
            hibBean.setPassword(newPassword);
        } else {
            // the password is given as it, this means the password has not been modified in the view
            hibBean.setPassword(executionServerBean.getPassword());
        }

        hibBean.setHost(executionServerBean.getHost());
        hibBean.setPort(executionServerBean.getCommandPort());
        hibBean.setFileTransfertPort(executionServerBean.getFileTransfertPort());
        hibBean.setMonitoringPort(executionServerBean.getMonitoringPort());
        jobServerWrapper.setTimeoutUnknownState(executionServerBean.getTimeoutUnknownState());
        hibBean.setUseSSL(executionServerBean.isUseSSL());
        hibBean.setActive(executionServerBean.isActive());

        hibBean.setTalendRuntime(executionServerBean.isTalendRuntime());
        hibBean.setMgmtServerPort(executionServerBean.getMgmtServerPort());
        hibBean.setMgmtRegPort(executionServerBean.getMgmtRegPort());
        hibBean.setAdminConsolePort(executionServerBean.getAdminConsolePort());
        hibBean.setWebConsoleUrl(executionServerBean.getWebConsoleUrl());
        hibBean.setJmxUrl(executionServerBean.getJmxUrl());
        hibBean.setInstance(executionServerBean.getInstance());
        return hibBean;
    }

    @Override
    public JobServerBean hib2Gwt(final ExecutionServer hibBean) {

        // Every field is copied back to a new view bean, including the stored password hash, which
        // lets a later gwt2Hib call see it as already encrypted if the bean flags it so.
        final JobServerBean viewBean = new JobServerBean();

        viewBean.setId(hibBean.getId());
        viewBean.setLabel(hibBean.getLabel());
        viewBean.setDescription(hibBean.getDescription());
        viewBean.setUsername(hibBean.getUsername());
        viewBean.setPassword(hibBean.getPassword());
        viewBean.setHost(hibBean.getHost());
        viewBean.setCommandPort(hibBean.getPort());
        viewBean.setFileTransfertPort(hibBean.getFileTransfertPort());
        viewBean.setMonitoringPort(hibBean.getMonitoringPort());
        viewBean.setTimeoutUnknownState(hibBean.getTimeoutUnknownState());
        viewBean.setUseSSL(hibBean.isUseSSL());
        viewBean.setActive(hibBean.isActive());

        viewBean.setJmxUrl(hibBean.getJmxUrl());
        viewBean.setWebConsoleUrl(hibBean.getWebConsoleUrl());
        viewBean.setTalendRuntime(hibBean.isTalendRuntime());
        int serPort = hibBean.getMgmtServerPort();
        int regPort = hibBean.getMgmtRegPort();
        int admPort = hibBean.getAdminConsolePort();
        // A negative management or console port is shown as 1024, so a stored -1 reaches the form
        // as 1024. Zero and positive values pass through unchanged.
        if (serPort < 0) {
            serPort = 1024;
        }
        if (regPort < 0) {
            regPort = 1024;
        }
        if (admPort < 0) {
            admPort = 1024;
        }
        viewBean.setMgmtServerPort(serPort);
        viewBean.setMgmtRegPort(regPort);
        viewBean.setAdminConsolePort(admPort);
        viewBean.setInstance(hibBean.getInstance());
        return viewBean;
    }

    public List<JobServerBean> getJobServers(boolean forceRefreshCache) {
        // forceRefreshCache is passed to the state checker, which supplies the wrappers for every
        // known server.
        Collection<JobServerWrapper> collections = JobServerStateChecker.getInstance().getAllServers(forceRefreshCache);
        List<JobServerBean> toReturn = new ArrayList<JobServerBean>();
        for (Iterator<JobServerWrapper> iterator = collections.iterator(); iterator.hasNext();) {
            JobServerWrapper jw = iterator.next();
            // Runtime servers are fetched again with a forced refresh and then get the runtime and
            // admin-console checks run on their bean. Other servers are returned straight from the
            // collection above.
            if (jw.isTalendRutime()) {
                JobServerWrapper wrapper = JobServerStateChecker.getInstance().getJobServerWrapper(jw.getJobServerBean().getId(),
                        true);
                JobServerBean bean = wrapper.getJobServerBean();
                TalendRuntimeServerStateChecker.checkTalendRuntime(bean);
                TalendRuntimeServerStateChecker.checkAdminConsolePort(bean);
                toReturn.add(bean);
            } else {
                toReturn.add(jw.getJobServerBean());
            }
        }
        return toReturn;
    }

    public JobServerBean getJobServer(int jobServerId, boolean forceRefresh) {
        // Reads through the state checker, so forceRefresh decides whether cached state may be
        // reused.
        JobServerWrapper wrapper = JobServerStateChecker.getInstance().getJobServerWrapper(jobServerId, forceRefresh);
        return wrapper.getJobServerBean();
    }

    /**
     * @param executionServerBean
     * @throws BusinessException
     */
    public JobServerBean saveJobServer(JobServerBean executionServerBean) throws BusinessException {
        // Looked up by the new label, so this holds whichever stored server already has that
        // label, which may be the one being edited.
        ExecutionServer jobServerFromDB = null;
        boolean serverWithSameLabelAlreadyExists = false;
        try {
            jobServerFromDB = ExecutionServerHelper.getInstance().findByName(executionServerBean.getLabel());
        } catch (UnicityException e) {
            // findByName throws UnicityException when more than one server has the label, which
            // counts as a duplicate.
            serverWithSameLabelAlreadyExists = true;
        }
        // A server found with the label is a conflict unless it is the same record. For example,
        // saving id 5 as "srv" when "srv" belongs to id 7 fails, while id 5 keeping its own label
        // passes. For a new bean, any match fails.
        serverWithSameLabelAlreadyExists |= jobServerFromDB != null
                && (executionServerBean.getId() == null || !new Integer(jobServerFromDB.getId())
                        .equals(executionServerBean.getId()));

        if (serverWithSameLabelAlreadyExists) {
            throw new BusinessException("executionServer.error.uniqueLabel");
        }

        // update web console url and jmx url
        if (executionServerBean.isTalendRuntime()) {
            // Runtime servers get both URLs rebuilt from the configured templates on every save,
            // replacing whatever the form sent. For example, host "srv" with console port 8040
            // turns "<host>:<AdminConsolePort>" into "srv:8040".
            String host = executionServerBean.getHost();
            // toString on the Integer getters needs these ports to be set on a runtime bean; a
            // null port fails here before anything is saved.
            String adminConsolePort = executionServerBean.getAdminConsolePort().toString();
            String webConsoleUrl = PropertiesLoaderProvider.getInstance().getString(WEB_CONSOLE_URL);
            webConsoleUrl = webConsoleUrl.replace("<host>:<AdminConsolePort>", host + ":"
                    + adminConsolePort);
            executionServerBean.setWebConsoleUrl(webConsoleUrl);

            String mgmtServerPort = executionServerBean.getMgmtServerPort().toString();
            String mgmtRegPort = executionServerBean.getMgmtRegPort().toString();
            String instance = executionServerBean.getInstance();
            String jmxUrl = PropertiesLoaderProvider.getInstance().getString(JMX_URL);
            // Each placeholder is replaced literally, and only where that exact text appears in
            // the template; a template without a placeholder leaves it as is.
            jmxUrl = jmxUrl.replace("<host>", host).replace("<Management Server Port>", mgmtServerPort)
                    .replace("<Management Registry Port>", mgmtRegPort).replace("<instance>", instance);
            executionServerBean.setJmxUrl(jmxUrl);
        }

        // Conversion runs after the URLs are set so the rebuilt values are the ones persisted.
        ExecutionServer beanHib = (ExecutionServer) gwt2Hib(executionServerBean);
        ExecutionServerHandler.getInstance().saveOrUpdate(beanHib);
        // The previous state is compared with the saved state only when a stored server with this
        // label was found before the save.
        if (jobServerFromDB != null && beanHib != null) {
            disconnectMonitoringClient(jobServerFromDB, beanHib);
        }

        // The saved object is converted back so the caller gets the stored form, for example the
        // hashed password and normalized ports.
        JobServerBean jobServerBean = (JobServerBean) hib2Gwt(beanHib);
        return jobServerBean;
    }

    /**
     * @param previousJobServer
     * @param newJobServer
     */
    private void disconnectMonitoringClient(ExecutionServer previousJobServer, final ExecutionServer newJobServer) {
        // The monitoring client of the previous server is disconnected when its host or monitoring
        // port changed, or whenever the new server is inactive.
        if (previousJobServer != null && (!previousJobServer.getHost().equals(newJobServer.getHost())
                || previousJobServer.getMonitoringPort() != newJobServer.getMonitoringPort()) || !newJobServer.isActive()) {
            // The wrapper is built on the previous object, so the disconnect acts on the client
            // for the old host and port.
            JobServerWrapper jobServer = new JobServerWrapper(previousJobServer);
            jobServer.disconnectMonitoringClient();
        }
    }

    /**
     * @param executionServerForm
     */
    public JobServerConfirmDeleteBean confirmDelete(JobServerBean executionServerForm) {
        // Only the id of the converted server is used below, to find what refers to it.
        final ExecutionServer executionServer = gwt2Hib(executionServerForm);

        // Each task that references this server becomes one "Task: \"label\"" line.
        final List<ExecutionTask> listTasksUsingExecutionServer = ExecutionServerChecker.listTasksUsingExecutionServer(executionServer.getId());
        final ArrayList<String> taskNames = new ArrayList<String>();
        for (final ExecutionTask executionTask : listTasksUsingExecutionServer) {
            taskNames.add("Task: \"" + executionTask.getLabel() + "\"");
        }

        final List<TalendTrigger> listTriggersUsingExecutionServer = ExecutionServerChecker.listTriggersUsingExecutionServer(executionServer
                .getId());
        final ArrayList<String> fileTriggerNames = new ArrayList<String>();
        for (final TalendTrigger talendTrigger : listTriggersUsingExecutionServer) {
            // The wrapper gives access to the task that owns the trigger, so each line reads as
            // task, then trigger.
            final TriggerWrapper<?, ?> triggerWrapper = TriggerWrapperFactory.getInstance().createTriggerWrapper(talendTrigger);

            final String label = "Task: \"" + triggerWrapper.getExecutionTask().getLabel() + "\"" + " > Trigger: \""
                    + talendTrigger.getLabel() + "\"";

            fileTriggerNames.add(label);
        }

        // Virtual servers whose only member is this server are the ones that block deletion.
        final List<ExecutionVirtualServer> listVirtualServersUsingOnlyThisExecutionServer = ExecutionServerChecker
                .listVirtualServersUsingOnlyThisExecutionServer(executionServer.getId());
        final ArrayList<String> usingOnlyVirtualServersNames = new ArrayList<String>();
        for (final ExecutionVirtualServer onlyVirtualServer : listVirtualServersUsingOnlyThisExecutionServer) {
            usingOnlyVirtualServersNames.add("Virtual server: \"" + onlyVirtualServer.getLabel() + "\"");
        }

        final ArrayList<ConfirmDeletionElement> elements = new ArrayList<ConfirmDeletionElement>();

        // The two virtual-server checks are exclusive: if any virtual server depends only on this
        // server, the broader "removeFromVirtualServers" list is not built.
        if (usingOnlyVirtualServersNames.size() > 0) {
            // there are some virtual servers using only this execution server
            final ConfirmDeletionElement usingOnlyVirtualServersElements = new ConfirmDeletionElement(
                    "executionServer.confirmDelete.cantRemoveServerFromVirtualServer", usingOnlyVirtualServersNames, null,
                    true);
            elements.add(usingOnlyVirtualServersElements);
        } else {

            final List<ExecutionVirtualServer> listVirtualServersUsingExecutionServer = ExecutionServerChecker
                    .listVirtualServersUsingThisExecutionServer(executionServer.getId());
            final ArrayList<String> virtualServersNames = new ArrayList<String>();
            for (final ExecutionVirtualServer virtualServer : listVirtualServersUsingExecutionServer) {
                virtualServersNames.add("Virtual server: \"" + virtualServer.getLabel() + "\"");
            }

            if (virtualServersNames.size() > 0) {
                // there are some virtual servers using this execution server
                final ConfirmDeletionElement virtualServersElements = new ConfirmDeletionElement(
                        "executionServer.confirmDelete.removeFromVirtualServers", virtualServersNames, null, true);
                elements.add(virtualServersElements);
            }
        }

        // Message order is fixed: virtual-server warning first, then tasks, then triggers.
        if (taskNames.size() > 0) {
            // there are some tasks using this execution server
            final ConfirmDeletionElement tasksElements = new ConfirmDeletionElement("executionServer.confirmDelete.removeFromTasks",
                    taskNames, null, false);
            elements.add(tasksElements);
        }

        if (fileTriggerNames.size() > 0) {
            // there are some file triggers using this execution server
            final ConfirmDeletionElement fileTriggerElements = new ConfirmDeletionElement(
                    "executionServer.confirmDelete.removeFromTriggers", fileTriggerNames, null, false);
            elements.add(fileTriggerElements);
        }

        // Deletion is allowed unless at least one virtual server would be left with no execution
        // server at all.
        final boolean enableDelete = usingOnlyVirtualServersNames.size() <= 0;
        final StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (final Iterator<ConfirmDeletionElement> iterator = elements.iterator(); iterator.hasNext();) {
            final ConfirmDeletionElement confirmDeletionElement = iterator.next();
            // Element messages are separated by a blank line, and each listed name follows on its
            // own line after a "<br>" marker. For example, one task "A" gives the task message,
            // then "\n <br>           Task: \"A\"".
            sb.append((isFirst ? "" : "\n\n") + confirmDeletionElement.getElementMessage());
            isFirst = false;

            final List<String> elementSubList = confirmDeletionElement.getElementSubList();
            for (String string : elementSubList) {
                sb.append("\n <br>           " + string);
            }

        }
        // The second flag is true when there is anything to warn about, and the text is empty when
        // nothing refers to the server.
        final JobServerConfirmDeleteBean jobServerConfirmDeleteBean = new JobServerConfirmDeleteBean(enableDelete,
                elements.size() > 0, sb.toString());
        return jobServerConfirmDeleteBean;

    }

    /**
     * @param executionServerForm
     * @throws ClientBusinessException
     */
    public void deleteJobServer(JobServerBean executionServerForm) throws ClientBusinessException {
        // The server is rebuilt from the form so that its id can be checked and used to detach it
        // from other records.
        final ExecutionServer executionServer = gwt2Hib(executionServerForm);

        // throw e business exception if the server is used
        if (executionServer != null) {
            // Deletion is refused when the checker reports a task using the server, or when a
            // virtual server has it as its only member.
            if (ExecutionServerChecker.checkServerIsUsedByTask(executionServer.getId())
                    || ExecutionServerChecker.listVirtualServersUsingOnlyThisExecutionServer(executionServer.getId()).size() > 0) {
                throw new ClientBusinessException("executionServer.delete.locked");
            }
        }

        // remove this server from the tasks, virtual servers and triggers using it
        try {

            // Order matters: all references are detached and saved before the server itself is
            // deleted at the end.
            removeSelectedServerInAllTasks(executionServer);
            removeSelectedServerInAllVirtualServers(executionServer);
            removeSelectedServerInAllTriggers(executionServer);
            NotificationHelper.getInstance().deleteJobServerOfProps(executionServer);
        } catch (InterruptedException e) {
            // If a wait for a task lock is interrupted, the method returns and does not delete the
            // server; any changes already saved stay in place.
            return;
        } catch (org.talend.commons.exception.BusinessException e) {
            // Business errors are converted to the client exception type so the view can show
            // them.
            throw ClientBusinessExceptionAdapter.adapt(e);
        }

        ExecutionServerHandler.getInstance().delete(executionServer);

    }

    /**
     * remove the {@link ExecutionServer} from all the tasks
     * 
     * @param executionServer
     * @throws InterruptedException
     * @throws BusinessException
     */
    public static void removeSelectedServerInAllTasks(final ExecutionServer executionServer) throws InterruptedException,
    org.talend.commons.exception.BusinessException {
        // Every task is loaded and filtered here by the server id, compared as a number.
        final List<ExecutionTask> listExecutionTasks = ExecutionTaskHelper.getInstance().listExecutionTasks(false);
        for (final ExecutionTask executionTask : listExecutionTasks) {

            // check if the task use the execution server
            if (executionTask.getExecutionServer() != null && executionTask.getExecutionServer().getId() == executionServer.getId()) {

                // make sure the task is not processing to be able to modify the execution server :
                //    - if waiting : wait and set execution server as null
                //    - if not waiting : set execution server as null
                try {
                    // Blocks until the task's lock named after the script-generation step can be
                    // taken, so the server is not changed while that step is running.
                    LockersManager.getExecTriggerableLocker().waitForLockBean(executionTask,
                            ExecutionTaskHandler.class.getSimpleName() + ".generateJobScriptAsynch()");

                    // The task is reloaded after the lock is taken so the processing check uses
                    // current state rather than the copy from the list.
                    final ExecutionTask executionTaskRefreshed = ExecutionTaskHelper.getInstance().findById(executionTask.getId());
                    // A task that is still processing stops the whole removal with a
                    // BusinessException. Tasks already updated earlier in the loop keep their
                    // changes.
                    if (executionTaskRefreshed.isProcessingState()) {
                        throw new BusinessException("executionServer.locked");
                    }
                    executionTaskRefreshed.setExecutionServer(null);

                    // A task without a server can't run, so its status becomes incomplete
                    // configuration and it is saved in the same call.
                    ExecutionTaskHandler.getInstance().setStatusAndSaveCurrentTask(executionTaskRefreshed,
                            ExecutionTaskStatus.INCOMPLETE_CONFIGURATION);
                } finally {
                    // The lock is released even when the processing check throws, so a failure
                    // does not leave the task locked.
                    LockersManager.getExecTriggerableLocker().unlockBean(executionTask);
                }
            }

        }
    }

    /**
     * remove the {@link ExecutionServer} from all the triggers
     * 
     * @param executionServer
     * @throws InterruptedException
     * @throws BusinessException
     */
    public static void removeSelectedServerInAllTriggers(final ExecutionServer executionServer) throws InterruptedException,
    org.talend.commons.exception.BusinessException {

        final List<TalendTrigger> listTriggersUsingExecutionServer = ExecutionServerChecker
                .listTriggersUsingExecutionServer(executionServer.getId());
        for (final TalendTrigger talendTrigger : listTriggersUsingExecutionServer) {
            // Only file triggers are changed here; other trigger types in the list are skipped.
            if (talendTrigger instanceof FileTrigger) {
                final FileTrigger fileTrigger = ((FileTrigger) talendTrigger);
                final EList fileTriggerMasks = fileTrigger.getFileTriggerMasks();
                for (final Object fileTriggerMaskElem : fileTriggerMasks) {
                    // The masks list is raw, so each element is cast; each mask can name its own
                    // check-file server.
                    final FileTriggerMask fileTriggerMask = (FileTriggerMask) fileTriggerMaskElem;
                    final ExecutionServer checkFileServer = fileTriggerMask.getCheckFileServer();
                    if (checkFileServer != null && checkFileServer.getId() == executionServer.getId()) {
                        // unschedule the quartz trigger, then remove the server

                        try {
                            // The Quartz trigger name is the file-trigger prefix plus the stored
                            // Quartz id, in the "JOB_CONDUCTOR" group.
                            SchedulerInitializer.getInstance().getScheduler()
                                    .unscheduleJob(TRIGGER_TYPE.getFileTriggerPrefix() + fileTrigger.getIdQuartzTrigger(), "JOB_CONDUCTOR");
                        } catch (Exception e) {
                            // An unschedule failure is only logged, so the mask is still cleared
                            // and saved.
                            log.error(e.getMessage(), e);
                        }
                        fileTriggerMask.setCheckFileServer(null);
                        // The whole trigger is saved once per matching mask, so a trigger with two
                        // matching masks is saved twice.
                        TalendTriggerHelper.getInstance().saveOrUpdate(fileTrigger);

                    }
                }
            }
        }
    }

    /**
     * remove the {@link ExecutionServer} from all the virtual servers
     * 
     * @param executionServer
     * @throws InterruptedException
     * @throws BusinessException
     */
    public static void removeSelectedServerInAllVirtualServers(final ExecutionServer executionServer) throws InterruptedException,
    org.talend.commons.exception.BusinessException {
        // Despite the variable name, this is the list of all virtual servers; each one is scanned
        // for the server id.
        final List<ExecutionVirtualServer> listExecutionTasks = ExecutionVirtualServerHelper.getInstance().listExecutionVirtualServers();

        for (final ExecutionVirtualServer virtualServer : listExecutionTasks) {

            boolean atLeastOneServerRemoved = false;
            // check if the virtual server uses the execution server
            final EList executionServers = virtualServer.getExecutionServers();
            for (Iterator iterator = executionServers.iterator(); iterator.hasNext();) {
                final ExecutionServer server = (ExecutionServer) iterator.next();
                if (server.getId() == executionServer.getId()) {

                    atLeastOneServerRemoved = true;

                    // Removing through the iterator keeps the loop valid while members are
                    // dropped, and it drops every member with a matching id.
                    iterator.remove();
                }
            }
            // Only virtual servers that actually lost a member are saved.
            if (atLeastOneServerRemoved) {
                ExecutionVirtualServerHelper.getInstance().saveOrUpdate(virtualServer);
            }
        }
    }
}
