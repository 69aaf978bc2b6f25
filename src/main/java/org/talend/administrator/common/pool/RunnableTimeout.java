package org.talend.administrator.common.pool;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class RunnableTimeout implements Callable<String> {

	protected Future< ? > future;
	private int timeout;
	
	public RunnableTimeout(int timeout){
		this.timeout = timeout;
	}
	public void cancelFuture() {
		if(null != future){
			future.cancel(true);
		}
	}
		
	/**
	 * @param future the future to set
	 */
	public void setFuture(Future< ? > future) {
		this.future = future;
	}
	
	/**
	 * Execute before cancelFuture
	 * @throws Exception 
	 */
	public abstract String execute() throws Exception;
	
	/**
	 * Execute after exception or cancellation
	 */
	public void onCancel(){};
	/**
	 * Runs execute. On an exception it calls onCancel and rethrows. It always cancels the stored
	 * future at the end, which does nothing when none was set.
	 */
	public String call() throws Exception{
		String v = null;
		try {
			v = execute();
		} catch (Exception e) {
			onCancel();
			throw e;
		} finally {
			cancelFuture();
		}
		return v;
	}
	/**
	 * @return the timeout in milisecond
	 */
	public int getTimeout() {
		return timeout;
	}
}
