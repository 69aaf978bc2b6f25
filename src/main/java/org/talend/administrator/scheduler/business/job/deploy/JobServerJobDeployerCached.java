/*
 * Deploys one task to the single execution server attached to it by delegating all work to a
 * VirtualServerJobDeployerCached. That delegate is built in the constructor with a one-element
 * server list and the ExecutionTaskHandler singleton.
 */
package org.talend.administrator.scheduler.business.job.deploy;

import java.io.File;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;

/**
 * This class is responsible of sending and deploying ONE job to ONE jobserver
 * 
 */
public class JobServerJobDeployerCached extends AbstractJobDeployer {

	private static Logger log = Logger.getLogger(JobServerJobDeployerCached.class);
	
	private VirtualServerJobDeployerCached virtualServerJobDeployer = null;
	
	public JobServerJobDeployerCached(ITransactionHolder transaction, ExecutionTask executionTask, File jobScriptArchive) {
		super(transaction, executionTask, jobScriptArchive);
		
		ArrayList<ExecutionServer> executionServers = new ArrayList<ExecutionServer>();
		// The server is read from the task at construction, so a server changed on the task
		// afterwards is not used.
		executionServers.add(executionTask.getExecutionServer());
		
		virtualServerJobDeployer = new VirtualServerJobDeployerCached(transaction, executionTask, jobScriptArchive, executionServers, ExecutionTaskHandler.getInstance());
	}

	@Override
	public void sendAndDeploy() throws Throwable {
		// Results the delegate records, such as errors or deployed servers, stay on the delegate's
		// own fields; nothing here copies them onto this instance.
		virtualServerJobDeployer.sendAndDeploy();
	}	
}
