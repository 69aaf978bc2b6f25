/*
 * Serves task execution history to the client over GWT RPC; each call resolves the session user
 * and delegates to the shared TaskExecutionHistoryViewAdapter instance. Paging, start-position and
 * rerun requests pass straight through. getData filters executions by triggering date and regroups
 * them into one category per task label, each holding start, end and status events for a planning
 * view. Business exceptions from the paging calls propagate to the caller, while getData logs them
 * and returns null.
 */
package org.talend.gwtadministrator.server.dashboard.services;

import com.extjs.gxt.ui.client.data.FilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.gwtplanning.client.model.Category;
import org.gwtplanning.client.model.CategoryImpl;
import org.gwtplanning.client.model.Event;
import org.gwtplanning.client.model.EventImpl;
import org.gwtplanning.client.rpc.DataService;
import org.talend.administrator.scheduler.exception.ExecutionTaskException;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryFilterBean;
import org.talend.gwtadministrator.client.dashboard.services.TaskExecutionHistoryService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.dashboard.view.TaskExecutionHistoryViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class TaskExecutionHistoryServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements
        TaskExecutionHistoryService, DataService {

    private static final long serialVersionUID = 5481924447102231697L;

    private static Logger log = Logger.getLogger(TaskExecutionHistoryServiceImpl.class);

    @Override
    public PagingLoadResult<TaskExecutionHistoryBean> getExecutions(TaskExecutionHistoryFilterBean filter, FilterPagingLoadConfig loadConfig)
            throws ClientBusinessException {
        // Returns one filtered page of executions for the current session user; the client's load
        // config reaches the adapter unchanged.
        return TaskExecutionHistoryViewAdapter.getInstance().getExecutions(getSessionUser(), filter, loadConfig);
    }

    @Override
    public int getStartItemPositionForCurrentDate(TaskExecutionHistoryFilterBean filter, int pageSize) throws ClientBusinessException {
        // Returns the offset of the first item on the page that holds the current date, for the
        // page size the client uses.
        return TaskExecutionHistoryViewAdapter.getInstance().getStartItemPositionForCurrentDate(getSessionUser(), filter, pageSize);
    }

    /**
     * Builds one display category per task label, holding the executions triggered between the given dates as events.
     */
    public List<Category<Event>> getData(Date startDate, Date endDate) {
        // Only the triggering date range is set, so every other filter criterion keeps the bean's
        // defaults.
        TaskExecutionHistoryFilterBean filter = new TaskExecutionHistoryFilterBean();
        filter.setTriggeringStartDate(startDate);
        filter.setTriggeringEndDate(endDate);
        try {
            // collect executions
            List<TaskExecutionHistoryBean> executions =
                    TaskExecutionHistoryViewAdapter.getInstance().getExecutions(getSessionUser(), filter);
            // convert to display categories
            List<Category<Event>> toReturn = new ArrayList<Category<Event>>();
            for (TaskExecutionHistoryBean current : executions) {
                try {
                    // An execution lacking a start or an end cannot be drawn as an interval, so it
                    // is logged and skipped.
                    if (current.getStart() == null || current.getEnd() == null) {
                        log.warn("Reject incorrect bean " + current);
                        continue;
                    }
                    //Prepare category
                    Object o = new CategoryImpl(current.getTaskLabel());
                    // Categories are matched through CategoryImpl's equals. The first execution
                    // for a label adds the new category, and later ones reuse the stored instance,
                    // so all events of that label end up in one list.
                    if (!toReturn.contains(o)) {
                        toReturn.add((Category<Event>) o);
                    } else {
                        o = toReturn.get(toReturn.indexOf(o));
                    }
                    //Adding event
                    EventImpl eventImpl = new EventImpl();
                    eventImpl.setStart(current.getStart());
                    eventImpl.setEnd(current.getEnd());
                    eventImpl.setStatus(current.getStatus());
                    ((Category) o).getEvents().add(eventImpl);
                } catch (RuntimeException e) {
                    // A runtime failure on one execution is logged and drops only that execution;
                    // the loop carries on with the rest.
                    log.warn("Cannot retrieve an event from history", e);
                }
            }
            // The list is empty when no execution matches; null is returned only when retrieval
            // itself failed.
            return toReturn;
        } catch (ClientBusinessException e) {
            log.error("Cannot retrieve history", e);
        }
        return null;
    }


    @Override
    public int getStartItemPositionForDate(TaskExecutionHistoryFilterBean filter, int pageSize, String sortCol, String sortDir)
            throws ClientBusinessException {
        // Sort column and direction are passed through so the computed start position follows the
        // same ordering the client grid uses.
        return TaskExecutionHistoryViewAdapter.getInstance().getStartItemPositionForDate(getSessionUser(), filter, pageSize,
                sortCol, sortDir);
    }

    @Override
    public void requestTaskRun(int taskExecutionHistoryId) throws ClientBusinessException {
        try {
            TaskExecutionHistoryViewAdapter.getInstance().requestTaskRun(getSessionUser(), taskExecutionHistoryId);
        } catch (ExecutionTaskException e) {
            // Scheduler failures are handed to the inherited processException instead of
            // propagating directly.
            processException(e);
        }
    }
}
