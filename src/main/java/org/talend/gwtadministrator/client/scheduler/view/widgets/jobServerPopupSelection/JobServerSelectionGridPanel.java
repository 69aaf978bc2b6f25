/*
 * Builds a checkbox grid of job servers fetched over RPC and, after each load, pre-checks the
 * servers given through setOldValues. getGridPanel must run first: through initGrid it creates the
 * loader, store and grid and starts the first fetch, so getGrid and loadData depend on it. One
 * load listener handles every load. It matches each remembered bean to a loaded row by its label
 * and adds those rows to the current selection.
 */
package org.talend.gwtadministrator.client.scheduler.view.widgets.jobServerPopupSelection;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.JobServerService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;

public class JobServerSelectionGridPanel {

	/** The store containing all the job server data */
	private ListStore<ModelData> store;

	/** The job servers to select once the grid is loaded */
	private List<JobServerBean> oldValues;

	/** The job servers grid. */
	private Grid<ModelData> grid;

	/** The store loader. */
	private ListLoader<ListLoadResult<ModelData>> gridLoader;

	/**
	 * Gets the grid.
	 * 
	 * @return the grid
	 */
	public Grid<ModelData> getGrid() {
		return grid;
	}

	/**
	 * Get the grid panel.
	 * 
	 * The the content panel that contains the grid.
	 * 
	 * @return the grid content panel.
	 */
	public ContentPanel getGridPanel() {
		ContentPanel panel = new ContentPanel();
		panel.setBodyBorder(false);
		panel.setHeaderVisible(false);
		panel.setLayout(new FitLayout());

		grid = initGrid();

		panel.add(grid);
		return panel;

	}

	/**
	 * Inits the grid.
	 * 
	 * @return the grid
	 */
	public Grid<ModelData> initGrid() {
		// The loader calls this proxy on each load. It hands the service a composite built from
		// the loader's own callback and a client-log callback, so the returned list reaches the
		// store through the loader.
		RpcProxy<List<JobServerBean>> proxy = new RpcProxy<List<JobServerBean>>() {
			@Override
			public void load(Object loadConfig,
					AsyncCallback<List<JobServerBean>> callback) {
				AsyncCallbackClientLog<List<JobServerBean>> log = new AsyncCallbackClientLog<List<JobServerBean>>();
				@SuppressWarnings("unchecked")
				AsyncCallbackComposite<List<JobServerBean>> composite = new AsyncCallbackComposite<List<JobServerBean>>(
						new AsyncCallback[] { callback, log });
				JobServerService.Util.getInstance().getJobServers(false,
						composite);
			}
		};
		// BeanModelReader turns each returned JobServerBean into a ModelData row whose properties
		// follow the bean's getters, which is why the column and the lookup below use
		// JobServerBeanDesc property names.
		BeanModelReader reader = new BeanModelReader();

		gridLoader = new BaseListLoader<ListLoadResult<ModelData>>(proxy,
				reader);

		store = new ListStore<ModelData>(gridLoader);

		// Runs after every completed load, including reloads started by loadData, and reads
		// oldValues as it stands at that moment.
		gridLoader.addLoadListener(new LoadListener() {
			public void loaderLoad(LoadEvent le) {
				if (oldValues != null && !oldValues.isEmpty()) {
					List<ModelData> modelList = new ArrayList<ModelData>();
					for (JobServerBean current : oldValues) {
						
						// findModel returns the first row whose label equals the remembered label,
						// so servers are matched by label and not by id; for example, a remembered
						// label equal to that of the second of three loaded rows picks that second
						// row.
						ModelData m = store.findModel(
								JobServerBeanDesc.label.getName(),
								current.getLabel());
						modelList.add(m);
					}
					// Passing true keeps any rows already selected and adds these.
					grid.getSelectionModel().select(modelList, true);
				}
			}
		});

		// Starts the first fetch as soon as the loader and store are wired together.
		gridLoader.load();
		CheckBoxSelectionModel<ModelData> sm = new CheckBoxSelectionModel<ModelData>();
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		ColumnConfig nameConfig = new ColumnConfig(
				JobServerBeanDesc.label.getName(),
				JobServerBeanDesc.label.getLabel(), 150);

		// The checkbox column comes first, followed by the label column, 150 pixels wide.
		columns.add(sm.getColumn());
		columns.add(nameConfig);

		ColumnModel cm = new ColumnModel(columns);

		grid = new Grid<ModelData>(store, cm);

		// The same model serves as plugin and as selection model: the plugin handles its checkbox
		// column, and the selection model holds the checked rows that callers read through
		// getGrid.
		grid.addPlugin(sm);
		grid.setSelectionModel(sm);
		grid.setWidth(250);
		grid.setHeight(227);
		grid.setBorders(false);

		return grid;
	}

	/**
	 * Only records the beans to pre-check; they take effect when the next load completes.
	 */
	public void setOldValues(List<JobServerBean> list) {
		this.oldValues = list;
	}
	
	/**
	 * Refetches from the service; gridLoader exists only after getGridPanel has run.
	 */
	public void loadData() {
		gridLoader.load();
	}


}
