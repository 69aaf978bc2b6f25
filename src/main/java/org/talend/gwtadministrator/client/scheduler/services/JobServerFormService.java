package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwttoolkit.client.module.form.FormService;

/**
 * This class is responsible of populating form that is linked to a specific job server.<br> - Saving job server - Show
 * job server that is currently selected for modification ( form gets the bean linked to the selected model )<br>
 */
public class JobServerFormService extends FormService<JobServerBean> {

  public JobServerFormService(EventBus handlerMgr) {
    super(handlerMgr);
  }

  @Override
  protected void onSave(JobServerBean input, AsyncCallback<JobServerBean> callback) {
    // The callback receives the server's returned job server, not the submitted input.
    JobServerService.Util.getInstance().saveJobServer(input, callback);
  }

  @Override
  protected JobServerBean getBeanInstance() {
    return new JobServerBean();
  }

}
