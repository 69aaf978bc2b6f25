package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwttoolkit.client.module.grid.GridService;

/**
 * This class is responsible of populating grid that is linked to job servers management.<br> - Load job servers grid
 * List - Delete job server - Update grid values<br>
 */
public class JobServerGridService extends GridService<JobServerBean> {

  /**
   * This defaults to false and is never reset here. Once set, every later refresh asks the server
   * to bypass its cache until it is cleared.
   */
  private boolean forceRefreshCache;

  public JobServerGridService(EventBus teventBus) {
    // The second argument matches what ExecutionTaskGridService passes as ACTIVATE_LOCAL_STORAGE,
    // so local storage is on here.
    super(teventBus, true);
  }

  protected void onRefresh(AsyncCallback<List<JobServerBean>> asyncCallback) {
    JobServerService.Util.getInstance().getJobServers(forceRefreshCache, asyncCallback);
  }

  @Override
  protected void onDelete(JobServerBean input, AsyncCallback<Void> asyncCallback) {
    JobServerService.Util.getInstance().deleteJobServer(input, asyncCallback);
  }

  @Override
  protected JobServerBean getBeanIstance() {
    return new JobServerBean();
  }

  public boolean isForceRefreshCache() {
    return forceRefreshCache;
  }

  public void setForceRefreshCache(boolean forceRefreshCache) {
    this.forceRefreshCache = forceRefreshCache;
  }

}
