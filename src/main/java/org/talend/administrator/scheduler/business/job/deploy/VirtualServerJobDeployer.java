/*
 * Sends a job script archive to every active JobServer of the task's virtual server, then asks
 * each of those servers to deploy it, with one thread per server in each phase. sendAndDeploy
 * first fills the server lists and builds the remote job id into idJob. It then runs the sending
 * phase, checks for errors, registers the job, saves the task as DEPLOYING, commits, and runs the
 * deploying phase on the servers still left. Each thread keeps its own exception and status error;
 * process gathers them into hErrors keyed by server. manageErrors drops failed servers from
 * listServers and throws only when every original server has failed. Both phases share hErrors and
 * listServers, so a server that fails to receive the script is never asked to deploy it.
 */
package org.talend.administrator.scheduler.business.job.deploy;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.SchedulerJobsManager;
import org.talend.administrator.scheduler.exception.ExecutionTaskException;
import org.talend.commons.exception.BusinessException;
import org.talend.designer.runprocess.ProcessorException;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionVirtualServer;
import org.talend.remote.commons.exception.ClientServerException;
import org.talend.remote.commons.msg.AbstractCommunicationMsg;
import org.talend.remote.jobserver.client.CommandClient;
import org.talend.remote.jobserver.client.JobSenderClient;
import org.talend.remote.jobserver.commons.message.PROCESSING_STATUS;
import org.talend.remote.jobserver.commons.message.RemoteActionStatus;
import org.talend.remote.jobserver.commons.message.server.response.UnauthorizedUserErrorMessage;
import org.talend.utils.thread.MultiThreadWaiter;
import org.talend.utils.thread.ThreadUtils;

/**
 * This class will permit to send the script to all active JobServers represented by the
 * VirtualServer if it is possible.
 * 
 * 
 */
public class VirtualServerJobDeployer extends AbstractJobDeployer {

	/**
	 * Used once, between the two phases, to save the task with its DEPLOYING status.
	 */
	private ExecutionTaskHandler execTaskHandler = ExecutionTaskHandler
			.getInstance();

	/**
	 * Log4j.
	 */
	private static Logger log = Logger.getLogger(VirtualServerJobDeployer.class);

    /**
     * Remote job id, built once in sendAndDeploy before any thread starts; sender and deployer
     * threads read it to name the job on each JobServer.
     */
    protected String idJob;

	/**
	 * Constructor
	 * 
	 * @param transaction
	 *          transaction holder
	 * @param executionTask
	 *          execution task
	 * @param jobScriptArchive
	 *          file containing script archive
	 * @param execTaskHandler
	 *          not used, the shared instance is used instead
	 */
	public VirtualServerJobDeployer(ITransactionHolder transaction,
			ExecutionTask executionTask, File jobScriptArchive,
			ExecutionTaskHandler execTaskHandler) {
		super(transaction, executionTask, jobScriptArchive);
	}

	/**
	 * Failures keyed by server, filled by process in both phases and never cleared, so after
	 * deploying it still holds the sending failures too.
	 */
	private Map<ExecutionServer, ErrorSendOrDeploy> hErrors = new HashMap<ExecutionServer, ErrorSendOrDeploy>();
	/**
	 * Servers still in play: it starts as a copy of listServersOriginal and shrinks as
	 * manageErrors removes failed servers, and what remains is reported as deployed-on.
	 */
	protected ArrayList<ExecutionServer> listServers;
	/**
	 * Active servers found at start; manageErrors uses only its size, as the all-failed threshold.
	 */
	protected ArrayList<ExecutionServer> listServersOriginal;

    /**
     * Keeps only the non-null, active servers of the task's virtual server; inactive ones never
     * get a thread and do not count toward the all-failed threshold.
     */
    protected void setListServers() {
        ExecutionVirtualServer virtualServer = getExecutionTask().getVirtualServer();
        EList executionServers = virtualServer.getExecutionServers();
        listServersOriginal = new ArrayList<ExecutionServer>();
        
        for (Object object : executionServers) {
        	if (object != null) {
        		ExecutionServer jobServer = (ExecutionServer) object;
            	if(jobServer.isActive()) {
            		listServersOriginal.add(jobServer);
            	}
			}
		}
        
        // A separate copy, so removing failed servers from listServers leaves the size of
        // listServersOriginal unchanged.
        listServers = new ArrayList<ExecutionServer>(listServersOriginal);        
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see org.talend.administrator.scheduler.business.job.deploy.AbstractJobDeployer#sendAndDeploy()
     */
    @Override
    public void sendAndDeploy() throws Throwable {
    	// Must run first, because process and manageErrors both read the lists it builds.
    	setListServers();
        // Set before the sender threads start, since each of them sends this id along with the
        // archive.
        idJob = buildIdJob();
        ExecutionTaskStatus taskStatus = ExecutionTaskStatus.SENDING_SCRIPT;
        process(listServers, taskStatus);
        log.debug("VirtualServer mode enabled: idRemoteJob='" + idJob + "'");
		// Throws if every server failed to receive the script, so no job is registered; otherwise
		// the failed servers are dropped and the rest go on.
		manageErrors(taskStatus);
		//deployment can continues if there is atlease one OK
		SchedulerJobsManager.getInstance().createJob(idJob);
        // The remote job id is stored on the task only once at least one server has the script.
        getExecutionTask().setIdRemoteJob(idJob);
        taskStatus = ExecutionTaskStatus.DEPLOYING;
        //save the idRemoteJob generated
        //Save Deployment state of Task
        execTaskHandler.setStatusAndSaveCurrentTask(getExecutionTask(), taskStatus, true, getTransaction());
        // Commits the saved status and remote id and begins a new transaction before the deploy
        // threads run, so these changes are not held until the deploying phase ends.
        getTransaction().commitWithFlushAndBeginNewTransaction();
        // Runs only on servers that received the script, since manageErrors removed the others
        // from listServers.
        process(listServers, taskStatus);
        // Here the threshold counts sending and deploying failures together: with 3 servers, one
        // failing to receive and two failing to deploy give 3 keys, so it throws.
        manageErrors(taskStatus);
    }
	
	/**
	 * Removes failed servers from listServers and, when the number of failed servers equals the
	 * number of active servers found at start, logs every error and rethrows one of them; the
	 * finally block passes the errors and the surviving servers to the superclass in both cases.
	 */
	private void manageErrors(ExecutionTaskStatus taskStatus) throws Throwable {
		// A separate list of the failures so far, so the no-server error below can be added to it
		// without touching hErrors.
		List<ErrorSendOrDeploy> errorValues = new ArrayList<ErrorSendOrDeploy>(hErrors.values());
		
		try {
			if(hErrors.size()>0) {
				Set<ExecutionServer> keySet = hErrors.keySet();
				for (ExecutionServer executionServer : keySet) {
					listServers.remove(executionServer);
				}				
			}
			int listServersOriginalSize=listServersOriginal.size();
			if(hErrors.size() == listServersOriginalSize){
				final Collection<ErrorSendOrDeploy> values = errorValues;
				// With no active server, hErrors is empty too, so 0 equals 0; a SENDING_ERROR or
				// DEPLOYING_ERROR naming the virtual server and the task is added so that there is
				// something to throw.
				if(listServersOriginalSize==0) {
					ExecutionTaskStatusError taskStatusError = (taskStatus == ExecutionTaskStatus.SENDING_SCRIPT)?ExecutionTaskStatusError.SENDING_ERROR:ExecutionTaskStatusError.DEPLOYING_ERROR;
					ExecutionTask executionTask = getExecutionTask();
					ExecutionVirtualServer virtualServer = executionTask.getVirtualServer();
					ExecutionTaskException executionTaskException = new ExecutionTaskException(PropertiesLoaderProvider.getMessages(), "executionTask.error.noValidExecutionServerFoundFromVirtualServer", virtualServer.getLabel(),executionTask.getLabel());
					values.add(new ErrorSendOrDeploy(taskStatus, taskStatusError
							, executionTaskException.getMessage(), executionTaskException));
				}
				
				for (ErrorSendOrDeploy errorSendAndDeploy : values) {
					log.warn("Error when '" + PropertiesLoaderProvider.getMessage(errorSendAndDeploy.getTaskStatus().getI18nKey()) + " caused by: " + errorSendAndDeploy.getLabel(), errorSendAndDeploy.getException());
				}
				// values comes from a HashMap, so which server's error is thrown depends on the
				// map's iteration order, not on the order of the servers.
				final ErrorSendOrDeploy errorSendAndDeploy = (ErrorSendOrDeploy) values.toArray()[0];
				if(errorSendAndDeploy.getTaskStatusError()!=null) {
					getExecutionTask().setErrorStatus(errorSendAndDeploy.getTaskStatusError().toString());
				}
				if(errorSendAndDeploy.hasError()) {
	                setHasError(true);
	            }
				// Rethrows the thread's own exception, so the caller sees, for example, the
				// IOException of a failed connection.
				throw errorSendAndDeploy.getException();
			}
		} finally {
            // Runs on normal return and on the throw above, so the superclass always gets this
            // phase's errors and the servers still left.
            setErrors(Collections.unmodifiableList(errorValues));
			setDeployedOn(Collections.unmodifiableList(new ArrayList<ExecutionServer>(listServers)));
		}
		
	}
	
	/**
	 * Factory hook so a subclass can supply its own sender thread; process calls it once per
	 * server in the sending phase.
	 */
	protected SenderThread getSenderThread(ExecutionServer executionServer) {
		return new SenderThread(executionServer);
	}
	
	/**
	 * Runs one thread per server for the given phase, waits on them through MultiThreadWaiter,
	 * then records each thread that ended with an exception into hErrors, labelled with the server
	 * and the port used in that phase.
	 */
	private void process(List<ExecutionServer> listServers, ExecutionTaskStatus taskStatus) {
        // Only the two phases are accepted; any other status would leave the thread null.
        if ((taskStatus != ExecutionTaskStatus.SENDING_SCRIPT) && (taskStatus != ExecutionTaskStatus.DEPLOYING)) {
            throw new IllegalArgumentException("Task status '" + taskStatus + "' is inavlid");
        }
        int size = listServers.size();
        List<ThreadWithExceptionGetterAndJobServer> threads = new ArrayList<ThreadWithExceptionGetterAndJobServer>(size);
        for (int i=0; i<size; i++) {
        	ExecutionServer executionServer = listServers.get(i);
        	ThreadWithExceptionGetterAndJobServer thread = null;
            if (taskStatus == ExecutionTaskStatus.SENDING_SCRIPT) {
            	thread = getSenderThread(executionServer);
            } else if (taskStatus == ExecutionTaskStatus.DEPLOYING) {
            	thread = getDeployerThread(executionServer);
            } 
            threads.add(thread);
        }
        
        // The loop below reads each thread's exception right after start returns, so it relies on
        // start waiting until every thread has finished.
        MultiThreadWaiter multiThreadWaiter = new MultiThreadWaiter(threads);
        multiThreadWaiter.start();
        
        for (int i=0; i<size; i++) {
            ThreadWithExceptionGetterAndJobServer thread = threads.get(i);
            Throwable exception = thread.getException();
            if (exception != null) {
                // Sending contacts the file transfer port and deploying the command port, so the
                // label shows whichever port was actually used.
                int port = 0;
                ExecutionServer jobServer = thread.getJobServer();
                ExecutionTaskStatusError taskStatusError = thread.getTaskStatusError();
                if (taskStatus == ExecutionTaskStatus.SENDING_SCRIPT) {
                    port = jobServer.getFileTransfertPort();
                } else if (taskStatus == ExecutionTaskStatus.DEPLOYING) {
                    port = jobServer.getPort();
                }
                hErrors.put(jobServer, new ErrorSendOrDeploy(taskStatus, taskStatusError, "JobServer '" + jobServer.getLabel() + "' (" + jobServer.getHost() + ":" + port + ")", exception));
            }
        }
    }
	
	/**
	 * Pushes the archive to one JobServer's file transfer port; run turns each exception type into
	 * a status error and stores the exception, so nothing escapes the thread.
	 */
	protected class SenderThread extends ThreadWithExceptionGetterAndJobServer {

	    /**
	     * Last reported percentage of the archive sent, updated while polling and once more after
	     * the transfer ends.
	     */
	    private int proportionSentData;

        public SenderThread(ExecutionServer jobServer) {
			super("Job Sender '" + getExecutionTask().getJobScriptArchiveFilename() + "' on JobServer '" + jobServer.getLabel()  + "' (" + jobServer.getHost() + ":" + jobServer.getFileTransfertPort() + ")", jobServer);
		}

		/**
		 * Lets a subclass choose the thread name.
		 */
		public SenderThread(String name, ExecutionServer jobServer) {
			super(name, jobServer);
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// The specific exception types are matched first, and anything else falls through to
			// UNEXPECTED_ERROR.
			try {
				send();
			} catch (IOException e) {
				setTaskStatusError(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED);
				setHasError(true);
				setException(e);
			} catch (ClientServerException e) {
				setTaskStatusError(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED);
				setHasError(true);
				setException(e);
			} catch (BusinessException e) {
				setTaskStatusError(ExecutionTaskStatusError.UNAUTHORIZED_USER_FOR_JOBSERVER);
				setHasError(true);
				setException(e);
			} catch (ProcessorException e) {
				setTaskStatusError(ExecutionTaskStatusError.SENDING_ERROR);
				setHasError(true);
				setException(e);
			} catch (Throwable e) {
				setTaskStatusError(ExecutionTaskStatusError.UNEXPECTED_ERROR);
				setHasError(true);
				setException(e);
			}
		}
	    
	    /** The archive that this thread sends: the task's one. */
	    protected File getArchiveToSend() {
	        // The cached subclass overrides this to send a reduced archive.
	        return getJobScriptArchive();
	    }

	    /**
	     * Checks authorization, connects, starts the transfer with the task's quartz id, the
	     * remote job id, project, job name and checksum, then polls every 500 ms until the client
	     * reports the transfer ended or failed.
	     */
	    protected void send() throws Throwable {
            // first check user and password
            if (!UserAuthorization.isAuthorized(getJobServer())) {
                // run maps this to UNAUTHORIZED_USER_FOR_JOBSERVER; no connection has been opened
                // yet.
                throw new BusinessException("executionTask.errorStatus.unauthorizedToJobserver");
            } else {
                final String projectName = getExecutionTask().getProject().getTechnicalLabel();
                
                final String jobName = getExecutionTask().getGeneratedJobName();

                JobSenderClient jobSenderClient = new JobSenderClient(
                		InetAddress.getByName(getJobServer().getHost()),
                		getJobServer().getFileTransfertPort(), getArchiveToSend());
                try {
                	jobSenderClient.setUseSSL(getJobServer().isUseSSL());
    
                	jobSenderClient.connect(false);
                    jobSenderClient.sendJob(String.valueOf(getExecutionTask().getIdQuartzJob()), idJob,
                            projectName, jobName, getExecutionTask().getChecksumArchive());
    
                    // Stops on either end condition; a failed transfer becomes an exception only
                    // after the client is closed.
                    while (!jobSenderClient.isFileTransferEnded() && !jobSenderClient.isSendingFileFailed()) {
                        if (log.isDebugEnabled()) {
            				log.debug("Sended bytes :"
            						+ jobSenderClient.getProportionSentData() + " %");
                        }
            			proportionSentData = jobSenderClient
            					.getProportionSentData();                    
                        ThreadUtils.waitTimeBool(this, 500);
            	    }
            			proportionSentData = jobSenderClient
            					.getProportionSentData();
            	    
                } finally {
                	// Closes the connection even when sendJob or the polling throws.
                	if (jobSenderClient != null) {
                		jobSenderClient.close();
                	}
                }
                // Wrapping the client's failure in a ProcessorException makes run record
                // SENDING_ERROR.
                if ( jobSenderClient != null && jobSenderClient.isSendingFileFailed()) {
            		throw new ProcessorException(jobSenderClient.getThrowedFileSendingException());
            	}
            }
	    }
	}
	
	/**
	 * Asks one JobServer, on its command port, to deploy the job already sent under idJob, and
	 * waits for the outcome.
	 */
	class DeployerThread extends ThreadWithExceptionGetterAndJobServer {
		public DeployerThread(ExecutionServer jobServer) {
			super("Job Deployer '" + getExecutionTask().getJobScriptArchiveFilename() + "' on JobServer '" + jobServer.getLabel()  + "' (" + jobServer.getHost() + ":" + jobServer.getPort() + ")", jobServer);
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// deploy has already set the status error and error flag in its own catch blocks, so
			// only the exception is stored here.
			try {
				deploy();
			} catch (Throwable e) {
				setException(e);
			}
		}
		
		/**
		 * Sends the deploy request with the server's credentials, then polls the deployment status
		 * every 500 ms while it is RUNNING; FAILED becomes an exception, and any other final
		 * status stamps the task's last deployment date.
		 */
		private void deploy() throws Throwable {
			CommandClient commandClient = null;
            try {
                commandClient = new CommandClient(InetAddress
                        .getByName(getJobServer().getHost()), getJobServer().getPort(), null,
                        SchedulerJobsManager.getInstance());
                commandClient.setUseSSL(getJobServer().isUseSSL());
                AbstractCommunicationMsg responseMsg = commandClient.requestDeployJob(idJob, getJobServer()
                                .getUsername(), getJobServer().getPassword());
                // An unauthorized reply becomes a BusinessException, so the catch below records
                // UNAUTHORIZED_USER_FOR_JOBSERVER.
                if (responseMsg instanceof UnauthorizedUserErrorMessage) {
                    throw new BusinessException("executionTask.errorStatus.unauthorizedToJobserver");
                }
                RemoteActionStatus deployStatus = null;
                // poll the JobServer until the deployment is no longer running
                while (true) {
                    deployStatus = commandClient.requestJobIsDeployed(idJob);
                    if (deployStatus.getStatus() != PROCESSING_STATUS.RUNNING) {
                        log.debug("ACTION_STATUS end = "
                                + deployStatus.getStatus().toString());
                        log.debug(deployStatus.getStatus().toString());
                        if (deployStatus.getStatus() == PROCESSING_STATUS.FAILED) {
                            setTaskStatusError(ExecutionTaskStatusError.DEPLOYING_ERROR);
                            // The thrown exception then passes through the catch blocks below,
                            // which set the status error again according to its type.
                            throw new SystemException(deployStatus.getMessage());
                        } else {
                            // Each server that deploys successfully sets this date on the shared
                            // task.
                            getExecutionTask().setLastDeploymentDate(new Date());
                        }
                        break;
                    } else if (log.isDebugEnabled()) {
                        log.debug("ACTION_STATUS loop = " + deployStatus.getStatus().toString());
                    }
                    ThreadUtils.waitTimeBool(this, 500);
                }
            } catch (IOException e) {
            	setTaskStatusError(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED);
	            setHasError(true);
                // Each catch rethrows so that run can store the exception.
                throw e;
            } catch (ClientServerException e) {
            	setTaskStatusError(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED);
	            setHasError(true);
                throw e;
            } catch (BusinessException e) {
            	setTaskStatusError(ExecutionTaskStatusError.UNAUTHORIZED_USER_FOR_JOBSERVER);
				setHasError(true);
                throw e;
            } catch (Throwable e) {
            	setTaskStatusError(ExecutionTaskStatusError.UNEXPECTED_ERROR);
				setHasError(true);
                throw e;
            } finally {
                // Closes the client whether the deployment succeeded, failed or was refused.
                if (commandClient != null) {
                	commandClient.close();
                }
            }
		}
	}
	
	/**
	 * Factory hook for the deploying phase, called once for each server still left.
	 */
	protected DeployerThread getDeployerThread(ExecutionServer executionServer) {
		return new DeployerThread(executionServer);
	}
	
	/**
     * {@inheritDoc}
     * 
     * @see org.talend.administrator.scheduler.business.job.deploy.AbstractJobDeployer#getErrors()
     */
    @Override
    public List<ErrorSendOrDeploy> getErrors() {
        // Built from hErrors alone, so it covers both phases but not the error manageErrors adds
        // when there is no active server.
        return Collections.unmodifiableList(new ArrayList<ErrorSendOrDeploy>(hErrors.values()));
    }

}
