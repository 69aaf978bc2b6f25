/* Stand-in for the GWT planning widget library (org.gwtplanning): the server's side of the planning data:
 * the categories with their events between two dates. Served by TAC's task execution history servlet, whose path it
 * shares. */
package org.gwtplanning.client.rpc;

import java.util.Date;
import java.util.List;

import org.gwtplanning.client.model.Category;
import org.gwtplanning.client.model.Event;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("taskExecutionHistory")
public interface DataService extends RemoteService {

    List<Category<Event>> getData(Date startDate, Date endDate);
}
