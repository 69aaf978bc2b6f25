/*
 * Runs RunnableTimeout tasks on a scheduled thread pool. In waitAll it waits for each task in
 * submission order and cancels any task that fails or exceeds its own timeout. submit records each
 * future with its task and timeout. waitAll consumes those records and then shuts the executor
 * down, which ends the pool's use.
 */
package org.talend.administrator.common.pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.talend.administrator.common.scalability.TACScalabilityTool;

/**
 * Pool running {@link RunnableTimeout} tasks; waitAll cancels every task not finished within its timeout.
 */
public class PoolTimeOut 
{
	private static final Logger LOGGER = Logger.getLogger(PoolTimeOut.class);


	private ScheduledExecutorService executor;
	private List<FutureTimeout> futureTimeouts;
	/* link between future & runnalbtabe */
	private Map<Future< ? > , RunnableTimeout> map = new HashMap<Future< ? >, RunnableTimeout>();
	
	public PoolTimeOut(int size){
		executor = providePool(size);
		futureTimeouts = new ArrayList<PoolTimeOut.FutureTimeout>();
	}

	/**
	 * provide pool
	 */
	private ScheduledExecutorService providePool(int size) {
		final ScheduledExecutorService executor = Executors.newScheduledThreadPool(size,  new ThreadFactory() {
			ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
			public Thread newThread(Runnable r) {
				final Thread newThread = defaultThreadFactory.newThread(r);
				// Thread names get the TACScalabilityTool simple name as a prefix, for example
				// TACScalabilityTool_pool-1-thread-1.
				newThread.setName(TACScalabilityTool.class.getSimpleName() + "_" + newThread.getName());
				return newThread;
			}
		});
		return executor;
	}
	
		
	/**
	 *  Submit task
	 */
	public <V> Future< ? > submit(RunnableTimeout callable) {
		final Future< ? > future = executor.submit(callable);
		// Maps the future back to its task so that waitAll can call onCancel on the right one.
		map.put(future, callable);
		futureTimeouts.add(new FutureTimeout(future, callable.getTimeout()));
		return future;
	}
	
	public void waitAll(){
			
		for(FutureTimeout futureTimeout:futureTimeouts){
			try {
				// Each timeout counts from when waiting on that future begins, not from
				// submission. Two 1000 ms tasks can therefore be waited on for up to 2000 ms in
				// total.
				futureTimeout.future.get(futureTimeout.timout, TimeUnit.MILLISECONDS);
			} catch (Throwable e) {
				/*  canceld future */
				LOGGER.info("task timeout", e);
				// Any Throwable (a timeout, a task exception or an interrupt) leads to onCancel
				// and then cancel(true), which interrupts the task if it is still running.
				map.get(futureTimeout.future).onCancel();
				futureTimeout.future.cancel(true);
			}
		}
		// After shutdown, the executor rejects any further submit calls.
		executor.shutdown();
	}

	public class FutureTimeout{
		Future< ? > future;
		int timout;
		FutureTimeout(Future< ? > future, int timout){
			this.future = future;
			this.timout= timout;
		}
	};
	public ScheduledExecutorService getExecutor() {
		return executor;
	}

	public void setExecutor(ScheduledExecutorService executor) {
		this.executor = executor;
	}

	
}
