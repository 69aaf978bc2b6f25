/*
 * Periodically probes every execution server, keeps the latest result per server id in a shared
 * cache, and fires alert notifications when a server's status changes or stays DOWN too long. A
 * singleton owns a Timer that calls checkAllJobServer repeatedly. That method hands one refresh
 * per server to a cached thread pool and waits on a latch for them. Each refresh builds a fresh
 * JobServerWrapper, derives an UP, WARNING or DOWN ServerStatusDetail from its port checks,
 * compares it with the cached detail to pick an alert, and only then replaces the cache entry. A
 * per-id lock keeps concurrent refreshes of one server from overlapping, while callers read the
 * cache through getJobServerWrapper and getAllServers.
 */
package org.talend.administrator.scheduler.business.job.checker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.notification.execImpl.JobServerAlertNotification;
import org.talend.administrator.scheduler.business.wrapper.jobserver.JobServerWrapper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.commons.utils.threading.Locker;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.server.scheduler.view.JobServerViewAdapter;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.utils.thread.TimeoutOperationHandler;

public class JobServerStateChecker {

    private static Logger log = Logger.getLogger(JobServerStateChecker.class);

    /**
     * Seconds between two scheduled checks when the property is absent; start multiplies it by
     * 1000, so 90 gives a 90000 ms period.
     */
    private static final int DEFAULT_FREQUENCY_CHECK_JOBSERVER_STATE = 90;

    /**
     * Seconds a server may stay DOWN before another DOWNFORLONG alert when the property is absent;
     * 86400 s is 24 hours.
     */
    private static final int DEFAULT_PERIOD_LENTH_JOBSERVER_CHECK = 86400;


    private Timer timer;

    /**
     * Check period in seconds; 0 disables scheduling in start.
     */
    private int frequencyOfCheckState;

    /**
     * Repeat window for DOWN alerts in seconds; 0 turns off DOWNFORLONG alerts in fireMail.
     */
    private long periodLenthOfCheckNoChange;

    /**
     * Latest wrapper per execution server id, written by refreshes on pool threads and read by
     * callers, hence the synchronized map. An id is absent until its first successful refresh, and
     * fireMail relies on that to detect a first contact.
     */
    private Map<Integer, JobServerWrapper> jobServerCache = Collections.synchronizedMap(new HashMap<Integer, JobServerWrapper>());

    private ThreadPoolExecutor threadPool;

    /**
     * Static, so a per-id refresh lock is shared by every checker instance, including one built
     * after a shutdown.
     */
    private static Locker jobServerLocker = new Locker();

    private static Locker checkAllLocker = new Locker();

    /**
     * Private so instances come only from getInstance; reads both settings from the properties
     * with the defaults above, then builds the pool.
     */
    private JobServerStateChecker() {
        frequencyOfCheckState = PropertiesLoaderProvider.getInstance().getIntWD(
                "notification.conf.checking.frequencyCheckJobServerState", DEFAULT_FREQUENCY_CHECK_JOBSERVER_STATE);

        periodLenthOfCheckNoChange = PropertiesLoaderProvider.getInstance().getLongWD(
                "notification.conf.checking.periodLengthJobServerNoChange", DEFAULT_PERIOD_LENTH_JOBSERVER_CHECK);

        intializePool();
    }

    private void intializePool() {
        // A cached pool creates threads as needed and reuses idle ones, so a round over N servers
        // can run up to N refreshes at once.
        threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool(new ThreadFactory() {
            ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();

            public Thread newThread(Runnable r) {
                Thread newThread = defaultThreadFactory.newThread(r);
                // Prefixes the default name, e.g. pool-1-thread-3 becomes
                // JobServerStateChecker_pool-1-thread-3, so these threads are recognisable in
                // thread dumps.
                newThread.setName(JobServerStateChecker.class.getSimpleName() + "_" + newThread.getName());
                return newThread;
            }
        });
    }


    private static JobServerStateChecker instance;

    /**
     * Lazily creates the singleton; synchronized so two first callers cannot build two instances.
     * If the current pool has been shut down, a new checker with a new pool and an empty cache
     * replaces it, and its timer is not started here.
     */
    public static synchronized JobServerStateChecker getInstance() {
        if (null == instance) {
            instance = new JobServerStateChecker();
        } else if (instance.threadPool.isTerminated() || instance.threadPool.isShutdown()) { // recreate it
            try {
                // Waits 30 seconds before rebuilding while holding the class lock, so every other
                // getInstance caller blocks meanwhile; an interrupt just ends the wait early.
                Thread.sleep(30000);
            } catch (InterruptedException e) {
            }
            instance = new JobServerStateChecker();
        }
        return instance;
    }


    public enum JobServerStatus {
        UP, WARNING, DOWN
    }

    public enum JobServerStatusChangeCase {
        UP2DOWN, DOWN2UP, UP2WARNING, WARNING2UP, WARNING2DOWN, DOWN2WARNING, DOWNBEFORE, DOWNFORLONG
    }


    public synchronized void start() {
        // Frequency 0 means checking is off, and an existing timer means start already ran, so
        // repeated calls add no second schedule.
        if (frequencyOfCheckState == 0 || timer != null) {
            return;
        }
        log.info(getClass().getSimpleName() + " started...");

        TimerTask currentTask = new TimerTask() {

            @Override
            public void run() {
                // Exceptions are caught and logged because one escaping a TimerTask would kill the
                // Timer thread and stop all later checks.
                try {
                    checkAllJobServer();
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }

        };

        timer = new Timer("JobServerStateChecker");
        // First run immediately, then each later run is scheduled relative to when the previous
        // one actually ran, so a slow check delays the ones after it.
        timer.schedule(currentTask, 0, frequencyOfCheckState * 1000);
    }


    /**
     * Stops the timer first so no new check is queued, then drains the pool; afterwards
     * getInstance builds a fresh instance.
     */
    public synchronized void shutdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            threadPool.shutdown();
            try {
                // Gives running refreshes one second to finish, then interrupts them and waits one
                // more second before logging that the pool is still alive.
                if (!threadPool.awaitTermination(1, TimeUnit.SECONDS)) {
                    threadPool.shutdownNow();
                    if (!threadPool.awaitTermination(1, TimeUnit.SECONDS)) {
                        log.warn("ExecutionTaskRefresher Pool did not terminate");
                    }
                }
            } catch (InterruptedException ie) {
                // If this thread is interrupted while waiting, the pool is forced down and the
                // interrupt flag restored for the caller.
                threadPool.shutdownNow();
                Thread.currentThread().interrupt();
            }

        } catch (Throwable e) {
            log.error(e.getMessage(), e);
            e.printStackTrace();
        }
        log.info(getClass().getSimpleName() + " stopped");
    }


    private void checkAllJobServer() {
        long currentTimeMillis = System.currentTimeMillis();

        final List<ExecutionServer> servers = ExecutionServerHelper.getInstance().listExecutionServers();

        // One count per server; each task counts down after its refresh, which catches its own
        // exceptions. With no servers the count is 0 and the wait ends at once.
        final CountDownLatch countDownLatch = new CountDownLatch(servers.size());
        for (ExecutionServer current : servers) {
            final int jobServerId = current.getId();
            Runnable command = new Runnable() {

                @Override
                public void run() {
                    getJobServerWrapper(jobServerId, true);
                    countDownLatch.countDown();
                }
            };
            threadPool.execute(command);
        }

        // The latch wait runs inside a TimeoutOperationHandler built with 5000 and a timeout
        // message; the logged duration covers dispatch plus this wait.
        TimeoutOperationHandler<Object> timeout = new TimeoutOperationHandler<Object>(5000, "Timeout on checkAllJobServer") {

            @Override
            public Object run() {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                }
                return null;
            }
        };
        timeout.start();
        log.debug("Duration of checkAllJobServer operation:" + (System.currentTimeMillis() - currentTimeMillis) + " ms");
    }


    /**
     * Returns the cached wrapper for an id, refreshing it first when force is true. The result is
     * null if the id was never refreshed successfully, and a failed refresh leaves the previous
     * entry in place.
     */
    public JobServerWrapper getJobServerWrapper(int id, boolean force) {

        if (force) {
            // When lockIfUnlocked returns false the refresh is skipped and the caller gets
            // whatever is cached, so concurrent forced calls for one id do not stack up.
            if (jobServerLocker.lockIfUnlocked(id)) {
                try {
                    ExecutionServer executionServer = ExecutionServerHelper.getInstance().findById(id);

                    // start checking
                    ServerStatusDetail previousStatus = null;
                    // The previous detail is read before anything changes; it drives both the
                    // carried-over change time and the alert choice.
                    JobServerWrapper jobServerWrapperFromCache = jobServerCache.get(id);
                    if (jobServerWrapperFromCache != null) {
                        previousStatus = jobServerWrapperFromCache.getStatus();
                    }

                    // new job server wrapper for check
                    JobServerWrapper wrapper = new JobServerWrapper(executionServer);
                    wrapper.initializeRatedServer();

                    JobServerBean bean = JobServerViewAdapter.getInstance().hib2Gwt(executionServer);
                    loadDistantDataFromWrapper(bean, wrapper);

                    ServerStatusDetail currentStatus = getJobServerState(wrapper);
                    // When the status equals last time's, the old change time is kept, so
                    // changeTime marks when the current status began: a server DOWN at time T and
                    // DOWN again 90 s later keeps T, not T plus 90 s.
                    if (previousStatus != null && previousStatus.getStatus() != null
                            && previousStatus.getStatus().equals(currentStatus.getStatus())
                            && previousStatus.getChangeTime() != null) {
                        currentStatus.setChangeTime(previousStatus.getChangeTime());
                    }
                    wrapper.setStatus(currentStatus);
                    wrapper.setJobServerBean(bean);

                    // Must run before the cache put, because fireMail treats an id absent from the
                    // cache as a first contact.
                    fireMail(currentStatus, executionServer, previousStatus);

                    // Replaces the entry only after a complete refresh; an exception anywhere
                    // above skips this and keeps the old wrapper.
                    JobServerWrapper previousJobServerWrapper = jobServerCache.put(id, wrapper);
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                } finally {
                    // Released in finally so a failed refresh never leaves the id locked and all
                    // later forced checks of it skipped.
                    jobServerLocker.unlock(id);
                }
            }
        }

        // Read from the cache in every case, so without force, or when the lock was not taken, the
        // stored wrapper is returned.
        return jobServerCache.get(id);
    }

    /**
     * After removal the next refresh of this id counts as a first contact in fireMail.
     */
    public void removeJobServerFromJobServerCache(int id) {
        jobServerCache.remove(id);
    }

    /**
     * 
     * force jobServerCache refreshing sometime called inside location(select job server on a project detail page) and
     * need to be walked around
     * 
     * @param forceRefreshCache
     */
    public Collection<JobServerWrapper> getAllServers(boolean forceRefreshCache) {
        // Runs a full check round on the caller's thread before returning the cache's values view.
        if (forceRefreshCache) {
            checkAllJobServer();
        }
        return jobServerCache.values();
    }


    /**
     * Fires an alert notification when the server is DOWN on its first check, when its status changes, or when it
     * stays DOWN for at least the configured period.
     */
    private void fireMail(ServerStatusDetail currentStatus, ExecutionServer server, ServerStatusDetail previousStatus) {
        int jobServerId = server.getId();
        JobServerStatus currentState = currentStatus.getStatus();

        // Only a DOWN status raises a DOWNBEFORE alert on first contact; UP or WARNING stays
        // silent.
        if (!jobServerCache.containsKey(jobServerId)) { // First time we have connect to the
                                                        // jobserver
            if (currentState.equals(JobServerStatus.DOWN)) {
                JobServerAlertNotification notification = new JobServerAlertNotification(server,
                        JobServerStatusChangeCase.DOWNBEFORE, currentStatus);
                notification.fire();
            }
        } else {

            Date currentTime = new Date();

            JobServerStatus previousState = previousStatus.getStatus();
            Date previousChangedTime = previousStatus.getChangeTime();

            if (!currentState.equals(previousState)) {
                JobServerStatusChangeCase statusChangeCase = getChangeCase(previousState, currentState);
                JobServerAlertNotification notification = new JobServerAlertNotification(server, statusChangeCase, currentStatus);
                notification.fire();
            } else if (periodLenthOfCheckNoChange != 0) {
                // Compares milliseconds; with the default 86400 the threshold is 86400000 ms, so a
                // server DOWN since time T alerts on the first check at or after T plus 24 hours.
                if ((currentTime.getTime() - previousChangedTime.getTime()) >= (periodLenthOfCheckNoChange * 1000)) {
                    if (currentState.equals(JobServerStatus.DOWN)) {
                        JobServerAlertNotification notification = new JobServerAlertNotification(server,
                                JobServerStatusChangeCase.DOWNFORLONG, currentStatus);
                        notification.fire();
                        // Resets the start time to now so the next DOWNFORLONG alert comes one
                        // full window later instead of on every check.
                        currentStatus.setChangeTime(currentTime);
                    }
                }
            }
        }
    }

    /**
     * get distant data from JobServerWrapper
     * 
     * @param viewBean the JobServerBean
     * @param wrapper the JobServerWrapper
     */
    private void loadDistantDataFromWrapper(JobServerBean viewBean, JobServerWrapper wrapper) {
        viewBean.setOsName(wrapper.getOsName());
        viewBean.setOsVersion(wrapper.getOsVersion());

        viewBean.setNbCpus(wrapper.getNbCPUs());
        viewBean.setRatedServer(wrapper.getRatedServerValue());
        viewBean.setFreeDiskSpace(wrapper.getFreeDiskSpaceValue());
        viewBean.setFreePhysicalMem(wrapper.getFreePhysicalMemValue());
        viewBean.setFreeSwapMem(wrapper.getFreeSwapMemValue());
        viewBean.setTotalCpuUsage(wrapper.getTotalCpuUsageValue());

        viewBean.setCommandPortState(wrapper.getCommandPortState());

        viewBean.setFileTransfertPortState(wrapper.getFilePortState());

        viewBean.setMonitoringPortState(wrapper.getMonitoringPortState());

        viewBean.setAllPortsHasSameOwnerServer(wrapper.isAllPortsHaveSameRemoteServer());

        viewBean.setRefreshing(false);
    }

    /**
     * Maps the port checks to a status: all ports in operation with no messages gives UP, in
     * operation with messages gives WARNING, otherwise DOWN. The change time is now; the refresh
     * replaces it when the status is unchanged.
     */
    private ServerStatusDetail getJobServerState(JobServerWrapper wrapper) {
        try {

            List<String> errorsWarningList = new ArrayList<String>();
            StringBuilder errorWarnMessage = new StringBuilder();
            boolean inOperation = wrapper.isAllPortsInOperation(errorsWarningList);

            int listSize = errorsWarningList.size();
            // Each message gets a "<br/> - " prefix, so messages a and b become "<br/> - a<br/> -
            // b"; with no messages the text is empty.
            if (listSize > 0) {
                for (int i = 0; i < listSize; i++) {
                    errorWarnMessage.append("<br/> - ").append(errorsWarningList.get(i));
                }
            }
            Date currentTime = new Date();
            String information = errorWarnMessage.toString();

            if (inOperation) {
                if (listSize > 0) {
                    return new ServerStatusDetail(JobServerStatus.WARNING, currentTime, information);
                } else {
                    return new ServerStatusDetail(JobServerStatus.UP, currentTime, information);
                }
            } else {
                return new ServerStatusDetail(JobServerStatus.DOWN, currentTime, information);
            }
        } catch (Exception ex) {
            // Any failure while probing counts as DOWN, with the exception message as the info
            // text.
            log.error("getJobServer's status detail Error!" + ex.getMessage());
            return new ServerStatusDetail(JobServerStatus.DOWN, new Date(), ex.getMessage());
        }
    }

    /**
     * Names the transition between two statuses; fireMail calls it only when they differ.
     */
    private JobServerStatusChangeCase getChangeCase(JobServerStatus previousStatus, JobServerStatus currentStatus) {
        if (previousStatus.equals(JobServerStatus.UP) && currentStatus.equals(JobServerStatus.DOWN)) {
            return JobServerStatusChangeCase.UP2DOWN;
        } else if (previousStatus.equals(JobServerStatus.DOWN) && currentStatus.equals(JobServerStatus.UP)) {
            return JobServerStatusChangeCase.DOWN2UP;
        } else if (previousStatus.equals(JobServerStatus.UP) && currentStatus.equals(JobServerStatus.WARNING)) {
            return JobServerStatusChangeCase.UP2WARNING;
        } else if (previousStatus.equals(JobServerStatus.WARNING) && currentStatus.equals(JobServerStatus.UP)) {
            return JobServerStatusChangeCase.WARNING2UP;
        } else if (previousStatus.equals(JobServerStatus.WARNING) && currentStatus.equals(JobServerStatus.DOWN)) {
            return JobServerStatusChangeCase.WARNING2DOWN;
        } else {
            // With three statuses and distinct inputs, the only pair left is DOWN to WARNING.
            return JobServerStatusChangeCase.DOWN2WARNING;
        }
    }

    /**
     * One status result: the status, the time that status began, and the collected error or
     * warning text.
     */
    public class ServerStatusDetail {

        private JobServerStatus status;

        private Date changeTime;

        private String errorWarningInfo;

        public ServerStatusDetail(JobServerStatus status, Date changeTime, String errorWarningInfo) {
            setStatus(status);
            setChangeTime(changeTime);
            setErrorWarningInfo(errorWarningInfo);
        }

        public JobServerStatus getStatus() {
            return status;
        }

        public void setStatus(JobServerStatus status) {
            this.status = status;
        }

        public Date getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(Date changeTime) {
            this.changeTime = changeTime;
        }

        public String getErrorWarningInfo() {
            return errorWarningInfo;
        }

        public void setErrorWarningInfo(String errorWarningInfo) {
            this.errorWarningInfo = errorWarningInfo;
        }

    }

}
