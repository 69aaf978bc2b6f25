/*
 * Builds a small toolbar row holding a task drop-down on the left and a delete button on the
 * right, both wrapped in a horizontal panel. The drop-down's list comes from the job conductor
 * service over RPC, and each load is converted to model data and then sorted case-insensitively by
 * label. No handlers are attached to the selection or the button here. Callers get both widgets
 * through the getters and wire up what picking a task or pressing delete should do.
 */
package org.talend.gwtadministrator.client.executionplan.view.widgets.tree;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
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
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.widget.Composite;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.List;

import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class ButtonComboboxComposite extends Composite {

    private ComboBox<ModelData> taskComboBox;

    private Button deleteBtn;

    /**
     * Lays out the combo box aligned left and the delete button aligned right in one row;
     * initComponent hands the panel to the composite so it is what gets rendered.
     */
    public ButtonComboboxComposite() {
        HorizontalPanel horizontalPanel = new HorizontalPanel();
        horizontalPanel.setStyleAttribute("margin-top", "5px"); //$NON-NLS-1$ //$NON-NLS-2$
        horizontalPanel.setStyleAttribute("margin-left", "8px"); //$NON-NLS-1$ //$NON-NLS-2$
        horizontalPanel.setStyleAttribute("margin-right", "5px"); //$NON-NLS-1$ //$NON-NLS-2$
        horizontalPanel.setSpacing(0);

        // Combobox to add an extra Task
        this.taskComboBox = initAddTaskListBox();

        // Button to delete JOB/PARALLEL from tree
        this.deleteBtn = new Button();
        deleteBtn.setStyleAttribute("margin-left", "25px"); //$NON-NLS-1$ //$NON-NLS-2$
        deleteBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.delete()));

        horizontalPanel.add(taskComboBox, new TableData(Style.HorizontalAlignment.LEFT, Style.VerticalAlignment.TOP));
        horizontalPanel.add(deleteBtn, new TableData(Style.HorizontalAlignment.RIGHT, Style.VerticalAlignment.TOP));
        super.initComponent(horizontalPanel);
    }

    /**
     * Builds the combo box over a list store whose loader asks the server for tasks; the store
     * stays empty until the first click triggers a load.
     */
    private ComboBox<ModelData> initAddTaskListBox() {
        RpcProxy<List<ExecutionTaskBean>> proxy = new RpcProxy<List<ExecutionTaskBean>>() {

            @Override
            protected void load(Object loadConfig, AsyncCallback<List<ExecutionTaskBean>> asyncCallback) {
                // The load config is ignored, so every load fetches the full list of tasks related
                // to jobs, with no paging or filtering.
                JobConductorService.Util.getInstance().getTasksRelatedToJobs(asyncCallback);
            }
        };

        // BeanModelReader wraps each returned bean as ModelData so the combo box can read its
        // label property by name.
        ListLoader<ListLoadResult<ModelData>> loader = new BaseListLoader<ListLoadResult<ModelData>>(proxy, new BeanModelReader());
        ListStore<ModelData> store = new ListStore<ModelData>(loader);
        final ComboBox<ModelData> addAdditionalTasksComboBox = new ComboBox<ModelData>();
        addAdditionalTasksComboBox.setFieldLabel(""); //$NON-NLS-1$
        addAdditionalTasksComboBox.setDisplayField(ExecutionTaskBeanDesc.label.name());
        addAdditionalTasksComboBox.setValueField(ExecutionTaskBeanDesc.label.getName());
        addAdditionalTasksComboBox.setStore(store);
        addAdditionalTasksComboBox.setTypeAhead(true);
        // TriggerAction.ALL shows the whole list when the trigger is pressed instead of filtering
        // by typed text; with editing off, the user can only pick.
        addAdditionalTasksComboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
        addAdditionalTasksComboBox.setEditable(false);
        addAdditionalTasksComboBox.getStore().getLoader().addLoadListener(new LoadListener() {

            @Override
            public void loaderLoad(LoadEvent le) {
                // Sorting runs after each completed load, because a reload replaces the store
                // contents and would otherwise keep server order.
                addAdditionalTasksComboBox.getStore().sort(ExecutionPlanBeanDesc.label.name(), Style.SortDir.ASC);
            }
        });
        addAdditionalTasksComboBox.getStore().setStoreSorter(new StoreSorter<ModelData>() {

            @Override
            public int compare(Store<ModelData> store, ModelData m1, ModelData m2, String property) {
                if (property != null) {
                    String v1 = (String) m1.get(property).toString();
                    String v2 = (String) m2.get(property).toString();
                    return v1.compareToIgnoreCase(v2);
                }
                // With no property given, the comparator inherited from StoreSorter decides the
                // order.
                return comparator.compare(m1, m2);
            }
        });

        addAdditionalTasksComboBox.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                // Each click reloads from the server, so the list reflects tasks added since the
                // last open; the reply arrives asynchronously and is sorted by the load listener
                // above.
                addAdditionalTasksComboBox.getStore().getLoader().load();
            }
        });
        return addAdditionalTasksComboBox;
    }

    /**
     * Exposed so the owning view can react to task selection.
     */
    public ComboBox<ModelData> getTaskComboBox() {
        return taskComboBox;
    }

    /**
     * Exposed so the owning view can attach the delete action.
     */
    public Button getDeleteBtn() {
        return deleteBtn;
    }
}
