/*
 * Loads the tasks returned by JobConductorService.getTasksRelatedToJobs into a one-column grid
 * with a checkbox selection model, and re-checks previously chosen tasks after each load.
 * getGridPanel must be called first: it runs initGrid, which wires the RPC proxy, bean reader,
 * loader and store, starts the first load and assigns grid. setOldValues and the load listener
 * share oldValues. The listener reads it when a load completes, not when the load starts.
 */
package org.talend.gwtadministrator.client.scheduler.view.widgets.taskPopupSelection;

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

import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;

public class TasksGridPanel {

	private Grid<ModelData> grid;

	private ListLoader<ListLoadResult<ModelData>> gridLoader;

	private ListStore<ModelData> store;

	/**
	 * Tasks to re-select when the next load completes. A null or empty list means nothing is
	 * re-selected.
	 */
	private List<ExecutionTaskBean> oldValues;

	/**
	 * Returns null until getGridPanel or initGrid has run.
	 */
	public Grid<ModelData> getGrid() {
		return grid;
	}

	public ContentPanel getGridPanel() {
		final ContentPanel panel = new ContentPanel();
		panel.setBodyBorder(false);
		panel.setHeaderVisible(false);
		panel.setLayout(new FitLayout());
		grid = initGrid();
		panel.add(grid);
		return panel;
	}

	public Grid<ModelData> initGrid() {

		// The loadConfig is ignored, so every load fetches the whole task list. The loader's
		// callback and an AsyncCallbackClientLog are both passed to the service inside one
		// AsyncCallbackComposite.
		final RpcProxy<List<ExecutionTaskBean>> proxy = new RpcProxy<List<ExecutionTaskBean>>() {
			@Override
			public void load(Object loadConfig,
					AsyncCallback<List<ExecutionTaskBean>> callback) {
				final AsyncCallbackClientLog<List<ExecutionTaskBean>> log = new AsyncCallbackClientLog<List<ExecutionTaskBean>>();
				final AsyncCallbackComposite<List<ExecutionTaskBean>> composite = new AsyncCallbackComposite<List<ExecutionTaskBean>>(
						new AsyncCallback[] { callback, log });
				JobConductorService.Util.getInstance().getTasksRelatedToJobs(
						composite);
			}
		};

		// BeanModelReader turns each returned ExecutionTaskBean into ModelData. The column and
		// findModel then look up properties by ExecutionTaskBeanDesc.label.getName().
		final BeanModelReader reader = new BeanModelReader();
		gridLoader = new BaseListLoader(proxy, reader);
		store = new ListStore(gridLoader);

		// Re-select the previously chosen tasks once the data is loaded
		gridLoader.addLoadListener(new LoadListener() {

			public void loaderLoad(LoadEvent le) {
				if (oldValues != null && !oldValues.isEmpty()) {
					List<ModelData> modelList = new ArrayList<ModelData>();
					ModelData m;
					// Tasks are matched by label, not by id. For a saved task labelled "Nightly",
					// the store row whose label is "Nightly" is selected. If several rows share a
					// label, findModel gives only the first match.
					for (ExecutionTaskBean current : oldValues) {
						m = store.findModel(
								ExecutionTaskBeanDesc.label.getName(), current
										.getLabel());
						modelList.add(m);
					}
					// The true argument keeps any rows that are already checked and adds these
					// rows to the selection.
					grid.getSelectionModel().select(modelList, true);
				}

			}

		});

		gridLoader.load();

		CheckBoxSelectionModel<ModelData> sm = new CheckBoxSelectionModel<ModelData>();

		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		ColumnConfig nameConfig = new ColumnConfig(
				ExecutionTaskBeanDesc.label.getName(),
				ExecutionTaskBeanDesc.label.getLabel(), 150);

		columns.add(sm.getColumn());
		columns.add(nameConfig);

		ColumnModel cm = new ColumnModel(columns);

		grid = new Grid<ModelData>(store, cm);
		grid.addPlugin(sm);
		grid.setSelectionModel(sm);
		grid.setWidth(250);
		grid.setHeight(227);
		grid.setBorders(false);
		return grid;
	}

	public void setOldValues(List<ExecutionTaskBean> list) {
		oldValues = list;
	}

	public void loadData() {
		gridLoader.load();
	}
}
