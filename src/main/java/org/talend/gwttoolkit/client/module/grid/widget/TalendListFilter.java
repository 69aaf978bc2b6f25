/*
 * A GXT list filter whose menu shows items by one property and matches rows against another.
 * getValue collects the value property of each selected item, and validateModel keeps a row whose
 * value is in that list.
 */
package org.talend.gwttoolkit.client.module.grid.widget;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.filters.ListFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.ListMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid list filter that shows the label property of its items and filters on their value property.
 */
public class TalendListFilter extends ListFilter {

    /**
     * Used until setProperties is called.
     */
    private String valueProperty = "text";

    public TalendListFilter(String dataIndex, ListStore<ModelData> store) {
        super(dataIndex, store);
    }

    public void setProperties(String labelProperty, String valueProperty) {
        setDisplayProperty(labelProperty);
        this.valueProperty = valueProperty;
    }

    @Override
    public Object getValue() {
        List<String> values = new ArrayList<String>();
        for (ModelData m : ((ListMenu) menu).getSelected()) {
            // Each value is cast to String, so a value property holding a non-String value throws
            // ClassCastException.
            values.add((String) m.get(valueProperty));
        }
        return values;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean validateModel(ModelData model) {
        Object value = getModelValue(model);
        List<String> values = (List<String>) getValue();
        // With no selection every row passes; otherwise equality decides. For example, selected
        // values A and B keep a row with A and drop one with C.
        return values.isEmpty() || values.contains(value);
    }
}
