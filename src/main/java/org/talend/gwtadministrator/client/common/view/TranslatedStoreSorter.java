package org.talend.gwtadministrator.client.common.view;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;

/**
 * Orders the models of a store by the translation of their text values; other values (dates, numbers, booleans,
 * enums) are compared as they are.
 */
public class TranslatedStoreSorter extends StoreSorter<ModelData> {

    @Override
    public int compare(Store<ModelData> store, ModelData m1, ModelData m2, String property) {
        // Without a property, the models themselves are compared.
        if (property != null) {
            Object v1 = m1.get(property);
            Object v2 = m2.get(property);
            // If either value is non-null and not a String, both are compared raw. A null next to
            // a String still takes the translated path.
            if ((v1 != null && !(v1 instanceof String)) || (v2 != null && !(v2 instanceof String))) {
                return comparator.compare(v1, v2);
            }

            // Sorting uses the translated text, so the order follows what the user sees.
            String value1 = I18nUtils.getString((String) v1);
            String value2 = I18nUtils.getString((String) v2);

            return comparator.compare(value1, value2);
        } else {
            return comparator.compare(m1, m2);
        }
    }
}
