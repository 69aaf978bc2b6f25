/*
 * Form for creating, viewing and duplicating a single SOA service, with a metadata section (name,
 * namespace, contact, description, read-only timestamps) and a binding section (endpoint and WSDL
 * links, port and four enum combos). initForm builds the widgets and registerFields binds each one
 * to a ServiceBeanDesc property. The combos are filled from enum values in the browser, with no
 * server call. On add, grid select and duplicate events it shows itself, hides the operation form
 * and sets the east panel heading. On select it also rewrites the two links from the chosen row
 * and points the operation grid at that service's id before reloading it. The constructor fetches
 * the default namespace asynchronously and stores it as the descriptor's default value.
 */
package org.talend.gwtadministrator.client.soamanager.view.modules;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.PropertyEditor;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.soamanager.model.ServiceBean;
import org.talend.gwtadministrator.client.soamanager.model.ServiceBeanDesc;
import org.talend.gwtadministrator.client.soamanager.model.ServiceParamStyle;
import org.talend.gwtadministrator.client.soamanager.model.ServiceStyle;
import org.talend.gwtadministrator.client.soamanager.model.ServiceType;
import org.talend.gwtadministrator.client.soamanager.model.ServiceTypeUsed;
import org.talend.gwtadministrator.client.soamanager.services.ServiceFormService;
import org.talend.gwtadministrator.client.soamanager.services.SoaManagerService;
import org.talend.gwtadministrator.client.soamanager.view.renderer.ParamStyleRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.SimpleRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.StyleRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.TypeRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.TypeUsedRenderer;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.form.FormView;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.MyValidators;

public class ServiceFormView extends FormView<ServiceBean, ServiceFormService> {

	/**
	 * Model key for the rendered label shown in each combo; OPTION_NAME below is the key for the
	 * enum constant itself, and both keys are passed to registerComboBox.
	 */
	private static final String OPTION_VALUE = "optionValue"; //$NON-NLS-1$

	private static final String OPTION_NAME = "optionName"; //$NON-NLS-1$

	private TextField<String> serviceNameTextField;

	private TextField<String> serviceNameSpaceTextField;

	private TextField<String> serviceContactTextField;

	private TextField<String> serviceDescTextField;

	private TextField<String> serviceCreateTimeTextField;

	private TextField<String> serviceModfTimeTextField;

	private Html endpointUrlLink;

	private Html wsdlUrlLink;

	private TextField<Integer> servicePortTextField;

	private ComboBox<ModelData> serviceTypeCombo;

	private ComboBox<ModelData> serviceStyleCombo;

	private ComboBox<ModelData> serviceTypeUsedCombo;

	private ComboBox<ModelData> serviceParamStyleCombo;

	/**
	 * Gives access to the sibling operation form, the operation grid and the east panel heading.
	 */
	private SoaManagerSubModule subModule;

	public ServiceFormView(EventBus teventBus, ServiceFormService service, final SoaManagerSubModule subModule) {
		super(teventBus, service);
		this.subModule = subModule;
		// The reply arrives later, so a form opened before it returns sees the earlier nameSpace
		// default. The value is set on the shared descriptor, not on this form.
		SoaManagerService.Util.getInstance().getDefaultNameSpace(new AsyncCallbackAdapter<String>() {

			@Override
			public void onSuccess(String result) {
				String defaultNameSpace = result;
				ServiceBeanDesc.nameSpace.setDefaultValue(defaultNameSpace);
			}
		});
	}

	@Override
	protected ServiceBean getBeanInstance() {
		return new ServiceBean();
	}

	@Override
	protected String getDuplicateName() {
		// Both duplicate hooks return the descriptor's name(), while the model lookups in
		// onGridSelect use getName().
		return ServiceBeanDesc.name.name();
	}

	@Override
	protected String getDuplicateToBeNullName() {
		return ServiceBeanDesc.id.name();
	}

	@Override
	protected void initPanel() {
		super.initPanel();
		// Called after super.initPanel so that it overrides any header state the base set up.
		super.setHeaderVisible(false);
	}

	@Override
	protected FormPanel initForm() {
		FormPanel formPanel = new FormPanel();
		formPanel.setBodyBorder(false);
		formPanel.setHeaderVisible(false);
		serviceNameTextField = new TextField<String>();
		AdaptId.adapt(serviceNameTextField, IdElementsAdmResource.INSTANCE.idSoaServiceNameInput());
		// Name is required and must pass the validator that demands an alphanumeric value starting
		// with a letter.
		serviceNameTextField.setAllowBlank(false);
		serviceNameTextField.setValidator(MyValidators.ALPHA_NUMERIC_VALIDATOR_WITH_ALPHA_FIRST);
		serviceNameSpaceTextField = new TextField<String>();
		AdaptId.adapt(serviceNameSpaceTextField, IdElementsAdmResource.INSTANCE.idSoaServiceNameSpaceInput());
		serviceContactTextField = new TextField<String>();
		AdaptId.adapt(serviceContactTextField, IdElementsAdmResource.INSTANCE.idSoaServiceContactInput());
		// Contact is required and must pass the email validator. Description below is optional,
		// but any text entered is checked as alphanumeric.
		serviceContactTextField.setAllowBlank(false);
		serviceContactTextField.setValidator(MyValidators.EMAIL_VALIDATOR);
		serviceDescTextField = new TextField<String>();
		AdaptId.adapt(serviceDescTextField, IdElementsAdmResource.INSTANCE.idSoaServiceDescInput());
		serviceDescTextField.setValidator(MyValidators.ALPHA_NUMERIC_VALIDATOR);
		serviceCreateTimeTextField = new TextField<String>();
		AdaptId.adapt(serviceCreateTimeTextField, IdElementsAdmResource.INSTANCE.idSoaServiceCreateTimeInput());
		// Timestamps are display-only, and setDateFieldEnabled also disables them on add and
		// select.
		serviceCreateTimeTextField.setReadOnly(true);
		serviceModfTimeTextField = new TextField<String>();
		AdaptId.adapt(serviceModfTimeTextField, IdElementsAdmResource.INSTANCE.idSoaServiceModfTimeInput());
		serviceModfTimeTextField.setReadOnly(true);
		FieldSet metadataFieldSet = new FieldSet();
		metadataFieldSet.setHeadingHtml(I18nUtils.getMessages().soamanager_metadata());
		metadataFieldSet.setCollapsible(true);
		FormLayout layout = new FormLayout();
		layout.setLabelWidth(100);
		metadataFieldSet.setLayout(layout);
		// The "-10" anchor gives each field the container width minus 10 pixels.
		FormData formData = new FormData("-10"); //$NON-NLS-1$
		metadataFieldSet.add(serviceNameTextField, formData);
		metadataFieldSet.add(serviceNameSpaceTextField, formData);
		metadataFieldSet.add(serviceContactTextField, formData);
		metadataFieldSet.add(serviceDescTextField, formData);
		metadataFieldSet.add(serviceCreateTimeTextField, formData);
		metadataFieldSet.add(serviceModfTimeTextField, formData);
		endpointUrlLink = new Html();
		// Placeholder links with an empty href; onGridSelect replaces them with the selected
		// service's URLs.
		endpointUrlLink.setHtml("<a href=''>" + ServiceBeanDesc.endpoint.getLabel() + "</a>");
		wsdlUrlLink = new Html();
		wsdlUrlLink.setHtml("<a href=''>" + ServiceBeanDesc.wsdl.getLabel() + "</a>");
		HorizontalPanel horPanel = new HorizontalPanel();
		// Each link cell is given width 70 and height 30.
		TableData td = new TableData("70", "30");
		horPanel.add(endpointUrlLink, td);
		horPanel.add(wsdlUrlLink, td);
		servicePortTextField = new TextField<Integer>();
		// Converts between the text box and Integer. Null text yields the port descriptor's
		// default, and non-numeric text makes Integer.valueOf throw NumberFormatException. A null
		// Integer shows as a blank field.
		servicePortTextField.setPropertyEditor(new PropertyEditor<Integer>() {

			@Override
			public Integer convertStringValue(String value) {
				if (value != null) {
					return Integer.valueOf(value);
				}
				return (Integer) ServiceBeanDesc.port.getDefaultValue();
			}

			@Override
			public String getStringValue(Integer value) {
				if (value != null) {
					return value.toString();
				}
				return null;
			}
		});
		String errorMessage = I18nUtils.getMessages().executionServer_error_portValueRange();
		// Range 1024.0 to 65535.0, so a port of 80 is rejected while 8080 passes.
		MyValidators.NumericValidator portValidator = new MyValidators.NumericValidator(errorMessage, true,
				new MyValidators.NumericRange[] { new MyValidators.NumericRange(1024.0, 65535.0) });
		AdaptId.adapt(servicePortTextField, IdElementsAdmResource.INSTANCE.idSoaServicePortInput());
		servicePortTextField.setValidator(portValidator);
		servicePortTextField.setAllowBlank(false);

		// Each combo lists every constant of its enum, with labels produced by the matching
		// renderer.
		serviceTypeCombo = initComboBoxField(ServiceType.values(), new TypeRenderer());
		serviceStyleCombo = initComboBoxField(ServiceStyle.values(), new StyleRenderer());
		serviceTypeUsedCombo = initComboBoxField(ServiceTypeUsed.values(), new TypeUsedRenderer());
		serviceParamStyleCombo = initComboBoxField(ServiceParamStyle.values(), new ParamStyleRenderer());
		AdaptId.adapt(serviceTypeCombo, IdElementsAdmResource.INSTANCE.idSoaServiceTypeCombo());
		AdaptId.adapt(serviceStyleCombo, IdElementsAdmResource.INSTANCE.idSoaServiceStyleCombo());
		AdaptId.adapt(serviceTypeUsedCombo, IdElementsAdmResource.INSTANCE.idSoaServiceTypeUsedCombo());
		AdaptId.adapt(serviceParamStyleCombo, IdElementsAdmResource.INSTANCE.idSoaServiceParamStyleCombo());
		FieldSet bindingFieldSet = new FieldSet();
		bindingFieldSet.setHeadingHtml(I18nUtils.getMessages().soamanager_binding());
		bindingFieldSet.setCollapsible(true);
		FormLayout bindlayout = new FormLayout();
		bindlayout.setLabelWidth(80);
		bindingFieldSet.setLayout(bindlayout);
		FormData bindFormData = new FormData("-10"); //$NON-NLS-1$
		// The link panel is added without FormData, so it does not get the minus-10 anchor the
		// fields use.
		bindingFieldSet.add(horPanel);
		bindingFieldSet.add(servicePortTextField, bindFormData);
		bindingFieldSet.add(serviceTypeCombo, bindFormData);
		bindingFieldSet.add(serviceStyleCombo, bindFormData);
		bindingFieldSet.add(serviceTypeUsedCombo, bindFormData);
		bindingFieldSet.add(serviceParamStyleCombo, bindFormData);
		formPanel.add(metadataFieldSet);
		formPanel.add(bindingFieldSet);
		return formPanel;
	}

	private ComboBox<ModelData> initComboBoxField(final Enum[] values, final SimpleRenderer renderer) {
		String optionName = OPTION_NAME;
		String optionValue = OPTION_VALUE;
		// Each load builds fresh models on the spot and answers at once through onSuccess. For
		// example, one constant becomes a model with optionName set to the constant and
		// optionValue set to renderer.render(constant.toString()).
		RpcProxy<List<ModelData>> rpcProxy = new RpcProxy<List<ModelData>>() {

			@Override
			protected void load(Object loadConfig, AsyncCallback<List<ModelData>> callback) {
				List<ModelData> list = new ArrayList<ModelData>();
				for (Enum type : values) {
					BaseModelData baseModelData = new BaseModelData();
					String label = renderer.render(type.toString());
					baseModelData.set(OPTION_NAME, type);
					baseModelData.set(OPTION_VALUE, label);
					list.add(baseModelData);
				}
				callback.onSuccess(list);
			}
		};
		ComboBox<ModelData> field = GXTUtils.buildComboBox(rpcProxy);
		field.setTypeAhead(true);
		// ALL makes the trigger list every option, whatever text is in the box; combined with
		// setEditable(false), the user can only choose from the list.
		field.setTriggerAction(ComboBox.TriggerAction.ALL);
		field.setAllowBlank(false);
		field.setEditable(false);
		return field;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void registerFields() {
		// Each field is tied to its descriptor property; the combos also receive the two option
		// keys and the descriptor's default value.
		FieldBindingInterface<?>[] fields = new FieldBindingInterface[] {
				registerTextField(serviceNameTextField, ServiceBeanDesc.name),
				registerTextField(serviceNameSpaceTextField, ServiceBeanDesc.nameSpace),
				registerTextField(serviceContactTextField, ServiceBeanDesc.contact),
				registerTextField(serviceDescTextField, ServiceBeanDesc.description),
				registerTextField(serviceCreateTimeTextField, ServiceBeanDesc.creation),
				registerTextField(serviceModfTimeTextField, ServiceBeanDesc.modification),
				registerTextField(servicePortTextField, ServiceBeanDesc.port),
				registerComboBox(serviceTypeCombo, ServiceBeanDesc.type.getLabel(), ServiceBeanDesc.type.name(),
						OPTION_NAME, OPTION_VALUE, ServiceBeanDesc.type.getDefaultValue()),
				registerComboBox(serviceStyleCombo, ServiceBeanDesc.style.getLabel(), ServiceBeanDesc.style.name(),
						OPTION_NAME, OPTION_VALUE, ServiceBeanDesc.style.getDefaultValue()),
				registerComboBox(serviceTypeUsedCombo, ServiceBeanDesc.typeUsed.getLabel(), ServiceBeanDesc.typeUsed
						.name(), OPTION_NAME, OPTION_VALUE, ServiceBeanDesc.typeUsed.getDefaultValue()),
				registerComboBox(serviceParamStyleCombo, ServiceBeanDesc.paramStyle.getLabel(),
						ServiceBeanDesc.paramStyle.name(), OPTION_NAME, OPTION_VALUE,
						ServiceBeanDesc.paramStyle.getDefaultValue()) };
		// The bindings are registered as one parallel group with the base class's
		// groupFieldBinding.
		groupFieldBinding.registerParallels(fields);
	}

	@Override
	protected void onClickAdd(SubModuleEvent event) {
		// Base add handling runs first, then this form is brought forward with the heading for a
		// new service.
		super.onClickAdd(event);
		showSelf();
		subModule.setEastPanelHeading(I18nUtils.getString("soamanager.service.eastPanelTitle.new"));
		setDateFieldEnabled(false);
	}

	@Override
	protected void onGridSelect(SubModuleEvent event) {
		super.onGridSelect(event);
		setVisible(true);
		subModule.getOperationForm().setVisible(false);
		ModelData selData = event.getModelData();
		// A missing URL becomes the text "null" through String.valueOf before it is escaped into
		// the href.
		String endPointUrl = (String) selData.get(ServiceBeanDesc.endpoint.getName());
		String wsdlUrl = (String) selData.get(ServiceBeanDesc.wsdl.getName());
		// htmlEscape encodes characters such as quotes and angle brackets, so the URL stays inside
		// the href attribute.
		endpointUrlLink.setHtml("<a href='" + SafeHtmlUtils.htmlEscape(String.valueOf(endPointUrl)) + "'>"
				+ ServiceBeanDesc.endpoint.getLabel() + "</a>");
		wsdlUrlLink.setHtml("<a href='" + SafeHtmlUtils.htmlEscape(String.valueOf(wsdlUrl)) + "'>"
				+ ServiceBeanDesc.wsdl.getLabel() + "</a>");
		// Unboxed to int, so a row without an id throws a NullPointerException.
		int currentServiceId = selData.get(ServiceBeanDesc.id.getName());
		// The id must be set before load, because the operation grid's proxy reads
		// currentServiceId when the request is made.
		subModule.getOperationGrid().setCurrentServiceId(currentServiceId);
		subModule.getOperationGrid().setToolBarEnabled();
		subModule.getOperationGrid().load();

		String name = (String) selData.get(ServiceBeanDesc.name.getName());
		subModule.setEastPanelHeading(I18nUtils.getString("soamanager.service.eastPanelTitle.existing", name));
		setDateFieldEnabled(false);
	}

	@Override
	protected void onDuplicate() {
		// Duplicating reuses the new-service heading; unlike onClickAdd, it leaves the date
		// fields' enabled state as it was.
		super.onDuplicate();
		showSelf();
		subModule.setEastPanelHeading(I18nUtils.getString("soamanager.service.eastPanelTitle.new"));
	}

	/**
	 * The service form and the operation form are never shown together: showing this one hides the
	 * other.
	 */
	private void showSelf() {
		setVisible(true);
		subModule.getOperationForm().setVisible(false);
	}

	/**
	 * The Boolean is unboxed by setEnabled, so passing null would throw.
	 */
	private void setDateFieldEnabled(Boolean enabled) {
		serviceCreateTimeTextField.setEnabled(enabled);
		serviceModfTimeTextField.setEnabled(enabled);
	}
}
