package org.talend.administrator.scheduler.business;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.remote.jobserver.client.CommandClient;

public final class ExecutionServerHandler {

  /*
   * Attributes
   */

  private static ExecutionServerHandler instance = null;
  private HibernatePersistenceAdapter hibernatePersistenceAdapter;

  /*
   * Constructor
   */

  private ExecutionServerHandler() {
  }

  /**
   * Synchronized so concurrent first calls create a single instance.
   */
  public static synchronized ExecutionServerHandler getInstance() {
    if (instance == null) {
      instance = new ExecutionServerHandler();
    }
    // refresh the persistence adapter on each access
    instance.setHibernatePersistenceAdapter(PersistenceUtil.getPersistenceAdapter());
    return instance;
  }

  /*
   * Getter & Setter
   */
  public HibernatePersistenceAdapter getHibernatePersistenceAdapter() {
    return hibernatePersistenceAdapter;
  }

  public void setHibernatePersistenceAdapter(HibernatePersistenceAdapter hibernatePersistenceAdapter) {
    this.hibernatePersistenceAdapter = hibernatePersistenceAdapter;
  }

  /**
   * Save or update Execution Server object in database.
   * 
   * @param executionServer
   */
  public void saveOrUpdate(ExecutionServer executionServer) {
    // Saved first; the wrapper refresh that follows looks the server up by its id.
    ExecutionServerHelper.getInstance().saveOrUpdate(executionServer);
    // so that a new jobServerWrapper is created
    JobServerStateChecker.getInstance().getJobServerWrapper(executionServer.getId(), true);
  }

  /**
   * Delete Execution Server object from the database
   * 
   * @param executionServer
   */
  public void delete(ExecutionServer executionServer) {
    ExecutionServerHelper.getInstance().remove(executionServer);
    // Also drops the cached wrapper, so none survives for the deleted id.
    JobServerStateChecker.getInstance().removeJobServerFromJobServerCache(executionServer.getId());
  }

  /**
   * Get Job Server Configuration from the database with its id.
   * 
   * @param jobServerId
   * @return the execution server found for this id
   */
  public ExecutionServer getExecutionServerById(Integer jobServerId) {
    // A null id throws NullPointerException when unboxed.
    return ExecutionServerHelper.getInstance().findById(jobServerId.intValue());
  }

  public static CommandClient getCommandClient(ExecutionServer executionServer) throws UnknownHostException {
    // The host name is resolved on every call; an unknown host raises UnknownHostException before
    // any client is built.
    CommandClient commandClient =
        new CommandClient(InetAddress.getByName(executionServer.getHost()), executionServer.getPort(), null,
            SchedulerJobsManager.getInstance());
    commandClient.setUseSSL(executionServer.isUseSSL());
    return commandClient;
  }
  
 
}
