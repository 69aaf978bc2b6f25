/*
 * A form combo box that lets the user pick a statistics state for an execution task and maps that
 * choice onto two boolean flags of the bound task model, addStatisticsCodeEnabled and
 * execStatisticsEnabled. When the group binding fires its bind command, the box clears itself,
 * fetches the current model from the binding, and reload rebuilds the option list and preselected
 * state through getStoreAndState. getStoreAndState also writes the derived state, in lower case,
 * onto the row selected in the task grid. Choosing an option writes the flags back onto the model
 * through setStatisticsValue, and update applies the same mapping to any model passed in.
 * setTaskView must be called before a bind happens, because getStoreAndState reads the task view's
 * grid selection.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.google.gwt.user.client.Command;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.StatisticState;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.ExecutionTaskView;
import org.talend.gwttoolkit.client.module.binding.GroupFieldBinding;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class StatisticsComboBox extends ComboBox<ModelData> {

    /**
     * Supplies the current task model through updateModelData and triggers reload through its
     * on-bind command.
     */
    private GroupFieldBinding binding;

    /**
     * Model last fetched from the binding; reload and setStatisticsValue read and write it, and
     * both do nothing while it is null.
     */
    private ModelData beanModel;

    /**
     * Gives access to the task grid whose selected row receives the derived statistics state; it
     * is set through setTaskView.
     */
    private ExecutionTaskView taskView;

    public StatisticsComboBox(GroupFieldBinding binding) {
        super();
        this.binding = binding;

        this.setName("statistic");
        this.setFieldLabel(I18nUtils.getMessages().executionTask_eastPanel_statistic());

        this.setTypeAhead(true);
        this.setTriggerAction(TriggerAction.ALL);
        this.setAllowBlank(false);

        // Options are StatisticState beans converted to model data, so the "label" property is
        // shown and the "name" property is what update and setStatisticsValue parse back into a
        // StatisticState.
        this.setDisplayField("label");
        this.setValueField("name");

        // On each bind the old value is cleared before the model is fetched again, so a previous
        // task's selection does not linger when reload sets no value, for example when the binding
        // yields a null model.
        binding.setOnBindCommand(new Command() {

            @Override
            public void execute() {
                clear();
                beanModel = StatisticsComboBox.this.binding.updateModelData();
                reload();
            }
        });

        this.addListener(Events.Select, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                // The model is fetched again before writing so the flags land on the binding's
                // current model rather than one from an earlier bind.
                beanModel = StatisticsComboBox.this.binding.updateModelData();

                List<ModelData> selectedItem = StatisticsComboBox.this.getSelection();
                setStatisticsValue(selectedItem.get(0));
            }
        });
    }

    /**
     * Rebuilds the store from the model's flags and sets the combo value to a fresh model of the
     * chosen state; getValues with one state returns a one-element list, hence get(0), and the
     * cast is needed because getValues returns a wildcard list.
     */
    @SuppressWarnings("unchecked")
    private void reload() {
        if (beanModel != null) {
            StoreAndState storeAndState = getStoreAndState(beanModel, this.getStore());

            if (storeAndState != null) {

                StatisticState state = storeAndState.getState();
                if (state != null) {
                    if (storeAndState.getState() != null) {

                        List<ModelData> newBeanModel = (List<ModelData>) getValues(storeAndState.getState());

                        setValue(newBeanModel.get(0));
                    }
                }
            }
        }
    }

    /**
     * Writes the displayed state onto modelData: ENABLED variants set both flags true, DISABLED
     * keeps code added but turns execution off, and REMOVED variants clear both. Nothing changes
     * when modelData, the combo value or its name is null, or when the name maps to no state in
     * these groups.
     */
    public void update(ModelData modelData) {
        if (modelData != null) {
            if (null != this.getValue() && null != this.getValue().get("name")) {

                StatisticState selectedState = StatisticState.getState((String) this.getValue().get("name"));

                if (StatisticState.ENABLED.equals(selectedState)
                        || StatisticState.ENABLED_REGENERATION_NEEDED.equals(selectedState)) {

                    modelData.set(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName(), true);
                    modelData.set(ExecutionTaskBeanDesc.execStatisticsEnabled.getName(), true);
                } else if (StatisticState.DISABLED.equals(selectedState)) {

                    modelData.set(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName(), true);
                    modelData.set(ExecutionTaskBeanDesc.execStatisticsEnabled.getName(), false);
                } else if (StatisticState.REMOVED.equals(selectedState)
                        || StatisticState.REMOVED_FASTEST.equals(selectedState)
                        || StatisticState.REMOVED_REGENERATION_NEEDED_FASTEST.equals(selectedState)) {

                    modelData.set(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName(), false);
                    modelData.set(ExecutionTaskBeanDesc.execStatisticsEnabled.getName(), false);
                }
            }
        }
    }

    /**
     * Same mapping as update, but applied to the bound beanModel and driven by the chosen option
     * rather than the combo's value; it is ignored until a model has been bound.
     */
    protected void setStatisticsValue(ModelData modelData) {
        if (beanModel != null) {

            StatisticState selectedState = StatisticState.getState((String) modelData.get("name"));

            if (StatisticState.ENABLED.equals(selectedState)
                    || StatisticState.ENABLED_REGENERATION_NEEDED.equals(selectedState)) {

                beanModel.set(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName(), true);
                beanModel.set(ExecutionTaskBeanDesc.execStatisticsEnabled.getName(), true);
            } else if (StatisticState.DISABLED.equals(selectedState)) {

                beanModel.set(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName(), true);
                beanModel.set(ExecutionTaskBeanDesc.execStatisticsEnabled.getName(), false);
            } else if (StatisticState.REMOVED.equals(selectedState)
                    || StatisticState.REMOVED_FASTEST.equals(selectedState)
                    || StatisticState.REMOVED_REGENERATION_NEEDED_FASTEST.equals(selectedState)) {

                beanModel.set(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName(), false);
                beanModel.set(ExecutionTaskBeanDesc.execStatisticsEnabled.getName(), false);
            }
        }
    }

    /**
     * True only when both flags are true, which matches the ENABLED mapping; unboxing the casts
     * means both properties must be present on the model.
     */
    public static boolean isStatistics(ModelData beanModel) {
        boolean addStatisticsCodeEnabled = (Boolean) beanModel
                .get(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName());
        boolean execStatisticsEnabled = (Boolean) beanModel
                .get(ExecutionTaskBeanDesc.execStatisticsEnabled.getName());

        boolean isStatistics = addStatisticsCodeEnabled && execStatisticsEnabled;
        return isStatistics;
    }

    /**
     * Returns the "not generated" message when both flags are on but there is no
     * lastScriptGenerationDate, and the "disabled" message whenever either flag is off. It returns
     * null when statistics are on and a date exists. For example, flags true and false give the
     * disabled message whatever the date.
     */
    public static String getStatisticsTooltip(ModelData beanModel) {
        boolean addStatisticsCodeEnabled = (Boolean) beanModel
                .get(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName());
        boolean execStatisticsEnabled = (Boolean) beanModel
                .get(ExecutionTaskBeanDesc.execStatisticsEnabled.getName());
        String generateDate = (String) beanModel.get(ExecutionTaskBeanDesc.lastScriptGenerationDate
                .getName());

        if (addStatisticsCodeEnabled && execStatisticsEnabled) {
            if (generateDate == null) {
                return I18nUtils.getMessages().executionTask_statistics_statisticsTooltip_notGenerated();
            }
        } else {
            return I18nUtils.getMessages().executionTask_statistics_statisticsTooltip_statisticsDisabled();
        }
        return null;
    }

    /**
     * Refills store with the options valid for the model's flag pair and returns it with the state
     * to preselect, copying that state in lower case onto the task grid's selected row when one
     * exists. The result is null only when beanModel is null, since the four branches cover every
     * flag pair.
     */
    public StoreAndState getStoreAndState(ModelData beanModel, ListStore<ModelData> store) {
        StoreAndState storeAndState = null;

        ModelData taskGridModel = taskView.getTasksGridView().getSelectedItem();

        if (beanModel != null) {
            boolean addStatisticsCodeEnabled = (Boolean) beanModel
                    .get(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName());
            boolean execStatisticsEnabled = (Boolean) beanModel
                    .get(ExecutionTaskBeanDesc.execStatisticsEnabled.getName());
            Object generateDate = beanModel.get(ExecutionTaskBeanDesc.lastScriptGenerationDate.getName());

            // A stored generation date selects the REGENERATION_NEEDED variants of enabled and
            // removed; without a date, plain ENABLED and REMOVED_FASTEST are used.
            boolean regenerateNeeded = generateDate != null;

            StatisticState enable = regenerateNeeded ? StatisticState.ENABLED_REGENERATION_NEEDED
                    : StatisticState.ENABLED;
            StatisticState removed = regenerateNeeded ? StatisticState.REMOVED_REGENERATION_NEEDED_FASTEST
                    : StatisticState.REMOVED_FASTEST;

            // Clearing first ensures each branch below leaves only its own options in the store.
            store.removeAll();

            // Both flags off: with a generation date the list offers the enable variant and
            // REMOVED, with REMOVED preselected; without a date it offers the three plain states.
            if (!addStatisticsCodeEnabled && !execStatisticsEnabled) {

                if (regenerateNeeded) {
                    store.add(getValues(enable, StatisticState.REMOVED));
                    storeAndState = new StoreAndState(store, StatisticState.REMOVED);

                    if (null != taskGridModel) {
                        taskGridModel.set(ExecutionTaskBeanDesc.statisticsState.getName(),
                                StatisticState.REMOVED.getName().toLowerCase());
                    }
                } else {
                    store.add(getValues(StatisticState.ENABLED, StatisticState.DISABLED, StatisticState.REMOVED));
                    // A model with no label yet gets DISABLED as its default state, while a
                    // labelled one is shown as REMOVED.
                    boolean setAsDefaultState = ((String) beanModel.get(ExecutionTaskBeanDesc.label.getName()) == null);

                    if (setAsDefaultState) {
                        storeAndState = new StoreAndState(store, StatisticState.DISABLED);
                        if (null != taskGridModel) {
                            taskGridModel.set(ExecutionTaskBeanDesc.statisticsState.getName(),
                                    StatisticState.DISABLED.getName().toLowerCase());
                        }
                    } else {
                        storeAndState = new StoreAndState(store, StatisticState.REMOVED);
                        if (null != taskGridModel) {
                            taskGridModel.set(ExecutionTaskBeanDesc.statisticsState.getName(),
                                    StatisticState.REMOVED.getName().toLowerCase());
                        }
                    }
                }
            } else if (addStatisticsCodeEnabled && !execStatisticsEnabled) {

                // Code added but execution off: the options are ENABLED, DISABLED and the
                // date-dependent removed variant, with DISABLED preselected. For example, with a
                // date the third option is REMOVED_REGENERATION_NEEDED_FASTEST.
                store.add(getValues(StatisticState.ENABLED, StatisticState.DISABLED, removed));
                storeAndState = new StoreAndState(store, StatisticState.DISABLED);

                if (null != taskGridModel) {
                    taskGridModel.set(ExecutionTaskBeanDesc.statisticsState.getName(),
                            StatisticState.DISABLED.getName().toLowerCase());
                }

            } else if (addStatisticsCodeEnabled && execStatisticsEnabled) {

                // Both flags on: the same three options, with ENABLED preselected; the enabled
                // option here is always plain ENABLED, not the regeneration variant.
                store.add(getValues(StatisticState.ENABLED, StatisticState.DISABLED, removed));
                storeAndState = new StoreAndState(store, StatisticState.ENABLED);

                if (null != taskGridModel) {
                    taskGridModel.set(ExecutionTaskBeanDesc.statisticsState.getName(),
                            StatisticState.ENABLED.getName().toLowerCase());
                }

            } else if (!addStatisticsCodeEnabled && execStatisticsEnabled) {

                // Execution on without code added is shown as REMOVED, with the three plain
                // options.
                store.add(getValues(StatisticState.ENABLED, StatisticState.DISABLED, StatisticState.REMOVED));

                storeAndState = new StoreAndState(store, StatisticState.REMOVED);

                if (null != taskGridModel) {
                    taskGridModel.set(ExecutionTaskBeanDesc.statisticsState.getName(),
                            StatisticState.REMOVED.getName().toLowerCase());
                }

            }
        }
        return storeAndState;
    }

    /**
     * Converts each state to a model bean through GXTUtils in argument order, so the combo lists
     * options in the order passed; no arguments yields an empty list.
     */
    public static List<? extends ModelData> getValues(StatisticState... states) {
        List<ModelData> list = new ArrayList<ModelData>();

        for (StatisticState state : states) {
            ModelData beanModel = GXTUtils.convertBeanToBeanModel(state);

            list.add(beanModel);
        }

        return list;
    }

    /**
     * Pair returned by getStoreAndState: the store is the instance passed in, now refilled, and
     * state is the option that reload selects.
     */
    public static class StoreAndState {

        private ListStore<ModelData> store;

        private StatisticState state;

        public StoreAndState(ListStore<ModelData> store, StatisticState state) {
            super();
            this.store = store;
            this.state = state;
        }

        /**
         * Getter for store.
         * 
         * @return the store
         */
        public ListStore<ModelData> getStore() {
            return this.store;
        }

        /**
         * Getter for state.
         * 
         * @return the state
         */
        public StatisticState getState() {
            return this.state;
        }

    }

    /**
     * Setter for taskView.
     * 
     * @param taskView the taskView to set
     */
    public void setTaskView(ExecutionTaskView taskView) {
        this.taskView = taskView;
    }
}
