/*
 * Shows a project's repository layout as a tree of trunk, branches and tags, and lets the user
 * delete a branch. Construction builds a toolbar and the tree; building the tree starts an
 * asynchronous fetch of path strings from ProjectService, which convertSvnStringResult groups into
 * nodes for the shared TreeStore. Selecting a node turns the context menu's delete item on or off
 * from the node's deleteEnable flag. Confirming a delete calls the service and, on success, drops
 * the node from the store and notifies registered BranchDeletionListeners with the deleted path;
 * refresh clears the store and fetches again.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.widgets.branch;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class BranchStructurePanel extends ContentPanel {

    /**
     * Project sent with every fetch and delete call to the service.
     */
    private int projectId;

    /**
     * Tree and store are replaced each time getSvnTreePanel runs; the toolbar, refresh and
     * removeNode act on whatever instances these fields hold when they run.
     */
    private TreePanel<ModelData> svnTreePanel;

    private TreeStore<ModelData> store;

    /**
     * Top-level names that the server's path strings are matched against; BRANCHES also prefixes
     * the path sent for deletion.
     */
    public static final String BRANCHES = "branches";

    public static final String TRUNK = "trunk";

    public static final String TAGS = "tags";

    public BranchStructurePanel(int projectId, String projectName) {
        this.projectId = projectId;
        setBorders(false);
        setHeaderVisible(false);

        // The toolbar is built first, but its buttons only read svnTreePanel when clicked, and the
        // next line has set it by then.
        add(getButtons());
        add(getSvnTreePanel());
    }


    /**
     * Creates the svn tree panel and starts loading its content.
     * 
     * @return the svnTreePanel
     */
    public TreePanel<ModelData> getSvnTreePanel() {
        // Fresh store and tree on each call, so calling this again outside the constructor leaves
        // the earlier tree detached from these fields.
        store = new TreeStore<ModelData>();
        svnTreePanel = new TreePanel<ModelData>(store);
        svnTreePanel.setDisplayProperty("displayLabel");

        svnTreePanel.setIconProvider(new ModelIconProvider<ModelData>() {

            public AbstractImagePrototype getIcon(ModelData model) {
                // Group nodes, trunk and tags carry an icon; branch children are built with a null
                // icon, so this returns null for them.
                ImageResource image = (ImageResource) model.get("iconResource");
                if (image == null) {
                    return null;
                }
                return AbstractImagePrototype.create(image);

            }
        });
        svnTreePanel.setWidth(300);
        svnTreePanel.setHeight(250);
        // The menu is attached before the selection listener, which looks up its delete item by
        // id.
        svnTreePanel.setContextMenu(getTreeContextMenu(svnTreePanel));

        // Single selection, so the delete action always targets one node.
        svnTreePanel.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        svnTreePanel.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {

            public void selectionChanged(SelectionChangedEvent<ModelData> se) {
                // When the selection is cleared the event carries no item, and the delete item
                // keeps its previous enabled state.
                if (se.getSelectedItem() != null) {
                    // Only branch children set deleteEnable to true; trunk, the group nodes and
                    // tags leave delete disabled, and a missing flag counts as false.
                    Object obj = se.getSelectedItem().get("deleteEnable");
                    boolean deleteEnable = false;
                    if (null != obj) {
                        deleteEnable = (Boolean) obj;
                    }

                    // This id must match the one set in getTreeContextMenu.
                    svnTreePanel.getContextMenu().getItemByItemId("delete-item-branch").setEnabled(deleteEnable);
                }

            }
        });

        // The tree is returned empty and filled once the asynchronous callback arrives.
        fillTree();

        return svnTreePanel;
    }

    private void fillTree() {
        ProjectService.Util.getInstance().getExistingBranches(projectId, new AsyncCallbackAdapter<List<String>>() {

            @Override
            public void onSuccess(List<String> result) {
                // The root from convertSvnStringResult is only a holder; its children become the
                // store's top-level nodes.
                List<ModelData> children = convertSvnStringResult(result).getChildren();

                // The true flag adds each node's descendants too, so branch and tag entries appear
                // under their group nodes.
                store.add(children, true);
                svnTreePanel.expandAll();
            }
        });

    }

    private Menu getTreeContextMenu(final TreePanel<ModelData> tree) {
        Menu contextMenu = new Menu();

        MenuItem remove = new MenuItem();
        remove.setId("delete-item-branch");
        remove.setText(I18nUtils.getMessages().svn_delete_ContextMenu_delete());
        remove.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.delete()));
        remove.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                MessageBox.confirm("Confirm", I18nUtils.getMessages().project_branchManagement_delete_confirm(),
                        new Listener<MessageBoxEvent>() {

                            @Override
                            public void handleEvent(MessageBoxEvent be) {
                                Button btn = be.getButtonClicked();
                                // Acts only when the clicked button's label reads yes, ignoring
                                // case; any other answer leaves the tree alone.
                                if (btn.getHtml().equalsIgnoreCase("yes")) {
                                    // The selection is read when the user confirms, not when the
                                    // menu opened.
                                    ModelData selected = tree.getSelectionModel().getSelectedItem();

                                    removeNode(selected);
                                }

                            }
                        });
            }
        });
        contextMenu.add(remove);
        return contextMenu;
    }

    private void removeNode(final ModelData node) {
        // A branch child labelled v1 gives branches/v1; this relies on delete being enabled only
        // for children of the branches group.
        final String svnPath =BRANCHES +"/"+ node.get("displayLabel");

        // The success message is built from key project.svnStructure.remove_ok with the path as
        // its argument; on failure the node stays in the tree.
        ProjectService.Util.getInstance().deleteSVNPath(projectId,
                svnPath,
                new AsyncCallbackClientLog<Object>(I18nGlobalUtils.getInstance().getMessage(
                        "project.svnStructure.remove_ok", new Object[] { svnPath })) {

                    @Override
                    public void onSuccess(Object result) {
                        // The store is updated before listeners are told, so they see the tree
                        // without the node; the parent callback runs last.
                        store.remove(node);
                        fireChange(svnPath);
                        super.onSuccess(result);

                    }
                });

    }

    /**
     * Groups path strings under a root: trunk, a branches group and a tags group, each group
     * created once, on its first matching entry, and appended in the order first seen. For [trunk,
     * branches/v1, tags/r1, branches/v2] the root gets trunk, then branches holding v1 and v2,
     * then tags holding r1. Strings matching none of the three are skipped, and null or empty
     * input returns a root with no children.
     */
    private BaseTreeModel convertSvnStringResult(List<String> result) {
        BaseTreeModel treeModel = new BaseTreeModel();

        BaseTreeModel branchesTreeModel = null;
        BaseTreeModel tagsTreeModel = null;

        if (result == null || result.size() == 0) {
            return treeModel;
        }

         for (String current : result) {
            // Only an exact match becomes the trunk leaf, which cannot be deleted.
            if (current.equals(TRUNK)) {

                SvnEntryModelData trunkData = new SvnEntryModelData(current, Icons.INSTANCE.arrow_right(), false);
                BaseTreeModel trunkTreeModel = new BaseTreeModel(trunkData.getProperties());
                treeModel.add(trunkTreeModel);
            } else if (current.startsWith(BRANCHES)) {
                if (branchesTreeModel == null) {
                    SvnEntryModelData branchesData = new SvnEntryModelData(BRANCHES, Icons.INSTANCE.arrow_branch(), false);
                    branchesTreeModel = new BaseTreeModel(branchesData.getProperties());
                    treeModel.add(branchesTreeModel);
                }
                // Takes the segment after the first slash, so each entry needs one: branches/v1/x
                // gives v1.
                String[] split = current.split("/");
                // Branch children get no icon and are the only nodes with delete enabled.
                SvnEntryModelData childData = new SvnEntryModelData(split[1], null, true);
                BaseTreeModel childTreeModel = new BaseTreeModel(childData.getProperties());
                branchesTreeModel.add(childTreeModel);
            } else if (current.startsWith(TAGS)) {
                if (tagsTreeModel == null) {
                    SvnEntryModelData tagsData = new SvnEntryModelData(TAGS, Icons.INSTANCE.arrow_divide(), false);
                    tagsTreeModel = new BaseTreeModel(tagsData.getProperties());
                    treeModel.add(tagsTreeModel);
                }
                String[] split = current.split("/");
                // Tags reuse the group's icon and cannot be deleted.
                SvnEntryModelData childData = new SvnEntryModelData(split[1], Icons.INSTANCE.arrow_divide(), false);
                BaseTreeModel childTreeModel = new BaseTreeModel(childData.getProperties());
                tagsTreeModel.add(childTreeModel);
            }
        }
        return treeModel;
    }


    private ToolBar getButtons() {
        ToolBar buttonBar = new ToolBar();

        Button expand = new Button(null, new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                svnTreePanel.expandAll();

            }
        });
        expand.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.expandAll()));
        expand.setToolTip(I18nUtils.getMessages().button_expandAll());

        Button collapse = new Button(null, new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                svnTreePanel.collapseAll();

            }
        });
        collapse.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.collapseAll()));
        collapse.setToolTip(I18nUtils.getMessages().button_collapseAll());

        buttonBar.add(collapse);
        buttonBar.add(expand);
        return buttonBar;
    }

    /**
     * Nodes reappear only when the asynchronous fetch returns.
     */
    public void refresh() {
        store.removeAll();
        fillTree();
    }

    /**
     * Called in registration order after each successful delete; a listener added twice is called
     * twice, and removeListener drops one occurrence.
     */
    private List<BranchDeletionListener> listeners = new ArrayList<BranchDeletionListener>();

    private void fireChange(String branch) {
        for (BranchDeletionListener currentListener : listeners) {
            // Passes the full deleted path such as branches/v1, not just the branch name.
            currentListener.selectionChanged(branch);
        }
    }

    public void addListener(BranchDeletionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BranchDeletionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the displayLabel, iconResource and deleteEnable properties that the tree, icon provider
     * and selection listener read; convertSvnStringResult passes its property map into
     * BaseTreeModel.
     */
    private class SvnEntryModelData extends BaseModelData {

        public SvnEntryModelData(String displayLabel, ImageResource iconResource, boolean deleteEnable) {
            set("displayLabel", displayLabel);
            set("iconResource", iconResource);
            set("deleteEnable", deleteEnable);
        }

        public String getDisplayLabel() {
            Object obj = get("displayLabel");
            if (null != obj) {
                return (String) obj;
            }
            return null;
        }

        public String getIconResource() {
            Object obj = get("iconResource");
            if (null != obj) {
                return (String) obj;
            }
            return null;
        }

        /**
         * A missing flag reads as false.
         */
        public boolean isDeleteEnable() {
            Object obj = get("deleteEnable");
            if (null != obj) {
                return (Boolean) obj;
            }
            return false;
        }
    }



}
