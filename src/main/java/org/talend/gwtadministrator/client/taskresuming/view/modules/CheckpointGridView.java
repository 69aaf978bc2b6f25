/*
 * Builds the paged checkpoint grid for one task execution. initGrid defines the columns, attaches
 * a selection listener and adds a local filter plugin. initToolBar binds a ResumingToolBar to the
 * grid loader with ten rows per page. Rows come from the TaskResumingGridService given at
 * construction, so no rows are fetched until that service has an execution history id. Selecting a
 * row publishes a copy of it on the event bus in a SubModuleEvent.
 */
package org.talend.gwtadministrator.client.taskresuming.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.filters.GridFilters;
import com.extjs.gxt.ui.client.widget.grid.filters.ListFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.StringFilter;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.taskresuming.model.LOG_TYPE;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBean;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBeanDesc;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingGridService;
import org.talend.gwtadministrator.client.taskresuming.view.renderer.CheckpointRenderer;
import org.talend.gwtadministrator.client.taskresuming.view.widgets.ResumingToolBar;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.module.grid.PagingGridView;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class CheckpointGridView extends PagingGridView<TaskResumingBean, PagingLoadResult<TaskResumingBean>, TaskResumingGridService> {

	private ResumingToolBar resumingToolBar;

	public CheckpointGridView(EventBus eventBus, TaskResumingGridService service) {
		super(eventBus, service);
	}

	/**
	 * Returns the loader built by the base class unchanged.
	 */
	public BasePagingLoader<PagingLoadResult<ModelData>> initGridLoader() {
		return super.initGridLoader();
	}

	/**
	 * Called with the store that the loader fills. The order of the columns.add calls is the
	 * left-to-right order of the columns.
	 */
	public Grid<ModelData> initGrid(ListStore<ModelData> store) {

		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		ColumnConfig isResumeFromHereCongig = configColumn(TaskResumingBeanDesc.isResumeFromHere, 30);
		isResumeFromHereCongig.setRenderer(new GridCellRenderer<BeanModel>() {

			public Object render(BeanModel model, String property, ColumnData config, int rowIndex, int colIndex,
					ListStore<BeanModel> store, Grid<BeanModel> grid) {
				final TaskResumingBean bean = model.getBean();
				Radio radio = new Radio();
				radio.setValue(bean.isResumeFromHere());
				return radio;
			}
		});

		ColumnConfig eventDateConfig = configColumn(TaskResumingBeanDesc.eventDate, 110);
		// Each custom renderer reads the typed TaskResumingBean from the row's BeanModel and
		// ignores the property argument, so the displayed value comes from the bean getter.
		eventDateConfig.setRenderer(new GridCellRenderer<BeanModel>() {
			
			public Object render(BeanModel model, String property, ColumnData config, int rowIndex, int colIndex,
					ListStore<BeanModel> store, Grid<BeanModel> grid) {
				final TaskResumingBean bean = model.getBean();
				return StringUtil.formatDate(bean.getEventDate());
			}
		});
		columns.add(eventDateConfig);

		// Log type, checkpoint status and log priority are turned into display values by
		// CheckpointRenderer, so changes to how they look belong there.
		ColumnConfig logType = configColumn(TaskResumingBeanDesc.logType, 100);
		logType.setRenderer(new GridCellRenderer<BeanModel>() {

			public Object render(BeanModel model, String property, ColumnData config, int rowIndex, int colIndex,
					ListStore<BeanModel> store, Grid<BeanModel> grid) {

				final TaskResumingBean bean = model.getBean();
				return CheckpointRenderer.renderLogType(bean.getLogType());
			}
		});
		columns.add(logType);

		ColumnConfig statusCongig = configColumn(TaskResumingBeanDesc.checkpointStatus, 40);
		statusCongig.setRenderer(new GridCellRenderer<BeanModel>() {

			public Object render(BeanModel model, String property, ColumnData config, int rowIndex, int colIndex,
					ListStore<BeanModel> store, Grid<BeanModel> grid) {
				final TaskResumingBean bean = model.getBean();
				
				return CheckpointRenderer.renderStatus(bean.getCheckpointStatus());
			}
		});
		columns.add(statusCongig);

		// These columns get no renderer here and rely on configColumn's default for the
		// descriptor's property.
		columns.add(configColumn(TaskResumingBeanDesc.startResumingComponent, 100));
		columns.add(configColumn(TaskResumingBeanDesc.jobName, 100));
		columns.add(configColumn(TaskResumingBeanDesc.label, 100));
		columns.add(configColumn(TaskResumingBeanDesc.failureInstructions, 100));

		ColumnConfig logPriority = configColumn(TaskResumingBeanDesc.logPriority, 100);
		logPriority.setRenderer(new GridCellRenderer<BeanModel>() {

			public Object render(BeanModel model, String property, ColumnData config, int rowIndex, int colIndex,
					ListStore<BeanModel> store, Grid<BeanModel> grid) {

				final TaskResumingBean bean = model.getBean();
				return CheckpointRenderer.renderLogPriority(bean.getLogPriority());
			}
		});

		columns.add(logPriority);
		columns.add(configColumn(TaskResumingBeanDesc.message, 100));
		columns.add(configColumn(TaskResumingBeanDesc.stackTrace, 100));
		columns.add(configColumn(TaskResumingBeanDesc.errorCode, 100));
		columns.add(configColumn(TaskResumingBeanDesc.project, 100));
		columns.add(configColumn(TaskResumingBeanDesc.jobVersion, 100));
		columns.add(configColumn(TaskResumingBeanDesc.jobContext, 100));

		// Runs after every column has been added, so each one, custom or plain, is centred.
		for (ColumnConfig config : columns) {
			config.setAlignment(Style.HorizontalAlignment.CENTER);
		}

		ColumnModel cm = new ColumnModel(columns);

		Grid<ModelData> grid = new Grid<ModelData>(store, cm);

		// Listens on the selection model instead of row clicks, so keyboard selection also fires
		// the event.
		grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<BeanModel>>() {

			public void handleEvent(SelectionChangedEvent<BeanModel> be) {

				// the selection is empty when rows get deselected
				ModelData modelData = be.getSelection().isEmpty() ? null : be.getSelection().get(0);

				// A deselection leaves the selection empty, so it fires no event.
				if (null != modelData) {
					// The event carries the result of GXTUtils.copy for the row rather than the
					// store's own model instance.
					ModelData copyModelData = GXTUtils.copy(modelData);
					CheckpointGridView.this.getEventBus().fireEvent(
							new SubModuleEvent(SubModuleEvent.EventType.OnGridSelect, copyModelData));
				}
			}
		});

		createFilter(grid);

		return grid;
	}

	@Override
	public PagingToolBar initToolBar() {
		// Ten rows per page. Binding the toolbar to the grid loader lets its paging buttons
		// trigger reloads, which reach the service's onRefresh.
		int pageSize = 10;
		this.resumingToolBar = new ResumingToolBar(this, pageSize);
		this.resumingToolBar.bind(getGridLoader());
		return resumingToolBar;
	}

	public String getItemTitle() {
		return "";
	}

	/**
	 * Adds a text filter on job name and a list filter on log type to the grid as a plugin.
	 */
	protected void createFilter(Grid<ModelData> grid) {
		GridFilters filters = new GridFilters();
		// Local filtering applies to the rows already in the store, which is only the current
		// page, and does not send a new server request.
		filters.setLocal(true);
		StringFilter nameFilter = new StringFilter(TaskResumingBeanDesc.jobName.name());
		filters.addFilter(nameFilter);

		ListStore<ModelData> typeStore = new ListStore<ModelData>();
		List<ModelData> defaultSeleted = new ArrayList<ModelData>();
		// Builds one option for each LOG_TYPE constant, stored under the logType property name so
		// the filter compares it with the row's logType value by enum name.
		for (LOG_TYPE logType : LOG_TYPE.values()) {
			ModelData m = new BaseModelData();
			m.set(TaskResumingBeanDesc.logType.name(), logType.name());
			typeStore.add(m);
			if (logType.name().equals(LOG_TYPE.CHECKPOINT.name())) {
				defaultSeleted.add(m);
			}
		}
		// The display property is the same logType key, so each option is labelled with its enum
		// name.
		ListFilter listFilter = new ListFilter(TaskResumingBeanDesc.logType.name(), typeStore);
		listFilter.setDisplayProperty(TaskResumingBeanDesc.logType.name());
		filters.addFilter(listFilter);

		this.getStore().getLoader().addLoadListener(new LoadListener() {

			@Override
			public void loaderLoad(LoadEvent le) {
			}
		});

		grid.addPlugin(filters);
	}

	/**
	 * The paging reset is handled by the service, so the view forwards the call there.
	 */
	public void resetToFirstPage() {
		((TaskResumingGridService) this.getService()).resetToFirstPage();
	}
}
