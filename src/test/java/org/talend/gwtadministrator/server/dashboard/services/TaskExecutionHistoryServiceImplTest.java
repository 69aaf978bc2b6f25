/*
 * Tests the task execution history service on a temporary datastore. Each test saves one
 * TaskExecutionHistory through its helper and wraps a new service in a session of the default
 * admin. It then reads the execution back, either through the grid's paged and filtered query or
 * through the planning widget's date-range query. Each test creates the datastore first, and the
 * counts it asserts take the saved execution to be the only one.
 */
package org.talend.gwtadministrator.server.dashboard.services;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.extjs.gxt.ui.client.data.BaseFilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import org.gwtplanning.client.model.Category;
import org.gwtplanning.client.model.Event;
import org.junit.Test;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryFilterBean;
import org.talend.gwtadministrator.server.LoggedSession;
import org.talend.gwttoolkit.client.model.filter.DateFilter;
import org.talend.gwttoolkit.client.model.filter.FiltersContainer;
import org.talend.gwttoolkit.client.model.filter.GenericFilter;
import org.talend.gwttoolkit.client.model.filter.StringFilter;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * The task execution history as its grid (with and without filters) and its graphic view (planning widget) ask it.
 */
public class TaskExecutionHistoryServiceImplTest {

    @Test
    public void gridAndGraphicHistoryCountAndShowThePastExecutions() throws Exception {
        TemporaryDatastore.create();
        // All dates are relative to now, so the execution lies in the past. It is triggered and
        // started one minute ago (now - 60000 ms) and ended 30 seconds ago (now - 30000 ms).
        long now = System.currentTimeMillis();
        TaskExecutionHistory execution = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
        execution.setTaskLabel("load");
        execution.setIdQuartzJob(1);
        execution.setExpectedTriggeringDate(new Date(now - 60000));
        execution.setTaskStartDate(new Date(now - 60000));
        execution.setTaskEndDate(new Date(now - 30000));
        execution.setDetailedStatus(TaskExecutionDetailedStatus.ENDED_OK.name());
        // The basic status is taken from the detailed status ENDED_OK, so the two statuses agree.
        execution.setBasicStatus(TaskExecutionDetailedStatus.ENDED_OK.getBasicStatus().name());
        TaskExecutionHistoryHelper.getInstance().save(execution);
        // The service runs as the default admin account, found by its login. LoggedSession.of
        // gives back the service set up for that user.
        TaskExecutionHistoryServiceImpl service = LoggedSession.of(new TaskExecutionHistoryServiceImpl(),
                UserHelper.getInstance().findByLogin("admin@company.com"));

        // the grid sends a container of its column filters, empty when none is set
        TaskExecutionHistoryFilterBean filter = new TaskExecutionHistoryFilterBean();
        // An empty list of column filters, as the grid sends when no filter is set, so every
        // execution matches.
        filter.setFiltersContainer(new FiltersContainer(new ArrayList<GenericFilter>()));
        // The page starts at offset 0 and holds at most 10 rows. getTotalLength counts all
        // matches, not only the rows of the page.
        PagingLoadResult<TaskExecutionHistoryBean> all = service.getExecutions(filter,
                new BaseFilterPagingLoadConfig(0, 10));
        assertEquals(1, all.getTotalLength());
        assertEquals("load", all.getData().get(0).getTaskLabel());
        // A string filter on the taskLabel column with a value no saved execution has. The label
        // "load" is not "other", so the total drops to zero.
        filter.setFiltersContainer(new FiltersContainer(Arrays.<GenericFilter> asList(new StringFilter("taskLabel",
                "other"))));
        assertEquals(0, service.getExecutions(filter, new BaseFilterPagingLoadConfig(0, 10)).getTotalLength());

        // The planning view asks for the last hour, from now - 3600000 ms to now. The execution
        // triggered at now - 60000 ms falls inside it, giving one category holding one event.
        List<Category<Event>> planning = service.getData(new Date(now - 3600000), new Date(now));
        assertEquals(1, planning.size());
        assertEquals(1, planning.get(0).getEvents().size());
    }

    /** The grid's "on" date filter keeps the executions of that day, the last of a month too. */
    @Test
    public void anExecutionOnTheLastDayOfAMonthIsFoundOnThatDate() throws Exception {
        TemporaryDatastore.create();
        Calendar day = Calendar.getInstance();
        // clear() resets every field, so after the date is set the calendar stands at local
        // midnight at the start of that day.
        day.clear();
        // January 31 is the last day of its month, the case under test.
        day.set(2020, Calendar.JANUARY, 31);
        TaskExecutionHistory execution = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
        execution.setTaskLabel("month end");
        execution.setIdQuartzJob(1);
        // Only the expected triggering date is set, ten hours into the day (midnight + 10 *
        // 3600000 ms, so 10:00). The start and end dates stay unset.
        execution.setExpectedTriggeringDate(new Date(day.getTimeInMillis() + 10 * 3600000L));
        execution.setDetailedStatus(TaskExecutionDetailedStatus.ENDED_OK.name());
        execution.setBasicStatus(TaskExecutionDetailedStatus.ENDED_OK.getBasicStatus().name());
        TaskExecutionHistoryHelper.getInstance().save(execution);
        TaskExecutionHistoryServiceImpl service = LoggedSession.of(new TaskExecutionHistoryServiceImpl(),
                UserHelper.getInstance().findByLogin("admin@company.com"));

        TaskExecutionHistoryFilterBean filter = new TaskExecutionHistoryFilterBean();
        // Only the first date of the filter is set, to midnight of January 31, and the other two
        // are null. The execution at 10:00 on that day must still match.
        filter.setFiltersContainer(new FiltersContainer(Arrays.<GenericFilter> asList(new DateFilter(
                "expectedTriggeringDate", day.getTime(), null, null))));
        PagingLoadResult<TaskExecutionHistoryBean> found = service.getExecutions(filter,
                new BaseFilterPagingLoadConfig(0, 10));
        assertEquals(1, found.getTotalLength());
        assertEquals("month end", found.getData().get(0).getTaskLabel());
    }
}
