/*
 * Builds the auto-refreshing grid that lists execution servers, with a row-expander column driven
 * by a text template, resource and status columns, hidden detail columns, a server-type column and
 * a per-row web console button. The expander's renderer writes decorated port values into each row
 * model and then schedules that row to expand. The grid allows single selection, supplies no
 * toolbar and reloads after each successful save.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.RowExpander;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.Window;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.JobServerGridService;
import org.talend.gwtadministrator.client.scheduler.view.decorators.ClientRatedServerStarsDecorator;
import org.talend.gwtadministrator.client.scheduler.view.decorators.PortDecorator;
import org.talend.gwtadministrator.client.scheduler.view.modules.resources.MyResources;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class JobServerGridView extends AutoRefreshGridView<JobServerBean, JobServerGridService> {

	public JobServerGridView(final EventBus eventBus, JobServerGridService service, AbstractSubModule subModule) {
		super(eventBus, service, subModule);
	}

	@Override
	public Grid<ModelData> initGrid(ListStore<ModelData> store) {
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		//template
		XTemplate tpl = null;
		String serverTemplate = null;
			// The template text comes from the resource bundle and is compiled once for each
			// initGrid call.
			serverTemplate = MyResources.INSTANCE.servers().getText();
		tpl = XTemplate.create(serverTemplate);
		ExRowExpander exRowExpander = new ExRowExpander();
		exRowExpander.setTemplate(tpl);
		// The expander is added as the first column here and is also registered as a plugin
		// further down.
		columns.add(exRowExpander);

		columns.add(configColumn(JobServerBeanDesc.label, 200));

		//add rate status column
		ColumnConfig rateColumnConfig = configColumn(JobServerBeanDesc.ratedServer, 100);
		// A fresh decorator is made for each cell; the rendered stars depend on the row's
		// refreshing and active flags as well as on the rating value.
		rateColumnConfig.setRenderer(new GridCellRenderer<ModelData>() {

			public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
				ClientRatedServerStarsDecorator ratedServerStarsDecorator = new ClientRatedServerStarsDecorator();
				try {
					Object value = model.get(property);
					boolean refreshing = (Boolean) model.get("refreshing");
					ratedServerStarsDecorator.setRefreshing(refreshing);
					boolean active = (Boolean) model.get("active");
					ratedServerStarsDecorator.setActive(active);
					// A missing refreshing or active flag fails on unboxing and lands in the
					// catch, which logs the error and leaves the cell empty.
					return ratedServerStarsDecorator.decorate(value);
				} catch (Throwable e) {
					GWT.log(e.getMessage(), e);
				}
				return null;
			}
		});
		columns.add(rateColumnConfig);
		columns.add(configColumn(JobServerBeanDesc.freeDiskSpace, 100));
		columns.add(configColumn(JobServerBeanDesc.freePhysicalMem, 100));
		columns.add(configColumn(JobServerBeanDesc.freeSwapMem, 100));
		ColumnConfig descriptionColumnConfig = configColumn(JobServerBeanDesc.description, 100);
		// Description, host and active are configured but start hidden.
		descriptionColumnConfig.setHidden(true);
		columns.add(descriptionColumnConfig);
		ColumnConfig hostColumnConfig = configColumn(JobServerBeanDesc.host, 100);
		hostColumnConfig.setHidden(true);
		columns.add(hostColumnConfig);
		ColumnConfig activeColumnConfig = configColumn(JobServerBeanDesc.active, 100);
		activeColumnConfig.setHidden(true);
		columns.add(activeColumnConfig);
		columns.add(configColumn(JobServerBeanDesc.timeoutUnknownState, 100));

		ColumnConfig talendRuntimeConfig = configColumn(JobServerBeanDesc.talendRuntime, 100);
		talendRuntimeConfig.setRenderer(new GridCellRenderer() {

			public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore store, Grid grid) {
				// Shows one of two localized labels; unlike the rating renderer there is no catch,
				// so a null flag throws here.
				if ((Boolean) model.get(property)) {
					return I18nUtils.getMessages().executionServer_talendRuntime();
				} else {
					return I18nUtils.getMessages().executionServer_jobServer();
				}
			}
		});
		columns.add(talendRuntimeConfig);

			ColumnConfig adminServerConfig = configColumn(JobServerBeanDesc.webConsoleUrl, 100);
			adminServerConfig.setRenderer(new GridCellRenderer() {

				public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore store, Grid grid) {
					// Only runtime rows get a button; other rows render an empty string.
					if (!(Boolean) model.get(JobServerBeanDesc.talendRuntime.name())) {
						return "";
					}
					// The URL is captured when the cell renders, so a button opens the value the
					// row had at that render.
					final String webConsoleUrl = (String) model.get(property);
					Button button = new Button(I18nUtils.getMessages().field_webConsoleUrl());
					button.addListener(Events.OnClick, new Listener<BaseEvent>() {
						public void handleEvent(BaseEvent be) {
							// Opens the URL in a new browser window or tab.
							Window.open(webConsoleUrl, "_blank", "");
						}
					});
					return button;
				}
			});
			columns.add(adminServerConfig);

		ColumnModel cm = new ColumnModel(columns);

		final Grid<ModelData> grid = new Grid<ModelData>(store, cm);
		// Besides being a column, the RowExpander must be added as a plugin to handle expand and
		// collapse on the grid.
		grid.addPlugin(exRowExpander);
		// The timeout column takes any leftover grid width.
		grid.setAutoExpandColumn(JobServerBeanDesc.timeoutUnknownState.getName());
		// Only one server can be selected at a time, so one row drives the form.
		grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

		return grid;
	}

	@Override
	public ToolBar initToolBar() {
		return null;
	}

	@Override
	public void onSaveSuccess(SubModuleEvent event) {
		super.onSaveSuccess(event);
		// Reloads after the base handling, so saved changes appear in the grid.
		load();

	}

	@Override
	public String getItemTitle() {
		return I18nUtils.getMessages().executionServer_form_title();
	}

	/**
	 * Row expander whose renderer prepares the template values and expands each row as it is
	 * drawn.
	 */
	public class ExRowExpander extends RowExpander {

		public ExRowExpander() {
			setRenderer(new GridCellRenderer<ModelData>() {
				@Override
				public String render(ModelData model, String property, ColumnData d, final int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
					d.cellAttr = "rowspan='2'";
						JobServerBean jobServer = new JobServerBean();
						// Copies the row model into a bean so the typed port and port-state
						// getters can be used.
						GXTUtils.convertModelDataToBean(model, jobServer);
						// Each of the four ports is decorated with its own state and stored in the
						// row model under a wrapper key, changing the store's model on every
						// render.
						model.set("wrapperCommandPort", new PortDecorator(jobServer, jobServer.getCommandPortState()).decorate(jobServer.getCommandPort()));
						model.set("wrapperFileTransfertPort", new PortDecorator(jobServer, jobServer.getFileTransfertPortState()).decorate(jobServer.getFileTransfertPort()));
						model.set("wrapperMonitoringPort", new PortDecorator(jobServer, jobServer.getMonitoringPortState()).decorate(jobServer.getMonitoringPort()));
						model.set("wrapperAdminConsolePort", new PortDecorator(jobServer, jobServer.getAdminConsolePortState()).decorate(jobServer.getAdminConsolePort()));
						// scheduleDeferred runs the expansion after the current rendering pass
						// finishes, and because this happens for every rendered row, each row
						// appears expanded.
						Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
							@Override
							public void execute() {
								expandRow(rowIndex);
							}
						});
					// Returns null, so this cell gets no markup of its own.
					return null;
				}
			});
		}

	}

}
