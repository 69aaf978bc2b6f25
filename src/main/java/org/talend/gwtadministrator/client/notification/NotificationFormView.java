/*
 * Builds and binds the edit form for one notification: a category combo, an event combo whose
 * choices depend on the chosen category, a hidden props text field and an enabled check box,
 * followed by a details panel run by NotificationPanelManager. registerFields binds the widgets
 * that initForm creates. Picking a category clears and enables the event combo. Picking an event
 * shows the details panel, switches it to that event key and loads it with the props held in the
 * bound model. Edits in the details panel flow back into the hidden props field through a command,
 * so props is the value bound to the bean.
 */
package org.talend.gwtadministrator.client.notification;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.notification.view.notifPanels.NotificationPanelManager;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.form.FormView;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class NotificationFormView extends FormView<NotificationBean, NotificationFormService> {
    private static Logger log = Logger.getLogger("NotificationFormView");

    private SimpleComboBox<String> category;

    /**
     * Rows are EventBean instances, registered with the EVENT_KEY and EVENT_VALUE property names;
     * onClickAdd disables this combo and a category selection enables it again.
     */
    private ComboBox<ModelData> eventComboBox;

    /**
     * Bound to NotificationBeanDesc.props in registerFields; users never type into it directly.
     */
    private TextField<String> props;

    private CheckBox enabled;

    private NotificationPanelManager notificationPanelManager;

    /**
     * Wraps the details panel; onChangeEvent shows or hides it together with the manager.
     */
    private FieldSet fieldSet2;

    public NotificationFormView(EventBus teventBus, NotificationFormService service) {
        super(teventBus, service);
    }

    @Override
    protected void registerFields() {
        FieldBindingInterface<?> fieldCategory = registerSimpleComboBox(category, NotificationBeanDesc.category);
        FieldBindingInterface<?> fieldEvent = registerComboBox(eventComboBox, NotificationBeanDesc.event.getLabel(),
                NotificationBeanDesc.event.name(), EventBean.EVENT_KEY, EventBean.EVENT_VALUE,
                NotificationBeanDesc.event.getDefaultValue());
        FieldBindingInterface<?> fieldProps = registerTextField(props, NotificationBeanDesc.props);

        FieldBindingInterface<?> fieldEnabled = registerCheckBox(enabled, NotificationBeanDesc.enabled);
        // Groups the four bindings in groupFieldBinding; its model data is also what bindingLoad
        // and onChangeEvent read.
        groupFieldBinding.registerParallels(new FieldBindingInterface[] { fieldCategory, fieldEvent, fieldProps,
                fieldEnabled });
    }

    @Override
    protected String getDuplicateToBeNullName() {
        return NotificationBeanDesc.id.getName();
    }

    @Override
    protected String getDuplicateName() {
        return NotificationBeanDesc.category.getName();
    }

    @Override
    protected NotificationBean getBeanInstance() {
        return new NotificationBean();
    }

    @Override
    protected FormPanel initForm() {

        FormPanel formPanel = new FormPanel();
        formPanel.setBodyBorder(false);
        formPanel.setHeaderVisible(false);

        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeadingHtml("Notification");
        FormLayout layout = new FormLayout();
        layout.setLabelWidth(80);
        fieldSet.setLayout(layout);
        FormData formData = new FormData("5");

        // Builds the category choices synchronously from EventRegister, wrapping each name in a
        // SimpleComboValue; loadConfig is ignored and onSuccess runs before load returns, so an
        // empty category list gives an empty combo.
        RpcProxy<List<SimpleComboValue<String>>> rpcProxy = new RpcProxy<List<SimpleComboValue<String>>>() {

            protected void load(Object loadConfig, AsyncCallback<List<SimpleComboValue<String>>> callback) {
                List<SimpleComboValue<String>> result = new ArrayList<SimpleComboValue<String>>();
                List<String> list = EventRegister.getCategories();
                for (int i = 0; i < list.size(); i++) {
                    SimpleComboValue<String> e = new SimpleComboValueImpl<String>(list.get(i));
                    result.add(e);
                }
                callback.onSuccess(result);
            }
        };

        category = GXTUtils.buildSimpleComboBox(rpcProxy);
        category.setAllowBlank(false);
        category.setEditable(false);
        category.setTriggerAction(ComboBox.TriggerAction.ALL);
        category.setEmptyText(I18nUtils.getMessages().notification_selectcategory());

        AdaptId.adapt((TextField) category, IdElementsAdmResource.INSTANCE.idLabelInput());
        fieldSet.add(category, formData);
        // Any category change empties and re-enables the event combo, so an event from the
        // previous category cannot stay selected.
        category.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<String>>() {
            @Override
            public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
                eventComboBox.clear();
                eventComboBox.enable();
            }

        });

        // Event rows come from two paths: rpcLoad lists every event of the selected category,
        // while bindingLoad builds a one-item list from the event already stored in
        // groupFieldBinding's model data.
        BindingRpcProxy<List<ModelData>> eventProxy = new BindingRpcProxy<List<ModelData>>() {

            @Override
            public void rpcLoad(final AsyncCallback<List<ModelData>> callback) {
                // With no category or no category value, the callback is not invoked at all, so no
                // rows are supplied.
                if (null != category && null != category.getValue()
                            && null != category.getValue().getValue()) {

                    String categoryName = category.getValue().getValue();
                    List<ModelData> eventBeanStore = new ArrayList<ModelData>();
                    for (String event : EventRegister.getEvents(categoryName)) {
                        // Each label is looked up under "notification." plus the event key; for a
                        // key alarm the lookup key is notification.alarm.
                        String value = I18nUtils.getString("notification." + event); //$NON-NLS-1$
                        eventBeanStore.add(new EventBean(event, value));
                    }
                    log.log(Level.INFO, "load categoryName:" + categoryName + "|values:" + eventBeanStore); //$NON-NLS-1$ //$NON-NLS-2$ 
                    callback.onSuccess(eventBeanStore);

                }
            }

            @Override
            public void bindingLoad(AsyncCallback<List<ModelData>> callback) {
                ModelData selectedModelData = groupFieldBinding.getModelData();
                // If the model holds no event, event is null and the concatenated lookup key
                // becomes notification.null.
                String event = selectedModelData.get(NotificationBeanDesc.event.getName());
                String value = I18nUtils.getString("notification." + event); //$NON-NLS-1$
                List<ModelData> list = new ArrayList<ModelData>();
                list.add(new EventBean(event, value));
                callback.onSuccess(list);
            }

        };

        eventComboBox = GXTUtils.buildComboBox(eventProxy);
        eventComboBox.setAllowBlank(false);
        eventComboBox.setEditable(false);
        eventComboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
        eventComboBox.setEmptyText(I18nUtils.getMessages().notification_selectevent());
        eventComboBox.addSelectionChangedListener(new SelectionChangedListener<ModelData>() {

            public void selectionChanged(SelectionChangedEvent<ModelData> se) {
                ModelData m = se.getSelectedItem();
                // Only a selected item with a non-null EVENT_KEY is acted on; a selection without
                // an item, or without that key, leaves the details panel as it is.
                if (null != se && null != m && null != (String) m.get(EventBean.EVENT_KEY)) {
                    String v = (String) m.get(EventBean.EVENT_KEY);
                    log.log(Level.INFO, "value eventComboBox selected:" + v); //$NON-NLS-1$ 
                    onChangeEvent(v);
                }
            }
        });
        AdaptId.adapt(eventComboBox, IdElementsAdmResource.INSTANCE.idDescriptionInput());
        fieldSet.add(eventComboBox, formData);

        props = new TextField();
        AdaptId.adapt(props, IdElementsAdmResource.INSTANCE.idGenerateButton());
        // Kept invisible because props are edited through the details panel and copied here by
        // onPropChange.
        props.setVisible(false);
        fieldSet.add(props, formData);

        enabled = new CheckBox();
        AdaptId.adapt(enabled, IdElementsAdmResource.INSTANCE.idActiveInput());
        fieldSet.add(enabled, formData);

        formPanel.add(fieldSet);

        fieldSet2 = new FieldSet();
        fieldSet2.setHeadingHtml("Notification details");

        // Runs on each change in the details panel: copies the panel's props string into the
        // hidden field, so an edit made only in the details panel still changes a bound field,
        // then moves focus to save.
        Command onPropChange = new Command() {
            @Override
            public void execute() {
                props.setValue(notificationPanelManager.getProps());
                focusOnSave();
            }
        };
        // Created after props exists because onPropChange writes to it; the command only runs
        // later, by which time this field is assigned.
        notificationPanelManager = new NotificationPanelManager(onPropChange);
        fieldSet2.add(notificationPanelManager);

        formPanel.add(fieldSet2);

        return formPanel;
    }

    /**
     * A non-empty key makes the details visible, calls active before setProps so the props are
     * loaded after the panel is switched to that event, and takes them from the bound model; a
     * null or empty key hides the details instead.
     */
    private void onChangeEvent(String value) {
        log.log(Level.INFO, "onChangeEvent: value=" + value); //$NON-NLS-1$ 
        if (notificationPanelManager != null) {
            if (null != value && !value.equals("")) { //$NON-NLS-1$

                fieldSet2.setVisible(true);
                notificationPanelManager.setVisible(true);
                notificationPanelManager.active(value);
                // init the props panel
                String props = groupFieldBinding.getModelData().get(NotificationBeanDesc.props.getName());
                notificationPanelManager.setProps(props);
            } else {
                fieldSet2.setVisible(false);
                notificationPanelManager.setVisible(false);
            }
        }

    }

    @Override
    public void clearForm() {
        super.clearForm();
        // Also resets the details panel, with null meaning no event is active.
        notificationPanelManager.active(null);
    }

    @Override
    protected void onClickAdd(SubModuleEvent event) {
        // After the base add, the event combo is emptied and disabled until a category is picked,
        // whose listener enables it again.
        super.onClickAdd(event);
        eventComboBox.clear();
        GXTUtils.disableComponents(new Component[] { eventComboBox });

    }

    @Override
    protected boolean isFormDirty() {
        // The result comes from the form panel's fields, including the hidden props field that
        // onPropChange updates.
        boolean isFormDirty = getFormPanel().isDirty();
        return isFormDirty;
    }

    /**
     * Combo row model holding an event key and its translated label under EVENT_KEY and
     * EVENT_VALUE in the BaseModelData property map.
     */
    class EventBean extends BaseModelData {

        public static final String EVENT_KEY = "eventKey"; //$NON-NLS-1$

        public static final String EVENT_VALUE = "eventValue"; //$NON-NLS-1$

        public EventBean() {
        }

        public EventBean(String eventKey, String eventValue) {
            setEventKey(eventKey);
            setEventValue(eventValue);
        }

        public void setEventKey(String key) {
            set(EVENT_KEY, key);
        }

        public String getEventKey() {
            return get(EVENT_KEY);
        }

        public void setEventValue(String value) {
            set(EVENT_VALUE, value);
        }

        public String getEventValue() {
            return get(EVENT_VALUE);
        }

    }

}
