package org.talend.gwtadministrator.client.scheduler.view.modules.esbconductor;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;
import org.talend.gwtadministrator.client.esbconductor.services.EsbConductorService;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;
import org.talend.gwttoolkit.client.module.binding.GroupFieldBinding;

class ESBTaskFormViewClosure7 extends BindingRpcProxy<List<SimpleComboValue<String>>> {
    ESBTaskFormViewClosure7(final ESBTaskFormView formView) {
        super();
        this.formView = formView;

    }
    
    /**
     * Loads the contexts either from the selected feature, from the cached list, or from the
     * feature of the current task.
     *
     * @param callback
     */
    public void rpcLoad(final AsyncCallback<List<SimpleComboValue<String>>> callback) {
        String selectedFeatureName = formView.nameComboxField.getRawValue();
        String originalFeatureName = (String) formView.nameComboxField.getOriginalValue().get("name");
        boolean featureNameHasChanged = ((originalFeatureName != null)
                && !originalFeatureName.equals(selectedFeatureName));

        final GroupFieldBinding binding = formView.getGroupFieldBinding();
        final ModelData modelData = binding.updateModelData();
        final Integer taskId = (Integer) modelData.get(ExecutionTaskBeanDesc.id.name());
        if (formView.forceReloadContextsFromRpc) {
            final String repositoryName = formView.repositoryNameTextField.getValue();
            final String featuresFileUrl = formView.featuresFileUrlTextField.getValue();

            final String featureName = formView.nameComboxField.getRawValue();

            final String featureVersion = formView.versionTextField.getValue();

            EsbConductorService.Util.getInstance().getFeature(repositoryName, featuresFileUrl, featureName,
                    featureVersion, new ESBTaskFormViewClosure7x1(this, callback));
        } else if ((null != formView.contexts && formView.contexts.size() > 0) || featureNameHasChanged) {
            loadComboBoxContexts(callback, formView.contexts);
        } else {
            EsbConductorService.Util.getInstance().getFeature(taskId.intValue(),
                    new AsyncCallbackClientLog<FeatureBean>() {
                        @Override
                        public void onSuccess(FeatureBean result) {
                            loadComboBoxContexts(callback, result.getContexts());
                        }

                    });
        }
    }

    final void loadComboBoxContexts(final AsyncCallback<List<SimpleComboValue<String>>> callback,
            List<String> contexts) {
        final List<SimpleComboValue<String>> values = new ArrayList<SimpleComboValue<String>>();
        String currentSelectedContext = formView.contextListBox.getRawValue();
        boolean currentSelectedContextIsExistingInNewContextList = false;
        for (String context : contexts) {
            values.add(new SimpleComboValueImpl(context));
            if (context.equals(currentSelectedContext)) {
                currentSelectedContextIsExistingInNewContextList = true;
            }
        }
        if (!currentSelectedContextIsExistingInNewContextList) {
            formView.contextListBox.clearSelections();
            formView.contextListBox.setValue(null);
        }
        formView.contexts = contexts;
        callback.onSuccess(values);
    }

    public void bindingLoad(final AsyncCallback<List<SimpleComboValue<String>>> callback) {

        if (formView.forceReloadContextsFromRpc) {
            rpcLoad(callback);
        } else {
            final ModelData selectedModelData = formView.groupFieldBinding.getModelData();
            final String key = ExecutionTaskBeanDesc.contextName.name();
            String value = (String) selectedModelData.get(key);
            SimpleComboValue<String> comboValue = new SimpleComboValueImpl(value);
            callback.onSuccess(Arrays.asList(comboValue));
            formView.contexts = null;
        }

    }

    final ESBTaskFormView formView;


}
