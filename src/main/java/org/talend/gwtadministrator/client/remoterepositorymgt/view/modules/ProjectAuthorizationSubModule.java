/*
 * Builds an admin view where a user holding the "projectsMgt" right grants project authorizations
 * by dragging users from a grid onto project nodes of a tree. The tree is filled by three chained
 * remote calls: available project types, then projects, then all authorizations. It groups
 * projects under one root per type, with each authorization as a child node of its project. A
 * sorted list of hash keys (label#login#type) and the list of project labels are kept so that a
 * reload returning the same data does not rebuild the tree. Drops, deletions and type changes edit
 * that key list locally before calling the server, and each panel fires start and end refresh
 * events around its loads on the shared event bus.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.data.ModelStringProvider;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.dnd.DND;
import com.extjs.gxt.ui.client.dnd.GridDragSource;
import com.extjs.gxt.ui.client.dnd.TreePanelDropTarget;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.DNDListener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.services.LicenseService;
import org.talend.gwtadministrator.client.common.view.type.Type;
import org.talend.gwtadministrator.client.common.view.type.TypeDecorator;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectAuthorizationBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectAuthorizationType;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectsAuthorizationsService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectsAuthorizationsServiceAsync;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackEnd;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.scheduler.AbstractSubModuleScheduler;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.misc.Utils;
import org.talend.gwttoolkit.client.model.user.RoleBean;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.module.Loadable;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.AsyncCallbackScheduler;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Module used to display Projects users authorizations
 */
public class ProjectAuthorizationSubModule extends AbstractSubModule {

    /**
     * Shared by the outer class and both inner panels; its INFO messages mark grid and tree
     * refreshes and whether the tree data changed.
     */
    private static Logger log = Logger.getLogger("ProjectAuthorizationSubModule");

    /**
     * usergrid used to show all users with their status
     */
    private UserGridPanel userGrid;

    /**
     * project treepanel used to show all projects ,the additional authorization users will be added as (project)tree ChildNode
     */
    private ProjectTreePanel projectTree;

    /**
     * used to be compare the new data with data in treepanel (newData:project's label#user's login#authorization type)
     */
    private List<Integer> lastData;

    /**
     * used to be compare the new data with data in treepanel (newData: project's label)
     */
    private List<String> lastProjects;

    /**
     * service
     */
    private static final ProjectsAuthorizationsServiceAsync PROJECT_AUTH_SERVICE = ProjectsAuthorizationsService.Util
            .getInstance();

    /**
     * ProjectAuthorizationSubModule constructor
     * 
     * @param userBean
     */
    public ProjectAuthorizationSubModule(UserBean userBean) {
        // Hands the current user and the global i18n instance to the base sub-module, which later
        // supplies the event bus, refresh period and id used by the panels.
        super(userBean, I18nGlobalUtils.getInstance());

    }

    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.brick_edit();
    }

    @Override
    protected ContentPanel initViewPanel() {
        // Lays out three border regions: the instruction texts north at a fixed 50 px, the user
        // grid in the center, and the project tree east at a fixed 400 px. The refresh toolbar
        // sits above all three.
        ContentPanel panel = new ContentPanel();
        panel.setLayout(new BorderLayout());

        panel.setBorders(false);
        panel.setBodyBorder(false);
        panel.setHeaderVisible(false);

        panel.setTopComponent(initToolBar());

        BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 50);

        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);

        BorderLayoutData eastData = new BorderLayoutData(Style.LayoutRegion.EAST, 400);

        ContentPanel northPanel = new ContentPanel();
        northPanel.setHeaderVisible(false);
        northPanel.setBodyBorder(false);

        // Three localized HTML messages explain the drag-and-drop workflow; the north region's 50
        // px height is fixed, so longer texts do not enlarge it.
        northPanel.add(new Html(I18nUtils.getMessages().projectAuthorizations_instruction()));
        northPanel.add(new Html(I18nUtils.getMessages().projectAuthorizations_help()));
        northPanel.add(new Html(I18nUtils.getMessages().projectAuthorizations_explain()));

        // Both panels start loading inside their constructors, so remote requests go out as soon
        // as the view is built. The user grid is built and its first load requested even when it
        // is not added to the layout below.
        userGrid = new UserGridPanel(getId(), this.getEventBus());
        projectTree = new ProjectTreePanel(getId(), this.getEventBus());
        projectTree.setScrollMode(Style.Scroll.AUTO);

        ToolBar toolBar = new ToolBar();
        Button button = new Button("");

        toolBar.add(button);

        userGrid.setTopComponent(toolBar);
        panel.add(northPanel, northData);
        // Without the edit right the grid is never shown, and the tree gets no context menu and no
        // drop target, so the view becomes read-only.
        if (hasEditRight()) {
            panel.add(userGrid, centerData);
        }
        panel.add(projectTree, eastData);

        return panel;
    }

    @Override
    public void load() {
        // The null checks cover calls made before initViewPanel has assigned the panels. The grid
        // reloads only for users who can see it, while the tree always reloads.
        if (userGrid != null && hasEditRight()) {
            userGrid.load();
        }
        if (projectTree != null) {
            projectTree.load();
        }
    }

    /**
     * Factory used to create a fresh sub-module for another user, sharing no panel state with this
     * instance.
     */
    public AbstractSubModule getInstance(UserBean userBean) {
        return new ProjectAuthorizationSubModule(userBean);
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_projectsauthorizations();
    }

    @Override
    public boolean hasEditRight() {
        // The single edit switch for this view: it gates the grid, its reloads, the tree context
        // menu and the tree drop target.
        return this.getUserBean().getRole().hasRight("projectsMgt");
    }

    /**
     * init the toolbar(refresh button).<br/>
     * 
     * @return toolbar
     */
    public ToolBar initToolBar() {
        // Holds only the shared refresh button supplied by the sub-module toolbar helper for this
        // event bus.
        ToolBar toolBarButton = new ToolBar();

        // Refresh button
        Button refreshButton = new SubModuleToolbar(this.getEventBus()).getRefreshButton();
        // Gives the refresh button the element id taken from the shared id resource, so it keeps
        // the same id wherever the toolbar is created.
        AdaptId.adapt(refreshButton, IdElementsResource.INSTANCE.idConfigRefreshButton());
        toolBarButton.add(refreshButton);

        return toolBarButton;
    }

    /**
     * Users grid panel (admin excluded), with drag support.
     */
    private class UserGridPanel extends ContentPanel implements Loadable {

        /**
         * Created in getUserGrid and reused by load(), so every reload goes through the same RPC
         * proxy and fires the same events.
         */
        private ListLoader<ListLoadResult<ModelData>> loader;

        /**
         * Built once in the constructor with this panel as both source and loadable, using the
         * sub-module's refresh period and the OnServiceRefreshEnd event type.
         */
        private AsyncCallbackScheduler scheduler;

        private EventBus eventBus;

        /**
         * The panel has a fixed size of 450 by 350 and a fit layout, so the single grid fills it.
         * getUserGrid runs before the event bus field is set; that is harmless because the proxy
         * uses the outer module's bus.
         */
        public UserGridPanel(String idUserGrid, EventBus eventBus) {
            this.setBodyBorder(false);
            this.setBorders(false);
            this.setWidth(450);
            this.setHeight(350);
            this.setLayout(new FitLayout());
            this.setHeadingHtml(I18nUtils.getMessages().menu_user());

            this.add(getUserGrid());
            // Must be assigned before the scheduler below is constructed, because the scheduler
            // receives this field.
            this.eventBus = eventBus;

            if (null == this.scheduler) {
                // The check always passes in a constructor, so exactly one scheduler is created
                // per grid panel.
                this.scheduler = new AbstractSubModuleScheduler(this.eventBus, this, this, ProjectAuthorizationSubModule.this.getRefreshPeriod(),
                        idUserGrid, new SubModuleEvent.EventType[] { SubModuleEvent.EventType.OnServiceRefreshEnd });
            }
        }

        @SuppressWarnings("unchecked")
        private Grid<BeanModel> getUserGrid() {

            // Every load fires OnServiceRefreshStart, then requests every user except the admin.
            // The answer goes both to the loader's callback, which fills the store, and to an end
            // callback.
            RpcProxy<List<AdminUserBean>> proxy = new RpcProxy<List<AdminUserBean>>() {

                @Override
                protected void load(Object loadConfig, AsyncCallback<List<AdminUserBean>> callback) {
                    ProjectAuthorizationSubModule.this.getEventBus().fireEvent(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshStart));
                    // Runs onEnd after the call finishes and fires OnServiceRefreshEnd with the
                    // grid panel as source, so listeners can tell this end event from the tree
                    // panel's.
                    AsyncCallback<List<AdminUserBean>> callbackEnd = new AsyncCallbackEnd<List<AdminUserBean>>() {

                        @Override
                        public void onEnd() {
                            log.log(Level.INFO, "refresh getUserGrid");
                            ProjectAuthorizationSubModule.this.getEventBus().fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd),
                                    UserGridPanel.this);
                        }

                    };
                    // Dispatches one server answer to both callbacks in the order given: first the
                    // loader's callback, then the end notifier. The raw callback array is the
                    // reason for the unchecked suppression.
                    AsyncCallbackComposite<List<AdminUserBean>> callbackComposite = new AsyncCallbackComposite(new AsyncCallback<?>[] { callback,
                            callbackEnd });
                    UserService.Util.getInstance().getUsersExcludeAdmin(callbackComposite);
                }

            };

            // The GXT bean reader wraps each AdminUserBean into a BeanModel; the drag-and-drop
            // code later unwraps it with getBean().
            BeanModelReader reader = new BeanModelReader();

            this.loader = new BaseListLoader(proxy, reader);
            ListStore<BeanModel> store = new ListStore(this.loader);

            // First load, issued while the panel is still being constructed; later loads come from
            // load().
            this.loader.load();

            List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

            // Column ids come from the bean descriptor, so each column reads the bean property
            // with the same name; the numbers are pixel widths.
            columns.add(new ColumnConfig(AdminUserBeanDesc.login.getName(), AdminUserBeanDesc.login.getLabel(), 200));
            columns.add(new ColumnConfig(AdminUserBeanDesc.lastName.getName(), AdminUserBeanDesc.lastName.getLabel(), 110));
            columns.add(new ColumnConfig(AdminUserBeanDesc.firstName.getName(), AdminUserBeanDesc.firstName.getLabel(), 110));
            // Shows the user's active flag as a check box column.
            columns.add(new CheckColumnConfig(AdminUserBeanDesc.active.getName(), AdminUserBeanDesc.active.getLabel(), 55));

            ColumnConfig typeColumn = new ColumnConfig(AdminUserBeanDesc.userType.getName(), AdminUserBeanDesc.userType.getLabel(), 60);
            typeColumn.setAlignment(Style.HorizontalAlignment.CENTER);
            // Converts the stored user type string to the Type enum with valueOf before decorating
            // it. A string that names no Type constant throws IllegalArgumentException while the
            // row renders.
            typeColumn.setRenderer(new GridCellRenderer<ModelData>() {

                public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store,
                        Grid<ModelData> grid) {
                    Type type = Type.valueOf((String) model.get(property));
                    return TypeDecorator.decorate(type);
                }
            });
            columns.add(typeColumn);

            ColumnModel cm = new ColumnModel(columns);

            Grid<BeanModel> grid = new Grid<BeanModel>(store, cm);
            // The login column stretches to take any width left over by the fixed columns.
            grid.setAutoExpandColumn(AdminUserBeanDesc.login.getName());
            // Makes grid rows draggable; the tree's drop listener reads the grid's current
            // selection rather than the drag payload.
            new GridDragSource(grid);
            return grid;
        }

        /**
         * Reloads through the same proxy, so every reload fires the start and end refresh events.
         */
        public void load() {
            if (this.loader != null) {
                this.loader.load();
            }
            log.log(Level.INFO, "load");
        }
    }

    /**
     * All the projects tree,when user drag the node of userGrid panel into these projects TreeNode ,this action can add
     * authorization to user
     */
    @SuppressWarnings("unchecked")
    private class ProjectTreePanel extends ContentPanel implements Loadable {

        /**
         * Created in initTree; the expand and collapse buttons and the drop listener use this
         * field, so initButtons only reads it when a button is clicked.
         */
        private TreePanel<ModelData> treePanel;

        /**
         * Holds three kinds of node: type roots (plain BaseTreeModel with nLabel, shortName and
         * iconResource), project nodes and authorization nodes (ProjectTreeModelData keyed by
         * nBean).
         */
        private TreeStore<ModelData> store;

        /**
         * Set when load starts and cleared on any failure or once updateTree finishes; a load()
         * call made while it is set returns at once, so the chained calls never overlap.
         */
        private boolean lockRefresh = false;

        private AsyncCallbackScheduler scheduler;

        /**
         * Adds the button bar, then the tree; initTree itself calls load(), so the tree starts
         * loading during construction.
         */
        public ProjectTreePanel(String idProject, EventBus eventBus) {
            this.setBorders(false);

            this.setHeadingHtml(I18nUtils.getMessages().projectAuthorizations_projectsPanel_title());

            this.add(initButtons());
            this.add(initTree());

            if (null == this.scheduler) {
                // One scheduler per tree panel, built like the grid's, with this panel as source
                // and loadable.
                this.scheduler = new AbstractSubModuleScheduler(eventBus, this, this, ProjectAuthorizationSubModule.this
                        .getRefreshPeriod(), idProject, new SubModuleEvent.EventType[] { SubModuleEvent.EventType.OnServiceRefreshEnd });
            }
        }

        /**
         * init the top bar of treePanel
         * 
         * @return
         */
        private ToolBar initButtons() {

            ToolBar buttonBar = new ToolBar();

            // Expand and collapse act on the whole tree, including the type roots.
            Button expand = new Button(null, new SelectionListener<ButtonEvent>() {

                @Override
                public void componentSelected(ButtonEvent ce) {
                    ProjectTreePanel.this.treePanel.expandAll();
                }
            });
            expand.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.expandAll()));
            expand.setToolTip(I18nUtils.getMessages().button_expandAll());

            Button collapse = new Button(null, new SelectionListener<ButtonEvent>() {

                @Override
                public void componentSelected(ButtonEvent ce) {
                    ProjectTreePanel.this.treePanel.collapseAll();
                }
            });
            collapse.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.collapseAll()));
            collapse.setToolTip(I18nUtils.getMessages().button_collapseAll());

            // Collapse is added first, so it appears to the left of expand.
            buttonBar.add(collapse);
            buttonBar.add(expand);

            return buttonBar;
        }

        /**
         * init the Tree
         * 
         * @return
         */
        private TreePanel<ModelData> initTree() {
            this.store = new TreeStore<ModelData>();
            this.treePanel = new TreePanel<ModelData>(this.store);
            // nLabel is the display property, but the label provider set below decides the text
            // actually shown.
            this.treePanel.setDisplayProperty("nLabel");

            if (ProjectAuthorizationSubModule.this.hasEditRight()) {
                this.treePanel.setContextMenu(initTreeContextMenu(this.treePanel));
                // On each selection, enables each context menu item from the boolean flags stored
                // on the node. Type roots have no such flags, so get returns null,
                // Boolean.TRUE.equals(null) is false, and all items stay disabled.
                this.treePanel.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {

                    @Override
                    public void selectionChanged(SelectionChangedEvent<ModelData> se) {
                        ModelData selectedItem = se.getSelectedItem();
                        if (selectedItem != null) {
                            Menu contextMenu = ProjectTreePanel.this.treePanel.getContextMenu();
                            // These item ids must match the ids assigned in initTreeContextMenu,
                            // or getItemByItemId finds no item.
                            contextMenu.getItemByItemId("delete-item-author").setEnabled(Boolean.TRUE.equals(selectedItem.get("enableDelete")));
                            contextMenu.getItemByItemId("tog-readonly-item").setEnabled(Boolean.TRUE.equals(selectedItem.get("enableReadOnly")));
                            contextMenu.getItemByItemId("tog-readwrite-item").setEnabled(Boolean.TRUE.equals(selectedItem.get("enableReadWrite")));
                        }
                    }
                });
            }

            // Type roots carry their type image, project nodes the brick icon and authorization
            // nodes the image of their authorization type; a node without an image gets no icon.
            this.treePanel.setIconProvider(new ModelIconProvider<ModelData>() {

                public AbstractImagePrototype getIcon(ModelData model) {
                    ImageResource image = (ImageResource) model.get("iconResource");
                    if (image == null) {
                        return null;
                    } else {
                        return AbstractImagePrototype.create(image);
                    }
                }
            });

            this.treePanel.setLabelProvider(new ModelStringProvider<ModelData>() {

                public String getStringValue(ModelData model, String property) {
                    // Read-only authorization nodes are wrapped in an HTML font tag so they render
                    // grey; every other node shows its plain nLabel.
                    if (model.get("nBean") instanceof ProjectAuthorizationBean
                            && ((ProjectAuthorizationBean) model.get("nBean")).getType().equals(ProjectAuthorizationType.READ_ONLY.getValue())) {
                        return "<font color='#AAAAAA'>" + model.get("nLabel") + "<font/>";
                    } else {
                        return (String) model.get("nLabel");
                    }
                }

            });
            // Single selection keeps every context menu action aimed at exactly one node, read
            // from getSelectedItem.
            this.treePanel.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

            if (ProjectAuthorizationSubModule.this.hasEditRight()) {
                initDropTarget();
            }

            // Starts the asynchronous fill of the store; the tree is returned empty and populated
            // when the three remote calls finish.
            load();
            return this.treePanel;
        }

        /**
         * init the tree context menu (delete, read only and read and write items on user's authorization nodes)
         * 
         * @param tree
         */
        private Menu initTreeContextMenu(final TreePanel<ModelData> tree) {
            // All three actions take the selected authorization node and its parent project node;
            // the parent is what gets re-fetched afterwards.
            Menu contextMenu = new Menu();

            MenuItem remove = new MenuItem();
            remove.setId("delete-item-author");
            remove.setText(I18nUtils.getMessages().projectAuthorizations_context_delete());
            remove.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.delete()));
            remove.addSelectionListener(new SelectionListener<MenuEvent>() {

                @Override
                public void componentSelected(MenuEvent ce) {
                    ModelData selected = tree.getSelectionModel().getSelectedItem();
                    ModelData parent = tree.getStore().getParent(selected);
                    removeAuthorization(selected, parent, tree);
                }
            });

            MenuItem toggleReadOnlyItem = new MenuItem();
            toggleReadOnlyItem.setId("tog-readonly-item");
            toggleReadOnlyItem.setText(I18nUtils.getMessages().projectAuthorizations_context_readOnly());
            toggleReadOnlyItem.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.folder_explore()));
            toggleReadOnlyItem.addSelectionListener(new SelectionListener<MenuEvent>() {

                @Override
                public void componentSelected(MenuEvent ce) {
                    ModelData selected = tree.getSelectionModel().getSelectedItem();
                    ModelData parent = tree.getStore().getParent(selected);
                    // true requests the read-only type for the selected authorization.
                    changeAuthorization(selected, parent, true);
                }
            });

            MenuItem toggleReadWriteItem = new MenuItem();
            toggleReadWriteItem.setId("tog-readwrite-item");
            toggleReadWriteItem.setText(I18nUtils.getMessages().projectAuthorizations_context_readAndWrite());
            toggleReadWriteItem.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.folder_edit()));
            toggleReadWriteItem.addSelectionListener(new SelectionListener<MenuEvent>() {

                @Override
                public void componentSelected(MenuEvent ce) {
                    ModelData selected = tree.getSelectionModel().getSelectedItem();
                    ModelData parent = tree.getStore().getParent(selected);
                    // false requests the read-and-write type.
                    changeAuthorization(selected, parent, false);
                }
            });

            contextMenu.add(remove);
            contextMenu.add(toggleReadOnlyItem);
            contextMenu.add(toggleReadWriteItem);

            return contextMenu;
        }

        /**
         * remove user authorization from treenode
         * 
         * @param delete
         * @param parent
         * @param tree
         */
        private void removeAuthorization(final ModelData delete, final ModelData parent, final TreePanel<ModelData> tree) {
            // Removes the node from the store first, then drops its key from lastData so the next
            // reload comparison still matches, and only then deletes on the server. Because
            // getDataKey returns an Integer, remove(Object) is chosen, which removes one equal key
            // rather than an index.
            ProjectAuthorizationBean bean = (ProjectAuthorizationBean) delete.get("nBean");
            tree.getStore().remove(delete);
            tree.getStore().commitChanges();
            lastData.remove(getDataKey(bean));

            PROJECT_AUTH_SERVICE.deleteAuthorization(bean, new AsyncCallbackClientLog<Object>() {

                @Override
                public void onSuccess(Object result) {
                    // After the server deletes the authorization, the parent project node is
                    // re-fetched so it shows the server's current authorizations.
                    resetNode(parent, tree);
                    super.onSuccess(result);
                }
            });
        }

        /**
         * get the new data (newData:project's label#user's login#authorization type)
         * 
         * @param bean
         * @return
         */
        private Integer getDataKey(ProjectAuthorizationBean bean) {
            // Builds the comparison key for one authorization. For project label P1, login u1 and
            // type value T, the string is "P1#u1#T" and the key is its hashCode. The format must
            // stay identical to the one in updateTree and getNewData, or keys will never match.
            String login = bean.getUser().getLogin();
            String label = bean.getProject().getLabel();
            String type = bean.getType();
            String data = label + "#" + login + "#" + type;
            return data.hashCode();
        }

        /**
         * refresh the given project node
         * 
         * @param parent
         * @param tree
         */
        private void resetNode(ModelData parent, TreePanel<ModelData> tree) {
            // Thin wrapper so that every callback refreshes a project node the same way.
            smartRefresh(parent, tree);
        }

        /**
         * AsyncCallbackEnd remote call to refresh the authorizations of a specified project bean and update treeNode
         * 
         * @param model
         * @param tree
         */
        public void smartRefresh(final ModelData model, final TreePanel<ModelData> tree) {
            // The model must hold a ProjectBean, which holds for the project nodes passed by the
            // menu actions and the drop handler. Fetches that project's authorizations and, on
            // success, replaces the whole node with a freshly built one. lastData is not changed
            // here.
            ProjectBean projectBean = (ProjectBean) model.get("nBean");
            final ProjectTreeModelData newd = new ProjectTreeModelData(projectBean);

            PROJECT_AUTH_SERVICE.getAuthorizations(projectBean, new AsyncCallbackEnd<List<ProjectAuthorizationBean>>() {

                @Override
                public void onSuccess(List<ProjectAuthorizationBean> result) {
                    // The parent and the index are read before the removal, because both are lost
                    // once the node leaves the store.
                    ModelData par = tree.getStore().getParent(model);
                    int idx = tree.getStore().indexOf(model);
                    tree.getStore().remove(model);
                    tree.getStore().commitChanges();
                    // Reinserts the new project node at the old position, so sibling order under
                    // the type root is unchanged.
                    tree.getStore().insert(par, newd, idx, true);
                    tree.getStore().commitChanges();

                    for (ProjectAuthorizationBean paBean : result) {
                        ProjectTreeModelData ne = new ProjectTreeModelData(paBean);
                        tree.getStore().add(newd, ne, true);
                    }
                    // Updates the rebuilt node after its children are attached so the tree redraws
                    // it, then expands it to show them.
                    tree.getStore().update(newd);
                    tree.getStore().commitChanges();
                    treePanel.setExpanded(newd, true);

                    super.onSuccess(result);
                }

                @Override
                public void onEnd() {
                    // Fired whether the call succeeds or fails, with the tree panel as source.
                    ProjectAuthorizationSubModule.this.getEventBus().fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd),
                            ProjectTreePanel.this);
                }

            });
        }

        /**
         * Change the type of a user's authorization.
         * 
         * @param change : new authorization information
         * @param parent : record projects tree panel's current ModelData
         * @param readOnly : change user's authorization is readOnly or not
         */
        private void changeAuthorization(final ModelData change, final ModelData parent, final boolean readOnly) {
            // Changes the node's own bean in place and swaps its old key for the new one in
            // lastData. Re-sorting keeps lastData sorted, which the reload comparison relies on.
            ProjectAuthorizationBean bean = (ProjectAuthorizationBean) change.get("nBean");
            lastData.remove(getDataKey(bean));
            // ProjectAuthorizationType.get(readOnly) gives the type for the flag; its value is
            // both stored on the bean and sent to the server.
            bean.setType(ProjectAuthorizationType.get(readOnly).getValue());
            lastData.add(getDataKey(bean));
            Collections.sort(lastData);

            PROJECT_AUTH_SERVICE.changeAuthorization(bean, ProjectAuthorizationType.get(readOnly).getValue(),
                    new AsyncCallbackClientLog<Object>(I18nUtils.getMessages().projectAuthorizations_changeAuthorization_ok()) {

                        @Override
                        public void onFailure(Throwable caught) {
                            // On failure the project node is re-fetched to show the server's
                            // state. lastData keeps the new key, so the next reload finds a
                            // mismatch and rebuilds the tree.
                            resetNode(parent, treePanel);
                            super.onFailure(caught);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            resetNode(parent, treePanel);
                            super.onSuccess(result);
                        }
                    });
        }

        /**
         * Make drag the userGrid nodes to the all projects Treepanel
         */
        private void initDropTarget() {

            // The empty override replaces the library's default drop handling, so dragged grid
            // records are never inserted into the tree as-is. The listener below adds
            // authorization nodes only after the server accepts them.
            TreePanelDropTarget target = new TreePanelDropTarget(this.treePanel) {

                @Override
                protected void onDragDrop(DNDEvent event) {
                }

            };

            DNDListener listener = new DNDListener() {

                /*
                 * (non-Javadoc)
                 * 
                 * @see com.extjs.gxt.ui.client.event.DNDListener#dragMove(com.extjs.gxt.ui.client.event.DNDEvent)
                 */
                @Override
                public void dragMove(DNDEvent e) {
                    // Runs on every move over the tree and decides whether the pointer may drop
                    // here. Only project nodes accept drops; type roots, authorization nodes and
                    // empty space are refused.
                    TreePanel targetTree = (TreePanel) e.getDropTarget().getComponent();

                    TreePanel.TreeNode activeNode = targetTree.findNode(e.getTarget());

                    boolean cancel = false;
                    if (activeNode == null) {
                        cancel = true;
                    } else {
                        if (activeNode.getModel().get("nBean") instanceof ProjectBean) {
                            Grid<BeanModel> sourceGrid = (Grid<BeanModel>) e.getComponent();
                            List<BeanModel> models = sourceGrid.getSelectionModel().getSelectedItems();

                            BaseTreeModel parentNode = (BaseTreeModel) activeNode.getModel();

                            // Leaves cancel true only if every selected user is already
                            // authorized. With users A (authorized) and B (not), A sets cancel to
                            // true, B resets it to false and the loop breaks, so the drop is
                            // allowed. An empty selection leaves cancel false.
                            for (BeanModel selected : models) {
                                AdminUserBean user = (AdminUserBean) selected.getBean();
                                boolean isOnProject = isAuthorizedOnProject(user, parentNode);
                                cancel = isOnProject;

                                if (!isOnProject) {
                                    break;
                                }
                            }

                            // A second pass that can only turn cancel on: one DI user over a
                            // project whose type is not DI, or one DQ user over an MDM project,
                            // refuses the whole drop.
                            for (BeanModel selected : models) {
                                AdminUserBean user = (AdminUserBean) selected.getBean();

                                String projectType = ((ProjectBean) activeNode.getModel().get("nBean")).getProjectType();
                                String userType = user.getUserType();

                                if (userType.equals(Type.DI.getType()) && !userType.equals(projectType)) {
                                    // DI users can only be dropped on DI projects
                                    cancel = true;
                                    break;
                                } else if (userType.equals(Type.DQ.getType()) && projectType.equals(Type.MDM.getType())) {
                                    // DQ user cann't drop in the MDM_project node
                                    cancel = true;
                                    break;
                                }
                            }
                        } else {
                            cancel = true;
                        }
                    }
                    // Cancelling and clearing the status shows the no-drop indicator, and
                    // returning before super keeps the default move handling from allowing the
                    // drop again.
                    if (cancel) {
                        e.setCancelled(true);
                        e.getStatus().setStatus(false);
                        return;
                    }

                    super.dragMove(e);
                }

                /*
                 * (non-Javadoc)
                 * 
                 * @see com.extjs.gxt.ui.client.event.DNDListener#dragDrop(com.extjs.gxt.ui.client.event.DNDEvent)
                 */
                @Override
                public void dragDrop(final DNDEvent e) {
                    // Applies only the already-authorized check here; the user-type rules take
                    // effect through dragMove's cancellation.
                    TreePanel targetTree = (TreePanel) e.getDropTarget().getComponent();

                    TreePanel.TreeNode activeNode = targetTree.findNode(e.getTarget());

                    if (activeNode == null) {
                        return;
                    }
                    final BaseTreeModel targetModel = (BaseTreeModel) activeNode.getModel();
                    if (targetModel.get("nBean") instanceof ProjectBean) {
                        Grid<BeanModel> sourceGrid = (Grid<BeanModel>) e.getComponent();
                        List<BeanModel> models = sourceGrid.getSelectionModel().getSelectedItems();

                        List<ProjectAuthorizationBean> toAdd = new ArrayList<ProjectAuthorizationBean>();
                        final List<ModelData> addedModels = new ArrayList<ModelData>();
                        // Builds an authorization only for selected users not yet on this project.
                        // The type is read-and-write when the user's role has the "studio" right,
                        // otherwise read-only.
                        if (models != null && models.size() > 0) {

                            for (BeanModel m : models) {
                                AdminUserBean user = (AdminUserBean) m.getBean();
                                if (!isAuthorizedOnProject(user, targetModel)) {
                                    ProjectAuthorizationBean bean = new ProjectAuthorizationBean();
                                    bean.setUser(user);
                                    bean.setProject((ProjectBean) targetModel.get("nBean"));
                                    if (user.getRole().hasRight("studio")) {
                                        bean.setType(ProjectAuthorizationType.READ_WRITE.getValue());
                                    } else {
                                        bean.setType(ProjectAuthorizationType.READ_ONLY.getValue());
                                    }
                                    toAdd.add(bean);
                                    addedModels.add(m);
                                    // Keys are recorded before the server answers, so a periodic
                                    // reload that already sees the new rows does not rebuild the
                                    // tree.
                                    lastData.add(getDataKey(bean));
                                }
                            }
                            Collections.sort(lastData);

                            ProjectAuthorizationBean[] array = toAdd.toArray(new ProjectAuthorizationBean[0]);

                            // All new authorizations go to the server in one call; the call is
                            // made even when every selected user was skipped and the array is
                            // empty.
                            PROJECT_AUTH_SERVICE.addAuthorization(array, new AsyncCallbackClientLog<Void>(I18nUtils.getMessages()
                                    .projectAuthorizations_addOk(), I18nUtils.getMessages().projectAuthorizations_addKo()) {

                                @Override
                                public void onFailure(Throwable caught) {
                                    // On failure the target project node is re-fetched from the
                                    // server; the keys added above stay in lastData.
                                    resetNode(targetModel, treePanel);
                                }

                                @SuppressWarnings("unchecked")
                                @Override
                                public void onSuccess(Void result) {
                                    // Nodes are rebuilt from the dragged grid records with the
                                    // same studio rule used above, rather than from the beans sent
                                    // to the server.
                                    List<ModelData> children = addedModels;

                                    List<ModelData> list = new ArrayList<ModelData>();
                                    for (ModelData modelData : children) {
                                        ProjectAuthorizationBean proAuthorBean = new ProjectAuthorizationBean();
                                        AdminUserBean user = (AdminUserBean) ((BeanModel) modelData).getBean();
                                        proAuthorBean.setUser(user);
                                        proAuthorBean.setProject((ProjectBean) targetModel.get("nBean"));
                                        if (user.getRole().hasRight("studio")) {
                                            proAuthorBean.setType(ProjectAuthorizationType.READ_WRITE.getValue());
                                        } else {
                                            proAuthorBean.setType(ProjectAuthorizationType.READ_ONLY.getValue());
                                        }
                                        ProjectTreeModelData treeModel = new ProjectTreeModelData(proAuthorBean);
                                        list.add(treeModel);
                                    }
                                    // Adds all new authorization nodes under the target project in
                                    // one store call, then expands it.
                                    store.add(targetModel, list, true);
                                    store.commitChanges();
                                    treePanel.setExpanded(targetModel, true);
                                }
                            });
                        }
                    }

                }

            };

            target.addDNDListener(listener);
            // COPY leaves the dragged rows in the grid. Allowing drops on leaves lets a project
            // with no authorizations yet accept users, and auto-expand opens nodes under the
            // pointer.
            target.setOperation(DND.Operation.COPY);
            target.setAllowDropOnLeaf(true);
            target.setAutoExpand(true);
        }

        /**
         * check if an user is already authorized on the project
         * 
         * @param user
         * @param projectNode
         * @return
         */
        private boolean isAuthorizedOnProject(AdminUserBean user, BaseTreeModel projectNode) {
            // Returns false for any node that is not a project. Otherwise it scans the node's
            // model children, each cast to an authorization, and compares users with
            // AdminUserBean.equals.
            if (!(projectNode.get("nBean") instanceof ProjectBean)) {
                return false;
            }
            List<ModelData> children = projectNode.getChildren();
            for (ModelData child : children) {
                Object object = child.get("nBean");
                ProjectAuthorizationBean bean = (ProjectAuthorizationBean) object;
                if (bean.getUser().equals(user)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Chains three calls: available project types, then all projects (called with true), then
         * all authorizations, and finally updateTree. Start is fired once at the beginning; the
         * end event is fired only by the innermost callback, so a failure in the first two calls
         * clears the lock without firing it.
         */
        public void load() {
            if (lockRefresh) {
                return;
            }
            lockRefresh = true;
            // A fresh roots list is built on each load and filled in updateTree, so the type roots
            // never carry children from an earlier load.
            final List<BaseTreeModel> roots = new ArrayList<BaseTreeModel>();

            ProjectAuthorizationSubModule.this.getEventBus().fireEvent(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshStart));

            LicenseService.Util.getInstance().getAvailablesProjectType(new AsyncCallbackClientLog<List<String>>() {

                @Override
                public void onFailure(Throwable caught) {
                    lockRefresh = false;
                    super.onFailure(caught);

                }

                @Override
                public void onSuccess(final List<String> typeResult) {
                    super.onSuccess(typeResult);

                    ProjectService.Util.getInstance().getProjects(true, new AsyncCallbackClientLog<List<ProjectBean>>() {

                        @Override
                        public void onFailure(Throwable caught) {
                            lockRefresh = false;
                            super.onFailure(caught);
                        }

                        @Override
                        public void onSuccess(final List<ProjectBean> projectBeans) {
                            PROJECT_AUTH_SERVICE.getAuthorizations(new AsyncCallbackClientLog<List<ProjectAuthorizationBean>>() {

                                @Override
                                public void onFailure(Throwable caught) {
                                    lockRefresh = false;
                                    super.onFailure(caught);
                                    log.log(Level.INFO, "refresh projectTree");
                                    ProjectAuthorizationSubModule.this.getEventBus().fireEventFromSource(
                                            new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd), ProjectTreePanel.this);
                                }

                                @Override
                                public void onSuccess(final List<ProjectAuthorizationBean> projectAuthorizationBeans) {

                                    log.log(Level.INFO, "refresh projectTree");
                                    updateTree(roots, typeResult, projectBeans, projectAuthorizationBeans);
                                    lockRefresh = false;
                                    ProjectAuthorizationSubModule.this.getEventBus().fireEventFromSource(
                                            new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd), ProjectTreePanel.this);
                                }

                            });

                        }

                    });

                }

            });

        }

        /**
         * Rebuild the tree when the projects or the authorizations have changed.
         * 
         * @param roots
         * @param typeResult
         * @param result
         * @param projectAuthorizationBeans
         */
        protected void updateTree(List<BaseTreeModel> roots, List<String> typeResult, List<ProjectBean> result,
                List<ProjectAuthorizationBean> projectAuthorizationBeans) {
            // One root per available type string. Type.valueOf requires each string to be an exact
            // Type constant name, otherwise an IllegalArgumentException is thrown.
            if (typeResult != null) {
                for (String type : typeResult) {
                    Type typeE = Type.valueOf(type);

                    BaseTreeModel treeModel = new BaseTreeModel();
                    treeModel.set("nLabel", typeE.getDescName());
                    treeModel.set("shortName", type);
                    treeModel.set("iconResource", typeE.getImageResource());
                    roots.add(treeModel);
                }
            }

            // Sorting the roots by shortName gives the type roots a stable order between reloads.
            Collections.sort(roots, new Comparator<BaseTreeModel>() {

                public int compare(BaseTreeModel o1, BaseTreeModel o2) {
                    return o1.get("shortName").toString().compareTo(o2.get("shortName").toString());
                }
            });

            // Computes keys from the fresh data exactly as they would be stored in lastData, so an
            // unchanged server state produces an equal sorted list.
            List<Integer> newListData = getNewData(roots, result, projectAuthorizationBeans);

            List<String> newProjects = new ArrayList<String>();
            for (ProjectBean projectBean : result) {
                newProjects.add(projectBean.getLabel());
            }

            // The rebuild is skipped only when the keys match, a previous project list exists and
            // the project labels match in the same order. lastProjects is null before the first
            // build, so the first load always rebuilds.
            if (Utils.areEqual(newListData, lastData) && null != lastProjects && Utils.areEqual(newProjects, lastProjects)) {
                log.log(Level.INFO, "changedata false");
            } else {
                // Rebuild path: keys start over, the project list is replaced and the store is
                // cleared before roots and children are added again.
                lastData = new ArrayList<Integer>();
                lastProjects = newProjects;
                log.log(Level.INFO, "changedata true");
                store.removeAll();
                for (BaseTreeModel root : roots) {
                    for (ProjectBean b : result) {
                        ProjectTreeModelData data = new ProjectTreeModelData(b);
                        // Projects are matched to roots by type, ignoring case. A project whose
                        // type is not among the available types gets no root and is not shown.
                        if (b.getProjectType().equalsIgnoreCase(root.get("shortName").toString())) {
                            root.add(data);
                        }
                    }

                    // Adds the root together with its project children; the projects have no
                    // authorization children yet at this point.
                    store.add(root, true);
                    treePanel.setExpanded(root, true);

                    for (ModelData model : root.getChildren()) {
                        ProjectBean projectBean = (ProjectBean) model.get("nBean");

                        BaseTreeModel newModel = (BaseTreeModel) model;
                        for (ProjectAuthorizationBean projectAuth : projectAuthorizationBeans) {
                            if (projectBean.equals(projectAuth.getProject())) {
                                ProjectTreeModelData newNode = new ProjectTreeModelData(projectAuth);
                                newModel.add(newNode);

                                String data = projectBean.getLabel() + "#" + projectAuth.getUser().getLogin() + "#" + projectAuth.getType();
                                lastData.add(data.hashCode());
                            }

                        }
                        // Adds each project's authorization nodes to the store explicitly, because
                        // they were attached to the model after the project was already in the
                        // store.
                        store.add(model, newModel.getChildren(), true);
                        treePanel.setExpanded(model, true);
                    }
                }
                // Keeps lastData sorted so the next comparison and the local key edits work on an
                // ordered list.
                Collections.sort(lastData);
            }

            // Clears the lock on both the rebuild and the skip paths.
            lockRefresh = false;

        }

        /**
         * Compute the keys of the current authorizations.
         * 
         * @param rootsTmp
         * @param resultTmp
         * @param projectAuthorizationBeansTmp
         * @return the list of data("projects label#user's login#authorization type")
         */
        private List<Integer> getNewData(List<BaseTreeModel> rootsTmp, List<ProjectBean> resultTmp,
                List<ProjectAuthorizationBean> projectAuthorizationBeansTmp) {
            // Repeats updateTree's grouping on scratch roots (root2), so the live root models are
            // never changed. Only projects under an available type contribute keys, which matches
            // what updateTree would store.
            List<Integer> newData = new ArrayList<Integer>();
            // Arrays.asList over the toArray copies gives fixed snapshots of the three input lists
            // to iterate.
            List<BaseTreeModel> roots = Arrays.asList(rootsTmp.toArray(new BaseTreeModel[rootsTmp.size()]));
            List<ProjectBean> result = Arrays.asList(resultTmp.toArray(new ProjectBean[resultTmp.size()]));
            List<ProjectAuthorizationBean> projectAuthorizationBeans = Arrays.asList(projectAuthorizationBeansTmp
                    .toArray(new ProjectAuthorizationBean[projectAuthorizationBeansTmp.size()]));

            for (BaseTreeModel root : roots) {
                BaseTreeModel root2 = new BaseTreeModel();
                for (ProjectBean b : result) {
                    ProjectTreeModelData data = new ProjectTreeModelData(b);
                    if (b.getProjectType().equalsIgnoreCase(root.get("shortName").toString())) {
                        root2.add(data);
                    }
                }
                for (ModelData model : root2.getChildren()) {
                    ProjectBean projectBean = (ProjectBean) model.get("nBean");

                    for (ProjectAuthorizationBean projectAuth : projectAuthorizationBeans) {
                        if (projectBean.equals(projectAuth.getProject())) {

                            String data = projectBean.getLabel() + "#" + projectAuth.getUser().getLogin() + "#" + projectAuth.getType();
                            newData.add(data.hashCode());
                        }

                    }
                }
            }
            // Sorting makes the comparison independent of the order in which authorizations
            // arrive.
            Collections.sort(newData);
            return newData;
        }

    }// ProjectTreePanel

    /**
     * Tree node model wrapping a project or a project authorization bean
     */
    private class ProjectTreeModelData extends BaseTreeModel {

        /**
         * Fills every property from the bean. Only ProjectBean and ProjectAuthorizationBean are
         * recognized; any other object gets a null label, null icon, null type and all menu flags
         * false.
         */
        public ProjectTreeModelData(Object bean) {
            this.setTreeNodeBean(bean);
            this.setLabel(bean);
            this.setIconResource(bean);
            this.setEnableTreeMenuItems(bean);
            this.setProjectType(bean);

        }

        /**
         * init the model projectType
         * 
         * @param bean
         */
        public void setProjectType(Object bean) {
            // nType is set only for project nodes; authorization nodes store null.
            String type = null;
            if (bean instanceof ProjectBean) {
                type = ((ProjectBean) bean).getProjectType();
            }
            set("nType", type);
        }

        /**
         * return the model projectType
         * 
         * @return
         */
        public Object getProjectType() {
            // Returns null for authorization nodes.
            return get("nType");
        }

        /**
         * init the model bean
         * 
         * @param bean
         */
        public void setTreeNodeBean(Object bean) {
            set("nBean", bean);
        }

        /**
         * return the model bean
         * 
         * @return
         */
        public Object getTreeNodeBean() {
            // Holds either the ProjectBean or the ProjectAuthorizationBean that the drag, menu and
            // refresh code cast from nBean.
            return get("nBean");
        }

        /**
         * init the model label
         * 
         * @param bean
         */
        public void setLabel(Object bean) {
            // Authorization nodes show the user's toString, a dash and the label of their
            // authorization type.
            String label = null;
            if (bean instanceof ProjectBean) {
                label = ((ProjectBean) bean).getLabel();
            } else if (bean instanceof ProjectAuthorizationBean) {
                ProjectAuthorizationBean paBean = (ProjectAuthorizationBean) bean;
                // ProjectAuthorizationType.get(String) maps the stored type value to its enum for
                // the label.
                label = paBean.getUser().toString() + " - " + ProjectAuthorizationType.get(paBean.getType()).getLabel();
            }
            set("nLabel", label);
        }

        /**
         * return the model label
         * 
         * @return
         */
        public String getLabel() {
            return (String) get("nLabel");
        }

        /**
         * init the model source
         * 
         * @param bean
         */
        public void setIconResource(Object bean) {
            // Project nodes always use the brick icon; authorization nodes use the image of their
            // authorization type.
            ImageResource source = null;
            if (bean instanceof ProjectBean) {
                source = Icons.INSTANCE.brick();
            } else if (bean instanceof ProjectAuthorizationBean) {
                source = ProjectAuthorizationType.get(((ProjectAuthorizationBean) bean).getType()).getImageResource();
            }

            set("iconResource", source);
        }

        /**
         * return the model source
         * 
         * @return
         */
        public ImageResource getIconResource() {
            return (ImageResource) get("iconResource");
        }

        /**
         * set which context menu items are enabled for the node:
         * <ol>
         * <li>authorization nodes can be deleted.</li>
         * <li>a read and write authorization can be switched to read only.</li>
         * <li>a read only authorization can be switched to read and write, unless the role has studioMaxRead without
         * studio nor studioAllRead.</li>
         * </ol>
         * 
         * @param bean
         */
        public void setEnableTreeMenuItems(Object bean) {
            // Project nodes keep all three flags false. An authorization whose type matches
            // neither value can still be deleted, but neither toggle is enabled.
            boolean delete = false;
            boolean readOnly = false;
            boolean readWrite = false;

            if (bean instanceof ProjectAuthorizationBean) {
                delete = true;

                String type = ((ProjectAuthorizationBean) bean).getType();
                if (type.equals(ProjectAuthorizationType.READ_WRITE.getValue())) {
                    readOnly = true;
                } else if (type.equals(ProjectAuthorizationType.READ_ONLY.getValue())) {

                    RoleBean roles = ((ProjectAuthorizationBean) bean).getUser().getRole();
                    // Example: a role with studioMaxRead but neither studio nor studioAllRead
                    // gives false and the read-and-write item stays disabled; a role without
                    // studioMaxRead gives true.
                    if ((!roles.hasRight("studioMaxRead") || roles.hasRight("studio") || roles.hasRight("studioAllRead"))) {
                        readWrite = true;
                    } else {
                        readWrite = false;
                    }
                }
            }

            set("enableDelete", delete);
            set("enableReadOnly", readOnly);
            set("enableReadWrite", readWrite);
        }
    }
}
