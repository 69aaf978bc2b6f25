package org.talend.gwttoolkit.client.model.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filters of a grid load request.
 */
public class FiltersContainer implements Serializable {

    private List<GenericFilter> genericFilters = new ArrayList<GenericFilter>();

    /**
     * Empty constructor for serialization; the list starts empty.
     */
    protected FiltersContainer() {
    }

    public FiltersContainer(List<GenericFilter> genericFilters) {
        // Keeps the list it is given, not a copy.
        this.genericFilters = genericFilters;
    }

    public List<GenericFilter> getGenericFilters() {
        return genericFilters;
    }

    /**
     * @return true when the other container holds the same filters in the same order
     */
    public boolean equalsCustom(FiltersContainer other) {
        // Order counts: the same filters in another order are not equal.
        if (other == null || other.genericFilters.size() != genericFilters.size()) {
            return false;
        }
        for (int i = 0; i < genericFilters.size(); i++) {
            if (!genericFilters.get(i).equalsCustom(other.genericFilters.get(i))) {
                return false;
            }
        }
        return true;
    }
}
