/*
 * Static helpers around GXT models. Beans are wrapped as BeanModels, and the list and callback
 * versions reuse the single-bean conversion; model properties are copied back into beans. Combo
 * boxes are built on a list loader whose load listener can pick the first item, and the component
 * helpers apply enable, disable or visibility to each given component.
 */
package org.talend.gwttoolkit.client.utils;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelLookup;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers around GXT: beans to models and back, combo boxes loaded through a proxy, components switched on and off.
 */
public class GXTUtils {

    /**
     * The bean as a BeanModel (its properties read and written through the bean).
     */
    public static BeanModel convertBeanToBeanModel(Object bean) {
        // A null bean throws NullPointerException at getClass; convertBeanToModelData returns null
        // instead.
        return BeanModelLookup.get().getFactory(bean.getClass()).createModel(bean);
    }

    public static ModelData convertBeanToModelData(Object bean) {
        return bean == null ? null : convertBeanToBeanModel(bean);
    }

    public static List<ModelData> convertBeanToModelData(List<?> beans) {
        List<ModelData> models = new ArrayList<ModelData>();
        if (beans != null) {
            for (Object bean : beans) {
                // A null element yields a null entry, so the result keeps the input's size and
                // order; a null list yields an empty list.
                models.add(convertBeanToModelData(bean));
            }
        }
        return models;
    }

    /**
     * Copies the properties of the model into the bean and returns the bean.
     */
    @SuppressWarnings("unchecked")
    public static <T> T convertModelDataToBean(ModelData modelData, T bean) {
        // The BeanModel wraps the given bean, so each set below writes into that same object,
        // which is what is returned.
        BeanModel beanModel = convertBeanToBeanModel(bean);
        if (modelData != null) {
            for (String property : modelData.getPropertyNames()) {
                // Only properties the bean also has are copied; others in the model are skipped,
                // and bean properties missing from the model keep their values. A null model
                // returns the bean unchanged.
                if (beanModel.getPropertyNames().contains(property)) {
                    beanModel.set(property, modelData.get(property));
                }
            }
        }
        return (T) beanModel.getBean();
    }

    /**
     * A callback of beans that hands them on as models.
     */
    public static <T> AsyncCallback<List<T>> convertAsynCallback(final AsyncCallback<List<ModelData>> callback) {
        return new AsyncCallback<List<T>>() {

            public void onSuccess(List<T> result) {
                // A null result becomes an empty list rather than null.
                callback.onSuccess(convertBeanToModelData(result));
            }

            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
            }
        };
    }

    public static ModelData copy(ModelData modelData) {
        BaseModelData copy = new BaseModelData();
        // Shallow copy: it shares the values and is a plain BaseModelData, so later sets on it do
        // not reach any bean behind the original.
        for (String property : modelData.getPropertyNames()) {
            copy.set(property, modelData.get(property));
        }
        return copy;
    }

    public static String getString(ModelData modelData, String property) {
        Object value = modelData.get(property);
        return value == null ? null : value.toString();
    }

    /**
     * Selects the item of the combo whose property has the value.
     */
    public static void select(ComboBox<ModelData> comboBox, String property, Object value) {
        // Only models already in the store are searched, in store order. The first match wins, and
        // with no match the current value is left as is.
        for (ModelData model : comboBox.getStore().getModels()) {
            Object current = model.get(property);
            // Null-safe: a null value matches a model whose property is null.
            if (current == null ? value == null : current.equals(value)) {
                comboBox.setValue(model);
                return;
            }
        }
    }

    /**
     * A combo box whose values come from the proxy; once loaded, the first value is selected if none is.
     */
    public static SimpleComboBox<String> buildSimpleComboBox(DataProxy<List<SimpleComboValue<String>>> proxy) {
        return buildSimpleComboBox(proxy, true);
    }

    public static SimpleComboBox<String> buildSimpleComboBoxNotSetValueWhenSuccess(
            DataProxy<List<SimpleComboValue<String>>> proxy) {
        return buildSimpleComboBox(proxy, false);
    }

    public static ComboBox<ModelData> buildComboBox(DataProxy<List<ModelData>> proxy) {
        return buildComboBox(proxy, true);
    }

    public static ComboBox<ModelData> buildComboBoxNotSetValueWhenSuccess(DataProxy<List<ModelData>> proxy) {
        return buildComboBox(proxy, false);
    }

    private static SimpleComboBox<String> buildSimpleComboBox(DataProxy<List<SimpleComboValue<String>>> proxy,
            boolean setValueWhenSuccess) {
        SimpleComboBox<String> comboBox = new SimpleComboBox<String>();
        comboBox.setStore(buildStore(comboBox, proxy, setValueWhenSuccess));
        return comboBox;
    }

    private static ComboBox<ModelData> buildComboBox(DataProxy<List<ModelData>> proxy, boolean setValueWhenSuccess) {
        ComboBox<ModelData> comboBox = new ComboBox<ModelData>();
        comboBox.setStore(buildStore(comboBox, proxy, setValueWhenSuccess));
        return comboBox;
    }

    private static <M extends ModelData> ListStore<M> buildStore(final ComboBox<M> comboBox, DataProxy<List<M>> proxy,
            final boolean setValueWhenSuccess) {
        BaseListLoader<ListLoadResult<M>> loader = new BaseListLoader<ListLoadResult<M>>(proxy);
        final ListStore<M> store = new ListStore<M>(loader);
        loader.addLoadListener(new LoadListener() {

            @Override
            public void loaderLoad(LoadEvent le) {
                // Runs after every load but picks a value only when asked to, when nothing is
                // selected yet and the load returned items. For example, loading a and b with no
                // value selects a, while a reload after the user chose b keeps b.
                if (setValueWhenSuccess && comboBox.getValue() == null && store.getCount() > 0) {
                    comboBox.setValue(store.getAt(0));
                }
            }
        });
        return store;
    }

    public static void enableComponents(Component... components) {
        for (Component component : components) {
            component.enable();
        }
    }

    public static void enableComponents(List<? extends Component> components) {
        // The list overloads copy to an array and use the varargs versions.
        enableComponents(components.toArray(new Component[components.size()]));
    }

    public static void disableComponents(Component... components) {
        for (Component component : components) {
            component.disable();
        }
    }

    public static void disableComponents(List<? extends Component> components) {
        disableComponents(components.toArray(new Component[components.size()]));
    }

    public static void hideComponents(Component... components) {
        setVisibleComponents(false, components);
    }

    public static void setVisibleComponents(boolean visible, Component... components) {
        for (Component component : components) {
            component.setVisible(visible);
        }
    }
}
