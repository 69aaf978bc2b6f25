/*
 * A case-insensitive substring filter on the text of a field: isMatch lowercases both sides and
 * checks containment, and equalsCustom adds the filter value to the base comparison.
 */
package org.talend.gwttoolkit.client.model.filter;

/**
 * Keeps the values that contain the filter value (case ignored).
 */
public class StringFilter extends GenericFilter {

    private String filterValue;

    protected StringFilter() {
    }

    public StringFilter(String fieldName) {
        super(fieldName);
    }

    public StringFilter(String fieldName, String filterValue) {
        super(fieldName);
        this.filterValue = filterValue;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public boolean isMatch(Object value) {
        // A null or empty filter value keeps every value. Otherwise a null value fails, and "Abc"
        // matches the filter "b".
        if (filterValue == null || filterValue.length() == 0) {
            return true;
        }
        return value != null && value.toString().toLowerCase().contains(filterValue.toLowerCase());
    }

    @Override
    public boolean equalsCustom(GenericFilter other) {
        return super.equalsCustom(other) && same(filterValue, ((StringFilter) other).filterValue);
    }
}
