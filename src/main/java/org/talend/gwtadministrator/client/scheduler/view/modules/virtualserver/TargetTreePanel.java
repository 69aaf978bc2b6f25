/*
 * Shows virtual servers as the root nodes of a tree, each with its job-server assignments
 * (affectations) as children, and lets the user change them through a context menu, a toolbar and
 * drag-and-drop. load clears the store, fetches the virtual servers, then sends one affectation
 * request per server and attaches each reply as that server's children. It fires start and end
 * events on the shared event bus around the refresh. Everywhere in the panel, a node's kind is
 * decided by whether its model has a "jobServer" value: affectation children carry one and
 * virtual-server roots do not. Every successful add, delete or remove calls load again, which
 * rebuilds the whole tree.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.virtualserver;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.data.ModelStringProvider;
import com.extjs.gxt.ui.client.dnd.DND;
import com.extjs.gxt.ui.client.dnd.TreePanelDropTarget;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.DNDListener;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.gwt.IconUtil;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerAffectationBean;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwtadministrator.client.scheduler.services.VirtualServersAffectationsService;
import org.talend.gwtadministrator.client.scheduler.services.VirtualServersService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackEnd;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.scheduler.AbstractSubModuleScheduler;
import org.talend.gwttoolkit.client.log.MessageManager;
import org.talend.gwttoolkit.client.module.Loadable;
import org.talend.gwttoolkit.client.rpc.timeout.AsyncCallbackProxy;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class TargetTreePanel extends TreePanel<ModelData> implements Loadable {

    /**
     * Dialog used both to create and to edit a virtual server; it is replaced with a new instance
     * each time it is opened.
     */
    private AddWindow addWindow;

    /**
     * createContextMenu creates these three items, and the ContextMenu listener in init toggles
     * them on each right-click: edit and delete apply only to virtual-server nodes, remove only to
     * affectation nodes.
     */
    private MenuItem edit;

    private MenuItem delete;

    private MenuItem remove;

    private EventBus eventBus;

    /**
     * Refresh period passed to the AbstractSubModuleScheduler built in the constructor.
     */
    private static final int AUTOREFRESH_PERIOD = 30000;

    /**
     * init runs first and calls createContextMenu, so a subclass override of that method runs
     * before eventBus is set. eventBus must be assigned before the scheduler is created, because
     * the scheduler is handed this.eventBus.
     */
    public TargetTreePanel(String subModuleId, com.google.web.bindery.event.shared.EventBus eventBus) {
        super(new TreeStore<ModelData>());

        init();

        this.eventBus = eventBus;
        // The scheduler receives this panel twice, the period, the sub-module id and an array
        // holding only OnServiceRefreshEnd. It is not stored, so the panel keeps no reference to
        // it.
        new AbstractSubModuleScheduler(this.eventBus, this, this, AUTOREFRESH_PERIOD, subModuleId,
                new SubModuleEvent.EventType[] { SubModuleEvent.EventType.OnServiceRefreshEnd });
    }

    /**
     * Installs the icon and label providers and the context menu, plus a listener that adapts the
     * menu items to the node that was right-clicked.
     */
    private void init() {
        this.setIconProvider(new ModelIconProvider<ModelData>() {

            public AbstractImagePrototype getIcon(ModelData model) {

                if (isVirtualServerNode(model)) {
                    return IconUtil.create(AdmIcons.INSTANCE.server());
                } else {
                    return IconUtil.create(AdmIcons.INSTANCE.computer());
                }
            }
        });

        this.setLabelProvider(new ModelStringProvider<ModelData>() {

            // A virtual server renders as "label - description". For an affectation, the label is
            // the job server's label (set in appendSubNode) and the host comes from the nested
            // "jobServer" model, so label "js1" with host "node-a" renders as "js1 (node-a)".
            public String getStringValue(ModelData model, String property) {
                if (isVirtualServerNode(model)) {
                    return model.get("label") + " - "
                            + StringUtil.toString(model.get("description")); //$NON-NLS-1$
                } else {
                    return model.get("label") + " ("
                            + ((ModelData) model.get("jobServer")).get("host").toString() + ")";
                }
            }

        });

        this.setContextMenu(createContextMenu());

        // If the click lands on no node, activeNode is null and the else branch leaves only remove
        // enabled.
        addListener(Events.ContextMenu, new Listener<TreePanelEvent<ModelData>>() {

            @Override
            public void handleEvent(TreePanelEvent<ModelData> be) {
                TreeNode activeNode = findNode(be.getTarget());
                if (activeNode != null && isVirtualServerNode(activeNode.getModel())) {
                    remove.disable();
                    delete.enable();
                    edit.enable();
                } else {
                    remove.enable();
                    delete.disable();
                    edit.disable();
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void enableDND() {
        TreePanelDropTarget target = new TreePanelDropTarget(this);
        target.setOperation(DND.Operation.COPY);
        target.setFeedback(DND.Feedback.APPEND);

        DNDListener listener = new DNDListener() {

            // Runs while an item is dragged over the tree; a cancelled event with status false
            // shows the drop as refused. Both checks below can refuse the same move, and neither
            // returns early.
            @Override
            public void dragMove(DNDEvent e) {
                TreePanel sourceTree = (TreePanel) e.getComponent();
                List<ModelData> models = sourceTree.getSelectionModel().getSelectedItems();
                TreeNode activeNode = findNode(e.getTarget());
                if (models != null && models.size() > 0 && activeNode != null) {
                    ModelData activeData = activeNode.getModel();
                    // Affectation nodes cannot receive drops, since job servers attach only to
                    // virtual servers.
                    if (!isVirtualServerNode(activeData)) {
                        e.setCancelled(true);
                        e.getStatus().setStatus(false);
                    }

                    // For an affectation target this child list is empty, so only the check above
                    // applies. Duplicates are found by label: dragging job server "js1" onto a
                    // server that already has a child labelled "js1" is refused.
                    List<ModelData> children = getStore().getChildren(activeData);
                    for (ModelData modelData : models) {
                        if (isContainned(modelData, children)) {
                            e.setCancelled(true);
                            e.getStatus().setStatus(false);
                        }
                    }
                }
            }

            @Override
            public void dragDrop(DNDEvent e) {
                TreePanel sourceTree = (TreePanel) e.getComponent();
                TreeNode activeNode = findNode(e.getTarget());
                List<ModelData> models = sourceTree.getSelectionModel().getSelectedItems();
                if (models != null && models.size() > 0 && activeNode != null) {
                    List<VirtualServerAffectationBean> toAdd = new ArrayList<VirtualServerAffectationBean>();
                    ModelData activeData = activeNode.getModel();

                    VirtualServerBean virtualServer = new VirtualServerBean();
                    GXTUtils.convertModelDataToBean(activeData, virtualServer);

                    for (ModelData modelData : models) {
                        JobServerBean jobServer = new JobServerBean();
                        GXTUtils.convertModelDataToBean(modelData, jobServer);

                        VirtualServerAffectationBean bean2 = new VirtualServerAffectationBean();
                        bean2.setVirtualServer(virtualServer);
                        bean2.setJobServer(jobServer);
                        toAdd.add(bean2);
                    }

                    // The list is copied into an array because addAffectation takes an array.
                    VirtualServerAffectationBean[] array = toAdd.toArray(new VirtualServerAffectationBean[0]);

                    AsyncCallbackAdapter<Void> asyncCallback = new AsyncCallbackAdapter<Void>() {

                        @Override
                        public void onSuccess(Void result) {
                            // Reloading rebuilds the tree from the server, so the new children
                            // appear under their virtual server.
                            load();
                            MessageManager.displayMsg("Ok");
                        }
                    };

                    VirtualServersAffectationsService.Util.getInstance().addAffectation(array, asyncCallback);
                } else {
                    load();
                    MessageManager.displayMsg("Failed Operation");
                }

            }
        };

        target.addDNDListener(listener);

        target.setAutoExpand(true);
        target.setAllowDropOnLeaf(true);
    }

    /**
     * The store is emptied before the request is sent, so the tree stays blank until the reply
     * arrives. OnServiceRefreshStart is fired first, and onEnd below fires the matching
     * OnServiceRefreshEnd.
     */
    @Override
    public void load() {
        eventBus.fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshStart), this);
        this.getStore().removeAll();

        AsyncCallbackEnd<List<VirtualServerBean>> asynCallback = new AsyncCallbackEnd<List<VirtualServerBean>>() {

            @Override
            public void onSuccess(List<VirtualServerBean> result) {
                // An empty list adds nothing, but super.onSuccess is still called. Roots are added
                // before appendSubNode runs so that each one can serve as a parent. Each
                // appendSubNode call sends its own request, so children can arrive in any order.
                if (result.size() > 0) {
                    List<ModelData> modelData = GXTUtils.convertBeanToModelData(result);
                    getStore().add(modelData, false);
                    for (ModelData model : modelData) {
                        appendSubNode(model, getStore());
                    }
                }
                super.onSuccess(result);
            }

            // Overrides the end hook of AsyncCallbackEnd to fire OnServiceRefreshEnd from this
            // panel, matching the start event fired in load.
            public void onEnd() {
                eventBus.fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd),
                        TargetTreePanel.this);
            };
        };

        VirtualServersService.Util.getInstance().getVirtualServers(asynCallback);
    }

    /**
     * Fetches the affectations of one virtual server and adds them as that node's children. model
     * must already be in the store, since it becomes their parent.
     */
    protected void appendSubNode(final ModelData model, final TreeStore<ModelData> store) {

        VirtualServerBean virtualServer = new VirtualServerBean();
        GXTUtils.convertModelDataToBean(model, virtualServer);

        AsyncCallbackProxy<List<VirtualServerAffectationBean>> asynCallback = new AsyncCallbackProxy<List<VirtualServerAffectationBean>>(
                new AsyncCallbackAdapter<List<VirtualServerAffectationBean>>() {

                    @Override
                    public void onSuccess(List<VirtualServerAffectationBean> result) {
                        List<ModelData> list = new ArrayList<ModelData>();
                        for (VirtualServerAffectationBean current : result) {
                            ModelData md = GXTUtils.convertBeanToModelData(current);
                            // The child's "label" is set to the job server's label; both the label
                            // provider and isContainned read this property.
                            md.set("label", current.getJobServer().getLabel());
                            list.add(md);
                        }

                        store.add(model, list, false);
                        // Runs after each reply, so with several servers the tree is expanded once
                        // per server.
                        expandAll();

                    }
                });

        VirtualServersAffectationsService.Util.getInstance().getAffectations(virtualServer, asynCallback);
    }

    /**
     * Returns true when any child has the same "label" as the source. A null source, a null or
     * empty child list, or a null source label gives false.
     */
    protected boolean isContainned(ModelData soureModelData, List<ModelData> children) {
        if (soureModelData != null && children != null && children.size() > 0) {
            String soureLabel = (String) soureModelData.get("label");

            for (ModelData childData : children) {
                String childLabel = (String) childData.get("label");

                if (soureLabel != null && soureLabel.equals(childLabel)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A model with no "jobServer" value counts as a virtual-server root; this includes any model
     * that simply lacks the property.
     */
    protected boolean isVirtualServerNode(ModelData modelData) {
        Object jobServer = modelData.get("jobServer");
        if (jobServer == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the add, collapse-all and expand-all buttons shown above the target tree.
     */
    public ToolBar createToolBar() {
        ToolBar toolBar = new ToolBar();

        Button newVirtualServer = new Button(I18nUtils.getMessages().executionVirtualServer_virtualServers_add_desc());
        newVirtualServer.setIcon(IconUtil.create(AdmIcons.INSTANCE.add()));
        newVirtualServer.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                // Clearing addWindow first means the null check below always passes, so each click
                // opens a fresh, empty AddWindow tied to this panel.
                if (addWindow != null)
                    addWindow = null;

                if (addWindow == null) {
                    addWindow = new AddWindow(TargetTreePanel.this);
                }
                addWindow.show();
            }
        });

        Button collapseAllButton = new Button(I18nUtils.getMessages()
                .executionVirtualServer_virtualServers_collapseAll());
        collapseAllButton.setIcon(IconUtil.create(AdmIcons.INSTANCE.collapseAll()));
        collapseAllButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                collapseAll();
            }
        });

        Button expandAllButton = new Button(I18nUtils.getMessages().executionVirtualServer_virtualServers_expandAll());
        expandAllButton.setIcon(IconUtil.create(AdmIcons.INSTANCE.expandAll()));
        expandAllButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                expandAll();
            }
        });

        toolBar.add(newVirtualServer);
        toolBar.add(collapseAllButton);
        toolBar.add(expandAllButton);

        return toolBar;
    }

    /**
     * Creates the edit, delete and remove items and stores them in the fields that the ContextMenu
     * listener toggles. It is called from init during construction, and VirtualServerSubModule
     * overrides it.
     */
    public Menu createContextMenu() {
        Menu contextMenu = new Menu();

        edit = new MenuItem();
        edit.setText(I18nUtils.getMessages().executionVirtualServer_virtualServers_ContextMenu_edit());
        edit.setIcon(IconUtil.create(AdmIcons.INSTANCE.add()));
        edit.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {

                // Edit works on the single selected item, read before the window is built.
                ModelData sel = TargetTreePanel.this.getSelectionModel().getSelectedItem();

                if (addWindow != null)
                    addWindow = null;

                if (addWindow == null) {
                    addWindow = new AddWindow(TargetTreePanel.this);
                    VirtualServerBean virtualServer = new VirtualServerBean();
                    GXTUtils.convertModelDataToBean(sel, virtualServer);
                    addWindow.getLabelField().setValue(virtualServer.getLabel());
                    addWindow.getDescField().setValue(virtualServer.getDescription());
                    // The id is written into the form as a string, so id 7 becomes "7"; with the
                    // label and description, this pre-fills the form from the selected server.
                    addWindow.getIdField().setValue(virtualServer.getId() + "");
                }

                addWindow.show();

            }
        });

        contextMenu.add(edit);

        delete = new MenuItem();
        delete.setText(I18nUtils.getMessages().executionVirtualServer_virtualServers_ContextMenu_delete());
        delete.setIcon(IconUtil.create(AdmIcons.INSTANCE.delete()));
        delete.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                // Each selected virtual server gets its own confirmation, and each confirmed
                // delete reloads the tree when it succeeds.
                List<ModelData> selected = TargetTreePanel.this.getSelectionModel().getSelectedItems();
                for (ModelData sel : selected) {

                    VirtualServerBean vsb = new VirtualServerBean();
                    GXTUtils.convertModelDataToBean(sel, vsb);

                    if (Window.confirm(I18nUtils.getMessages().executionVirtualServer_virtualServers_ContextMenu_delete()
                            + " [ " + vsb.getLabel() + " ] ?")) {
                        removeVirtualServer(vsb);
                    }

                }

            }
        });

        contextMenu.add(delete);

        remove = new MenuItem();
        remove.setText(I18nUtils.getMessages().executionVirtualServer_virtualServers_ContextMenu_remove());
        remove.setIcon(IconUtil.create(AdmIcons.INSTANCE.delete()));
        remove.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                List<ModelData> selected = TargetTreePanel.this.getSelectionModel().getSelectedItems();
                for (ModelData sel : selected) {
                    VirtualServerAffectationBean bean = new VirtualServerAffectationBean();

                    JobServerBean jsb = new JobServerBean();
                    // An affectation node carries nested "jobServer" and "virtualServer" models.
                    // Both are converted to beans to identify the link to remove.
                    GXTUtils.convertModelDataToBean((ModelData) sel.get("jobServer"), jsb);
                    bean.setJobServer(jsb);

                    VirtualServerBean vsb = new VirtualServerBean();
                    GXTUtils.convertModelDataToBean((ModelData) sel.get("virtualServer"), vsb);
                    bean.setVirtualServer(vsb);

                    if (Window.confirm(I18nUtils.getMessages().executionVirtualServer_virtualServers_ContextMenu_remove()
                            + " [ " + jsb.getLabel() + " ] ?")) {
                        removeAffectation(bean);
                    }

                }

            }
        });

        contextMenu.add(remove);

        return contextMenu;
    }

    /**
     * Deletes one virtual server, then reloads the tree and shows a success message.
     */
    protected void removeVirtualServer(VirtualServerBean bean) {
        AsyncCallbackClientLog<Void> callback = new AsyncCallbackClientLog<Void>() {

            @Override
            public void onSuccess(Void result) {
                load();

                MessageManager
                        .displayMsg(I18nUtils.getMessages().executionVirtualServer_virtualServers_remove_ok());
            }
        };

        // Turns on the message-box alert for this callback; removeAffectation's callback leaves it
        // unset.
        callback.setShowMessageBoxAlert(true);

        VirtualServersService.Util.getInstance().deleteVirtualServer(bean, callback);
    }

    /**
     * Deletes one job-server assignment, then reloads the tree and shows a success message.
     */
    protected void removeAffectation(VirtualServerAffectationBean bean) {

        AsyncCallbackAdapter<Void> callback = new AsyncCallbackAdapter<Void>() {

            @Override
            public void onSuccess(Void result) {
                load();
                MessageManager.displayMsg(I18nUtils.getMessages()
                        .executionVirtualServer_virtualServers_affectation_remove_ok());
            }

        };

        VirtualServersAffectationsService.Util.getInstance().deleteAffectation(bean, callback);
    }
}
