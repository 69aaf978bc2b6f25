/*
 * Builds the toolbar shown above an execution plan's part tree. It has a refresh button, three
 * buttons that start adding an ON_OK, ON_ERROR or AFTER child to the selected part, and a delete
 * button. A handler on the grid view's event bus turns refresh on when a plan row is selected, and
 * clears the tree and disables the buttons on unselect or delete. A listener on the tree's
 * selection enables the add and delete buttons by the selected part's type. Each add button first
 * fetches the selected part's children from the execution plan service, then refuses, asks for
 * confirmation or calls addNode; delete asks the service to remove the part and drops it from the
 * tree store on success.
 */
package org.talend.gwtadministrator.client.executionplan.view.widgets.tree;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.SimpleEventBus;

import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.light.LightPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.light.PlanPartClientAdapter;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanService;
import org.talend.gwtadministrator.client.executionplan.view.ExecutionPlanSubModule;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.utils.GXTUtils;

/**
 * Each button is kept in a field so the grid and tree listeners registered in init can enable and
 * disable it long after construction.
 */
public class TreeToolBar extends ToolBar {

    /**
     * Created through GWT deferred binding; it supplies the generic delete and refresh texts,
     * while the plan-specific texts come from I18nUtils.
     */
    private ToolkitMessages toolkitMessages = (ToolkitMessages) GWT.create(ToolkitMessages.class);
    
    private ExecutionPlanSubModule planSubModule;
        
    private PlanTreePanel treePanel;

    /**
     * Used only by addNode to fire OnClickADD; init listens on the grid view's own bus, not on
     * this one.
     */
    private SimpleEventBus eventBus;
    
    private Button addOnOkBtn;

    private Button addOnErrorBtn;

    private Button addAfterBtn;

    private Button deleteBtn;

    private Button refreshBtn;
    
    /**
     * Gives access to the plan part form view that refresh, grid selection and addNode update.
     */
    private TreeContainer treeContainer;
    
    public TreeToolBar(ExecutionPlanSubModule planSubModule, PlanTreePanel treePanel, SimpleEventBus eventBus, TreeContainer treeContainer) {
        this.planSubModule = planSubModule;
        this.treePanel = treePanel;
        this.eventBus = eventBus;
        // init runs before treeContainer is assigned; it only registers listeners that read the
        // field when events arrive later, so nothing inside init itself may read treeContainer.
        init();
        this.treeContainer = treeContainer;
    }

    /**
     * Each create method assigns its button field, so all five buttons must be built before the
     * disable and hide calls below use those fields.
     */
    public void init() {
        // The order of these add calls is the left-to-right order on the toolbar, with refresh
        // first.
        add(createRefreshBtn());
        add(createAddOnOkBtn());
        add(createAddOnErrorBtn());
        add(createAddAfterBtn());
        add(createDeleteBtn());

        // Every button starts disabled; refresh waits for a grid row selection and the other four
        // wait for a tree selection.
        GXTUtils.disableComponents(new Component[] { refreshBtn, addOnOkBtn, addOnErrorBtn, addAfterBtn, deleteBtn });
        
        // Users without the jobConducMgt right see only refresh; the hidden buttons are still
        // enabled and disabled by the listeners but stay invisible.
        if (!planSubModule.getUserBean().getRole().hasRight("jobConducMgt")) {
        	GXTUtils.hideComponents(new Component[] { addOnOkBtn, addOnErrorBtn, addAfterBtn, deleteBtn });
        }
        
        planSubModule.getExecutionPlanGridView().getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            @Override
            public void onEvent(SubModuleEvent event) {
                EventType evt = event.getEventType();
                // Refresh is enabled on every grid selection, whatever the number of rows in the
                // grid store.
                if (evt == EventType.OnGridSelect) {
                    refreshBtn.enable();
										// getModels returns every row in the grid store, not the
										// selection, so with three plans listed, selecting one
										// leaves the tree as it was.
										List<ModelData> datas = planSubModule
												.getExecutionPlanGridView()
												.getStore().getModels();
										// the tree is only loaded when the grid holds a single plan
										if (null != datas && datas.size() == 1) {
											// Each load is followed by disabling the task combo
											// box on the part form, the same two steps the refresh
											// button takes.
											treePanel.load();
	                    		treeContainer.getPlanPartFormView().disableTaskComboBox();
										}
                } else if (evt == EventType.OnGridUnselect || evt == EventType.OnClickDELETE) {
                    // Clearing the store leaves no part to act on, so all five buttons are
                    // disabled until a new plan is selected.
                    treePanel.getStore().removeAll();
                    refreshBtn.disable();
                    deleteBtn.disable();
                    addOnOkBtn.disable();
                    addOnErrorBtn.disable();
                    addAfterBtn.disable();
                }
            }
            
        });

        // Keeps the add and delete buttons in step with whichever tree node is selected.
        treePanel.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<ModelData> se) {
                ModelData selectedItem = se.getSelectedItem();
                if(selectedItem!=null) {
                    // Assumes every tree node is a BeanModel wrapping an ExecutionPlanPartBean;
                    // any other model would fail this cast.
                    ExecutionPlanPartBean part = (ExecutionPlanPartBean)((BeanModel)selectedItem).getBean();
                    ActionType type = part.getType();
                    // Any type but PARALLEL, including the root type NONE, enables all four
                    // buttons; a PARALLEL part can only be deleted from here.
                    if (!ActionType.PARALLEL.equals(type)) {
                        deleteBtn.enable();
                        addOnOkBtn.enable();
                        addOnErrorBtn.enable();
                        addAfterBtn.enable();
                    } else {
                        deleteBtn.enable();
                        addOnOkBtn.disable();
                        addOnErrorBtn.disable();
                        addAfterBtn.disable();
                    }
                } else {
                    // With nothing selected only refresh keeps its state, because it depends on
                    // the grid, not on the tree.
                    deleteBtn.disable();
                    addOnOkBtn.disable();
                    addOnErrorBtn.disable();
                    addAfterBtn.disable();
                }
            }
            
        });
        
    }

    private Button createAddOnOkBtn() {
        addOnOkBtn = new Button();
        addOnOkBtn.setText(I18nUtils.getMessages().executionPlan_treeView_action_button_onOk_name());
        addOnOkBtn.setTitle(I18nUtils.getMessages().executionPlan_treeView_action_button_onOk_title());
        addOnOkBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));
        AdaptId.adapt(addOnOkBtn, IdElementsAdmResource.INSTANCE.idExecutionPlanTreeViewOnOkButton());
        // The click path is: require a selected part, require that part to be configured, fetch
        // its children, then decide in the callback whether to add.
        addOnOkBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {
            
            @Override
            public void componentSelected(ButtonEvent be) {
                // checks the existing children of the selected part before adding the node
                ModelData md = treePanel.getSelectionModel().getSelectedItem();
                // Without a selected node a WARN box asks the user to select a plan and nothing is
                // sent to the server.
                if (md != null) {
                    ExecutionPlanPartBean epb = ((ExecutionPlanPartBean) ((BeanModel) md).getBean());
                    // Only a configured part may get children; otherwise a WARN box asks for the
                    // root to be configured first.
                    Boolean configured = epb.isConfigured();
                    if (configured) {
                        // The decision is made in the asynchronous callback, from the children as
                        // they are on the server when the reply arrives.
                        ExecutionPlanService.Util.getInstance().getChildrenExecutionPlanParts(
                                PlanPartClientAdapter.getLightBean(epb), new AsyncCallback<LightPlanPartBean[]>() {

                                    @Override
                                    public void onFailure(Throwable caught) {
                                        // A failed lookup is only logged: no node is added and no
                                        // dialog is shown.
                                        LogManager.error(caught.getMessage(), caught);
                                    }

                                    @Override
                                    public void onSuccess(LightPlanPartBean[] result) {
                                        if (result != null) {
                                            // The first child whose type is ON_OK or AFTER decides
                                            // the outcome. For example, children [AFTER, ON_OK]
                                            // lead to the confirm dialog for AFTER, and the ON_OK
                                            // child is never reached.
                                            for (ExecutionPlanPartBean bean : PlanPartClientAdapter.getBeans(result)) {
                                                if (bean.getType() != null
                                                        && bean.getType().equals(ActionType.ON_OK)) {
                                                    // The message is prefixed with the enum's string
                                                    // form, so it names the child type that already
                                                    // exists.
                                                    Window.alert(bean.getType()
                                                            + " "
                                                            + I18nUtils.getMessages()
                                                                    .executionPlan_treeView_action_editPanel_node_existed());
                                                    return;
                                                } else if (bean.getType() != null
                                                        && bean.getType().equals(ActionType.AFTER)) {
                                                    // An existing AFTER child does not block an ON_OK
                                                    // child; the user must confirm, and cancel adds
                                                    // nothing.
                                                    if (Window.confirm(I18nUtils.getMessages()
                                                            .executionPlan_treeView_action_onOk_confirm())) {
                                                        addNode(
                                                                ActionType.ON_OK,
                                                                I18nUtils
                                                                        .getMessages()
                                                                        .executionPlan_treeView_action_onOk_fieldSet());
                                                    } 
                                                    // Returning here keeps the addNode call after the
                                                    // loop from running a second time, whether or not
                                                    // the user confirmed.
                                                    return;
                                                }
                                            }
                                        }
                                        // Reached when the result is null, empty, or holds no
                                        // ON_OK or AFTER child, for example only ON_ERROR
                                        // children.
                                        addNode(ActionType.ON_OK, I18nUtils.getMessages()
                                                .executionPlan_treeView_action_onOk_fieldSet());
                                    }
                                });
                    } else {
                        MessageBox.alert("WARN", I18nUtils.getMessages()
                                .executionPlan_treeView_action_warn_configureroot(), null);
                    }

                } else {
                    MessageBox.alert("WARN", I18nUtils.getMessages()
                            .executionPlan_treeView_action_warn_select_plan(), null);
                }
                
            }
            
        });

        return addOnOkBtn;
    }
    
		/**
		 * Fires OnClickADD synchronously through SimpleEventBus, then sets the action type and
		 * heading, so these two settings land after anything the event's handlers do to the form.
		 */
		private void addNode(ActionType actionType, String fieldSetHeading) {
			eventBus.fireEvent(new SubModuleEvent(EventType.OnClickADD));
			treeContainer.getPlanPartFormView().setActionType(actionType);
			treeContainer.getPlanPartFormView().setFieldSetHeading(fieldSetHeading);
		}

    /**
     * Mirrors the ON_OK button with ON_ERROR in its place: an existing ON_ERROR child blocks, and
     * an existing AFTER child needs confirmation.
     */
    private Button createAddOnErrorBtn() {
        addOnErrorBtn = new Button();
        addOnErrorBtn.setText(I18nUtils.getMessages().executionPlan_treeView_action_button_onError_name());
        addOnErrorBtn.setTitle(I18nUtils.getMessages().executionPlan_treeView_action_button_onError_title());
        addOnErrorBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));
        AdaptId.adapt(addOnErrorBtn, IdElementsAdmResource.INSTANCE.idExecutionPlanTreeViewOnErrorButton());
        addOnErrorBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {
            
            @Override
            public void componentSelected(ButtonEvent be) {
                // checks the existing children of the selected part before adding the node

                ModelData md = treePanel.getSelectionModel().getSelectedItem();
                if (md != null) {
                    ExecutionPlanPartBean epb = ((ExecutionPlanPartBean) ((BeanModel) md).getBean());
                    Boolean configured = epb.isConfigured();
                    if (configured) {
                        ExecutionPlanService.Util.getInstance().getChildrenExecutionPlanParts(
                                PlanPartClientAdapter.getLightBean(epb), new AsyncCallback<LightPlanPartBean[]>() {

                                    @Override
                                    public void onFailure(Throwable caught) {
                                        LogManager.error(caught.getMessage(), caught);
                                    }

                                    @Override
                                    public void onSuccess(LightPlanPartBean[] result) {
                                        if (result != null) {
                                            // As with ON_OK, the first child that is ON_ERROR or
                                            // AFTER decides, in the order the service returned
                                            // them.
                                            for (ExecutionPlanPartBean bean : PlanPartClientAdapter.getBeans(result)) {
                                                if (bean.getType() != null
                                                        && bean.getType().equals(ActionType.ON_ERROR)) {
                                                    Window.alert(bean.getType()
                                                            + " "
                                                            + I18nUtils.getMessages()
                                                                    .executionPlan_treeView_action_editPanel_node_existed());
                                                    return;
                                                } else if (bean.getType() != null
                                                        && bean.getType().equals(ActionType.AFTER)) {
                                                    // Confirming adds ON_ERROR next to the existing
                                                    // AFTER child; cancelling adds nothing, and the
                                                    // return below skips the final addNode either way.
                                                    if (Window.confirm(I18nUtils.getMessages()
                                                            .executionPlan_treeView_action_onError_confirm())) {

                                                        addNode(
                                                                ActionType.ON_ERROR,
                                                                I18nUtils
                                                                        .getMessages()
                                                                        .executionPlan_treeView_action_onError_fieldSet());
                                                    } 
                                                    return;
                                                }
                                            }
                                        }
                                        // Reached when no child is ON_ERROR or AFTER, including a
                                        // null or empty result.
                                        addNode(ActionType.ON_ERROR, I18nUtils.getMessages()
                                                .executionPlan_treeView_action_onError_fieldSet());
                                    }
                                });
                    } else {
                        MessageBox.alert("WARN", I18nUtils.getMessages()
                                .executionPlan_treeView_action_warn_configureroot(), null);
                    }

                } else {
                    MessageBox.alert("WARN", I18nUtils.getMessages()
                            .executionPlan_treeView_action_warn_select_plan(), null);
                }

            }
            
        });

        return addOnErrorBtn;
    }

    /**
     * Reverses the checks of the two other add buttons: an existing AFTER child blocks, while an
     * ON_OK or ON_ERROR child only needs confirmation.
     */
    private Button createAddAfterBtn() {
        addAfterBtn = new Button();
        addAfterBtn.setText(I18nUtils.getMessages().executionPlan_treeView_action_button_after_name());
        addAfterBtn.setTitle(I18nUtils.getMessages().executionPlan_treeView_action_button_after_title());
        addAfterBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));
        AdaptId.adapt(addAfterBtn, IdElementsAdmResource.INSTANCE.idExecutionPlanTreeViewAfterButton());
        addAfterBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {
            
            @Override
            public void componentSelected(ButtonEvent be) {
                // checks the existing children of the selected part before adding the node

                ModelData md = treePanel.getSelectionModel().getSelectedItem();
                if (md != null) {
                    ExecutionPlanPartBean epb = ((ExecutionPlanPartBean) ((BeanModel) md).getBean());
                    Boolean configured = epb.isConfigured();
                    if (configured) {
                        ExecutionPlanService.Util.getInstance().getChildrenExecutionPlanParts(
                                PlanPartClientAdapter.getLightBean(epb), new AsyncCallback<LightPlanPartBean[]>() {

                                    @Override
                                    public void onFailure(Throwable caught) {
                                        LogManager.error(caught.getMessage(), caught);
                                    }

                                    @Override
                                    public void onSuccess(LightPlanPartBean[] result) {
                                        if (result != null) {
                                            // For example, children [ON_ERROR, AFTER] stop at
                                            // ON_ERROR and show the confirm dialog, so the
                                            // existing AFTER child is never reported.
                                            for (ExecutionPlanPartBean bean : PlanPartClientAdapter.getBeans(result)) {
                                                if (bean.getType() != null
                                                        && bean.getType().equals(ActionType.AFTER)) {
                                                    Window.alert(bean.getType()
                                                            + " "
                                                            + I18nUtils.getMessages()
                                                                    .executionPlan_treeView_action_editPanel_node_existed());
                                                    return;
                                                } else if (bean.getType() != null
                                                        && (bean.getType().equals(ActionType.ON_OK)
                                                                || bean.getType().equals(ActionType.ON_ERROR))) {
                                                    // Confirming adds AFTER beside an existing ON_OK or
                                                    // ON_ERROR child; cancelling adds nothing.
                                                    if (Window.confirm(I18nUtils.getMessages()
                                                            .executionPlan_treeView_action_after_confirm())) {
                                                        addNode(
                                                                ActionType.AFTER,
                                                                I18nUtils.getMessages()
                                                                        .executionPlan_treeView_action_after_fieldSet());
                                                    } 
                                                    return;
                                                }
                                            }
                                        }
                                        // Reached when the part has no children of type AFTER,
                                        // ON_OK or ON_ERROR.
                                        addNode(ActionType.AFTER, I18nUtils.getMessages()
                                                .executionPlan_treeView_action_after_fieldSet());
                                    }
                                });

                    } else {
                        MessageBox.alert("WARN", I18nUtils.getMessages()
                                .executionPlan_treeView_action_warn_configureroot(), null);
                    }

                } else {
                    MessageBox.alert("WARN", I18nUtils.getMessages()
                            .executionPlan_treeView_action_warn_select_plan(), null);
                }

            }
            
        });

        return addAfterBtn;
    }

    private Button createDeleteBtn() {
        deleteBtn = new Button();
        deleteBtn.setText(toolkitMessages.common_action_delete());
        deleteBtn.setTitle(toolkitMessages.common_action_delete_desc());
        deleteBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.delete()));
        AdaptId.adapt(deleteBtn, IdElementsAdmResource.INSTANCE.idExecutionPlanTreeViewDeleteButton());
        // The click path is: require a selected node, require that part to be configured, refuse
        // the root, confirm, then delete on the server and update the view only on success.
        deleteBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent be) {
                // Declared final because the success callback removes this same node, captured at
                // click time, even if the selection has changed by then.
                final ModelData md = treePanel.getSelectionModel().getSelectedItem();
                if (md != null) {
                    ExecutionPlanPartBean eppb = ((ExecutionPlanPartBean) ((BeanModel) md)
                            .getBean());
                    Boolean configured = eppb.isConfigured();
                    if (configured) {
                        // A part of type NONE is the root task and is never deleted from here; the
                        // user only gets an alert.
                        if (eppb != null && ActionType.NONE.equals(eppb.getType())) {
                            Window.alert(I18nUtils.getMessages()
                                    .executionPlan_treeView_action_delete_rootTask());
                        } else {
                            if (Window.confirm(I18nUtils.getMessages()
                                    .executionPlan_treeView_action_delete())) {
                                // The whole bean is sent with the flag set to true; the tree is
                                // not touched until the server answers.
                                ExecutionPlanService.Util.getInstance()
                                        .deleteExecutionPlanPart(eppb, true,
                                                new AsyncCallback<Void>() {

                                                    // A failure is reported as a WARNING log event on
                                                    // the global handler manager, with the server
                                                    // message in italics, while the add buttons only
                                                    // call LogManager.error.
                                                    public void onFailure(Throwable caught) {
                                                        LogBean logBean = new LogBean(
                                                                org.talend.gwttoolkit.client.i18n.I18nUtils
                                                                        .getMessages()
                                                                        .common_warning()
                                                                        + "<i>"
                                                                        + caught
                                                                                .getMessage()
                                                                        + "</i>", Level.WARNING);
                                                        GlobalHandlerManager
                                                                .instance()
                                                                .fireEvent(
                                                                        new LogMessageEvent(logBean));
                                                    }

                                                    public void onSuccess(Void result) {
                                                        // The node leaves the tree store only after a
                                                        // successful delete, and the part job parameters
                                                        // view is then reloaded with null.
                                                        treePanel.getStore().remove(md);
                                                        planSubModule.getPartJobPrmsClientView()
                                                                .load(null);
                                                    }
                                                });

                            }
                        }
                    } else {
                        MessageBox.alert("WARN", I18nUtils.getMessages()
                                .executionPlan_treeView_action_warn_configureroot(), null);
                    }
                } else {
                    // Unlike the add buttons, a missing selection is reported through a WARNING
                    // log event instead of a message box.
                    LogBean logBean = new LogBean(I18nUtils.getMessages()
                            .executionPlan_treeView_action_warn_select_task(), Level.WARNING);
                    GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
                }
            }
            
        });

        return deleteBtn;
    }

    /**
     * Only a title and an icon are set, so the button shows no text and the title serves as its
     * tooltip.
     */
    private Button createRefreshBtn() {
        refreshBtn = new Button();
        refreshBtn.setTitle(toolkitMessages.common_action_refresh());
        refreshBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.refresh()));
        AdaptId.adapt(refreshBtn, IdElementsAdmResource.INSTANCE.idExecutionPlanTreeViewRefreshButton());
        refreshBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent be) {
            	// Reloads the tree for the current plan and disables the task combo box, the same
            	// steps the grid selection handler takes.
            	treePanel.load();
            	treeContainer.getPlanPartFormView().disableTaskComboBox();
            }
            
        });

        return refreshBtn;
    }
    
}
