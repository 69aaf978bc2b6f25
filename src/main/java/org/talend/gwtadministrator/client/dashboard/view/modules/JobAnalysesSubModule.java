/*
 * Builds a job dashboard with three regions: a connection picker and job overview grid in the
 * center, a chart image with a progress bar on the east, and the selected job's executions in the
 * south. Picking a connection sends it to the server as the user's active connection and then
 * reloads the overview grid. Selecting a job rebuilds the chart URL and reloads the execution
 * grid, both from the overview grid's selected job name. load() and the refresh button fetch the
 * connection list and the user's active connection through one MultiServiceCaller, whose success
 * callback puts the active connection into the combo.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.event.dom.client.ErrorEvent;
import com.google.gwt.event.dom.client.ErrorHandler;
import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBeanDesc;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionStatus;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsService;
import org.talend.gwtadministrator.client.dashboard.view.widgets.JobExecEventWindow;
import org.talend.gwtadministrator.client.dashboard.view.widgets.JobExecGrid;
import org.talend.gwtadministrator.client.dashboard.view.widgets.JobViewerProgressBar;
import org.talend.gwtadministrator.client.dashboard.view.widgets.JobsOverviewGrid;
import org.talend.gwtadministrator.client.utils.MultiServiceCallBack;
import org.talend.gwtadministrator.client.utils.MultiServiceCaller;
import org.talend.gwtadministrator.client.utils.ServiceCaller;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.login.LoginService;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class JobAnalysesSubModule extends AbstractSubModule {
	
	
	
	private ContentPanel panel;
	private ContentPanel eastPanel;
	private ContentPanel centerPanel;
	private ContentPanel southPanel;
	private UserBean user;
	private JobsOverviewGrid jobsOverViewGrid;
	private JobExecGrid jobExecGrid;
	private ComboBox<ModelData> connectionComboBox;
	
	/**
	 * Backs the connection combo; loadConnections empties and refills it on every call, so it only
	 * ever holds the latest list.
	 */
	private ListStore<ModelData> connectionsStore = new ListStore<ModelData>();
	
	/**
	 * Set only from a non-null server answer in loadConnections; a null answer leaves the previous
	 * connection in place.
	 */
	private ConnectionBean activeConnection;
	
	/**
	 * Model property that loadConnections sets on each connection to its status icon URL, or to an
	 * empty string, and that the combo template from getIconsTemplate loops over.
	 */
	private final static String EXTRA_PROPERTY_FOR_TPL = "qualityIcon";
	private final static int CHART_HEIGHT = 350;
	private final static int CHART_WIDTH = 350;
	JobViewerProgressBar progressBar;
	Image chartImage;
	/**
	 * Static, so all instances share it; it stays 0 until getLoggedUser succeeds, so a chart
	 * requested before then carries USER_ID=0.
	 */
	private static int loggedUserId;
	
	/**
	 * 30 * 1000 = 30000, handed to the base class through getRefreshPeriod.
	 */
	private final static int AUTOREFRESH_PERIOD = 30 * 1000;

	public JobAnalysesSubModule(UserBean userBean) {
		super(userBean, I18nGlobalUtils.getInstance());
	}

	@Override
	public ImageResource getTitleIcon() {
		return Icons.INSTANCE.dashjobs();
	}

	@Override
	protected ContentPanel initViewPanel() {

		// get the logged user info
		LoginService.Util.getInstance().getLoggedUser(new AsyncCallbackAdapter<UserBean>() {

			@Override
			public void onSuccess(UserBean result) {
				loggedUserId = result.getId();
			}

		});

		// The panel and its three regions are built once; later calls return the same panel.
		if (null == panel) {
			BorderLayout layout = new BorderLayout();
			panel = new ContentPanel(layout);
			panel.setHeaderVisible(false);
			panel.setBodyBorder(false);

			ContentPanel east = initEastPanel();
			ContentPanel center = initCenterPanel();
			ContentPanel south = initSouthPanel();
			center.setBodyBorder(false);
			BorderLayoutData centertlayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
			// East region is 400 wide and collapsible; the south region is 250 high and gets a
			// split bar so it can be resized.
			BorderLayoutData eastlayoutData = new BorderLayoutData(Style.LayoutRegion.EAST, 400.0f);
			BorderLayoutData southlayoutData = new BorderLayoutData(Style.LayoutRegion.SOUTH, 250.0f);
			eastlayoutData.setCollapsible(true);
			southlayoutData.setSplit(true);
			panel.add(center, centertlayoutData);
			panel.add(east, eastlayoutData);
			panel.add(south, southlayoutData);
		}
		return panel;
	}
	
	private ContentPanel initEastPanel() {
		if (eastPanel == null) {
			eastPanel = new ContentPanel();
			eastPanel.setHeadingHtml(I18nUtils.getMessages().dashboard_jobexecform_chartInfoPanel());

			progressBar = new JobViewerProgressBar();
			progressBar.setVisible(false);

			eastPanel.add(progressBar);
			chartImage = new Image();
			eastPanel.add(chartImage);

			// Both handlers stop and hide the progress bar started by updateChart; only a
			// successful load makes the image visible.
			chartImage.addErrorHandler(new ErrorHandler() {
				public void onError(ErrorEvent event) {
					progressBar.cancel();
					progressBar.setVisible(false);
				}
			});
			chartImage.addLoadHandler(new LoadHandler() {
				public void onLoad(LoadEvent event) {
					progressBar.cancel();
					progressBar.setVisible(false);
					chartImage.setVisible(true);
				}
			});

		}
		return eastPanel;
	}
	
	private ContentPanel initSouthPanel() {
		if (southPanel == null) {
			southPanel = new ContentPanel();
			southPanel.setLayout(new FitLayout());
			southPanel.setHeaderVisible(false);
			jobExecGrid = new JobExecGrid();
			// Opens a window for the execution pid selected in this grid.
			jobExecGrid.getShowEventsButton().addListener(Events.OnClick, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {
					showExecEventsGrid();
				}
			});
			southPanel.add((Widget) jobExecGrid);

		}
		return southPanel;
	}
	private ContentPanel initCenterPanel() {
		if (centerPanel == null) {
			BorderLayout layout = new BorderLayout();
			centerPanel = new ContentPanel(layout);
			centerPanel.setHeaderVisible(false);

			BorderLayoutData centertlayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
			// The north strip, 43 high, holds only the form with the connection combo.
			BorderLayoutData northlayoutData = new BorderLayoutData(Style.LayoutRegion.NORTH, 43.0f);

			FormPanel formPanel = new FormPanel();
			formPanel.setHeaderVisible(false);
			formPanel.setBodyBorder(false);
			formPanel.setLabelWidth(120);
			FormData formData = new FormData("40%");

			formPanel.add(initConnectionCombos(), formData);
			jobsOverViewGrid = new JobsOverviewGrid();
			// Each selection change first requests a new chart, then reloads the execution grid.
			jobsOverViewGrid.getGrid().getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<ModelData>>() {
				@Override
				public void handleEvent(SelectionChangedEvent<ModelData> be) {
					updateChart();
					reloadJobExecGrid();
				}

			});
			jobsOverViewGrid.getRefreshButton().addListener(Events.OnClick, new Listener<BaseEvent>() {
				@Override
				public void handleEvent(BaseEvent be) {
					// Refetches the connection list and the active connection, as load() does.
					loadConnections(false);
				}
			});
			centerPanel.add(formPanel, northlayoutData);
			centerPanel.add(jobsOverViewGrid, centertlayoutData);
		}
		return centerPanel;
	}

	@Override
	public void load() {
		loadConnections(true);
	}

	@Override
	protected int getRefreshPeriod() {
		return AUTOREFRESH_PERIOD;
	}

	public ComboBox<ModelData> initConnectionCombos() {

		// Created lazily, so both initCenterPanel and later callers get the same combo bound to
		// connectionsStore.
		if (connectionComboBox == null) {

			connectionComboBox = new ComboBox<ModelData>();
			connectionComboBox.setEmptyText(I18nUtils.getMessages().dashboard_jobAnalyses_selconnection());
			connectionComboBox.setLoadingText(I18nUtils.getMessages().dashboard_jobAnalyses_searching());
			connectionComboBox.setStore(connectionsStore);
			connectionComboBox.setDisplayField(ConnectionBeanDesc.label.getName());
			connectionComboBox.setFieldLabel(I18nUtils.getMessages().dashboard_jobexecform_connection());
			connectionComboBox.setHideLabel(false);
			connectionComboBox.setTypeAhead(true);
			// With ALL, the trigger shows every store entry; the combo is not editable, so only a
			// listed connection can be chosen.
			connectionComboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
			connectionComboBox.setAllowBlank(false);
			connectionComboBox.setEditable(false);
			connectionComboBox.setTemplate(getIconsTemplate(EXTRA_PROPERTY_FOR_TPL, ConnectionBeanDesc.label.getName()));
			connectionComboBox.addListener(Events.SelectionChange, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {

					List<ModelData> listData = connectionComboBox.getSelection();
					// Only the first selected entry is used.
					ModelData selModel = listData.get(0);
					ConnectionBean bean = new ConnectionBean();
					GXTUtils.convertModelDataToBean(selModel, bean);
					// The overview grid is reloaded only after the server confirms the new active
					// connection; on failure the grid keeps its old data.
					ConnectionsService.Util.getInstance().setActiveConnectionForLoggedUser(bean, new AsyncCallbackAdapter<Void>() {
						@Override
						public void onSuccess(Void result) {
							jobsOverViewGrid.reloadData(true);
						}
					});
				}
			});

		}
		return connectionComboBox;
	}
	
	/**
	 * JSNI that returns an XTemplate config array: the label markup with the label property
	 * concatenated in, a loop over the icon property that emits an img only when the member
	 * function isValid returns true, and the object holding isValid.
	 */
	private native String getIconsTemplate(String iconProperty , String labelProperty)/*-{
		var tpl = [
   		'<div ext:qtitle="" ext:qwidth="650" ext:cls="x-grid3-cell-inner x-grid3-col-connectionBeanDesc.connectionStatus x-unselectable x-grid3-td-connectionBeanDesc.connectionStatus" style="text-align: left ; padding-top: 0px;vertical-align:middle { complete } !important;">{ '+labelProperty+' }',
		'<tpl for="'+iconProperty+'">',
		'<tpl if="this.isValid(id) == true">',
		'     &nbsp;&nbsp;&nbsp;',
		'	  <img src="{ values }" ext:qtip="ext:qtip"/>&nbsp;',
		'</tpl>',
		'</tpl>',
	'</div>',
	{
		isValid: function(id){
			return id && id != '';
		}
	}
	];
		return tpl;
	}-*/;

	@Override
	public AbstractSubModule getInstance(UserBean userBean) {
		return new JobAnalysesSubModule(userBean);
	}

	@Override
	public String getTitle() {
		return I18nUtils.getMessages().menu_dashjobs();
	}

	@Override
	public boolean hasEditRight() {
		// Requires the "dashRead" right on the user's role.
		return getUserBean().getRole().hasRight("dashRead");
	}
	
	/**
	 * Shows the progress bar, then points chartImage at a new chart URL; the image's load or error
	 * handler hides the bar again.
	 */
	private void updateChart() {

				
		progressBar.reset();
		progressBar.setVisible(true);
		progressBar.updateText(I18nUtils.getMessages().dashboard_jobexecform_jobExecPanel_afterLoad());
		progressBar.run(0.5);

		String seletedJobName = jobsOverViewGrid.getSelectedJobName();

		if (seletedJobName != null) {
			// For user 7 and job "J" this gives
			// chart?chartType=0&USER_ID=7&JOB_ID=J&chartWidth=350&chartHeight=350&seq=<current
			// ms>; the time stamp makes each URL differ, so the browser fetches a fresh chart
			// rather than reusing a cached image.
			String url = "chart?chartType=0&USER_ID=" + loggedUserId + "&JOB_ID=" + seletedJobName + "&chartWidth=" + CHART_WIDTH + "&chartHeight=" + CHART_HEIGHT
					+ "&seq=" + new Date().getTime();
			chartImage.setWidth(CHART_WIDTH + "px");
			chartImage.setHeight(CHART_HEIGHT + "px");
			chartImage.setUrl(url);
		} else {
			// With no job selected there is nothing to load, so the bar is hidden here instead of
			// by the image handlers.
			chartImage.setUrl("");
			progressBar.cancel();
			progressBar.setVisible(false);
			
		}
	}
	
	private void reloadJobExecGrid() {
		String seletedJobName = jobsOverViewGrid.getSelectedJobName();
		// A null job name is passed through unchanged when no job is selected.
		jobExecGrid.setJobName(seletedJobName);
		jobExecGrid.reloadData();
	}
	
	private void showExecEventsGrid() {
		String pid = jobExecGrid.getSelectedPid();
		JobExecEventWindow window = new JobExecEventWindow(pid);
		window.show();
	}
	
	private void loadConnections(final boolean forceReload) {
		// Outer callback: failures are ignored; on success, if an active connection is known, it
		// is converted to a model and shown as the combo's value.
		MultiServiceCaller multiServiceCaller = new MultiServiceCaller(new AsyncCallback<Object>() {
			@Override
			public void onFailure(Throwable caught) {
			  //nothing
			}

			@Override
			public void onSuccess(Object result) {
				if (activeConnection != null) {
					
					ModelData md = GXTUtils.convertBeanToModelData(activeConnection);
					connectionComboBox.setValue(md);
				
				}
			}

		});
		// MultiServiceCallBack for each server call
		MultiServiceCallBack getConnsListCallback = new MultiServiceCallBack(multiServiceCaller, new AsyncCallbackAdapter<List<ConnectionBean>>() {

			@Override
			public void onSuccess(List<ConnectionBean> result) {
				// Clearing first keeps repeated refreshes from adding duplicate entries; a null or
				// empty list leaves the combo empty.
				connectionsStore.removeAll();
				if (result != null && result.size() > 0) {
					for (ConnectionBean current : result) {
						ModelData md = GXTUtils.convertBeanToModelData(current);
						ConnectionStatus quality = md.get(ConnectionBeanDesc.connectionStatus.getName());
						// The status's icon URL feeds the template; a missing status gets an empty
						// string so the template has a value to test.
						if (quality != null) {
							md.set(EXTRA_PROPERTY_FOR_TPL, quality.imgLabel().getURL());
						}else {
							md.set(EXTRA_PROPERTY_FOR_TPL, "");
						}
						connectionsStore.add(md);
					}
				}
			}

		});

		MultiServiceCallBack getActiveForUserCallback = new MultiServiceCallBack(multiServiceCaller, new AsyncCallbackAdapter<ConnectionBean>() {

			@Override
			public void onSuccess(ConnectionBean result) {
				// Reloads the overview grid with false only when the server returns an active
				// connection.
				if (result != null) {
					activeConnection = result;
					jobsOverViewGrid.reloadData(false);
				}
			}
		});

		ServiceCaller getConnsListService = new ServiceCaller("list", true) {
			@Override
			public void call() {
				ConnectionsService.Util.getInstance().getConnections(getConnsListCallback);
			}
		};

		ServiceCaller getActiveForUserService = new ServiceCaller("active", true) {
			@Override
			public void call() {
				ConnectionsService.Util.getInstance().getActiveConnectionForLoggedUser(getActiveForUserCallback);
			}
		};
		// Both calls are registered before consumeCalls(null) starts them.
		multiServiceCaller.put(getConnsListService);
		multiServiceCaller.put(getActiveForUserService);

		multiServiceCaller.consumeCalls(null);
	}
}
