/*
 * Builds and drives the GXT form that edits one administrator user bean. initForm creates the
 * widgets and lays them out in an identity field set and a read-only connection statistics field
 * set. registerFields binds each widget to an AdminUserBeanDesc property; it reads the uniserv
 * flag and the widgets that initForm creates, so it has to run after initForm. Grid selection,
 * adding, duplicating and saving each reshape the identity fields, depending on whether LDAP
 * authentication is in use. That flag is fetched asynchronously and stored in
 * useLDAPAutentication, which validateForm also reads. Roles are picked in a modal window that
 * writes slash-joined role names into a read-only field, and registerRoleField turns that text
 * back into role beans.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.form.DateTimePropertyEditor;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.Administrator;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.services.LicenseService;
import org.talend.gwtadministrator.client.common.services.PropertiesCache;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.menu.RoleProvider;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.UserRoleBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserFormService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserService;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.rolesSelection.RolesGridPanel;
import org.talend.gwtadministrator.client.utils.RoleBeanConvertUtil;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackConverter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackSimpleCombo;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.validate.EmailValidator;
import org.talend.gwttoolkit.client.custom.widget.ButtonTextField;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.login.LoginService;
import org.talend.gwttoolkit.client.model.user.RoleBean;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.module.binding.FieldBinding;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.form.FormView;
import org.talend.gwttoolkit.client.utils.GXTUtils;

/**
 * 
 * User view of modification
 * 
 */
public class UserFormView extends FormView<AdminUserBean, UserFormService> {

	private TextField<String> loginTextField;

	private TextField<String> firstNameTextField;

	private TextField<String> lastNameTextField;

	private TextField<String> passwordTextField;

	private TextField<String> authenticationLoginField;

	private TextField<String> authenticationPasswordField;

	private ButtonTextField roleField;

	private Button roleButton;

	private CheckBox activeField;

	private DateField firstAdminConnTextField;

	private DateField lastAdminConnTextField;

	private NumberField adminConnNumTextField;

	private DateField firstStudioConnTextField;

	private DateField lastStudioConnTextField;

	private NumberField studioConnNumTextField;

	private TextField<String> ldapIdTextField;

	/**
	 * Stays false until a useLDAPAutentication request from onGridSelect or onClickAdd answers;
	 * validateForm and both adapt methods read whatever value was stored last.
	 */
	private boolean useLDAPAutentication = false;

	/**
	 * Recreated on every click of roleButton by initRoleSelectWindow, so each opening gets a fresh
	 * window.
	 */
	private Window winRoleselect;

	private SimpleComboBox<String> typeComboxBox;

	/**
	 * Created lazily on the first opening of the role window and then reused by every later
	 * window.
	 */
	private RolesGridPanel rolePanel;
	
	/** DataIntegration */
	private CheckBox dataIntegrationSuite;
	
	/** DataQuality Explorer */
	private CheckBox dataQualityExplorer;
	
	/** DataQuality Monitor */
	private CheckBox dataQualityMonitor;
	
	/**
	 * The four product checkboxes are laid out and bound only when uniserv is true.
	 */
	private CheckBox dataQualityRealTimeSuite;
	
	/**
	 * Set in initForm from the properties cache, with "false" as the default when the key is
	 * absent.
	 */
	private Boolean uniserv = false;

	/**
	 * Constructor Main class
	 * 
	 * @param teventBus
	 *            the queue of events
	 * @param service
	 *            the form service used by this view
	 */
	public UserFormView(EventBus teventBus, UserFormService service) {
		super(teventBus, service);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.talend.gwttoolkit.client.module.form.FormView#initForm()
	 */
	@Override
	protected FormPanel initForm() {

		// The Boolean(String) constructor yields true only for "true", ignoring case, so a value
		// such as "yes" or "1" leaves the extra checkboxes off.
		uniserv = new Boolean(PropertiesCache.getInstance().getValue("uniserv", "false"));

		FormPanel formPanel = new FormPanel();
		formPanel.setBodyBorder(false);
		formPanel.setHeaderVisible(false);

		// Hidden at first; only the LDAP branches of the adapt methods show it.
		ldapIdTextField = new TextField<String>();
		AdaptId.adapt(ldapIdTextField, IdElementsAdmResource.INSTANCE.idLdapIdInput());
		ldapIdTextField.setVisible(false);

		loginTextField = new TextField<String>();
		AdaptId.adapt(loginTextField, IdElementsAdmResource.INSTANCE.idUserLoginInput());
		loginTextField.setAllowBlank(false);
		// The login must pass the email validator in local mode; LDAP mode later makes it
		// blankable and disabled instead.
		loginTextField.setValidator(new EmailValidator());

		firstNameTextField = new TextField<String>();
		AdaptId.adapt(firstNameTextField, IdElementsAdmResource.INSTANCE.idUserFirstNameInput());
		firstNameTextField.setAllowBlank(false);

		lastNameTextField = new TextField<String>();
		AdaptId.adapt(lastNameTextField, IdElementsAdmResource.INSTANCE.idUserLastNameInput());
		lastNameTextField.setAllowBlank(false);

		passwordTextField = new TextField<String>();
		AdaptId.adapt(passwordTextField, IdElementsAdmResource.INSTANCE.idUserPasswordInput());
		// Required by default; validateForm resets this flag before every validation according to
		// the bean id and the LDAP mode.
		passwordTextField.setAllowBlank(false);
		passwordTextField.setPassword(true);
		
		authenticationLoginField = new TextField<String>();
		AdaptId.adapt(authenticationLoginField, IdElementsAdmResource.INSTANCE.idSvnLogin());
		authenticationLoginField.setAllowBlank(true);
		
		authenticationPasswordField = new TextField<String>();
		AdaptId.adapt(authenticationPasswordField, IdElementsAdmResource.INSTANCE.idSvnPwd());
		authenticationPasswordField.setAllowBlank(true);
		authenticationPasswordField.setPassword(true);

		// Each click rebuilds the role window through initRoleSelectWindow before showing it, so
		// the grid starts from the field's current roles.
		roleButton = new Button(null, AbstractImagePrototype.create(Icons.INSTANCE.pencil()));
		roleButton.addListener(Events.OnClick, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				initRoleSelectWindow();
				winRoleselect.show();
			}

		});
		AdaptId.adapt(roleButton, IdElementsAdmResource.INSTANCE.idRoleButton());

		// Read-only, so its value changes only through the role window, which stores names joined
		// by "/".
		roleField = new ButtonTextField(roleButton);
		roleField.setName(AdminUserBeanDesc.role.getName());
		AdaptId.adapt(roleField, IdElementsAdmResource.INSTANCE.idRoleInput());
		roleField.setAllowBlank(false);
		roleField.setReadOnly(true);

		// The combo is loaded through an RPC proxy: the license service returns the project types,
		// AsyncCallbackConverter applies the userType converter, and AsyncCallbackSimpleCombo
		// wraps the result as combo values for the loader callback.
		typeComboxBox = GXTUtils.buildSimpleComboBox(new RpcProxy<List<SimpleComboValue<String>>>() {
			@Override
			protected void load(Object loadConfig, final AsyncCallback<List<SimpleComboValue<String>>> callback) {
				LicenseService.Util.getInstance().getAvailablesProjectType(
						(AsyncCallback) new AsyncCallbackConverter(
								(AsyncCallback) new AsyncCallbackSimpleCombo(new AsyncCallback<List<SimpleComboValue<String>>>() {

									@Override
									public void onFailure(Throwable caught) {
										callback.onFailure(caught);
									}

									@Override
									public void onSuccess(List<SimpleComboValue<String>> result) {
										callback.onSuccess(result);
										// With exactly one type, e.g. a single licensed type, that
										// type is preselected and the combo is hidden, so the
										// required field is filled with no user action. A null,
										// empty or longer list leaves the combo visible and still
										// required.
										if (null != result && result.size() == 1) {
											typeComboxBox.setValue(result.get(0));
											typeComboxBox.setVisible(false);
										} else {
											typeComboxBox.setVisible(true);
										}
									}

								}), AdminUserBeanDesc.userType.getConverter()));
			}
		});
		typeComboxBox.setAllowBlank(false);
		AdaptId.adapt(typeComboxBox, IdElementsAdmResource.INSTANCE.idTypeInput());

		activeField = new CheckBox();
		AdaptId.adapt(activeField, IdElementsAdmResource.INSTANCE.idActiveInput());
		
		dataIntegrationSuite = new CheckBox();
		AdaptId.adapt(dataIntegrationSuite, IdElementsAdmResource.INSTANCE.idDataIntegrationSuiteInput());

		dataQualityExplorer = new CheckBox();
		AdaptId.adapt(dataQualityExplorer, IdElementsAdmResource.INSTANCE.idDataQualityExplorerInput());
		
		dataQualityMonitor = new CheckBox();
		AdaptId.adapt(dataQualityMonitor, IdElementsAdmResource.INSTANCE.idDataQualityMonitorInput());
		
		dataQualityRealTimeSuite = new CheckBox();
		AdaptId.adapt(dataQualityRealTimeSuite, IdElementsAdmResource.INSTANCE.idDataQualityRealTimeSuiteInput());
		
		FieldSet fieldSet = new FieldSet();
		fieldSet.setHeadingHtml(I18nUtils.getMessages().user_form_group_metadata());
		FormLayout layout = new FormLayout();
		// Labels are 80 px wide; the "-10" anchor makes each field as wide as its container minus
		// 10 px.
		layout.setLabelWidth(80);
		fieldSet.setLayout(layout);
		FormData formData = new FormData("-10"); //$NON-NLS-1$

		fieldSet.add(ldapIdTextField, formData);
		fieldSet.add(loginTextField, formData);
		fieldSet.add(firstNameTextField, formData);
		fieldSet.add(lastNameTextField, formData);
		fieldSet.add(passwordTextField, formData);
		fieldSet.add(authenticationLoginField, formData);
		fieldSet.add(authenticationPasswordField, formData);
		fieldSet.add(typeComboxBox, formData);
		fieldSet.add(roleField, formData);
		fieldSet.add(activeField, formData);
		// This must stay in step with the uniserv branch in registerFields, so that every checkbox
		// laid out also gets bound.
		if(uniserv){
			fieldSet.add(dataIntegrationSuite, formData);
			fieldSet.add(dataQualityExplorer, formData);
			fieldSet.add(dataQualityMonitor, formData);
			fieldSet.add(dataQualityRealTimeSuite, formData);
		}

		firstAdminConnTextField = new DateField();
		// Shows the value as year-month-day and 24-hour time; the field is display-only
		// statistics.
		firstAdminConnTextField.setPropertyEditor(new DateTimePropertyEditor("yyyy-MM-dd HH:mm:ss")); //$NON-NLS-1$
		AdaptId.adapt(firstAdminConnTextField, IdElementsAdmResource.INSTANCE.idFirstAdminConnInput());
		firstAdminConnTextField.setReadOnly(true);

		lastAdminConnTextField = new DateField();
		lastAdminConnTextField.setPropertyEditor(new DateTimePropertyEditor("yyyy-MM-dd HH:mm:ss")); //$NON-NLS-1$
		AdaptId.adapt(lastAdminConnTextField, IdElementsAdmResource.INSTANCE.idLastAdminConnInput());
		lastAdminConnTextField.setReadOnly(true);

		adminConnNumTextField = new NumberField();
		// The Integer editor shows the connection count as a whole number instead of a decimal.
		adminConnNumTextField.setPropertyEditorType(Integer.class);
		AdaptId.adapt(adminConnNumTextField, IdElementsAdmResource.INSTANCE.idAdminConnNumInput());
		adminConnNumTextField.setReadOnly(true);

		firstStudioConnTextField = new DateField();
		firstStudioConnTextField.setPropertyEditor(new DateTimePropertyEditor("yyyy-MM-dd HH:mm:ss")); //$NON-NLS-1$
		AdaptId.adapt(firstStudioConnTextField, IdElementsAdmResource.INSTANCE.idFirstStudioConnInput());
		firstStudioConnTextField.setReadOnly(true);

		lastStudioConnTextField = new DateField();
		lastStudioConnTextField.setPropertyEditor(new DateTimePropertyEditor("yyyy-MM-dd HH:mm:ss")); //$NON-NLS-1$
		AdaptId.adapt(lastStudioConnTextField, IdElementsAdmResource.INSTANCE.idLastStudioConnInput());
		lastStudioConnTextField.setReadOnly(true);

		studioConnNumTextField = new NumberField();
		studioConnNumTextField.setPropertyEditorType(Integer.class);
		AdaptId.adapt(studioConnNumTextField, IdElementsAdmResource.INSTANCE.idStudioConnNumInput());
		studioConnNumTextField.setReadOnly(true);
		// Bold labels split the statistics into an administrator block and a studio block within
		// one field set.
		Label adminLable = new Label(I18nUtils.getMessages().user_form_adminConnectionLabel());
		adminLable.setStyleAttribute("font-weight", "bold");
		Label studioLable = new Label(I18nUtils.getMessages().user_form_studioConnectionLabel());
		studioLable.setStyleAttribute("font-weight", "bold");
		FieldSet statsFieldSet = new FieldSet();
		statsFieldSet.setHeadingHtml(I18nUtils.getMessages().user_form_group_stats());
		FormLayout statsLayout = new FormLayout();
		statsLayout.setLabelWidth(80);
		statsFieldSet.setLayout(statsLayout);
		FormData statsFormData = new FormData("-10"); //$NON-NLS-1$

		statsFieldSet.add(adminLable);
		statsFieldSet.add(firstAdminConnTextField, statsFormData);
		statsFieldSet.add(lastAdminConnTextField, statsFormData);
		statsFieldSet.add(adminConnNumTextField, statsFormData);

		statsFieldSet.add(studioLable);
		statsFieldSet.add(firstStudioConnTextField, statsFormData);
		statsFieldSet.add(lastStudioConnTextField, statsFormData);
		statsFieldSet.add(studioConnNumTextField, statsFormData);

		formPanel.add(fieldSet);
		formPanel.add(statsFieldSet);

		return formPanel;
	}

	@Override
	public boolean validateForm() {
		final ModelData bean = getBeanModel();
		// Because && binds tighter than ||, the password may be blank when the bean already has an
		// id or LDAP is on. For example, a bean with a null id and LDAP off makes the password
		// required; a bean with id 5 makes it optional.
		if (null != bean && bean.get("id") != null || useLDAPAutentication) { //$NON-NLS-1$
			passwordTextField.setAllowBlank(true);
		} else {
			passwordTextField.setAllowBlank(false);
		}
		// allowBlank is set before delegating, so the superclass validation sees the requirement
		// that matches the current case.
		return super.validateForm();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.talend.gwttoolkit.client.module.form.FormView#registerFields()
	 */
	@Override
	protected void registerFields() {

		// Each call yields a binding between one widget and one bean property; all of them are
		// grouped by registerParallels at the end.
		FieldBindingInterface<?> ldapIdBinding = registerTextField(ldapIdTextField, AdminUserBeanDesc.ldapId);
		FieldBindingInterface<?> loginBinding = registerTextField(loginTextField, AdminUserBeanDesc.login);
		FieldBindingInterface<?> firstNameBinding = registerTextField(firstNameTextField, AdminUserBeanDesc.firstName);
		FieldBindingInterface<?> lastNameBinding = registerTextField(lastNameTextField, AdminUserBeanDesc.lastName);
		FieldBindingInterface<?> passwordBinding = registerTextField(passwordTextField, AdminUserBeanDesc.password);
		FieldBindingInterface<?> authenticationLoginBinding = registerTextField(authenticationLoginField, AdminUserBeanDesc.authenticationLogin);
		FieldBindingInterface<?> authenticationPasswordBinding = registerTextField(authenticationPasswordField, AdminUserBeanDesc.authenticationPassword);
		FieldBindingInterface<?> activeBinding = registerCheckBox(activeField, AdminUserBeanDesc.active);
		FieldBindingInterface<?> firstAdminConnBinding = registerDateField(firstAdminConnTextField,
				AdminUserBeanDesc.firstAdminConnectionDate);
		FieldBindingInterface<?> lastAdminConnBinding = registerDateField(lastAdminConnTextField,
				AdminUserBeanDesc.lastAdminConnectionDate);
		FieldBindingInterface<?> adminConnNumBinding = registerNumberField(adminConnNumTextField,
				AdminUserBeanDesc.adminConnectionNumber);
		FieldBindingInterface<?> firstStudioConnBinding = registerDateField(firstStudioConnTextField,
				AdminUserBeanDesc.firstStudioConnectionDate);
		FieldBindingInterface<?> lastStudioConnBinding = registerDateField(lastStudioConnTextField,
				AdminUserBeanDesc.lastStudioConnectionDate);
		FieldBindingInterface<?> studioConnNumBinding = registerTextField(studioConnNumTextField,
				AdminUserBeanDesc.studioConnectionNumber);
		// The role goes through registerRoleField rather than a plain text binding, so the
		// slash-joined names become role beans in the model.
		FieldBindingInterface<?> roleBinding = registerRoleField(roleField, AdminUserBeanDesc.role.name(),
				AdminUserBeanDesc.role.getDefaultValue());
		FieldBindingInterface<?> userTypeBinding = registerSimpleComboBox(typeComboxBox, AdminUserBeanDesc.userType);

		// Both lists are the same except for the four product bindings, which mirror the uniserv
		// check in initForm.
		if(uniserv){
			FieldBindingInterface<?> dataIntegrationSuiteBinding = registerCheckBox(dataIntegrationSuite, AdminUserBeanDesc.dataIntegrationSuite);
			FieldBindingInterface<?> dataQualityExplorerBinding = registerCheckBox(dataQualityExplorer, AdminUserBeanDesc.dataQualityExplorer);
			FieldBindingInterface<?> dataQualityMonitorBinding = registerCheckBox(dataQualityMonitor, AdminUserBeanDesc.dataQualityMonitor);
			FieldBindingInterface<?> dataQualityRealTimeSuiteBinding = registerCheckBox(dataQualityRealTimeSuite, AdminUserBeanDesc.dataQualityRealTimeSuite);
			groupFieldBinding.registerParallels(ldapIdBinding, loginBinding, firstNameBinding, lastNameBinding, passwordBinding, authenticationLoginBinding, authenticationPasswordBinding, activeBinding, firstAdminConnBinding,
				lastAdminConnBinding, adminConnNumBinding, firstStudioConnBinding, lastStudioConnBinding, studioConnNumBinding, roleBinding, userTypeBinding, dataIntegrationSuiteBinding, dataQualityExplorerBinding, dataQualityMonitorBinding, dataQualityRealTimeSuiteBinding);
		}else{
			groupFieldBinding.registerParallels(ldapIdBinding, loginBinding, firstNameBinding, lastNameBinding, passwordBinding, authenticationLoginBinding, authenticationPasswordBinding, activeBinding, firstAdminConnBinding,
				lastAdminConnBinding, adminConnNumBinding, firstStudioConnBinding, lastStudioConnBinding, studioConnNumBinding, roleBinding, userTypeBinding);
		}
	}

	/**
	 * Adds the field to the form's field list and uses the attribute name as both its label and
	 * its name. The returned binding writes to the model only when the field holds a non-empty
	 * value, so a blank field leaves the model's roles untouched. For "A/B", two role beans
	 * labelled A and B are built, converted by RoleBeanConvertUtil and stored under the binding
	 * key.
	 */
	protected <T> FieldBindingInterface<?> registerRoleField(TextField<T> field, final String attribut,
			Object defaultValue) {
		fields.add(field);
		field.setFieldLabel(attribut);
		field.setName(attribut);

		return new FieldBinding<T>(field, attribut, defaultValue) {

			@Override
			public void updateModelData(ModelData modelData) {
				if (null != modelData && null != this.field && null != this.field.getValue()) {
					Object obj = this.field.getValue();
					if (null == obj) {
						obj = this.defaultValue;
					}
					final String roleNames = (String) obj;
					if(roleNames != null && !"".equals(roleNames)){
						String[] splits = roleNames.split("/");
						RoleBean[] roleBeans = new RoleBean[splits.length];
						for(int i=0;i<splits.length;i++){
							// A fresh RoleBean carries the label and the rights looked up from
							// RoleProvider, so the provider's own object is never placed in the
							// model.
							RoleBean rb = RoleProvider.getRole(splits[i]);
							RoleBean ub = new RoleBean(); 
							ub.setLabel(splits[i]);
							ub.setRights(rb.getRights());
							roleBeans[i] = ub;
						}
						modelData.set(key, RoleBeanConvertUtil.toRoleBean(roleBeans));
					}
				}
			}
        };
	}

	@Override
	protected AdminUserBean getBeanInstance() {
		return new AdminUserBean();
	}

	/**
	 * Both duplicate hooks answer with AdminUserBeanDesc property names: login here and id in
	 * getDuplicateToBeNullName.
	 */
	@Override
	protected String getDuplicateName() {
		return AdminUserBeanDesc.login.name();
	}

	@Override
	protected String getDuplicateToBeNullName() {
		return AdminUserBeanDesc.id.name();
	}

	@Override
	protected void onGridSelect(SubModuleEvent event) {
		// Superclass handling runs first. The LDAP check answers asynchronously, so
		// adaptFieldToLdap runs after the password visibility set below and can hide the password
		// again in LDAP mode.
		super.onGridSelect(event);
		UserService.Util.getInstance().useLDAPAutentication(new AsyncCallbackAdapter<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				useLDAPAutentication = result;
				adaptFieldToLdap();
			}
		});
		// Only users with edit rights see the password; clearInvalid drops error marks left over
		// from the previously selected user.
		passwordTextField.setVisible(isHasEditRight());
		passwordTextField.clearInvalid();
	}

	private void adaptFieldToLdap() {
		// Editing an LDAP user: the identity fields stay visible but are disabled and optional,
		// and the password is hidden. The LDAP id is shown only when the loaded bean has a
		// non-empty one.
		if (useLDAPAutentication) {
			if(ldapIdTextField.getValue() != null && ldapIdTextField.getValue().length() > 0) {
				ldapIdTextField.setVisible(true);	
			} else {
				ldapIdTextField.setVisible(false);
			}
			loginTextField.setVisible(true);
			loginTextField.setAllowBlank(true);
			loginTextField.setEnabled(false);
			authenticationLoginField.setVisible(true);
			authenticationLoginField.setAllowBlank(true);
			authenticationLoginField.setEnabled(false);
			authenticationPasswordField.setVisible(false);
			authenticationPasswordField.setAllowBlank(true);
			authenticationPasswordField.setEnabled(false);
			firstNameTextField.setVisible(true);
			firstNameTextField.setAllowBlank(true);
			firstNameTextField.setEnabled(false);
			lastNameTextField.setVisible(true);
			lastNameTextField.setAllowBlank(true);
			lastNameTextField.setEnabled(false);
			passwordTextField.setVisible(false);
			passwordTextField.setAllowBlank(true);			
		} else {
			// Local mode makes the names required and editable again and shows both password
			// fields; the login and authentication login settings are left as they were.
			ldapIdTextField.setAllowBlank(true);
			ldapIdTextField.setVisible(false);
			authenticationPasswordField.setVisible(true);
			passwordTextField.setVisible(true);
			firstNameTextField.setVisible(true);
			firstNameTextField.setAllowBlank(false);
			firstNameTextField.setEnabled(true);
			lastNameTextField.setVisible(true);
			lastNameTextField.setAllowBlank(false);
			lastNameTextField.setEnabled(true);
		}
	}

	/**
	 * Creation variant: with LDAP on, only the LDAP id field is shown, and every other identity
	 * field is hidden and made optional.
	 */
	private void adaptFieldToLdapWhenCreation() {
		if (useLDAPAutentication) {
			ldapIdTextField.setVisible(true);	
			loginTextField.setVisible(false);
			loginTextField.setAllowBlank(true);
			authenticationLoginField.setVisible(false);
			authenticationLoginField.setAllowBlank(true);
			authenticationPasswordField.setVisible(false);
			authenticationPasswordField.setAllowBlank(true);
			firstNameTextField.setVisible(false);
			firstNameTextField.setAllowBlank(true);
			lastNameTextField.setVisible(false);
			lastNameTextField.setAllowBlank(true);
			passwordTextField.setVisible(false);
			passwordTextField.setAllowBlank(true);			
		} else {
			// Local creation shows all identity fields and requires login and names; whether the
			// password is required is left to validateForm, which finds no id.
			ldapIdTextField.setAllowBlank(true);
			ldapIdTextField.setVisible(false);
			loginTextField.setVisible(true);
			loginTextField.setAllowBlank(false);
			authenticationLoginField.setVisible(true);
			authenticationPasswordField.setVisible(true);
			firstNameTextField.setVisible(true);
			firstNameTextField.setAllowBlank(false);
			firstNameTextField.setEnabled(true);
			lastNameTextField.setVisible(true);
			lastNameTextField.setAllowBlank(false);
			lastNameTextField.setEnabled(true);
			passwordTextField.setVisible(true);
		}
	}

	@Override
	public void onSaveSuccess(SubModuleEvent event) {
		// Reuses the last stored LDAP flag without a new request. The password is made visible
		// after adaptFieldToLdap, so it ends up shown in either mode.
		super.onSaveSuccess(event);
		adaptFieldToLdap();
		passwordTextField.setVisible(true);
		passwordTextField.clearInvalid();
		// When the saved user is the logged-in one, the logged user is fetched again and pushed to
		// the application and the module provider, and a tree refresh is fired, so changed data
		// such as roles takes effect.
		if (Administrator.getInstance().getUserBean().getId().equals(getBeanModel().get("id"))) { //$NON-NLS-1$
			// refresh globalyUser
			LoginService.Util.getInstance().getLoggedUser(new AsyncCallbackAdapter<UserBean>() {

				@Override
				public void onSuccess(UserBean result) {
					Administrator.getInstance().setUserBean(result);
					Administrator.getInstance().getModuleProvider().setUser(result);
					GlobalHandlerManager.instance().fireEvent(new SubModuleEvent(SubModuleEvent.EventType.OnRefreshTree));
				}
			});
		}
	}

	@Override
	protected void onClickAdd(SubModuleEvent event) {
		// Superclass handling runs first. Inside the callback, the creation layout is applied and
		// new users default to active once the LDAP flag is known.
		super.onClickAdd(event);
		UserService.Util.getInstance().useLDAPAutentication(new AsyncCallbackAdapter<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				useLDAPAutentication = result;
				adaptFieldToLdapWhenCreation();
				activeField.setValue(true);
			}
		});
		passwordTextField.setVisible(true);
		// Reloading the type store on every add reruns the single-type check, so the combo is
		// preselected and hidden again if needed.
		typeComboxBox.getStore().getLoader().load();
	}

	@Override
	protected void onDuplicate() {
		// This check runs after the superclass duplicate handling. When the current value carries
		// an LDAP id, the identity and password fields are hidden; otherwise the password is shown
		// so the copy can be given one.
		super.onDuplicate();
		if(ldapIdTextField.getValue() != null && ldapIdTextField.getValue().length() != 0) {
			passwordTextField.setVisible(false);
			loginTextField.setVisible(false);
			firstNameTextField.setVisible(false);
			authenticationLoginField.setVisible(false);
			authenticationPasswordField.setVisible(false);
			lastNameTextField.setVisible(false);
		} else {
			passwordTextField.setVisible(true);
		}
	}

	/**
	 * This method is used to initialize the Roles selection window
	 */
	private void initRoleSelectWindow() {
		// A new modal window is built per opening and replaces any earlier one, while rolePanel is
		// kept and given the field's current role string.
		winRoleselect = new Window();
		winRoleselect.setHeadingHtml(I18nUtils.getMessages().user_roles_title());
		winRoleselect.setResizable(false);
		winRoleselect.setDraggable(false);
		winRoleselect.setWidth(270);
		winRoleselect.setHeight(300);
		winRoleselect.setModal(true);
		if (rolePanel == null) {
			rolePanel = new RolesGridPanel();
		}

		rolePanel.setOldRoles((String) roleField.getValue());

		// Button
		Button validateButton = new Button(I18nUtils.getMessages().user_roles_save(), AbstractImagePrototype
				.create(Icons.INSTANCE.tick()));
		validateButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

			@Override
			public void handleEvent(BaseEvent be) {
				// Joins the selected role names with "/" and trims the trailing slash, e.g. A and
				// B give "A/B/" and then "A/B". An empty selection stays "".
				List<ModelData> selectedItems = rolePanel.getRolesGrid().getSelectionModel().getSelection();
				String rolesValues = ""; //$NON-NLS-1$
				for (ModelData m : selectedItems) {
					rolesValues = rolesValues + m.get(UserRoleBeanDesc.name.getName()) + "/";
				}
				if (!"".equals(rolesValues)) {
					rolesValues = rolesValues.substring(0, rolesValues.length() - 1);
				}
				// The joined names are put in order by UserGridView.getSortedGroupLabel before
				// being stored in the field.
				String orderValues = UserGridView.getSortedGroupLabel(rolesValues);
				roleField.setValue(orderValues);
				// Fires KeyPress on the field so that any listeners for that event react to this
				// programmatic change as well.
				roleField.fireEvent(Events.KeyPress);
				winRoleselect.hide();
			}
		});
		AdaptId.adapt(validateButton, "idValidateButton");
		// FitData(4) makes the grid panel fill the window, with a 4 px margin.
		winRoleselect.add(rolePanel.getGridPanel(), new FitData(4));

		winRoleselect.addButton(validateButton);
	}
	
}
