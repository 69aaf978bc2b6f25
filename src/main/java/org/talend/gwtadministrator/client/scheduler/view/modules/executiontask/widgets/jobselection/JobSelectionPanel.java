/*
 * Builds the chooser that leads a user from a project to a branch, then a job in a tree, then a
 * version and a context, and reports the choice to registered listeners when OK is clicked. The
 * project combo loads its list over RPC. Picking a project clears every later choice and loads
 * that project's branches, and the branch is picked automatically when only one exists. Picking a
 * branch hands the project id and branch name to the tree panel and clears the version and
 * context. The five field members hold the current picks, and the OK handler copies them into a
 * new ExecutionTaskBean.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets.jobselection;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayout;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayoutData;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayoutData;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendApplicationBeanIdName;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackSimpleCombo;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class JobSelectionPanel extends ContentPanel {

	private JobSelectionWindow jobSelectionWindow;

	private ComboBox<ModelData> projectListBox;
	
	private SimpleComboBox<String> branchListBox;
	
	/**
	 * Prefixed to the localized field label to form each combo's empty text, so the project combo
	 * shows "Select a " followed by the project-name label.
	 */
	private static final String SELECT_A = "Select a ";
	private JobSelectionTreePanel treePanel;
	private VersionListGrid version;
	private ContextListGrid context;

	/**
	 * Both buttons are built when the panel is constructed, so their labels come from I18nUtils at
	 * that moment; initButtons later adds the icons, ids and click handlers.
	 */
	private final Button okButton = new Button(I18nUtils.getMessages().common_action_ok());
	private final Button cancelButton = new Button(I18nUtils.getMessages().common_action_cancel());
	
    /**
     * The current picks. Null means nothing is chosen, and each is reset to null when a choice
     * earlier in the chain changes.
     */
    private ProjectBean projectField;
    private String branchField;
    private TalendApplicationBeanIdName jobField;
    private String versionField;
    private String contextField;
	
	public ProjectBean getProjectField() {
		return projectField;
	}

	public ComboBox<ModelData> getProjectListBox() {
		return projectListBox;
	}

	public SimpleComboBox<String> getBranchListBox() {
		return branchListBox;
	}
	
	public JobSelectionTreePanel getTreePanel() {
		return treePanel;
	}
	
	public void setProjectField(ProjectBean projectField) {
		this.projectField = projectField;
	}

	public String getBranchField() {
		return branchField;
	}

	public void setBranchField(String branchField) {
		this.branchField = branchField;
	}

	public TalendApplicationBeanIdName getJobField() {
		return jobField;
	}

	public void setJobField(TalendApplicationBeanIdName jobField) {
		this.jobField = jobField;
	}

	public String getVersionField() {
		return versionField;
	}

	public void setVersionField(String versionField) {
		this.versionField = versionField;
	}

	public String getContextField() {
		return contextField;
	}

	public void setContextField(String contextField) {
		this.contextField = contextField;
	}

	public VersionListGrid getVersion() {
		return version;
	}

	public ContextListGrid getContext() {
		return context;
	}
	
	/**
	 * Order matters here: the version and context grids and the tree panel must exist before
	 * setValueByForm runs, because the select helpers call getVersion(), getContext() and
	 * treePanel. The version grid sits above the context grid in a fixed 165 by 360 column to the
	 * right of the tree, with a 10 px bottom margin between them.
	 */
	public JobSelectionPanel(JobSelectionWindow jobSelectionWindow, ExecutionTaskBean bean) {
		this.jobSelectionWindow = jobSelectionWindow;
				
		setHeaderVisible(false);
		setBodyBorder(false);
		setAutoWidth(true);
		
		initProjectListBox();
		initBranchListBox();
		add(projectListBox, new VBoxLayoutData(5, 5, 5, 5));
		add(branchListBox, new VBoxLayoutData(0, 5, 5, 5));

		this.treePanel = new JobSelectionTreePanel(this);

	    ContentPanel jobSelectPanel = new ContentPanel();
	    jobSelectPanel.setHeaderVisible(false);
	    jobSelectPanel.setBodyBorder(false);
	    jobSelectPanel.setLayout(new HBoxLayout());
	    jobSelectPanel.add(treePanel, new HBoxLayoutData(5, 5, 5, 0));

		ContentPanel listFieldPanel = new ContentPanel();
		listFieldPanel.setHeight(360);
		listFieldPanel.setBodyBorder(false);
		listFieldPanel.setHeaderVisible(false);
		listFieldPanel.setLayoutOnChange(true);
		listFieldPanel.setWidth(165);

		version = new VersionListGrid(this);
		FormData formData = new FormData();
		formData.setMargins(new Margins(0, 0, 10, 0));
		context = new ContextListGrid(this);
		
		listFieldPanel.add(version.initGrid(), formData);
		listFieldPanel.add((Widget) context.initGrid());

	    jobSelectPanel.add(listFieldPanel, new HBoxLayoutData(5, 5, 0, 5));
	    add(jobSelectPanel, new VBoxLayoutData(0, 5, 5, 5));
	    
		initButtons();
		
		setValueByForm(bean, this);
	}

	/**
	 * The sPanel argument is ignored; the call just forwards the bean to setValue.
	 */
	public void setValueByForm(ExecutionTaskBean bean, JobSelectionPanel sPanel) {
		setValue(bean);
	}
	
	/**
	 * Stays empty until a branch is chosen in the combo and then holds the last chosen branch. It
	 * decides whether fillTreePanel gets true or false.
	 */
	private String previousBranch = "";
	
	public void setPreviousBranch(String previousBranch) {
		this.previousBranch = previousBranch;
	}
	
	/**
	 * Acts only when the bean has a project id; the name is copied even if null. The bean is
	 * converted to model data so that it can become the combo's value.
	 */
	private void selectProject(ExecutionTaskBean bean){
		Integer projectId = bean.getProjectId();
		String projectName = bean.getProjectName();
		if(null!=projectId){
			ProjectBean p = new ProjectBean();
			p.setId(projectId);
			p.setLabel(projectName);
			ModelData projectData = GXTUtils.convertBeanToModelData(p);
			
			setProjectField(p);
			projectListBox.setValue(projectData);
		}
	}
	/**
	 * A null or empty branch leaves the combo and branchField unchanged.
	 */
	private void selectBranch(ExecutionTaskBean bean) {
		String branch = bean.getBranch();
		if(null!=branch&&!"".equals(branch)){
			SimpleComboValue<String> branchData = new SimpleComboValueImpl<String>(branch);
			
			setBranchField(branch);
			branchListBox.setValue(branchData);
		}
	}
	/**
	 * Only the job id is checked, so a null name is still passed on. The tree gets a plain model
	 * keyed by the ExecutionTaskBeanDesc names rather than the bean itself.
	 */
	private void selectTreeNode(ExecutionTaskBean bean) {
		String jobId = bean.getApplicationId();
		String jobName = bean.getApplicationName();
		if(null!=jobId){
			TalendApplicationBeanIdName jobBean = new TalendApplicationBeanIdName();
			jobBean.setId(jobId);
			jobBean.setName(jobName);
			setJobField(jobBean);
			
			ModelData m = new BaseModelData();
		    m.set(ExecutionTaskBeanDesc.applicationId.name(), jobId);
		    m.set(ExecutionTaskBeanDesc.applicationName.name(), jobName);
		    treePanel.setSelectedData(m);
		}
	}
	/**
	 * Version and context are passed to their grids as models with a single "value" key.
	 */
	private void selectVersion(ExecutionTaskBean bean) {
		String jobVersion = bean.getApplicationVersion();
		if(null!=jobVersion&&!"".equals(jobVersion)){
			setVersionField(jobVersion);
			ModelData jobVersionData = new BaseModelData();
			jobVersionData.set("value", jobVersion);
			getVersion().setSelectedData(jobVersionData);
		}
	}
	private void selectContext(ExecutionTaskBean bean) {
		String context = bean.getContextName();
		if(null!=context&&!"".equals(context)){
			setContextField(context);
			ModelData contextData = new BaseModelData();
			contextData.set("value", context);
			getContext().setSelectedData(contextData);
		}
	}
	/**
	 * Runs in the same project, branch, job, version, context order that the user follows in the
	 * widgets.
	 */
	private void setValue(ExecutionTaskBean bean){
		selectProject(bean);
		selectBranch(bean);
		selectTreeNode(bean);
		selectVersion(bean);
		selectContext(bean);
	}
	
	protected void initButtons() {
		cancelButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.cancel()));
		AdaptId.adapt(cancelButton, IdElementsAdmResource.INSTANCE.idJobConductorJobSelectionButtonCancel());
		okButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.disk()));
		AdaptId.adapt(okButton, IdElementsAdmResource.INSTANCE.idJobConductorJobSelectionButtonOK());

		// Builds a fresh bean rather than editing the one given to the constructor. Project and
		// job are copied only when set, while branch, version and context are copied even when
		// null. Listeners are notified before the window hides.
		okButton.addListener(Events.OnClick, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				ExecutionTaskBean bean = new ExecutionTaskBean();
				if(null!=getProjectField()){
					bean.setProjectId(getProjectField().getId());
					bean.setProjectName(getProjectField().getLabel());
				}
				bean.setBranch(getBranchField());
				if(null!=getJobField()){
					bean.setApplicationId(getJobField().getId());
					bean.setApplicationName(getJobField().getName());
				}
				bean.setApplicationVersion(getVersionField());
				bean.setContextName(getContextField());
				
				fireChange(bean);

				jobSelectionWindow.hide();
			}
		});

		// Cancel hides the window without notifying listeners, and the field values stay as they
		// were.
		cancelButton.addListener(Events.OnClick, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				jobSelectionWindow.hide();
			}
		});

		addButton(okButton);
		addButton(cancelButton);
	}
	
	@SuppressWarnings("unchecked")
	private void initProjectListBox() {
    	// The proxy ignores loadConfig and fetches the whole project list on every load.
    	RpcProxy<List<ProjectBean>> projectProxy = new RpcProxy<List<ProjectBean>>() {
			protected void load(Object loadConfig, AsyncCallback<List<ProjectBean>> asyncCallback) {
				ProjectService.Util.getInstance().getProjects(false, asyncCallback);
			}
		};

		// BeanModelReader turns the returned ProjectBean objects into ModelData, which lets the
		// combo read them through ProjectBeanDesc property names.
		ListLoader<ListLoadResult<ModelData>> projectLoader = new BaseListLoader<ListLoadResult<ModelData>>(projectProxy,
				new BeanModelReader());

		ListStore<ModelData> projectStore = new ListStore<ModelData>(projectLoader);

		this.projectListBox = new ComboBox<ModelData>();
		projectListBox.setFieldLabel(I18nUtils.getMessages().field_project_name());
		projectListBox.setEmptyText(SELECT_A + I18nUtils.getMessages().field_project_name());
		projectListBox.setStore(projectStore);
        projectListBox.setTypeAhead(true);  
        projectListBox.setTriggerAction(ComboBox.TriggerAction.ALL);  
		// The label serves as both display and value field, so the selection listener reads the id
		// directly from the selected model.
		projectListBox.setDisplayField(ProjectBeanDesc.label.getName());
		projectListBox.setValueField(ProjectBeanDesc.label.getName());
		projectListBox.setAllowBlank(false);
	    projectListBox.setEditable(true);
	    AdaptId.adapt(projectListBox, IdElementsAdmResource.INSTANCE.idJobConductorJobSelectionFieldProject());

	    projectListBox.addSelectionChangedListener(new SelectionChangedListener<ModelData>() { 
	        
			public void selectionChanged(SelectionChangedEvent<ModelData> se) {
	            // Ignores events with no selected item or with empty raw text in the combo.
	            if (null != se.getSelectedItem() && null!=projectListBox.getRawValue() && !"".equals(projectListBox.getRawValue())) {
	            	ProjectBean p = new ProjectBean();
					// The id goes through toString and parseInt, so a value that is not numeric
					// throws NumberFormatException here.
					p.setId(Integer.parseInt(projectListBox.getValue().get(ProjectBeanDesc.id.getName()).toString()));
					p.setLabel(projectListBox.getValue().get(ProjectBeanDesc.label.getName()).toString());
					
					setProjectField(p);
					// The branch reload works because its proxy reads projectListBox.getValue(),
					// which already holds the new project. Tree, version and context stores are
					// then emptied so nothing from the previous project stays selectable.
					branchListBox.clearSelections();
					branchListBox.getStore().getLoader().load();
					treePanel.getStore().removeAll();
					version.getListField().getStore().removeAll();
					context.getListField().getStore().removeAll();

					ModelData projectModel = new BaseModelData();
					
					setBranchField(null);
					setJobField(null);
					setVersionField(null);
					setContextField(null);

					// The id is stored as a String because prepareSelectBranch casts it to String
					// before parsing; storing an Integer would raise ClassCastException there.
					projectModel.set(ProjectBeanDesc.id.getName(), projectListBox.getValue().get(ProjectBeanDesc.id.getName()).toString());  
					
					prepareSelectBranch(projectModel);
	            }
	          } 
	        });  
	}
	
	/**
	 * Makes its own getExistingBranches call, separate from the branch store's loader. If exactly
	 * one branch comes back, it is set in the combo and written into projectModel; with zero or
	 * several branches the user must choose.
	 */
	public void prepareSelectBranch(final ModelData projectModel) {
        Integer projectId = Integer.parseInt((String)projectModel.get(ProjectBeanDesc.id.getName()));
		AsyncCallback<List<SimpleComboValue<String>>> callback = new AsyncCallbackAdapter<List<SimpleComboValue<String>>>() {

			@Override
			public void onSuccess(List<SimpleComboValue<String>> result) {
				super.onSuccess(result);
				
				// a single branch is selected automatically
				if (result.size() == 1) {
					SimpleComboValue<String> unique = result.get(0);
					
					branchListBox.setValue(unique);

					projectModel.set(ExecutionTaskBeanDesc.branch.name(), unique.getValue());
				}
			}

		};
		ProjectService.Util.getInstance().getExistingBranches(projectId, new AsyncCallbackSimpleCombo<String>(callback));
	}
	
	private void initBranchListBox() {
    	// Reads the project combo at load time, so no request is made while no project is
    	// selected.
    	RpcProxy<List<SimpleComboValue<String>>> branchProxy = new RpcProxy<List<SimpleComboValue<String>>>() {
			protected void load(Object loadConfig, AsyncCallback<List<SimpleComboValue<String>>> callback) {
				
				ModelData data = projectListBox.getValue();
				if(data != null){
					String id = data.get(ProjectBeanDesc.id.getName()).toString();
					if (null != id) {
						ProjectService.Util.getInstance().getExistingBranches(Integer.valueOf(id), new AsyncCallbackSimpleCombo<String>(callback));
					}
				}
			}
		};

		// No reader is given because the callback already delivers SimpleComboValue items.
		BaseListLoader<ListLoadResult<SimpleComboValue<String>>> branchLoader = new BaseListLoader<ListLoadResult<SimpleComboValue<String>>>(branchProxy);

		ListStore<SimpleComboValue<String>> branchStore = new ListStore<SimpleComboValue<String>>(branchLoader);

		this.branchListBox = new SimpleComboBox<String>();
		branchListBox.setFieldLabel(I18nUtils.getMessages().field_branch());
		branchListBox.setEmptyText(SELECT_A + I18nUtils.getMessages().field_branch());
		branchListBox.setStore(branchStore);
        branchListBox.setTypeAhead(true);  
        branchListBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		branchListBox.setAllowBlank(true);
		// Not editable, so only branches returned by the server can be chosen; blank is allowed,
		// which means a project may have no branch picked.
		branchListBox.setEditable(false);
	    AdaptId.adapt((TextField) branchListBox, IdElementsAdmResource.INSTANCE.idJobConductorJobSelectionFieldBranch());

	    branchListBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<String>>() { 
			public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
	            // Skips events with no selected item or an empty branch value.
	            if (null != se.getSelectedItem() && !"".equals(branchListBox.getValue().getValue())) {
					String selectBranch = branchListBox.getValue().getValue().toString();

					setBranchField(selectBranch);
					
					// The project id is read again from the combo rather than from projectField.
					String id = projectListBox.getValue().get(ProjectBeanDesc.id.getName()).toString();
					treePanel.setProjectId(Integer.parseInt(id));
					treePanel.setBranchName(selectBranch);
					
					// The first branch chosen, for example "main" while previousBranch is still
					// "", calls fillTreePanel(true). Any later branch change calls
					// fillTreePanel(false), unless setPreviousBranch("") resets this first.
					if(previousBranch.equals("")){
						treePanel.fillTreePanel(true);
					}else{
						treePanel.fillTreePanel(false);
					}
					
					// A new branch invalidates the job, version and context, so their stores and
					// fields are cleared. The branch field itself was set above.
					version.getListField().getStore().removeAll();
					context.getListField().getStore().removeAll();

					setJobField(null);
					setVersionField(null);
					setContextField(null);
					
					// Recorded last, so the fillTreePanel choice above still sees the branch from
					// before this change.
					previousBranch = selectBranch;
	            }
	          } 
	        });  
	}
	
	
	/**
	 * Duplicates are allowed: a listener added twice is notified twice per OK click.
	 */
	private List<JobSelectionListener> listeners = new ArrayList<JobSelectionListener>();
	
	/**
	 * Calls somethingChanged on each listener in the order they were added, all with the same bean
	 * instance.
	 */
	private void fireChange(ExecutionTaskBean bean) {
		for (Iterator<JobSelectionListener> i = listeners.iterator(); i.hasNext();) {
			JobSelectionListener currentListener = i.next();
			currentListener.somethingChanged(bean);
		}
	}
	
	public void addListener (JobSelectionListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes only the first matching entry, so a listener added twice still gets one
	 * notification.
	 */
	public void removeListener (JobSelectionListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Returns the live list, so changes made through it affect which listeners fireChange
	 * notifies.
	 */
	public List<JobSelectionListener> getListener() {
		return listeners;
	}
}
