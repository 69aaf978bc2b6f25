/*
 * Form service for execution plans. It saves through the remote execution plan service and
 * supplies a fresh ExecutionPlanBean when the form base class asks for an instance.
 */
package org.talend.gwtadministrator.client.executionplan.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwttoolkit.client.module.form.FormService;

public class ExecutionPlanFormService extends FormService<ExecutionPlanBean> {

    public ExecutionPlanFormService(EventBus handlerMgr) {
        super(handlerMgr);
    }

    @Override
    protected void onSave(ExecutionPlanBean input, AsyncCallback<ExecutionPlanBean> callback) {
        // The form's callback is passed straight through, so it receives the bean returned by the
        // server's save.
        ExecutionPlanService.Util.getInstance().saveExecutionPlan(input, callback);
    }

    @Override
    protected ExecutionPlanBean getBeanInstance() {
        return new ExecutionPlanBean();
    }

}
