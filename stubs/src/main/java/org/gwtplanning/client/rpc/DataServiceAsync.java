/* Stand-in for the GWT planning widget library (org.gwtplanning): the asynchronous side of DataService. */
package org.gwtplanning.client.rpc;

import java.util.Date;
import java.util.List;

import org.gwtplanning.client.model.Category;
import org.gwtplanning.client.model.Event;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface DataServiceAsync {

    void getData(Date startDate, Date endDate, AsyncCallback<List<Category<Event>>> callback);
}
