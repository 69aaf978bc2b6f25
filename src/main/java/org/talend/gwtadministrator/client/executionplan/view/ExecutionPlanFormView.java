/*
 * Builds the edit form for one execution plan: a required, alphanumeric label field and an
 * optional description field, grouped in a titled field set. initForm creates the two text fields
 * and registerFields binds them to the bean's label and description properties, so the binding
 * needs the widgets to exist first. Whether both fields are enabled is held in one flag that
 * callers set through setFieldsEditable(boolean); it is applied to the widgets each time a grid
 * row is selected. For duplication, the id property is named as the one to clear and the label
 * property as the one to rename.
 */
package org.talend.gwtadministrator.client.executionplan.view;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.Arrays;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.module.form.FormView;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.MyValidators;

public class ExecutionPlanFormView extends FormView<ExecutionPlanBean, FormService<ExecutionPlanBean>> {

    // Fields
    private TextField<String> labelTextField;

    private TextField<String> descriptionTextField;

    /**
     * Starts false, so until a caller passes true, selecting a row leaves both fields disabled.
     */
    private boolean fieldsEditable = false;

    public ExecutionPlanFormView(final EventBus teventBus, final FormService<ExecutionPlanBean> service) {
        super(teventBus, service);
        setHeaderVisible(false);
    }

    @Override
    protected void registerFields() {
        // The two bindings are put into one array so the group binding can register them together
        // as parallel fields.
        final FieldBindingInterface<?>[] fields = new FieldBindingInterface[] {
                registerField(this.labelTextField, ExecutionPlanBeanDesc.label),
                registerField(this.descriptionTextField, ExecutionPlanBeanDesc.description), };

        this.groupFieldBinding.registerParallels(fields);
    }

    @Override
    protected String getDuplicateToBeNullName() {
        return ExecutionPlanBeanDesc.id.name();
    }

    @Override
    protected String getDuplicateName() {
        return ExecutionPlanBeanDesc.label.name();
    }

    @Override
    protected ExecutionPlanBean getBeanInstance() {
        return new ExecutionPlanBean();
    }

    @Override
    protected FormPanel initForm() {
        final FormPanel formPanel = new FormPanel();
        formPanel.setBodyBorder(false);
        formPanel.setHeaderVisible(false);

        FormData formData = new FormData("-20");

        // Execution plan label

        labelTextField = new TextField<String>();
        // An empty label fails validation, and any other value must pass the alphanumeric
        // validator.
        labelTextField.setAllowBlank(false);
        labelTextField.setValidator(MyValidators.ALPHA_NUMERIC_VALIDATOR);
        AdaptId.adapt(labelTextField, IdElementsAdmResource.INSTANCE.idExecutionPlanPlanFormLabelInput());

        // description

        descriptionTextField = new TextField<String>();
        // The description may be left empty.
        descriptionTextField.setAllowBlank(true);
        AdaptId.adapt(descriptionTextField, IdElementsAdmResource.INSTANCE.idExecutionPlanPlanFormDescInput());

        initTaskListBox();

        final FieldSet fieldSet = new FieldSet();
        fieldSet.setHeadingHtml(I18nUtils.getMessages().menu_executionPlan());
        final FormLayout layout = new FormLayout();
        // Label column width in pixels for the field set's form layout.
        layout.setLabelWidth(105);
        fieldSet.setLayout(layout);

        formData = new FormData("-10");
        fieldSet.add(labelTextField, formData);
        fieldSet.add(descriptionTextField, formData);

        formPanel.add(fieldSet);

        return formPanel;
    }

    @SuppressWarnings("unchecked")
    private void initTaskListBox() {

        // rpcLoad asks JobConductorService for the tasks related to jobs; GXTUtils converts the
        // ModelData callback into one for beans, and the cast through a wildcard type makes the
        // generic types line up.
        new BindingRpcProxy<List<ModelData>>() {

            @Override
            public void rpcLoad(AsyncCallback<List<ModelData>> callback) {
                // FIXME: dirty
                AsyncCallback<List<ExecutionTaskBean>> asyncCallback = (AsyncCallback<List<ExecutionTaskBean>>) (AsyncCallback<?>) GXTUtils
                        .convertAsynCallback(callback);
                JobConductorService.Util.getInstance().getTasksRelatedToJobs(asyncCallback);
            }

            @Override
            public void bindingLoad(AsyncCallback<List<ModelData>> callback) {
                // Hack: only send back the item contained in the binded data

                final ModelData selectedModelData = groupFieldBinding.getModelData();
                // bindingLoad answers from the bound model alone and makes no server call: if
                // rootTask is set, say to a task label, the callback gets a one-element list
                // holding a task bean with that label; if rootTask is null, the callback is not
                // called at all.
                final String task = selectedModelData.get(ExecutionPlanBeanDesc.rootTask.name());
                if (null != task) {
                    final ExecutionTaskBean executionTaskBean = new ExecutionTaskBean();
                    executionTaskBean.setLabel(task);
                    final ModelData newModelData = GXTUtils.convertBeanToModelData(executionTaskBean);
                    callback.onSuccess(Arrays.asList(newModelData));
                }

            }
        };
    }

    private boolean isFieldsEditable() {
        return this.fieldsEditable;
    }

    @Override
    protected void onGridSelect(final SubModuleEvent event) {
        // The base class handles the selection first, and then the stored editable flag is applied
        // to the fields.
        super.onGridSelect(event);

        this.setFieldsEditable();
    }

    public void setFieldsEditable(boolean b) {
        // This only stores the flag; the widgets change on the next call to setFieldsEditable(),
        // for example at the next grid selection.
        this.fieldsEditable = b;

    }

    public void setFieldsEditable() {

        // One flag drives both fields, so the label and the description are always enabled or
        // disabled together.
        boolean b = this.isFieldsEditable();
        this.labelTextField.setEnabled(b);
        this.descriptionTextField.setEnabled(b);

    }
}
