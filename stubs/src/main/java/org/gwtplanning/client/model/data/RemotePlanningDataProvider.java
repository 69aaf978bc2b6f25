/* Stand-in for the GWT planning widget library (org.gwtplanning): fetches the planning's categories and
 * events from the server (DataService). */
package org.gwtplanning.client.model.data;

import java.util.Date;
import java.util.List;

import org.gwtplanning.client.model.Category;
import org.gwtplanning.client.model.Event;
import org.gwtplanning.client.rpc.DataService;
import org.gwtplanning.client.rpc.DataServiceAsync;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class RemotePlanningDataProvider<E extends Event> {

    private final DataServiceAsync service = GWT.create(DataService.class);

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void getData(Date start, Date end, AsyncCallback<List<Category<E>>> callback) {
        service.getData(start, end, (AsyncCallback) callback);
    }
}
