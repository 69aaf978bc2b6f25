/*
 * Builds the edit form for ESB tasks as four collapsible field sets (metadata, feature, runtime,
 * bundle), whose fields registerFields binds to ExecutionTaskBean properties. Picking a feature
 * name fills version, PID and bundle name and caches that feature's context names in contexts,
 * which the context combo's loader reuses instead of calling EsbConductorService. Changing the
 * features file URL clears those dependent fields and the cache. setForceReloadContextsFromRpc
 * makes the next context load fetch the feature again by repository, URL, name and version. The
 * application type decides whether PID may be blank: it is required only for GENERIC.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.esbconductor;

import com.extjs.gxt.ui.client.core.XDOM;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox.TriggerAction;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.common.view.fields.ICommonSelectionBeanAdapter;
import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;
import org.talend.gwtadministrator.client.esbconductor.services.EsbConductorService;
import org.talend.gwtadministrator.client.scheduler.model.server.ExecutionServerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.ExecutionTaskFormService;
import org.talend.gwtadministrator.client.scheduler.view.modules.TaskApplicationFormView;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackSimpleCombo;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.widget.ButtonField;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class ESBTaskFormView extends TaskApplicationFormView {

    /**
     * Used only by the name combo's rpcLoad, to trace each load at INFO level.
     */
    private static Logger log = Logger.getLogger("ProjectFormView");

    /**
     * Key under which each application type entry stores the enum constant name; registerFields
     * binds the type combo by this key.
     */
    private static final String VALUE_FIELD = "valueField";

    /**
     * Key under which each application type entry stores its translated label, shown in the type
     * combo.
     */
    private static final String DISPLAY_FIELD = "displayField";

    private TextField<String> labelTextField;

    private TextField<String> desTextField;

    private TextField<String> bundleNameTextField;

    private TextField<String> pidTextField;

    protected ComboBox<ModelData> applicationTypeListBox;

    private TextField<String> repositoryNameTextField;

    private ButtonField selectFeatureButtonField;

    private TextField<String> featuresFileUrlTextField;

    private ComboBox<ModelData> nameComboxField;

    private TextField<String> versionTextField;

    private Window featureSelectWindow;

    /**
     * The instance created here is replaced by the one built in initContextField during initForm.
     */
    private SimpleComboBox<String> contextListBox = new SimpleComboBox<String>();

    protected SimpleComboBox<String> applicationGroupListBox;

    /**
     * Context names of the last chosen feature. Set by the name combo's selection listener and by
     * loadComboBoxContexts; cleared when the features URL changes and when the context combo loads
     * from the binding. Null or empty, with an unchanged feature name, sends the context loader to
     * the service for the current task's feature.
     */
    private List<String> contexts;

    /**
     * While true, both load paths of the context combo fetch the feature by repository, URL, name
     * and version. It is reset only in the success callback of that fetch, so a failed fetch
     * leaves it set.
     */
    private boolean forceReloadContextsFromRpc;

    public ESBTaskFormView(EventBus teventBus, ExecutionTaskFormService service, boolean hasEditRight, ApplicationType applicationType) {
        super(teventBus, service, hasEditRight, applicationType);
    }

    @Override
    protected FormPanel initForm() {
        FormPanel formPanel = new FormPanel();
        formPanel.setBodyBorder(false);
        formPanel.setHeaderVisible(false);

        // The same FormData object is shared by every field except the select-feature button,
        // which gets its own FormData("0").
        FormData formData = new FormData("-10");

        FieldSet metadataFieldSet = new FieldSet();
        metadataFieldSet.setHeadingHtml(I18nUtils.getMessages().esbconductor_fieldSet_metadata());
        metadataFieldSet.setCollapsible(true);
        FormLayout layoutMetadata = new FormLayout();
        // All four field sets use a label width of 105 so their inputs line up.
        layoutMetadata.setLabelWidth(105);
        metadataFieldSet.setLayout(layoutMetadata);

        FieldSet featureFieldSet = new FieldSet();
        featureFieldSet.setHeadingHtml(I18nUtils.getMessages().esbconductor_fieldSet_feature());
        featureFieldSet.setCollapsible(true);
        FormLayout layoutDeployment = new FormLayout();
        layoutDeployment.setLabelWidth(105);
        featureFieldSet.setLayout(layoutDeployment);

        FieldSet runtimeFieldSet = new FieldSet();
        runtimeFieldSet.setHeadingHtml(I18nUtils.getMessages().esbconductor_fieldSet_runtime());
        runtimeFieldSet.setCollapsible(true);
        FormLayout layoutRuntime = new FormLayout();
        layoutRuntime.setLabelWidth(105);
        runtimeFieldSet.setLayout(layoutRuntime);

        FieldSet bundleFieldSet = new FieldSet();
        bundleFieldSet.setHeadingHtml(I18nUtils.getMessages().esbconductor_fieldSet_bundle());
        bundleFieldSet.setCollapsible(true);
        FormLayout layoutBundle = new FormLayout();
        layoutBundle.setLabelWidth(105);
        bundleFieldSet.setLayout(layoutBundle);

        labelTextField = new TextField<String>();
        labelTextField.setAllowBlank(false);
        AdaptId.adapt(labelTextField, IdElementsAdmResource.INSTANCE.idESBConductorTaskLabelInput());

        desTextField = new TextField<String>();
        AdaptId.adapt(desTextField, IdElementsAdmResource.INSTANCE.idESBConductorTaskDesInput());

        // Select Feature Popup
        selectFeatureButtonField = new ButtonField(I18nUtils.getMessages().field_selectFeature(), false);
        selectFeatureButtonField.setFieldLabel(I18nUtils.getMessages().field_feature());
        // A URL with non-blank text is first parsed on the server into a FeatureBean, and the
        // window opens with that result. A null or whitespace-only URL, such as "  ", opens the
        // window with an empty FeatureBean instead.
        selectFeatureButtonField.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {

                String path = featuresFileUrlTextField.getValue();
                if (path != null && path.trim().length() > 0) {
                    EsbConductorService.Util.getInstance().pathToFeatureBean(path, new AsyncCallbackClientLog<FeatureBean>() {

                        @Override
                        public void onSuccess(FeatureBean featureBean) {
                            initFeatureWindow(featureBean);
                        }
                    });
                } else {
                    initFeatureWindow(new FeatureBean());
                }
            }
        });
        selectFeatureButtonField.setWidth("100%");

        AdaptId.adapt(selectFeatureButtonField.getButton(), IdElementsAdmResource.INSTANCE.idESBConductorTaskSelectButton());

        repositoryNameTextField = new TextField<String>();
        repositoryNameTextField.setAllowBlank(false);

        featuresFileUrlTextField = new TextField<String>();
        featuresFileUrlTextField.setAllowBlank(false);
        // Name, version, context, bundle name and PID all depend on the features file URL, so any
        // change to the URL clears them rather than leaving values from another file.
        featuresFileUrlTextField.addListener(Events.OnChange, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                emptyFieldsAfterUpdatingFeaturesFileURL();
            }
        });
        AdaptId.adapt(featuresFileUrlTextField, IdElementsAdmResource.INSTANCE.idESBConductorTaskFeatureUrlInput());

        versionTextField = new TextField<String>();
        // Read-only because it is filled only from the selected feature's version in the name
        // combo's selection listener.
        versionTextField.setReadOnly(true);
        AdaptId.adapt(versionTextField, IdElementsAdmResource.INSTANCE.idESBConductorTaskVersionInput());

        bundleNameTextField = new TextField<String>();
        // Bundle name may always be blank. PID starts as required, and the application type, a
        // grid selection or an add action later changes that.
        bundleNameTextField.setAllowBlank(true);
        AdaptId.adapt(bundleNameTextField, IdElementsAdmResource.INSTANCE.idESBConductorTaskBundleNameInput());

        pidTextField = new TextField<String>();
        pidTextField.setAllowBlank(false);
        AdaptId.adapt(pidTextField, IdElementsAdmResource.INSTANCE.idESBConductorTaskPIDInput());

        metadataFieldSet.add(labelTextField, formData);
        metadataFieldSet.add(desTextField, formData);
        // The application group combo is placed after label and description in the metadata set.
        initApplicationGroupField(metadataFieldSet, formData);

        featureFieldSet.add(selectFeatureButtonField, new FormData("0"));
        featureFieldSet.add(repositoryNameTextField, formData);
        featureFieldSet.add(featuresFileUrlTextField, formData);
        // The name combo is built here, after the repository and URL fields exist, because its
        // loader reads both of them.
        initNameComboxField(featureFieldSet, formData);
        featureFieldSet.add(versionTextField, formData);
        initApplicationTypeField(featureFieldSet, formData);

        // The context combo's loader reads the name combo, the version field and the repository
        // and URL fields, so it is built after the feature set is filled.
        initContextField(runtimeFieldSet, formData);
        initExecutionServerField(runtimeFieldSet, formData);

        bundleFieldSet.add(bundleNameTextField, formData);
        bundleFieldSet.add(pidTextField, formData);

        formPanel.add(metadataFieldSet);
        formPanel.add(featureFieldSet);
        formPanel.add(runtimeFieldSet);
        formPanel.add(bundleFieldSet);

        return formPanel;
    }

    /**
     * load and instantiate the features windows according to the given feature bean.
     * 
     * @param featureBean
     */
    private void initFeatureWindow(FeatureBean featureBean) {

        String repository = repositoryNameTextField.getValue();
        featureBean.setRepository(repository);
        FeaturesWindow window = new FeaturesWindow(this, featureBean);
        featureSelectWindow = window.getWindow();
        featureSelectWindow.show();
        featureSelectWindow.setZIndex(XDOM.getTopZIndex() - 30);
    }

    @Override
    public void enableForm() {
        // The inner button of the select-feature field is switched on here as well as whatever
        // super.enableForm changes.
        super.enableForm();
        selectFeatureButtonField.getButton().setEnabled(true);
    }

    @Override
    public void disableForm() {
        // Mirrors enableForm: the select-feature button is switched off as well.
        super.disableForm();
        selectFeatureButtonField.getButton().setEnabled(false);
    }

    /**
     * init NameComboxField.
     * 
     * @param fieldSet
     */
    private void initNameComboxField(FieldSet fieldSet, FormData formData) {

        // rpcLoad serves a normal combo load from the server; bindingLoad returns only the value
        // stored in the bound task model.
        BindingRpcProxy<List<ModelData>> rpcProxy = new BindingRpcProxy<List<ModelData>>() {

            @Override
            public void rpcLoad(AsyncCallback<List<ModelData>> callback) {

                log.log(Level.INFO, "initNameComboxField rpcLoad");
                // The service is called only when repository and URL are both non-null; an empty
                // string passes this check. When either is null the callback is never called, so
                // the combo receives no list.
                if (null != repositoryNameTextField.getValue()
                        && null != featuresFileUrlTextField.getValue()) {

                    // Raw cast: the converted callback is typed for FeatureBean results so the
                    // service's feature list can feed the combo's ModelData store.
                    AsyncCallback<List<FeatureBean>> asyncCallback = (AsyncCallback) GXTUtils
                            .convertAsynCallback(callback);
                    EsbConductorService.Util.getInstance().getFeatures(repositoryNameTextField.getValue(),
                            featuresFileUrlTextField.getValue(), asyncCallback);
                }
            }

            @Override
            public void bindingLoad(AsyncCallback<List<ModelData>> callback) {

                // when binding mode ,we only return last select on create/complet or update
                FeatureBean bean = new FeatureBean();
                ModelData selectedModelData = groupFieldBinding.getModelData();
                String key = ExecutionTaskBeanDesc.applicationName.name();
                String value = (String) selectedModelData.get(key);
                bean.setName(value);

                ModelData featureData = GXTUtils.convertBeanToModelData(bean);

                callback.onSuccess(Arrays.asList(featureData));

            }
        };

        nameComboxField = GXTUtils.<FeatureBean> buildComboBox(rpcProxy);
        nameComboxField.setTriggerAction(TriggerAction.ALL);
        nameComboxField.setAllowBlank(false);
        AdaptId.adapt(nameComboxField, IdElementsAdmResource.INSTANCE.idTaskProjectListBox());

        nameComboxField.addSelectionChangedListener(new SelectionChangedListener<ModelData>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<ModelData> se) {
                
                ModelData selectedItem = se.getSelectedItem();
                // A cleared selection leaves version, PID, bundle name and the context cache as
                // they were.
                if (null == selectedItem) {
                    return;
                }
                String version = (String) selectedItem.get("version");
                // Fields are copied only when the item has a version and the combo shows non-empty
                // text. propertyId then goes into both PID and bundle name, and the feature's
                // contexts replace the cache used by the context loader.
                if (null != version && null != nameComboxField.getRawValue()
                        && !"".equals(nameComboxField.getRawValue())) {
                    String propertyId = (String) selectedItem.get("propertyId");

                    versionTextField.setValue(version);
                    pidTextField.setValue(propertyId);
                    bundleNameTextField.setValue(propertyId);

                    contexts = (List<String>) selectedItem.get("contexts");
                }
            }
        });

        fieldSet.add(nameComboxField, formData);
    }

    /**
     * init ApplicationTypeField.
     * 
     * @param fieldSet
     * @param formData
     */
    @SuppressWarnings("deprecation")
    private void initApplicationTypeField(FieldSet fieldSet, FormData formData) {

        // The type list is built locally with no server call: three entries, ROUTE, SERVICE and
        // GENERIC in that order, each holding the enum name under VALUE_FIELD and the translated
        // label under DISPLAY_FIELD.
        RpcProxy<List<ModelData>> rpcProxy = new RpcProxy<List<ModelData>>() {

            @Override
            protected void load(Object loadConfig, AsyncCallback<List<ModelData>> callback) {

                List<ModelData> applicationTypeStore = new ArrayList<ModelData>();
                ApplicationType[] types = { ApplicationType.ROUTE, ApplicationType.SERVICE, ApplicationType.GENERIC };
                for (ApplicationType type : types) {

                    BaseModelData baseModelData = new BaseModelData();
                    String key = type.name();
                    String label = I18nUtils.getInstance().getMessage(type.getI18nKey());
                    baseModelData.set(VALUE_FIELD, key);
                    baseModelData.set(DISPLAY_FIELD, label);

                    applicationTypeStore.add(baseModelData);
                }

                callback.onSuccess(applicationTypeStore);
            }

        };

        applicationTypeListBox = GXTUtils.<SimpleComboValue<String>> buildComboBox(rpcProxy);

        applicationTypeListBox.setTypeAhead(true);
        applicationTypeListBox.setFieldLabel(ExecutionTaskBeanDesc.applicationType.getLabel());
        applicationTypeListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectType());
        applicationTypeListBox.setTriggerAction(TriggerAction.ALL);
        applicationTypeListBox.setAllowBlank(false);
        // Not editable, so the value can only be one of the three listed types.
        applicationTypeListBox.setEditable(false);

        applicationTypeListBox.addSelectionChangedListener(new SelectionChangedListener<ModelData>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<ModelData> se) {

                ModelData m = se.getSelectedItem();
                // Choosing GENERIC makes PID required (allowBlank false). Choosing ROUTE or
                // SERVICE lets PID be blank.
                if (null != se && null != m && null != (String) m.get(VALUE_FIELD)) {
                    String key = (String) m.get(VALUE_FIELD);
                    boolean isGeneric = ApplicationType.GENERIC.name().equals(key);
                    pidTextField.setAllowBlank(!isGeneric);
                }
            }
        });

        AdaptId.adapt(applicationTypeListBox, IdElementsAdmResource.INSTANCE.idJobConductorExecutionServerListBox());

        fieldSet.add(applicationTypeListBox, formData);
    }

    /**
     * init ContextField.
     * 
     * @param fieldSet
     * @param formData
     */
    private void initContextField(FieldSet fieldSet, FormData formData) {

        BindingRpcProxy<List<SimpleComboValue<String>>> rpcProxy = new BindingRpcProxy<List<SimpleComboValue<String>>>() {

            /**
             * Loads the contexts either from the selected feature, from the cached list, or from the
             * feature of the current task.
             */
            @Override
            public void rpcLoad(final AsyncCallback<List<SimpleComboValue<String>>> callback) {
                // The feature name counts as changed only when the combo's original value has a
                // name and it differs from the current text. For example, original "orders" and
                // current "billing" gives true; a null original name gives false.
                String selectedFeatureName = nameComboxField.getRawValue();
                String originalFeatureName = (String) nameComboxField.getOriginalValue().get("name");
                boolean featureNameHasChanged = ((originalFeatureName != null)
                        && !originalFeatureName.equals(selectedFeatureName));

                // updateModelData is called to read the task id from the bound model. That id is
                // used only in the last branch.
                final ModelData modelData = getGroupFieldBinding().updateModelData();
                final Integer taskId = (Integer) modelData.get(ExecutionTaskBeanDesc.id.name());
                // The forced reload takes priority over the cache and resets the flag only after
                // the fetch succeeds.
                if (forceReloadContextsFromRpc) {
                    EsbConductorService.Util.getInstance().getFeature(repositoryNameTextField.getValue(),
                            featuresFileUrlTextField.getValue(), nameComboxField.getRawValue(),
                            versionTextField.getValue(), new AsyncCallbackClientLog<FeatureBean>() {
                                @Override
                                public void onSuccess(FeatureBean result) {
                                    loadComboBoxContexts(callback, result.getContexts());
                                    forceReloadContextsFromRpc = false;
                                }
                            });
                } else if ((null != contexts && contexts.size() > 0) || featureNameHasChanged) {
                    loadComboBoxContexts(callback, contexts);
                } else {
                    // No usable cache and an unchanged name: the contexts come from the feature
                    // stored with the current task, looked up by its id.
                    EsbConductorService.Util.getInstance().getFeature(taskId.intValue(),
                            new AsyncCallbackClientLog<FeatureBean>() {
                                @Override
                                public void onSuccess(FeatureBean result) {
                                    loadComboBoxContexts(callback, result.getContexts());
                                }
                            });
                }
            }

            @Override
            public void bindingLoad(final AsyncCallback<List<SimpleComboValue<String>>> callback) {
                // A forced reload turns a binding load into a full rpcLoad, so the combo gets the
                // refreshed context list instead of only the stored value.
                if (forceReloadContextsFromRpc) {
                    rpcLoad(callback);
                } else {
                    // Without a forced reload, the combo gets a single entry holding the task's
                    // stored contextName. The cache is then cleared, so the next rpcLoad with an
                    // unchanged feature name reads the contexts from the task's feature on the
                    // server.
                    final ModelData selectedModelData = groupFieldBinding.getModelData();
                    String value = (String) selectedModelData.get(ExecutionTaskBeanDesc.contextName.name());
                    SimpleComboValue<String> comboValue = new SimpleComboValueImpl(value);
                    callback.onSuccess(Arrays.asList(comboValue));
                    contexts = null;
                }
            }
        };

        contextListBox = GXTUtils.buildSimpleComboBox(rpcProxy);

        contextListBox.setTypeAhead(true);
        contextListBox.setFieldLabel(ExecutionTaskBeanDesc.contextName.getLabel());
        contextListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectContext());
        contextListBox.setTriggerAction(TriggerAction.ALL);
        // Not editable, so only context names from the loaded list can be chosen.
        contextListBox.setEditable(false);

        AdaptId.adapt((TextField) contextListBox, IdElementsAdmResource.INSTANCE.idESBConductorTaskContextListBox());

        fieldSet.add(contextListBox, formData);
    }

    /**
     * Turns the names into combo values and hands them to the loader's callback. The name list
     * must be non-null, because it is iterated directly.
     */
    private void loadComboBoxContexts(final AsyncCallback<List<SimpleComboValue<String>>> callback,
            List<String> contextNames) {
        final List<SimpleComboValue<String>> values = new ArrayList<SimpleComboValue<String>>();
        // The current text is compared with each new name. For example, a current "Prod" with new
        // names ["Default", "Test"] matches nothing, so the selection and value are cleared. A
        // current "Test" matches and is kept.
        String currentSelectedContext = contextListBox.getRawValue();
        boolean currentSelectedContextIsExistingInNewContextList = false;
        for (String context : contextNames) {
            values.add(new SimpleComboValueImpl(context));
            if (context.equals(currentSelectedContext)) {
                currentSelectedContextIsExistingInNewContextList = true;
            }
        }
        // Clearing happens before the callback runs, so the combo never keeps a context that is
        // missing from the new list.
        if (!currentSelectedContextIsExistingInNewContextList) {
            contextListBox.clearSelections();
            contextListBox.setValue(null);
        }
        // The given list becomes the cache, so later loads without a forced reload reuse it.
        contexts = contextNames;
        callback.onSuccess(values);
    }

    /**
     * Sets the flag first and then starts the context store's loader, so the proxy runs with the
     * flag already set and fetches the feature by its current repository, URL, name and version.
     */
    public void setForceReloadContextsFromRpc() {
        forceReloadContextsFromRpc = true;
        contextListBox.getStore().getLoader().load();
    }

    private void initApplicationGroupField(FieldSet fieldSet, FormData formData) {

        // Group names come from the server. AsyncCallbackSimpleCombo adapts the service's result
        // for the simple combo's callback, which is why the raw cast is needed.
        RpcProxy<List<SimpleComboValue<String>>> rpcProxy = new RpcProxy<List<SimpleComboValue<String>>>() {

            @Override
            protected void load(Object loadConfig, AsyncCallback<List<SimpleComboValue<String>>> callback) {
                EsbConductorService.Util.getInstance().getListApplicationGroup(
                        (AsyncCallback) new AsyncCallbackSimpleCombo(callback));
            }
        };

        applicationGroupListBox = GXTUtils.buildSimpleComboBox(rpcProxy);

        applicationGroupListBox.setFieldLabel(ExecutionTaskBeanDesc.applicationGroup.getLabel());
        applicationGroupListBox.setEmptyText("");
        applicationGroupListBox.setTriggerAction(TriggerAction.ALL);
        // Editable, so a group name that is not in the loaded list can be typed. It is registered
        // as an editable simple combo in registerFields.
        applicationGroupListBox.setEditable(true);
        applicationGroupListBox.setInEditor(true);

        AdaptId.adapt((TextField) applicationGroupListBox, IdElementsAdmResource.INSTANCE.idESBConductorApplicationGroupListBox());

        fieldSet.add(applicationGroupListBox, formData);
    }

    @Override
    protected void onClickAdd(SubModuleEvent event) {
        // PID is made optional before the superclass handles the add, so a new task does not start
        // with a required PID whatever type was selected before.
        this.pidTextField.setAllowBlank(true);
        super.onClickAdd(event);
    }

    @Override
    protected void registerFields() {

        // Binds each widget to its ExecutionTaskBeanDesc property. Combos also name the model keys
        // for value and display: the execution server uses idView and label, the type uses
        // VALUE_FIELD and DISPLAY_FIELD, and the feature name uses "name" for both. Repository
        // name and URL get custom field labels.
        FieldBindingInterface<?>[] fields = { registerTextFieldWithCustomeFieldLabel(repositoryNameTextField,
                ExecutionTaskBeanDesc.repositoryName, I18nUtils.getMessages().field_repositoryName()),
                registerTextFieldWithCustomeFieldLabel(featuresFileUrlTextField, ExecutionTaskBeanDesc.featuresFileUrl,
                        I18nUtils.getMessages().field_URL()), registerTextField(versionTextField,
                ExecutionTaskBeanDesc.applicationVersion), registerComboBox(executionServerListBox,
                I18nUtils.getMessages().field_executionServerName(), ExecutionTaskBeanDesc.executionServerId.name(),
                ExecutionServerBeanDesc.idView.name(), ExecutionServerBeanDesc.label.getName(),
                ExecutionTaskBeanDesc.executionServerId.getDefaultValue()), registerComboBox(
                applicationTypeListBox, ExecutionTaskBeanDesc.applicationType.getLabel(),
                ExecutionTaskBeanDesc.applicationType.name(), VALUE_FIELD, DISPLAY_FIELD,
                ExecutionTaskBeanDesc.applicationType.getDefaultValue()),
                registerComboBox(nameComboxField, ExecutionTaskBeanDesc.applicationName.getLabel(),
                        ExecutionTaskBeanDesc.applicationName.name(), "name", "name",
                        ExecutionTaskBeanDesc.applicationName.getDefaultValue()), registerSimpleComboBox(
                        contextListBox, ExecutionTaskBeanDesc.contextName),

                registerTextField(labelTextField, ExecutionTaskBeanDesc.label),
                registerTextField(desTextField, ExecutionTaskBeanDesc.description),
                registerEditableSimpleComboBox(applicationGroupListBox, ExecutionTaskBeanDesc.applicationGroup),
                registerTextField(bundleNameTextField, ExecutionTaskBeanDesc.bundleName),
                registerTextField(pidTextField, ExecutionTaskBeanDesc.pid) };

        // Every binding in the array is registered with the shared group binding in a single call.
        groupFieldBinding.registerParallels(fields);

    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected String getDuplicateToBeNullName() {
        return ExecutionTaskBeanDesc.id.name();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected String getDuplicateName() {
        return ExecutionTaskBeanDesc.label.name();
    }

    @Override
    protected ExecutionTaskBean getBeanInstance() {
        return new ExecutionTaskBean();
    }

    @Override
    protected void onGridSelect(SubModuleEvent event) {
        // The superclass handles the selection first. A null model then stops the rest, so the
        // warning and the PID rule are applied only to a real row.
        super.onGridSelect(event);
        ModelData modelData = event.getModelData();
        if (null == modelData) {
            return;
        }
        String taskLabel = (String) modelData.get(ExecutionTaskBeanDesc.label.name());

        String svnAvailable = (String) modelData.get(ExecutionTaskBeanDesc.svnConnectionAvailable.name());
        // The warning is posted globally only when the stored flag is the text "false", in any
        // case. A null or any other text posts nothing.
        if (null != svnAvailable && svnAvailable.equalsIgnoreCase("false")) {
            LogBean logBean = new LogBean(I18nUtils.getString("executionTask.warn.svnConnectionAvailable",
                    taskLabel), org.talend.gwttoolkit.client.model.Level.WARNING);
            GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
        }

        String type = (String) modelData.get(ExecutionTaskBeanDesc.applicationType.name());
        // Same rule as the type combo's listener, applied to the selected row's stored type: a
        // GENERIC row requires a PID, and any other type or a missing type allows a blank one.
        boolean isGeneric = ApplicationType.GENERIC.name().equals(type);
        pidTextField.setAllowBlank(!isGeneric);
    }

    /**
     * Maps an ExecutionTaskBean onto the common selection interface: the bean's project name is
     * the project label and its application name is the job name.
     */
    class CommonSelectionBeanAdapter implements ICommonSelectionBeanAdapter<ExecutionTaskBean> {

        private ExecutionTaskBean referenceBean;

        public CommonSelectionBeanAdapter(ExecutionTaskBean referenceBean) {
            // Stores the bean through the setter, so the constructor and later calls to
            // setReferenceBean keep the reference in the same place.
            this.setReferenceBean(referenceBean);
        }

        @Override
        public void setReferenceBean(ExecutionTaskBean referenceBean) {
            this.referenceBean = referenceBean;
        }

        @Override
        public String getProjectLabel() {
            return referenceBean.getProjectName();
        }

        @Override
        public String getJobName() {
            return this.referenceBean.getApplicationName();
        }
    }

    @Override
    protected boolean isEsbForm() {
        return true;
    }

    public TextField<String> getFeaturesFileUrlTextField() {
        return featuresFileUrlTextField;
    }

    public void setFeaturesFileUrlTextField(TextField<String> featuresFileUrlTextField) {
        // Only the field reference changes. The widget already placed in the form and its OnChange
        // listener stay as initForm created them.
        this.featuresFileUrlTextField = featuresFileUrlTextField;
    }

    public ComboBox<ModelData> getNameComboxField() {
        return nameComboxField;
    }

    public SimpleComboBox<String> getContextComboxField() {
        return contextListBox;
    }

    public void setNameComboxField(ComboBox<ModelData> nameComboxField) {
        this.nameComboxField = nameComboxField;
    }

    public void setRepositoryName(String repositoryName) {
        // Sets the repository text directly. This does not clear dependent fields, since only a
        // change to the URL field triggers that.
        this.repositoryNameTextField.setValue(repositoryName);
    }

    /**
     * Clears every value derived from the features file and drops the context cache, so the next
     * context load cannot reuse names from the previous file.
     */
    protected void emptyFieldsAfterUpdatingFeaturesFileURL() {
        this.nameComboxField.setValue(null);
        versionTextField.setValue(null);
        contextListBox.setValue(null);
        bundleNameTextField.setValue(null);
        pidTextField.setValue(null);
        contexts = null;
    }

    public TextField<String> getPidTextField() {
        return pidTextField;
    }

    public TextField<String> getBundleNameTextField() {
        return bundleNameTextField;
    }

    public TextField<String> getVersionTextField() {
        return versionTextField;
    }
}
