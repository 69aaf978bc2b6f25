package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.task.JobPrmBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.ExecutionTaskView;
import org.talend.gwttoolkit.client.module.grid.GridService;

/**
 * This class is responsible of populating grid that is linked to a specific execution task.<br> - Load all context
 * parameters linked to a specific task - Update grid values<br>
 */
public class ContextPrmService extends GridService<JobPrmBean> {

  private ExecutionTaskView executionTaskView;

  public ContextPrmService(EventBus eventBus, ExecutionTaskView executionTaskView) {
    super(eventBus);
    this.executionTaskView = executionTaskView;
  }

  @Override
  protected void onDelete(JobPrmBean input, AsyncCallback<Void> asyncCallback) {
    // Useless
  }

  @Override
  protected JobPrmBean getBeanIstance() {
    return new JobPrmBean();
  }

  protected void onRefresh(AsyncCallback<List<JobPrmBean>> asyncCallback) {
    // With no triggerable selected, the grid gets an empty list right away, so it is cleared
    // instead of keeping the old context values.
    if (executionTaskView.getSelectedTriggerableId() != null) {
      // getJobPrms takes an int, so the Integer id is unboxed here and must be checked for null
      // first.
      JobConductorService.Util.getInstance().getJobPrms(
          executionTaskView.getSelectedTriggerableId(), asyncCallback);
    } else {
      asyncCallback.onSuccess(new ArrayList<JobPrmBean>());
    }
  }

}
