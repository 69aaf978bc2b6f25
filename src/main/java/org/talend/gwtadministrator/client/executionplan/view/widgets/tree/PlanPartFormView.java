/*
 * Drives the side form that edits one node of an execution plan tree, or creates an ON_OK,
 * ON_ERROR or AFTER child of it, and saves the result through the execution plan RPC service. A
 * click on a tree node loads that node into currentPartBean and fills the form. actionType then
 * decides whether Save updates that node (null) or adds a child of the chosen kind. The form
 * switches between a single task combo and, for parallel execution, a list of removable task
 * combos plus a simultaneous-threads combo. Saving, child creation, deletion of conflicting
 * children and refresh run as chained asynchronous calls that read the shared current* fields, so
 * those fields must be set before Save is pressed.
 */
package org.talend.gwtadministrator.client.executionplan.view.widgets.tree;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBeanDesc;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.light.LightPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.light.PlanPartClientAdapter;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanService;
import org.talend.gwtadministrator.client.executionplan.view.ExecutionPlanSubModule;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.utils.GXTUtils;

/**
 * Editing state lives in fields as well as in the widgets, and each fill method and save handler
 * reads or rewrites those fields.
 */
public class PlanPartFormView extends ContentPanel {

    /**
     * The combo that contains the available tasks.
     */
    private ComboBox<ModelData> taskComboBox;

    /**
     * Plan taken from the execution plan grid selection at save time; saveSubPart stamps it on
     * every new child part, and it stays null until a save happens with a grid row selected.
     */
    private ExecutionPlanBean currentExecutionPlanBean;

    /**
     * The current task bean selected in the taskComboBox.
     */
    private ExecutionTaskBean currentExecutionTaskBean;

    /**
     * The current plan part being edited
     */
    private ExecutionPlanPartBean currentPartBean;

    /**
     * The module view.
     */
    private ExecutionPlanSubModule planSubModule;

    /**
     * This is the plan tree component.
     */
    private PlanTreePanel treePanel;

    /**
     * The tyep of form.
     */
    private ActionType actionType;

    /**
     * This is the list of all combo for addtion tasks(tags).
     */
    private List<ButtonComboboxComposite> dynamicTaskCombosList = new ArrayList<ButtonComboboxComposite>();

    /** This is the set of widgets to use when we execute parts in parallel. */
    private FieldSet fieldSetParallelNodes;

    /** This is the field set for normal plan part. */
    private FieldSet fieldSetSingleNode;

    /**
     * Checked means the part runs several tasks in parallel; its click handler swaps the visible
     * field set and, in edit mode, writes the flag straight into currentPartBean.
     */
    private CheckBox useParallelExecution;

    /**
     * Each click appends one more empty, removable task combo to the parallel field set.
     */
    private Button addTaskButtonField;

    /**
     * Offers MAX and the numbers 1..n; at save its raw text MAX becomes a null maxThreads, and any
     * other text is parsed as an integer.
     */
    private ComboBox<ModelData> simultaneousComboBox;

    /**
     * Outer field set whose heading shows whether a node is being edited or created; it holds the
     * checkbox, both inner field sets and the buttons.
     */
    private FieldSet fieldSetMain;

    /**
     * Key under which each simultaneous option stores its value text, for example "MAX" or "2".
     */
    private static final String SIMULTANEOUS_VALUE_FIELD = "simultaneousValueField";

    /**
     * Key under which each simultaneous option stores its label, which here is the same text as
     * its value.
     */
    private static final String SIMULTANEOUS_DISPLAY_FIELD = "simultaneousDisplayField";

    /**
     * Anchor layout data "-20" sizes a field to the container width minus 20 pixels; used for
     * combos restored from the server.
     */
    private final FormData formDataCombo = new FormData("-20");

    /**
     * Same anchor as formDataCombo, used for the single task combo, the simultaneous combo and
     * newly added task combos.
     */
    private final FormData formData = new FormData("-20");

    // The mapping between the task combo and the bean model associatd. Used to grab the plan part when saving
    // the parallel parts.
    private Map<ComboBox<ModelData>, ExecutionPlanPartBean> mapComboToPartBean = new HashMap<ComboBox<ModelData>, ExecutionPlanPartBean>();

    /**
     * Builds the form first, because the tree click handler below writes into its widgets, and
     * then wires the tree so that each node click reloads the form.
     */
    public PlanPartFormView(final ExecutionPlanSubModule planSubModule, PlanTreePanel treePanel,
            final JobConductorEastPanelManager eastPanelManager) {
        this.planSubModule = planSubModule;
        this.treePanel = treePanel;
        setHeaderVisible(false);

        add(createForm());

        // Add click listener on tree item.
        this.treePanel.addClickLisenter(new PlanTreePanel.ClickListener() {

            @Override
            public void onClick(TreePanelEvent tpe) {
                ModelData item = tpe.getItem();
                if (item != null) {
                    BeanModel bm = (BeanModel) item;

                    // Works on a new bean built from the clicked node's bean rather than on the
                    // tree model itself; Cancel relies on this by replaying the click to rebuild
                    // it.
                    currentPartBean = new ExecutionPlanPartBean(((ExecutionPlanPartBean) bm.getBean()));
                    ActionType type = currentPartBean.getType();
                    // PARALLEL parts are shown as combos inside their parent's form (see
                    // initDynamicTaskCombos), so the form is hidden and disabled when one of them
                    // is clicked.
                    if (ActionType.PARALLEL.equals(type)) {
                        eastPanelManager.hide(JobConductorEastPanelManager.PANEL_TYPE.FORM);
                        eastPanelManager.disable(JobConductorEastPanelManager.PANEL_TYPE.FORM);
                    } else {
                        // Clicking a non-parallel node always leaves create mode: a null action
                        // type makes Save update this node instead of adding a child.
                        setActionType(null);
                        setFormValue();
                        fieldSetMain.setHeadingHtml(I18nUtils.getMessages().executionPlan_treeView_action_editPanel_title());
                        eastPanelManager.select(JobConductorEastPanelManager.PANEL_TYPE.FORM,
                                CONDUCTOR_BUSINESS_PART.TASK_JOB);
                        eastPanelManager.enable(JobConductorEastPanelManager.PANEL_TYPE.FORM);
                        eastPanelManager.show(JobConductorEastPanelManager.PANEL_TYPE.FORM);
                        // Without edit rights only the task combo is disabled; the rest of the
                        // form stays active.
                        if (!planSubModule.hasEditRight()) {
                            disableTaskComboBox();
                        }
                    }
                    eastPanelManager.activate(CONDUCTOR_BUSINESS_PART.TASK_JOB);
                }
            }
        });
    }

    protected FormPanel createForm() {
        FormPanel formPanel = new FormPanel();
        formPanel.setBodyBorder(false);
        formPanel.setHeaderVisible(false);

        fieldSetMain = new FieldSet();
        fieldSetMain.setHeadingHtml(I18nUtils.getMessages().executionPlan_treeView_action_editPanel_title());

        FormLayout layout = new FormLayout();
        // Small label width because the only direct field, the checkbox, shows its text as a box
        // label.
        layout.setLabelWidth(3);
        layout.setLabelSeparator("");

        fieldSetMain.setLayout(layout);

        // "use parallel execution" checkbox construction
        useParallelExecution = new CheckBox();
        useParallelExecution.setId("useParallelExecution");
        useParallelExecution.setName("useParallelExecution");
        useParallelExecution.setBoxLabel(I18nUtils.getMessages().field_useParallelExecution());
        useParallelExecution.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                boolean useParallel = useParallelExecution.getValue();
                // In edit mode the flag goes into the bean and setFormValue refills from it, which
                // for parallel reloads the existing child parts from the server; in create mode
                // setNewFormValue rebuilds from the checkbox alone.
                if (null == getActionType()) {
                    currentPartBean.setUseParallel(useParallel);
                    setFormValue();
                } else {
                    setNewFormValue();
                }

                // Adds one starter combo when parallel is turned on and no combo exists yet. If
                // setFormValue has just started a server reload, its later callback clears the
                // list, so this starter combo is replaced by the loaded ones.
                if (currentPartBean.getParallelParts() == null) {
                    int size = dynamicTaskCombosList.size();

                    if (size == 0 && useParallel) {
                        ButtonComboboxComposite addAdditionalTasksComboBox = initButtonComboList();
                        dynamicTaskCombosList.add(addAdditionalTasksComboBox);
                        fieldSetParallelNodes.add(addAdditionalTasksComboBox, formData);
                        fieldSetParallelNodes.layout();
                    }
                }

            }
        });
        fieldSetMain.add(useParallelExecution);

        // task list box construction
        initTaskListBox();

        // FieldSet for single task execution
        fieldSetSingleNode = new FieldSet();
        layout = new FormLayout();
        // Nested field sets use an 80 pixel label column for the combo labels.
        layout.setLabelWidth(80);
        layout.setLabelSeparator("");
        fieldSetSingleNode.setLayout(layout);
        fieldSetSingleNode.setBorders(false);

        fieldSetSingleNode.add(taskComboBox, formData);

        // FieldSet for multiple tasks execution
        fieldSetParallelNodes = new FieldSet();
        layout = new FormLayout();
        layout.setLabelWidth(80);
        layout.setLabelSeparator("");
        fieldSetParallelNodes.setBorders(false);
        fieldSetParallelNodes.setLayout(layout);

        // simultaneousListBox construction
        initSimultaneousListBoxField();

        addTaskButtonField = new Button(I18nUtils.getMessages().field_addtasks());
        addTaskButtonField.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));

        // The simultaneous combo and the add button come first; every task combo added later is
        // appended below them.
        fieldSetParallelNodes.add(simultaneousComboBox, formData);
        fieldSetParallelNodes.add(addTaskButtonField);

        addTaskButtonField.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                ButtonComboboxComposite addAdditionalTasksComboBox = initButtonComboList();
                dynamicTaskCombosList.add(addAdditionalTasksComboBox);
                fieldSetParallelNodes.add(addAdditionalTasksComboBox, formData);
                fieldSetParallelNodes.layout();
            }
        });

        addTaskButtonField.setWidth(70);

        HorizontalPanel buttonPanel = new HorizontalPanel();
        buttonPanel.setSpacing(5);

        Button saveButton = new Button(I18nUtils.getMessages().executionPlan_form_save_button());
        saveButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.disk()));
        saveButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                saveCurrentPart();
            }
        });
        buttonPanel.add(saveButton);

        Button cancelButton = new Button(I18nUtils.getMessages().common_action_cancel());
        cancelButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.cancel()));
        cancelButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // Cancel discards edits by replaying a tree click on the visible selection, or,
                // when nothing is visibly selected, on the hidden selection stored after the last
                // save; for a non-parallel node the click handler rebuilds currentPartBean and
                // resets the action type.
                if (PlanPartFormView.this.treePanel.getSelectionModel().getSelectedItem() != null) {
                    PlanPartFormView.this.treePanel.onClick(new TreePanelEvent(treePanel, treePanel.getSelectionModel()
                            .getSelectedItem()));
                } else {
                    PlanPartFormView.this.treePanel.onClick(new TreePanelEvent(treePanel, treePanel
                            .getHiddenSelectedPlanPart()));
                }
            }

        });
        buttonPanel.add(cancelButton);

        // The single and parallel field sets are both added, and
        // showFieldSetAccordingToUseParallel keeps exactly one of them visible.
        fieldSetMain.add(fieldSetSingleNode);
        fieldSetMain.add(fieldSetParallelNodes);
        fieldSetMain.add(buttonPanel);

        formPanel.add(fieldSetMain);
        return formPanel;
    }

    /**
     * Set new form value by current part bean. this method used to init value for on_ok, on_error,after.
     */
    private void setNewFormValue() {
        // Create-mode fill: the checkbox, not the bean, decides the mode, and for parallel it
        // never loads children from the server, starting instead from MAX and one empty combo.
        if (currentPartBean != null) {
            boolean useParallel = useParallelExecution.getValue();
            if (useParallel) {
                clearTaskList();
                initSimultaneouByMax(null);

                ButtonComboboxComposite addAdditionalTasksComboBox = initButtonComboList();
                dynamicTaskCombosList.add(addAdditionalTasksComboBox);
                fieldSetParallelNodes.add(addAdditionalTasksComboBox, formData);
                fieldSetParallelNodes.layout();
            } else {
                // Single node.
                if (currentPartBean.getTaskBean() != null) {
                    ModelData md = GXTUtils.convertBeanToModelData(currentPartBean.getTaskBean());
                    taskComboBox.setValue(md);
                    currentExecutionTaskBean = currentPartBean.getTaskBean();
                } else {
                    taskComboBox.setValue(null);
                    currentExecutionTaskBean = null;
                }
            }

            // Writing the checkbox back and toggling the field sets keeps the visible section in
            // step with the mode just chosen.
            useParallelExecution.setValue(useParallel);
            showFieldSetAccordingToUseParallel(useParallel);

        } else {
            // Set the form to default value (empty).
            reset();
        }
    }

    /**
     * Set the form value given the current active part bean.
     */
    public void setFormValue() {
        // Edit-mode fill reads isUseParallel from the bean. With a null action type the parallel
        // section is rebuilt from the stored maxThreads and the server's child parts; with an
        // action type set it starts blank, as in setNewFormValue.
        if (currentPartBean != null) {
            boolean useParallel = currentPartBean.isUseParallel();

            // Parallel nodes.
            if (useParallel) {
                if (null == getActionType()) {
                    // Reload the simultaneous value.
                    initSimultaneousExecCombo();

                    // Reload all the tasks in combo boxes.
                    initDynamicTaskCombos();
                } else {
                    // Intialize basic combo list for new node.
                    clearTaskList();
                    // A null limit shows as MAX in the simultaneous combo.
                    initSimultaneouByMax(null);

                    ButtonComboboxComposite addAdditionalTasksComboBox = initButtonComboList();
                    dynamicTaskCombosList.add(addAdditionalTasksComboBox);
                    fieldSetParallelNodes.add(addAdditionalTasksComboBox, formData);
                    fieldSetParallelNodes.layout();
                }

            } else {
                // Single node.
                if (currentPartBean.getTaskBean() != null) {
                    ModelData md = GXTUtils.convertBeanToModelData(currentPartBean.getTaskBean());
                    taskComboBox.setValue(md);
                    currentExecutionTaskBean = currentPartBean.getTaskBean();
                } else {
                    taskComboBox.setValue(null);
                    currentExecutionTaskBean = null;
                }
            }
            useParallelExecution.setValue(useParallel);
            showFieldSetAccordingToUseParallel(useParallel);

        } else {
            // Set the form to default value (empty).
            reset();
        }
    }

    /**
     * Removes every dynamic combo from the panel and forgets their part beans, so a later save
     * treats no remaining combo as an existing child; nothing is done when the list is already
     * empty.
     */
    private void clearTaskList() {
        // Remove all combos in UI.
        if (dynamicTaskCombosList.size() > 0) {
            for (ButtonComboboxComposite combo : dynamicTaskCombosList) {
                fieldSetParallelNodes.remove(combo);
            }
            dynamicTaskCombosList.clear();

            // Clear the map.
            mapComboToPartBean.clear();
        }
    }

    /**
     * Shows the bean's stored thread limit; a null maxThreads shows as MAX.
     */
    private void initSimultaneousExecCombo() {
        Integer max = currentPartBean.getMaxThreads();
        initSimultaneouByMax(max);
    }

    /**
     * Sets the combo value from a model built here rather than picked from its store. Example: 3
     * gives value and label "3", and null gives "MAX".
     */
    private void initSimultaneouByMax(Integer max) {
        BaseModelData baseModelData = new BaseModelData();
        String key = String.valueOf(max);
        String label = String.valueOf(max);
        if (max == null) {
            label = "MAX";
            key = "MAX";
        }
        baseModelData.set(SIMULTANEOUS_VALUE_FIELD, key);
        baseModelData.set(SIMULTANEOUS_DISPLAY_FIELD, label);
        simultaneousComboBox.setValue(baseModelData);
    }

    /**
     * Fetches the current part's children and turns each PARALLEL child into a removable combo
     * preselected with its task. Each combo is mapped back to its child bean, so a later save
     * sends that same bean back. Children of other types, such as ON_OK or AFTER, are ignored.
     */
    private void initDynamicTaskCombos() {
        ExecutionPlanService.Util.getInstance().getChildrenExecutionPlanParts(
                PlanPartClientAdapter.getLightBean(currentPartBean), new AsyncCallback<LightPlanPartBean[]>() {

                    public void onFailure(Throwable caught) {
                        // Both outcomes start by clearing, so old combos never survive a reload;
                        // on failure the section is left empty.
                        clearTaskList();
                        LogManager.error(caught.getMessage(), caught);
                    }

                    public void onSuccess(LightPlanPartBean[] result) {
                        clearTaskList();
                        if (result != null) {
                            ExecutionPlanPartBean[] parallelParts = PlanPartClientAdapter.getBeans(result);
                            if (parallelParts != null && parallelParts.length != 0) {
                                for (ExecutionPlanPartBean partBean : parallelParts) {
                                    ActionType type = partBean.getType();
                                    if (ActionType.PARALLEL.equals(type)) {
                                        ButtonComboboxComposite taskCombo = initButtonComboList();
                                        // set value
                                        ModelData md = GXTUtils.convertBeanToModelData(partBean.getTaskBean());
                                        taskCombo.getTaskComboBox().setValue(md);

                                        addCombo(partBean, taskCombo);
                                    }
                                }
                            }
                        }
                        // Relayout is needed for the combos added in the loop to appear.
                        fieldSetParallelNodes.layout();
                    }

                });
    }

    /**
     * Keeps the combo list, the panel and the map in step; the map is keyed by the inner ComboBox
     * because that is what saveCurrentPart looks it up by.
     */
    private void addCombo(ExecutionPlanPartBean partBean, ButtonComboboxComposite taskCombo) {
        dynamicTaskCombosList.add(taskCombo);
        fieldSetParallelNodes.add(taskCombo, formDataCombo);

        mapComboToPartBean.put(taskCombo.getTaskComboBox(), partBean);
    }

    /**
     * Dropping the map entry means the removed child is simply left out of the list sent on save.
     */
    private void removeCombo(ButtonComboboxComposite taskCombo) {
        dynamicTaskCombosList.remove(taskCombo);
        fieldSetParallelNodes.remove(taskCombo);

        // Remove the mapping.
        mapComboToPartBean.remove(taskCombo.getTaskComboBox());
    }

    private void showFieldSetAccordingToUseParallel(boolean useParallel) {
        if (useParallel) {
            fieldSetSingleNode.setVisible(false);
            fieldSetParallelNodes.setVisible(true);
        } else {
            fieldSetSingleNode.setVisible(true);
            fieldSetParallelNodes.setVisible(false);
        }

    }

    /**
     * Only the task combo is reset; the checkbox, the simultaneous combo and the dynamic combos
     * keep their state.
     */
    public void reset() {
        taskComboBox.reset();
    }

    /**
     * Initialize the list of available tasks.
     */
    private void initTaskListBox() {
        // The proxy asks the job conductor service for the tasks tied to jobs; BeanModelReader
        // wraps each returned bean as ModelData for the store.
        RpcProxy<List<ExecutionTaskBean>> proxy = new RpcProxy<List<ExecutionTaskBean>>() {

            @Override
            protected void load(Object loadConfig, AsyncCallback<List<ExecutionTaskBean>> asyncCallback) {
                JobConductorService.Util.getInstance().getTasksRelatedToJobs(asyncCallback);
            }
        };
        ListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(proxy,
                new BeanModelReader());
        ListStore<ModelData> store = new ListStore<ModelData>(loader);

        taskComboBox = new ComboBox<ModelData>();
        taskComboBox.setFieldLabel(I18nUtils.getMessages().field_execution_plan_task_label());
        // Display and value both come from the task label.
        taskComboBox.setDisplayField(ExecutionTaskBeanDesc.label.name());
        taskComboBox.setValueField(ExecutionTaskBeanDesc.label.getName());
        taskComboBox.setEmptyText(I18nUtils.getMessages().executionPlan_form_taskComboBox_emptyText());

        taskComboBox.setStore(store);
        taskComboBox.setTypeAhead(true);
        taskComboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
        taskComboBox.setAllowBlank(true);
        // Not editable, so the only values are tasks chosen from the loaded list.
        taskComboBox.setEditable(false);
        // Loads once at build time; the click listener below and refreshComboxStore reload it
        // later.
        taskComboBox.getStore().getLoader().load();
        AdaptId.adapt(taskComboBox, IdElementsAdmResource.INSTANCE.idExecutionPlanTreeFormTaskComboBox());

        taskComboBox.getStore().getLoader().addLoadListener(new LoadListener() {

            public void loaderLoad(LoadEvent le) {
                // Sorts ascending after every load, using the sorter set below.
                taskComboBox.getStore().sort(ExecutionPlanBeanDesc.label.name(), Style.SortDir.ASC);
            }

        });

        taskComboBox.getStore().setStoreSorter(new StoreSorter<ModelData>() {

            @Override
            public int compare(Store<ModelData> store, ModelData m1, ModelData m2, String property) {
                // Compares the values' string forms ignoring case, for example "backup" before
                // "Cleanup"; with no property it falls back to the sorter's default comparator.
                if (property != null) {
                    String v1 = m1.get(property).toString();
                    String v2 = m2.get(property).toString();
                    return v1.compareToIgnoreCase(v2);
                }
                return comparator.compare(m1, m2);
            }

        });

        // Add a click listener on the list to refresh it.
        taskComboBox.addListener(Events.OnClick, new Listener<BaseEvent>() {

            // Each click refetches the tasks, so tasks created since the last load appear in the
            // list.
            public void handleEvent(BaseEvent be) {
                taskComboBox.getStore().getLoader().load();
            }
        });

        // Add a select listener on the list to keep the selected task bean.
        taskComboBox.addListener(Events.Select, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                // The selected task is converted back to a bean and kept in
                // currentExecutionTaskBean, which Save uses for a single node and which
                // saveSubPart puts on new child parts.
                ExecutionTaskBean convertModelDataToBean = (ExecutionTaskBean) GXTUtils.convertModelDataToBean(taskComboBox
                        .getValue(), new ExecutionTaskBean());
                currentExecutionTaskBean = convertModelDataToBean;
            }
        });
    }

    private ButtonComboboxComposite initButtonComboList() {
        // Each composite gets its own delete listener, which removes it from the list, the panel
        // and the map in one step.
        final ButtonComboboxComposite addAdditionalTasksComboBox = new ButtonComboboxComposite();
        addAdditionalTasksComboBox.getDeleteBtn().addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                removeCombo(addAdditionalTasksComboBox);
            }
        });
        return addAdditionalTasksComboBox;
    }

    /**
     * initSimultaneousListBoxField description: init the display value and key value of the simultaneousComboBox
     */
    private void initSimultaneousListBoxField() {
        BindingRpcProxy<List<ModelData>> rpcProxy = new BindingRpcProxy<List<ModelData>>() {

            public void rpcLoad(AsyncCallback<List<ModelData>> callback) {

                // The options are built on the client each time the proxy loads: MAX first, then
                // 1..n for n dynamic combos, or only 1 when there are none. Example: with 3 combos
                // the choices are MAX, 1, 2, 3.
                List<ModelData> simultaneousList = new ArrayList<ModelData>();
                // If no additional Task, at lease generate a MAX.
                BaseModelData baseModelData = new BaseModelData();
                String key = "MAX";
                String label = "MAX";
                baseModelData.set(SIMULTANEOUS_VALUE_FIELD, key);
                baseModelData.set(SIMULTANEOUS_DISPLAY_FIELD, label);
                simultaneousList.add(baseModelData);

                int size = dynamicTaskCombosList.size();
                if (size == 0) {
                    // No task combo yet: offer the single value "1".
                    final BaseModelData _baseModelData = new BaseModelData();
                    String key1 = "1";
                    String label1 = "1";
                    _baseModelData.set(SIMULTANEOUS_VALUE_FIELD, key1);
                    _baseModelData.set(SIMULTANEOUS_DISPLAY_FIELD, label1);

                    simultaneousList.add(_baseModelData);
                } else {
                    for (int i = 0; i < size; i++) {
                        final BaseModelData _baseModelData = new BaseModelData();
                        String key1 = String.valueOf(i + 1);
                        String label1 = String.valueOf(i + 1);
                        _baseModelData.set(SIMULTANEOUS_VALUE_FIELD, key1);
                        _baseModelData.set(SIMULTANEOUS_DISPLAY_FIELD, label1);
                        simultaneousList.add(_baseModelData);
                    }
                }
                callback.onSuccess(simultaneousList);
            }

            public void bindingLoad(AsyncCallback<List<ModelData>> callback) {
            }

        };

        simultaneousComboBox = GXTUtils.buildComboBox(rpcProxy);
        simultaneousComboBox.setTypeAhead(true);
        simultaneousComboBox.setFieldLabel(I18nUtils.getMessages().field_simultaneous());
        simultaneousComboBox.setValueField(SIMULTANEOUS_VALUE_FIELD);
        simultaneousComboBox.setDisplayField(SIMULTANEOUS_DISPLAY_FIELD);
        simultaneousComboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
        simultaneousComboBox.setEditable(false);
    }

    /**
     * saveCurrentPart description: save current part Bean by value of tab
     */
    private void saveCurrentPart() {
        // Reads the form into currentPartBean and sends it. In edit mode the part itself is saved
        // and judgeSaveSubPart runs on the server's reply; in create mode the part is not saved
        // and judgeSaveSubPart adds the child directly. Only edit mode copies the checkbox into
        // the bean's useParallel flag.
        boolean useParallel = useParallelExecution.getValue();
        if (null == getActionType()) {
            currentPartBean.setUseParallel(useParallel);
        }

        // A single node needs a selected task; a parallel one may be saved with no task combo
        // filled.
        if (currentExecutionTaskBean == null && !useParallel) {
            Window.alert(I18nUtils.getMessages().executionPlan_form_save_noTask());
            return;
        }

        // Add task to the currentPart bean.
        if (currentPartBean == null) {
            currentPartBean = new ExecutionPlanPartBean();
        }

        // Set the execution plan bean.
        BeanModel bm = (BeanModel) planSubModule.getExecutionPlanGridView().getSelectedItem();
        // With no grid selection the bean keeps its earlier plan and currentExecutionPlanBean its
        // earlier value.
        if (bm != null) {
            currentExecutionPlanBean = (ExecutionPlanBean) bm.getBean();
            currentPartBean.setPlanBean(currentExecutionPlanBean);
        }

        if (useParallel) {
            // The max threads value.
            String max = simultaneousComboBox.getRawValue();
            Integer maxthread = null;
            // Note: MAX is the value by default for maxthreads.
            if ("MAX".equals(max)) {
                // This is because null for maxthreads matches MAX value.
                maxthread = null;
            } else {
                maxthread = Integer.valueOf(max);
            }
            currentPartBean.setMaxThreads(maxthread);

            List<ExecutionPlanPartBean> parallelPartsToSend = new ArrayList<ExecutionPlanPartBean>();
            // Walks the combos in display order. Example: one combo restored from the server, one
            // added and filled, and one added and left empty yield two parts: the original child
            // bean with its task updated, and a new PARALLEL bean.
            for (ButtonComboboxComposite combo : dynamicTaskCombosList) {
                // Grab the part bean associated with the combo.
                ExecutionPlanPartBean partBean = mapComboToPartBean.get(combo.getTaskComboBox());
                // Test if the mapping doesn't exists (indicating the combo was added).
                if (partBean == null) {
                    partBean = new ExecutionPlanPartBean();
                    partBean.setType(ActionType.PARALLEL);
                }

                // Skip combos with no task selected.
                ModelData value = combo.getTaskComboBox().getValue();
                if (value != null) {
                    ExecutionTaskBean bean = (ExecutionTaskBean) GXTUtils.convertModelDataToBean(value,
                            new ExecutionTaskBean());
                    partBean.setTaskBean(bean);
                    partBean.setPlanBean(currentPartBean.getPlanBean());
                    parallelPartsToSend.add(partBean);
                }
            }
            // This list replaces the bean's earlier parallel parts, even when it is empty.
            currentPartBean.setParallelParts(parallelPartsToSend);
        }

        // The task bean is written only in edit mode; in create mode saveSubPart puts it on the
        // new child instead.
        if (null == getActionType()) {
            // set task
            currentPartBean.setTaskBean(currentExecutionTaskBean);
            savePart(currentPartBean);
        } else {
            judgeSaveSubPart(currentPartBean);
        }
    }

    private void savePart(ExecutionPlanPartBean executionPlanPartBean) {
        // Only success is overridden here; on success the bean returned by the server, not the one
        // sent, goes on to judgeSaveSubPart.
        ExecutionPlanService.Util.getInstance().saveExecutionPlanPart(executionPlanPartBean,
                new AsyncCallbackClientLog<ExecutionPlanPartBean>() {

                    @Override
                    public void onSuccess(ExecutionPlanPartBean result) {
                        judgeSaveSubPart(result);
                    }

                });

    }

    /**
     * Creates the sub part matching the current action type and removes the conflicting child nodes.
     */
    private void judgeSaveSubPart(ExecutionPlanPartBean executionPlanPartBean) {
        // Remembers the saved part as the tree's hidden selection, which Cancel falls back to. In
        // create mode it then schedules the new child and deletes conflicting children: ON_OK or
        // ON_ERROR removes an AFTER child, and AFTER removes both ON_OK and ON_ERROR. With a null
        // action type only the refresh runs.
        boolean useParallel = useParallelExecution.getValue();

        // A root part (type NONE) returned by the server replaces currentPartBean, so later
        // children get the saved parent.
        if (isRoot(executionPlanPartBean)) {
            currentPartBean = executionPlanPartBean;
            ModelData md = GXTUtils.convertBeanToModelData(currentPartBean);
            treePanel.setHiddenSelectedPlanPart(md);
        } else {
            ModelData md = GXTUtils.convertBeanToModelData(executionPlanPartBean);
            treePanel.setHiddenSelectedPlanPart(md);
        }

        if (ActionType.ON_OK.equals(getActionType())) {
            ExecutionPlanPartBean okNode = new ExecutionPlanPartBean();

            okNode.setType(ActionType.ON_OK);
            if (useParallel) {
                okNode.setUseParallel(true);
                okNode.setMaxThreads(currentPartBean.getMaxThreads());
                okNode.setParallelParts(currentPartBean.getParallelParts());
            }

            // The delays of 250, 500 and 750 ms differ per kind. The child is written only after
            // its existence check and its delay, while the delete below is sent at once.
            saveSubPart(okNode, 250);

            deleteChildNode(currentPartBean, ActionType.AFTER);
        }
        if (ActionType.ON_ERROR.equals(this.getActionType())) {
            ExecutionPlanPartBean errorNode = new ExecutionPlanPartBean();

            errorNode.setType(ActionType.ON_ERROR);
            if (useParallel) {
                errorNode.setUseParallel(true);
                errorNode.setMaxThreads(currentPartBean.getMaxThreads());
                errorNode.setParallelParts(currentPartBean.getParallelParts());
            }

            saveSubPart(errorNode, 500);
            deleteChildNode(currentPartBean, ActionType.AFTER);
        }
        if (ActionType.AFTER.equals(this.getActionType())) {
            ExecutionPlanPartBean afterNode = new ExecutionPlanPartBean();

            afterNode.setType(ActionType.AFTER);
            if (useParallel) {
                afterNode.setUseParallel(true);
                afterNode.setMaxThreads(currentPartBean.getMaxThreads());
                afterNode.setParallelParts(currentPartBean.getParallelParts());
            }

            saveSubPart(afterNode, 750);
            deleteChildNode(currentPartBean, ActionType.ON_OK);
            deleteChildNode(currentPartBean, ActionType.ON_ERROR);
        }

        // Refreshes right away; each delete refreshes again when it succeeds.
        refresh();
    }

    /**
     * refresh description: refresh the Node Bean Data
     */
    public void refresh() {
        // Reloads the whole tree, then refreshes the node of currentPartBean and reloads the task
        // list.
        ModelData md = GXTUtils.convertBeanToModelData(currentPartBean);
        treePanel.load();
        treePanel.refreshNode(md);
        refreshComboxStore();
    }

    /**
     * refreshComboxStore description: refresh the task ComboBox Data
     */
    public void refreshComboxStore() {
        taskComboBox.getStore().getLoader().load();
    }

    private void saveSubPart(final ExecutionPlanPartBean subPartBean, final int delayTime) {
        // Fills the child from the current fields and asks the server for the parent's existing
        // children. The child is saved after delayTime ms only if none of them has the same type,
        // and nothing is saved when the children list is null. savePart's reply calls
        // judgeSaveSubPart again with the action type still set, so this check is what ends that
        // chain once the server lists the new child.
        if (subPartBean != null) {
            subPartBean.setParent(currentPartBean); // The parent node
            subPartBean.setPlanBean(currentExecutionPlanBean); // THe parent execution plan bean.
            subPartBean.setTaskBean(currentExecutionTaskBean);

            ExecutionPlanService.Util.getInstance().getChildrenExecutionPlanParts(
                    PlanPartClientAdapter.getLightBean(currentPartBean), new AsyncCallback<LightPlanPartBean[]>() {

                        public void onFailure(Throwable caught) {
                            LogManager.error(caught.getMessage(), caught);
                        }

                        public void onSuccess(LightPlanPartBean[] result) {
                            if (result != null) {
                                if (isThereThisType(PlanPartClientAdapter.getBeans(result), subPartBean.getType())) {
                                    LogManager.info(subPartBean.getType()
                                            + " "
                                            + I18nUtils.getMessages().executionPlan_treeView_action_editPanel_node_existed());
                                } else {
                                    // A GWT Timer runs once, delayTime milliseconds after
                                    // schedule.
                                    Timer timer = new Timer() {
                                        public void run() {
                                            savePart(subPartBean);
                                        }
                                    };

                                    timer.schedule(delayTime);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * True when any bean has the given type; a null array or beans with a null type count as no
     * match.
     */
    private boolean isThereThisType(ExecutionPlanPartBean[] beans, ActionType type) {

        if (beans != null) {
            for (ExecutionPlanPartBean bean : beans) {
                if ((bean.getType() != null) && (bean.getType().equals(type))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Root parts are those whose type is NONE; a null bean is not a root.
     */
    private boolean isRoot(ExecutionPlanPartBean partBean) {
        if ((partBean != null) && (ActionType.NONE.equals(partBean.getType()))) {
            return true;
        }
        return false;
    }

    /**
     * delete node from db
     * 
     * @param type
     */
    protected void deleteChildNode(final ExecutionPlanPartBean parentPartBean, final ActionType type) {
        // Asks the server to delete the parent's child part of the given type and refreshes on
        // success; failures are only logged.
        ExecutionPlanService.Util.getInstance().deleteExecutionPlanPart(parentPartBean, type, new AsyncCallback<Void>() {

            public void onFailure(Throwable caught) {
                LogManager.error(caught.getMessage(), caught);
            }

            public void onSuccess(Void result) {
                refresh();
            }
        });
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * null selects edit mode for the clicked node; ON_OK, ON_ERROR or AFTER makes the next save
     * create that child.
     */
    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    /**
     * Sets the heading and, in create mode, clears the task and switches to single mode, so
     * setActionType must be called first for the clearing to happen.
     */
    public void setFieldSetHeading(String heading) {
        this.fieldSetMain.setHeadingHtml(heading);
        if (getActionType() != null) {

            taskComboBox.setValue(null);
            useParallelExecution.setValue(false);
            showFieldSetAccordingToUseParallel(false);
        }
    }

    /**
     * Used when the user lacks edit rights; enableTaskComboBox reverses it.
     */
    public void disableTaskComboBox() {
        taskComboBox.disable();
    }

    public void enableTaskComboBox() {
        taskComboBox.enable();
    }

    public void clearTaskComboBox() {
        taskComboBox.clear();
    }
}
