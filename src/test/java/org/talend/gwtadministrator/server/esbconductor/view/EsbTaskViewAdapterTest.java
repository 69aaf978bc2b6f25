/*
 * Tests EsbTaskViewAdapter.saveProperties on a temporary datastore whose scheduler is kept from
 * starting. A saved ROUTE task receives two property beans, one new and one carrying the id of a
 * property that is not stored. Only the new one must be returned and stored. The database is
 * created once before the tests, and the scheduler is shut down after them.
 */
package org.talend.gwtadministrator.server.esbconductor.view;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.gwtadministrator.client.scheduler.model.task.PropertyBean;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * The configuration properties of an ESB task, as the ESB conductor's screen saves them.
 */
public class EsbTaskViewAdapterTest {

    @BeforeClass
    public static void createDatabase() throws Exception {
        TemporaryDatastore.create();
        // Sets start-scheduler-on-load to false right after the datastore is created, so the
        // scheduler is not started when it loads.
        SchedulerInitializer.getInstance().setInitParameter("start-scheduler-on-load", "false");
    }

    @AfterClass
    public static void closeScheduler() throws Exception {
        // shutdown(true) waits for running jobs to complete before returning.
        SchedulerInitializer.getInstance().getScheduler().shutdown(true);
    }

    /** The screen's list still holds a property that was deleted meanwhile: the others are saved. */
    @Test
    public void propertiesAreSavedWhenOneOfTheListWasDeletedMeanwhile() throws Exception {
        ExecutionTask task = ConductorFactory.eINSTANCE.createExecutionTask();
        task.setLabel("route1");
        task.setApplicationType("ROUTE");
        task.setIdQuartzJob(10);
        // The task is saved first so that task.getId() gives an id to attach the properties to.
        ExecutionTaskHelper.getInstance().saveOrUpdate(task);
        PropertyBean added = new PropertyBean();
        added.setProperty("timeout");
        added.setEsbvalue("30");
        PropertyBean deleted = new PropertyBean();
        // Id 4242 belongs to no stored property, as with one deleted while the screen still listed
        // it. The added bean has no id, so it is a new property.
        deleted.setId(4242);
        deleted.setProperty("retries");
        deleted.setEsbvalue("3");

        List<PropertyBean> saved = EsbTaskViewAdapter.getInstance().saveProperties(task.getId(),
                Arrays.asList(added, deleted));
        assertEquals(1, saved.size());
        assertEquals("timeout=30", saved.get(0).getProperty() + "=" + saved.get(0).getEsbvalue());
        // Read back from the store, the task holds only the timeout property.
        assertEquals(1, ExecutionTaskHelper.getInstance().findPropertiesList(task.getId()).size());
    }
}
