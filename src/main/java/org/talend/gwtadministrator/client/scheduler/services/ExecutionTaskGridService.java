/*
 * Fills a grid with execution tasks fetched over RPC. The retrieveJobsOnly flag, fixed at
 * construction, picks the source: job tasks come from the job conductor service and ESB
 * application tasks from the ESB conductor service. The same flag decides whether a delete first
 * asks the user about removing related data. Fine updates send the ids of the tasks the bound view
 * reports as visible, or null when no view was given.
 */
package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.esbconductor.services.EsbConductorService;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskFineUpdateBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.ExecutionTaskView;
import org.talend.gwttoolkit.client.module.grid.GridService;
import org.talend.gwttoolkit.client.module.grid.IFineUpdateService;

/**
 * This class is responsible of populating grid that is linked to executions tasks.<br> - Load execution tasks related
 * to Talend jobs or ESB applications - Delete execution task - Update grid values<br>
 */
public class ExecutionTaskGridService extends GridService<ExecutionTaskBean> implements
    IFineUpdateService<ExecutionTaskFineUpdateBean> {

  private static final boolean ACTIVATE_LOCAL_STORAGE = false;

  /**
   * True selects job tasks on refresh and turns on the delete confirmation; false selects ESB
   * application tasks.
   */
  private boolean retrieveJobsOnly;

  private ExecutionTaskView executionTaskView;

  /**
   * Only this constructor keeps a view, so only grids built with it send visible task ids on a
   * fine update.
   */
  public ExecutionTaskGridService(ExecutionTaskView executionTaskView, EventBus teventBus) {
    super(teventBus, ACTIVATE_LOCAL_STORAGE);
    this.executionTaskView = executionTaskView;
    retrieveJobsOnly = true;
  }

  public ExecutionTaskGridService(EventBus teventBus) {
    super(teventBus, ACTIVATE_LOCAL_STORAGE);
    retrieveJobsOnly = false;
  }

  public ExecutionTaskGridService(EventBus teventBus, boolean retrieveJobsOnly) {
    super(teventBus, ACTIVATE_LOCAL_STORAGE);
    this.retrieveJobsOnly = retrieveJobsOnly;
  }

  protected void onRefresh(AsyncCallback<List<ExecutionTaskBean>> asyncCallback) {
    if (retrieveJobsOnly) {
      JobConductorService.Util.getInstance().getTasksRelatedToJobs(asyncCallback);
    } else {
      EsbConductorService.Util.getInstance().getTasksRelatedToEsbApplications(asyncCallback);
    }
  }

  public void onFineUpdate(AsyncCallback<List<ExecutionTaskFineUpdateBean>> asyncCallback) {
    // Stays null for the two constructors that take no view, and null is then sent as the id list.
    List<Integer> tasksToCheck = null;
    if (executionTaskView != null) {
      tasksToCheck = executionTaskView.getVisibleTaskIds();
    }
    JobConductorService.Util.getInstance().getExecutionTasksFineUpdate(tasksToCheck,
        asyncCallback);
  }

  @Override
  protected void onDelete(ExecutionTaskBean input, AsyncCallback<Void> asyncCallback) {
    boolean deleteAllRelatedDatas = false;

    // ESB task deletion skips the dialog and always passes false. For job tasks, OK in the confirm
    // dialog gives true and Cancel gives false, and the delete goes ahead either way.
    if (retrieveJobsOnly) {
      deleteAllRelatedDatas =
          Window.confirm(I18nUtils.getString("task.delete.confirm.message"));
    }

    JobConductorService.Util.getInstance().deleteExecutionTask(input, deleteAllRelatedDatas,
        asyncCallback);
  }

  @Override
  protected ExecutionTaskBean getBeanIstance() {
    return new ExecutionTaskBean();
  }

}
