/*
 * Builds a filterable tree of folders and jobs for one project and branch, loaded asynchronously
 * from JobConductorService, and reports the chosen job to the owning JobSelectionPanel. The
 * constructor stacks three parts that share one TreeStore: a filter field, an expand/collapse
 * toolbar and the tree. Callers set projectId and branchName, then call fillTreePanel, which
 * creates the root and fetches the folder structure. The callback rebuilds the store and may
 * preselect a job. Selecting a job node fills the job field, clears the context list, requests
 * versions and resets the version and context fields.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets.jobselection;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.StoreFilterField;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendApplicationBeanIdName;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.ProcessItemBean;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class JobSelectionTreePanel extends ContentPanel {

	private TreePanel<ModelData> treePanel;
	private TreeStore<ModelData> store = new TreeStore<ModelData>();
	private Integer projectId;
	private String branchName;
	/**
	 * Top node "Jobs", recreated by each fillTreePanel call; its empty jobId makes the sorter,
	 * filter and selection listener treat it as a folder.
	 */
	ModelData root;
	/**
	 * Owning selection panel that receives the chosen job and holds the version and context parts
	 * used after a selection.
	 */
	private JobSelectionPanel panel;

	public TreeStore<ModelData> getStore() {
		return store;
	}

	public Integer getProjectId() {
		return projectId;
	}

	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	private StoreFilterField<ModelData> getTreeFilterField() {
		StoreFilterField<ModelData> filter = new StoreFilterField<ModelData>() {
			@Override
			protected boolean doSelect(Store<ModelData> store, ModelData parent, ModelData record, String property,
					String filter) {
				// only job nodes are matched, folders are never selected by the filter
				String jobId = record.get("jobId");
				// A job named "DailyLoad" is kept for filter text "load", because both sides are
				// lowercased before contains; an empty or null jobId marks a folder or the root.
				if (null != jobId && !"".equals(jobId)) {
					String name = record.get("name");
					name = name.toLowerCase();
					if (name.contains(filter.toLowerCase())) {
						return true;
					}
					return false;
				}
				return false;
			}

		};
		// Binding to the shared store lets the typed text hide non-matching nodes in the tree
		// built on that store.
		filter.bind(store);
		return filter;
	}

	public JobSelectionTreePanel(JobSelectionPanel panel) {
		this.panel = panel;
		this.setHeadingHtml(I18nUtils.getMessages().field_applicationName());
		this.setBorders(false);
		this.setWidth(300);
		this.setHeight(360);
		this.setScrollMode(Style.Scroll.NONE);

		StoreFilterField<ModelData> filter = getTreeFilterField();
		add(filter);

		add(initButtons());
		add(initTree());
	}

	private ToolBar initButtons() {
		ToolBar buttonBar = new ToolBar();

		// The buttons have no text, only an icon and tooltip; their handlers use treePanel, which
		// initTree creates during the constructor before any click can happen.
		Button expand = new Button(null, new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				treePanel.expandAll();
			}
		});
		expand.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.expandAll()));
		expand.setToolTip(I18nUtils.getMessages().button_expandAll());
		Button collapse = new Button(null, new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				treePanel.collapseAll();
			}
		});
		collapse.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.collapseAll()));
		collapse.setToolTip(I18nUtils.getMessages().button_collapseAll());

		// Collapse is placed before expand on the toolbar.
		buttonBar.add(collapse);
		buttonBar.add(expand);
		return buttonBar;
	}

	public TreePanel<ModelData> getTreePanel() {
		return treePanel;
	}

	/**
	 * Job id of the last selected node; the initial "" and the "" of folders and the root make the
	 * next job pick pass true to the version lookup.
	 */
	private String previousJobId = "";

	public void setPreviousJobId(String previousJobId) {
		this.previousJobId = previousJobId;
	}

	/**
	 * Existing task data whose applicationId value names the job to preselect when
	 * fillTreePanel(true) runs.
	 */
	private ModelData selectedData;

	private TreePanel<ModelData> initTree() {

		// folders come before jobs; within each group nodes are sorted by name, ignoring case
		this.store.setStoreSorter(new StoreSorter<ModelData>() {
			@Override
			public int compare(Store<ModelData> store, ModelData m1, ModelData m2, String property) {
				String n1 = m1.get("name");
				String n2 = m2.get("name");

				String v1 = m1.get("jobId");
				String v2 = m2.get("jobId");

				// Each compare call records the node kind on the model as a "dir" string, "false"
				// for a non-empty jobId and "true" otherwise.
				if (null != v1 && !"".equals(v1)) {
					m1.set("dir", "false");
				} else {
					m1.set("dir", "true");
				}

				if (null != v2 && !"".equals(v2)) {
					m2.set("dir", "false");
				} else {
					m2.set("dir", "true");
				}

				String d1 = m1.get("dir");
				String d2 = m2.get("dir");

				if (d1.equals("true") && d2.equals("true")) {
					return comparator.compare(n1.toLowerCase(), n2.toLowerCase());
				} else {
					if (null != v1 && null != v2 && !"".equals(v1) && !"".equals(v2)) {
						return comparator.compare(n1.toLowerCase(), n2.toLowerCase());
					} else {
						// Mixed pair: comparing d2 with d1 puts the folder first, e.g. folder m1
						// against job m2 compares "false" with "true", which is negative.
						return comparator.compare(d2, d1);
					}

				}

			}
		});

		treePanel = new TreePanel<ModelData>(store);
		treePanel.setHeight(285);
		treePanel.setWidth(299);
		treePanel.setDisplayProperty("name");
		treePanel.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		// Fires on user clicks and on the programmatic select calls in the build methods, so a
		// preselected job loads its versions the same way.
		treePanel.getSelectionModel().addListener(Events.SelectionChange, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				ModelData data = treePanel.getSelectionModel().getSelectedItem();
				if (null != data) {
					String jobId = data.get("jobId");
					if (null != jobId && !"".equals(jobId)) {
						TalendApplicationBeanIdName bean = new TalendApplicationBeanIdName();
						bean.setName(treePanel.getSelectionModel().getSelectedItem().get("name").toString());
						bean.setId(treePanel.getSelectionModel().getSelectedItem().get("jobId").toString());
						panel.setJobField(bean);
						// Context choices of the earlier job are cleared before versions for the
						// new job are requested.
						panel.getContext().getListField().getStore().removeAll();
						// An empty previousJobId (first pick, or a folder picked just before)
						// passes true so a saved version may be preselected; otherwise false.
						if (previousJobId.equals("")) {
							panel.getVersion().retriveVersion(projectId, branchName, jobId,
									ApplicationType.JOB.name(), true);
						} else {
							panel.getVersion().retriveVersion(projectId, branchName, jobId,
									ApplicationType.JOB.name(), false);
						}
						panel.setVersionField(null);
						panel.setContextField(null);
					}
					// Stored for folders too, so picking a folder resets the flag checked above.
					previousJobId = jobId;
				}
			}
		});
		// Nodes without an iconResource value are shown without an icon.
		treePanel.setIconProvider(new ModelIconProvider<ModelData>() {
			public AbstractImagePrototype getIcon(ModelData model) {
				ImageResource image = model.get("iconResource");
				if (image == null)
					return null;
				return AbstractImagePrototype.create(image);
			}
		});
		return treePanel;
	}

	public void setSelectedData(ModelData selectedData) {
		this.selectedData = selectedData;
	}

	/**
	 * projectId and branchName must be set first; withSelectd true preselects the job matching
	 * selectedData, but only when the project has more than one job.
	 */
	public void fillTreePanel(boolean withSelectd) {
		root = createNode("", "Jobs", AdmIcons.INSTANCE.process_icon());
		addFolderAndFile(withSelectd);
	}

	private ModelData createNode(String jobId, String name, ImageResource image) {
		return createNode(jobId, name, image, "");
	}
	
	private ModelData createNode(String jobId, String name, ImageResource image, String path) {
		ModelData m = new BaseModelData();
		m.set("jobId", jobId);
		m.set("name", name);
		m.set("iconResource", image);
		m.set("path", path);
		return m;
	}

	private void addFolderAndFile(final boolean withSelectd) {
		// The mask stays until the success callback unmasks it.
		mask("loading...");
		JobConductorService.Util.getInstance().getFolderStructure(projectId, branchName,
				new AsyncCallbackAdapter<ProcessItemBean>() {
					@Override
					public void onFailure(Throwable caught) {
						super.onFailure(caught);
					}

					@Override
					public void onSuccess(ProcessItemBean result) {
						// Clearing and committing first makes a reload replace the old tree
						// instead of appending; the root goes in before the children so they have
						// a parent.
						store.removeAll();
						store.commitChanges();
						store.add(root, true);

						// With exactly one job, that job is selected whatever withSelectd says.
						if (result.getNumOfJob() == 1) {
							buildLinkFolderAndFileForSingleJob(root, result.getChildren());
						} else {
							buildLinkFolderAndFile(root, result.getChildren(), withSelectd);
						}
						// The root is expanded so its first level shows after the load.
						treePanel.setExpanded(root, true);
					unmask();
					}
				});
	}

	/**
	 * Walks the bean tree depth first, adding each item under current and recursing into folders
	 * with the new node as parent.
	 */
	private void buildLinkFolderAndFile(ModelData current, List<ProcessItemBean> result, boolean withSelectd) {
		for (ProcessItemBean s : result) {
			ModelData m = null;
			if (s.isDir()) {
				m = createNode("", s.getName(), Icons.INSTANCE.documentation_folder(), s.getPath());
			} else {
				m = createNode(s.getJobId(), s.getName(), AdmIcons.INSTANCE.process_icon(), s.getPath());
			}
			// Added before recursing so children can attach to m as their parent.
			store.add(current, m, true);

			if (withSelectd) {
				// Preselects a job node whose jobId equals selectedData's applicationId value;
				// folders, with empty jobId, never match.
				if (null != m.get("jobId") && !"".equals(m.get("jobId")) && null != selectedData
						&& m.get("jobId").equals(selectedData.get(ExecutionTaskBeanDesc.applicationId.name()))) {
					// The parent is expanded so the selected node is visible.
					treePanel.setExpanded(current, true);
					treePanel.getSelectionModel().select(m, true);
				}
			}

			if (s.isDir()) {
				buildLinkFolderAndFile(m, s.getChildren(), withSelectd);
			}
		}
	}

	// with only one job in the project, that job is selected automatically
	private void buildLinkFolderAndFileForSingleJob(ModelData current, List<ProcessItemBean> result) {
		for (ProcessItemBean s : result) {
			ModelData m = null;
			if (s.isDir()) {
				m = createNode("", s.getName(), Icons.INSTANCE.documentation_folder(), s.getPath());
			} else {
				m = createNode(s.getJobId(), s.getName(), AdmIcons.INSTANCE.process_icon(), s.getPath());
			}
			store.add(current, m, true);

			// Every job node met is selected; this path runs only when the service reports one
			// job, so a single node ends up selected.
			if (null != m.get("jobId") && !"".equals(m.get("jobId"))) {
				treePanel.setExpanded(current, true);
				treePanel.getSelectionModel().select(m, true);
			}

			if (s.isDir()) {
				buildLinkFolderAndFileForSingleJob(m, s.getChildren());
			}
		}
	}
}
