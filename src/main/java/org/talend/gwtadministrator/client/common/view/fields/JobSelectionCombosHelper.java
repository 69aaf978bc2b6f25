/*
 * Builds the five linked combo boxes of an execution task form (project, branch, job, version and
 * context) and keeps them in step with the form's group binding. Each box gets a BindingRpcProxy.
 * Its rpcLoad asks ProjectService or JobConductorService for live options, and its bindingLoad
 * rebuilds a one-entry list from the bound model. A user selection on any of the first four boxes
 * starts a chain of prepareSelect calls. Each server reply clears and disables the boxes below it,
 * and a reply with exactly one option is put into the combo and the model, then starts the next
 * level's request. The methods ending in 2 empty the stores and selections before calling the
 * server instead of in the callback.
 */
package org.talend.gwtadministrator.client.common.view.fields;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendApplicationBeanIdName;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendJobBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackSimpleCombo;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;
import org.talend.gwttoolkit.client.module.Bean;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.binding.GroupFieldBinding;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.module.form.FormView;
import org.talend.gwttoolkit.client.utils.GXTUtils;

/**
 * B is the bean type of the form view passed in; the helper itself only reads and writes through
 * ModelData and the group binding.
 */
public class JobSelectionCombosHelper<B extends Bean> {

	/**
	 * Static logger that writes INFO messages when projects are requested and, before each context
	 * request, the four key values that request uses.
	 */
	private static Logger log = Logger.getLogger("JobSelectionCombosHelper");
	/**
	 * These first instances are replaced by the init methods during construction, so only the
	 * rebuilt boxes are registered, listened to and returned by the getters.
	 */
	private ComboBox<ModelData> projectListBox = new ComboBox<ModelData>();
	private SimpleComboBox<String> branchListBox = new SimpleComboBox<String>();
	private ComboBox<ModelData> applicationListBox = new ComboBox<ModelData>();
	private SimpleComboBox<String> versionListBox = new SimpleComboBox<String>();
	private SimpleComboBox<String> contextListBox = new SimpleComboBox<String>();
	/**
	 * Taken from formView in the constructor and shared by every proxy and listener: bindingLoad
	 * reads getModelData(), while rpcLoad, the listeners and the prepareSelect chain go through
	 * updateModelData().
	 */
	private GroupFieldBinding binding;
	private FormView<B, ? extends FormService<B>> formView;

	/**
	 * Pairs with addListeners and covers the same four boxes; the context box has no listener in
	 * either method.
	 */
	public void removeListeners() {
		this.projectListBox.removeSelectionListener(projectListener);
		this.branchListBox.removeSelectionListener(branchListener);
		this.applicationListBox.removeSelectionListener(applicationListener);
		this.versionListBox.removeSelectionListener(versionListener);

	}

	/**
	 * Attaches the listener instances held in fields, the same objects the init methods attach
	 * during construction.
	 */
	public void addListeners() {
		this.projectListBox.addSelectionChangedListener(projectListener);
		this.branchListBox.addSelectionChangedListener(branchListener);
		this.applicationListBox.addSelectionChangedListener(applicationListener);
		this.versionListBox.addSelectionChangedListener(versionListener);
	}

	/**
	 * Order matters here. fields must exist before the init methods append to it, and
	 * registerFields must run after them because each init replaces its combo with a newly built
	 * one. The listener fields are instance initializers, so they are already set when this body
	 * runs.
	 */
	public JobSelectionCombosHelper(FormView<B, ? extends FormService<B>> formView) {
		this.formView = formView;
		binding = formView.getGroupFieldBinding();
		fields = new ArrayList<Field<?>>();
		initProjectField();
		initBranchField();
		initApplicationField();
		initVersionField();
		initContextField();
		registerFields();

	}

	/**
	 * Readies the boxes for a new task: only the project box is usable, and the others stay
	 * disabled until the chain enables them one level at a time.
	 */
	public void onAddEvent() {
		// reset fields
		projectListBox.enable();
		GXTUtils.disableComponents(new Component[] { branchListBox, applicationListBox, versionListBox, contextListBox });
	}

	/**
	 * The project box stores ProjectBeanDesc id/label entries for the task's projectId. The job
	 * box uses the plain keys "id" and "name", which must match the keys prepareSelectJob puts
	 * into the BaseModelData it selects.
	 */
	protected void registerFields() {
		FieldBindingInterface<?>[] fields = { formView.registerComboBox(projectListBox, ExecutionTaskBeanDesc.projectName.getLabel(), ExecutionTaskBeanDesc.projectId.name(), ProjectBeanDesc.id.name(), ProjectBeanDesc.label.name(),
				ExecutionTaskBeanDesc.projectName.getDefaultValue()),// project
				formView.registerSimpleComboBox(branchListBox, ExecutionTaskBeanDesc.branch),
				formView.registerComboBox(applicationListBox, ExecutionTaskBeanDesc.applicationName.getLabel(), ExecutionTaskBeanDesc.applicationId.name(), "id", "name",
						ExecutionTaskBeanDesc.applicationName.getDefaultValue()), // job name
				formView.registerSimpleComboBox(versionListBox, ExecutionTaskBeanDesc.applicationVersion),
				formView.registerSimpleComboBox(contextListBox, ExecutionTaskBeanDesc.contextName) };
		// All five field bindings go to the group binding in one registerParallels call, ordered
		// from project to context.
		binding.registerParallels(fields);
	}

	/**
	 * Filled by the init methods in the order project, branch, job, version, context; it is
	 * created in the constructor, not here.
	 */
	private List<Field<?>> fields;

	/**
	 * Returns a read-only view over the live list, so callers see the boxes but cannot add or
	 * remove any.
	 */
	public List<Field<?>> getFields() {
		return Collections.unmodifiableList(this.fields);
	}

	/**
	 * Project box: rpcLoad lists projects from ProjectService, and bindingLoad shows the task's
	 * stored project without a server call.
	 */
	private void initProjectField() {
		// Project combo box
		BindingRpcProxy<java.util.List<ModelData>> rpcProxy = new BindingRpcProxy<java.util.List<ModelData>>() {
			@Override
			public void rpcLoad(AsyncCallback<List<ModelData>> callback) {
				log.log(java.util.logging.Level.INFO, "initProjectField rpcLoad");
				// Adapts the combo's ModelData callback to the ProjectBean list the service
				// returns.
				AsyncCallback<List<ProjectBean>> asyncCallback = GXTUtils.convertAsynCallback(callback);
				ProjectService.Util.getInstance().getProjects(false, asyncCallback);
			}

			@Override
			public void bindingLoad(AsyncCallback<List<ModelData>> callback) {
				// Rebuilds one ProjectBean from the task's stored projectId and projectName, so an
				// existing task shows its project. For example, id 7 and name "demo" become a
				// single entry with id 7 and label "demo".
				ModelData selectedModelData = binding.getModelData();
				Integer projectId = selectedModelData.get(ExecutionTaskBeanDesc.projectId.name());
				String projectName = selectedModelData.get(ExecutionTaskBeanDesc.projectName.name());
				ProjectBean projectBean = new ProjectBean();
				projectBean.setId(projectId);
				projectBean.setLabel(projectName);
				ModelData projectData = GXTUtils.convertBeanToModelData(projectBean);
				callback.onSuccess(Arrays.asList(projectData));
			}
		};
		// Replaces the instance from the field initializer; the selection listener is attached to
		// this new box just below.
		projectListBox = GXTUtils.buildComboBoxNotSetValueWhenSuccess(rpcProxy);
		projectListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectProject());
		projectListBox.setAllowBlank(false);
		AdaptId.adapt(projectListBox, IdElementsAdmResource.INSTANCE.idTaskProjectListBox());
		projectListBox.addSelectionChangedListener(projectListener);
		fields.add(projectListBox);
	}

	private void initBranchField() {
		BindingRpcProxy<java.util.List<SimpleComboValue<String>>> rpcProxy = new BindingRpcProxy<java.util.List<SimpleComboValue<String>>>() {

			@Override
			public void rpcLoad(AsyncCallback<List<SimpleComboValue<String>>> callback) {
				// Branches depend on the project, so projectId is read from the model returned by
				// updateModelData; AsyncCallbackSimpleCombo adapts the service's reply to combo
				// values.
				ModelData modelData = binding.updateModelData();
				Integer projectId = modelData.get(ExecutionTaskBeanDesc.projectId.name());
				ProjectService.Util.getInstance().getExistingBranches(projectId, new AsyncCallbackSimpleCombo(callback));
			}

			@Override
			public void bindingLoad(AsyncCallback<List<SimpleComboValue<String>>> callback) {
				ModelData selectedModelData = binding.getModelData();
				// Wraps the stored branch string as the only combo entry.
				String branch = (String) selectedModelData.get(ExecutionTaskBeanDesc.branch.name());
				SimpleComboValue<String> simpleComboValue = new SimpleComboValueImpl<String>(branch);
				callback.onSuccess(Arrays.asList(simpleComboValue));
			}
		};
		branchListBox = GXTUtils.buildSimpleComboBoxNotSetValueWhenSuccess(rpcProxy);
		branchListBox.addSelectionChangedListener(branchListener);
		branchListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectBranch());
		branchListBox.setAllowBlank(false);
		AdaptId.adapt((TextField) branchListBox, IdElementsAdmResource.INSTANCE.idTaskBranchListBox());
		fields.add(branchListBox);
	}

	/**
	 * Job box: its options depend on both projectId and branch, and the application type sent is
	 * always JOB.
	 */
	private void initApplicationField() {
		BindingRpcProxy<java.util.List<ModelData>> rpcProxy = new BindingRpcProxy<java.util.List<ModelData>>() {
			@Override
			public void rpcLoad(AsyncCallback<List<ModelData>> callback) {
				AsyncCallback<List<TalendApplicationBeanIdName>> asyncCallback = GXTUtils.convertAsynCallback(callback);
				ModelData modelData = binding.updateModelData();
				Integer projectId = modelData.get(ExecutionTaskBeanDesc.projectId.name());
				String branch = modelData.get(ExecutionTaskBeanDesc.branch.name());
				String applicationType = ApplicationType.JOB.name();
				JobConductorService.Util.getInstance().getTalendJobNames(projectId, branch, applicationType, asyncCallback);
			}

			@Override
			public void bindingLoad(AsyncCallback<List<ModelData>> callback) {
				// Like the project box, turns the stored job id and name into one entry, so an
				// existing task's job shows without a server call.
				ModelData selectedModelData = binding.getModelData();
				String applicationId = selectedModelData.get(ExecutionTaskBeanDesc.applicationId.name());
				String applicationName = selectedModelData.get(ExecutionTaskBeanDesc.applicationName.name());
				TalendApplicationBeanIdName talendApplicationBeanIdName = new TalendApplicationBeanIdName();
				talendApplicationBeanIdName.setId(applicationId);
				talendApplicationBeanIdName.setName(applicationName);
				ModelData projectData = GXTUtils.convertBeanToModelData(talendApplicationBeanIdName);
				List<ModelData> list = new ArrayList<ModelData>();
				list.add(projectData);
				callback.onSuccess(list);
			}

		};
		applicationListBox = GXTUtils.buildComboBoxNotSetValueWhenSuccess(rpcProxy);
		String applicationEmptyLabel = I18nUtils.getMessages().executionTask_selectJob();
		applicationListBox.setEmptyText(applicationEmptyLabel);
		applicationListBox.setAllowBlank(false);
		applicationListBox.addSelectionChangedListener(applicationListener);
		AdaptId.adapt(applicationListBox, IdElementsAdmResource.INSTANCE.idTaskApplicationListBox());
		fields.add(applicationListBox);

	}

	/**
	 * Version box: versions are requested for one project, branch and job id together.
	 */
	private void initVersionField() {
		BindingRpcProxy<java.util.List<SimpleComboValue<String>>> rpcProxy = new BindingRpcProxy<java.util.List<SimpleComboValue<String>>>() {
			@Override
			public void rpcLoad(AsyncCallback<List<SimpleComboValue<String>>> callback) {
				ModelData modelData = binding.updateModelData();
				Integer projectId = modelData.get(ExecutionTaskBeanDesc.projectId.name());
				String branch = modelData.get(ExecutionTaskBeanDesc.branch.name());
				String jobId = modelData.get(ExecutionTaskBeanDesc.applicationId.name());
				String applicationType = ApplicationType.JOB.name();
				JobConductorService.Util.getInstance().getTalendJobVersions(projectId, branch, jobId, applicationType, new AsyncCallbackSimpleCombo(callback));
			}

			@Override
			public void bindingLoad(AsyncCallback<List<SimpleComboValue<String>>> callback) {
				ModelData selectedModelData = binding.getModelData();
				String jobVersion = (String) selectedModelData.get(ExecutionTaskBeanDesc.applicationVersion.name());
				SimpleComboValue<String> simpleComboValue = new SimpleComboValueImpl<String>(jobVersion);
				callback.onSuccess(Arrays.asList(simpleComboValue));
			}
		};
		versionListBox = GXTUtils.buildSimpleComboBoxNotSetValueWhenSuccess(rpcProxy);
		versionListBox.setAllowBlank(false);
		versionListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectJobVersion());
		versionListBox.addSelectionChangedListener(versionListener);
		AdaptId.adapt((TextField) versionListBox, IdElementsAdmResource.INSTANCE.idTaskVersionListBox());
		fields.add(versionListBox);
	}

	/**
	 * Last box in the chain: its request uses all four upstream values, which are logged at INFO
	 * first, and no selection listener is attached to it.
	 */
	private void initContextField() {
		BindingRpcProxy<java.util.List<SimpleComboValue<String>>> rpcProxy = new BindingRpcProxy<java.util.List<SimpleComboValue<String>>>() {
			@Override
			public void rpcLoad(AsyncCallback<List<SimpleComboValue<String>>> callback) {
				ModelData modelData = binding.updateModelData();
				Integer projectId = modelData.get(ExecutionTaskBeanDesc.projectId.name());
				String branch = modelData.get(ExecutionTaskBeanDesc.branch.name());
				String jobId = modelData.get(ExecutionTaskBeanDesc.applicationId.name());
				String jobVersion = modelData.get(ExecutionTaskBeanDesc.applicationVersion.name());
				String applicationType = ApplicationType.JOB.name();
				log.log(java.util.logging.Level.INFO, "projectId:" + projectId + "|branch:" + branch + "|jobId:" + jobId + "|jobVersion:" + jobVersion);
				JobConductorService.Util.getInstance().getContextBeans(projectId, branch, jobId, jobVersion, applicationType, new AsyncCallbackSimpleCombo(callback));
			}

			@Override
			public void bindingLoad(AsyncCallback<List<SimpleComboValue<String>>> callback) {
				ModelData selectedModelData = binding.getModelData();
				String contextName = (String) selectedModelData.get(ExecutionTaskBeanDesc.contextName.name());
				SimpleComboValue<String> simpleComboValue = new SimpleComboValueImpl<String>(contextName);
				callback.onSuccess(Arrays.asList(simpleComboValue));
			}
		};
		contextListBox = GXTUtils.buildSimpleComboBoxNotSetValueWhenSuccess(rpcProxy);
		contextListBox.setAllowBlank(false);
		contextListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectContext());
		AdaptId.adapt((TextField) contextListBox, IdElementsAdmResource.INSTANCE.idTaskContextListBox());
		fields.add(contextListBox);

	}

	/**
	 * Listener for project combo box: auto select unique branch, then auto
	 * prepare select unique application (job name), auto select unique version
	 * and auto select unique context.
	 */

	SelectionChangedListener<ModelData> projectListener = new SelectionChangedListener<ModelData>() {
		@Override
		public void selectionChanged(SelectionChangedEvent<ModelData> se) {
			// Runs only for user selections. It is skipped while the binding is loading values,
			// and when no item is selected or the box text is empty.
			if (!binding.isBinding() && null != se.getSelectedItem() && null != projectListBox.getRawValue() && !"".equals(projectListBox.getRawValue())) {
				ModelData projectModel = se.getSelectedItem();
				// Auto select unique
				if (projectModel != null && null != projectModel.get(ProjectBeanDesc.id.name())) {
					ModelData formModel = binding.updateModelData();
					prepareSelectBranch(formModel);
				}
				// Apart from the id check, a warning carried by the selected project is published
				// as a WARNING log event through the global handler manager.
				String svnWarning = projectModel.get(ProjectBeanDesc.warning.name());
				if (null != svnWarning) {
					LogBean logBean = new LogBean(svnWarning, Level.WARNING);
					GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
				}
			}
		};
	};

	/**
	 * Requests the project's branches. On reply it enables the branch box and clears and disables
	 * the job, version and context boxes, so older choices below do not stay after a project
	 * change. With exactly one branch, for example ["main"], that branch is selected and the job
	 * lookup follows. With none or several, the user picks and branchListener continues the chain.
	 */
	public void prepareSelectBranch(final ModelData projectModel) {
		Integer projectId = projectModel.get(ExecutionTaskBeanDesc.projectId.getName());
		AsyncCallback<List<SimpleComboValue<String>>> callback = new AsyncCallbackAdapter<List<SimpleComboValue<String>>>() {
			public void onSuccess(List<SimpleComboValue<String>> result) {
				super.onSuccess(result);
				branchListBox.enable();
				branchListBox.clear();
				applicationListBox.clear();
				applicationListBox.disable();
				versionListBox.clear();
				versionListBox.disable();
				contextListBox.clear();
				contextListBox.disable();
				if (result.size() == 1) {
					SimpleComboValue<String> unique = result.get(0);
					branchListBox.setValue(unique);
					// The branch is written into projectModel because prepareSelectJob reads
					// projectId and branch from this same object.
					projectModel.set(ExecutionTaskBeanDesc.branch.name(), unique.getValue());
					prepareSelectJob(projectModel);
				}
			}
		};
		ProjectService.Util.getInstance().getExistingBranches(projectId, new AsyncCallbackSimpleCombo(callback));
	}

	/**
	 * Variant that empties every lower store and selection before the request, so old options are
	 * gone while the reply is pending. A single branch is written to both the binding model and
	 * projectModel before prepareSelectJob2 runs.
	 */
	public void prepareSelectBranch2(final ModelData projectModel) {
		Integer projectId = projectModel.get(ExecutionTaskBeanDesc.projectId.getName());

		branchListBox.getStore().removeAll();
		branchListBox.clearSelections();
		applicationListBox.getStore().removeAll();
		applicationListBox.clearSelections();
		versionListBox.getStore().removeAll();
		versionListBox.clearSelections();
		contextListBox.getStore().removeAll();
		contextListBox.clearSelections();

		branchListBox.enable();
		branchListBox.clear();
		applicationListBox.clear();
		applicationListBox.disable();
		versionListBox.clear();
		versionListBox.disable();
		contextListBox.clear();
		contextListBox.disable();
		AsyncCallback<List<SimpleComboValue<String>>> callback = new AsyncCallbackAdapter<List<SimpleComboValue<String>>>() {
			public void onSuccess(List<SimpleComboValue<String>> result) {
				super.onSuccess(result);
				if (result.size() == 1) {
					SimpleComboValue<String> unique = result.get(0);
					ModelData modelData = binding.updateModelData();
					modelData.set(ExecutionTaskBeanDesc.branch.name(), unique.getValue());
					branchListBox.setValue(unique);
					projectModel.set(ExecutionTaskBeanDesc.branch.name(), unique.getValue());
					prepareSelectJob2(projectModel);
				}
			}
		};
		ProjectService.Util.getInstance().getExistingBranches(projectId, new AsyncCallbackSimpleCombo(callback));
	}

	SelectionChangedListener<SimpleComboValue<String>> branchListener = new SelectionChangedListener<SimpleComboValue<String>>() {

		@Override
		public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
			// Same guard as the project listener; the model from updateModelData supplies
			// projectId and the newly chosen branch to prepareSelectJob.
			if (!binding.isBinding() && null != se.getSelectedItem() && null != branchListBox.getRawValue() && !"".equals(branchListBox.getRawValue())) {
				prepareSelectJob(binding.updateModelData());
			}
		}
	};

	SelectionChangedListener<ModelData> applicationListener = new SelectionChangedListener<ModelData>() {
		@Override
		public void selectionChanged(SelectionChangedEvent<ModelData> se) {
			// A job chosen by the user moves the chain on to versions.
			if (!binding.isBinding() && null != se.getSelectedItem() && null != applicationListBox.getRawValue() && !"".equals(applicationListBox.getRawValue())) {
				prepareSelectVersion(binding.updateModelData());
			}
		}
	};

	SelectionChangedListener<SimpleComboValue<String>> versionListener = new SelectionChangedListener<SimpleComboValue<String>>() {

		@Override
		public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
			// Unlike the other listeners, this one tests only the raw text, not the event's
			// selected item, before asking for contexts.
			if (!binding.isBinding() && null != versionListBox.getRawValue() && !"".equals(versionListBox.getRawValue())) {
				prepareSelectContext(binding.updateModelData());
			}
		}
	};

	/**
	 * The request takes its parameters from the modelData argument, but the callback writes into
	 * binding.updateModelData(); the callback's local of the same name hides the argument.
	 */
	public void prepareSelectJob(final ModelData modelData) {
		Integer projectId = modelData.get(ExecutionTaskBeanDesc.projectId.name());
		String branch = modelData.get(ExecutionTaskBeanDesc.branch.name());
		String applicationType = ApplicationType.JOB.name();
		AsyncCallback<List<TalendApplicationBeanIdName>> callback = new AsyncCallbackAdapter<List<TalendApplicationBeanIdName>>() {
			public void onSuccess(List<TalendApplicationBeanIdName> result) {
				super.onSuccess(result);

				// The job box becomes usable, while version and context are emptied and disabled
				// until a job is known.
				applicationListBox.enable();
				applicationListBox.clear();
				versionListBox.disable();
				versionListBox.clear();
				contextListBox.clear();
				contextListBox.disable();
				// Exactly one job, for example id "j1" named "Load", is put into the binding model
				// under applicationId and applicationName and selected in the combo. With none or
				// several, the user must choose.
				if (result != null && result.size() == 1) {
					TalendApplicationBeanIdName one = result.get(0);
					// put it in bindings, after will be propagated into
					ModelData modelData = binding.updateModelData();
					modelData.set(ExecutionTaskBeanDesc.applicationId.getName(), one.getId());
					modelData.set(ExecutionTaskBeanDesc.applicationName.getName(), one.getName());
					// directly to combo
					ModelData jobData = new BaseModelData();
					jobData.set("id", one.getId());
					jobData.set("name", one.getName());
					applicationListBox.setValue(jobData);
					applicationListBox.setSelection(Arrays.asList(jobData));
					// Continues with versions using the binding model, which now holds the job id.
					prepareSelectVersion(modelData);
				}
			}
		};
		JobConductorService.Util.getInstance().getTalendJobNames(projectId, branch, applicationType, callback);
	}

	/**
	 * Variant that resets the job, version and context stores and selections first. A single job
	 * is written to both the argument and the binding model and set only as the combo value.
	 * Versions then follow through prepareSelectVersion2 with the argument model.
	 */
	public void prepareSelectJob2(final ModelData modelData) {
		Integer projectId = modelData.get(ExecutionTaskBeanDesc.projectId.name());
		String branch = modelData.get(ExecutionTaskBeanDesc.branch.name());
		String applicationType = ApplicationType.JOB.name();
		applicationListBox.getStore().removeAll();
		applicationListBox.clearSelections();
		versionListBox.getStore().removeAll();
		versionListBox.clearSelections();
		contextListBox.getStore().removeAll();
		contextListBox.clearSelections();
		applicationListBox.enable();
		applicationListBox.clear();
		versionListBox.disable();
		versionListBox.clear();
		contextListBox.clear();
		contextListBox.disable();

		AsyncCallback<List<TalendApplicationBeanIdName>> callback = new AsyncCallbackAdapter<List<TalendApplicationBeanIdName>>() {
			public void onSuccess(List<TalendApplicationBeanIdName> result) {
				super.onSuccess(result);
				if (result != null && result.size() == 1) {
					TalendApplicationBeanIdName one = result.get(0);
					// put it in bindings, after will be propagated into
					modelData.set(ExecutionTaskBeanDesc.applicationId.getName(), one.getId());
					modelData.set(ExecutionTaskBeanDesc.applicationName.getName(), one.getName());
					binding.updateModelData().set(ExecutionTaskBeanDesc.applicationId.name(), one.getId());
					binding.updateModelData().set(ExecutionTaskBeanDesc.applicationName.name(), one.getName());
					// directly to combo
					ModelData jobData = new BaseModelData();
					jobData.set("id", one.getId());
					jobData.set("name", one.getName());
					applicationListBox.setValue(jobData);
					prepareSelectVersion2(modelData);
				}
			}
		};
		JobConductorService.Util.getInstance().getTalendJobNames(projectId, branch, applicationType, callback);
	}

	/**
	 * The request uses project, branch and job id from the argument; the reply enables the version
	 * box and clears and disables the context box.
	 */
	public void prepareSelectVersion(final ModelData modelData) {
		Integer projectId = modelData.get(ExecutionTaskBeanDesc.projectId.name());
		String branch = modelData.get(ExecutionTaskBeanDesc.branch.name());
		String applicationType = ApplicationType.JOB.name();
		String jobId = modelData.get(ExecutionTaskBeanDesc.applicationId.name());

		AsyncCallback<List<SimpleComboValue<String>>> callback = new AsyncCallbackAdapter<List<SimpleComboValue<String>>>() {
			public void onSuccess(List<SimpleComboValue<String>> result) {
				super.onSuccess(result);
				versionListBox.clear();
				versionListBox.enable();
				contextListBox.clear();
				contextListBox.disable();
				if (result.size() == 1) {
					SimpleComboValue<String> uniqueVersion = result.get(0);
					// update the setting to allow binding updates with setSelected combo
					ModelData bindingModel = binding.updateModelData();
					bindingModel.set(ExecutionTaskBeanDesc.applicationVersion.name(), uniqueVersion.getValue());
					versionListBox.setValue(uniqueVersion);
					prepareSelectContext(bindingModel);
				}
			}
		};
		JobConductorService.Util.getInstance().getTalendJobVersions(projectId, branch, jobId, applicationType, new AsyncCallbackSimpleCombo(callback));
	}

	/**
	 * Variant that resets the version and context stores before the request. A single version is
	 * written to the argument model and to the binding model, then contexts are requested with the
	 * binding model fetched just before.
	 */
	public void prepareSelectVersion2(final ModelData modelData) {
		Integer projectId = modelData.get(ExecutionTaskBeanDesc.projectId.name());
		String branch = modelData.get(ExecutionTaskBeanDesc.branch.name());
		String applicationType = ApplicationType.JOB.name();
		String jobId = modelData.get(ExecutionTaskBeanDesc.applicationId.name());

		versionListBox.getStore().removeAll();
		versionListBox.clearSelections();
		contextListBox.getStore().removeAll();
		contextListBox.clearSelections();

		versionListBox.clear();
		versionListBox.enable();
		contextListBox.clear();
		contextListBox.disable();
		AsyncCallback<List<SimpleComboValue<String>>> callback = new AsyncCallbackAdapter<List<SimpleComboValue<String>>>() {
			public void onSuccess(List<SimpleComboValue<String>> result) {
				super.onSuccess(result);
				if (result.size() == 1) {
					SimpleComboValue<String> uniqueVersion = result.get(0);
					// update the setting to allow binding updates with setSelected combo
					ModelData bindingModel = binding.updateModelData();
					modelData.set(ExecutionTaskBeanDesc.applicationVersion.name(), uniqueVersion.getValue());
					binding.updateModelData().set(ExecutionTaskBeanDesc.applicationVersion.name(), uniqueVersion.getValue());
					versionListBox.setValue(uniqueVersion);
					prepareSelectContext2(bindingModel);
				}
			}
		};
		JobConductorService.Util.getInstance().getTalendJobVersions(projectId, branch, jobId, applicationType, new AsyncCallbackSimpleCombo(callback));
	}

	/**
	 * End of the chain. On reply the context box is cleared and enabled, and a single context is
	 * stored in the binding model under contextName and shown; no further request follows.
	 */
	public void prepareSelectContext(final ModelData modelData) {
		Integer projectId = modelData.get(ExecutionTaskBeanDesc.projectId.name());
		String branch = modelData.get(ExecutionTaskBeanDesc.branch.name());
		String jobId = modelData.get(ExecutionTaskBeanDesc.applicationId.name());
		String jobVersion = modelData.get(ExecutionTaskBeanDesc.applicationVersion.name());
		String applicationType = ApplicationType.JOB.name();
		AsyncCallback<List<SimpleComboValue<String>>> callback = new AsyncCallbackAdapter<List<SimpleComboValue<String>>>() {
			public void onSuccess(List<SimpleComboValue<String>> result) {
				super.onSuccess(result);
				contextListBox.clear();
				contextListBox.enable();
				if (result.size() == 1) {
					SimpleComboValue<String> uniqueContext = result.get(0);
					// update the setting to allow binding updates with setSelected combo
					ModelData bindingContext = binding.updateModelData();
					bindingContext.set(ExecutionTaskBeanDesc.contextName.name(), uniqueContext.getValue());
					contextListBox.setValue(uniqueContext);
				}
			}
		};
		JobConductorService.Util.getInstance().getContextBeans(projectId, branch, jobId, jobVersion, applicationType, new AsyncCallbackSimpleCombo(callback));
	}

	/**
	 * Same end step as prepareSelectContext, except the context store and selection are emptied
	 * before the request instead of in the callback.
	 */
	public void prepareSelectContext2(final ModelData modelData) {
		Integer projectId = modelData.get(ExecutionTaskBeanDesc.projectId.name());
		String branch = modelData.get(ExecutionTaskBeanDesc.branch.name());
		String jobId = modelData.get(ExecutionTaskBeanDesc.applicationId.name());
		String jobVersion = modelData.get(ExecutionTaskBeanDesc.applicationVersion.name());
		String applicationType = ApplicationType.JOB.name();

		contextListBox.getStore().removeAll();
		contextListBox.clearSelections();
		contextListBox.clear();
		contextListBox.enable();
		AsyncCallback<List<SimpleComboValue<String>>> callback = new AsyncCallbackAdapter<List<SimpleComboValue<String>>>() {
			public void onSuccess(List<SimpleComboValue<String>> result) {
				super.onSuccess(result);
				if (result.size() == 1) {
					SimpleComboValue<String> uniqueContext = result.get(0);
					// update the setting to allow binding updates with setSelected combo
					binding.updateModelData().set(ExecutionTaskBeanDesc.contextName.name(), uniqueContext.getValue());
					contextListBox.setValue(uniqueContext);
				}
			}
		};
		JobConductorService.Util.getInstance().getContextBeans(projectId, branch, jobId, jobVersion, applicationType, new AsyncCallbackSimpleCombo(callback));
	}

	public SimpleComboBox<String> getContextListBox() {
		return contextListBox;
	}

	/**
	 * Get utilities parameters
	 */
	public Integer getSelectedProjectId() {
		// Reads the selected project's id under the key name of TalendJobBeanDesc.id and returns
		// null when the box holds no value.
		ModelData value = projectListBox.getValue();
		if (value != null) {
			Integer selectedValue = value.get(TalendJobBeanDesc.id.name());
			return selectedValue;
		}
		return null;
	}

	public String getSelectedJobId() {
		// Same lookup for the job box; the id is typed as a String, as prepareSelectJob stores it.
		ModelData value = applicationListBox.getValue();
		if (value != null) {
			String selectedValue = value.get(TalendJobBeanDesc.id.name());
			return selectedValue;
		}
		return null;
	}

	public String getSelectedJobVersion() {
		// Returns the plain string of the selected version entry.
		return versionListBox.getSimpleValue();
	}

	public String getSelectedContextName() {
		return contextListBox.getSimpleValue();
	}

	/**
	 * Get UI elements
	 */
	public ComboBox<ModelData> getProjectListBox() {
		return projectListBox;
	}

	public SimpleComboBox<String> getBranchListBox() {
		return branchListBox;
	}

	public ComboBox<ModelData> getApplicationListBox() {
		return applicationListBox;
	}

	public SimpleComboBox<String> getVersionListBox() {
		return versionListBox;
	}

	/**
	 * Set UI elements
	 */
	public void setProjectId(ModelData project) {
		// These setters only change what the combos show; none of them writes the binding model or
		// calls a prepareSelect method.
		projectListBox.setValue(project);
	}

	public void setBranch(SimpleComboValue<String> branch) {
		branchListBox.setValue(branch);
	}

	public void setJob(ModelData jobData) {
		applicationListBox.setValue(jobData);
	}

	public void setVersion(SimpleComboValue<String> version) {
		versionListBox.setValue(version);
	}

	public void setContext(SimpleComboValue<String> context) {
		contextListBox.setValue(context);
	}
}
