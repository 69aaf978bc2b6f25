/*
 * Builds and binds the edit form for a file trigger, a FileTriggerBean in the scheduler's trigger
 * module. initForm creates every widget, including the execution server combo set up by
 * initServerField, and stacks them in one field set. registerFields then binds those same widget
 * references to the bean's properties, so it relies on initForm having assigned them first;
 * otherwise it would bind null widgets. The combo loads its options over RPC from
 * JobConductorService, while its current value is rebuilt from the bound model without a server
 * call. New beans come from getBeanInstance, with the superclass's dynamic defaults applied.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.trigger;

import java.util.Arrays;
import java.util.List;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.i18n.Messages;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.scheduler.model.server.ExecutionServerBean;
import org.talend.gwtadministrator.client.scheduler.model.server.ExecutionServerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.trigger.FileTriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.FileTriggerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.FileTriggerFormService;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.MyValidators;

/**
 * Form of a file trigger: the job server that checks, every interval, a folder for files of a mask that exist, were
 * created or were modified.
 */
public class FileTriggerFormView extends TriggerFormView<FileTriggerBean> {

    /**
     * Holds the parent triggerable id; it is hidden and bound through
     * registerParentTriggerableIdField rather than with the grouped fields.
     */
    private HiddenField<Integer> parentTriggerableIdField;

    private TextField<String> labelTextField;

    private TextField<String> descriptionTextField;

    /**
     * Kept as a text field, not a number field; the numeric check comes from the validator set in
     * initForm.
     */
    private TextField<String> checkTimeIntervalField;

    private TextField<String> folderPathField;

    private TextField<String> fileMaskField;

    /**
     * Server picker; it is created in initServerField, not in initForm directly.
     */
    private ComboBox<ModelData> serverListBox;

    private CheckBox existCheckBox;

    private CheckBox createdCheckBox;

    private CheckBox modifiedCheckBox;

    public FileTriggerFormView(final TriggerView triggerView, final EventBus teventBus,
            final FileTriggerFormService service, final boolean hasEditRight) {
        super(triggerView, teventBus, service, hasEditRight);
    }

    protected void registerFields() {
        // The parent id is registered on its own and stays outside the group handed to
        // registerParallels below.
        registerParentTriggerableIdField(parentTriggerableIdField, FileTriggerBeanDesc.parentTriggerableId);

        // Nine bindings, one per visible widget; the combo binding passes the executionServerId
        // label and name, the server items' idView and label names, and null for its last
        // argument.
        FieldBindingInterface<?>[] fields = new FieldBindingInterface<?>[] {
                registerField(labelTextField, FileTriggerBeanDesc.label),
                registerField(descriptionTextField, FileTriggerBeanDesc.description),
                registerField(checkTimeIntervalField, FileTriggerBeanDesc.checkTimeInterval),
                registerField(folderPathField, FileTriggerBeanDesc.folderPath),
                registerField(fileMaskField, FileTriggerBeanDesc.fileMask),
                registerComboBox(serverListBox, FileTriggerBeanDesc.executionServerId.getLabel(),
                        FileTriggerBeanDesc.executionServerId.name(), ExecutionServerBeanDesc.idView.name(),
                        ExecutionServerBeanDesc.label.getName(), null),
                registerCheckBox(existCheckBox, FileTriggerBeanDesc.exist),
                registerCheckBox(createdCheckBox, FileTriggerBeanDesc.created),
                registerCheckBox(modifiedCheckBox, FileTriggerBeanDesc.modified) };

        // Hands all nine bindings to groupFieldBinding together as one group.
        groupFieldBinding.registerParallels(fields);
    }

    /**
     * Hooks for the superclass: this one gives the id property name, and getDuplicateName gives
     * the label property name.
     */
    protected String getDuplicateToBeNullName() {
        return FileTriggerBeanDesc.id.name();
    }

    protected String getDuplicateName() {
        return FileTriggerBeanDesc.label.name();
    }

    @Override
    protected FileTriggerBean getBeanInstance() {
        // The bean returned is the one setDynamicDefaultValues gives back, so a new bean starts
        // with whatever defaults the superclass fills in.
        return setDynamicDefaultValues(new FileTriggerBean());
    }

    /**
     * Builds a text field with its blank rule and widget id; allowBlank false makes the field
     * required.
     */
    private static TextField<String> textField(boolean allowBlank, String id) {
        TextField<String> field = new TextField<String>();
        field.setAllowBlank(allowBlank);
        AdaptId.adapt(field, id);
        return field;
    }

    private static CheckBox checkBox(String id) {
        CheckBox checkBox = new CheckBox();
        AdaptId.adapt(checkBox, id);
        return checkBox;
    }

    /**
     * Sets up serverListBox around a proxy with two load paths: rpcLoad fetches the full server
     * list, and bindingLoad gives only the currently bound server.
     */
    private void initServerField() {
        BindingRpcProxy<List<ModelData>> rpcProxy = new BindingRpcProxy<List<ModelData>>() {

            public void rpcLoad(AsyncCallback<List<ModelData>> callback) {
                // Adapts the combo's ModelData callback to the service's ExecutionServerBean list
                // type.
                AsyncCallback<List<ExecutionServerBean>> asyncCallback = GXTUtils.convertAsynCallback(callback);
                JobConductorService.Util.getInstance().getJobServerBeans(false, asyncCallback);
            }

            // Builds a one-item list from the bound model's executionServerId and
            // executionServerLabel values, so the saved server can be shown without the full list;
            // with no server id set, the callback is not invoked at all.
            public void bindingLoad(AsyncCallback<List<ModelData>> callback) {
                ModelData selected = groupFieldBinding.getModelData();
                String serverId = (String) selected.get(FileTriggerBeanDesc.executionServerId.name());
                if (null != serverId) {
                    ExecutionServerBean server = new ExecutionServerBean(serverId,
                            (String) selected.get("executionServerLabel"));
                    callback.onSuccess(Arrays.asList(GXTUtils.convertBeanToModelData(server)));
                }
            }
        };
        serverListBox = GXTUtils.<ModelData> buildComboBox(rpcProxy);
        serverListBox.setEmptyText(I18nUtils.getMessages().trigger_FileTrigger_selectCheckFileServer());
        // ALL makes the trigger button query the whole list rather than filter it by the typed
        // text.
        serverListBox.setTriggerAction(ComboBox.TriggerAction.ALL);
        serverListBox.setAllowBlank(false);
        // Not editable and not blank: the user has to pick one of the listed servers.
        serverListBox.setEditable(false);
        AdaptId.adapt(serverListBox, IdElementsAdmResource.INSTANCE.idJobConductorFileTriggerFileServerListBox());
    }

    protected FormPanel initForm() {
        FormPanel formPanel = new FormPanel();
        formPanel.setBodyBorder(false);
        formPanel.setHeaderVisible(false);

        IdElementsAdmResource ids = IdElementsAdmResource.INSTANCE;
        Messages messages = I18nUtils.getMessages();
        parentTriggerableIdField = new HiddenField<Integer>();

        labelTextField = textField(false, ids.idJobConductorFileTriggerLabelInput());
        // The label is required and must also pass the alphanumeric validator.
        labelTextField.setValidator(MyValidators.ALPHA_NUMERIC_VALIDATOR);
        descriptionTextField = textField(true, ids.idJobConductorFileTriggerDescInput());

        checkTimeIntervalField = textField(false, ids.idJobConductorFileTriggerCheckTimeIntervalInput());
        // Accepts only numbers from 1 up to Double.MAX_VALUE: "5" passes, while "0" and "-3" fail
        // with the checkTimeInterval error message.
        checkTimeIntervalField.setValidator(new MyValidators.NumericValidator(
                messages.trigger_FileTrigger_error_checkTimeInterval(), false,
                new MyValidators.NumericRange[] { new MyValidators.NumericRange(1d, Double.MAX_VALUE) }));
        checkTimeIntervalField.setToolTip(messages.trigger_FileTrigger_checkTimeInterval_info());

        folderPathField = textField(false, ids.idJobConductorFileTriggerFolderPathInput());
        fileMaskField = textField(false, ids.idJobConductorFileTriggerFileMaskInput());
        fileMaskField.setToolTip(messages.trigger_FileTrigger_fileMask_info());
        // Must run before the combo is added below, since serverListBox is only assigned there.
        initServerField();

        existCheckBox = checkBox(ids.idJobConductorFileTriggerFtExitCheckBox());
        createdCheckBox = checkBox(ids.idJobConductorFileTriggerFtCreateCheckBox());
        modifiedCheckBox = checkBox(ids.idJobConductorFileTriggerFtModifiedCheckBox());

        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeadingHtml(messages.trigger_action_addFileTrigger());
        FormLayout layout = new FormLayout();
        // Labels take 105 pixels; FormData "-10" anchors each field to the container width minus
        // 10 pixels.
        layout.setLabelWidth(105);
        fieldSet.setLayout(layout);
        FormData formData = new FormData("-10");
        // The hidden field is added without FormData since it takes no room; the add order below
        // is the order shown on screen.
        fieldSet.add(parentTriggerableIdField);
        fieldSet.add(labelTextField, formData);
        fieldSet.add(descriptionTextField, formData);
        fieldSet.add(checkTimeIntervalField, formData);
        fieldSet.add(folderPathField, formData);
        fieldSet.add(fileMaskField, formData);
        fieldSet.add(serverListBox, formData);
        fieldSet.add(existCheckBox, formData);
        fieldSet.add(createdCheckBox, formData);
        fieldSet.add(modifiedCheckBox, formData);
        formPanel.add(fieldSet);
        return formPanel;
    }
}
