/*
 * Builds a browser view where the user picks a project and then a branch, and that pair drives a
 * business model tree panel below. Each combo box is backed by an RPC proxy, a loader and a store,
 * and it reloads from ProjectService whenever it is clicked. The branch request uses whichever
 * project is selected at that moment. Choosing a branch copies the project id, access rights and
 * branch name into the tree panel and then asks it to load. The view is built once and reused,
 * while an open or closed flag follows navigation and logout events from the global handler
 * manager.
 */
package org.talend.gwtadministrator.client.businessmodeler.view.modules;

import com.extjs.gxt.ui.client.data.BaseListLoader;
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
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.BusinessProcessUtils;
import org.talend.gwtadministrator.client.businessmodeler.model.ProjectAuthBean;
import org.talend.gwtadministrator.client.businessmodeler.view.browser.BusinessModlerTreePanel;
import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackSimpleCombo;
import org.talend.gwttoolkit.client.custom.events.ModuleEvent;
import org.talend.gwttoolkit.client.custom.events.ModuleHandler;
import org.talend.gwttoolkit.client.custom.events.NavigationEvent;
import org.talend.gwttoolkit.client.custom.events.NavigationHander;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.login.CookiesUtil;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Modeler browser module <br>
 * 
 */
public class BusinessModelerBrowserSubModule extends AbstractSubModule {

    /**
     * SUB_MODULE_STATE <br>
     * 
     */
    public static enum SUB_MODULE_STATE {
        OPEN,
        CLOSE
    }

    /**
     * Starts CLOSE, becomes OPEN when the view panel is requested, and is then updated by the
     * navigation and logout handlers.
     */
    private SUB_MODULE_STATE subModuleState = SUB_MODULE_STATE.CLOSE;

    /**
     * List of projects
     */
    private ComboBox<ModelData> projectListBox;

    /**
     * List of branches
     */
    private SimpleComboBox<String> branchListBox;

    /**
     * Main panel
     */
    private ContentPanel panel;

    /**
     * North panel
     */
    private ContentPanel selectionPanel;

    /**
     * Center panel
     */
    private ContentPanel centerPanel;

    /**
     * Modeler tree panel
     */

    private BusinessModlerTreePanel businessModlerTreePanel;

    // add constants for messages
    private static final String SELECT_A = "Select a "; //$NON-NLS-1$

    /**
     * Constructor
     * 
     * @param userBean Connected user information
     * 
     */
    public BusinessModelerBrowserSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
        // The tree panel is created once, here, so the panel placed in the center and the one the
        // branch listener configures are the same instance.
        businessModlerTreePanel = new BusinessModlerTreePanel(userBean);
    }

    /**
     * getTitle <br>
     * 
     * @return
     */
    @Override
    public String getTitle() {

        return I18nUtils.getMessages().businessModelerBrowser_title();
    }

    /**
     * getInstance <br>
     * 
     * @param userBean
     * @return
     * @see org.talend.gwttoolkit.client.widgets.AbstractSubModule#getInstance(org.talend.gwttoolkit.client.model.user.UserBean)
     */
    @Override
    public AbstractSubModule getInstance(UserBean userBean) {

        // Returns a fresh instance for the given user instead of this one.
        return new BusinessModelerBrowserSubModule(userBean);
    }

    /**
     * load <br>
     * 
     */
    @Override
    public void load() {

    }

    /**
     * getTitleIcon <br>
     * 
     * @return
     */
    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.business_modeler();
    }

    /**
     * Creates project list box
     */
    private void initProjectListBox() {

        RpcProxy<List<ProjectAuthBean>> projectProxy = new RpcProxy<List<ProjectAuthBean>>() {

            @Override
            protected void load(Object loadConfig, AsyncCallback<List<ProjectAuthBean>> asyncCallback) {
                // The callback is wrapped by BusinessProcessUtils.initProjectIcons before the
                // loader receives the result.
                ProjectService.Util.getInstance().getInitialisedProjectsAuth(true, CookiesUtil.getLogin(),
                        BusinessProcessUtils.initProjectIcons(asyncCallback));
                // Any branch choice is dropped whenever projects are reloaded, because the
                // branches belong to the previous project. This requires initBranchListBox to have
                // run before the first load.
                branchListBox.clearSelections();
            }
        };

        // BeanModelReader turns each ProjectAuthBean into ModelData, so the combo and the branch
        // code can read fields such as id and auth by name.
        ListLoader<ListLoadResult<ModelData>> projectLoader = new BaseListLoader(projectProxy, new BeanModelReader());

        ListStore<ModelData> projectStore = new ListStore<ModelData>(projectLoader);

        projectListBox = new ComboBox<ModelData>();
        projectListBox.setFieldLabel(I18nUtils.getMessages().field_project_name());
        projectListBox.setEmptyText(SELECT_A + I18nUtils.getMessages().field_project_name());
        projectListBox.setStore(projectStore);
        projectListBox.setTypeAhead(true);
        // The template renders each item as an image taken from its icon property, followed by its
        // label.
        projectListBox.setTemplate(iconListBoxTemplate());

        // TriggerAction.ALL shows every project when the trigger is used, not only those matching
        // typed text.
        projectListBox.setTriggerAction(ComboBox.TriggerAction.ALL);
        projectListBox.setDisplayField(ProjectBeanDesc.label.getName());
        // The label serves as both the display and the value field. The numeric id is read
        // separately from the selected ModelData.
        projectListBox.setValueField(ProjectBeanDesc.label.getName());
        // A project is required, while the branch box allows blank.
        projectListBox.setAllowBlank(false);
        projectListBox.setEditable(false);

        projectListBox.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                // Every click fetches the project list from the server again.
                projectListBox.getStore().getLoader().load();
            }
        });
    }

    /**
     * Returns template for project list box
     * 
     * @return
     */
    private native String iconListBoxTemplate() /*-{
		return ['<tpl for=".">', '<div class="x-combo-list-item">',
				'<img src="{icon}" /> {label}', "</div>", "</tpl>"].join("");
    }-*/;

    /**
     * Creates branch list box
     */
    private void initBranchListBox() {
        RpcProxy<List<SimpleComboValue<String>>> proxy = new RpcProxy<List<SimpleComboValue<String>>>() {

            @Override
            protected void load(Object loadConfig, AsyncCallback<List<SimpleComboValue<String>>> callback) {

                // A missing project gives a null id, and then no branch request is sent at all.
                ModelData projetcModelData = projectListBox.getValue();
                String id = null == projetcModelData ? null : projetcModelData.get(ProjectBeanDesc.id.getName()).toString();

                // Retrieve branches
                if (null != id) {
                    // Integer.valueOf throws NumberFormatException if the stored id is not a
                    // decimal number. The raw cast skips generic type checking on the wrapping
                    // callback.
                    ProjectService.Util.getInstance().getExistingBranches(Integer.valueOf(id),
                            (AsyncCallback) new AsyncCallbackSimpleCombo(callback));
                }
            }
        };

        // No reader is given, so the proxy must already deliver SimpleComboValue items for the
        // store.
        BaseListLoader<ListLoadResult<SimpleComboValue<String>>> loader = new BaseListLoader<ListLoadResult<SimpleComboValue<String>>>(proxy);
        ListStore<SimpleComboValue<String>> branchStore = new ListStore<SimpleComboValue<String>>(loader);

        branchListBox = new SimpleComboBox<String>();
        branchListBox.setFieldLabel(I18nUtils.getMessages().field_branch());
        branchListBox.setEmptyText(SELECT_A + I18nUtils.getMessages().field_branch());
        branchListBox.setStore(branchStore);
        branchListBox.setTypeAhead(true);
        branchListBox.setTriggerAction(ComboBox.TriggerAction.ALL);
        branchListBox.setAllowBlank(true);
        branchListBox.setEditable(false);
        // Branches are fetched on each click, using the project selected at that moment.
        branchListBox.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                branchListBox.getStore().getLoader().load();
            }
        });
        branchListBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<String>>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {

                SimpleComboValue<String> modelData = branchListBox.getValue();

                // A null value comes from a cleared selection, such as the one done when projects
                // reload. The tree is then left untouched.
                if (null != modelData) {

                    String selectBranch = modelData.getValue();

                    // The project value is dereferenced without a null check, so a project must be
                    // selected whenever a branch is chosen.
                    String id = projectListBox.getValue().get(ProjectBeanDesc.id.getName()).toString();
                    ProjectAuthBean.AUTH auth = (ProjectAuthBean.AUTH) projectListBox.getValue().get("auth");
                    // Write access is granted only for AUTH.ReadWrite. Any other value, including
                    // null, gives read-only, while the raw value is still passed on.
                    businessModlerTreePanel.setAuthProject(auth == ProjectAuthBean.AUTH.ReadWrite);
                    businessModlerTreePanel.setProjectAuth(auth);

                    businessModlerTreePanel.setProjectId(Integer.parseInt(id));
                    businessModlerTreePanel.setBranchName(selectBranch);

                    // load runs last, so the tree reads the project id and branch name set just
                    // above.
                    businessModlerTreePanel.load();
                }

            }

        });

    }

    /**
     * Creates north panel
     * 
     * @return
     */
    private ContentPanel initNorthPanel() {

        ContentPanel northPanel = new ContentPanel();

        ToolBar toolBar = new ToolBar();
        toolBar.setSpacing(3);
        toolBar.add(projectListBox);
        toolBar.add(branchListBox);

        // The toolbar holding both combo boxes becomes the north panel's top component, with its
        // header and borders hidden.
        northPanel.setTopComponent(toolBar);
        northPanel.setHeaderVisible(false);
        northPanel.setBorders(false);
        northPanel.setBodyBorder(false);
        northPanel.setLayout(new FitLayout());

        return northPanel;
    }

    /**
     * initViewPanel <br>
     * 
     * @return
     * @see org.talend.gwttoolkit.client.widgets.AbstractSubModule#initViewPanel()
     */
    @Override
    protected ContentPanel initViewPanel() {

        // The state is set to OPEN on every call, including calls that reuse an existing panel.
        this.subModuleState = SUB_MODULE_STATE.OPEN;

        // Only create the view if it has not been created
        if (null == panel) {

            panel = new ContentPanel();
            panel.setHeaderVisible(false);
            panel.setBodyBorder(false);
            panel.setLayout(new FitLayout());

            // The order matters: both combo boxes must exist before initNorthPanel adds them to
            // the toolbar, and the project proxy clears the branch box.
            initProjectListBox();

            initBranchListBox();

            selectionPanel = initNorthPanel();

            centerPanel = initCentralPanel();

            panel.setTopComponent(selectionPanel);
            panel.add(centerPanel);

        }
        // This runs outside the creation check, so handlers are registered on every call, not only
        // on first creation.
        initNavigationHandler();

        return panel;

    }

    /**
     * Creates central panel
     * 
     * @return
     */
    private ContentPanel initCentralPanel() {
        // Returns the tree panel built in the constructor rather than a new panel.
        return businessModlerTreePanel;
    }

    /**
     * Initializes navigation events
     */
    private void initNavigationHandler() {

        // Handler for navigation
        GlobalHandlerManager.instance().addHandler(NavigationEvent.getType(), new NavigationHander() {

            @Override
            public void onEvent(NavigationEvent event) {
                // Events for this submodule set the state from their type, and other event types
                // leave it unchanged. Any navigation event aimed at another submodule closes this
                // one.
                if (getId().equals(event.getSubModuleId())) {

                    if (NavigationEvent.EventType.CloseSubModule == event.getEventType()) {
                        subModuleState = SUB_MODULE_STATE.CLOSE;
                    } else if (NavigationEvent.EventType.OpenSubModule == event.getEventType()) {
                        subModuleState = SUB_MODULE_STATE.OPEN;
                    }
                } else {
                    subModuleState = SUB_MODULE_STATE.CLOSE;
                }

            }
        });

        // Logout module handler
        GlobalHandlerManager.instance().addHandler(ModuleEvent.getType(), new ModuleHandler() {

            @Override
            public void onEvent(ModuleEvent event) {
                // Logout closes the submodule whichever submodule is shown.
                if (event.getEventType() == ModuleEvent.EventType.OnLogout) {
                    subModuleState = SUB_MODULE_STATE.CLOSE;
                }
            }
        });
    }
}
