/*
 * Base form for execution tasks that supplies a required, non-editable combo box for choosing the
 * server a task runs on. The combo's proxy can load the full server list over RPC. It asks for job
 * server beans when the subclass reports an ESB form and for execution server beans otherwise. It
 * can also build a single entry from the task currently bound to the form. Subclasses supply
 * isEsbForm, which selects the list source.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.Arrays;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.scheduler.model.server.ExecutionServerBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.module.form.FormView;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public abstract class TaskApplicationFormView extends FormView<ExecutionTaskBean, FormService<ExecutionTaskBean>> {

    /**
     * Created by initExecutionServerField and null until that method runs.
     */
    protected ComboBox<ModelData> executionServerListBox;

    public TaskApplicationFormView(EventBus eventBus, FormService<ExecutionTaskBean> service, boolean hasEditRight,
            ApplicationType applicationType) {
        super(eventBus, service, hasEditRight);
    }

    public TaskApplicationFormView(EventBus teventBus, FormService<ExecutionTaskBean> service) {
        super(teventBus, service);
    }

    /**
     * Adds the execution server combo box to the given field set.
     */
    protected void initExecutionServerField(FieldSet fieldSet, FormData formData) {
        BindingRpcProxy<List<ModelData>> rpcProxy = new BindingRpcProxy<List<ModelData>>() {

            public void rpcLoad(AsyncCallback<List<ModelData>> callback) {
                // Adapts the ModelData callback to the bean list that the service returns.
                AsyncCallback<List<ExecutionServerBean>> asyncCallback = GXTUtils.convertAsynCallback(callback);

                // ESB forms list job servers, passing true as the service's flag; all other forms
                // list execution servers.
                if (isEsbForm())
                    JobConductorService.Util.getInstance().getJobServerBeans(true, asyncCallback);
                else
                    JobConductorService.Util.getInstance().getExecutionServerBeans(asyncCallback);
            }

            public void bindingLoad(AsyncCallback<List<ModelData>> callback) {
                // Builds a one-item list from the bound task, so its current server shows without
                // querying the full server list.
                ModelData selectedModelData = groupFieldBinding.getModelData();
                String executionServerId = (String) selectedModelData.get(ExecutionTaskBeanDesc.executionServerId.name());
                // When the task has no executionServerId, the callback is never called.
                if (null != executionServerId) {
                    String executionServerLabel = null;
                    String virtualServerLabel = null;
                    executionServerLabel = (String) selectedModelData.get("jobServerLabelHost");
                    virtualServerLabel = (String) selectedModelData.get("virtualServerLabel");
                    String serverLabel = null;
                    // The virtual server label takes priority over the job server host label. For
                    // example, "v1" and "h1" give "v1", and both null give a null label.
                    if (null != virtualServerLabel) {
                        serverLabel = virtualServerLabel;
                    } else if (null != executionServerLabel)
                        serverLabel = executionServerLabel;

                    ExecutionServerBean executionServerBean = new ExecutionServerBean(executionServerId, serverLabel);
                    ModelData newModelData = GXTUtils.convertBeanToModelData(executionServerBean);
                    callback.onSuccess(Arrays.asList(newModelData));
                }

            }
        };
        executionServerListBox = GXTUtils.<ModelData> buildComboBox(rpcProxy);
        executionServerListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectServer());
        executionServerListBox.setTypeAhead(true);
        // TriggerAction.ALL makes the trigger show every entry, not only those matching the typed
        // text.
        executionServerListBox.setTriggerAction(ComboBox.TriggerAction.ALL);
        executionServerListBox.setAllowBlank(false);
        executionServerListBox.setEditable(false);
        AdaptId.adapt(executionServerListBox, IdElementsAdmResource.INSTANCE.idJobConductorExecutionServerListBox());
        fieldSet.add(executionServerListBox, formData);
    }

    /**
     * True selects job server beans for the list, false selects execution server beans.
     */
    protected abstract boolean isEsbForm();

}
