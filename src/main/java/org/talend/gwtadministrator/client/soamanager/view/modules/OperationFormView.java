/*
 * Builds and drives the east-side form for editing one operation of a service. initForm assembles
 * collapsible fieldsets for metadata, job deployment selection, an input-parameter grid, return
 * style, instance setup and JVM setup, and registerFields then binds those fields to OperationBean
 * properties, so the fields must exist before binding runs. Picking a context in the job combos
 * reloads the parameter grid by project, job, version and context, while selecting a grid row
 * reloads it by operation id. Saving merges the bound model data with the grid's parameter beans
 * and the current service id taken from the sub-module. Add, select and duplicate each show this
 * form and hide the service form in the shared east panel.
 */
package org.talend.gwtadministrator.client.soamanager.view.modules;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.PropertyEditor;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.common.view.fields.JobSelectionCombosHelper;
import org.talend.gwtadministrator.client.soamanager.model.OperationBean;
import org.talend.gwtadministrator.client.soamanager.model.OperationBeanDesc;
import org.talend.gwtadministrator.client.soamanager.model.Parameter;
import org.talend.gwtadministrator.client.soamanager.services.OperationFormService;
import org.talend.gwtadministrator.client.soamanager.view.renderer.ReturnStyleRenderer;
import org.talend.gwtadministrator.client.soamanager.view.widgets.InputParamsGridPanel;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.form.FormView;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.MyValidators;

/**
 * Defines the form (=east panel) of the soa/operation module
 * 
 * 
 */
public class OperationFormView extends FormView<OperationBean, OperationFormService> {

	/**
	 * Keys of each return-style combo entry: OPTION_NAME holds the ReturnStyle enum constant and
	 * OPTION_VALUE its rendered label; registerFields passes the same two keys so the binding
	 * reads the stored value and the displayed text from matching properties.
	 */
	private static final String OPTION_VALUE = "optionValue";
	private static final String OPTION_NAME = "optionName";

	// Fields
	private TextField<String> operationNameTextField;
	private TextField<String> operationDescTextField;
	private ComboBox<ModelData> returnStyleCombo;
	/**
	 * The five instance fields and the two JVM memory fields are Integer-typed and get an
	 * IntegerPropertyEditior, so converting their text goes through that editor instead of the
	 * default one.
	 */
	private TextField<Integer> minInstancesTextField;
	private TextField<Integer> maxInstancesTextField;
	private TextField<Integer> idleTTLForAddInstancesTextField;
	private TextField<Integer> queueMaxSizeTextField;
	private TextField<Integer> timeOutForReqTextField;
	private TextField<Integer> minJvmMemoryTextField;
	private TextField<Integer> maxJvmMemoryTextField;
	private TextField<String> jvmParamsTextField;
	/**
	 * Builds the project, job, version and context combos; its getters supply the key used to
	 * reload the input parameter grid when a context is chosen.
	 */
	private JobSelectionCombosHelper<OperationBean> jobSelectionFieldsHelper;

	/**
	 * Not part of the field bindings registered in registerFields, so its dirty state and its
	 * parameter beans are read separately in isFormDirty and saveForm.
	 */
	private InputParamsGridPanel inputParametersGridPanel;
	/**
	 * Gives access to the operation grid (for the current service id), the service form that must
	 * be hidden, and the east panel heading.
	 */
	private SoaManagerSubModule subModule;
	/**
	 * Its previous selection is cleared each time this form is shown, so a service row does not
	 * stay selected while an operation is edited.
	 */
	private ServiceGridView serviceGrid;

	/**
	 * Only stores collaborators; widgets are created later, when the inherited FormView calls
	 * initForm.
	 */
	public OperationFormView(EventBus teventBus, OperationFormService service,
			SoaManagerSubModule subModule, ServiceGridView serviceGrid) {
		super(teventBus, service);
		this.subModule = subModule;
		this.serviceGrid = serviceGrid;
	}

	@Override
	protected OperationBean getBeanInstance() {
		return new OperationBean();
	}

	@Override
	protected String getDuplicateName() {
		return OperationBeanDesc.operationName.name();

	}

	/**
	 * Returns the id property name, which the inherited duplicate handling uses alongside the
	 * operation name returned above.
	 */
	@Override
	protected String getDuplicateToBeNullName() {
		return OperationBeanDesc.id.name();
	}

	/**
	 * Headings are set instead through subModule.setEastPanelHeading in onClickAdd, onGridSelect
	 * and onDuplicate.
	 */
	@Override
	protected void initPanel() {
		// Call the initPanel method of FormView
		super.initPanel();
		// Set header invisible: because we personnally set east panel headers
		super.setHeaderVisible(false);
	}

	@Override
	protected FormPanel initForm() {

		// Build general FormPanel
		FormPanel formPanel = new FormPanel();
		formPanel.setBodyBorder(false);
		formPanel.setHeaderVisible(false);

		// <h1>Metadata fieldset</h1>

		// Op name
		operationNameTextField = new TextField<>();
		AdaptId.adapt(operationNameTextField, IdElementsAdmResource.INSTANCE.idSoaOperationNameInput());
		operationNameTextField.setAllowBlank(Boolean.FALSE);
		operationNameTextField.setValidator(MyValidators.PURE_CHAR_VALIDATOR);
		// Op desc
		operationDescTextField = new TextField<>();
		AdaptId.adapt(operationDescTextField, IdElementsAdmResource.INSTANCE.idSoaOperationDescInput());
		operationDescTextField.setValidator(MyValidators.ALPHA_NUMERIC_VALIDATOR);

		// Build Metadata fieldset
		FieldSet metadataFieldSet = new FieldSet();
		metadataFieldSet.setHeadingHtml(I18nUtils.getMessages().soamanager_operation_metadata());
		metadataFieldSet.setCollapsible(true);
		FormLayout layout = new FormLayout();
		layout.setLabelWidth(100);
		metadataFieldSet.setLayout(layout);
		// In GXT form layouts a negative width such as -10 makes each field fill the container
		// width minus 10 pixels; the same value is reused for every fieldset.
		FormData formData = new FormData("-10");
		metadataFieldSet.add(operationNameTextField, formData);
		metadataFieldSet.add(operationDescTextField, formData);

		// <h1>Deployment fieldset</h1>

		FieldSet deployementFieldSet = new FieldSet();
		deployementFieldSet.setHeadingHtml(I18nUtils.getMessages().soamanager_operation_deployment());
		deployementFieldSet.setCollapsible(true);
		FormLayout layoutDeployment = new FormLayout();
		layoutDeployment.setLabelWidth(100);
		deployementFieldSet.setLayout(layoutDeployment);

		// Deployment fieldset fields
		jobSelectionFieldsHelper = new JobSelectionCombosHelper<OperationBean>(this);

		// Kept final so the anonymous listener below can read the combo's current value.
		final ComboBox<? extends ModelData> contextListBox = jobSelectionFieldsHelper.getContextListBox();

		// context fields listener
		contextListBox.addListener(Events.Select, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				ModelData comboValue = contextListBox.getValue();
				// A Select event with no value skips the reload entirely.
				if (null != comboValue) {
					Integer projectId = jobSelectionFieldsHelper.getSelectedProjectId();
					String jobId = jobSelectionFieldsHelper.getSelectedJobId();
					String jobVersion = jobSelectionFieldsHelper.getSelectedJobVersion();
					String context = jobSelectionFieldsHelper.getSelectedContextName();

					// The grid reloads only once a project is chosen; job id, version and context
					// are passed as they are, even if some are still null.
					if (null != projectId) {
						// inputParametersGridPanel is assigned further down in initForm; reading
						// it here works because the listener only runs on a later user selection,
						// after initForm has returned.
						inputParametersGridPanel.refresh(projectId, jobId, jobVersion, context);
					}
				}
			}
		});

		// The helper's fields are added in the order the helper returns them, all with the shared
		// metadata formData.
		List<Field<?>> fields = jobSelectionFieldsHelper.getFields();
		for (Field<?> field : fields) {
			deployementFieldSet.add(field, formData);
		}

		// <h3>Input params field set</h3>

		// IMPORTANT : params grid bindings and listeners are defined in this
		// class constructor
		inputParametersGridPanel = new InputParamsGridPanel(this);

		// Input params fieldset (panel) containing the grid
		FieldSet inputParamsFieldSet = new FieldSet();
		// Unlike the other fieldsets this one gets no FormLayout; it only wraps the grid panel.
		inputParamsFieldSet.setHeadingHtml(I18nUtils.getMessages().soamanager_operation_inputParameters());
		inputParamsFieldSet.setCollapsible(Boolean.TRUE);
		inputParamsFieldSet.add(inputParametersGridPanel);

		// <h3>Output params field set</h3>

		initReturnStyleField();
		FieldSet outputParamsFieldSet = new FieldSet();
		outputParamsFieldSet.setHeadingHtml(I18nUtils.getMessages().soamanager_operation_outputParameters());
		outputParamsFieldSet.setCollapsible(Boolean.TRUE);
		FormLayout layoutOutputParams = new FormLayout();
		layoutOutputParams.setLabelWidth(100);
		outputParamsFieldSet.setLayout(layoutOutputParams);
		FormData formDataOutputParams = new FormData("-10");
		// returnStyleCombo is assigned by initReturnStyleField just above, so that call has to
		// stay before this add.
		outputParamsFieldSet.add(returnStyleCombo, formDataOutputParams);

		// <h2>Instance setup field set</h2>

		// MinInstances Field
		minInstancesTextField = new TextField<>();
		AdaptId.adapt(minInstancesTextField, IdElementsAdmResource.INSTANCE.idSoaOperationMinInstanceInput());
		// Register the property editor (use a custom property editor, that
		// defines behaviour for null)
		minInstancesTextField.setPropertyEditor(new IntegerPropertyEditior(OperationBeanDesc.minJobInstances));
		minInstancesTextField.setValidator(MyValidators.NUMERIC_VALIDATOR);
		// MaxInstances Field
		maxInstancesTextField = new TextField<>();
		AdaptId.adapt(maxInstancesTextField, IdElementsAdmResource.INSTANCE.idSoaOperationMaxInstanceInput());
		// Register the property editor (use a custom property editor, that
		// defines behaviour for null)
		maxInstancesTextField.setPropertyEditor(new IntegerPropertyEditior(OperationBeanDesc.maxJobInstances));
		maxInstancesTextField.setValidator(MyValidators.NUMERIC_VALIDATOR);
		// IdleTTLForAdditionalInstances Field
		idleTTLForAddInstancesTextField = new TextField<>();
		AdaptId.adapt(idleTTLForAddInstancesTextField,
				IdElementsAdmResource.INSTANCE.idSoaOperationIdleTTLForAddInstInput());
		// Register the property editor (use a custom property editor, that
		// defines behaviour for null)
		idleTTLForAddInstancesTextField.setPropertyEditor(new IntegerPropertyEditior(
				OperationBeanDesc.idleTTLForAdditionalInstances));
		idleTTLForAddInstancesTextField.setValidator(MyValidators.NUMERIC_VALIDATOR);
		// QueueMaxSize Field
		queueMaxSizeTextField = new TextField<>();
		AdaptId.adapt(queueMaxSizeTextField, IdElementsAdmResource.INSTANCE.idSoaOperationQueueMaxSizeInput());
		// Register the property editor (use a custom property editor, that
		// defines behaviour for null)
		queueMaxSizeTextField.setPropertyEditor(new IntegerPropertyEditior(OperationBeanDesc.queueMaxSize));
		queueMaxSizeTextField.setValidator(MyValidators.NUMERIC_VALIDATOR);
		// TimeOutForReq Field
		timeOutForReqTextField = new TextField<>();
		AdaptId.adapt(timeOutForReqTextField, IdElementsAdmResource.INSTANCE.idSoaOperationTimeOutForReqInput());
		// Register the property editor (use a custom property editor, that
		// defines behaviour for null)
		timeOutForReqTextField.setPropertyEditor(new IntegerPropertyEditior(OperationBeanDesc.requestInQueueTTL));
		timeOutForReqTextField.setValidator(MyValidators.NUMERIC_VALIDATOR);

		// Build InstanceSetup fieldset
		FieldSet instanceSetupFieldSet = new FieldSet();
		instanceSetupFieldSet.setHeadingHtml(I18nUtils.getMessages().soamanager_operation_instanceSetup());
		instanceSetupFieldSet.setCollapsible(true);
		FormLayout layoutInstanceSetup = new FormLayout();
		layoutInstanceSetup.setLabelWidth(100);
		instanceSetupFieldSet.setLayout(layoutInstanceSetup);
		FormData formDataInstanceSetup = new FormData("-10");
		instanceSetupFieldSet.add(minInstancesTextField, formDataInstanceSetup);
		instanceSetupFieldSet.add(maxInstancesTextField, formDataInstanceSetup);
		instanceSetupFieldSet.add(idleTTLForAddInstancesTextField, formDataInstanceSetup);
		instanceSetupFieldSet.add(queueMaxSizeTextField, formDataInstanceSetup);
		instanceSetupFieldSet.add(timeOutForReqTextField, formDataInstanceSetup);
		// Instance setup starts collapsed, as does JVM setup below; the metadata, deployment,
		// input and output fieldsets open expanded.
		instanceSetupFieldSet.collapse();

		// <h2>JVMSetup fieldset</h2>

		// MinJVMMemory Field
		minJvmMemoryTextField = new TextField<>();
		AdaptId.adapt(minJvmMemoryTextField, IdElementsAdmResource.INSTANCE.idSoaOperationMinJvmMemoryInput());
		// Register the property editor (use a custom property editor, that
		// defines behaviour for null)
		minJvmMemoryTextField.setPropertyEditor(new IntegerPropertyEditior(OperationBeanDesc.jvmXms));
		minJvmMemoryTextField.setValidator(MyValidators.NUMERIC_VALIDATOR);
		// MaxJVMMemory Field
		maxJvmMemoryTextField = new TextField<>();
		AdaptId.adapt(maxJvmMemoryTextField, IdElementsAdmResource.INSTANCE.idSoaOperationMaxJvmMemoryInput());
		// Register the property editor (use a custom property editor, that
		// defines behaviour for null)
		maxJvmMemoryTextField.setPropertyEditor(new IntegerPropertyEditior(OperationBeanDesc.jvmXmx));
		maxJvmMemoryTextField.setValidator(MyValidators.NUMERIC_VALIDATOR);
		// JVMParameters Field
		jvmParamsTextField = new TextField<>();
		AdaptId.adapt(jvmParamsTextField, IdElementsAdmResource.INSTANCE.idSoaOperationJvmParamsInput());
		// The JVM parameters field is free text: no validator, no property editor and blank
		// allowed.
		jvmParamsTextField.setValidator(null);

		// Build JVMSetup fieldset
		FieldSet jvmSetupFieldSet = new FieldSet();
		jvmSetupFieldSet.setHeadingHtml(I18nUtils.getMessages().soamanager_operation_JVMSetup());
		jvmSetupFieldSet.setCollapsible(Boolean.TRUE);
		FormLayout layoutJvmSetup = new FormLayout();
		layoutJvmSetup.setLabelWidth(100);
		jvmSetupFieldSet.setLayout(layoutJvmSetup);
		FormData formDataJvmSetup = new FormData("-10");
		jvmSetupFieldSet.add(minJvmMemoryTextField, formDataJvmSetup);
		jvmSetupFieldSet.add(maxJvmMemoryTextField, formDataJvmSetup);
		jvmSetupFieldSet.add(jvmParamsTextField, formDataJvmSetup);
		jvmSetupFieldSet.collapse();

		// <h1>All inside FormPanel layout</h1>

		formPanel.add(metadataFieldSet);
		formPanel.add(deployementFieldSet);
		formPanel.add(inputParamsFieldSet);
		formPanel.add(outputParamsFieldSet);
		formPanel.add(instanceSetupFieldSet);
		formPanel.add(jvmSetupFieldSet);

		return formPanel;
	}

	/**
	 * Init return style combo bpx
	 */
	private void initReturnStyleField() {
		// build combo model : associate system value (OPTION_NAME) with
		// user friendly label (OPTION_VALUE)
		final String optionName = OPTION_NAME;
		final String optionValue = OPTION_VALUE;
		// Loads entries locally, with no server call: for each ReturnStyle constant it stores the
		// constant under optionName and its ReturnStyleRenderer label under optionValue, then
		// hands the list straight to callback.onSuccess.
		RpcProxy<List<ModelData>> rpcProxy = new RpcProxy<List<ModelData>>() {
			@Override
			protected void load(Object loadConfig, AsyncCallback<List<ModelData>> callback) {
				List<ModelData> list = new ArrayList<>();
				for (OperationBean.ReturnStyle returnStyle : OperationBean.ReturnStyle.values()) {
					BaseModelData baseModelData = new BaseModelData();
					// The renderer is given the enum constant's toString text to produce the
					// user-facing label.
					String label = new ReturnStyleRenderer().render(returnStyle.toString());
					baseModelData.set(optionName, returnStyle);
					baseModelData.set(optionValue, label);
					list.add(baseModelData);
				}
				callback.onSuccess(list);
			}
		};
		// GXTUtils builds the combo and its store from this proxy, so the entries come from the
		// load method above.
		this.returnStyleCombo = GXTUtils.buildComboBox(rpcProxy);
		// Other attributes
		returnStyleCombo.setTypeAhead(true);
		AdaptId.adapt(returnStyleCombo, IdElementsAdmResource.INSTANCE.idSoaOperationReturnStyleCombo());
		// With TriggerAction.ALL, clicking the trigger lists every entry rather than filtering by
		// the typed text.
		returnStyleCombo.setTriggerAction(ComboBox.TriggerAction.ALL);
		returnStyleCombo.setAllowBlank(Boolean.FALSE);
		// Not editable and not blank: the user must pick one of the listed return styles.
		returnStyleCombo.setEditable(Boolean.FALSE);
	}

	/**
	 * Registers the form fields with their bean properties.
	 */
	@Override
	protected void registerFields() {

		// Register fields with parallels
		FieldBindingInterface<?>[] fields = {
				// Operation name
				registerTextField(operationNameTextField, OperationBeanDesc.operationName),
				// Operation desc
				registerTextField(operationDescTextField, OperationBeanDesc.description),
				// Return style
				registerComboBox(returnStyleCombo, OperationBeanDesc.returnStyle.getLabel(),
						OperationBeanDesc.returnStyle.name(), OPTION_NAME, OPTION_VALUE,
						OperationBeanDesc.returnStyle.getDefaultValue()),
				// Min instances
				registerTextField(minInstancesTextField, OperationBeanDesc.minJobInstances),
				// Max instances
				registerTextField(maxInstancesTextField, OperationBeanDesc.maxJobInstances),
				// Idle TTL for add instances
				registerTextField(idleTTLForAddInstancesTextField, OperationBeanDesc.idleTTLForAdditionalInstances),
				// Queue max size
				registerTextField(queueMaxSizeTextField, OperationBeanDesc.queueMaxSize),
				// Time out for request
				registerTextField(timeOutForReqTextField, OperationBeanDesc.requestInQueueTTL),
				// Min JVM memory
				registerTextField(minJvmMemoryTextField, OperationBeanDesc.jvmXms),
				// Max JVM memory
				registerTextField(maxJvmMemoryTextField, OperationBeanDesc.jvmXmx),
				// Jvm params
				registerTextField(jvmParamsTextField, OperationBeanDesc.jvmParameters) };
		// Registers all eleven bindings together through the inherited groupFieldBinding; the
		// return style binding also carries the descriptor's label, property name, both option
		// keys and its default value.
		groupFieldBinding.registerParallels(fields);
	}

	/**
	 * A custom property editor for Integer fields that falls back to the descriptor's default value for null.
	 */
	public final class IntegerPropertyEditior implements PropertyEditor<Integer> {
		/**
		 * Descriptor whose default value is returned when the field text is null.
		 */
		private DescriptorEnum descriptorEnum;

		/**
		 * Private, so only OperationFormView can create these editors.
		 */
		private IntegerPropertyEditior(DescriptorEnum descriptorEnum) {
			this.descriptorEnum = descriptorEnum;
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see com.extjs.gxt.ui.client.widget.form.PropertyEditor#convertStringValue(java.lang.String)
		 */
		@Override
		public Integer convertStringValue(String value) {
			// Only null falls back to the default; any other text goes to Integer.valueOf, for
			// example "12" becomes 12, and text that is not a number throws NumberFormatException.
			if (value != null) {
				return Integer.valueOf(value);
			}
			// The descriptor's default is cast to Integer, so the descriptor passed in must hold
			// an Integer default or null.
			return (Integer) this.descriptorEnum.getDefaultValue();
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see com.extjs.gxt.ui.client.widget.form.PropertyEditor#getStringValue(java.lang.Object)
		 */
		@Override
		public String getStringValue(Integer value) {
			// The reverse conversion does not apply the default: a null value yields null text, so
			// the field shows empty.
			if (null != value) {
				return value.toString();
			}
			return null;
		}
	}

	/**
	 * Exposes the grid so other views can reach the operation's input parameters.
	 */
	public InputParamsGridPanel getInputParametersGridPanel() {
		return this.inputParametersGridPanel;
	}

	@Override
	protected boolean isFormDirty() {
		// Edits made only in the parameter grid still mark the form dirty even when no bound field
		// has changed.
		return super.isFormDirty() || this.inputParametersGridPanel.isDirty();
	}

	// Override save to set the additional input parameters
	/**
	 * {@inheritDoc}
	 * 
	 * @see org.talend.gwttoolkit.client.module.form.FormView#saveForm(org.talend.gwttoolkit.client.custom.events.SubModuleEvent)
	 */
	@Override
	protected void saveForm(SubModuleEvent event) {

		ModelData modelData = event.getModelData();

		// The event's model data is copied into a fresh OperationBean, so the bound field values
		// reach the bean before the parameters are added.
		OperationBean bean = (OperationBean) GXTUtils.convertModelDataToBean(modelData, this.getBeanInstance());

		// Get the current service id (in both add and edit mode)
		int serviceId = subModule.getOperationGrid().getCurrentServiceId();

		// Set the input parameters of the current operation bean
		List<Parameter> inputParams = inputParametersGridPanel.getBeans();
		// The bean's input parameters are replaced by the grid's current beans, since the grid is
		// outside the field bindings.
		bean.setInputParameters(inputParams);

		// The service id comes from the operation grid in both add and edit mode, so the operation
		// is saved under whichever service that grid currently shows.
		getService().save(serviceId, bean);
	}

	@Override
	protected void onClickAdd(SubModuleEvent event) {

		// The base add runs first; then the form is shown, titled with the new-operation heading,
		// and the grid is cleared so parameters of a previously shown operation are not carried
		// into the new one.
		super.onClickAdd(event);

		this.showSelf();

		this.subModule.setEastPanelHeading(I18nUtils.getString("soamanager.operation.eastPanelTitle.new"));

		this.inputParametersGridPanel.clearGrid();
	}

	/**
	 * Shows the operations form and hides the service form
	 * 
	 */
	private void showSelf() {
		// Clearing the service grid's previous selection keeps it from pointing at a service while
		// the operation form is shown.
		this.serviceGrid.clearPreviousSelected();
		// Show the ops form and hide svc form
		this.setVisible(Boolean.TRUE);
		// Both forms share the east panel; showing this one means hiding the service form.
		this.subModule.getServiceForm().setVisible(Boolean.FALSE);
	}

	@Override
	protected void onGridSelect(final SubModuleEvent event) {

		// The form is made visible before the base class loads the selected row into it.
		this.showSelf();

		super.onGridSelect(event);

		ModelData modelData = event.getModelData();
		// The id is cast and unboxed, so a row without an id fails here; for id 7 the grid reloads
		// the parameters of operation 7.
		int idOperation = (Integer) modelData.get(OperationBeanDesc.id.getName());
		inputParametersGridPanel.refresh(Integer.valueOf(idOperation));

		String name = modelData.get(OperationBeanDesc.operationName.getName());
		// The selected operation's name is passed as an argument to the heading message.
		this.subModule.setEastPanelHeading(I18nUtils.getString("soamanager.operation.eastPanelTitle.new", name));
	}

	@Override
	protected void onDuplicate() {
		// After the base duplicate runs, the form is shown and the parameter grid is cleared, so
		// the copy starts with no input parameters.
		super.onDuplicate();

		this.showSelf();
		this.subModule.setEastPanelHeading(I18nUtils.getString("soamanager.operation.eastPanelTitle.new"));
		this.inputParametersGridPanel.clearGrid();
	}

	@Override
	protected List<Button> initButtons() {
		// Each inherited button gets an element id made of the operation prefix plus its HTML
		// text, or the bare prefix when that text is null; a button with HTML "Save" gets the
		// prefix followed by "Save".
		List<Button> buttons = super.initButtons();
		if (buttons != null) {
			for (Button b : buttons) {
				String newId = IdElementsAdmResource.INSTANCE.idSoaOperation()
						+ (b.getHtml() == null ? "" : b.getHtml());
				AdaptId.adapt(b, newId);
			}
		}
		return buttons;
	}
}
