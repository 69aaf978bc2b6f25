/* Stand-in for the GWT planning widget library (org.gwtplanning): a category, equal to another of the
 * same name. */
package org.gwtplanning.client.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryImpl<E extends Event> implements Category<E> {

    private static final long serialVersionUID = 1L;

    private String name;

    private ArrayList<E> events = new ArrayList<E>();

    CategoryImpl() {
        // for GWT-RPC
    }

    public CategoryImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<E> getEvents() {
        return events;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CategoryImpl && ((CategoryImpl<?>) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
