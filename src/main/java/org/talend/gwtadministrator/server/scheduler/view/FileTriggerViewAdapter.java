/*
 * Maps file-watching triggers between the client bean and the wrapper that holds the persisted
 * Talend FileTrigger and a repeating Quartz SimpleTrigger. Writing makes sure a shared Quartz job
 * exists, then sets the repeat interval and start time and saves and commits the Talend trigger.
 * It then assigns the Quartz id and name and fills the first file mask from the bean. Reading
 * converts the stored interval back to seconds and copies the first mask's settings and check
 * server into the bean. Users enter intervals in seconds, and the triggers store them in
 * milliseconds.
 */
package org.talend.gwtadministrator.server.scheduler.view;

import java.util.Date;

import org.eclipse.emf.common.util.EList;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.business.wrapper.trigger.FileTriggerWrapper;
import org.talend.administrator.scheduler.jobs.filechecker.FileTriggerJob;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.gwtadministrator.client.scheduler.model.trigger.FileTriggerBean;
import org.talend.gwtadministrator.shared.scheduler.executionserver.ExecutionServerUtil;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.FileTriggerMask;
import org.talend.utils.jobconductor.TRIGGER_TYPE;

class FileTriggerViewAdapter extends
        TriggerViewAdapter<FileTriggerWrapper, FileTriggerBean> {

    private static FileTriggerViewAdapter instance;

    /**
     * Factor between the seconds shown to the user and the milliseconds stored on both triggers.
     */
    private static final long SECOND_AS_MILLISECONDS = 1000L;

    public static FileTriggerViewAdapter getInstance() {
        if (instance == null) {
            instance = new FileTriggerViewAdapter();
        }
        return instance;
    }

    private FileTriggerViewAdapter() {
        super();
    }

    @Override
    protected FileTriggerWrapper createWrapper() {
        return new FileTriggerWrapper();
    }

    @Override
    protected FileTriggerBean createViewBean() {
        return new FileTriggerBean();
    }

    @Override
    protected void loadWrapper(FileTriggerBean viewBean,
            FileTriggerWrapper triggerWrapper, ITransactionHolder transaction) {

        SimpleTrigger quartzTrigger = triggerWrapper.getTrigger();
        FileTrigger talendTrigger = triggerWrapper.getTalendTrigger();

        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();

        ExecutionTriggerable executionTriggerable = triggerWrapper.getExecutionTriggerable();
        // The Quartz job name joins the file-trigger parent prefix and the triggerable's Quartz
        // job id, so all file triggers of one triggerable point at the same job.
        String jobName = TRIGGER_TYPE.getFileTriggerParentPrefix() + executionTriggerable.getIdQuartzJob();
        try {
            // An existing job is reused. Otherwise a new FileTriggerJob is registered in the
            // JOB_CONDUCTOR group as non-volatile, durable and non-recovering, with replace set to
            // false. Because it is durable, the job stays stored even while no trigger refers to
            // it.
            JobDetail jobDetail = scheduler.getJobDetail(jobName, "JOB_CONDUCTOR");
            if (jobDetail == null) {
                jobDetail = new JobDetail(jobName, "JOB_CONDUCTOR", FileTriggerJob.class, false, true, false);
                scheduler.addJob(jobDetail, false);
            }
        } catch (SchedulerException e) {
            throw new SystemException(e);
        }

        quartzTrigger.setJobName(jobName);

        // A missed firing runs at once, and the trigger then repeats without end at the check
        // interval.
        quartzTrigger.setMisfireInstruction(SimpleTrigger.MISFIRE_INSTRUCTION_FIRE_NOW);

        quartzTrigger.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);

        // The bean holds the interval as text in seconds, so a non-numeric value throws
        // NumberFormatException. Example: "30" becomes 30000 ms on both triggers.
        long checkTimeInterval = Long.parseLong((viewBean.getCheckTimeInterval()));
        talendTrigger.setRepeatInterval(checkTimeInterval * SECOND_AS_MILLISECONDS);
        quartzTrigger.setRepeatInterval(talendTrigger.getRepeatInterval());

        Date startTime = viewBean.getStartTime();
        // Without a start time, the trigger starts four seconds from now, that is now plus 4000
        // ms.
        if (startTime == null) {
            startTime = new Date(new Date().getTime() + 4 * SECOND_AS_MILLISECONDS);
        }
        
        talendTrigger.setStartTime(startTime);
        quartzTrigger.setStartTime(startTime);
        
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(talendTrigger, transaction);
        
        // The Talend trigger is committed before its Quartz id is read and its mask is changed.
        // The holder then carries on in a new transaction, which the lookups below use.
        transaction.commitWithFlushAndBeginNewTransaction();
        
        int idQuartzTrigger = talendTrigger.getIdQuartzTrigger();
        // Zero means no Quartz id has been assigned yet, so the next free one comes from
        // TalendTriggerHelper. Example: id 12 gives the trigger the file-trigger prefix followed
        // by 12 as its name.
        if (idQuartzTrigger == 0) {
            idQuartzTrigger = TalendTriggerHelper.getInstance().getNextIdQuartzTrigger(transaction);
            talendTrigger.setIdQuartzTrigger(idQuartzTrigger);
        }
        
        quartzTrigger.setName(TRIGGER_TYPE.getFileTriggerPrefix() + idQuartzTrigger);
        
        // Only the first mask is used: it is reused when present, or created and added when the
        // list is empty. A null list leaves all mask settings untouched.
        EList fileTriggerMasks = talendTrigger.getFileTriggerMasks();
        if (fileTriggerMasks != null) {
            FileTriggerMask fileTriggerMask = null;
            if (fileTriggerMasks.size() > 0) {
                fileTriggerMask = (FileTriggerMask) fileTriggerMasks.get(0);
            } else {
                fileTriggerMask = ConductorFactory.eINSTANCE.createFileTriggerMask();
                fileTriggerMasks.add(fileTriggerMask);
            }
            fileTriggerMask.setFileTrigger(talendTrigger);
            
            fileTriggerMask.setFolderPath(viewBean.getFolderPath());
            fileTriggerMask.setFileMask(viewBean.getFileMask());
            fileTriggerMask.setExist(viewBean.isExist());
            fileTriggerMask.setCreated(viewBean.isCreated());
            fileTriggerMask.setModified(viewBean.isModified());

            // The client sends a view id, which extractExecutionServerId turns back into a numeric
            // job server id. When no server has that id, the mask is left without a check server.
            String idExecutionServerStr = viewBean.getExecutionServerId();
            int idExecutionServer = ExecutionServerUtil
                    .extractExecutionServerId(idExecutionServerStr);
            ExecutionServer server = ExecutionServerHelper.getInstance().findById(
                    idExecutionServer, transaction);

            if (server != null) {
                fileTriggerMask.setCheckFileServer(server);
            } else {
                fileTriggerMask.setCheckFileServer(null);
            }
        }
    }

    @Override
    protected void loadViewBean(FileTriggerWrapper triggerWrapper,
            FileTriggerBean viewBean) {
        super.loadViewBean(triggerWrapper, viewBean);

        FileTrigger talendTrigger = triggerWrapper.getTalendTrigger();

        // Integer division truncates intervals that are not whole seconds: 1500 ms shows as 1.
        long value = talendTrigger.getRepeatInterval() / SECOND_AS_MILLISECONDS;
        viewBean.setCheckTimeInterval(Long.toString(value));

        EList fileTriggerMasks = talendTrigger.getFileTriggerMasks();
        if (fileTriggerMasks != null && fileTriggerMasks.size() > 0) {
            FileTriggerMask fileTriggerMask = (FileTriggerMask) fileTriggerMasks.get(0);

            viewBean.setFolderPath(fileTriggerMask.getFolderPath());
            viewBean.setFileMask(fileTriggerMask.getFileMask());
            viewBean.setExist(fileTriggerMask.isExist());
            viewBean.setCreated(fileTriggerMask.isCreated());
            viewBean.setModified(fileTriggerMask.isModified());

            ExecutionServer checkFileServer = fileTriggerMask.getCheckFileServer();
            // The check server is a real job server, so its view id is built with the virtual flag
            // false. When the mask has no server, the bean's server fields are left as they are.
            if (checkFileServer != null) {

                int idServer = checkFileServer.getId();
                viewBean.setExecutionServerId(ExecutionServerUtil.buildIdView(
                        idServer, false));
                viewBean.setExecutionServerLabel(checkFileServer.getLabel());
            }

        }
    }

}
