/*
 * Shows an editable grid of job parameters for one part of an execution plan, where each row lets
 * the user pick where the parameter's value comes from: a parameter of the enclosing plan, a typed
 * custom value, or the task's own default. The three choice columns each draw a radio button with
 * the same name for the row, so the radios form one group and only one can be checked. The
 * renderers share maps keyed by that group name, so a handler in one column can reach the combo
 * box or radio drawn by another column of the same row. Each user change writes into the row's
 * bean and goes to save, which sends it to the server one call at a time and copies the returned
 * id back into the grid store.
 */
package org.talend.gwtadministrator.client.executionplan.view;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPrmBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPrmBeanDesc;
import org.talend.gwtadministrator.client.executionplan.model.PartJobPrmBean;
import org.talend.gwtadministrator.client.executionplan.model.PartJobPrmBeanDesc;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanService;
import org.talend.gwtadministrator.client.executionplan.services.PartJobPrmsGridService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.module.grid.GridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Binds the generic grid view to PartJobPrmBean rows; initGrid and initToolBar below supply the
 * grid and its toolbar.
 */
public class PartJobPrmsGridView extends GridView<PartJobPrmBean, PartJobPrmsGridService> {
    private static Logger log = Logger.getLogger("PartJobPrmsGridView");

    // grid items
    private Map<String, Radio> mapIdContextParamRadio = new HashMap<>();
    /**
     * Plan parameter combo of each row, keyed by group name; the custom value radio handler reads
     * it to reset the row's plan parameter choice. Rendering a row again replaces its entry, since
     * put overwrites the old key.
     */
    private Map<String, ComboBox<BeanModel>> mapIdContextParamComboBox = new HashMap<>();

    /**
     * Custom value radio of each row, keyed by group name; the combo listener reads it to check
     * that radio when the plan parameter is cleared.
     */
    private Map<String, Radio> mapIdCustomValRadio = new HashMap<>();
    // while a save is in progress, further saves are skipped
    private boolean saveLock = false;

    public PartJobPrmsGridView(EventBus eventBus, PartJobPrmsGridService service, AbstractSubModule subModule) {

        super(eventBus, service, subModule);
    }

    /**
     * JSNI method returning an XTemplate that draws each combo list entry as one item showing its
     * parameter field.
     */
    private native String getTemplate() /*-{
        return [
            '<tpl for=".">',
            '<div class="x-combo-list-item">',
            '{parameter}',
            '</div></tpl>'
        ].join("");
    }-*/;

    /**
     * Renders the plan parameter column: a radio plus a combo listing the plan's parameters, with
     * both kept in the shared maps under the row's group name.
     */
    public ColumnConfig planParameterConfig(DescriptorEnum descriptorEnum, int width) {
        ColumnConfig columnConfig = configColumn(descriptorEnum, width);
        columnConfig.setRenderer(new GridCellRenderer<BeanModel>() {
            public Object render(BeanModel model, String property, ColumnData config, final int rowIndex,
                    final int colIndex, ListStore<BeanModel> store, Grid<BeanModel> grid) {
                final PartJobPrmBean bean = (PartJobPrmBean) model.getBean();
                Boolean override = bean.isOverride();
                // create radio button that have the same group id for one grid item
                final String groupId = "group_" + GXTUtils.getString(model, "parameter");

                HorizontalPanel panel = new HorizontalPanel();

                final Radio radio = new Radio();
                // initialize radio map
                mapIdContextParamRadio.put(groupId, radio);
                String param = bean.getPartCustomValue();
                radio.setName(groupId);
                // The plan parameter radio starts checked exactly when the row is overridden.
                radio.setValue(override);
                GWT.log("Context param override:" + override);
                panel.setSpacing(3);
                panel.add(radio);

                final ComboBox<BeanModel> partCmdPrmBeanComboBox = new ComboBox<BeanModel>();
                partCmdPrmBeanComboBox.setDisplayField("parameter");
                partCmdPrmBeanComboBox.setValueField("description");
                partCmdPrmBeanComboBox.setTemplate(getTemplate());
                // initialize combobox map
                mapIdContextParamComboBox.put(groupId, partCmdPrmBeanComboBox);

                panel.add(partCmdPrmBeanComboBox);

                final ExecutionPlanPrmBean executionPlanPrmBean = new ExecutionPlanPrmBean();
                executionPlanPrmBean.setParameter(param);
                final BeanModel beanModel = GXTUtils.convertBeanToBeanModel(executionPlanPrmBean);
                // Shows the saved plan parameter in the combo before its store has loaded, through
                // a bean model built only to hold that name.
                partCmdPrmBeanComboBox.setValue(beanModel);
                // With no plan parameter chosen, this radio cannot be picked; the selection
                // listener enables it again once a non-empty name is selected.
                if (null == param || "".equals(param)) {
                    radio.disable();
                }
                // Supplies the combo's list by asking the server for the parameters of the plan
                // this part belongs to.
                RpcProxy<List<ExecutionPlanPrmBean>> proxy = new RpcProxy<List<ExecutionPlanPrmBean>>() {

                    @Override
                    protected void load(Object loadConfig, final AsyncCallback<List<ExecutionPlanPrmBean>> callback) {

                        Integer planId = bean.getExecutionPlanPart().getPlanBean().getId();

                        ExecutionPlanService.Util.getInstance().getPlanPrms(planId,
                                new AsyncCallbackClientLog<List<ExecutionPlanPrmBean>>() {

                                    @Override
                                    public void onSuccess(List<ExecutionPlanPrmBean> result) {
                                        // Appends a blank entry so the user can clear the choice;
                                        // the custom value radio handler also looks for this entry
                                        // by its empty parameter.
                                        ExecutionPlanPrmBean executionPlanPrmBean = new ExecutionPlanPrmBean();
                                        executionPlanPrmBean.setParameter("");
                                        executionPlanPrmBean.setDescription("");
                                        result.add(executionPlanPrmBean);
                                        callback.onSuccess(result);
                                    }

                                });
                    }
                };

                partCmdPrmBeanComboBox.addSelectionChangedListener(new SelectionChangedListener<BeanModel>() {

                    @Override
                    public void selectionChanged(SelectionChangedEvent<BeanModel> se) {
                        // The custom value radio handler sets this flag to "true" around its own
                        // setValue on the combo, so this listener then does nothing and no second
                        // save is sent.
                        String disableChange = partCmdPrmBeanComboBox.getData("disableChange");
                        if (null == disableChange || !"true".contains(disableChange)) { // change
                            String name = null;
                            ExecutionPlanPrmBean planPrmBean = null;
                            // A null selection, or an item without a bean, leaves name null and is
                            // handled like the blank entry.
                            if (null != se.getSelectedItem() && null != se.getSelectedItem().getBean()) {

                                planPrmBean = (ExecutionPlanPrmBean) se.getSelectedItem().getBean();
                                name = planPrmBean.getParameter();
                            }

                            bean.setPartCustomValue(name);
                            // A real name points the row at a plan parameter: the radio is enabled
                            // and checked, and override becomes true. Picking the blank entry
                            // instead stores "" as the custom value, disables and unchecks this
                            // radio and checks the row's custom value radio if that column has
                            // been drawn.
                            if (null != name && !"".equals(name)) {
                                radio.enable();
                                radio.setValue(true);
                                bean.setOverride(true);

                            } else {
                                radio.disable();
                                radio.setValue(false);
                                if (null != mapIdCustomValRadio && null != mapIdCustomValRadio.get(groupId)) {
                                    mapIdCustomValRadio.get(groupId).setValue(true);
                                }
                            }
                            log.log(Level.INFO, "change");
                            // updaterecord
                            save(bean);
                        }
                    }
                });

                // BeanModelReader turns the loaded ExecutionPlanPrmBean list into BeanModel items
                // for the combo store.
                BaseListLoader<ListLoadResult<ModelData>> partCmdPrmBeanLoader = new BaseListLoader<ListLoadResult<ModelData>>(
                        proxy, new BeanModelReader());

                ListStore<BeanModel> partCmdPrmBeanStore = new ListStore<BeanModel>(partCmdPrmBeanLoader);

                partCmdPrmBeanComboBox.setStore(partCmdPrmBeanStore);

                return panel;
            }

        });
        return columnConfig;
    }

    /**
     * Renders the custom value column: a radio in the row's group plus a text field bound to the
     * bean's customValue.
     */
    public ColumnConfig customValueConfig(DescriptorEnum descriptorEnum, int width) {
        ColumnConfig customValueConfig = configColumn(descriptorEnum, width);
        customValueConfig.setRenderer(new GridCellRenderer<BeanModel>() {
            public Object render(BeanModel model, String property, ColumnData config, final int rowIndex,
                    final int colIndex, ListStore<BeanModel> store, Grid<BeanModel> grid) {
                final PartJobPrmBean bean = (PartJobPrmBean) model.getBean();
                Boolean override = bean.isOverride();
                // create radio button that have the same group id for one grid item
                final String groupId = "group_" + GXTUtils.getString(model, "parameter");

                HorizontalPanel panel = new HorizontalPanel();
                panel.setSpacing(3);
                final Radio radio = new Radio();
                // initialize map
                mapIdCustomValRadio.put(groupId, radio);
                // Starts unchecked whenever a plan parameter is set; otherwise it follows
                // override. For example, override true with an empty plan parameter checks it,
                // while override false leaves it unchecked and the task value radio checked.
                if (null != bean.getPartCustomValue() && !"".equals(bean.getPartCustomValue())) {
                    radio.setValue(false);
                } else {

                    radio.setValue(override);
                }

                final TextField<String> textField = new TextField<String>();

                // Typed text is stored and saved on change without touching override, so editing
                // the field does not move the radio selection.
                textField.addListener(Events.OnChange, new Listener<BaseEvent>() {

                    @Override
                    public void handleEvent(BaseEvent be) {
                        String value = textField.getValue();
                        // save update
                        bean.setCustomValue(value);
                        save(bean);
                    }
                });
                // no empty text area
                String value = bean.getCustomValue();
                // A null custom value is shown as an empty field.
                value = null == value ? "" : value;

                textField.setValue(value);
                radio.setName(groupId);
                // Checking this radio makes the custom value the source: the combo is reset to the
                // blank entry, the plan parameter is cleared, override is set to true and the row
                // is saved once.
                radio.addListener(Events.OnChange, new Listener<BaseEvent>() {

                    @Override
                    public void handleEvent(BaseEvent be) {
                        // when select the custom value radio, reset the context param name select
                        ComboBox<BeanModel> combo = mapIdContextParamComboBox.get(groupId);
                        if (null != combo) {
                            // Before the combo store has loaded it holds no blank entry and
                            // findModel returns null, so the else branch builds a blank model to
                            // show.
                            BeanModel beanModel = combo.getStore().findModel("parameter", "");
                            combo.setData("disableChange", "true");
                            if (null != beanModel) {
                                combo.setValue(beanModel);

                            } else {
                                ExecutionPlanPrmBean executionPlanPrmBean = new ExecutionPlanPrmBean();
                                executionPlanPrmBean.setParameter("");
                                BeanModel m = GXTUtils.convertBeanToBeanModel(executionPlanPrmBean);
                                combo.setValue(m);

                            }
                            // Clears the guard so later user selections in the combo are saved
                            // again.
                            combo.setData("disableChange", "false");
                            bean.setPartCustomValue("");
                        }
                        bean.setOverride(true);
                        save(bean);
                    }
                });

                panel.add(radio);
                panel.add(textField);

                return panel;
            }
        });
        return customValueConfig;
    }

    /**
     * Renders the task value column: a single radio labelled with the default value, in the same
     * group as the row's other two radios.
     */
    public ColumnConfig taskValueConfig(DescriptorEnum descriptorEnum, int width) {
        ColumnConfig taskValueConfig = configColumn(descriptorEnum, width);
        taskValueConfig.setRenderer(new GridCellRenderer<BeanModel>() {
            public Object render(final BeanModel model, String property, ColumnData config, final int rowIndex,
                    final int colIndex, ListStore<BeanModel> store, Grid<BeanModel> grid) {
                // create radio button that have the same group id for one grid item
                final PartJobPrmBean bean = (PartJobPrmBean) model.getBean();
                final String groupId = "group_" + bean.getParameter();

                final Boolean isOverride = bean.isOverride();
                Radio radio = new Radio();
                // Checked exactly when the row is not overridden.
                radio.setValue(isOverride ? false : true);
                GWT.log("Task value override:" + isOverride);
                String value = bean.getDefaultUsedValue();
                value = null == value ? "" : value;

                // The label shows defaultUsedValue, or nothing when it is null.
                radio.setBoxLabel(value);
                radio.setName(groupId);
                radio.addListener(Events.OnChange, new Listener<BaseEvent>() {

                    @Override
                    public void handleEvent(BaseEvent be) {

                        // Takes the bean from the model captured at render time and saves it with
                        // override false; the stored plan parameter and custom value are kept as
                        // they were.
                        BeanModel beanModel = model;
                        Object obj = beanModel.getBean();

                        PartJobPrmBean bean = null;
                        if (null != obj) {
                            bean = (PartJobPrmBean) obj;
                            bean.setOverride(false);

                            save(bean);
                        }
                    }
                });

                return radio;
            }
        });
        return taskValueConfig;
    }

    /**
     * A plain column showing the parameter name; no renderer is set here.
     */
    public ColumnConfig parameterConfig(DescriptorEnum descriptorEnum, int width) {
        ColumnConfig parameterConfig = configColumn(descriptorEnum, width);
        return parameterConfig;
    }

    /**
     * Builds the grid with columns in the order parameter name, plan parameter, custom value and
     * task value, each 200 wide.
     */
    @Override
    public Grid<ModelData> initGrid(ListStore<ModelData> store) {

        List<ColumnConfig> columns = new ArrayList<>();

        ColumnConfig parameterConfig = parameterConfig(PartJobPrmBeanDesc.parameter, 200);
        ColumnConfig planParameterConfig = planParameterConfig(PartJobPrmBeanDesc.id, 200);
        ColumnConfig customValueConfig = customValueConfig(PartJobPrmBeanDesc.customValue, 200);
        ColumnConfig taskValueConfig = taskValueConfig(PartJobPrmBeanDesc.defaultUsedValue, 200);

        columns.add(parameterConfig);
        columns.add(planParameterConfig);
        columns.add(customValueConfig);
        columns.add(taskValueConfig);

        ColumnModel cm = new ColumnModel(columns);

        Grid<ModelData> grid = new Grid<ModelData>(store, cm);

        // The auto-expand column is chosen by the name taken from
        // ExecutionPlanPrmBeanDesc.parameter.
        grid.setAutoExpandColumn(ExecutionPlanPrmBeanDesc.parameter.getName());

        return grid;

    }

    /**
     * Sends the row to the server, one call at a time: a save asked for while another is in flight
     * is dropped, not queued.
     */
    private void save(PartJobPrmBean bean) {
        if (!saveLock) {
            saveLock = true;
            ExecutionPlanService.Util.getInstance().savePartJobPrm(bean,
                    new AsyncCallbackClientLog<PartJobPrmBean>() {

                        @Override
                        public void onSuccess(PartJobPrmBean result) {

                            if (result != null) {
                                ListStore<ModelData> store = getGrid().getStore();
                                // Finds the first store row whose parameter equals the returned
                                // one, so rows are matched by parameter name, not by id.
                                Object obj = store.findModel(PartJobPrmBeanDesc.parameter.name(), result
                                        .getParameter());
                                if (null != obj) {
                                    BeanModel beanModel = (BeanModel) obj;
                                    // Copies the server id into the row, so a row saved for the
                                    // first time holds its new id for later saves.
                                    beanModel.set(PartJobPrmBeanDesc.id.name(), result.getId());
                                    store.update(beanModel);

                                }
                            }

                            super.onSuccess(result);
                            // The lock is released after the success handling, so another save can
                            // start.
                            saveLock = false;
                        }

                        @Override
                        public void onFailure(Throwable caught) {
                            // Releasing the lock on failure too keeps one failed call from
                            // blocking every later save.
                            saveLock = false;
                            super.onFailure(caught);
                        }
                    });
        }
    }

    /**
     * Toolbar for this grid that offers only a refresh button.
     */
    class PlanPartPrmsToolBar extends SubModuleToolbar {

        public PlanPartPrmsToolBar(EventBus eventBus, boolean hasEditRight) {
            super(eventBus, hasEditRight);
        }

        @Override
        protected List<Component> initToolBarButtons() {
            List<Component> buttons = new ArrayList<Component>();
            Button refreshButton = getRefreshButton();
            buttons.add(refreshButton);
            return buttons;
        }
    }

    @Override
    public ToolBar initToolBar() {
        // Passes on whether the sub-module grants edit rights.
        return new PlanPartPrmsToolBar(getEventBus(), getSubModule().hasEditRight());
    }

    @Override
    public String getItemTitle() {
        // Returns a fixed title string.
        return "title";
    }

}
