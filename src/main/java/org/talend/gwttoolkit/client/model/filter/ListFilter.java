/*
 * Keeps the values whose toString equals one of the filter strings exactly. A null or empty list
 * keeps everything; otherwise a null value never matches.
 */
package org.talend.gwttoolkit.client.model.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the values that are one of the filter values.
 */
public class ListFilter extends GenericFilter {

    private List<String> filterValues = new ArrayList<String>();

    protected ListFilter() {
    }

    public ListFilter(String fieldName, List<String> filterValues) {
        super(fieldName);
        // The list is copied so that later changes to the caller's list do not alter the filter.
        this.filterValues = new ArrayList<String>(filterValues);
    }

    public List<String> getFilterValues() {
        return filterValues;
    }

    @Override
    public boolean isMatch(Object value) {
        if (filterValues == null || filterValues.isEmpty()) {
            return true;
        }
        return value != null && filterValues.contains(value.toString());
    }

    @Override
    public boolean equalsCustom(GenericFilter other) {
        return super.equalsCustom(other) && same(filterValues, ((ListFilter) other).filterValues);
    }
}
