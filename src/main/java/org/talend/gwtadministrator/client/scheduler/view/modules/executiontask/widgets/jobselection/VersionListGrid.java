/*
 * Lists the versions of one job in a single-column grid and passes the chosen version to the
 * owning JobSelectionPanel. The store is created in the constructor and the grid in initGrid.
 * retriveVersion stores the project, branch, job and item and then fetches the versions
 * asynchronously. The callback fills the store and may preselect a row. Selecting a row sets the
 * panel's version field, asks the panel's context part for contexts using the stored query values,
 * and clears the context field.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets.jobselection;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;

public class VersionListGrid {
	private Integer projectId;
	private String branch;
	private String jobId;
	private String item;
	private String version;
	private Grid<ModelData> grid;
	private ListStore<ModelData> store;
	private JobSelectionPanel panel;
	private ModelData selectedData;

	public Grid<ModelData> getListField() {
		return grid;
	}

	public Integer getProjectId() {
		return projectId;
	}

	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setSelectedData(ModelData selectedData) {
		this.selectedData = selectedData;
	}

	/**
	 * Must run before any version list arrives, because initStore's callback selects through grid;
	 * the single column shows each row's "value" property.
	 */
	public Grid<ModelData> initGrid() {
		List<ColumnConfig> clmCfgList = new ArrayList<ColumnConfig>();
		ColumnConfig clmCfg;
		clmCfg = new ColumnConfig();
		clmCfg.setResizable(false);
		clmCfg.setWidth(161);
		clmCfg.setId("value");
		clmCfg.setHeaderHtml(I18nUtils.getMessages().executionTask_jobselection_version_title());
		clmCfgList.add(clmCfg);
		ColumnModel clmModel = new ColumnModel(clmCfgList);
		grid = new Grid<ModelData>(store, clmModel);
		grid.setBorders(true);
		grid.setHeight(175);
		grid.setAutoWidth(true);
		// Also runs for the programmatic selections in initStore, so a preselected version loads
		// its contexts at once.
		grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				ModelData data = grid.getSelectionModel().getSelectedItem();
				if (null != data) {
					String jobVersion = data.get("value");
					panel.setVersionField(jobVersion);
					// An empty previousVersion passes true so a saved context may be preselected;
					// after any version pick it passes false.
					if (previousVersion.equals("")) {
						panel.getContext().retriveContext(projectId, branch, jobId, jobVersion, item, true);
					} else {
						panel.getContext().retriveContext(projectId, branch, jobId, jobVersion, item, false);					}		
					panel.setContextField(null);
					// Remembered so later picks pass false to the context lookup.
					previousVersion = jobVersion;
				}
			}
		});
		return this.grid;
	}

	private String previousVersion = "";

	public void setPreviousVersion(String previousVersion) {
		this.previousVersion = previousVersion;
	}

	/**
	 * The four query values are stored first because both initStore and the selection listener
	 * read them from the fields.
	 */
	public void retriveVersion(Integer projectId, String branch, String jobId, String item, boolean withSelected) {
		this.setProjectId(projectId);
		this.setBranch(branch);
		this.setJobId(jobId);
		this.setItem(item);	
		initStore(withSelected);
	}

	public VersionListGrid(JobSelectionPanel panel) {
		this.panel = panel;
		this.store = new ListStore<ModelData>();
	}

	private void initStore(final boolean withSelected) {
		JobConductorService.Util.getInstance().getTalendJobVersions(projectId, branch, jobId, item, new AsyncCallbackAdapter<List<String>>() {
			@Override
			public void onFailure(Throwable caught) {
				super.onFailure(caught);
			}

			@Override
			public void onSuccess(List<String> result) {
				// The old list is cleared on every successful reply; a null result leaves the grid
				// empty.
				store.removeAll();
				if (result != null) {
					// a single version is selected automatically
					if(result.size() == 1){
						ModelData model = new BaseModelData();
						model.set("value", result.get(0));
						store.add(model);
						// setSelection runs the selection listener, which requests contexts for
						// this version.
						grid.getSelectionModel().setSelection(Arrays.asList(new ModelData[] { model }));
					}else{
						for (String s : result) {
							ModelData model = new BaseModelData();
							model.set("value", s);
							store.add(model);
							// Preselects the row whose text equals selectedData's "value"
							// property; an empty list adds no rows.
							if (withSelected && null != selectedData && selectedData.get("value").equals(s)) {
								grid.getSelectionModel().setSelection(Arrays.asList(new ModelData[] { model }));
							}
						}
					}
					
				}
			}
		});
	}
}
