/*
 * Builds a screen for managing references between projects: a grid lists projects and branches
 * that can be referenced, and a tree shows each project with the projects and branches it
 * references, nested through their own references. Users whose role has the projectsMgt right drag
 * grid rows onto a tree node to add references, and remove them through a context menu. Both
 * changes go through the reference service, and the tree is then patched in place rather than
 * reloaded. A periodic tree refresh fetches the data again and rebuilds the store only when a
 * sorted list of hashed label/login/branch keys differs from the keys of what is already shown.
 * Tree nodes carry their source bean under "nBean" and a computed "displayName"; most lookups and
 * updates go through these two properties.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.data.ModelProcessor;
import com.extjs.gxt.ui.client.data.TreeModel;
import com.extjs.gxt.ui.client.dnd.DND;
import com.extjs.gxt.ui.client.dnd.DropTarget;
import com.extjs.gxt.ui.client.dnd.GridDragSource;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.DNDListener;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.button.Button;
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
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.type.Type;
import org.talend.gwtadministrator.client.common.view.type.TypeDecorator;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBranchBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBranchBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.RefProjectGridService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.RefProjectService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.RefProjectServiceAsync;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.scheduler.AbstractSubModuleScheduler;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.misc.Utils;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.module.Loadable;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class RefProjectsSubModule extends AbstractSubModule {

    /**
     * One asynchronous proxy shared by every instance; it performs the add and remove calls made
     * from drag-and-drop and from the context menu.
     */
    private static final RefProjectServiceAsync REF_PROJECT_SERVICE = RefProjectService.Util.getInstance();

    private static Logger log = Logger.getLogger("RefProjectsSubModule");

    /**
     * Kept for the role check in hasManagmentRight, which gates both the context menu and every
     * drop.
     */
    private UserBean user;

    /**
     * Both views are created only in initViewPanel, so they stay null until the panel is built;
     * load() checks for that.
     */
    private RefProjectGridView refProjectGrid;

    private RefProjectTree projectTreePanel;

    /**
     * The user goes both to the base class and to the local field, and the field is the one the
     * permission checks read.
     */
    public RefProjectsSubModule(final UserBean user) {
        super(user, I18nGlobalUtils.getInstance());
        this.user = user;
    }

    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.brick_link();
    }

    /**
     * The order matters: the grid and the tree must both exist before processDnD wires the grid as
     * drag source and the tree as drop target. Layout: a 20-pixel help strip on top, the grid in
     * the center and the tree in a 400-pixel east region.
     */
    @Override
    protected ContentPanel initViewPanel() {
        final ContentPanel mainPanel = new ContentPanel();
        mainPanel.setHeaderVisible(false);
        mainPanel.setTopComponent(initToolBar());
        mainPanel.setLayout(new BorderLayout());
        BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 20f);
        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        BorderLayoutData eastData = new BorderLayoutData(Style.LayoutRegion.EAST, 400f);

        ContentPanel northPanel = new ContentPanel();
        northPanel.setHeaderVisible(false);
        northPanel.setBodyBorder(false);
        northPanel.add(new Html(I18nUtils.getMessages().refprojects_helpmessage()));

        mainPanel.add(northPanel, northData);

        ContentPanel leftCtPanel = new ContentPanel();
        refProjectGrid = new RefProjectGridView(getEventBus(), new RefProjectGridService(getEventBus()), this);
        leftCtPanel.setHeadingHtml(I18nUtils.getMessages().project_as_reference());
        leftCtPanel.setScrollMode(Style.Scroll.AUTO);

        leftCtPanel.setLayout(new FitLayout());
        leftCtPanel.setBodyBorder(false);

        // Multi-selection lets several grid rows be dragged at once; getDragSourceBeans and
        // checkBranches are written for that list.
        refProjectGrid.getGrid().getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
        leftCtPanel.add(refProjectGrid.getGrid());

        ToolBar toolBar = new ToolBar();
        final Button button = new Button("");
        toolBar.add(button);
        leftCtPanel.setTopComponent(toolBar);
        mainPanel.add(leftCtPanel, centerData);

        // init right part
        ContentPanel rightCtPanel = new ContentPanel();
        rightCtPanel.setHeadingHtml(I18nUtils.getMessages().refprojects_projectsPanel_title());
        rightCtPanel.setLayout(new FitLayout());

        ToolBar rightCpToolBar = new ToolBar();
        Button collpaseBtn = new Button();
        collpaseBtn.setTitle(I18nUtils.getMessages().button_collapseAll());
        collpaseBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.collapseAll()));
        // The handler reads projectTreePanel only when clicked, so it works even though the field
        // is assigned further down in this method.
        collpaseBtn.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                projectTreePanel.collapseAll();
            }
        });

        Button expandBtn = new Button();
        expandBtn.setTitle(I18nUtils.getMessages().button_expandAll());
        expandBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.expandAll()));
        expandBtn.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                projectTreePanel.expandAll();
            }
        });

        rightCpToolBar.add(collpaseBtn);
        rightCpToolBar.add(expandBtn);
        rightCtPanel.setTopComponent(rightCpToolBar);

        // The submodule id and event bus go to the tree, which uses them to build its refresh
        // scheduler.
        projectTreePanel = new RefProjectTree(getId(), getEventBus());
        rightCtPanel.add(projectTreePanel);

        rightCtPanel.setSize(300, 500);

        mainPanel.add(rightCtPanel, eastData);

        // Must run last, because it uses both refProjectGrid and projectTreePanel.
        processDnD();

        return mainPanel;
    }

    /**
     * Called for refreshes; each view reloads independently, and a view whose panel has not been
     * built yet is skipped.
     */
    @Override
    public void load() {
        log.log(Level.INFO, "load"); //$NON-NLS-1$;
        // grid refresh
        if (null != refProjectGrid) {
            refProjectGrid.load();
        }

        // tree refresh
        if (null != projectTreePanel) {
            projectTreePanel.load();
        }
    }

    @Override
    public AbstractSubModule getInstance(UserBean user) {
        return new RefProjectsSubModule(user);
    }

    @Override
    public String getTitle() {
        return I18nUtils.getMessages().menu_refprojects();
    }

    /**
     * A tree panel that loads its own data and refreshes itself through a scheduler. Its nodes are
     * BaseTreeModel copies of ProjectBranchBean data, with the bean kept under "nBean".
     */
    private class RefProjectTree extends TreePanel<ModelData> implements Loadable {

        /**
         * Listens for OnServiceRefreshEnd, the event that load() fires when each request ends,
         * whether it succeeded or failed.
         */
        private AbstractSubModuleScheduler scheduler;

        public RefProjectTree(String id, EventBus eventBus) {
            super(new TreeStore<ModelData>());
            // The request is asynchronous, so setting up the processor, icon provider and display
            // property on the next lines still happens before any reply is added to the store.
            load();
            // Every model entering the store is enriched here: the nested projectBean model is
            // turned into a ProjectBean and its type picks the icon. Type.valueOf throws if the
            // stored project type is not an exact constant name.
            this.setModelProcessor(new ModelProcessor<ModelData>() {

                @Override
                public ModelData prepareData(ModelData model) {
                    ProjectBean pBean = new ProjectBean();
                    GXTUtils.convertModelDataToBean((ModelData) model.get(ProjectBranchBeanDesc.projectBean.getName()), pBean);
                    Type type = Type.valueOf(pBean.getProjectType());
                    model.set("iconResource", type.getImageResource()); //$NON-NLS-1$
                    // Example: label "Sales" on branch "trunk" gives "Sales - trunk". Removal and
                    // drop handling later look up matching nodes by this string.
                    model.set("displayName", pBean.getLabel() + " - " + (String) model.get(ProjectBranchBeanDesc.branch.getName())); //$NON-NLS-1$ //$NON-NLS-2$
                    return model;
                }
            });

            // Uses the icon stored by the model processor; a model without one gets no icon.
            this.setIconProvider(new ModelIconProvider<ModelData>() {

                @Override
                public AbstractImagePrototype getIcon(ModelData model) {
                    ImageResource image = (ImageResource) model.get("iconResource"); //$NON-NLS-1$
                    if (image == null) {
                        return null;
                    } else {
                        return AbstractImagePrototype.create(image);
                    }
                }
            });

            this.setDisplayProperty("displayName");
            this.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

            // stopEvent suppresses the browser's own menu for every right-click, even for users
            // without the management right, who then see no menu at all.
            this.addListener(Events.OnContextMenu, new Listener<TreePanelEvent<ModelData>>() {

                @Override
                public void handleEvent(TreePanelEvent<ModelData> be) {
                    be.stopEvent();
                    if (hasManagmentRight()) {
                        showContextMenu(be);
                    }
                }
            });

            // The refresh period comes from the enclosing submodule, and the scheduler is
            // registered for the end-of-refresh event type only.
            if (null == scheduler) {
                scheduler = new AbstractSubModuleScheduler(eventBus, this, this, getRefreshPeriod(), id,
                        new SubModuleEvent.EventType[] { SubModuleEvent.EventType.OnServiceRefreshEnd });
            }
        }

        /**
         * Fetches the referencing projects and rebuilds the store only when the key lists built by
         * getNewData and getOldData differ. This keeps the current expansion and selection when
         * nothing changed.
         */
        @Override
        public void load() {
            ProjectService.Util.getInstance().getRefProjects(new AsyncCallbackClientLog<List<ProjectBranchBean>>() {

                @Override
                public void onSuccess(List<ProjectBranchBean> result) {
                    // Keys from the fresh reply and keys from the current store are compared as
                    // sorted lists, so the order of the reply alone never forces a rebuild.
                    List<Integer> newData = getNewData(result);
                    List<Integer> lastData = getOldData();

                    if (!Utils.areEqual(newData, lastData)) {
                        // The reply arrives after the constructor has returned, so the outer
                        // projectTreePanel field already points to this tree.
                        TreeStore<ModelData> treeStore = projectTreePanel.getStore();
                        log.log(Level.INFO, "not equals"); //$NON-NLS-1$
                        List<ModelData> children = convertRefProjectResult(result).getChildren();
                        // The whole store is replaced, not merged: the top-level children of the
                        // converted root go in, with their descendants, since the second argument
                        // is true.
                        treeStore.removeAll();
                        treeStore.add(children, true);
                        projectTreePanel.expandAll();
                    } else {
                        log.log(Level.INFO, "are equals"); //$NON-NLS-1$
                    }

                    // Fired on both paths, so the end of every request is announced to the
                    // scheduler and to any other listener on the bus.
                    getEventBus().fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd),
                            RefProjectTree.this);
                }

                @Override
                public void onFailure(Throwable caught) {
                    // The parent callback handles the failure first, then the same end event is
                    // fired as on success.
                    super.onFailure(caught);
                    getEventBus().fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd),
                            RefProjectTree.this);
                }
            });

        }

    }

    /**
     * Builds the string label_login_branch for the bean and, when a parent is given, prefixes the
     * parent's string with "#". The hash of the result is the key used for change detection.
     * Example: bean ("A", "u", "trunk") under parent ("B", "v", "main") gives
     * "B_v_main#A_u_trunk"; with no parent it is "A_u_trunk". Different strings can share a hash.
     */
    private Integer getDataKey(ProjectBranchBean bean, ProjectBranchBean parent) {
        String login1 = bean.getProjectBean().getLogin();
        String label1 = bean.getProjectBean().getLabel();
        String type1 = bean.getBranch();
        String data = label1 + "_" + login1 + "_" + type1; //$NON-NLS-1$ //$NON-NLS-2$

        if (null != parent) {
            String login2 = parent.getProjectBean().getLogin();
            String label2 = parent.getProjectBean().getLabel();
            String type2 = parent.getBranch();

            String data2 = label2 + "_" + login2 + "_" + type2; //$NON-NLS-1$ //$NON-NLS-2$
            data = data2 + "#" + data; //$NON-NLS-1$
        }
        return data.hashCode();
    }

    /**
     * Searches only the direct references of the given top-level beans and returns the first bean
     * that lists an entry with the same label_login_branch string, or null if none does. Deeper
     * levels are not searched.
     */
    private ProjectBranchBean getParent(ProjectBranchBean bean, List<ProjectBranchBean> beans) {
        for (ProjectBranchBean projectBranchBean : beans) {
            List<ProjectBranchBean> branchBeans = projectBranchBean.getRefProjects();
            if (null != branchBeans && branchBeans.size() > 0) {
                String login1 = bean.getProjectBean().getLogin();
                String label1 = bean.getProjectBean().getLabel();
                String type1 = bean.getBranch();
                String data1 = label1 + "_" + login1 + "_" + type1; //$NON-NLS-1$ //$NON-NLS-2$

                for (ProjectBranchBean projectBranchBean2 : branchBeans) {
                    String login2 = projectBranchBean2.getProjectBean().getLogin();
                    String label2 = projectBranchBean2.getProjectBean().getLabel();
                    String type2 = projectBranchBean2.getBranch();
                    String data2 = label2 + "_" + login2 + "_" + type2; //$NON-NLS-1$ //$NON-NLS-2$

                    if (data1.equals(data2)) {
                        return projectBranchBean;
                    }
                }

            }
        }
        return null;
    }

    /**
     * Same search as the list version, but over every model in the tree store, nested ones
     * included, using the bean each model keeps under "nBean". Returns the first match in store
     * order, or null.
     */
    private ProjectBranchBean getParent(ProjectBranchBean bean) {
        List<ModelData> modelDatas = projectTreePanel.getStore().getAllItems();
        if (null != modelDatas && modelDatas.size() > 0) {
            for (ModelData m : modelDatas) {
                // Every model in the store must carry "nBean" (set by convertRefProjectResult,
                // fillReferences and the property copies made after a drop); otherwise
                // getRefProjects fails here.
                ProjectBranchBean projectBranchBean = m.<ProjectBranchBean> get("nBean");
                List<ProjectBranchBean> branchBeans = projectBranchBean.getRefProjects();
                if (null != branchBeans && branchBeans.size() > 0) {
                    String login1 = bean.getProjectBean().getLogin();
                    String label1 = bean.getProjectBean().getLabel();
                    String type1 = bean.getBranch();
                    String data1 = label1 + "_" + login1 + "_" + type1; //$NON-NLS-1$ //$NON-NLS-2$

                    for (ProjectBranchBean projectBranchBean2 : branchBeans) {
                        String login2 = projectBranchBean2.getProjectBean().getLogin();
                        String label2 = projectBranchBean2.getProjectBean().getLabel();
                        String type2 = projectBranchBean2.getBranch();
                        String data2 = label2 + "_" + login2 + "_" + type2; //$NON-NLS-1$ //$NON-NLS-2$

                        if (data1.equals(data2)) {
                            return projectBranchBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Offers removal only for nodes at depth 2 as the store counts it, the same level that
     * isDropAble refuses as a drop target. Other depths get no menu.
     */
    private void showContextMenu(final TreePanelEvent<ModelData> be) {
        int depth = projectTreePanel.getStore().getDepth(be.getItem());
        if (depth == 2) {
            Menu contextMenu = new Menu();
            MenuItem remove = new MenuItem();
            remove.setText(I18nUtils.getMessages().refprojects_removeReference());
            remove.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.delete()));
            remove.addSelectionListener(new SelectionListener<MenuEvent>() {

                @Override
                public void componentSelected(MenuEvent ce) {
                    boolean confirm = Window.confirm(I18nUtils.getString("refprojects.remove"));
                    if (confirm) {
                        // The selected item is removed, not be.getItem(); with single selection
                        // this is normally the node that was right-clicked.
                        ModelData selected = projectTreePanel.getSelectionModel().getSelectedItem();
                        removeReference(selected);
                    }
                }
            });
            contextMenu.add(remove);
            contextMenu.showAt(be.getClientX(), be.getClientY());
        }
    }

    /**
     * Removes the reference that the given node represents from its parent node's project and
     * branch. When the server succeeds, every copy of that node that sits under a nested parent is
     * removed from the tree.
     */
    private void removeReference(final ModelData m) {
        final Timer showBeforeMsg = new Timer() {

            @Override
            public void run() {
                LogManager.ok(I18nUtils.getMessages().refprojects_removeReference_required());
            }
        };
        // The "please wait" style message appears only if the call takes longer than 500 ms; both
        // callbacks cancel the timer, so fast replies never show it.
        showBeforeMsg.schedule(500);
        final ProjectBean refProjectBean = new ProjectBean();
        GXTUtils.convertModelDataToBean(m.<ModelData> get(ProjectBranchBeanDesc.projectBean.getName()), refProjectBean);
        int idRefProject = refProjectBean.getId();
        String refBranch = m.<String> get(ProjectBranchBeanDesc.branch.getName());
        // The node's parent supplies the referencing project and branch. This is why the menu is
        // limited to a depth where a project parent exists.
        TreeModel parentM = (TreeModel) ((TreeModel) m).getParent();

        String branch = parentM.<String> get(ProjectBranchBeanDesc.branch.getName());
        ProjectBean projectBean = new ProjectBean();
        GXTUtils.convertModelDataToBean(parentM.<ModelData> get(ProjectBranchBeanDesc.projectBean.getName()), projectBean);
        int idProject = projectBean.getId();

        // The arguments are in order: referencing project id and branch, then referenced project
        // id and branch.
        REF_PROJECT_SERVICE.removeReference(idProject, branch, idRefProject, refBranch,
                new AsyncCallbackClientLog<Object>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        showBeforeMsg.cancel();
                        super.onFailure(caught);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        showBeforeMsg.cancel();
                        // The same reference can be shown in several places, for example under a
                        // top-level project and again under that project where it appears nested
                        // elsewhere. All nodes with the same display name are therefore gathered.
                        TreeStore<ModelData> treeStore = projectTreePanel.getStore();
                        // find model & remove
                        List<ModelData> findModels = ((TreeStore<ModelData>) treeStore).findModels("displayName",
                                ((BaseTreeModel) m).<String> get("displayName"));
                        for (ModelData modelData : findModels) {
                            TreeModel parent = ((BaseTreeModel) modelData).getParent();
                            // Only matches whose parent has a parent of its own are detached.
                            // Top-level entries, whose parent is the bare root built by
                            // convertRefProjectResult, keep their place even when their display
                            // name matches.
                            if (parent != null && parent.getParent() != null) {
                                parent.remove(modelData);
                                treeStore.update((ModelData) parent);
                                treeStore.remove(modelData);
                            }
                        }
                        super.onSuccess(result);
                    }
                });
    }

    /**
     * A single right name covers both viewing the context menu and allowing drops.
     */
    private boolean hasManagmentRight() {
        return user.getRole().hasRight("projectsMgt");
    }

    /**
     * Returns a detached root whose children are the top-level entries. The root itself is never
     * put in the store: load() and the drop handler take only its children.
     */
    private BaseTreeModel convertRefProjectResult(List<ProjectBranchBean> result) {
        BaseTreeModel treeModel = new BaseTreeModel();
        for (ProjectBranchBean projectBranchBean : result) {
            ModelData model = GXTUtils.convertBeanToModelData(projectBranchBean);
            BaseTreeModel projectTreeModel = new BaseTreeModel(model.getProperties());
            // The original bean travels with the model so that getParent, getOldData and dragDrop
            // can read its reference list later.
            projectTreeModel.set("nBean", projectBranchBean);
            fillReferences(projectBranchBean, projectTreeModel);
            treeModel.add(projectTreeModel);
        }
        return treeModel;
    }

    /**
     * Depth-first copy of the bean's reference list, and of each reference's own list, into child
     * tree models. It stops at any bean whose list is null or empty.
     */
    private void fillReferences(ProjectBranchBean projectBranchBean, BaseTreeModel treeModel) {
        List<ProjectBranchBean> listBeans = projectBranchBean.getRefProjects();
        if (listBeans != null && listBeans.size() > 0) {
            for (ProjectBranchBean bean : listBeans) {
                ModelData model = GXTUtils.convertBeanToModelData(bean);
                BaseTreeModel tm = new BaseTreeModel(model.getProperties());
                tm.set("nBean", bean);
                treeModel.add(tm);
                fillReferences(bean, tm);
            }
        }
    }

    /**
     * Decides the drop cursor. Checks run in this order: management right, a tree node under the
     * pointer, a target shallow enough, then for each dragged bean the branch consistency of the
     * selection and the reference rules. The first failing check refuses the drop.
     */
    private boolean isDropAble(DNDEvent e) {
        if (!hasManagmentRight()) {
            return false;
        }

        List<ProjectBranchBean> sourceBeans = getDragSourceBeans(e);

        TreePanel.TreeNode findNode = projectTreePanel.findNode(e.getTarget());
        if (findNode == null) {
            return false;
        }

        // check if target is in the branch
        TreeStore<ModelData> treeStore = (TreeStore<ModelData>) projectTreePanel.getStore();
        BaseTreeModel targetModel = (BaseTreeModel) treeStore.findModel(findNode.getModel());
        int depth = treeStore.getDepth(targetModel);
        // Nodes at depth 2 or deeper refuse drops, so new references are attached only to
        // shallower nodes.
        if (depth >= 2) {
            return false;
        }

        // check project and branch
        for (ProjectBranchBean sourceBean : sourceBeans) {
            // The check covers the whole selection, so it gives the same answer for each source
            // bean, and one conflict refuses the entire drop.
            if (!checkBranches(sourceBeans, sourceBean)) {
                return false;
            }

            if (!checkReference(sourceBean.getProjectBean(), targetModel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fails when the selection holds the same project label on two different branches, since a
     * project can be referenced on one branch only. Example: rows "P/trunk" and "P/b1" give false;
     * "P/trunk" alone passes, because comparing it with itself finds the same branch.
     */
    private boolean checkBranches(List<ProjectBranchBean> sourceBeans, ProjectBranchBean sourceBean) {
        String pojectName = sourceBean.getProjectBean().getLabel();
        String branchName = sourceBean.getBranch();
        for (Iterator<ProjectBranchBean> i = sourceBeans.iterator(); i.hasNext();) {
            ProjectBranchBean cmpBean = i.next();
            String cmpPojectName = cmpBean.getProjectBean().getLabel();
            String cmpBranchName = cmpBean.getBranch();

            if (cmpPojectName.equals(pojectName) && !cmpBranchName.equals(branchName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Three checks in turn: compatible project types, a direct reference that is allowed, and no
     * path back from the source project's own tree to the target.
     */
    private boolean checkReference(ProjectBean selectedBean, BaseTreeModel targetModel) {
        // valid Project Type
        if (!validProjectType(selectedBean, targetModel)) {
            return false;
        }

        // valid directReference
        if (!validDirectReference(selectedBean, targetModel)) {
            return false;
        }

        // valid Reference to Model
        ProjectBean targetBean = new ProjectBean();
        GXTUtils.convertModelDataToBean(targetModel.<ModelData> get(ProjectBranchBeanDesc.projectBean.getName()), targetBean);
        // The source project's top-level entry, found by id, is where the loop check starts.
        BaseTreeModel sourceModel = getSourceModelInTree(selectedBean);
        // Walks the source project's entry and everything under it, looking for the target's id or
        // a language that differs. So a project is never referenced by a project it already
        // reaches through its own references.
        if (!validReferenceToModel(targetBean, sourceModel)) {
            return false;
        }

        return true;
    }

    /**
     * Allowed pairs, source to target: DI to any type, DQ to DQ or MDM, MDM to MDM only; every
     * other combination is false. Example: dragging a DQ project onto a DI node returns false.
     */
    private boolean validProjectType(ProjectBean selectedBean, BaseTreeModel targetModel) {
        String sourceProjectType = selectedBean.getProjectType();
        ProjectBean pBean = new ProjectBean();
        GXTUtils.convertModelDataToBean(targetModel.<ModelData> get(ProjectBranchBeanDesc.projectBean.getName()), pBean);
        String targetProjectType = pBean.getProjectType();

        if (sourceProjectType.equals(Type.DI.toString())) { // DI
            return true;
        }
        if (sourceProjectType.equals(Type.DQ.toString())) { // DQ
            if (targetProjectType.equals(Type.DQ.toString()) || targetProjectType.equals(Type.MDM.toString())) {
                return true;
            }
        }
        if (sourceProjectType.equals(Type.MDM.toString())) { // MDM
            if (targetProjectType.equals(Type.MDM.toString())) {
                return true;
            }
        }

        return false;
    }

    private BaseTreeModel getSourceModelInTree(ProjectBean sourceBean) {
        BaseTreeModel reTM = null;
        TreeStore<ModelData> treeStore = projectTreePanel.getStore();

        List<ModelData> rootItems = treeStore.getRootItems();
        for (ModelData m : rootItems) {
            ProjectBean mBean = new ProjectBean();
            GXTUtils.convertModelDataToBean(m.<ModelData> get(ProjectBranchBeanDesc.projectBean.getName()), mBean);

            if (sourceBean.getId() == mBean.getId()) {
                reTM = (BaseTreeModel) m;
                break;
            }
        }
        return reTM;
    }

    /**
     * Rejects a project referencing itself, a target in another language, and a project the target
     * already references directly. It also rejects the drop when any of the target's existing
     * direct references has a language other than the source's. Example: if the target already has
     * a child with id 7, dropping project 7 again is refused.
     */
    private boolean validDirectReference(ProjectBean selectedBean, BaseTreeModel targetModel) {
        ProjectBean pBean = new ProjectBean();
        GXTUtils.convertModelDataToBean(targetModel.<ModelData> get(ProjectBranchBeanDesc.projectBean.getName()), pBean);
        if (selectedBean.getId() == pBean.getId()) {
            return false;
        }

        if (!selectedBean.getLanguage().equals(pBean.getLanguage())) { // not
            // same
            // language
            return false;
        }
        TreeStore<ModelData> treeStore = projectTreePanel.getStore();
        List<ModelData> children = treeStore.<ModelData> getChildren(targetModel);
        for (ModelData c : children) {
            ProjectBean sBean = new ProjectBean();
            GXTUtils.convertModelDataToBean(c.<ModelData> get(ProjectBranchBeanDesc.projectBean.getName()), sBean);
            if (selectedBean.getId() == sBean.getId()) {
                return false;
            }

            if (!selectedBean.getLanguage().equals(sBean.getLanguage())) { // not
                // same
                // language
                return false;
            }
        }
        return true;
    }

    /**
     * Recursive: false when the given node, or any node below it, has the same id as sBean or a
     * language other than sBean's; true only after the whole subtree passes.
     */
    private boolean validReferenceToModel(ProjectBean sBean, BaseTreeModel targetModel) {
        ProjectBean pBean = new ProjectBean();
        GXTUtils.convertModelDataToBean(targetModel.<ModelData> get(ProjectBranchBeanDesc.projectBean.getName()), pBean);
        if (sBean.getId() == pBean.getId()) {
            return false;
        }

        if (!sBean.getLanguage().equals(pBean.getLanguage())) { // not
            // same
            // language
            return false;
        }

        TreeStore<ModelData> treeStore = projectTreePanel.getStore();
        List<ModelData> children = treeStore.<ModelData> getChildren(targetModel);
        for (ModelData c : children) {
            if (!validReferenceToModel(sBean, (BaseTreeModel) c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the beans selected in the grid when dragging.
     * 
     * @param e
     * @return
     */
    private List<ProjectBranchBean> getDragSourceBeans(DNDEvent e) {
        // The drag always starts from the grid, so the event source is the GridDragSource and its
        // data is the list of selected grid models.
        GridDragSource gds = (GridDragSource) e.getSource();
        List<ProjectBranchBean> toAdd = new ArrayList<ProjectBranchBean>();

        ArrayList<ModelData> models = (ArrayList<ModelData>) gds.getData();
        for (ModelData m : models) {
            // Fresh beans hold only the branch and project, with no reference list. This is what
            // dragDrop appends to the target and later turns into tree nodes.
            ProjectBranchBean projectBrancheBean = new ProjectBranchBean();
            ProjectBean pBean = new ProjectBean();

            GXTUtils.convertModelDataToBean(m.<ModelData> get(ProjectBranchBeanDesc.projectBean.getName()), pBean);
            projectBrancheBean.setBranch(m.<String> get(ProjectBranchBeanDesc.branch.getName()));
            projectBrancheBean.setProjectBean(pBean);

            toAdd.add(projectBrancheBean);
        }
        return toAdd;
    }

    /**
     * Wires the grid as drag source and the tree as drop target. The checks run on every drag
     * move, and the add call plus local tree patching run on drop.
     */
    private void processDnD() {

        new GridDragSource(refProjectGrid.getGrid());

        // Overriding onDragMove lets isDropAble set the allowed or refused status continuously
        // while the pointer moves over tree nodes.
        DropTarget tt = new DropTarget(projectTreePanel) {

            @Override
            protected void onDragMove(DNDEvent e) {
                super.onDragMove(e);
                e.getStatus().setStatus(isDropAble(e));
            }
        };

        DNDListener listener = new DNDListener() {

            @Override
            public void dragDrop(DNDEvent e) {
                // The same selection is read again at drop time, then used both as an array for
                // the service call and as a list for building the new nodes.
                final List<ProjectBranchBean> toAdd = getDragSourceBeans(e);
                final ProjectBranchBean[] toAddArray = toAdd.toArray(new ProjectBranchBean[0]);
                final ModelData targetModel = projectTreePanel.findNode(e.getTarget()).getModel();
                ProjectBean targetProject = new ProjectBean();
                GXTUtils.convertModelDataToBean(
                        targetModel.<ModelData> get((ProjectBranchBeanDesc.projectBean.getName())), targetProject);
                String targetBranch = (String) targetModel.<String> get(ProjectBranchBeanDesc.branch.getName());

                // The target's bean list grows before the server answers. It does so even if the
                // call then fails, so later key comparisons see the new references either way.
                ProjectBranchBean branchProjectBranchTarget = targetModel.<ProjectBranchBean> get("nBean");
                branchProjectBranchTarget.getRefProjects().addAll(toAdd);

                final TreeStore<ModelData> treeStore = projectTreePanel.getStore();

                REF_PROJECT_SERVICE.addReferences(toAddArray, targetProject, targetBranch,
                        new AsyncCallbackClientLog<Object>() {

                            @Override
                            public void onSuccess(Object result) {
                                // Each new reference becomes a node under the target, gets a copy
                                // of the subtree its project already shows as a top-level entry,
                                // and is also added under every nested copy of the target
                                // elsewhere.
                                List<ModelData> children = convertRefProjectResult(toAdd).getChildren();
                                int size = children.size();
                                for (int i = 0; i < size; i++) {
                                    // A copy of the properties, not the converted model itself, so
                                    // the node gets its own parent link to the target.
                                    BaseTreeModel child = new BaseTreeModel(children.get(i).getProperties());
                                    child.setParent((TreeModel) targetModel);
                                    treeStore.add(targetModel, child, true);
                                    treeStore.commitChanges();
                                    projectTreePanel.setExpanded(targetModel, true);
                                    addChildren(child);
                                    refreshRefChildren(targetModel, child);
                                }
                                super.onSuccess(result);
                            }

                            // Finds the top-level entry whose display name equals the model's and
                            // copies its children under the model recursively, so a newly added
                            // reference shows its own references at once.
                            private void addChildren(ModelData model) {
                                List<ModelData> rootItems = treeStore.getRootItems();
                                ModelData modelToAdd = null;
                                for (ModelData item : rootItems) {
                                    // Display names combine label and branch, so the first
                                    // top-level entry with the same project and branch is used.
                                    if (item.get("displayName").equals(model.get("displayName"))) {
                                        modelToAdd = item;
                                        break;
                                    }
                                }

                                List<ModelData> children = treeStore.<ModelData> getChildren(modelToAdd);
                                if (children != null && children.size() > 0) {
                                    for (ModelData child : children) {
                                        BaseTreeModel tm = new BaseTreeModel(child.getProperties());
                                        tm.setParent((TreeModel) model);
                                        treeStore.add(model, tm, true);
                                        projectTreePanel.setExpanded(model, true);
                                        addChildren(tm);
                                    }
                                }
                            }

                            // The target project may also appear nested under other projects. Each
                            // nested copy with the same display name gets its own copy of the new
                            // child and of that child's subtree.
                            private void refreshRefChildren(ModelData model, ModelData child) {
                                List<ModelData> findModels = ((TreeStore<ModelData>) treeStore).findModels("displayName",
                                        ((BaseTreeModel) model).<String> get("displayName"));
                                for (ModelData modelData : findModels) {
                                    // Top-level matches are skipped, because the new child was
                                    // already added under the drop target itself.
                                    if (((BaseTreeModel) modelData).getParent().getParent() != null) {
                                        BaseTreeModel wrapModel = new BaseTreeModel(child.getProperties());
                                        wrapModel.setParent((TreeModel) modelData);
                                        treeStore.add(modelData, wrapModel, true);
                                        projectTreePanel.setExpanded(modelData, true);
                                        addChildren(wrapModel);
                                    }
                                }
                            }
                        });
                super.dragDrop(e);
            }
        };

        tt.addDNDListener(listener);
        // Copy mode leaves dragged rows in the grid, since a project can be referenced by several
        // projects.
        tt.setOperation(DND.Operation.COPY);
    }

    /**
     * One key per top-level bean in the reply, each combined with the first top-level bean that
     * lists it as a direct reference. The keys are sorted so they can be compared with getOldData
     * by order.
     */
    private List<Integer> getNewData(List<ProjectBranchBean> result) {
        List<Integer> newData = new ArrayList<Integer>();
        log.log(Level.INFO, "label ------------------------------------ new");
        for (ProjectBranchBean projectBranchBean : result) {
            Integer dataKey = getDataKey(projectBranchBean, getParent(projectBranchBean, result));
            newData.add(dataKey);
        }

        Collections.sort(newData);
        String d = "";
        for (Integer ele : newData) {
            // The joined string is used only for the log line below.
            d += (ele + " | ");
        }

        log.log(Level.INFO, "getNewData:" + d);

        return newData;
    }

    /**
     * One key per model in the store, nested ones included, each combined with the first store
     * model listing it as a reference. Repeated keys are kept only once, and the list is sorted
     * for comparison.
     */
    private List<Integer> getOldData() {
        List<Integer> oldData = new ArrayList<Integer>();
        TreeStore<ModelData> treeStore = projectTreePanel.getStore();
        List<ModelData> datas = treeStore.getAllItems();
        log.log(Level.INFO, "label ------------------------------------ old");
        for (ModelData data : datas) {
            ProjectBranchBean projectBranchBean = data.<ProjectBranchBean> get("nBean");
            Integer dataKey = getDataKey(projectBranchBean, getParent(projectBranchBean));
            // The same project/branch pair with the same found parent, shown in several places,
            // produces one key instead of several.
            if (!oldData.contains(dataKey)) {
                oldData.add(dataKey);
            }
        }

        Collections.sort(oldData);
        String d = "";
        for (Integer ele : oldData) {
            d += (ele + " | ");
        }

        log.log(Level.INFO, "getOldData:" + d);

        return oldData;
    }

    /**
     * Grid of projects and branches that can be referenced, fed by RefProjectGridService and
     * refreshed by the auto-refresh base class. Its rows are the drag source for processDnD.
     */
    private class RefProjectGridView extends
            AutoRefreshGridView<ProjectBranchBean, RefProjectGridService> implements Loadable {

        public RefProjectGridView(EventBus eventBus, RefProjectGridService service, AbstractSubModule subModule) {
            super(eventBus, service, subModule);
        }

        @Override
        public String getItemTitle() {
            return I18nUtils.getMessages().project_as_reference();
        }

        /**
         * Four of the five columns read the same projectBean property, each through its own
         * renderer that turns the nested model into a ProjectBean; only the branch column reads a
         * plain property.
         */
        @Override
        public Grid<ModelData> initGrid(ListStore<ModelData> treeStore) {
            List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
            ColumnConfig configIsRef = new ColumnConfig(ProjectBranchBeanDesc.projectBean.getName(),
                    I18nUtils.getField("reference"), 65);
            configIsRef.setRenderer(new GridCellRenderer<ModelData>() {

                @Override
                public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                        ListStore<ModelData> treeStore, Grid<ModelData> grid) {
                    ProjectBean pBean = new ProjectBean();
                    GXTUtils.convertModelDataToBean((ModelData) model.get(property), pBean);
                    boolean reference = pBean.isReference();

                    // Projects flagged as reference get a star; the others get an empty cell.
                    return reference ? new Image(Icons.INSTANCE.star()) : "";
                }
            });

            ColumnConfig configLabel = new ColumnConfig(ProjectBranchBeanDesc.projectBean.getName(),
                    I18nUtils.getField("label"), 420);
            configLabel.setRenderer(new GridCellRenderer<ModelData>() {

                @Override
                public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                        ListStore<ModelData> treeStore, Grid<ModelData> grid) {
                    ProjectBean pBean = new ProjectBean();
                    GXTUtils.convertModelDataToBean((ModelData) model.get(property), pBean);
                    return pBean.getLabel();
                }
            });

            ColumnConfig configDesc = new ColumnConfig(ProjectBranchBeanDesc.projectBean.getName(),
                    I18nUtils.getField("description"), 100);
            configDesc.setRenderer(new GridCellRenderer<ModelData>() {

                @Override
                public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                        ListStore<ModelData> treeStore, Grid<ModelData> grid) {
                    ProjectBean pBean = new ProjectBean();
                    GXTUtils.convertModelDataToBean((ModelData) model.get(property), pBean);
                    return pBean.getDescription();
                }
            });

            ColumnConfig configProjectType = new ColumnConfig(ProjectBranchBeanDesc.projectBean.getName(),
                    I18nUtils.getField("projectType"), 65);
            configProjectType.setAlignment(Style.HorizontalAlignment.CENTER);
            configProjectType.setRenderer(new GridCellRenderer<ModelData>() {

                @Override
                public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                        ListStore<ModelData> store, Grid<ModelData> grid) {
                    ProjectBean pBean = new ProjectBean();
                    GXTUtils.convertModelDataToBean((ModelData) model.get(property), pBean);
                    Type type = Type.valueOf(pBean.getProjectType());
                    // Type.valueOf requires the stored type string to match a constant name
                    // exactly, as in the tree's model processor.
                    return TypeDecorator.decorate(type);
                }
            });

            columns.add(configIsRef);
            columns.add(configLabel);
            columns.add(configColumn(ProjectBranchBeanDesc.branch, 100));
            columns.add(configDesc);
            columns.add(configProjectType);

            ColumnModel cm = new ColumnModel(columns);
            Grid<ModelData> grid = new Grid<ModelData>(treeStore, cm);
            grid.setAutoHeight(true);
            // The auto-expand id matches all four projectBean columns, since they share that
            // property name.
            grid.setAutoExpandColumn(ProjectBranchBeanDesc.projectBean.getName());

            return grid;
        }

        @Override
        public ToolBar initToolBar() {
            return null;
        }

    }

    /**
     * The submodule's top toolbar holds only the shared refresh button, which is bound to this
     * submodule's event bus.
     */
    public ToolBar initToolBar() {
        final ToolBar toolBarButton = new ToolBar();

        Button refreshButton = new SubModuleToolbar(getEventBus()).getRefreshButton();
        toolBarButton.add(refreshButton);

        return toolBarButton;
    }

}
