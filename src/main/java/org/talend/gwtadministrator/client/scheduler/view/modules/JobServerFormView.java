/*
 * Builds the GXT edit form for one execution-server record and binds each widget to a
 * JobServerBeanDesc property. initForm creates every widget, and registerFields passes those same
 * widget fields to the binding, so it needs initForm to have run first. Four extra inputs (two
 * management ports, the admin console port and the instance name) are shown and made required only
 * while the talendRuntime checkbox is set. enableTRPort does that toggling and is called on
 * checkbox click, on grid selection and on field reset. oldPwd carries the loaded password from
 * onGridSelect to saveForm, which uses it to flag whether the password came back unchanged.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.PropertyEditor;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBeanDesc;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.module.form.FormView;
import org.talend.gwttoolkit.client.widgets.MyValidators;

public class JobServerFormView extends FormView<JobServerBean, FormService<JobServerBean>> {

	private TextField<String> labelTextField;

	private TextField<String> descriptionTextField;

	private TextField<String> hostTextField;

	private TextField<Integer> commandPortTextField;

	private TextField<Integer> fileTransfertPortTextField;

	private TextField<Integer> monitoringPortTextField;

	private TextField<Integer> timeoutUnknownStateTextField;

	private TextField<String> usernameTextField;

	private TextField<String> passwordTextField;

	private CheckBox useSslCheckboxField;

	private CheckBox activeCheckboxField;

	//for talend runtime
	private CheckBox activeJmx;

    //for talend runtime
    private TextField<Integer> mgmtServerPortTextField;
    private TextField<Integer> mgmtRegPortTextField;

    //for talend runtime
    private TextField<Integer> adminConsolePortTextField;

    //for talend runtime: kar instance name
    private TextField<String> instanceTextField;

	/**
	 * Password of the record last picked in the grid; it starts as an empty string and may become
	 * null when the selected record has no password.
	 */
	private String oldPwd = "";

	public JobServerFormView(EventBus teventBus, FormService<JobServerBean> service, boolean hasEditRight) {
		super(teventBus, service, hasEditRight);
	}

	@Override
	protected void registerFields() {
		// Every widget is bound to its descriptor property here, so a new widget needs an entry in
		// this array as well as in initForm.
		FieldBindingInterface<?>[] fields = new FieldBindingInterface<?>[] { registerTextField(labelTextField, JobServerBeanDesc.label), registerTextField(descriptionTextField, JobServerBeanDesc.description),
				registerTextField(hostTextField, JobServerBeanDesc.host), registerTextField(commandPortTextField, JobServerBeanDesc.commandPort),
				registerTextField(fileTransfertPortTextField, JobServerBeanDesc.fileTransfertPort), registerTextField(monitoringPortTextField, JobServerBeanDesc.monitoringPort),
				registerTextField(timeoutUnknownStateTextField, JobServerBeanDesc.timeoutUnknownState), registerTextField(usernameTextField, JobServerBeanDesc.username),
				registerTextField(passwordTextField, JobServerBeanDesc.password),
				registerCheckBox(useSslCheckboxField, JobServerBeanDesc.useSSL), registerCheckBox(activeCheckboxField, JobServerBeanDesc.active),
				registerCheckBox(activeJmx, JobServerBeanDesc.talendRuntime),
				registerTextField(mgmtServerPortTextField, JobServerBeanDesc.mgmtServerPort),
				registerTextField(mgmtRegPortTextField, JobServerBeanDesc.mgmtRegPort),
				registerTextField(adminConsolePortTextField, JobServerBeanDesc.adminConsolePort),
				registerTextField(instanceTextField, JobServerBeanDesc.instance)};
		groupFieldBinding.registerParallels(fields);
	}

	@Override
	protected String getDuplicateToBeNullName() {
		return JobServerBeanDesc.id.name();
	}

	@Override
	protected String getDuplicateName() {
		return JobServerBeanDesc.label.name();
	}

	@Override
	protected JobServerBean getBeanInstance() {
		return new JobServerBean();
	}

	@Override
	protected FormPanel initForm() {
		FormPanel formPanel = new FormPanel();
		formPanel.setBodyBorder(false);
		formPanel.setHeaderVisible(false);
		FormData formData = new FormData("-20");

		labelTextField = new TextField<String>();
		labelTextField.setAllowBlank(false);
		// The label is required and limited to what the alphanumeric validator accepts.
		labelTextField.setValidator(MyValidators.ALPHA_NUMERIC_VALIDATOR);
		descriptionTextField = new TextField<String>();
		descriptionTextField.setAllowBlank(true);
		hostTextField = new TextField<String>();
		hostTextField.setAllowBlank(false);

		//value check
		String errorMessage = I18nUtils.getMessages().executionServer_error_portValueRange();
		// One validator instance is shared by all port fields, and the range runs from 1024.0 to
		// 65535.0; for example, 80 falls below the range and 8080 falls inside it.
		MyValidators.NumericValidator portValidator = new MyValidators.NumericValidator(errorMessage, true,
		    new MyValidators.NumericRange[] { new MyValidators.NumericRange(1024.0, 65535.0) });
		// Allows 0 to 86400 but reuses the port error message, so the message is the same for both
		// kinds of field.
		MyValidators.NumericValidator sessionTimeoutValidator = new MyValidators.NumericValidator(errorMessage, true,
				new MyValidators.NumericRange[] { new MyValidators.NumericRange(
				0.0, 86400.0) });

		commandPortTextField = new TextField<Integer>();
		// The editor turns the typed text into an Integer for the bean and the Integer back into
		// text for display.
		commandPortTextField.setPropertyEditor(new IntegerPropertyEditor());
		commandPortTextField.setAllowBlank(false);
		commandPortTextField.setValidator(portValidator);
		fileTransfertPortTextField = new TextField<Integer>();
		fileTransfertPortTextField.setPropertyEditor(new IntegerPropertyEditor());
		fileTransfertPortTextField.setAllowBlank(false);
		fileTransfertPortTextField.setValidator(portValidator);
		monitoringPortTextField = new TextField<Integer>();
		monitoringPortTextField.setPropertyEditor(new IntegerPropertyEditor());
		monitoringPortTextField.setAllowBlank(false);
		monitoringPortTextField.setValidator(portValidator);
		timeoutUnknownStateTextField = new TextField<Integer>();
		timeoutUnknownStateTextField.setPropertyEditor(new IntegerPropertyEditor());
		timeoutUnknownStateTextField.setAllowBlank(false);
		timeoutUnknownStateTextField.setValidator(sessionTimeoutValidator);
		usernameTextField = new TextField<String>();
		passwordTextField = new TextField<String>();
		// Masks the typed characters; the value itself is still plain text in the model.
		passwordTextField.setPassword(true);
		useSslCheckboxField = new CheckBox();
		activeCheckboxField = new CheckBox();

		//talend jmx
		activeJmx = new CheckBox();
		AdaptId.adapt(activeJmx, IdElementsAdmResource.INSTANCE.idAdvanceInput());
		activeJmx.setBoxLabel(I18nUtils.getMessages().executionServer_talendRuntime());
		activeJmx.setHideLabel(true);
		// Reads the checkbox value after the click, so the extra inputs appear or hide as soon as
		// the user toggles it.
		activeJmx.addListener(Events.OnClick, new Listener<BaseEvent>() {

			public void handleEvent(BaseEvent be) {
				enableTRPort(activeJmx.getValue());
			}
		});

		//other port, default is not visible
		mgmtServerPortTextField = new TextField<Integer>();
		mgmtServerPortTextField.setPropertyEditor(new IntegerPropertyEditor());
		mgmtServerPortTextField.setAllowBlank(true);
		mgmtServerPortTextField.setValidator(portValidator);
		mgmtServerPortTextField.setVisible(false);

		mgmtRegPortTextField = new TextField<Integer>();
		mgmtRegPortTextField.setPropertyEditor(new IntegerPropertyEditor());
		mgmtRegPortTextField.setAllowBlank(true);
		mgmtRegPortTextField.setValidator(portValidator);
		mgmtRegPortTextField.setVisible(false);

		adminConsolePortTextField = new TextField<Integer>();
		adminConsolePortTextField.setPropertyEditor(new IntegerPropertyEditor());
		adminConsolePortTextField.setAllowBlank(true);
		adminConsolePortTextField.setValidator(portValidator);
		adminConsolePortTextField.setVisible(false);

		//kar instance
		instanceTextField = new TextField<String>();
		instanceTextField.setVisible(false);
		// Gets a fixed default value and is required here, but initFields calls
		// enableTRPort(false), which makes it optional again while hidden.
		instanceTextField.setValue("trun");
		instanceTextField.setAllowBlank(false);

		FieldSet fieldSet = new FieldSet();
		fieldSet.setHeadingHtml(I18nUtils.getMessages().executionServer_form_title());

		FormLayout layout = new FormLayout();
		// Label column width in pixels, applied to all fields in the set.
		layout.setLabelWidth(105);
		fieldSet.setLayout(layout);

		// Replaces the earlier FormData: "-10" anchors each field 10 pixels short of the container
		// width.
		formData = new FormData("-10");
		fieldSet.add(labelTextField, formData);
		fieldSet.add(descriptionTextField, formData);
		fieldSet.add(hostTextField, formData);
		fieldSet.add(commandPortTextField, formData);
		fieldSet.add(fileTransfertPortTextField, formData);
		fieldSet.add(monitoringPortTextField, formData);
		fieldSet.add(timeoutUnknownStateTextField, formData);
		fieldSet.add(usernameTextField, formData);
		fieldSet.add(passwordTextField, formData);
		fieldSet.add(useSslCheckboxField, formData);
		fieldSet.add(activeCheckboxField, formData);
		fieldSet.add(activeJmx, formData);
		fieldSet.add(mgmtServerPortTextField, formData);
		fieldSet.add(mgmtRegPortTextField, formData);
		fieldSet.add(adminConsolePortTextField, formData);
		fieldSet.add(instanceTextField, formData);

		formPanel.add(fieldSet);

		return formPanel;
	}

	@Override
	protected void onGridSelect(SubModuleEvent event) {
		// The base class handles the selection first, then the same model is read for the runtime
		// flag and the password.
		super.onGridSelect(event);
		//to reset the status of jmxActive check
		boolean talendRuntime = (Boolean) event.getModelData().get(JobServerBeanDesc.talendRuntime.name());

		//decide to encrypt or not
    	oldPwd = (String)event.getModelData().get(JobServerBeanDesc.password.name());

		// Shows or hides the extra inputs to match the selected record rather than the last state
		// of the checkbox.
		enableTRPort(talendRuntime);
	}

	@Override
	protected void saveForm(SubModuleEvent event) {
		ModelData modelData = event.getModelData();

		//decide if need to encrypt
    	if(modelData.get(JobServerBeanDesc.password.name()) != null){
    		String newPwd = (String)modelData.get(JobServerBeanDesc.password.name());
    		if(newPwd.equals(oldPwd)){
    			modelData.set(JobServerBeanDesc.pwdEncrypted.getName(), true);
    		}
    	}

		// When talendRuntime is false, the three extra ports are overwritten with their descriptor
		// defaults, so anything typed in the hidden fields is discarded; the instance name is not
		// reset. A null flag skips this block.
		if (modelData.get(JobServerBeanDesc.talendRuntime.name()) != null) {
			Boolean runtime = (Boolean) modelData.get(JobServerBeanDesc.talendRuntime.name());
			if (!runtime) {
				//non-jmx: set default value for the 3 secondary ports
				modelData.set(JobServerBeanDesc.mgmtServerPort.getName(), JobServerBeanDesc.mgmtServerPort.getDefaultValue());
				modelData.set(JobServerBeanDesc.mgmtRegPort.getName(), JobServerBeanDesc.mgmtRegPort.getDefaultValue());
				modelData.set(JobServerBeanDesc.adminConsolePort.getName(), JobServerBeanDesc.adminConsolePort.getDefaultValue());
			}
		}
		// Runs last, so the base save sees the adjusted password flag and ports.
		super.saveForm(event);
	}

	@Override
	protected void initFields() {
		// After the base reset, the extra inputs are hidden and optional again, matching an
		// unchecked runtime box.
		super.initFields();
		//to reset the status of jmxActive check
		enableTRPort(false);
	}

    /**
     * Visibility and required state always move together; enableTRPort(true) shows all four inputs
     * and forbids blanks, and enableTRPort(false) hides them and allows blanks, so hidden fields
     * never block validation.
     */
    private void enableTRPort(boolean enable) {
        mgmtServerPortTextField.setVisible(enable);
        mgmtRegPortTextField.setVisible(enable);
        adminConsolePortTextField.setVisible(enable);
        instanceTextField.setVisible(enable);

        mgmtServerPortTextField.setAllowBlank(!enable);
        mgmtRegPortTextField.setAllowBlank(!enable);
        adminConsolePortTextField.setAllowBlank(!enable);
        instanceTextField.setAllowBlank(!enable);
    }

	/**
	 * Inner, non-static class, so each instance holds a reference to the enclosing form.
	 */
	public class IntegerPropertyEditor implements PropertyEditor<Integer> {

		public String getStringValue(Integer value) {
			if (value != null) {
				return value.toString();
			}
			return null;
		}

		/**
		 * Null text becomes 0 rather than null; "8080" becomes 8080, while non-digit text makes
		 * Integer.valueOf throw NumberFormatException.
		 */
		public Integer convertStringValue(String value) {
			if (value != null) {
				return Integer.valueOf(value);
			}
			return 0;
		}
	}

}
