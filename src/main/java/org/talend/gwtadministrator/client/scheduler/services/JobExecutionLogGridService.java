/*
 * Loads job execution logs page by page for the quartz job selected in JobExecutionLogView, using
 * the GXT paging config it is given. Each successful load records the log file length from the
 * result, so the view can read it afterwards through getFileLength. The field holds the value from
 * the latest success, and 0 before any.
 */
package org.talend.gwtadministrator.client.scheduler.services;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecLogPagingLoadResult;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.joblog.JobExecutionLogView;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.module.grid.PagingGridService;

/**
 * This class is responsible of populating grid that shows job execution logs.<br> - Load all logs related to a specific
 * triggerable - Update grid values<br>
 */
public class JobExecutionLogGridService extends
    PagingGridService<JobExecutionLogBean, JobExecLogPagingLoadResult<JobExecutionLogBean>> {

  private JobExecutionLogView jobExecutionLogView;
  private long fileLength;

  public JobExecutionLogGridService(JobExecutionLogView jobExecutionLogView, EventBus teventBus) {
    super(teventBus, false);
    this.jobExecutionLogView = jobExecutionLogView;
  }

  protected void onRefresh(PagingLoadConfig loadConfig,
      AsyncCallback<JobExecLogPagingLoadResult<JobExecutionLogBean>> asyncCallback) {
    Integer selectedQuartzJobId = jobExecutionLogView.getSelectedQuartzJobId();
    // With no job selected, no request is sent and the callback is never called.
    if (selectedQuartzJobId != null) {
      AsyncCallbackComposite<JobExecLogPagingLoadResult<JobExecutionLogBean>> asyncCallbackComposite =
          new AsyncCallbackComposite<JobExecLogPagingLoadResult<JobExecutionLogBean>>(asyncCallback) {

            @Override
            public void onSuccess(JobExecLogPagingLoadResult<JobExecutionLogBean> result) {
              // Stored before super.onSuccess passes the result on, so code reached from that call
              // already sees the new length.
              fileLength = result.getFileLength();
              super.onSuccess(result);
            }
          };
      JobConductorService.Util.getInstance().getJobExecutionLogsLight(selectedQuartzJobId,
          loadConfig, asyncCallbackComposite);
    }
  }

  @Override
  protected void onDelete(JobExecutionLogBean input, AsyncCallback<Void> asyncCallback) {
    // Useless
  }

  @Override
  protected JobExecutionLogBean getBeanIstance() {
    return new JobExecutionLogBean();
  }

  /**
   * Reads the length from the last successful load; a failed load leaves it unchanged, because
   * only onSuccess writes it.
   */
  public long getFileLength() {
    return fileLength;
  }

}
