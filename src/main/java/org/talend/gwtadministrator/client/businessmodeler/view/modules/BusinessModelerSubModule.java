/*
 * Runs the business-model designer sub-module. A toolbar holds project, branch, model and
 * connection combo boxes and load, save and close buttons. Beside it sits a separately positioned
 * frame holding the diagram editor, with a mask and a read-only banner laid over it. Combo
 * selections write into the shared `bean`, and the buttons and the auto-open path use that bean to
 * lock the model on the server, point the frame at its data, save and unlock. Each change
 * recomputes `bmState` from the project's auth and the model's lock flag, which decides which
 * buttons are enabled and whether the mask or banner shows. A global JavaScript hook lets the
 * frame call back into the static `instance`, and navigation and logout events hide the frame and
 * run the close path.
 */
package org.talend.gwtadministrator.client.businessmodeler.view.modules;

import com.extjs.gxt.ui.client.Style;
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
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.businessmodeler.BusinessProcessUtils;
import org.talend.gwtadministrator.client.businessmodeler.model.BusinessModelBean;
import org.talend.gwtadministrator.client.businessmodeler.model.BusinessModelDesc;
import org.talend.gwtadministrator.client.businessmodeler.model.ProjectAuthBean;
import org.talend.gwtadministrator.client.businessmodeler.model.ProjectAuthBean.AUTH;
import org.talend.gwtadministrator.client.businessmodeler.services.BusinessModelerService;
import org.talend.gwtadministrator.client.businessmodeler.services.BusinessModelerServiceAsync;
import org.talend.gwtadministrator.client.businessmodeler.view.oryx.OryxWindow;
import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBeanDesc;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsService;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsServiceAsync;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectServiceAsync;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackSimpleCombo;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.custom.events.ModuleEvent;
import org.talend.gwttoolkit.client.custom.events.ModuleHandler;
import org.talend.gwttoolkit.client.custom.events.NavigationEvent;
import org.talend.gwttoolkit.client.custom.events.NavigationHander;
import org.talend.gwttoolkit.client.history.HistoryManager;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.login.CookiesUtil;
import org.talend.gwttoolkit.client.menuandtab.view.AdministratorPanel;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.MyFileUpload;

/**
 * Methods that touch the combos, buttons or overlay widgets assume initViewPanel has already
 * created them. Most state lives in the shared `bean`, `projectBean` and the current combo values.
 */
public class BusinessModelerSubModule extends AbstractSubModule {

	/**
	 * Mode derived from the project's auth and the model's lock flag. updateButtonsState and
	 * updateFrameState switch on it to pick buttons and overlays.
	 */
	public enum BM_STATE {
		DISABLE, // no buttons
		READ_ONLY, // load and close
		READ_WRITE // all
	}

	/**
	 * Whether this sub-module is the one on screen. CLOSE makes updateSubModuleState hide the
	 * frame, mask and banner.
	 */
	public enum SUB_MODULE_STATE{
		OPEN, //when module is in historyManager
		CLOSE //when module is closed by user (module is always in historyManager, at least one submodule is always activated) 
	}
	
	/**
	 * Starts disabled, so all three buttons are off until a project, branch, model and auth are
	 * known.
	 */
	private BM_STATE bmState = BM_STATE.DISABLE;
	/**
	 * Set to OPEN by initViewPanel and by OpenSubModule events. Set to CLOSE by a close event for
	 * this sub-module, by logout, and by any navigation event for another sub-module.
	 */
	private SUB_MODULE_STATE subModuleState = SUB_MODULE_STATE.CLOSE;

	/**
	 * Prefix for the combo empty texts, followed by the field's translated label.
	 */
	private final static String SELECT_A = "Select a ";
	private static Logger log = Logger.getLogger("BusinessModelerSubModule");
	/**
	 * Sent to the frame page as the `level` and `refresh` query parameters by updateFrame.
	 */
	private static final int LEVEL_DEFAULT = 0;
	private static final long REFRESH_DEFAULT = 60000;
	private ComboBox<ModelData> projectListBox;
	private SimpleComboBox<String> branchListBox;
	private ComboBox<ModelData> businessListBox;
	private ComboBox<ModelData> connectionListBox;
	private static Integer projectId = null;
	/**
	 * Copy of the model the server last confirmed as locked, taken in loadHandler. Unlock calls
	 * prefer it over `bean`, because combo selections keep rewriting `bean`. Static, so it is
	 * shared by every instance.
	 */
	private static BusinessModelBean lockedBean = null;
	/**
	 * Added straight to RootPanel instead of the layout, so the Resize listener in initViewPanel
	 * places it over the center panel by absolute position.
	 */
	private Frame businessModelFrame;
	/**
	 * Banner shown over the frame in READ_ONLY mode.
	 */
	private HTML readOnlyhtml = new HTML(I18nUtils.getMessages()
			.businessModeler_readonly());
	/**
	 * Overlay that covers the frame in DISABLE mode.
	 */
	private HTML maskPanel = new HTML();
	private ContentPanel centerPanel;
	private ConnectionsServiceAsync connectionsService = ConnectionsService.Util
			.getInstance();
	private static BusinessModelerServiceAsync businessModelerService = BusinessModelerService.Util
			.getInstance();

	private ProjectServiceAsync projectService = ProjectService.Util
			.getInstance();
	private Button saveButton;
	private Button loadButton;
	private Button closeButton;
	/**
	 * Last model path handed to the frame's load in updateFrame. Also written to the save log
	 * line.
	 */
	private String path;
	private ContentPanel panel;
	private Listener<BaseEvent> loadListener = null;
	private Listener<BaseEvent> saveListener = null;
	private Listener<BaseEvent> closeListener = null;
	/**
	 * Set by loadAction and cleared whenever the state drops to DISABLE. In READ_WRITE, save is
	 * enabled only while this is true, so a model must be loaded before it can be saved.
	 */
	private boolean loadState = false;
	/**
	 * Vertical pixel offset of the overlaid widgets: 86 while the admin panel's north area is
	 * visible, 66 otherwise.
	 */
	private int top = 66;
	private OryxWindow oryxWindow;
	/**
	 * Current working selection: project from the project combo, branch from the branch combo,
	 * label, version, path and lock from the model combo, and the connection name from the
	 * connection combo.
	 */
	private BusinessModelBean bean = new BusinessModelBean();
	/**
	 * Project label and auth used by autoOpen to rebuild the project combo value. Replaced by
	 * updateBean.
	 */
	private ProjectAuthBean projectBean = new ProjectAuthBean();

	/**
	 * Read by the exported JavaScript hook. Every constructor call overwrites it, so it points at
	 * the most recently built object.
	 */
	public static BusinessModelerSubModule instance = null;

	/**
	 * Registers the global JavaScript hook during construction, so the frame can reach this object
	 * as soon as it exists.
	 */
	private BusinessModelerSubModule(UserBean userBean) {
		super(userBean, I18nGlobalUtils.getInstance());
		instance = this;
		exportJS();
	}

	/**
	 * Lazy accessor: the userBean argument matters only on the first call.
	 */
	public static BusinessModelerSubModule instance(UserBean userBean) {
		if (null == instance) {
			instance = new BusinessModelerSubModule(userBean);
		}
		return instance;
	}
	
	/**
	 * Tries to reopen the remembered model before the base activation runs.
	 */
	@Override
	public void onActivate() {
		autoOpen();
		super.onActivate();
	}

	/**
	 * Reopens a model handed in through setBean or updateBean. When the bean and projectBean carry
	 * project, branch, label, project label and auth, it writes built values into the project,
	 * branch and model combos and runs the load. If any of these is null, it does nothing.
	 */
	public void autoOpen() {
		if (null != bean
				&& null != bean.getProject()
				&& null != bean.getBranch()
				&& null != bean.getLabel()
				&& null != projectBean 
				&& null != projectBean.getLabel() 
				&& null != projectBean.getAuth()) {
			// Auth goes under the same "auth" key that getAuth reads, so updateState sees the
			// project's permission.
			ModelData projectModelData = new BaseModelData();
			projectModelData.set(ProjectBeanDesc.id.getName(), bean.getProject());
			projectModelData.set(ProjectBeanDesc.label.getName(), projectBean.getLabel());
			projectModelData.set("auth", projectBean.getAuth());
			projectListBox.setValue(projectModelData);
			SimpleComboValue<String> branchValue = new SimpleComboValueImpl(bean.getBranch());
			branchListBox.setValue(branchValue);
			// The lock flag is copied in so updateState can choose READ_ONLY or READ_WRITE from
			// the combo value.
			ModelData businessModelData = new BaseModelData();
			businessModelData.set(BusinessModelDesc.label.getName(), bean.getLabel());
			businessModelData.set(BusinessModelDesc.lock.getName(), bean.isLock());
			businessModelData.set(BusinessModelDesc.branch.getName(), bean.getBranch());
			businessListBox.setValue(businessModelData);
			// loadAction only proceeds when project, branch and label are set, which the guard
			// above already ensures.
			loadAction();
			updateSubModuleState();
		}
	}

	/**
	 * Unlike instance(userBean), always builds a new object, and that construction also repoints
	 * the static `instance`.
	 */
	public AbstractSubModule getInstance(UserBean userBean) {
		return new BusinessModelerSubModule(userBean);
	}

	public ImageResource getTitleIcon() {
		return Icons.INSTANCE.business_modeler();
	}

	/**
	 * Builds the view on the first call only; later calls just mark the sub-module open and
	 * recompute the buttons. The frame, banner and mask live in RootPanel and are positioned over
	 * a placeholder in the center region by that placeholder's Resize listener.
	 */
	protected ContentPanel initViewPanel() {
		subModuleState = SUB_MODULE_STATE.OPEN;
		if (null == panel) {
			panel = new ContentPanel();
			panel.setHeaderVisible(false);
			panel.setBodyBorder(false);
			panel.setLayout(new BorderLayout());

			// Creates the four combo boxes. This must run before initCentralPanel, which puts them
			// on the toolbar.
			initFormPanel();
			centerPanel = initCentralPanel();

			businessModelFrame = new Frame();
			businessModelFrame.setStyleName("businessmodel-frame");
			// Each time the frame document finishes loading, autoOpen runs as a deferred command
			// after the current event has been handled, so a remembered model is loaded into the
			// freshly loaded editor.
			businessModelFrame.addDomHandler(new LoadHandler() {
				public void onLoad(LoadEvent event) {
					Scheduler.get().scheduleDeferred(
							new Scheduler.ScheduledCommand() {
								public void execute() {
									autoOpen(); 
								}
							});
				}
			}, LoadEvent.getType());
			readOnlyhtml.setStyleName("readOnlyPanel");
			maskPanel.setStyleName("ext-el-mask");

			
			// The native methods look the frame up with getElementById("frame"), so this id must
			// stay unique in the page.
			DOM.setElementAttribute(businessModelFrame.getElement(), "name",
					"BusinessModelFrame");
			DOM.setElementAttribute(businessModelFrame.getElement(), "id", "frame");

			log.log(Level.INFO, "try to add businessModelFrame added");
			// Placeholder shown in the center region; its size and position decide where the
			// overlaid frame goes.
			final ContentPanel myContentPanel = new ContentPanel();
			myContentPanel.setHeaderVisible(false);
			myContentPanel.setLayout(new CenterLayout());
			DOM.setStyleAttribute(myContentPanel.getElement(),
					"backgroundColor", "#e4e4e4");
			myContentPanel.add(new Html(
					"<b style=\"font-color:gray\">Loading...</b>"));
			// On each resize the frame and mask take the placeholder's size, and their right edge
			// is aligned with the window's right edge. For a 1200px window and a 900px-wide
			// placeholder, left is 300. The banner sits 10px right of and 30px below that corner.
			myContentPanel.addListener(Events.Resize, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {

					int width = myContentPanel.getWidth();
					int height = myContentPanel.getHeight();
					int left = Window.getClientWidth() - width;

					businessModelFrame.setWidth(width+"px");
					businessModelFrame.setHeight(height+"px");
					maskPanel.setWidth(width+"px");
					maskPanel.setHeight(height+"px");
					if (AdministratorPanel.isNorthVisible()) {
						top = 86;
					} else {
						top = 66;
					}
					RootPanel.get().setWidgetPosition(businessModelFrame, left,
							top);
					RootPanel.get().setWidgetPosition(maskPanel, left,top);
					RootPanel.get().setWidgetPosition(readOnlyhtml,left+10,top+30);
				}
			});
			// Registers the global navigation and logout handlers. They are registered only once,
			// because this block runs only on the first call.
			initNavigationHandler();
			
			centerPanel.add((Widget) myContentPanel);

			// The 100,0 position holds only until the first Resize event moves these widgets over
			// the placeholder.
			RootPanel.get().add(businessModelFrame, 100, 0);
			RootPanel.get().add(readOnlyhtml, 100, 0);
			RootPanel.get().add(maskPanel, 100, 0);
			readOnlyhtml.setVisible(false);
			log.log(Level.INFO, "businessModelFrame added");
			// On this first call the frame has no URL yet, so updateFrame sets it instead of
			// loading a model.
			updateFrame();

			BorderLayoutData eastData = new BorderLayoutData(
					Style.LayoutRegion.EAST, 300);
			eastData.setSplit(true);
			eastData.setCollapsible(true);
			eastData.setMinSize(260);
			eastData.setMaxSize(440);
			eastData.setMargins(new Margins(0));

			BorderLayoutData centerData = new BorderLayoutData(
					Style.LayoutRegion.CENTER);
			centerData.setMargins(new Margins(0));
			panel.add(centerPanel, centerData);

		}
		updateState();
		return panel;
	}

	/**
	 * Entry point for the exported JavaScript hook. Both lists arrive ';'-separated; for "3;7;"
	 * the split gives ["3","7"], and null or empty gives an empty array. The window opens for the
	 * bean's project, branch and connection.
	 */
	public void openOryxWindow(String ids, String jobNames) {
		oryxWindow = new OryxWindow();
		String[] jobTabs = null;
		String[] idTabs = null;
		// both lists end with a trailing ';' which is dropped before splitting
		if (null == ids || "".equals(ids)) {
			idTabs = new String[0];
		} else {
			ids = ids.substring(0, ids.length() - 1);
			idTabs = ids.split(";");
		}
		if (null == jobNames || "".equals(jobNames)) {
			jobTabs = new String[0];
		} else {
			jobNames = jobNames.substring(0, jobNames.length() - 1);
			jobTabs = jobNames.split(";");
		}
		// The bean's project must be set, because intValue is called on it below.
		String labelConnexion = bean.getConnexion();
		String branch = bean.getBranch();
		Integer projectId = bean.getProject();
		oryxWindow.show(projectId.intValue(), branch, jobTabs, 3,
				labelConnexion, idTabs);
	}

	/**
	 * Switches to another model. If a project was already selected, it unlocks the snapshot if
	 * there is one, else the current bean. It then copies the new model and project auth in and
	 * asks the server to lock the new model. The Boolean reply is not read: button and overlay
	 * state come from the project's auth and the model's own lock flag.
	 */
	public void updateBean(final BusinessModelBean businessModelBean, ProjectAuthBean projectAuthBean) {
		if (bean.getProject() != null) {
			businessModelerService.unlock(null != lockedBean ? lockedBean : bean,	new AsyncCallbackClientLog<Void>());
		}
		lockedBean = null;
		this.projectBean = projectAuthBean;
		// Copies into the shared bean before the lock call, so later unlocks and loads target the
		// new model.
		businessModelDataToBean(businessModelBean);
		businessModelerService.lock(businessModelBean,
				new AsyncCallbackClientLog<Boolean>() {
					@Override
					public void onSuccess(Boolean result) {
						AUTH auth = projectBean.getAuth();
						updateState(auth, businessModelBean.isLock());
						updateFrameState();
					}
				});
	}

	/**
	 * Shows a GXT window containing a file upload that posts to uploadFileServlet with the name as
	 * a query parameter. When the upload ends, the window is hidden and detached and a
	 * confirmation box appears.
	 */
	public static void upload(String name) {

		final com.extjs.gxt.ui.client.widget.Window windowUpload = new com.extjs.gxt.ui.client.widget.Window();
		MyFileUpload fileUpload = new MyFileUpload("uploadFileServlet?name="
				+ name) {
			public void fireActionComplete(String responseText) {
			}

			@Override
			public void actionEnd() {
				windowUpload.hide();
				windowUpload.removeFromParent();
				MessageBox.info("upload", "Upload done", null);
			}
		};
		windowUpload.add(fileUpload);
		windowUpload.show();
	}

	/**
	 * Defines retroOpenBusinessModel on the host window. The frame can call it with the id and
	 * job-name lists, and $entry routes the call through GWT's entry wrapper into openOryxWindow
	 * on the static instance.
	 */
	public static native void exportJS() /*-{
														console.log( "exportJS()" );
		$wnd.retroOpenBusinessModel=$entry(function(ids, jobNames) { @org.talend.gwtadministrator.client.businessmodeler.view.modules.BusinessModelerSubModule::instance.@org.talend.gwtadministrator.client.businessmodeler.view.modules.BusinessModelerSubModule::openOryxWindow(Ljava/lang/String;Ljava/lang/String;)(ids, jobNames); });
		
	}-*/;

	/**
	 * Calls the frame window's diagram-clearing function only if that window defines it, so
	 * nothing happens before the editor page has loaded.
	 */
	public static native void cleanDiagram() /*-{
												if($doc.getElementById('frame').contentWindow['cleanDiagramTalend']){
							 $doc.getElementById('frame').contentWindow['cleanDiagramTalend']();
						
							}
	
	}-*/;

	/**
	 * Builds a data URL from the three arguments, with user and connexion also in the query
	 * string, and passes it to the editor registered in the frame window under its UUID. The
	 * editor must already be initialized inside the frame.
	 */
	public static native void loadFrame(String projectId, String user,
			String connexion) /*-{

									var textUrl = "/oryx/DATA/data/"
			+ projectId + "/" + user + "/business.json" + "?connexion="
			+ connexion + "&user=" + user;
									var w = $doc.getElementById('frame').contentWindow;
									var oryx = w.ORYX.EDITORS[w.ORYX.UUID];

									oryx.loadURL(textUrl);

								}-*/;

	/**
	 * Opens a progress dialog inside the frame and checks the canvas JSON with the editor's first
	 * save handler. If there are validation errors, it reports them in the dialog; otherwise it
	 * saves, and afterwards runs the editor plugins and closes the dialog. The save is
	 * asynchronous, so this method returns before it finishes.
	 */
	public static native void saveFrame(String path, String project,
			String businessFilename,
			String version) /*-{
							var textUrl = "/oryx/DATA/data/"+project+"/"+businessFilename+".bpmn2";	
							var w = $doc.getElementById('frame').contentWindow;
							var oryx = w.ORYX.EDITORS[w.ORYX.UUID];							
							var progress = new w.Ext.ProgressDialog("progress_dialog", { 
								            	closable: false,				            	
			            				    	autoWidth: true,
								    	    	buttons: [{
								    	        		text: 'Finish'
								    	    	}]
							});
							progress.textEl.add({ style:'margin: auto; width:80%'}).dom.innerHTML = "Saving status";
							progress.show("");	
							progress.barEl.removeClass('progress');
							progress.textEl.removeClass('progress');
						     	 var saveHandler = oryx.getRules().saveHandlers[0];
								 var json=oryx.getCanvas().toJSON();
								 var hasValidationErrors=saveHandler.hasValidationErrors(json);
								 if(hasValidationErrors) {
									   progress.updateText("Cannot save job node not linked. <br>Only diagrams with no validation errors can be saved.");
								 } else {
									 progress.updateText("Saving job(s)...");
								     oryx.getRules().saveHandlers[0].save(true, function() {
								    	oryx.executePlugins(false)
										progress.cancel();						    	
									});
								}
						}-*/;

	/**
	 * Pushes the node JSON into the frame only if the frame window defines updateJsonNodes.
	 */
	public static native void updateJsonNodes(String nodes) /*-{
		var w = $doc.getElementById('frame').contentWindow;
		if ($doc.getElementById('frame').contentWindow['updateJsonNodes']) {
			w.updateJsonNodes(nodes);
		}

	}-*/;

	/**
	 * Tracks whether this sub-module is on screen. A close event for it runs onClose, an open
	 * event marks it open, and any event for another sub-module marks it closed. Logout also runs
	 * onClose once the frame exists. Every path ends in updateSubModuleState, which hides or
	 * refreshes the overlay widgets.
	 */
	private void initNavigationHandler() {
		GlobalHandlerManager.instance().addHandler(NavigationEvent.getType(),
				new NavigationHander() {
					public void onEvent(NavigationEvent event) {
						if (getId().equals(event.getSubModuleId())) {
							if(NavigationEvent.EventType.CloseSubModule == event.getEventType()){
								subModuleState = SUB_MODULE_STATE.CLOSE;
								onClose();
							} else if (NavigationEvent.EventType.OpenSubModule == event.getEventType()){
								subModuleState = SUB_MODULE_STATE.OPEN;
							}
						} else {
							subModuleState = SUB_MODULE_STATE.CLOSE;
						}
						updateSubModuleState();
					}
				});
		GlobalHandlerManager.instance().addHandler(ModuleEvent.getType(),
				new ModuleHandler() {

					public void onEvent(ModuleEvent event) {
						if (null != businessModelFrame
								&& event.getEventType() == ModuleEvent.EventType.OnLogout) {
							subModuleState = SUB_MODULE_STATE.CLOSE;
							onClose();
							updateSubModuleState();
						}
					}

				});
	}


	/**
	 * Hides the frame, mask and banner when closed, or when history says another sub-module is
	 * selected. They sit in RootPanel outside the tab layout, so they would otherwise stay over
	 * other sub-modules. Otherwise it recomputes state and shows the mask or banner to match; it
	 * never makes the frame itself visible.
	 */
	private void updateSubModuleState(){
		if (subModuleState == SUB_MODULE_STATE.CLOSE || (HistoryManager.getLocalState() != null && !getId().equals(HistoryManager.getLocalState().getSelectedSubModule()))) {
			maskPanel.setVisible(false);
			businessModelFrame.setVisible(false);
			readOnlyhtml.setVisible(false);
		} else {
			updateState();
			updateFrameState();
		}
	}

	private void clearAllSelections() {
		projectListBox.clearSelections();
		branchListBox.clearSelections();
		businessListBox.clearSelections();
		connectionListBox.clearSelections();
	}
	
	/**
	 * Same mapping as the no-argument form, but with auth and lock supplied. Null lock or ReadOnly
	 * gives DISABLE and forgets the load. ReadWrite with lock false gives READ_WRITE. Anything
	 * else gives READ_ONLY, for example ReadWrite with lock true, or a null auth with lock false.
	 */
	private void updateState(AUTH auth, Boolean lock){
			if (null == lock || auth == AUTH.ReadOnly) {
				bmState = BM_STATE.DISABLE;
				loadState=false;
			} else if ((null != auth && AUTH.ReadWrite == auth)
					&& (null != lock && !lock)) {
				bmState = BM_STATE.READ_WRITE;
			} else {
				bmState = BM_STATE.READ_ONLY;
			}
		updateButtonsState();
	}

	/**
	 * Takes the lock flag from the selected model value and delegates to the two-argument form, so
	 * a missing flag leads to DISABLE.
	 */
	private void updateState(AUTH auth) {
		ModelData businessModelData = businessListBox.getValue();
		Boolean lock = null;
		if (null != businessModelData && null != businessModelData.get(BusinessModelDesc.lock.name())) {
			lock = (Boolean)businessModelData.get(BusinessModelDesc.lock.name());
		}
		updateState(auth, lock);
	}

	/**
	 * Derives bmState from the combos. It is DISABLE if project, branch or model is unselected, if
	 * auth or the model's lock flag is unknown, or if the project is ReadOnly. It is READ_WRITE
	 * for ReadWrite with an unlocked model, and READ_ONLY otherwise, for example ReadWrite with a
	 * locked model. The connection combo plays no part.
	 */
	private void updateState() {
		AUTH auth = getAuth();
		ModelData projectModelData = projectListBox.getValue();
		ModelData branchModelData = branchListBox.getValue();
		ModelData businessModelData = businessListBox.getValue();
		Boolean lock = null;
		if (null != businessModelData
				&& null != businessModelData.get(BusinessModelDesc.lock.name())) {
			lock = (Boolean) businessModelData
					.get(BusinessModelDesc.lock.name());
		}
		if (null == projectModelData || null == branchModelData
				|| null == businessModelData || null == auth || null == lock
				|| auth == AUTH.ReadOnly) {
			bmState = BM_STATE.DISABLE;
			// Dropping to DISABLE forgets the load, so save stays off in READ_WRITE until
			// loadAction runs again.
			loadState=false;
		} else if ((null != auth && AUTH.ReadWrite == auth)
				&& (null != lock && !lock)) {
			bmState = BM_STATE.READ_WRITE;
		} else {
			bmState = BM_STATE.READ_ONLY;
		}
		updateButtonsState();
	}

	// SUBMODULE
	private void updateButtonsState() {
		GWT.log("updateButtonsState:" + bmState.name());
		if (bmState == BM_STATE.DISABLE) {
			loadButton.disable();
			saveButton.disable();
			closeButton.disable();
		} else if (bmState == BM_STATE.READ_ONLY) {
			loadButton.enable();
			saveButton.disable();
			closeButton.enable();
		} else if (bmState == BM_STATE.READ_WRITE) {
			loadButton.enable();
			// Save also needs a completed load: loadAction sets loadState, and any drop to DISABLE
			// clears it.
			if(loadState) {
				saveButton.enable();
			} else {
				saveButton.disable();
			}
			closeButton.enable();
		}
	}

	// FRAME
	private void updateFrameState() {
		// DISABLE covers the frame with the mask, READ_ONLY shows the banner with the frame
		// uncovered, and READ_WRITE shows neither. Frame visibility itself is not touched here.
		if (bmState == BM_STATE.DISABLE) {
			readOnlyhtml.setVisible(false);
			maskPanel.setVisible(true);
		} else if (bmState == BM_STATE.READ_ONLY) {
			readOnlyhtml.setVisible(true);
			maskPanel.setVisible(false);
		} else if (bmState == BM_STATE.READ_WRITE) {
			readOnlyhtml.setVisible(false);
			maskPanel.setVisible(false);
		}
	}

	/**
	 * Returns the permission stored under "auth" on the selected project value. It is null when
	 * the combo is not built yet, when nothing is selected, or when the value carries no auth.
	 */
	private AUTH getAuth() {
		AUTH auth = null;
		if (null != projectListBox && null != projectListBox.getValue()
				&& null != projectListBox.getValue().get("auth")) { 
			auth = (AUTH) projectListBox.getValue().get("auth");
		}
		return auth;
	}

	/**
	 * Initialises the project, branch, business model and connection list boxes.
	 * 
	 * @return an empty container
	 */
	private ContentPanel initFormPanel() {
		FormPanel formPanel = new FormPanel();
		formPanel.setBodyBorder(false);
		formPanel.setHeaderVisible(false);

		initProjectListBox();// project name

		initBranchListBox();// branch selection

		initBusinessListBox();// business model name

		initConnectionListBox();// connection selection

		FieldSet fieldSet = new FieldSet();
		fieldSet.setHeadingHtml(I18nUtils.getMessages()
				.field_businessModel());
		FormLayout layout = new FormLayout();
		layout.setLabelWidth(80);
		fieldSet.setLayout(layout);
		ContentPanel formContainer = new ContentPanel();

		return formContainer;
	}

	/**
	 * The store reloads from the server on every click. Picking a connection records its label in
	 * bean as the connection name, makes it the logged-in user's active connection on the server,
	 * and recomputes state once that call succeeds.
	 */
	private void initConnectionListBox() {
		RpcProxy<List<ConnectionBean>> proxy = new RpcProxy<List<ConnectionBean>>() {

			@Override
			protected void load(Object loadConfig,
					AsyncCallback<List<ConnectionBean>> callback) {
				connectionsService.getConnections(callback);
			}
		};

		ListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(
				proxy, new BeanModelReader());

		ListStore<ModelData> store = new ListStore<ModelData>(loader);
		connectionListBox = new ComboBox<ModelData>();
		connectionListBox.setFieldLabel(I18nUtils.getMessages()
				.businessModeler_connection());
		connectionListBox.setEmptyText(SELECT_A
				+ I18nUtils.getMessages().businessModeler_connection());
		connectionListBox.setStore(store);
		connectionListBox.setTypeAhead(true);
		connectionListBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		connectionListBox.setDisplayField(ConnectionBeanDesc.label.name());
		connectionListBox.setAllowBlank(true);
		connectionListBox.setEditable(false);
		AdaptId.adapt(connectionListBox,
				IdElementsAdmResource.INSTANCE.idBusinessConnectionsListBox());
		connectionListBox.addListener(Events.OnClick,
				new Listener<BaseEvent>() {
					@Override
					public void handleEvent(BaseEvent be) {
						connectionListBox.getStore().getLoader().load();
					}
				});
		connectionListBox.addListener(Events.SelectionChange,
				new Listener<BaseEvent>() {
					@Override
					public void handleEvent(BaseEvent be) {
						List<ModelData> listData = connectionListBox
								.getSelection();
						ModelData selModel = listData.get(0);
						if(null != selModel) {
							String label = (String) selModel.get(ConnectionBeanDesc.label.name());
							bean.setConnexion(label);
						}
						// This local ConnectionBean shadows the field `bean` for the rest of the
						// handler. It is filled from the selected value and sent to the server.
						ConnectionBean bean = new ConnectionBean();
						GXTUtils.convertModelDataToBean(selModel, bean);
						ConnectionsService.Util.getInstance()
								.setActiveConnectionForLoggedUser(bean,
										new AsyncCallbackClientLog<Void>() {
											@Override
											public void onSuccess(Void result) {
												updateState();
											}
										});
					}
				});
	}

	/**
	 * Loads the models for the bean's project and branch on every click; with no project in bean
	 * the proxy never calls back, so nothing loads. Selecting a model copies its fields into bean,
	 * disables save if it is locked, recomputes state and fetches node JSON for the frame.
	 */
	private void initBusinessListBox() {
		RpcProxy<List<BusinessModelBean>> proxy = new RpcProxy<List<BusinessModelBean>>() {

			@Override
			protected void load(Object loadConfig,
					AsyncCallback<List<BusinessModelBean>> callback) {
				if (null != bean.getProject()) {
					businessModelerService
							.getBusinessModels(
									bean.getProject().intValue(),
									bean.getBranch(),
									BusinessProcessUtils
											.initBusinessModelIcons(callback));
				}
			}
		};

		ListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(
				proxy, new BeanModelReader());

		ListStore<ModelData> store = new ListStore<ModelData>(loader);
		businessListBox = new ComboBox<ModelData>();
		businessListBox.setFieldLabel(I18nUtils.getMessages()
				.field_businessModel());
		businessListBox.setEmptyText(SELECT_A
				+ I18nUtils.getMessages().field_businessModel());
		businessListBox.setStore(store);
		// Items show their iconProject field as an image next to the label, the same template the
		// project combo uses.
		businessListBox.setTemplate(iconListBoxTemplate());
		businessListBox.setTypeAhead(true);
		businessListBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		businessListBox.setDisplayField(BusinessModelDesc.label.getName());
		businessListBox.setAllowBlank(true);
		businessListBox.setEditable(false);
		AdaptId.adapt(businessListBox,
				IdElementsAdmResource.INSTANCE.idBusinessListBox());

		businessListBox.addListener(Events.OnClick, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				businessListBox.getStore().getLoader().load();
			}
		});

		businessListBox.addListener(Events.Select, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				ModelData modelData = businessListBox.getValue();
				if (null != modelData) {
					// The returned lock flag is unboxed here, so the selected value must carry
					// one.
					Boolean lock = businessModelDataToBean(modelData);
					if (lock) {
						saveButton.disable();
					}
				}
				updateState();
				// Unboxed into an int, so a project must already be selected.
				int projectId = bean.getProject();
				String branch = bean.getBranch();
				updateJsonNodes(projectId, branch);
			}
		});
	}

	/**
	 * Fetches branches for the bean's project on each click. The same click clears the model
	 * selection, because models depend on the branch. Selecting a branch stores it in bean and
	 * recomputes state.
	 */
	private void initBranchListBox() {
		RpcProxy<List<SimpleComboValue<String>>> branchProxy = new RpcProxy<List<SimpleComboValue<String>>>() {

			@Override
			protected void load(Object loadConfig,
					AsyncCallback<List<SimpleComboValue<String>>> callback) {
				if (null != bean.getProject()) {
					projectService.getExistingBranches(bean.getProject().intValue(),
							new AsyncCallbackSimpleCombo(callback));
				}
			}

		};
		BaseListLoader<ListLoadResult<SimpleComboValue<String>>> branchLoader = new BaseListLoader<ListLoadResult<SimpleComboValue<String>>>(
				branchProxy);
		ListStore<SimpleComboValue<String>> branchStore = new ListStore<SimpleComboValue<String>>(
				branchLoader);

		branchListBox = new SimpleComboBox<String>();
		branchListBox.setFieldLabel(I18nUtils.getMessages().field_branch());
		branchListBox.setEmptyText(SELECT_A
				+ I18nUtils.getMessages().field_branch());
		branchListBox.setStore(branchStore);
		branchListBox.setTypeAhead(true);
		branchListBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		branchListBox.setAllowBlank(true);
		branchListBox.setEditable(false);
		AdaptId.adapt((TextField) branchListBox,
				IdElementsAdmResource.INSTANCE.idBranchListBox());

		branchListBox.addListener(Events.OnClick, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				branchListBox.getStore().getLoader().load();
				businessListBox.clearSelections();
			}
		});
		branchListBox.addListener(Events.Select, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				SimpleComboValue<String> modelData = branchListBox.getValue();
				if (null != modelData) {
					String selectBranch = modelData.getValue();
					bean.setBranch(selectBranch);
				}
				updateState();
			}
		});
	}

	/**
	 * Fetches projects with their auth for the current login on each click. Starting that load
	 * also clears branch and model, since they belonged to the previous project. Selecting a
	 * project stores its id in bean and then recomputes state.
	 */
	private void initProjectListBox() {
		// getting available projects from server
		RpcProxy<List<ProjectAuthBean>> projectProxy = new RpcProxy<List<ProjectAuthBean>>() {

			@Override
			protected void load(Object loadConfig,
					AsyncCallback<List<ProjectAuthBean>> asyncCallback) {
				projectService.getProjectsAuth(true,
						CookiesUtil.getLogin(),
						BusinessProcessUtils
								.initProjectIcons(asyncCallback));
				branchListBox.clearSelections();
				businessListBox.clearSelections();
			}
		};

		ListLoader<ListLoadResult<ModelData>> projectLoader = new BaseListLoader<ListLoadResult<ModelData>>(
				projectProxy, new BeanModelReader());
		ListStore<ModelData> projectStore = new ListStore<ModelData>(
				projectLoader);
		projectListBox = new ComboBox<ModelData>();
		projectListBox.setFieldLabel(I18nUtils.getMessages()
				.field_project_name());
		projectListBox.setEmptyText(SELECT_A
				+ I18nUtils.getMessages().field_project_name());
		projectListBox.setStore(projectStore);
		projectListBox.setTypeAhead(true);
		projectListBox.setTemplate(iconListBoxTemplate());
		projectListBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		projectListBox.setDisplayField(ProjectBeanDesc.label.getName());
		// Both display and value use the label, so combo values are matched by project label.
		projectListBox.setValueField(ProjectBeanDesc.label.getName());
		projectListBox.setAllowBlank(false);
		projectListBox.setEditable(false);
		AdaptId.adapt(projectListBox,
				IdElementsAdmResource.INSTANCE.idProjectListBox());
		projectListBox.addListener(Events.OnClick, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				projectListBox.getStore().getLoader().load();
			}
		});

		projectListBox.addListener(Events.Select, new Listener<BaseEvent>() {
			@Override
			public void handleEvent(BaseEvent be) {
				ModelData modelData = projectListBox.getValue();
				if (null != modelData) {
					Integer selectProjectId = (Integer) modelData
							.get(ProjectBeanDesc.id.getName());
					ProjectAuthBean.AUTH auth = (ProjectAuthBean.AUTH) modelData
							.get("auth");
					Boolean locked = (Boolean) modelData.get("locked");
					log.log(Level.INFO, "selected project:" + selectProjectId);
					bean.setProject(selectProjectId);

					// Save is set straight from auth here, but the updateState call that follows
					// sets it again from bmState through updateButtonsState.
					if (auth == AUTH.ReadWrite) {
						saveButton.enable();
					} else if (auth == AUTH.ReadOnly || locked) {
						saveButton.disable();
					}
				}
				updateState();
			}
		});
	}

	/**
	 * XTemplate shared by the project and model combos. Each item renders its iconProject field as
	 * the image source, followed by its label.
	 */
	private native String iconListBoxTemplate()/*-{
												return [
												'<tpl for=".">',
												  '<div class="x-combo-list-item">',
												       '<img src="{iconProject}" />&nbsp;{label}',  
												  '</div>',
												'</tpl>',
												'</div>'
												  ].join("");
												}-*/;

	/**
	 * Builds the toolbar with the four combos and the load, save and close buttons; each listener
	 * is created once and cached in a field. FitLayout makes the placeholder added later fill the
	 * panel, so its Resize event tracks the region's size.
	 */
	private ContentPanel initCentralPanel() {
		ContentPanel centerPanel = new ContentPanel();

		ToolBar toolBar = new ToolBar();
		toolBar.setSpacing(3);
		toolBar.add(projectListBox);
		toolBar.add(branchListBox);
		toolBar.add(businessListBox);
		toolBar.add(connectionListBox);

		loadButton = new Button("load",
				AbstractImagePrototype.create(Icons.INSTANCE.application_get()));
		loadButton.addListener(Events.OnClick, loadListener());
		AdaptId.adapt(loadButton,
				IdElementsAdmResource.INSTANCE.idBusinessLoadButton());
		toolBar.add(loadButton);

		saveButton = new Button(
				I18nUtils.getMessages().businessModeler_button_save(),
				AbstractImagePrototype.create(Icons.INSTANCE.disk()));
		saveButton.addListener(Events.OnClick, saveListener());
		AdaptId.adapt(saveButton,
				IdElementsAdmResource.INSTANCE.idBusinessSaveButton());
		toolBar.add(saveButton);

		closeButton = new Button("close",
				AbstractImagePrototype.create(Icons.INSTANCE.cross()));
		closeButton.addListener(Events.OnClick, closeListener());

		AdaptId.adapt(closeButton,
				IdElementsAdmResource.INSTANCE.idBusinessCloseButton());
		toolBar.add(closeButton);
		centerPanel.setTopComponent(toolBar);

		centerPanel.setHeaderVisible(false);
		centerPanel.setBorders(false);
		centerPanel.setBodyBorder(false);
		centerPanel.setLayout(new FitLayout());
		return centerPanel;
	}

	/**
	 * Returns a single cached listener that runs onClose.
	 */
	private Listener<BaseEvent> closeListener() {
		if (null == closeListener) {
			closeListener = new Listener<BaseEvent>() {
				@Override
				public void handleEvent(BaseEvent be) {
					onClose();
				}
			};
		}
		return closeListener;

	}

	/**
	 * Save sequence. It assigns jobs through the job window if one was opened, triggers the save
	 * inside the frame and refreshes the mask and banner. Five seconds later it reloads the model
	 * list and reruns the lock and frame reload, because the in-frame save completes on its own
	 * schedule.
	 */
	private Listener<BaseEvent> saveListener() {
		if (null == saveListener) {
			saveListener = new Listener<BaseEvent>() {
				@Override
				public void handleEvent(BaseEvent be) {
					log.log(Level.INFO, (new StringBuilder()).append("path=")
							.append(path).append("|").append("proj=")
							.append(bean.getProject()).append("|lab=")
							.append(bean.getLabel()).append("|ver=")
							.append(bean.getVersion()).toString());
					if (null != oryxWindow) {
						oryxWindow.doAssign();
					}
					saveFrame(bean.getPath(),
							String.valueOf(bean.getProject()),
							bean.getLabel(), bean.getVersion());
					updateFrameState();
					Timer timer = new Timer() {
						public void run() {
							onLoad();
						}
					};
					// update after the frame updated
					timer.schedule(5000);
				}
			};
		}
		return saveListener;
	}

	/**
	 * Returns a single cached listener that runs loadAction.
	 */
	private Listener<BaseEvent> loadListener() {
		if (null == loadListener) {
			loadListener = new Listener<BaseEvent>() {
				@Override
				public void handleEvent(BaseEvent be) {
					loadAction();
				}
			};
		}
		return loadListener;
	}

	// FRAME
	private void updateFrame() {
		String href = Window.Location.getHref();
		String[] urlTabs = href.split("/");
		String url = "";
		for (int i = 0; i < urlTabs.length - 1; i++) {
			url += urlTabs[i] + "/";
		}
		String urlOryx = url + "businessmodels.xhtml";
		String login = CookiesUtil.getLogin();
		url = urlOryx + "?level=" + LEVEL_DEFAULT + "&refresh="
				+ REFRESH_DEFAULT + "&login=" + login;
		log.log(Level.INFO, "1 set URL:" + url);
		log.log(Level.INFO,
				(new StringBuilder()).append("businessModelFrame.getUrl():|")
						.append(businessModelFrame.getUrl()).append("|")
						.append("path:").append(bean.getPath()).toString());
		if (null != businessModelFrame.getUrl()
				&& !businessModelFrame.getUrl().isEmpty()) {
			if (null != bean.getPath()) {
				path = bean.getPath();
				log.log(Level.INFO,
						(new StringBuilder()).append("path:")
								.append(path).toString());
				loadFrame(path, CookiesUtil.getLogin(),
						bean.getConnexion());
				maskPanel.setVisible(false);
			}

		} else { // load oryx after login
			businessModelFrame.setUrl(url);
			log.log(Level.INFO,
					(new StringBuilder()).append("set URL:")
							.append(url).append("|").append("path:")
							.append(bean.getPath()).toString());
		}
		// Visibility is decided first, then the buttons are recomputed from the current combos.
		updateSubModuleState();
		updateState();
	}

	/**
	 * Fetches the node JSON for the project and branch and forwards it to the frame through the
	 * native overload of the same name.
	 */
	public void updateJsonNodes(int projectId, String branch)
	{
		
		businessModelerService.getJsonNodes(projectId, branch, new AsyncCallbackClientLog<String>() {
			public void onSuccess(String jsonNodes) {
				updateJsonNodes(jsonNodes);				
				
			}
		});
		
	}
	
	/**
	 * This is the only method in the class that shows the frame; updateSubModuleState only ever
	 * hides it.
	 */
	public void load() {
		businessModelFrame.setVisible(true);
		updateState();
	}

	public String getTitle() {
		return I18nUtils.getMessages().businessModelerDesigner_title();
	}

	/**
	 * Replaces the working bean without locking anything; autoOpen picks it up on the next
	 * activation or frame load.
	 */
	public void setBean(BusinessModelBean bean) {
		this.bean = bean;
	}

	public BusinessModelBean getBean() {
		return bean;
	}

	// SUBMODULE
	private void onClose() {
		if (getAuth() == AUTH.ReadWrite) {
			businessModelerService.unlock(null != lockedBean ? lockedBean : bean,
					new AsyncCallbackClientLog<Void>());
			lockedBean = null;
		}
		cleanDiagram();
		clearAllSelections();
		updateState();
		updateFrameState();
	}

	/**
	 * Drops any previous lock, then for ReadWrite projects asks the server to lock the bean. A
	 * false reply disables save and fires a warning log event with the locked message. A true
	 * reply stores a snapshot in lockedBean for later unlocks. In both cases the frame reloads
	 * only after the reply. Other projects reload at once without a lock.
	 */
	private void loadHandler() {
		log.log(Level.INFO, "lock click load");
		if (null != lockedBean) {
			businessModelerService.unlock(lockedBean,
					new AsyncCallbackClientLog<Void>());
		}
		lockedBean = null;

		AUTH auth = getAuth();

		if (auth == AUTH.ReadWrite) {
			log.log(Level.INFO, "lock try lock");
			businessModelerService
					.lock(bean,
							new AsyncCallbackClientLog<Boolean>() {
								@Override
								public void onSuccess(Boolean b) {
									log.log(Level.INFO, "lock locked");
									if (!b) {
										saveButton.disable();

										LogBean logBean = new LogBean(
										I18nUtils.getMessages().businessModeler_islocked(),
												org.talend.gwttoolkit.client.model.Level.WARNING);
										LogMessageEvent event = new LogMessageEvent(
												logBean);
										GlobalHandlerManager.instance()
												.fireEvent(event);
									} else {
										// A copy, so later combo edits to bean do not change which
										// model gets unlocked.
										lockedBean = copyBean(bean);
									}
									updateFrame();
									updateState();
								}

								@Override
								public void onFailure(Throwable caught) {
									log.log(Level.SEVERE, "can't lock label:"
											+ bean.getLabel());
									super.onFailure(caught);
								}
							});
		} else {
			updateFrame();
		}
		// Runs right away, before the lock reply arrives.
		updateFrameState();
	}

	/**
	 * Queries the model list for the bean's project and branch and, on success, continues into
	 * loadHandler; the returned list is not used. The project must be set, because it is unboxed
	 * here.
	 */
	private void onLoad() {
		businessModelerService.getBusinessModels(bean.getProject().intValue(),
				bean.getBranch(),
				new AsyncCallbackClientLog<List<BusinessModelBean>>() {
					@Override
					public void onSuccess(List<BusinessModelBean> result) {
						loadHandler();
					}
				});
	}

	/**
	 * Needs project, branch and label in bean; otherwise it returns and loadState is left
	 * unchanged. loadState is set before the server round trip, so the button update right after
	 * can already enable save in READ_WRITE.
	 */
	protected void loadAction() {
		if (null == bean || null == bean.getProject() || null == bean.getBranch() || null == bean.getLabel()) {
			return;
		}
		loadState = true;
		onLoad();
		updateButtonsState();
	}

	/**
	 * Copies id, label, version, lock and path from a model combo value into bean, keeping
	 * project, branch, icon and connection. It returns the lock flag, which is null when the value
	 * has none.
	 */
	protected Boolean businessModelDataToBean(ModelData modelData) {
		String label = modelData.get(BusinessModelDesc.label.getName());
		String version = modelData.get(BusinessModelDesc.version.getName());
		String id = (String) modelData.get(BusinessModelDesc.id.getName());
		Boolean lock = modelData.get(BusinessModelDesc.lock.getName());
		String path = modelData.get(BusinessModelDesc.path.getName());

		bean.setId(id);
		bean.setLabel(label);
		bean.setVersion(version);
		bean.setLock(lock);
		bean.setPath(path);
		return lock;
	}

	/**
	 * Copies nine properties one by one, so the snapshot held in lockedBean is a separate object
	 * from bean.
	 */
	private static BusinessModelBean copyBean(BusinessModelBean source) {
		BusinessModelBean copy = new BusinessModelBean();
		copy.setId(source.getId());
		copy.setLabel(source.getLabel());
		copy.setVersion(source.getVersion());
		copy.setLock(source.isLock());
		copy.setPath(source.getPath());
		copy.setIcon(source.getIcon());
		copy.setBranch(source.getBranch());
		copy.setProject(source.getProject());
		copy.setConnexion(source.getConnexion());
		return copy;
	}

	/**
	 * Like the ModelData form, but also copies icon, branch and project; the connection name stays
	 * as it was in bean.
	 */
	protected Boolean businessModelDataToBean(BusinessModelBean businessModelBean) {
		String label = businessModelBean.getLabel();
		String version = businessModelBean.getVersion();
		String id = businessModelBean.getId();
		Boolean lock = businessModelBean.isLock();
		String path = businessModelBean.getPath();
		String icon = businessModelBean.getIcon();
		String branch = businessModelBean.getBranch();
		Integer project = businessModelBean.getProject();

		bean.setId(id);
		bean.setLabel(label);
		bean.setVersion(version);
		bean.setLock(lock);
		bean.setPath(path);
		bean.setIcon(icon);
		bean.setBranch(branch);
		bean.setProject(project);
		return lock;
	}
}
