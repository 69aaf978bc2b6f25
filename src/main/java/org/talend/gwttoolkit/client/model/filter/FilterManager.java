/*
 * Turns GXT grid filters into this package's GenericFilter objects for the server. addFilter keeps
 * only filters whose data index equals the getName of a constant of the descriptor enum, and
 * converts string, list and date filters. createFilterContainer wraps a copy of the collected
 * list, so later additions do not change a container that is already built.
 */
package org.talend.gwttoolkit.client.model.filter;

import com.extjs.gxt.ui.client.data.FilterConfig;
import com.extjs.gxt.ui.client.widget.grid.filters.Filter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.talend.gwttoolkit.client.module.DescriptorEnum;

/**
 * Turns the active filters of a grid (GXT grid filters) into the filters sent to the server.
 */
public class FilterManager<T extends Enum<T> & DescriptorEnum> {

    private final Class<T> descriptors;

    private final List<GenericFilter> genericFilters = new ArrayList<GenericFilter>();

    public FilterManager(Class<T> descriptors) {
        this.descriptors = descriptors;
    }

    /**
     * Adds the filter of a column of the descriptors; filters of other columns and of other kinds are left out.
     */
    @SuppressWarnings("unchecked")
    public void addFilter(Filter filter) {
        if (filter == null || !isDescribed(filter.getDataIndex())) {
            return;
        }
        String field = filter.getDataIndex();
        // The GXT filter classes are fully qualified to tell them apart from this package's
        // StringFilter, ListFilter and DateFilter.
        if (filter instanceof com.extjs.gxt.ui.client.widget.grid.filters.StringFilter) {
            genericFilters.add(new StringFilter(field, (String) filter.getValue()));
        } else if (filter instanceof com.extjs.gxt.ui.client.widget.grid.filters.ListFilter) {
            genericFilters.add(new ListFilter(field, (List<String>) filter.getValue()));
        } else if (filter instanceof com.extjs.gxt.ui.client.widget.grid.filters.DateFilter) {
            DateFilter dateFilter = new DateFilter(field);
            // The value of a GXT date filter is a list of comparison configs. Each of on, after
            // and before sets one date, so a later config with the same comparison overwrites an
            // earlier one; other comparisons are ignored.
            for (FilterConfig config : (List<FilterConfig>) filter.getValue()) {
                Date date = (Date) config.getValue();
                if ("on".equals(config.getComparison())) {
                    dateFilter.setOnDate(date);
                } else if ("after".equals(config.getComparison())) {
                    dateFilter.setMinDate(date);
                } else if ("before".equals(config.getComparison())) {
                    dateFilter.setMaxDate(date);
                }
            }
            genericFilters.add(dateFilter);
        }
    }

    private boolean isDescribed(String field) {
        // Scans the enum constants one by one and matches the field against getName with equals.
        for (T descriptor : descriptors.getEnumConstants()) {
            if (descriptor.getName().equals(field)) {
                return true;
            }
        }
        return false;
    }

    public FiltersContainer createFilterContainer() {
        return new FiltersContainer(new ArrayList<GenericFilter>(genericFilters));
    }
}
