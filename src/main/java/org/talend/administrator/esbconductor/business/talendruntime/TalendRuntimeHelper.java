package org.talend.administrator.esbconductor.business.talendruntime;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.remote.runtime.client.TalendRuntimeClient;

public class TalendRuntimeHelper 
{	
	private static Logger log = Logger.getLogger(TalendRuntimeHelper.class);
	/**
	 * Filled once by the static block below. A bundle state with no entry gives null from get, and
	 * the status is then left to the feature check.
	 */
	private static Map<TalendRuntimeClient.BundleState, ExecutionTaskStatus> mapBundleStateToExecTaskStatus = new HashMap<>();
	
	private static TalendRuntimeHelper instance;
	/**
	 * Synchronized lazy creation, so concurrent first callers share one instance.
	 */
	public synchronized static TalendRuntimeHelper getInstance() {
		if (instance == null) {
			instance = new TalendRuntimeHelper();
		}
		return instance;
	}
	
	static {
		// UNINSTALLED and INSTALLED both count as undeployed; only RESOLVED and later states map
		// to a deployed status.
		mapBundleStateToExecTaskStatus.put(TalendRuntimeClient.BundleState.UNINSTALLED, ExecutionTaskStatus.UNDEPLOYED);
		mapBundleStateToExecTaskStatus.put(TalendRuntimeClient.BundleState.INSTALLED, ExecutionTaskStatus.UNDEPLOYED);
		mapBundleStateToExecTaskStatus.put(TalendRuntimeClient.BundleState.RESOLVED, ExecutionTaskStatus.STOPPED);
		mapBundleStateToExecTaskStatus.put(TalendRuntimeClient.BundleState.STARTING, ExecutionTaskStatus.REQUESTING_START);
		mapBundleStateToExecTaskStatus.put(TalendRuntimeClient.BundleState.STOPPING, ExecutionTaskStatus.REQUESTING_STOP);
		mapBundleStateToExecTaskStatus.put(TalendRuntimeClient.BundleState.ACTIVE, ExecutionTaskStatus.STARTED);
	}

	TalendRuntimeHelper() {
	}
	
	/**
	 * This method returns true if the feature of the execution task, with its name and version,
	 * is installed on the server of the given client.
	 * @param executionTask
	 * @param talendRuntimeClient
	 */
	public boolean isFeatureInstalled(ExecutionTask executionTask, TalendRuntimeClient talendRuntimeClient) throws Exception
	{
		String featureName = executionTask.getFeatureName();
		String featureVersion = executionTask.getFeatureVersion();
		return talendRuntimeClient.isFeatureInstalled(featureName, featureVersion);
	}
	
	
	/**
	 * Opens its own client from the server's JMX URL and always closes it, even when init or the
	 * check throws.
	 */
	public boolean isFeatureInstalled(ExecutionTask executionTask) throws Exception
	{
		TalendRuntimeClient talendRuntimeClient = null;
		try
		{
			ExecutionServer executionServer = executionTask.getExecutionServer();
			String jmxUrl = executionServer.getJmxUrl();
			talendRuntimeClient = new TalendRuntimeClient(jmxUrl);					
			talendRuntimeClient.init();				
			return isFeatureInstalled(executionTask, talendRuntimeClient);
		}
		finally 
		{
			// Stays null if the constructor threw, so close is only called on a created client.
			if(talendRuntimeClient!=null)
			{
				talendRuntimeClient.close();
			}
		}
	}
		
	/**
	 * This method creates a TalendRuntimeClient from the execution server of the task.
	 * The caller must close the TalendRuntimeClient after use.
	 * @param executionTask
	 */
	public TalendRuntimeClient createClientInstance(ExecutionTask executionTask) {
		// The client is returned without init; callers must call init before use and close it
		// afterwards.
		ExecutionServer executionServer = executionTask.getExecutionServer();
		String jmxUrl = executionServer.getJmxUrl();	
		return new TalendRuntimeClient(jmxUrl);					
	}

	/**
	 * This method derives the new status of the task from the state of its bundle (see the method getBundleState)
	 * and from whether its feature is installed, and sets it on the task.
	 * @param executionTask
	 * @throws Exception
	 */
	public void loadTaskStatusesFromRemoteState(ExecutionTask executionTask) throws Exception {
		TalendRuntimeClient talendRuntimeClient = createClientInstance(executionTask);					
		try {
			talendRuntimeClient.init();
			ExecutionTaskStatus executionTaskStatus =  ExecutionTaskStatus.get(executionTask.getStatus());
			ExecutionTaskStatus newTaskStatus = executionTaskStatus;
			ExecutionTaskStatus executionTaskStatusFromBundleState = null;
			ExecutionTaskStatus executionTaskStatusFromFeatureState = null;
			
			// Bundle state - null if the task has no bundle
			TalendRuntimeClient.BundleState bundleState = getBundleState(executionTask, talendRuntimeClient);
			if (bundleState != null) {
				executionTaskStatusFromBundleState = mapBundleStateToExecTaskStatus.get(bundleState);
			}

			// Check if feature is installed
			boolean featureInstalled = isFeatureInstalled(executionTask, talendRuntimeClient);
			// A missing feature always means READY_TO_DEPLOY, whatever the bundle reports. An
			// installed feature with no bundle name means DEPLOYED, unless the task is already
			// STARTED or DEPLOYED_AND_STARTED, which is kept.
			if (!featureInstalled) {
				executionTaskStatusFromFeatureState = ExecutionTaskStatus.READY_TO_DEPLOY;
			} else if (featureInstalled && bundleState==null && executionTaskStatus != ExecutionTaskStatus.STARTED && executionTaskStatus != ExecutionTaskStatus.DEPLOYED_AND_STARTED) {
				executionTaskStatusFromFeatureState = ExecutionTaskStatus.DEPLOYED;
			}
			
			// Conclude the new status
			if (executionTaskStatusFromBundleState == ExecutionTaskStatus.STOPPED && executionTaskStatusFromFeatureState == ExecutionTaskStatus.UNDEPLOYED && !executionTaskStatus.isProcessingState()) {
				newTaskStatus = ExecutionTaskStatus.UNDEPLOYED;
			} else if (executionTaskStatusFromBundleState != null && featureInstalled && executionTaskStatus.getOrder() != executionTaskStatusFromBundleState.getOrder()) {	
				newTaskStatus = executionTaskStatusFromBundleState;
			} else if (executionTaskStatusFromFeatureState != null && executionTaskStatus.getOrder() != executionTaskStatusFromFeatureState.getOrder()) {
				newTaskStatus = executionTaskStatusFromFeatureState;
			}			
			executionTask.setStatus(newTaskStatus.toString());
			
		    // Reset error status if not unknown anymore
			if (executionTaskStatus == ExecutionTaskStatus.UNKNOWN && newTaskStatus != ExecutionTaskStatus.UNKNOWN) {
				executionTask.setErrorStatus(ExecutionTaskStatusError.NO_ERROR.toString());
			}
			
		} finally {
			// Client must always be closed
			talendRuntimeClient.close();
		}
	}	
	
	
	/**
	 * This method returns the state of the bundle, parsed from the bundleName attribute
	 * of the task (which has the format bundleName/bundleVersion).
	 * @param executionTask
	 * @param talendRuntimeClient
	 * @return Null if the task has no bundle name, else the state given by the client
	 * @throws Exception
	 */
	public TalendRuntimeClient.BundleState getBundleState(ExecutionTask executionTask, TalendRuntimeClient talendRuntimeClient) throws Exception {
		String bundleName = executionTask.getBundleName();
		TalendRuntimeClient.BundleState bundleState = null;
		// Without a bundle name, no remote call is made and null is returned.
		if (bundleName != null) {
			BundleParser bundleParser = new BundleParser(bundleName);
			bundleState = talendRuntimeClient.getBundleState(bundleParser.getBundleName(), bundleParser.getBundleVersion());
		}
        return bundleState;			
	}
	

	/**
	 * Splits "name/version" at the slash, e.g. "my.bundle/1.0.0" gives name "my.bundle" and
	 * version "1.0.0". Without a slash the version stays null, and segments after a second slash
	 * are dropped.
	 */
	class BundleParser {
		String bundleName;
		String bundleVersion;
		public BundleParser(String bundleNameSlashVersion) {
			parse(bundleNameSlashVersion);
		}
		private void parse(String bundleNameSlashVersion) {
			String[] split = bundleNameSlashVersion.split("/");
			bundleName = split[0];
			if (split.length > 1) {
				bundleVersion = split[1];
			}
		}
		public String getBundleName() {
			return bundleName;
		}
		public String getBundleVersion() {
			return bundleVersion;
		}
	}

}
