/*
 * Brings the Quartz scheduler up once per process and tears it down again, through a single lazily
 * created instance. initialize prepares the Quartz tables and builds or reuses the scheduler
 * factory. It then registers the scheduler listener, the common trigger listener and the data
 * cleaner, reconciles each execution task's triggers, configures maintenance jobs, and finally
 * starts the scheduler and the task refreshers. shutdown stops the cleaner and refreshers,
 * interrupts jobs in the "JOB_CONDUCTOR" group, shuts Quartz down and closes JMX client
 * connections. The two share the shuttingDown and schedulerInitializedProperly flags: initialize
 * waits while a shutdown runs and skips setup after a prior success, and shutdown clears that
 * success flag. getScheduler initializes on demand when no factory exists.
 */
package org.talend.administrator.scheduler.business;

import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.UnableToInterruptJobException;
import org.quartz.impl.StdSchedulerFactory;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.database.embedded.EmbeddedDbBackup;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryBusiness;
import org.talend.administrator.esbconductor.business.task.EsbTaskRefresher;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.scheduler.QuartzConfiguration;
import org.talend.administrator.scheduler.QuartzConnectionProvider;
import org.talend.administrator.scheduler.TalendJobStoreTX;
import org.talend.administrator.scheduler.business.job.cleaner.SchedulerDataCleaner;
import org.talend.administrator.scheduler.business.listener.SchedulerListenerImpl;
import org.talend.administrator.scheduler.business.listener.TriggerListenerImpl;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.updates.SchedulerUpdater;
import org.talend.administrator.softwareupdate.PatchOrVersionChecker;
import org.talend.gwtadministrator.client.scheduler.view.TRIGGER_TYPE_VIEW;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.monitoring.jmx.client.ServerInfoCentralizer;
import org.talend.utils.jobconductor.TRIGGER_TYPE;
import org.talend.utils.thread.ThreadUtils;

public final class SchedulerInitializer {

    /**
     * Name of the common trigger listener
     */
    public static final String COMMON_TRIGGER_LISTENER_NAME = "COMMON_TRIGGER_LISTENER";
    private static Logger log = Logger.getLogger(SchedulerInitializer.class);

    /**
     * Created on the first getInstance call and reused for the life of the class.
     */
    private static SchedulerInitializer instance;

    /**
     * Null until initialize builds it; getScheduler and shutdown both test it before asking for a
     * scheduler.
     */
    private SchedulerFactory schedulerFactory;

    /**
     * Supplies the config file path, start-on-load flag, factory key and application root path
     * read during initialize.
     */
    private QuartzConfiguration schedulerConfig = new QuartzConfiguration();
    public static final String QUARTZ_FACTORY_KEY = "org.quartz.impl.StdSchedulerFactory.KEY";

    private SchedulerListenerImpl schedulerListener;
    /**
     * Set only at the very end of a complete initialize and cleared by shutdown, so a failed or
     * fresh start runs the whole setup again.
     */
    private boolean schedulerInitializedProperly;

    private TriggerListenerImpl triggerListener;

    private SchedulerDataCleaner schedulerDataCleaner;

    /**
     * True for the duration of shutdown; initialize polls it before doing anything.
     */
    private boolean shuttingDown;

    /**
     * Get a reference to the singleton instance of SchedulerInitializer.
     * 
     * @return An instance of SchedulerInitializer.
     */
    public static synchronized SchedulerInitializer getInstance() {
        // Synchronized so that concurrent first calls still produce a single instance.
        if (instance == null) {
            instance = new SchedulerInitializer();
        }
        return instance;
    }

    /**
     * Hidden constructor.
     */
    private SchedulerInitializer() {
    }

    public void initialize(boolean forceShutdownBeforeInit) {
        // Forcing a shutdown first makes the setup below run again on a new scheduler, because
        // shutdown clears schedulerInitializedProperly.
        if (forceShutdownBeforeInit) {
            shutdown();
        }

        // Waits in one-second steps until a concurrent shutdown finishes; an interrupt is only
        // logged and the wait goes on.
        while (shuttingDown) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                log.info(e.getMessage());
            }
        }

        if (!schedulerInitializedProperly) {
            // Existing tables are renamed only when the connection provider reports it is not
            // initialized; the tables are then created, and SchedulerUpdater must run after that
            // step.
            if (!QuartzConnectionProvider.isInitialized()) {
                QuartzConnectionProvider.renameQuartzTables(schedulerConfig.getRootAppPath());
            }
            QuartzConnectionProvider.createQuartzTables(schedulerConfig.getRootAppPath());

            //update scheduler after Quartz tables are created
            (new SchedulerUpdater()).update();

            log.info("Initializing Scheduler..."); //$NON-NLS-1$
            Scheduler scheduler = null;
            boolean initializeFactory = false;

            // An existing factory is reused while it can still hand out a scheduler; no factory,
            // or a SchedulerException from it, leads to a new factory.
            if (schedulerFactory == null) {
                initializeFactory = true;
            } else {
                try {
                    scheduler = schedulerFactory.getScheduler();
                } catch (SchedulerException e) {
                    initializeFactory = true;
                }
            }

            if (initializeFactory) {
                try {
                    String configFile = schedulerConfig.getConfigFile();

                    schedulerConfig.getShutdownPref();
                    // With a config file the factory reads its properties from it; otherwise
                    // StdSchedulerFactory uses Quartz's default property lookup.
                    if (configFile != null) {
                        schedulerFactory = new StdSchedulerFactory(configFile);
                    } else {
                        schedulerFactory = new StdSchedulerFactory();
                    }

                    scheduler = schedulerFactory.getScheduler();
                } catch (Exception e) {
                    // Returns with the success flag still false, so the next initialize call
                    // retries from the start.
                    log.error("Quartz Scheduler failed to initialize: " + e.getMessage(), e); //$NON-NLS-1$
                    return;
                }
            }

            {
                String factoryKey = schedulerConfig.getFactoryKey();
                if (factoryKey == null) {
                    factoryKey = QUARTZ_FACTORY_KEY;
                }
            }

            // Scheduler Listener initialization
            initSchedulerListener();

            // Common trigger listener initialization
            initCommonTriggerListener();

            // Data cleaner initialization
            initDataCleaner();

            // Initialize the Quartz Job Universal ID
            ExecutionTriggerableHelper.initNextIdQuartzJob();

            // Set trigger in running mode
            List<ExecutionTask> listExecutionTasks = ExecutionTaskHelper.getInstance().listExecutionTasks(false, new ApplicationType[0]);
            // Each listed task gets its instant-run triggers paused and its other blocked triggers
            // resumed before the scheduler starts firing anything.
            int listExecutionTasksListSize = listExecutionTasks.size();
            for (int i = 0; i < listExecutionTasksListSize; i++) {
                ExecutionTask executionTask = listExecutionTasks.get(i);

                // Pause the instant run triggers associated to the TASK
                TriggerHandler.getInstance().pauseInstantRunTriggers(executionTask);

                // Resume all blocked triggers associated to the TASK except instant run triggers
                TriggerHandler.getInstance().resumeBlockedTriggersExceptInstantRun(executionTask);
            }

            // Find the misfired task executions didn't have a correct ending
            TaskExecutionHistoryBusiness.findAndStoreMisfiredExecutions();

            // Configure the task executions cleaner
            TaskExecutionHistoryBusiness.configureTaskExecutionsCleaner();

            // Check running task executions
            TaskExecutionHistoryBusiness.checkRunningExecutions();

            // Job for send patch or version update notification  to admins
            PatchOrVersionChecker.configurePatchOrVersionMailSender();

            EmbeddedDbBackup.configureAutomaticEmbeddedDatabaseBackup();

            // Check the TRIGGER_TYPE enums corresponding TRIGGER_TYPE_VIEW enums and conversely
            checkTriggerTypeStatus();

            // Now we can start the scheduler
            boolean startOnLoad;
            // A missing start-on-load value means start; any other value goes through
            // Boolean.valueOf, so "true" in any case starts it and, for example, "yes" does not.
            try {
                String startOnLoad_str = schedulerConfig.getStartOnLoad();
                if (startOnLoad_str != null) {
                    startOnLoad = Boolean.valueOf(startOnLoad_str);
                } else {
                    startOnLoad = true;
                }
                if (startOnLoad) {
                    scheduler.start();
                    log.info("Scheduler '" + scheduler.getSchedulerName() + "' ('" + scheduler.getSchedulerInstanceId() + "') " + // $NON-NLS-1$ // $NON-NLS-2$  //$NON-NLS-3$
                            " has been started..."); //$NON-NLS-1$
                    String summary = scheduler.getMetaData().getSummary();
                    log.debug(summary);

                    // In clustered mode the refreshers start only after one cluster check-in
                    // interval; for example a value of 7500 makes this thread wait 7.5 seconds.
                    if (TalendJobStoreTX.isClusteredValue()) {
                        long clusterCheckinIntervalValue = TalendJobStoreTX.getClusterCheckinIntervalValue();
                        log.info("Waiting for the cluster check time interval before initializing the Task refresher... (" + //$NON-NLS-1$
                                clusterCheckinIntervalValue + " milliseconds)"); //$NON-NLS-1$
                        ThreadUtils.waitTimeBool(clusterCheckinIntervalValue);
                    }

                    // The refreshers start only when the scheduler itself was started.
                    ExecutionTaskRefresher.getInstance().start();
                    EsbTaskRefresher.getInstance().start();
                } else {
                    // The success flag is still set below, so a scheduler left stopped here is not
                    // retried by later initialize calls.
                    log.warn("Scheduler has not been started. Check your web.xml file.");
                }
            } catch (SchedulerException e) {
                // Listeners, cleaner and maintenance jobs set up above stay registered; only the
                // success flag stays false.
                log.error("Quartz Scheduler failed to initialize: " + e.getMessage(), e); //$NON-NLS-1$
                return;
            }

            schedulerInitializedProperly = true;
        }
    }

    /**
     * Shutdown the scheduler and close the jmx client connections.
     */
    public synchronized void shutdown() {
        // Each stage catches its own exceptions so one failure does not skip the later stages, and
        // the outer Throwable catch with finally always clears shuttingDown.
        try {
            shuttingDown = true;
            try {
                if (schedulerDataCleaner != null) {
                    schedulerDataCleaner.stop();
                }
                ExecutionTaskRefresher.getInstance().shutdown();

                // Stop the esb job refresher
                EsbTaskRefresher.getInstance().shutdown();

            } catch (Exception e) {
                log.warn(e.getMessage(), e);
            }

            // A scheduler is requested only when a factory exists, since getScheduler would
            // otherwise run initialize and create one while shutting down.
            Scheduler scheduler = schedulerFactory != null ? SchedulerInitializer.getInstance().getScheduler() : null;
            if (scheduler != null) {
                try {
                    // Each job in the group is interrupted separately, so one job that cannot be
                    // interrupted is logged and the rest still get the request.
                    String[] jobNames = scheduler.getJobNames("JOB_CONDUCTOR"); //$NON-NLS-1$
                    for (int i = 0; i < jobNames.length; i++) {
                        try {
                            scheduler.interrupt(jobNames[i], "JOB_CONDUCTOR"); //$NON-NLS-1$
                        } catch (UnableToInterruptJobException e) {
                            log.error(e);
                        }
                    }
                } catch (Exception e) {
                    log.error(e);
                }

                try {
                    // shutdown(false) returns without waiting for running jobs, so the loop polls
                    // once per second until Quartz reports it is shut down.
                    scheduler.shutdown(false);

                    while (!scheduler.isShutdown()) {
                        Thread.sleep(1000L);
                    }
                } catch (Exception e) {
                    log.warn(e.getMessage(), e);
                }
            }

            // close all open jmx connection
            try {
                // A false result only produces a warning; shutdown continues.
                boolean allClosed = ServerInfoCentralizer.getInstance().closeAll();
                if (!allClosed) {
                    log.warn("All jmx client connections not properly closed.");
                }
            } catch (Exception e) {
                log.warn(e.getMessage());
            }

        } catch (Throwable e) {
            log.warn(e.getMessage(), e);
        } finally {
            shuttingDown = false;
        }
        // Cleared outside the finally block, and only after every stage above has run.
        schedulerInitializedProperly = false;
    }

    /**
     * Any cleaner left from an earlier initialization is stopped before the new one starts, so
     * only one cleaner runs at a time.
     */
    private void initDataCleaner() {
        if (schedulerDataCleaner != null) {
            schedulerDataCleaner.stop();
        }
        schedulerDataCleaner = new SchedulerDataCleaner();
        schedulerDataCleaner.start();
    }

    private void initSchedulerListener() {
        // The listener object is created once and added again on each initialization; here
        // getScheduler returns the already built scheduler, so it does not recurse into
        // initialize.
        if (schedulerListener == null) {
            schedulerListener = new SchedulerListenerImpl();
            try {
                getScheduler().removeSchedulerListener(schedulerListener);
            } catch (Exception e) {
                log.error(e);
            }
        }
        try {
            getScheduler().addSchedulerListener(schedulerListener);
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * Common trigger listener initialization
     */
    private void initCommonTriggerListener() {
        // Installs this instance as the common trigger listener and makes every "JOB_CONDUCTOR"
        // trigger refer to it by name. A trigger that lacks the name gets it added and is
        // rescheduled so the change is stored. The state read before rescheduling is then used to
        // pause it again if it was paused. A trigger with no listener names at all always counts
        // as not listened. Any exception ends the pass and is only logged.
        try {
            Scheduler scheduler = getScheduler();

            if (triggerListener == null) {
                triggerListener = new TriggerListenerImpl(COMMON_TRIGGER_LISTENER_NAME);
            }
            scheduler.removeTriggerListener(COMMON_TRIGGER_LISTENER_NAME);
            scheduler.addTriggerListener(triggerListener);

            String[] triggerNames = scheduler.getTriggerNames("JOB_CONDUCTOR"); //$NON-NLS-1$
            for (int i = 0; i < triggerNames.length; i++) {
                String triggerName = triggerNames[i];

                Trigger trigger = scheduler.getTrigger(triggerName, "JOB_CONDUCTOR"); //$NON-NLS-1$

                int triggerState = scheduler.getTriggerState(triggerName, "JOB_CONDUCTOR"); //$NON-NLS-1$

                String[] triggerListenerNames = trigger.getTriggerListenerNames();
                boolean isListened = false;
                for (int j = 0; j < triggerListenerNames.length; j++) {
                    trigger.removeTriggerListener(COMMON_TRIGGER_LISTENER_NAME);
                    if (COMMON_TRIGGER_LISTENER_NAME.equals(triggerListenerNames[j])) {
                        isListened = true;
                        break;
                    }
                }

                if (!isListened) {
                    trigger.addTriggerListener(COMMON_TRIGGER_LISTENER_NAME);
                    scheduler.rescheduleJob(triggerName, "JOB_CONDUCTOR", trigger); //$NON-NLS-1$

                    if ((triggerState == Trigger.STATE_PAUSED)) {
                        scheduler.pauseTrigger(triggerName, "JOB_CONDUCTOR"); //$NON-NLS-1$
                    }
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Cross-checks both enums in each direction by their trigger type string; a missing
     * counterpart only logs a warning and nothing is thrown.
     */
    public static void checkTriggerTypeStatus() {
        // check TRIGGER_TYPE to TRIGGER_TYPE_VIEW relations
        TRIGGER_TYPE[] values = TRIGGER_TYPE.values();
        for (int i = 0; i < values.length; i++) {
            TRIGGER_TYPE triggerTYPE = values[i];
            TRIGGER_TYPE_VIEW triggerTYPEVIEW = TRIGGER_TYPE_VIEW.get(triggerTYPE.getTriggerTypeStr());
            if (triggerTYPEVIEW == null) {
                log.warn("Can't find TRIGGER_TYPE." + triggerTYPE.getTriggerTypeStr() + " into the enum TRIGGER_TYPE_VIEW, need to be fixed by a developper!");
            }
        }

        // check TRIGGER_TYPE_VIEW to TRIGGER_TYPE relations
        TRIGGER_TYPE_VIEW[] values2 = TRIGGER_TYPE_VIEW.values();
        for (int i = 0; i < values2.length; i++) {
            TRIGGER_TYPE_VIEW triggerTypeView = values2[i];
            TRIGGER_TYPE triggerTYPE = TRIGGER_TYPE.get(triggerTypeView.getTriggerTypeStr());
            if (triggerTYPE == null) {
                log.warn("Can't find TRIGGER_TYPE_VIEW." + triggerTypeView.getTriggerTypeStr() + " into the enum TRIGGER_TYPE, need to be fixed by a developper!");
            }
        }
    }

    /**
     * Hidden constructor.
     * 
     * @param schedulerFactory
     */
    private SchedulerInitializer(SchedulerFactory schedulerFactory) {
        this.schedulerFactory = schedulerFactory;
    }

    /**
     * Returns the schedulerFactory.
     * 
     * @return Returns the schedulerFactory.
     */
    public SchedulerFactory getSchedulerFactory() {
        return schedulerFactory;
    }

    /**
     * With no factory it runs initialize(false) and throws SystemException if a factory still does
     * not exist, for example after a failed Quartz setup; a SchedulerException from the factory is
     * wrapped in SystemException too.
     */
    public Scheduler getScheduler() throws SystemException {
        if (schedulerFactory == null) {
            initialize(false);

            if (schedulerFactory == null) {
                throw new SystemException("Scheduler can't be initialized properly.");
            }
        }
        Scheduler scheduler;
        try {
            scheduler = schedulerFactory.getScheduler();
        } catch (SchedulerException e) {
            throw new SystemException(e);
        }
        return scheduler;
    }

    public boolean isShuttingDown() {
        return shuttingDown;
    }

    /**
     * Passes the key and value to the shared QuartzConfiguration that initialize reads its
     * settings from.
     */
    public void setInitParameter(String key, String value) {
        schedulerConfig.setInitParameter(key, value);
    }
}
