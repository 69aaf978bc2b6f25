package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwttoolkit.client.module.form.FormService;

/**
 * This class is responsible of populating form that is linked to a specific execution task.<br> - Saving execution task
 * - Show execution task that is currently selected for modification ( form gets the bean linked to the selected model
 * )<br>
 */
public class ExecutionTaskFormService extends FormService<ExecutionTaskBean> {

  public ExecutionTaskFormService(EventBus handlerMgr) {
    super(handlerMgr);
  }

  @Override
  protected void onSave(ExecutionTaskBean input, AsyncCallback<ExecutionTaskBean> callback) {
    // The callback receives the task the server returns, not the submitted input bean.
    JobConductorService.Util.getInstance().saveExecutionTask(input, callback);
  }

  @Override
  protected ExecutionTaskBean getBeanInstance() {
    return new ExecutionTaskBean();
  }

}
