/* Stand-in for the GWT planning widget library (org.gwtplanning): a row of the planning: a name and its
 * events. */
package org.gwtplanning.client.model;

import java.io.Serializable;
import java.util.List;

public interface Category<E extends Event> extends Serializable {

    String getName();

    List<E> getEvents();
}
