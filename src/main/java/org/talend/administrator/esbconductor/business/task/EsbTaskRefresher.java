/*
 * Periodically polls route, service and generic execution tasks, checks each one's status on its
 * runtime server in a bounded thread pool, and saves and broadcasts any status change. A
 * background Refresher thread lists the tasks, locks each one and hands the check to the pool. The
 * pooled runnable loads the remote state, compares status and error status with the stored values,
 * reloads the task in a transaction, commits only on a change, notifies the listeners registered
 * for that task id, and then unlocks. A shared one-element boolean array lets pool workers report
 * a database failure back to the loop, which then blocks until the database answers.
 */
package org.talend.administrator.esbconductor.business.task;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.talend.administrator.common.config.DbChecker;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.HibernateTransactionHolder;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.esbconductor.business.talendruntime.TalendRuntimeHelper;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusEvent;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusListener;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.business.wrapper.jobserver.JobServerWrapper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.commons.utils.data.map.MultiLazyValuesMap;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.utils.thread.ThreadUtils;

public class EsbTaskRefresher {

	// Lock owner ids used when locking a task for a status check
	private static final String ID_LOCK_FORCE_INIT_CHECK = EsbTaskRefresher.class.getSimpleName() + ".checkExecutionTaskInternal(forceCheck || initializationCheck)";
	/**
	 * The first id is passed to waitForLock on blocking checks, this one to lockIfUnlocked on
	 * checks that skip a task already locked.
	 */
	private static final String ID_LOCK_NOT_FORCE_INIT_CHECK = EsbTaskRefresher.class.getSimpleName() + ".checkExecutionTaskInternal(NOT(forceCheck || initializationCheck))";

	/**
	 * Background loop thread, created anew by each start(); it stays null until start is called,
	 * which is why shutdown tests it.
	 */
	private Refresher refresher;
	/**
	 * Listeners keyed by task id, each id lazily given its own Vector; every method here that
	 * touches it is synchronized on this object.
	 */
	MultiLazyValuesMap mapListeners = new MultiLazyValuesMap(Collections.synchronizedMap(new HashMap<>())) {
		@Override
		public Collection instanciateNewCollection() {
			return new Vector<>();
		}
	};

	/**
	 * Removals queued by removeListenerAsynch, applied by removeListeners after a notification
	 * reaches at least one listener.
	 */
	private MultiLazyValuesMap mapListenersToRemove = new MultiLazyValuesMap(Collections.synchronizedMap(new HashMap<>())) {
		@Override
		public Collection instanciateNewCollection() {
			return new Vector<>();
		}
	};

	private static final int ONE_SECOND = 1000;
	/**
	 * 60 * 1000 = 60,000 ms, the retry interval while the database is down.
	 */
	private static final int ONE_MINUTE = 60 * ONE_SECOND;

	private static Logger log = Logger.getLogger(EsbTaskRefresher.class);
	/**
	 * Set to null by shutdown, so the next getInstance builds a new object with a fresh thread
	 * pool.
	 */
	private static EsbTaskRefresher instance;

	/**
	 * The first call creates the instance, and its constructor builds the thread pool; the loop
	 * thread is not started until start().
	 */
	public static EsbTaskRefresher getInstance() {
		if (instance == null) {
			instance = new EsbTaskRefresher();
		}
		return instance;
	}

	private ThreadPoolExecutor threadPool;
	/**
	 * Set by shutdown and cleared by start; read by the loop thread and by each pooled check
	 * before it does any work.
	 */
	private boolean shutdownRequested;

	// Used internally to flag a server in error, such that
	// the connection failure is only logged once when the server goes in error.
	private Set<Integer> flaggedServerInError = Collections.newSetFromMap(new ConcurrentHashMap<>());

	private EsbTaskRefresher() {
		intializePool();
	}

	public synchronized void addListener(int executionTaskId, ExecutionTaskStatusListener listener) {
		mapListeners.put(executionTaskId, listener);
	}

	/**
	 * Removes the listener at once; an id with no registered listeners leaves nothing to do.
	 */
	public synchronized void removeListener(int idExecutionTask, ExecutionTaskStatusListener listener) {
		Vector listeners = (Vector) mapListeners.getCollection(idExecutionTask);
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Defers the removal until after the next notification, so a listener can unregister itself
	 * from inside its own callback without shrinking the Vector that notifyEvent is still walking
	 * by index.
	 */
	public synchronized void removeListenerAsynch(int idExecutionTask, ExecutionTaskStatusListener listener) {
		mapListenersToRemove.put(idExecutionTask, listener);
	}

	/**
	 * For each task id with queued removals, removes every queued listener from that id's
	 * registered Vector.
	 */
	private synchronized void removeListeners() {
		Set<Integer> keySetTaskIds = mapListenersToRemove.keySet();

		for (Integer taskId : keySetTaskIds) {
			Vector listeners = (Vector) mapListeners.getCollection(taskId);
			Vector listenersToRemove = (Vector) mapListenersToRemove.getCollection(taskId);

			int listenersToRemoveListSize = listenersToRemove.size();
			for (int i = 0; i < listenersToRemoveListSize; i++) {
				listeners.remove(listenersToRemove.get(i));
			}
		}
	}

	/**
	 * Delivers the event to each listener registered for its task id in index order; an exception
	 * from one listener is logged and the remaining listeners still receive the event.
	 */
	private synchronized void notifyEvent(ExecutionTaskStatusEvent executionTaskStatusEvent) {
		Vector listeners = (Vector) mapListeners.getCollection(executionTaskStatusEvent.getIdExecutionTask());
		if (listeners != null && listeners.size() > 0) {
			// The size is taken once before the loop, so the walk covers exactly the listeners
			// present when it began.
			int listenersListSize = listeners.size();
			for (int i = 0; i < listenersListSize; i++) {
				try {
					((ExecutionTaskStatusListener) listeners.get(i)).notifyEvent(executionTaskStatusEvent);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
			// Queued removals are applied only here, after a notification that had at least one
			// listener.
			removeListeners();
		}
	}

	/**
	 * Pool size comes from the status-refresh thread setting; threads are renamed with a class
	 * prefix, e.g. "EsbTaskRefresher_pool-1-thread-1". This runs again when a submission is
	 * rejected, which replaces the pool.
	 */
	private void intializePool() {
		threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(SchedulerConfiguration.getInstance().getSimultaneousThreadsForStatusRefresh(), new ThreadFactory() {
			
			ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
			
			@Override
			public Thread newThread(Runnable r) {
				Thread newThread = defaultThreadFactory.newThread(r);
				newThread.setName(EsbTaskRefresher.class.getSimpleName()+"_"+newThread.getName());
				return newThread;
			}
		});
	}

	class Refresher extends Thread {
		public Refresher() {
			super(EsbTaskRefresher.class.getSimpleName());
		}

		@Override
		public void run() {
			runProcess();
		}
		
		/**
		 * Only interrupts the thread; the loop itself ends when it sees shutdownRequested.
		 */
		public void shutdown() {
			this.interrupt();
		}

		private void runProcess() {
			// first time
			boolean initializationCheck = true;
			// An array rather than a plain boolean, so the pooled runnables can clear the flag
			// that this loop reads.
			boolean[] databaseOk = new boolean[] { true };
			while (!shutdownRequested) {
				try {
					// The task list is fetched again on every pass, so tasks added or deleted are
					// picked up on the next pass.
					List<ExecutionTask> listExecutionTasks = ExecutionTaskHelper.getInstance().listExecutionTasks(false, ApplicationType.ROUTE, ApplicationType.SERVICE, ApplicationType.GENERIC);

					// check every task
					int totalOfChecks = listExecutionTasks.size();
					for (ExecutionTask executionTask : listExecutionTasks) {
						// Back-pressure: with 50 tasks, submission pauses in 10 ms steps while
						// more than 100 checks are queued.
						while (threadPool.getQueue().size() > 2 * totalOfChecks) {
							ThreadUtils.waitTimeBool(10);
							if (shutdownRequested) {
								break;
							}
						}
						if (shutdownRequested) {
							break;
						}
						// On the first pass both flags are true, so each task waits for its lock.
						// Later passes skip any task whose lock is held.
						checkExecutionTask(databaseOk, executionTask.getId(), initializationCheck, initializationCheck);
					}

					log.trace("EsbTaskRefresher Queue size=" + threadPool.getQueue().size());
					// waits for the specified time
					if (shutdownRequested) {
						break;
					}
					// The setting is in seconds; a value of 30 sleeps 30 * 1000 = 30,000 ms
					// between passes.
					ThreadUtils.waitTimeBool(ONE_SECOND * SchedulerConfiguration.getInstance().getEsbTaskStatusRefreshTime());
					// A worker flagged a database failure during this pass, so the loop blocks
					// until the database responds before resetting the flag.
					if (!databaseOk[0]) {
						waitForDatabaseConnectionValid();
						databaseOk[0] = true;
					}
				} catch (RejectedExecutionException e) {
					// Submission is rejected once the pool has been shut down; a new pool is built
					// and the next pass continues.
					intializePool();
				} catch (DBException e) {
					log.error(e.getMessage(), e);
					waitForDatabaseConnectionValid();
				} catch (SystemException e) {
					log.error(e.getMessage(), e);
					if (e.getCause() instanceof DBException) {
						waitForDatabaseConnectionValid();
					}
				} catch (Throwable e) {
					// Any other error is logged; the loop waits for the database only when the
					// cause is an SQLException.
					log.error(e.getMessage(), e);
					if (e.getCause() instanceof SQLException) {
						waitForDatabaseConnectionValid();
					}
				}
				// so it's not the first check anymore
				initializationCheck = false;
			}
		}
	}

	/**
	 * Clears the shutdown flag before launching a new loop thread.
	 */
	public void start() {
		shutdownRequested = false;
		refresher = new Refresher();
		refresher.start();
	}

	/**
	 * Retries the database check once per minute and marks the database unusable for new
	 * transactions after each failure. It returns once a check succeeds, or stops if the wait is
	 * interrupted.
	 */
	public void waitForDatabaseConnectionValid() {
		while (true) {
			try {
				if (DbChecker.checkDbConnectionWithTestRetrieve()) {
					return;
				}
				// Database error, stop instantiation of new transactions
				HibernateTransactionHolder.setDatabaseUsable(false);
			} catch (Throwable e) {
				// Database error, stop instantiation of new transactions
				HibernateTransactionHolder.setDatabaseUsable(false);
				log.error(e.getMessage(), e);
			}
			try {
				ThreadUtils.waitTimeExcept(ONE_MINUTE);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	/**
	 * The flag is set first so the loop and queued checks stop starting new work, and then the
	 * pool is drained.
	 */
	public void shutdown() {
		shutdownRequested = true;
		this.threadPool.shutdown();
		try {
			// Waits one second for running checks. shutdownNow then interrupts them and drops
			// queued ones, followed by one more second of waiting.
			if (!this.threadPool.awaitTermination(1, TimeUnit.SECONDS)) {
				this.threadPool.shutdownNow();
				if (!threadPool.awaitTermination(1, TimeUnit.SECONDS)) {
					log.warn("ExecutionTaskRefresher Pool did not terminate");
				}
			}
		} catch (InterruptedException ie) {
			this.threadPool.shutdownNow();
			// Restores the interrupt status that awaitTermination cleared.
			Thread.currentThread().interrupt();
		}
		
		if (refresher!=null) {
			refresher.shutdown();
		}
		instance = null;
	}

	/**
	 * Send to the monitoring thread pool a Runnable to check the status of an ExecutionTask
	 * 
	 * @param databaseOk
	 * @param executionTaskId
	 * @param initializationCheck
	 * @param waitForLock
	 * @throws InterruptedException
	 */
	protected void checkExecutionTask(boolean[] databaseOk, int executionTaskId, boolean initializationCheck, boolean waitForLock) throws InterruptedException {
		// On either flag this blocks until the task's lock is free. Otherwise the task is checked
		// only if its lock can be taken now. In both paths the pooled runnable releases the lock.
		if (waitForLock || initializationCheck) {
			// waits for usage of the task to be liberated
			LockersManager.getExecTriggerableLocker().waitForLock(executionTaskId, ID_LOCK_FORCE_INIT_CHECK);
			checkExecutionTaskInternalPooled(databaseOk, executionTaskId, initializationCheck);
		} else {
			// Checks the status if usage is unlocked
			if (LockersManager.getExecTriggerableLocker().lockIfUnlocked(executionTaskId, ID_LOCK_NOT_FORCE_INIT_CHECK)) {
				checkExecutionTaskInternalPooled(databaseOk, executionTaskId, initializationCheck);
			}
		}
	}

	/**
	 * Check the status of an ExecutionTask
	 * 
	 * @param databaseOk
	 * @param executionTaskId
	 * @param initializationCheckFinal
	 */
	protected void checkExecutionTaskInternalPooled(boolean[] databaseOk, int executionTaskId, boolean initializationCheckFinal) {
		// Holds this outer object under a name that shadows the refresher field; the anonymous
		// runnable calls through it.
		EsbTaskRefresher refresher = this;
		// Check the status of the task on the talend runtime in a pooled thread, then release the lock
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// When the database is flagged down or shutdown is requested, the check is
					// skipped, but the finally block still releases the lock.
					if (databaseOk[0] && !shutdownRequested) {
						refresher.checkExecutionTaskInternal(executionTaskId, initializationCheckFinal);
					}
				} catch (DBException e) {
					log.error(e.getMessage(), e);
					// Only a DBException whose cause is also a DBException marks the database down
					// for the loop.
					if (e.getCause() instanceof DBException) {
						databaseOk[0] = false;
					}
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				} finally {
					// unlock the usage
					LockersManager.getExecTriggerableLocker().unlock(executionTaskId);
				}
			}
		});
	}

	/**
	 * Reads the task, refreshes its status from its runtime server into the in-memory object, then
	 * compares the old and new values and saves them in a new transaction only if they differ.
	 */
	protected void checkExecutionTaskInternal(int executionTaskId, boolean initializationCheck) 
	{
		//actions related on status are synchronized by the locks (see checkExecutionTask-method)
		ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(executionTaskId, false);

	    // A task that no longer exists is ignored without opening a transaction.
	    if(executionTask!=null)
	    {
		    ExecutionTaskStatus executionTaskStatusBefore = ExecutionTaskStatus.get(executionTask.getStatus());
			ExecutionTaskStatusError statusErrorBefore = ExecutionTaskStatusError.get(executionTask.getErrorStatus());
		    
		    // Get the new state from the server
		    ExecutionServer executionServer = executionTask.getExecutionServer();
		    if(executionServer!=null)
		    {
		         try 
		         {             
		             TalendRuntimeHelper.getInstance().loadTaskStatusesFromRemoteState(executionTask);		             
	                 clearErrorFlagServer(executionServer);		             
		         } 
		         catch (IOException e) 
		         {
		             // The connection failure is logged only when the server was not already
		             // flagged, so an outage produces one warning until a successful load clears
		             // the flag.
		             if (!hasErrorFlagServer(executionServer)) {
		                 JobServerWrapper serverWrapper = new JobServerWrapper(executionServer);
		                 log.warn("Can't connect to the TalendRuntime server '" + serverWrapper.getLabelNameHost() + "' :" + e.getMessage());
		             }
		             setErrorFlagServer(executionServer);
		             // An unreachable server yields UNKNOWN with CONNECTION_TO_SERVER_FAILED; any
		             // other failure yields UNKNOWN with UNEXPECTED_ERROR.
		             executionTask.setStatus(ExecutionTaskStatus.UNKNOWN.toString());
		             executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.toString());
		         } 
		         catch (Exception e) 
		         {
		             log.error(e.getMessage(), e);
		             executionTask.setStatus(ExecutionTaskStatus.UNKNOWN.toString());
		             executionTask.setErrorStatus(ExecutionTaskStatusError.UNEXPECTED_ERROR.toString());
		         }  
		    }
			//Commit if something on status or errorStatus field has changed
			HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
		     ITransactionHolder transaction = null;
			boolean changeStatus = false;
			// The new values are read back from the same object that
			// loadTaskStatusesFromRemoteState updated.
			ExecutionTaskStatus newTaskStatus = ExecutionTaskStatus.get(executionTask.getStatus());
			ExecutionTaskStatusError newStatusError = ExecutionTaskStatusError.get(executionTask.getErrorStatus());
			ExecutionTask executionTaskForUpdateStatus = null;
		 	try {				
		 		transaction = persistenceAdapter.createTransaction();
				//reload before changing status in order to avoid concurrency problem at task changing by user
				executionTaskForUpdateStatus = ExecutionTaskHelper.getInstance().findById(executionTask.getId(), false, transaction, true);
				if (executionTaskForUpdateStatus==null) {
					// task has been deleted
					return;
				}
				
				//when starting the Scheduler, the tasks can have a status ProcessingState due to a not normal end of the scheduler
				//We have to reset the status ProcessingState flag if the new status is not a "processing" one.
				boolean forceUpdate = false;
				// Only on the first pass: a task saved in a processing state whose new status is
				// not a processing one gets that flag cleared and is saved even if its status did
				// not change.
				if(initializationCheck && executionTask.isProcessingState() && !newTaskStatus.isProcessingState()){
					executionTaskForUpdateStatus.setProcessingState(false);
					forceUpdate = true;
				}
				// For example, a task whose server became unreachable now has UNKNOWN with
				// CONNECTION_TO_SERVER_FAILED; unless it already had both values, this counts as a
				// change and is saved.
				changeStatus = forceUpdate || newTaskStatus != executionTaskStatusBefore || newStatusError != statusErrorBefore;

				if(changeStatus){
	                ExecutionTaskHandler.getInstance().setStatusAndSaveCurrentTask(executionTaskForUpdateStatus, newTaskStatus, newStatusError, transaction);
					transaction.commitWithFlush();
					// Listeners are notified only after the commit, with the reloaded task and the
					// old and new statuses.
					notifyEvent(new ExecutionTaskStatusEvent(executionTaskForUpdateStatus, executionTaskStatusBefore, newTaskStatus));
				}
		 	} catch (Throwable e) {
		 		log.error(e.getMessage(), e);
			} finally {
		 		// The transaction is closed even when nothing changed and nothing was committed.
		 		endTransaction(transaction);
			}
	     }
	}

	private void setErrorFlagServer(ExecutionServer executionServer) {
		// Flags are kept by server id in a concurrent set, because pooled checks for different
		// tasks on the same server update it concurrently.
		flaggedServerInError.add(executionServer.getId());
	}

	private boolean hasErrorFlagServer(ExecutionServer executionServer) {
		return flaggedServerInError.contains(executionServer.getId());
	}

	private void clearErrorFlagServer(ExecutionServer executionServer) {
		flaggedServerInError.remove(executionServer.getId());
	}

	/**
	 * Closes only an open transaction; a failure to close is logged and not rethrown.
	 */
	private void endTransaction(ITransactionHolder transaction) {
		if (transaction != null && !transaction.isClosed()) {
			try {
				transaction.close();
			} catch (DBException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	public boolean isShutdownRequested() {
		return shutdownRequested;
	}
}
