/*
 * Filters a list of beans in place, keeping only those whose property values satisfy every enabled
 * generic filter. The constructor pairs each enabled filter with the constant of the descriptor
 * enum whose name equals the filter's field name. Disabled filters, and filters naming no
 * constant, are dropped. filter() then reads the named property from each bean through
 * PropertyUtils and removes the bean at the first filter that does not match. It returns the same
 * list it was given.
 */
package org.talend.administrator.dashboard.business.taskexecution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.talend.administrator.common.exception.SystemException;
import org.talend.gwttoolkit.client.model.ColumnDescriptor;
import org.talend.gwttoolkit.client.model.filter.GenericFilter;
import org.talend.gwttoolkit.client.module.Bean;
import org.talend.gwttoolkit.client.module.DescriptorEnum;

public class TaskExecutionFilterHelper<B extends Bean, T extends Enum<T> & DescriptorEnum & ColumnDescriptor> {

    /**
     * Stays null when the constructor receives an empty filter list, and then filter() returns its
     * input untouched; if filters exist but none is enabled or matched, the list is empty and
     * every bean is kept.
     */
    private List<FilterField> filterFields;

    class FilterField {

        GenericFilter genericFilter;

        T fieldDescriptor;

        public FilterField(T fieldDescriptor, GenericFilter genericFilter) {
            this.fieldDescriptor = fieldDescriptor;
            this.genericFilter = genericFilter;
        }
        
    }

    public TaskExecutionFilterHelper(List<GenericFilter> genericFilters, Class<T> fieldDescriptors) {
        int genericFiltersListSize = genericFilters.size();
        if (genericFiltersListSize > 0) {
            this.filterFields = new ArrayList<FilterField>();
            for (int i = 0; i < genericFiltersListSize; i++) {
                GenericFilter genericFilter = genericFilters.get(i);
                if (genericFilter.isEnabled()) {
                    // Only the first constant whose name matches is paired, because of the break
                    // below; a filter whose field name matches no constant adds nothing.
                    for (T fieldDescriptor : fieldDescriptors.getEnumConstants()) {
                        if (genericFilter.getFieldName().equals((fieldDescriptor).getName())) {
                            filterFields.add(new FilterField(fieldDescriptor, genericFilter));
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Filter given historyBeans list
     * 
     * @return a filtered historyBeans list
     */
    public List<B> filter(List<B> historyBeans) {
        if (filterFields != null) {
            int filterFieldsListSize = this.filterFields.size();
            try {
                for (Iterator<B> iterator = historyBeans.iterator(); iterator.hasNext();) {
                    B bean = iterator.next();
                    //For each bean check by every filter field if condition returns true, otherwise break and remove this bean 
                    for (int i = 0; i < filterFieldsListSize; i++) {
                        FilterField filterField = filterFields.get(i);
                        // The property name comes from the descriptor constant, so it must be a
                        // readable property of the bean type B.
                        Object value = PropertyUtils.getProperty(bean, (filterField.fieldDescriptor.getName()));
                        if (!filterField.genericFilter.isMatch(value)) {
                            // Removing through the iterator avoids a concurrent modification of
                            // the list being walked, but the given list must support removal.
                            iterator.remove();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, whether from property reflection, isMatch or removal, is rethrown
                // wrapped in SystemException.
                throw new SystemException(e);
            }
        }
        return historyBeans;
    }
}
