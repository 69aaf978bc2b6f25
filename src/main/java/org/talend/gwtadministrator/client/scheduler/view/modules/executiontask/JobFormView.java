/*
 * Builds the GXT form used to create and edit execution tasks whose application type is JOB, and
 * binds each field to an ExecutionTaskBeanDesc property. initForm lays out the fields in display
 * order, including a button that opens a job selection popup and a set of cascading project,
 * branch, application, version and context combos owned by a JobSelectionCombosHelper. When the
 * popup reports a choice, its listener writes the values into both the binding model and the
 * helper combos, enables the next combo, and asks the helper to load the first level still empty.
 * registerFields must run against fields that initForm has already created, since it registers
 * those instances with groupFieldBinding.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.event.WindowListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.common.view.fields.ICommonSelectionBeanAdapter;
import org.talend.gwtadministrator.client.common.view.fields.JobSelectionCombosHelper;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendApplicationBeanIdName;
import org.talend.gwtadministrator.client.scheduler.model.server.ExecutionServerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.OnUnknownStateJob;
import org.talend.gwtadministrator.client.scheduler.view.modules.TaskApplicationFormView;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets.StatisticsComboBox;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets.jobselection.JobSelectionListener;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets.jobselection.JobSelectionPanel;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets.jobselection.JobSelectionWindow;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.widget.ButtonField;
import org.talend.gwttoolkit.client.custom.widget.CommandPlus;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.MyValidators;

/**
 * Specialises the task application form for jobs: it is never an ESB form, and new tasks get the
 * hidden type JOB.
 */
public class JobFormView extends TaskApplicationFormView {

	// Fields
	/**
	 * The application type of this job form
	 */
	private HiddenField<String> applicationTypeField;
	private TextField<String> labelTextField;
	private TextField<String> descriptionTextField;
	private CheckBox activeCheckboxField;
	private CheckBox applyContextCheckboxField;
	private CheckBox regenerateJobOnChangeCheckboxField;
	/**
	 * Offers one entry per OnUnknownStateJob constant, storing the constant name and showing its
	 * localized label.
	 */
	private ComboBox<ModelData> onUnavailableJobServerListBox;

	private StatisticsComboBox statisticsListBox;
	/**
	 * Holds the cascading selection combos; it is created in initForm after the button listener is
	 * attached but before any click can use it.
	 */
	private JobSelectionCombosHelper<ExecutionTaskBean> commonSelectionFieldsHelper;

	/**
	 * Passed on to the statistics combo in initStatisticsField.
	 */
	private ExecutionTaskView taskView;

	private ButtonField selectButtonField;
	/**
	 * Replaced by a new window on every click of the select button, as is jobSelectionPanel.
	 */
	private JobSelectionWindow win;

	private JobSelectionPanel jobSelectionPanel;

	public JobFormView(EventBus teventBus,
			FormService<ExecutionTaskBean> service, boolean hasEditRight,
			ExecutionTaskView taskView, ApplicationType applicationType) {
		// Edit rights and application type are handled by the superclass; only the task view is
		// kept here.
		super(teventBus, service, hasEditRight, applicationType);
		this.taskView = taskView;
	}

	/**
	 * Fields are added to one field set in the order they appear on screen, and the references
	 * kept here are the ones registerFields binds later.
	 */
	protected FormPanel initForm() {
		// Panels
		FormPanel formPanel = new FormPanel();
		formPanel.setBodyBorder(false);
		formPanel.setHeaderVisible(false);
		FormData formData = new FormData("-20");
		FieldSet fieldSet = new FieldSet();
		fieldSet.setHeadingHtml(I18nUtils.getMessages().executionTask_form_title());

		FormLayout layout = new FormLayout();
		// Label column width in pixels, applied to every field in the set.
		layout.setLabelWidth(105);
		fieldSet.setLayout(layout);

		formData = new FormData("-10");
		applicationTypeField = new HiddenField<String>();
		fieldSet.add(applicationTypeField, formData);

		labelTextField = new TextField<String>();
		// The label is required and must pass the alphanumeric validator.
		labelTextField.setAllowBlank(false);
		labelTextField.setValidator(MyValidators.ALPHA_NUMERIC_VALIDATOR);
		AdaptId.adapt(
				labelTextField,
				IdElementsAdmResource.INSTANCE
						.idJobConductorTaskLabelInput());
		fieldSet.add(labelTextField, formData);

		descriptionTextField = new TextField<String>();
		descriptionTextField.setAllowBlank(true);
		AdaptId.adapt(
				descriptionTextField,
				IdElementsAdmResource.INSTANCE
						.idJobConductorTaskDescInput());
		fieldSet.add(descriptionTextField, formData);

		activeCheckboxField = new CheckBox();
		AdaptId.adapt(
				activeCheckboxField,
				IdElementsAdmResource.INSTANCE
						.idJobConductorTaskActiveListBox());
		fieldSet.add(activeCheckboxField, formData);

		selectButtonField = new ButtonField(I18nUtils.getMessages()
				.field_selectJob(), false);
		selectButtonField.setFieldLabel(I18nUtils.getMessages().field_job());
		AdaptId.adapt(
				selectButtonField.getButton(),
				IdElementsAdmResource.INSTANCE
						.idJobConductorJobSelectionButton());
		// Takes a snapshot of the current combo selections into a fresh bean so the popup can open
		// already positioned on them.
		selectButtonField.addListener(Events.OnClick,
				new Listener<BaseEvent>() {

					@SuppressWarnings("unchecked")
					@Override
					public void handleEvent(BaseEvent be) {
						ExecutionTaskBean bean = new ExecutionTaskBean();

						ModelData projectModel = commonSelectionFieldsHelper
								.getProjectListBox().getValue();
						// The project model's id value must have an integer string form, since
						// Integer.parseInt throws NumberFormatException otherwise.
						if (null != projectModel) {
							bean
									.setProjectId(Integer.parseInt(projectModel
											.get(ProjectBeanDesc.id.getName())
											.toString()));
							bean.setProjectName(projectModel.get(
									ProjectBeanDesc.label.getName()).toString());
						}

						SimpleComboBox<String> branchModel = commonSelectionFieldsHelper
								.getBranchListBox();
						// An empty raw value means no branch is chosen, so the bean's branch stays
						// unset; the version and context checks below follow the same rule.
						if (!"".equals(branchModel.getRawValue())) {
							bean.setBranch(branchModel.getRawValue());
						}

						ModelData jobModel = commonSelectionFieldsHelper
								.getApplicationListBox().getValue();
						if (null != jobModel) {
							// Application models carry their key under "id" and their display text
							// under "name".
							bean.setApplicationId((String) jobModel.get("id"));
							bean.setApplicationName((String) jobModel
									.get("name"));
						}

						SimpleComboBox<String> versionModel = commonSelectionFieldsHelper
								.getVersionListBox();
						if (!"".equals(versionModel.getRawValue())) {
							bean.setApplicationVersion(versionModel
									.getRawValue());
						}

						SimpleComboBox<String> contextModel = commonSelectionFieldsHelper
								.getContextListBox();
						if (!"".equals(contextModel.getRawValue())) {
							// The context name comes from the selected combo value rather than the
							// raw text, so the raw text only decides whether a context is set.
							bean.setContextName(((SimpleComboValue<String>) contextModel
									.getValue()).getValue().toString());
						}

						// The popup is always told to browse jobs, whatever the combos hold.
						bean.setApplicationType(ApplicationType.JOB.toString());

						openJobSelectionWindow(bean);

					}

					// Builds a new popup and panel for each opening, both sharing the prepared
					// bean, and wires the selection listener and show/hide hooks before showing
					// it.
					private void openJobSelectionWindow(ExecutionTaskBean bean) {

						// popUp
						win = new JobSelectionWindow();

						jobSelectionPanel = new JobSelectionPanel(win, bean);

						// listener for jobSelectionPanel
						// when user selects a job
						jobSelectionPanel
								.addListener(new JobSelectionListener() {

									// For each level the user filled in, the value goes into the
									// binding model and the helper combo, and the next combo is
									// enabled. Afterwards at most one prepareSelect call runs, for
									// the first level that is still null. For example, a bean with
									// project 3 and branch "trunk" but no application fails the
									// first check and passes the second, so prepareSelectJob2 is
									// called to load the jobs of that branch.
									@Override
									public void somethingChanged(
											ExecutionTaskBean bean) {
										// update groupFieldBinding model Data
										ModelData bindingModel = getGroupFieldBinding()
												.updateModelData();

										// Writes both id and name so the bound record and the
										// displayed project stay in step.
										if (null != bean.getProjectId()
												&& !"".equals(bean
														.getProjectId())) {
											bindingModel
													.set(
															ExecutionTaskBeanDesc.projectId
																	.name(),
															bean
																	.getProjectId());
											bindingModel
													.set(
															ExecutionTaskBeanDesc.projectName
																	.name(),
															bean
																	.getProjectName());

											// The project combo expects model data, so a
											// ProjectBean holding only id and label is converted
											// to it.
											ProjectBean p = new ProjectBean();
											p.setId(bean.getProjectId());
											p.setLabel(bean.getProjectName());
											ModelData projectData = GXTUtils
													.convertBeanToModelData(p);
											commonSelectionFieldsHelper
													.setProjectId(projectData);
											commonSelectionFieldsHelper
													.getBranchListBox()
													.enable();
										}

										if (null != bean.getBranch()
												&& !"".equals(bean.getBranch())) {
											bindingModel
													.set(
															ExecutionTaskBeanDesc.branch
																	.name(),
															bean.getBranch());
											// Branch and version combos take SimpleComboValue
											// entries, so the plain strings are wrapped before
											// being set.
											SimpleComboValue<String> branch = new SimpleComboValueImpl<String>(
													bean.getBranch());
											commonSelectionFieldsHelper
													.setBranch(branch);
											commonSelectionFieldsHelper
													.getApplicationListBox()
													.enable();
										}

										if (null != bean.getApplicationId()
												&& !"".equals(bean
														.getApplicationId())) {
											bindingModel
													.set(
															ExecutionTaskBeanDesc.applicationId
																	.name(),
															bean
																	.getApplicationId());
											bindingModel
													.set(
															ExecutionTaskBeanDesc.applicationName
																	.name(),
															bean
																	.getApplicationName());

											// Like the project, the job is passed to its combo as
											// model data built from an id/name bean.
											TalendApplicationBeanIdName talendApplicationBeanIdName = new TalendApplicationBeanIdName();
											talendApplicationBeanIdName
													.setId(bean
															.getApplicationId());
											talendApplicationBeanIdName
													.setName(bean
															.getApplicationName());
											ModelData jobData = GXTUtils
													.convertBeanToModelData(talendApplicationBeanIdName);
											commonSelectionFieldsHelper
													.setJob(jobData);
											commonSelectionFieldsHelper
													.getVersionListBox()
													.enable();
										}

										if (null != bean
												.getApplicationVersion()
												&& !""
														.equals(bean
																.getApplicationVersion())) {
											bindingModel
													.set(
															ExecutionTaskBeanDesc.applicationVersion
																	.name(),
															bean
																	.getApplicationVersion());
											SimpleComboValue<String> version = new SimpleComboValueImpl<String>(
													bean
															.getApplicationVersion());
											commonSelectionFieldsHelper
													.setVersion(version);
											commonSelectionFieldsHelper
													.getContextListBox()
													.enable();
										}

										// Only null is tested here, so an empty context name is
										// still written to the model and the combo.
										if (null != bean.getContextName()) {
											bindingModel
													.set(
															ExecutionTaskBeanDesc.contextName
																	.name(),
															bean.getContextName());
											SimpleComboValue<String> context = new SimpleComboValueImpl<String>(
													bean.getContextName());
											commonSelectionFieldsHelper
													.setContext(context);
										}

										// These four checks exclude each other: each needs the
										// levels before it to be non-null and its own level to be
										// null. Unlike the checks above, they test null only, not
										// empty strings.
										if (null != bean.getProjectId()
												&& null == bean.getBranch()) {
											ModelData selectedModel = new BaseModelData();
											selectedModel
													.set(
															ExecutionTaskBeanDesc.projectId
																	.getName(),
															bean.getProjectId());

											commonSelectionFieldsHelper
													.prepareSelectBranch2(selectedModel);
										}

										if (null != bean.getProjectId()
												&& null != bean.getBranch()
												&& null == bean
														.getApplicationId()) {
											// The helper needs every key above the level it loads,
											// so each selectedModel carries all of the preceding
											// keys.
											ModelData selectedModel = new BaseModelData();
											selectedModel
													.set(
															ExecutionTaskBeanDesc.projectId
																	.getName(),
															bean.getProjectId());
											selectedModel
													.set(
															ExecutionTaskBeanDesc.branch
																	.getName(),
															bean.getBranch());

											commonSelectionFieldsHelper
													.prepareSelectJob2(selectedModel);
										}

										if (null != bean.getProjectId()
												&& null != bean.getBranch()
												&& null != bean
														.getApplicationId()
												&& null == bean
														.getApplicationVersion()) {
											ModelData selectedModel = new BaseModelData();

											selectedModel
													.set(
															ExecutionTaskBeanDesc.projectId
																	.getName(),
															bean.getProjectId());
											selectedModel
													.set(
															ExecutionTaskBeanDesc.branch
																	.getName(),
															bean.getBranch());

											selectedModel
													.set(
															ExecutionTaskBeanDesc.applicationId
																	.name(),
															bean
																	.getApplicationId());

											commonSelectionFieldsHelper
													.prepareSelectVersion2(selectedModel);
										}

										if (null != bean.getProjectId()
												&& null != bean.getBranch()
												&& null != bean
														.getApplicationId()
												&& null != bean
														.getApplicationVersion()
												&& null == bean
														.getContextName()) {
											ModelData selectedModel = new BaseModelData();

											selectedModel
													.set(
															ExecutionTaskBeanDesc.projectId
																	.getName(),
															bean.getProjectId());
											selectedModel
													.set(
															ExecutionTaskBeanDesc.branch
																	.getName(),
															bean.getBranch());

											selectedModel
													.set(
															ExecutionTaskBeanDesc.applicationId
																	.name(),
															bean
																	.getApplicationId());

											selectedModel
													.set(
															ExecutionTaskBeanDesc.applicationVersion
																	.name(),
															bean
																	.getApplicationVersion());

											commonSelectionFieldsHelper
													.prepareSelectContext2(selectedModel);
										}

									}
								});

						// The panel is added through its Widget type.
						win.add((Widget) jobSelectionPanel);
						// The helper's combo listeners are detached while the popup is visible and
						// reattached when it hides, so they stay paired with the window's show and
						// hide.
						win.addWindowListener(new WindowListener() {
							@Override
							public void windowShow(WindowEvent we) {
								super.windowShow(we);
								commonSelectionFieldsHelper
										.removeListeners();
							}

							@Override
							public void windowHide(WindowEvent we) {
								super.windowHide(we);
								commonSelectionFieldsHelper
										.addListeners();
							}
						});
						win.show();
					}
				});

		// Fixed button width in pixels.
		selectButtonField.getButton().setWidth(130);
		fieldSet.add(selectButtonField, formData);
		// The button starts disabled; enableForm and onClickAdd switch it on.
		GXTUtils.disableComponents(new Component[] { selectButtonField });

		// Job selection common Fields
		commonSelectionFieldsHelper = new JobSelectionCombosHelper<ExecutionTaskBean>(
				this);
		List<Field<?>> fields = commonSelectionFieldsHelper.getFields();
		for (Field<?> field : fields) {
			fieldSet.add(field, formData);
		}

		applyContextCheckboxField = new CheckBox();
		AdaptId
				.adapt(
						applyContextCheckboxField,
						IdElementsAdmResource.INSTANCE
								.idJobConductorTaskApplyContextCheckBox());
		fieldSet.add(applyContextCheckboxField, formData);

		regenerateJobOnChangeCheckboxField = new CheckBox();
		AdaptId
				.adapt(
						regenerateJobOnChangeCheckboxField,
						IdElementsAdmResource.INSTANCE
								.idJobConductorRegenerateJobOnChangeCheckBox());
		fieldSet.add(regenerateJobOnChangeCheckboxField, formData);

		// The execution server combo is set up by the superclass; registerFields binds it through
		// executionServerListBox.
		initExecutionServerField(fieldSet, formData);

		initStatisticsField(fieldSet, formData);

		initOnUnavailableJobServerListBoxField(fieldSet, formData);

		formPanel.add(fieldSet);

		return formPanel;
	}

	/**
	 * Clears the value before disabling the field, so a disabled field never keeps a stale value.
	 */
	private void disableAndClearField(Field field) {
		field.clear();
		field.disable();
	}

	@Override
	public void enableForm() {
		super.enableForm();
		// Enables the inner button directly and also the whole ButtonField component, which
		// disableForm undoes in the same two ways.
		selectButtonField.getButton().setEnabled(true);
		GXTUtils.enableComponents(new Component[] { selectButtonField });
	}

	@Override
	public void disableForm() {
		super.disableForm();
		selectButtonField.getButton().setEnabled(false);
		GXTUtils.disableComponents(new Component[] { selectButtonField });
	}

	@Override
	protected void onClickAdd(SubModuleEvent event) {
		super.onClickAdd(event);
		GXTUtils.enableComponents(new Component[] { selectButtonField });
		commonSelectionFieldsHelper.onAddEvent();
		applicationTypeField.setValue(ApplicationType.JOB.name());
	}

	private void initStatisticsField(FieldSet fieldSet, FormData formData) {
		// The combo reads from the shared groupFieldBinding, and its store starts empty; update,
		// called from the binding's on-update command in registerFields, refreshes it.
		statisticsListBox = new StatisticsComboBox(groupFieldBinding);
		statisticsListBox.setTaskView(taskView);
		ListStore<ModelData> statisticsStore = new ListStore<ModelData>();
		statisticsListBox.setStore(statisticsStore);

		AdaptId
				.adapt(
						statisticsListBox,
						IdElementsAdmResource.INSTANCE
								.idJobConductorTaskStatisticsListBox());

		fieldSet.add(statisticsListBox, formData);
		// Adds the combo to the inherited fields collection as well as to the layout, so it is
		// handled together with the other form fields.
		fields.add(statisticsListBox);
	}


	private void initOnUnavailableJobServerListBoxField(FieldSet fieldSet,
			FormData formData) {
		// These property names must match the literals passed to registerComboBox in
		// registerFields: optionName holds the stored value and optionValue the displayed label.
		final String optionName = "optionName";
		final String optionValue = "optionValue";
		// Builds the options on the client from the enum and answers at once through onSuccess,
		// with no server call. A constant named X gives an entry whose optionName is "X" and whose
		// optionValue is the message for that constant's i18n key.
		RpcProxy<List<ModelData>> rpcProxy = new RpcProxy<List<ModelData>>() {
			@Override
			protected void load(Object loadConfig,
					AsyncCallback<List<ModelData>> callback) {

				List<ModelData> onUnavailableJobServerStore = new ArrayList<ModelData>();

				// Add one item per On Unknown State job option
				OnUnknownStateJob[] events = OnUnknownStateJob.values();
				for (OnUnknownStateJob onUnknownStateJob : events) {
					BaseModelData baseModelData = new BaseModelData();
					String key = onUnknownStateJob.name();
					String label = I18nUtils.getInstance().getMessage(onUnknownStateJob.getI18nKey());

					baseModelData.set(optionName, key);
					baseModelData.set(optionValue, label);
					onUnavailableJobServerStore.add(baseModelData);
				}
				callback.onSuccess(onUnavailableJobServerStore);
			}
		};

		onUnavailableJobServerListBox = GXTUtils.buildComboBox(rpcProxy);

		onUnavailableJobServerListBox.setTypeAhead(true);
		onUnavailableJobServerListBox.setFieldLabel(ExecutionTaskBeanDesc.onUnknownStateJob.getLabel());
		onUnavailableJobServerListBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		// The combo is required and can only be picked from the list, so the bound value is always
		// one of the enum names.
		onUnavailableJobServerListBox.setAllowBlank(false);
		onUnavailableJobServerListBox.setEditable(false);

		AdaptId.adapt(onUnavailableJobServerListBox,
				IdElementsAdmResource.INSTANCE
						.idJobConductorOnUnavailableJobServerListBox());
		fieldSet.add(onUnavailableJobServerListBox, formData);
	}

	/**
	 * Binds each form field to its ExecutionTaskBeanDesc property and registers them all at once
	 * with groupFieldBinding.
	 */
	protected void registerFields() {

		// Whenever the bound model updates, the statistics combo is refreshed with the new data so
		// its choices match the current record.
		getGroupFieldBinding().setOnUpdateCommand(
				new CommandPlus<ModelData>() {
					@Override
					public void execute(ModelData modelData) {
						statisticsListBox
								.update(modelData);
					}
				});

		// Combos are registered with the bean property, the value and display properties of their
		// entries, and the default used when the bean has no value.
		@SuppressWarnings("unchecked")
		FieldBindingInterface<?>[] fields = new FieldBindingInterface<?>[] {
				registerFieldWithoutUseDescConverter(applicationTypeField,
						ExecutionTaskBeanDesc.applicationType),
				registerTextField(labelTextField, ExecutionTaskBeanDesc.label),
				registerTextField(descriptionTextField,
						ExecutionTaskBeanDesc.description),
				registerCheckBox(activeCheckboxField,
						ExecutionTaskBeanDesc.active),
				registerCheckBox(applyContextCheckboxField,
						ExecutionTaskBeanDesc.applyContextToChildren),
				registerCheckBox(regenerateJobOnChangeCheckboxField,
						ExecutionTaskBeanDesc.regenerateJobOnChange),

				registerComboBox(executionServerListBox,
						ExecutionTaskBeanDesc.executionServerId.getLabel(),
						ExecutionTaskBeanDesc.executionServerId.name(),
						ExecutionServerBeanDesc.idView.name(),
						ExecutionServerBeanDesc.label.getName(),
						ExecutionTaskBeanDesc.executionServerId
								.getDefaultValue()),

				registerComboBox(onUnavailableJobServerListBox,
						ExecutionTaskBeanDesc.onUnknownStateJob.getLabel(),
						ExecutionTaskBeanDesc.onUnknownStateJob.name(),
						"optionName", "optionValue",
						ExecutionTaskBeanDesc.onUnknownStateJob.getDefaultValue()),
				};

		groupFieldBinding.registerParallels(fields);
	}

	/**
	 * When a task is duplicated, the base class sets the property named here to null on the copy.
	 */
	protected String getDuplicateToBeNullName() {
		return ExecutionTaskBeanDesc.id.name();
	}

	/**
	 * Names the label property, which the base class treats specially when it duplicates a task.
	 */
	protected String getDuplicateName() {
		return ExecutionTaskBeanDesc.label.name();
	}

	@Override
	protected ExecutionTaskBean getBeanInstance() {
		return new ExecutionTaskBean();
	}

	@Override
	protected void onGridSelect(SubModuleEvent event) {
		setFormFieldsReadOnly(true);
		clearForm();
		unSelectAndClinkCancelAction();
		super.onGridSelect(event);

		ModelData modelData = event.getModelData();
		if (modelData != null) {
			String taskLabel = (String) modelData
					.get(ExecutionTaskBeanDesc.label.name());

			String svnAvailable = (String) modelData
					.get(ExecutionTaskBeanDesc.svnConnectionAvailable
							.name());
			// A warning is logged only when the flag is the string "false" in any letter case;
			// null or any other value gives none.
			if (null != svnAvailable && svnAvailable.equalsIgnoreCase("false")) {
				LogBean logBean = new LogBean(I18nUtils.getString(
						"executionTask.warn.svnConnectionAvailable", taskLabel),
						Level.WARNING);
				GlobalHandlerManager.instance().fireEvent(
						new LogMessageEvent(logBean));
			}

		}
	}

	@Override
	protected boolean isEsbForm() {
		return false;
	}

	/**
	 * Exposes a task bean's project name and application name through the selection adapter
	 * interface. setReferenceBean swaps the bean it wraps, and both getters throw
	 * NullPointerException if that bean is null.
	 */
	class CommonSelectionBeanAdapter implements
			ICommonSelectionBeanAdapter<ExecutionTaskBean> {
		private ExecutionTaskBean referenceBean;

		public CommonSelectionBeanAdapter(ExecutionTaskBean referenceBean) {
			setReferenceBean(referenceBean);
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
			return referenceBean.getApplicationName();
		}

	}

}
