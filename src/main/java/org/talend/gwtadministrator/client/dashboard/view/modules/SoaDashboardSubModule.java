/*
 * Shows per-operation service statistics in a grid with a toolbar. initViewPanel creates a grid
 * service and an inner GridView subclass on the module's event bus, then fits the grid under its
 * toolbar. load() goes straight to that grid, so it needs initViewPanel to have run first. The
 * toolbar offers refresh to everyone and, to users with the "soaManagment" right, a reset button
 * that asks the server to reset the statistics after the browser confirms.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.dashboard.services.SoaDashboardGridService;
import org.talend.gwtadministrator.client.soamanager.model.OperationStats;
import org.talend.gwtadministrator.client.soamanager.model.OperationStatsDesc;
import org.talend.gwtadministrator.client.soamanager.services.SoaManagerService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.module.grid.GridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class SoaDashboardSubModule extends AbstractSubModule {

	private static Logger log = Logger.getLogger("SoaDashboardSubModule");

	/**
	 * Assigned in initViewPanel; load() and sendDelete dereference it.
	 */
	private SoaDashboardGrid grid;

	public SoaDashboardSubModule(UserBean userBean) {
		super(userBean, I18nGlobalUtils.getInstance());
	}

	@Override
	public ImageResource getTitleIcon() {
		return AdmIcons.INSTANCE.transmit();
	}

	@Override
	protected ContentPanel initViewPanel() {
		// Each call builds a new panel and replaces grid with a new instance.
		ContentPanel panel = new ContentPanel();
		SoaDashboardGridService service = new SoaDashboardGridService(getEventBus());
		grid = new SoaDashboardGrid(getEventBus(), service, this);
		panel.setHeaderVisible(false);
		panel.setBodyBorder(false);
		panel.setLayout(new FitLayout());
		// The grid's toolbar goes above the grid body.
		panel.setTopComponent(grid.getToolBar());
		panel.add((Widget) grid.getGrid());

		return panel;
	}

	@Override
	public void load() {
		log.log(Level.INFO, "load");
		grid.load();
	}

	@Override
	public AbstractSubModule getInstance(UserBean userBean) {
		return new SoaDashboardSubModule(userBean);
	}

	@Override
	public String getTitle() {
		return I18nUtils.getMessages().menu_soamanager_dashboard();
	}

	@Override
	public boolean hasEditRight() {
		return getUserBean().getRole().hasRight("soaManagment");
	}

	private class SoaDashboardGrid extends GridView<OperationStats, SoaDashboardGridService> {

		public SoaDashboardGrid(EventBus eventBus, SoaDashboardGridService service, AbstractSubModule subModule) {
			super(eventBus, service, subModule);
		}

		@Override
		public String getItemTitle() {
			return null;
		}

		@Override
		public Grid<ModelData> initGrid(ListStore<ModelData> store) {

			List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
			// Service name gets the widest column and also auto-expands to take any width the
			// panel has left.
			columns.add(configColumn(OperationStatsDesc.serviceName, 400));
			columns.add(configColumn(OperationStatsDesc.operationName, 150));
			columns.add(configColumn(OperationStatsDesc.requests, 100));
			columns.add(configColumn(OperationStatsDesc.rejected, 100));
			columns.add(configColumn(OperationStatsDesc.removeFromQueue, 120));
			columns.add(configColumn(OperationStatsDesc.poolSize, 100));
			columns.add(configColumn(OperationStatsDesc.queueSize, 100));

			ColumnModel cm = new ColumnModel(columns);
			Grid<ModelData> grid = new Grid<ModelData>(store, cm);
			grid.setAutoExpandColumn(OperationStatsDesc.serviceName.getName());
			return grid;
		}

		@Override
		public void initStore(BaseListLoader<? extends ListLoadResult<ModelData>> gridLoader) {
			// The loader asks for ascending service-name order, and the listener sorts the store
			// the same way after every load, so rows show ascending by service name whatever order
			// they arrive in.
			gridLoader.setSortField(OperationStatsDesc.serviceName.getName());
			gridLoader.setSortDir(Style.SortDir.ASC);
			gridLoader.addLoadListener(new LoadListener() {
				public void loaderLoad(LoadEvent le) {
					getStore().sort(OperationStatsDesc.serviceName.getName(), Style.SortDir.ASC);
				}
			});
			// The sort settings and listener are applied before the base class sets up the store
			// with this loader.
			super.initStore(gridLoader);
		}

		public ToolBar initToolBar() {
			ToolBar toolBarButton = new ToolBar();
			toolBarButton.add(new SubModuleToolbar(getEventBus()).getRefreshButton());

			// The right is checked once, when the toolbar is built.
			if (SoaDashboardSubModule.this.hasEditRight()) {
				toolBarButton.add(getResetButton());
			}
			return toolBarButton;
		}

		private Button getResetButton() {
			Button reset = new Button(I18nUtils.getMessages().dashboard_soa_resetstats());
			reset.setToolTip(I18nUtils.getMessages().dashboard_soa_resetstats_desc());
			reset.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.delete()));
			reset.addListener(Events.OnClick, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {
					// The reset request is sent only when the user confirms.
					if (confirmDelete())
						sendDelete();
				}
			});
			return reset;
		}

		private boolean confirmDelete() {
			// Window.confirm blocks until the user answers and returns true only for OK.
			return Window.confirm(I18nUtils.getString("dashboard.soa.resetstats.confirmdelete"));
		}

		private void sendDelete() {
			SoaManagerService.Util.getInstance().resetStats(new AsyncCallbackClientLog<Void>(I18nUtils.getMessages().dashboard_soa_resetstats_ok()) {

				@Override
				public void onSuccess(Void result) {
					// The grid is reloaded before the base callback handles the success message
					// given to its constructor.
					SoaDashboardSubModule.this.grid.load();
					super.onSuccess(result);
				}

				@Override
				public void onFailure(Throwable caught) {
					super.onFailure(caught);
					// After the base handling, the exception message is also shown to the user in
					// an alert.
					MessageBox.alert(I18nUtils.getMessages().field_warning(), caught.getMessage(), null);
				}
			});
		}

	}

}
