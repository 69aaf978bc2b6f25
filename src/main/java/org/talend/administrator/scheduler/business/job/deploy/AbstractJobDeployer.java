package org.talend.administrator.scheduler.business.job.deploy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.remote.commons.utils.IdGenerator;
import org.talend.remote.jobserver.commons.message.LibraryDescriptor;

/**
 * This class is responsible of sending and deploying ONE job to ONE jobserver. It is the abstract class that represents a kind of
 * deployment of a job (On a classical jobserver, on a virtual jobserver...)
 * 
 */
public abstract class AbstractJobDeployer {

	/**
	 * SimpleDateFormat is not thread-safe. Each deployer has its own instance, so one deployer
	 * must not build ids from several threads at once.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
	private ExecutionTask executionTask;

	private File jobScriptArchive;
	private boolean hasError;
	private ITransactionHolder transaction;
	/**
	 * Starts empty, but setErrors may replace it with any list. The two lists below stay null
	 * until their setters are called.
	 */
	private List<ErrorSendOrDeploy> listErrors = new ArrayList<ErrorSendOrDeploy>();
	private List<ExecutionServer> deployedOn;
	private List<LibraryDescriptor> libraryDescriptorList;

	/**
	 * The references are stored as given, and none is checked for null.
	 */
	public AbstractJobDeployer(ITransactionHolder transaction, ExecutionTask executionTask, File jobScriptArchive) {
		this.transaction = transaction;
		this.executionTask = executionTask;
		this.jobScriptArchive = jobScriptArchive;
	}

	/**
	 * Sends the job archive and deploys it.
	 * 
	 * @throws Throwable
	 */
	public abstract void sendAndDeploy() throws Throwable;
	
	/**
	 * @return the identifiant for the job in the remote jobserver
	 */
	protected String buildIdJob() {
		// current date followed by a random suffix
		return sdf.format(new Date()) + "_" + IdGenerator.getAsciiRandomString(5);
	}

	/**
	 * Returns the same flag as isHasError().
	 */
	public boolean hasError() {
		return hasError;
	}

	public ExecutionTask getExecutionTask() {
		return executionTask;
	}

	/**
	 * @param jobScriptArchive
	 *            the jobScriptArchive to set
	 */
	public void setJobScriptArchive(File jobScriptArchive) {
		// Replaces the archive given to the constructor, so later sends use the new file.
		this.jobScriptArchive = jobScriptArchive;
	}

	/**
	 * @return the jobScriptArchive
	 */
	public File getJobScriptArchive() {
		return jobScriptArchive;
	}

	/**
	 * @return the hasError
	 */
	public boolean isHasError() {
		return hasError;
	}

	/**
	 * @return the transaction
	 */
	public ITransactionHolder getTransaction() {
		return transaction;
	}

	/**
	 * @param hasError
	 *            the hasError to set
	 */
	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	/**
	 * @param errors
	 *            the errors to set
	 */
	protected void setErrors(List<ErrorSendOrDeploy> errors) {
		this.listErrors = errors;
	}

	/**
	 * @return the errors
	 */
	public List<ErrorSendOrDeploy> getErrors() {
		return listErrors;
	}

	/**
	 * @param deployedOn
	 *            the deployedOn to set
	 */
	protected void setDeployedOn(List<ExecutionServer> deployedOn) {
		this.deployedOn = deployedOn;
	}

	/**
	 * @return the deployedOn
	 */
	public List<ExecutionServer> getDeployedOn() {
		// Null until setDeployedOn has been called.
		return deployedOn;
	}

	/**
	 * @return the libraryDescriptorList
	 */
	public List<LibraryDescriptor> getLibraryDescriptorList() {
		// Null until setLibraryDescriptorList has been called.
		return libraryDescriptorList;
	}

	/**
	 * @param libraryDescriptorList the libraryDescriptorList to set
	 */
	public void setLibraryDescriptorList(List<LibraryDescriptor> libraryDescriptorList) {
		this.libraryDescriptorList = libraryDescriptorList;
	}
	
	
}
