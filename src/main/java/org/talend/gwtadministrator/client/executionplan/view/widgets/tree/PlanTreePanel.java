/*
 * Shows the parts of the execution plan selected in the grid as a tree and keeps their status
 * icons current. A selection change in the plan grid clears the tree and loads the plan's root
 * part over RPC. Each node's children are then fetched in turn, one request per node, until the
 * whole subtree is built. Every added part id is handed to a PartStatusRefresher, which polls
 * statuses and updates the nodes in place. Clicks on a node notify the registered click listeners,
 * then load that part's job parameters and show the parameter context.
 */
package org.talend.gwtadministrator.client.executionplan.view.widgets.tree;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.data.ModelStringProvider;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.Iterator;

import org.talend.gwtadministrator.client.common.gwt.IconUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.PlanPartStatus;
import org.talend.gwtadministrator.client.executionplan.model.light.LightPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.light.PlanPartClientAdapter;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanService;
import org.talend.gwtadministrator.client.executionplan.view.ExecutionPlanSubModule;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class PlanTreePanel extends TreePanel<ModelData> {

    /**
     * The plan whose selection last triggered a reload, used to ignore reselection of the same
     * plan.
     */
    protected ModelData previousSelectedPlan;

    /** Hidden plan selected to do an update after modify the selected one. */
    private ModelData hiddenSelectedPlanPart;

    private ExecutionPlanSubModule planSubModule;

    /**
     * Receives this panel so it can check visibility and find nodes by key when statuses arrive.
     */
    private PartStatusRefresher partStatusRefresher = new PartStatusRefresher(this);

    private ClickListenerCollection clickListeners = new ClickListenerCollection();

    @SuppressWarnings("unchecked")
    public PlanTreePanel(ExecutionPlanSubModule planSubModule, final TreeContainer treeContainer) {
        // A raw TreeStore is used; node keys are defined by the key provider set below.
        super(new TreeStore());

        this.planSubModule = planSubModule;

        setTitle(I18nUtils.getMessages().executionPlan_treeView_name());
        setAutoExpand(true);

        // The property argument is ignored, so every node is labelled with its bean's label.
        setLabelProvider(new ModelStringProvider<ModelData>() {

            @Override
            public String getStringValue(ModelData model, String property) {
                BeanModel bm = (BeanModel) model;
                ExecutionPlanPartBean eppb = ((ExecutionPlanPartBean) bm.getBean());
                return eppb.getLabel();
            }
        });

        // Expects an Integer under "id"; the refresher finds nodes by this same string form.
        getStore().setKeyProvider(new ModelKeyProvider<ModelData>() {

            @Override
            public String getKey(ModelData model) {
                return ((Integer) model.get("id")).toString(); //$NON-NLS-1$
            }
        });

        setIconProvider(new ModelIconProvider<ModelData>() {

            @Override
            public AbstractImagePrototype getIcon(ModelData model) {
                String iconKey;
                ImageResource imageResource;
                ExecutionPlanPartBean partBean = (ExecutionPlanPartBean) ((BeanModel) model).getBean();
                PlanPartStatus status = PlanPartStatus.get(partBean.getStatus());
                // Takes the icon file name up to its first dot, drops its first 12 characters and
                // prefixes "plan_" to get the key looked up in AdmIcons.
                iconKey = "plan_" + status.getIcon().split("\\.")[0].substring(12); //$NON-NLS-1$ //$NON-NLS-2$
                imageResource = (ImageResource) AdmIcons.INSTANCE.getResource(iconKey);
                return IconUtil.create(imageResource);
            }
        });

        // reload the treeView According to the selected plan
         this.planSubModule.getExecutionPlanGridView().getGrid().getSelectionModel()
                 .addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<BeanModel>>() {                         
                     @Override
                     public void handleEvent(SelectionChangedEvent<BeanModel> be) {
                         // Reloads only for a non-empty selection that differs from the previous
                         // plan, so clicking the same plan again keeps the current tree.
                         if (be.getSelection().size() > 0 && !be.getSelectedItem().equals(previousSelectedPlan)) {
                        // Clearing first keeps the old plan's parts from showing while the root
                        // request is pending.
                        getStore().removeAll(); 
                       load();
                  
                     previousSelectedPlan = be.getSelectedItem();
                     // Resets the part form so it no longer acts on a part of the previous plan.
                     treeContainer.getPlanPartFormView().setActionType(null);
                     treeContainer.getPlanPartFormView().refreshComboxStore();                             
                 }
             }
         });      
    }

    public void load() {
        this.loadFirstNode();
    }

    private void loadFirstNode() {
        // Reads the grid's current selection at call time; with nothing selected, no request is
        // made.
        BeanModel bm = (BeanModel) planSubModule.getExecutionPlanGridView().getSelectedItem();
        if (bm != null) {

            final ExecutionPlanBean currentExecutionPlanBean = (ExecutionPlanBean) bm.getBean();
 ExecutionPlanService.Util.getInstance().getRootExecutionPlanPart(
                    currentExecutionPlanBean, new AsyncCallback<ExecutionPlanPartBean>() {

                        @Override
                        public void onFailure(Throwable caught) {
                            LogManager.error(caught.getMessage(), caught);
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onSuccess(ExecutionPlanPartBean result) {
                            if (result != null) {
                                ModelData currentNode = GXTUtils.convertBeanToModelData(result);
                                // Clears again when the reply arrives, since another load may have
                                // filled the store meanwhile, so only one root remains.
                                getStore().removeAll();
                                getStore().add(currentNode, true);
                                // Registering the root id also starts status polling.
                                partStatusRefresher.add(result.getId());
                                loadChidrenNodes(currentNode);
                            }
                        }
                    });
                }
            }

    /**
     * Requests the children of one node and passes them to loadNode, which calls back here for
     * each child, so the tree fills level by level with one RPC per node.
     */
    public void loadChidrenNodes(final ModelData currentNode) {

        final BeanModel bm = (BeanModel) currentNode;
        if (currentNode != null && bm.getBean() != null) {
            ExecutionPlanPartBean part =((ExecutionPlanPartBean) bm.getBean());
            ExecutionPlanService.Util.getInstance().getChildrenExecutionPlanParts(
                    PlanPartClientAdapter.getLightBean(part), new AsyncCallback<LightPlanPartBean[]>() {

                        @Override
                        public void onFailure(Throwable caught) {
                            LogManager.error(caught.getMessage(), caught);
                        }

                        @Override
                        public void onSuccess(LightPlanPartBean children[]) {
                            if ((children != null) && (children.length > 0)) {
                                // An empty or null reply leaves existing children in place, since
                                // loadNode is not called.
                                loadNode(currentNode, PlanPartClientAdapter.getBeans(children));
                            }
              
                            // The node is updated even without children so the tree re-renders it.
                            getStore().update((ModelData) currentNode);

                        }
                    });
        }
    }

    /**
     * Replaces the children of the given node with the given parts.
     */
    @SuppressWarnings("unchecked")
    public void loadNode(ModelData currentNode, ExecutionPlanPartBean[] chidren) {
        try {
            // Stays false when the node has no bean, which hides all PARALLEL children.
            boolean parentUseParallelChildren = false;

            BeanModel bm = (BeanModel) currentNode;
            if (currentNode != null && bm.getBean() != null) {
                ExecutionPlanPartBean bean = ((ExecutionPlanPartBean) bm.getBean());
                parentUseParallelChildren = bean.isUseParallel();
            }

            // Existing children are removed first, so a repeated load replaces rather than
            // duplicates them.
            getStore().removeAll(currentNode);

            for (ExecutionPlanPartBean partBean : chidren) {

                ActionType type = partBean.getType();
                // Non-parallel parts are always added; a PARALLEL part is added only when its
                // parent uses parallel children.
                if ((type != ActionType.PARALLEL) || (type == ActionType.PARALLEL && parentUseParallelChildren)) {

                    ModelData childNode = GXTUtils.convertBeanToModelData(partBean);

                    getStore().add(currentNode, childNode, true);
                    // Each shown part is polled for status, and its own children are requested
                    // right away.
                    partStatusRefresher.add(partBean.getId());
                    loadChidrenNodes(childNode);
                    // Expands after each add so nodes that arrive asynchronously are shown opened.
                    expandAll();

                }
            }
        } catch (Throwable ex) {
            // Any error is only logged, and children after the failing one are not added.
            GWT.log(ex.getMessage(), ex);
        }
    }

    public void refreshNode(ModelData currentNode) {
        // The root, marked by type NONE, or a null node cannot be refreshed alone, so the whole
        // tree is reloaded instead.
        if ((currentNode != null) && (!isFirst(currentNode))) {
            loadChidrenNodes(currentNode);
        } else {
            load();
        }
    }

    private boolean isFirst(ModelData currentNode) {
        if (currentNode != null) {
            BeanModel bm = (BeanModel) currentNode;
            ExecutionPlanPartBean partBean = ((ExecutionPlanPartBean) bm.getBean());
            if (partBean != null && ActionType.NONE.equals(partBean.getType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onClick(TreePanelEvent tpe) {
        super.onClick(tpe);

        // Listeners run before the null-item check, so they also see clicks that hit no node.
        clickListeners.fireOnClick(tpe);

        BeanModel data = (BeanModel) tpe.getItem();
        if (data == null) {
            return;
        }
        ExecutionPlanPartBean bean = (ExecutionPlanPartBean) data.getBean();

        Integer partId = null;
        // Parts using parallel children pass a null id to the parameter view.
        if (!bean.isUseParallel()) {
            partId = bean.getId();
        }

        planSubModule.getPartJobPrmsClientView().load(partId);
        planSubModule.showParamtersContext();
    }

    public ModelData getHiddenSelectedPlanPart() {
        return hiddenSelectedPlanPart;
    }

    public void setHiddenSelectedPlanPart(ModelData hiddenSelectedPlanPart) {
        this.hiddenSelectedPlanPart = hiddenSelectedPlanPart;
    }

    public static interface ClickListener {
        void onClick(TreePanelEvent tpe);
    }

    /**
     * Fires listeners in the order they were added; the same listener added twice is called twice,
     * and remove drops only one entry.
     */
    public class ClickListenerCollection extends ArrayList<ClickListener> {

        private static final long serialVersionUID = 4043572038374952626L;

        public void fireOnClick(TreePanelEvent tpe) {
            for (Iterator<ClickListener> itClick = iterator(); itClick.hasNext();) {
                itClick.next().onClick(tpe);
            }
        }
    }

    public void addClickLisenter(ClickListener clickListener) {
        clickListeners.add(clickListener);
    }

    public void removeClickLisenter(ClickListener clickListener) {
        clickListeners.remove(clickListener);
    }

   public void startRefresher() {
        partStatusRefresher.start();
    }

    public void stopRefresher() {
        partStatusRefresher.stop();
        
    }
}
