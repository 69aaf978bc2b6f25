/*
 * Form that creates, duplicates and edits a project, bound to ProjectBean properties through
 * groupFieldBinding. initForm builds the widgets in display order, and registerFields binds those
 * same widget references to ProjectBeanDesc properties. An "advanced settings" checkbox shows or
 * hides the connection fields and the connection-check button, and the server decides whether that
 * checkbox is visible at all. Add, duplicate and grid-select events refill the model and fields;
 * getAuthor defaults the author to the logged user when the model has no authorId, so
 * setLoggedUser must be called before those events. Saving asks for confirmation when the
 * repository URL changed and no warning exists.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.services.LicenseService;
import org.talend.gwtadministrator.client.common.services.PropertiesCache;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.remoterepositorymgt.WarningInfoRenderer;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.SvnCommitType;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.SvnLockType;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectFormService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackConverter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackSimpleCombo;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.form.FormView;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class ProjectFormView extends FormView<ProjectBean, ProjectFormService> {

    private static Logger log = Logger.getLogger("ProjectFormView");

    /**
     * Shows the selected project's warning as red HTML; add and duplicate empty it.
     */
    private HTMLPanel warningInfoPanel;

    /**
     * Bound to the label property, which onDuplicate prefixes to name the copy.
     */
    private TextField<String> labelFiled;

    private CheckBox active;

    private CheckBox reference;

    private TextField<String> descriptionField;

    private TextField<String> authorField;

    /**
     * Hidden field that carries the author id as a string; onClickAdd and onDuplicate parse it
     * into an Integer for the model.
     */
    private TextField<String> authorIdField;

    private SimpleComboBox<String> projectTypeComboxBox;

    // Advanced settings : dedicated fields based on preferences
    private CheckBox advanceSettings;

    private TextField<String> urlField;

    private TextField<String> loginField;

    private TextField<String> passwordField;

    private SimpleComboBox<String> svnCommitComboBox;

    private SimpleComboBox<String> svnLockComboBox;

    private CheckBox svnUserLog;

    /**
     * User whose role decides which fields are editable and who becomes the author of new
     * projects; stays null until setLoggedUser is called.
     */
    private UserBean loggedUser;

    public ProjectFormView(final EventBus teventBus, final ProjectFormService service) {
        super(teventBus, service);
    }

    /**
     * One binding per field, each pairing a widget created in initForm with a ProjectBeanDesc
     * property; advanceSettings is not bound, so its state never comes from the model.
     */
    protected void registerFields() {
        FieldBindingInterface<?>[] fields =
                new FieldBindingInterface<?>[] { registerTextField(this.labelFiled, ProjectBeanDesc.label),
                        registerCheckBox(this.active, ProjectBeanDesc.active),
                        registerCheckBox(this.reference, ProjectBeanDesc.reference),
                        registerTextField(this.descriptionField, ProjectBeanDesc.description),
                        registerTextField(this.authorIdField, ProjectBeanDesc.authorId),
                        registerTextField(this.authorField, ProjectBeanDesc.author),
                        registerSimpleComboBox(this.projectTypeComboxBox, ProjectBeanDesc.projectType),
                        registerTextField(this.urlField, ProjectBeanDesc.url),
                        registerTextField(this.loginField, ProjectBeanDesc.login),
                        registerTextField(this.passwordField, ProjectBeanDesc.password),
                        registerSimpleComboBox(this.svnCommitComboBox, ProjectBeanDesc.svnCommitType),
                        registerSimpleComboBox(this.svnLockComboBox, ProjectBeanDesc.svnLockType),
                        registerCheckBox(this.svnUserLog, ProjectBeanDesc.svnCustomLog) };
        groupFieldBinding.registerParallels(fields);
    }

    /**
     * Property set to null on duplicate, so the copy has no id of its own.
     */
    protected String getDuplicateToBeNullName() {
        return ProjectBeanDesc.id.getName();
    }

    /**
     * Property that onDuplicate prefixes with "Copy_of_", so a project labelled "Sales" is
     * duplicated as "Copy_of_Sales".
     */
    protected String getDuplicateName() {
        return ProjectBeanDesc.label.getName();
    }

    @Override
    protected ProjectBean getBeanInstance() {
        return new ProjectBean();
    }

    /**
     * Builds a required, non-editable combo whose options are the converter's values, not its
     * keys, in the converter map's key iteration order. The proxy hands back the same prebuilt
     * list on every load, so the options never change after construction.
     */
    private SimpleComboBox<String> initSimpleComboxBoxField(final ProjectBeanDesc fielddesc) {
        SimpleComboBox<String> scb = new SimpleComboBox<String>();

        List<SimpleComboValue<String>> ret = new ArrayList<SimpleComboValue<String>>();

        Map<String, String> converter = fielddesc.getConverter();
        SimpleComboValue<String> sm;
        // Each converter entry becomes one option showing its mapped value, so a converter with
        // three keys yields three options, and equal values give repeated options.
        for (String elem : converter.keySet()) {
            sm = new SimpleComboValueImpl();
            sm.setValue(fielddesc.getConverter().get(elem));
            ret.add(sm);
        }

        scb = GXTUtils.buildSimpleComboBox(new RpcProxy<List<SimpleComboValue<String>>>() {

            protected void load(Object loadConfig, AsyncCallback<List<SimpleComboValue<String>>> callback) {
                callback.onSuccess(ret);

            }

        });

        scb.setTypeAhead(true);
        // ALL makes the trigger list every option instead of filtering by the typed text.
        scb.setTriggerAction(ComboBox.TriggerAction.ALL);
        scb.setAllowBlank(false);

        // Not editable, so only listed values can be chosen and no free text reaches the bound
        // property.
        scb.setEditable(false);
        return scb;
    }

    /**
     * Creates the lock-type combo from the lock-type converter and adds it to the field set after
     * the commit-type combo.
     */
    private void initSvnLockComboBoxField(final FieldSet fieldSet, final FormData formData) {
        // SVN lock Type
        this.svnLockComboBox = initSimpleComboxBoxField(ProjectBeanDesc.svnLockType);
        this.svnLockComboBox.setEmptyText(I18nUtils.getMessages().project_form_svnLockType_emptyText());
        AdaptId.adapt(svnLockComboBox, IdElementsAdmResource.INSTANCE.idSvnLockInput());
        fieldSet.add(this.svnLockComboBox, formData);
    }

    /**
     * Creates the commit-type combo from the commit-type converter; it is one of the fields shown
     * only with advanced settings.
     */
    private void initsvnCommitComboBoxField(final FieldSet fieldSet, final FormData formData) {

        // SVN commit Type
        this.svnCommitComboBox = initSimpleComboxBoxField(ProjectBeanDesc.svnCommitType);
        this.svnCommitComboBox.setEmptyText(I18nUtils.getMessages().project_form_svnCommitType_emptyText());
        AdaptId.adapt(svnCommitComboBox, IdElementsAdmResource.INSTANCE.idSvnCommitInput());
        fieldSet.add(this.svnCommitComboBox, formData);
    }

    /**
     * Loads the available project types from LicenseService; the response passes through
     * AsyncCallbackSimpleCombo and then an AsyncCallbackConverter built with the projectType
     * converter before the loader receives the list.
     */
    private void initProjectTypeComboxBoxField(final FieldSet fieldSet, final FormData formData) {

        // Type
        this.projectTypeComboxBox =
                GXTUtils.buildSimpleComboBox(new RpcProxy<List<SimpleComboValue<String>>>() {

                    protected void load(Object loadConfig, final AsyncCallback<List<SimpleComboValue<String>>> callback) {
                        LicenseService.Util.getInstance().getAvailablesProjectType(
                                new AsyncCallbackConverter(new AsyncCallbackSimpleCombo(new AsyncCallback<List<SimpleComboValue<String>>>() {

                                    @Override
                                    public void onFailure(Throwable caught) {
                                        callback.onFailure(caught);

                                    }

                                    @Override
                                    public void onSuccess(List<SimpleComboValue<String>> result) {

                                        // The loader receives the list first, and only then is the
                                        // single entry selected from it.
                                        callback.onSuccess(result);
                                        // if there's only one element, we hide the combo
                                        if (null != result && result.size() == 1) {
                                            projectTypeComboxBox.setValue(result.get(0));
                                            projectTypeComboxBox.setVisible(false);
                                        } else {
                                            projectTypeComboxBox.setVisible(true);
                                        }

                                    }

                                }), ProjectBeanDesc.projectType.getConverter()));
                    }

                });

        this.projectTypeComboxBox.setAllowBlank(false);
        this.projectTypeComboxBox.setTypeAhead(true);
        this.projectTypeComboxBox.setFieldLabel(ProjectBeanDesc.projectType.getLabel());
        this.projectTypeComboxBox.setTriggerAction(ComboBox.TriggerAction.ALL);

        this.projectTypeComboxBox.setEditable(false);
        this.projectTypeComboxBox.setEmptyText(I18nUtils.getMessages().project_form_type_emptyValue());
        AdaptId.adapt(this.projectTypeComboxBox, IdElementsAdmResource.INSTANCE.idProjectTypeComboBox());
        fieldSet.add(this.projectTypeComboxBox, formData);
    }

    /**
     * Widgets are added to one field set in the order users see them; registerFields later binds
     * these same references.
     */
    protected FormPanel initForm() {

        FormPanel formPanel = new FormPanel();
        formPanel.setBodyBorder(false);
        formPanel.setHeaderVisible(false);

        // FieldSet
        FieldSet fieldSet = new FieldSet();
        fieldSet.setBorders(false);
        fieldSet.setHeadingHtml("Project");
        FormLayout layout = new FormLayout();
        // Labels get a 135-pixel column, and the "-20" FormData anchors each field 20 pixels
        // narrower than the container.
        layout.setLabelWidth(135);
        fieldSet.setLayout(layout);

        // Form data
        FormData formData = new FormData("-20");

        // Warning info
        this.warningInfoPanel = new HTMLPanel("");

        fieldSet.add(this.warningInfoPanel, formData);

        // Label
        this.labelFiled = new TextField<String>();
        AdaptId.adapt(this.labelFiled, IdElementsAdmResource.INSTANCE.idLabelInput());
        this.labelFiled.setAllowBlank(false);
        fieldSet.add(this.labelFiled, formData);

        // IsActived
        this.active = new CheckBox();
        AdaptId.adapt(this.active, IdElementsAdmResource.INSTANCE.idProjectActiveInput());
        fieldSet.add(this.active, formData);

        // IsReference
        this.reference = new CheckBox();
        AdaptId.adapt(this.reference, IdElementsAdmResource.INSTANCE.idReferenceInput());
        fieldSet.add(this.reference, formData);

        // Description
        this.descriptionField = new TextField<String>();
        AdaptId.adapt(this.descriptionField, IdElementsAdmResource.INSTANCE.idDescriptionInput());
        fieldSet.add(this.descriptionField, formData);

        // Author
        this.authorField = new TextField<String>();
        AdaptId.adapt(this.authorField, IdElementsAdmResource.INSTANCE.idAuthorInput());
        this.authorField.setFieldLabel(I18nUtils.getMessages().field_author());
        // Display only: getAuthor fills it from the model or the logged user.
        this.authorField.disable();
        this.authorField.setName("author");

        // Author ID
        this.authorIdField = new TextField<String>();
        // Added to the form but hidden, so it can carry the author id without being shown.
        this.authorIdField.setVisible(false);

        fieldSet.add(this.authorField, formData);

        fieldSet.add(this.authorIdField, formData);

        initProjectTypeComboxBoxField(fieldSet, formData);

        // Advanced setting checkbox
        this.advanceSettings = new CheckBox();
        AdaptId.adapt(this.advanceSettings, IdElementsAdmResource.INSTANCE.idAdvanceInput());
        advanceSettings.setId("advanced");
        advanceSettings.setName("advanced");
        advanceSettings.setBoxLabel(I18nUtils.getMessages().project_form_advancedSettings());
        advanceSettings.setHideLabel(true);
        // On each click, the advanced fields follow the checkbox. Unchecking also empties URL,
        // login and password so hidden fields keep no connection values, and it hides the
        // connection-check button, which checking shows again.
        advanceSettings.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                setAdvanceSettingsVisible();
                if (advanceSettings.getValue() == false) {
                    urlField.clear();
                    loginField.clear();
                    passwordField.clear();
                    getButtonBar().getItemByItemId("checkUrlButton").setVisible(false);
                } else {
                    getButtonBar().getItemByItemId("checkUrlButton").setVisible(true);
                }

            }
        });

        // the server decides whether the advanced settings checkbox is shown
        ProjectService.Util.getInstance().isAdvancedSettingsAuthorized(new AsyncCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                // If the call fails, the checkbox keeps its default visibility.
                advanceSettings.setVisible(result);

            }

            @Override
            public void onFailure(Throwable caught) {
                // nothing to do

            }

        });

        fieldSet.add(advanceSettings, formData);

        // dedicated fields
        // Url
        this.urlField = new TextField<String>();
        AdaptId.adapt(this.urlField, IdElementsAdmResource.INSTANCE.idUrlInput());
        fieldSet.add(this.urlField, formData);

        // Login
        this.loginField = new TextField<String>();
        AdaptId.adapt(this.loginField, IdElementsAdmResource.INSTANCE.idLoginInput());
        fieldSet.add(this.loginField, formData);

        // Password
        this.passwordField = new TextField<String>();
        // Masks the typed password.
        this.passwordField.setPassword(true);
        AdaptId.adapt(this.passwordField, IdElementsAdmResource.INSTANCE.idPasswordInput());
        fieldSet.add(this.passwordField, formData);

        // SVN commit Type
        initsvnCommitComboBoxField(fieldSet, formData);

        // SVN lock Type
        initSvnLockComboBoxField(fieldSet, formData);

        // svnUserLog
        this.svnUserLog = new CheckBox();
        AdaptId.adapt(this.svnUserLog, IdElementsAdmResource.INSTANCE.idSvnUserLogInput());
        fieldSet.add(this.svnUserLog, formData);

        // Applies the checkbox's current state to the advanced fields, then the role rights; with
        // no logged user yet, setFieldsEditable leaves the fields as they are.
        setAdvanceSettingsVisible();
        setFieldsEditable();

        formPanel.add(fieldSet);

        return formPanel;
    }

    /**
     * Applies only when a user is set. The "projectsMgt" right enables the flag checkboxes, the
     * connection fields and the SVN settings, and lacking it disables them. Label, description and
     * project type are not touched here.
     */
    private void setFieldsEditable() {
        if (this.getLoggedUser() != null) {
            boolean editable = this.getLoggedUser().getRole().hasRight("projectsMgt");

            this.active.setEnabled(editable);
            this.reference.setEnabled(editable);
            this.urlField.setEnabled(editable);
            this.loginField.setEnabled(editable);
            this.passwordField.setEnabled(editable);
            this.svnCommitComboBox.setEnabled(editable);
            this.svnLockComboBox.setEnabled(editable);
            this.svnUserLog.setEnabled(editable);
        }
    }

    /**
     * The six advanced fields follow the checkbox value, so unchecking hides the URL, credentials
     * and SVN settings together.
     */
    private void setAdvanceSettingsVisible() {
        boolean visible = advanceSettings.getValue();
        urlField.setVisible(visible);
        loginField.setVisible(visible);
        passwordField.setVisible(visible);
        svnCommitComboBox.setVisible(visible);
        svnLockComboBox.setVisible(visible);
        svnUserLog.setVisible(visible);
    }

    /**
     * Starts from a model built from an empty bean. getAuthor then fills the author fields from
     * the logged user when that model has no authorId, and those values are copied into the model
     * before binding. For user id 42, the hidden field holds "42" and the model gets the Integer
     * 42.
     */
    @Override
    protected void onClickAdd(SubModuleEvent event) {

        ModelData m = GXTUtils.convertBeanToModelData(getBeanInstance());

        enableForm();

        GXTUtils.enableComponents(buttons);

        initFields();

        getAuthor(m);

        m.set(ProjectBeanDesc.author.getName(), authorField.getValue());
        m.set(ProjectBeanDesc.authorId.getName(), Integer.parseInt((String) authorIdField.getValue()));

        // init is used here and bind in onDuplicate: a new project starts from this model rather
        // than the selected one.
        this.groupFieldBinding.init(m);

        validateForm();
        setFormFieldsEnabled(true);

        GXTUtils.enableComponents(buttons);

        // A new project carries no warning, so any warning left from a previous selection is
        // removed; the element check covers a panel not yet rendered.
        if (this.warningInfoPanel.getElement() != null) {
            this.warningInfoPanel.getElement().setInnerHTML("");
        }

    }

    /**
     * Reuses the currently bound model. The id is cleared, the label is prefixed, authorId goes
     * from the string the model holds to an Integer, and connection info is dropped. Because
     * authorId stays set, getAuthor keeps the original author rather than the logged user.
     */
    @Override
    protected void onDuplicate() {
        ModelData m = getBeanModel();
        String toBeNullName = getDuplicateToBeNullName();
        if (toBeNullName != null) {
            m.set(toBeNullName, null);
        }
        String duplicateName = getDuplicateName();
        if (duplicateName != null) {
            m.set(duplicateName, "Copy_of_" + m.get(duplicateName));
        }

        m.set(ProjectBeanDesc.authorId.getName(), Integer.parseInt((String) m.get(ProjectBeanDesc.authorId.getName())));

        // When duplicating we must remove the connection info
        m.set(ProjectBeanDesc.url.getName(), null);
        m.set(ProjectBeanDesc.login.getName(), null);
        m.set(ProjectBeanDesc.password.getName(), null);

        getAuthor(m);
        this.groupFieldBinding.bind(m);
        log.log(Level.INFO, "Form duplicate model.get id =" + m.get("id"));

        validateForm();

        if (this.warningInfoPanel.getElement() != null) {
            this.warningInfoPanel.getElement().setInnerHTML("");
        }

        // Grid selection disables label and type, so the copy re-enables them so they can be
        // changed.
        this.labelFiled.setEnabled(true);
        this.projectTypeComboxBox.setEnabled(true);

    }

    /**
     * Shows the selected model's warning and author, then locks label, author and project type,
     * since those are only editable for a new project or a copy. Advanced visibility and role
     * rights are applied again afterwards.
     */
    @Override
    protected void onGridSelect(SubModuleEvent event) {
        super.onGridSelect(event);

        GXTUtils.enableComponents(buttons);

        ModelData m = event.getModelData();

        if (null != m) {
            this.warningInfoPanel.getElement().setInnerHTML(generateWarningHtml(m));
            getAuthor(m);
        }
        this.projectTypeComboxBox.disable();
        this.setFormFieldsEnabled(false);
        setAdvanceSettingsVisible();
        setFieldsEditable();

    }

    /**
     * Returns an empty string when there is no model or no warning. Otherwise it wraps the
     * localized label, a spacer and the escaped warning in red, so markup inside the warning is
     * shown as text.
     */
    private String generateWarningHtml(ModelData m) {

        String html = "";
        if (null != m) {
            String spacer = ": &nbsp;&nbsp;";
            String warningInfo = m.get(ProjectBeanDesc.warning.getName());
            if (warningInfo != null) {
                html = "<font style='color:red'>";
                html = html + I18nUtils.getMessages().field_warning();
                html = html + spacer;
                html = html + WarningInfoRenderer.htmlEscape(warningInfo);
                html = html + "</font>";
            }
        }
        return html;
    }

    /**
     * Covers only the label and author fields; the project type combo is enabled or disabled
     * separately by callers.
     */
    private void setFormFieldsEnabled(boolean enabled) {

        this.labelFiled.setEnabled(enabled);
        this.authorField.setEnabled(enabled);

    }

    /**
     * Despite its name, returns nothing and fills fields. If the model has an authorId, the author
     * field shows the model's author. Otherwise it shows "First Last" of the logged user, and
     * authorIdField gets the user's id as text, e.g. id 7 becomes "7". That branch needs
     * loggedUser to be set.
     */
    private void getAuthor(ModelData m) {
        if (m.get(ProjectBeanDesc.authorId.getName()) != null) {
            this.authorField.setValue((String) m.<String>get(ProjectBeanDesc.author.getName()));

        } else {
            this.authorField.setValue(this.getLoggedUser().getFirstName() + " " + this.getLoggedUser().getLastName());
            this.authorIdField.setValue(this.getLoggedUser().getId() + "");

        }
    }

    /**
     * Saves without asking when a warning exists, when either URL is empty, or when it is
     * unchanged. Otherwise the user must confirm the URL change, and cancelling saves nothing. For
     * example, a stored URL differing from the typed one with no warning leads to the confirm
     * dialog.
     */
    @Override
    public void onSaveClick() {

        ModelData modelData = groupFieldBinding.getModelData();
        String oldUrl = modelData.<String>get(ProjectBeanDesc.url.name());
        String warningInfo = modelData.<String>get(ProjectBeanDesc.warning.getName());
        String newUrl = this.urlField.getValue();

        // && binds tighter than ||, so a non-empty warning is one alternative on its own,
        // alongside each of the URL checks.
        if (warningInfo != null && !"".equals(warningInfo) // there s a warning so the url changed has been validated before
                || null == oldUrl || "".equals(oldUrl) || null == newUrl || "".equals(newUrl) || oldUrl.equals(newUrl)) {
            super.onSaveClick();
        } else {
            // The url s changed so we display a confirm message;
            if (Window.confirm(I18nUtils.getString("project.saveProject.confirm.svnChanged"))) {
                super.onSaveClick();

            }
        }

    }

    /**
     * The connection-check button starts hidden and is shown by the advanced checkbox. It is added
     * only when enableSpecificSetting is on.
     */
    protected List<Button> additionalButtons() {

        List<Button> buttons = new ArrayList<Button>();

        Button checkUrlButton = new Button();
        checkUrlButton.setItemId("checkUrlButton");
        checkUrlButton.setVisible(false);
        AdaptId.adapt(checkUrlButton, IdElementsAdmResource.INSTANCE.idCheckUrlButton());
        checkUrlButton.setText(I18nUtils.getMessages().connection_checkConnection());
        checkUrlButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.database_connect()));

        checkUrlButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                // Builds a bean from the current form model with no id, then takes URL, login and
                // password straight from the fields.
                ProjectBean projectBean = new ProjectBean();
                GXTUtils.convertModelDataToBean(groupFieldBinding.updateModelData(), projectBean);
                projectBean.setId(null);
                projectBean.setLogin(loginField.getValue());
                projectBean.setPassword(passwordField.getValue());
                projectBean.setUrl(urlField.getValue());
                // set the values when using the advance settings preference

                // a label picked in the list is turned into its value; a value bound from the bean is kept
                SvnCommitType commitType = svnCommitComboBox.getValue() == null ? null
                        : SvnCommitType.get(svnCommitComboBox.getValue().getValue());
                if (commitType != null) {
                    projectBean.setSvnCommitType(String.valueOf(commitType.getValue()));
                }
                SvnLockType lockType = svnLockComboBox.getValue() == null ? null
                        : SvnLockType.get(svnLockComboBox.getValue().getValue());
                if (lockType != null) {
                    projectBean.setSvnLockType(String.valueOf(lockType.getValue()));
                }

                // The result is only reported to the user: failure shows the exception message,
                // and success shows a confirmation; nothing in the form changes.
                ProjectService.Util.getInstance().checkProjectConnection(projectBean, new AsyncCallbackAdapter<Object>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        MessageBox.alert(I18nUtils.getMessages().connection_error_title(), caught.getMessage(), null);

                    }

                    @Override
                    public void onSuccess(Object result) {
                        MessageBox.info(I18nUtils.getMessages().connection_ok_title(), I18nUtils.getMessages()
                                .connection_ok_message(), null);

                    }

                });

            }
        });
        if (PropertiesCache.getInstance().enableSpecificSetting()) {
            buttons.add(checkUrlButton);
        }
        return buttons;
    }

    /**
     * Must be set before add, duplicate or grid selection, because getAuthor and setFieldsEditable
     * read it.
     */
    public void setLoggedUser(UserBean loggedUser) {
        this.loggedUser = loggedUser;
    }

    public UserBean getLoggedUser() {
        return this.loggedUser;

    }

}
