/*
 * Checks two paths of the ESB conductor against a temporary datastore, with the scheduler kept
 * from starting on load and shut down after the class. The first test saves a route task and hands
 * the property-saving adapter one new property plus one carrying an id with no stored row. It
 * expects only the new property to be returned and stored. The second test saves a service task on
 * a runtime whose JMX address points at a free local port. It then starts the refresher and waits
 * for the status event that reaches the task's listener.
 */
package org.talend.gwtadministrator.server.esbconductor.view;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.esbconductor.business.task.EsbTaskRefresher;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusEvent;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusListener;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.PropertyBean;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * The configuration properties of an ESB task, as the ESB conductor's screen saves them.
 */
public class EsbTaskViewAdapterTest {

    /**
     * The scheduler flag is set here, before any test asks for the scheduler, so it does not start
     * on load.
     */
    @BeforeClass
    public static void createDatabase() throws Exception {
        TemporaryDatastore.create();
        SchedulerInitializer.getInstance().setInitParameter("start-scheduler-on-load", "false");
    }

    /**
     * Shuts down the scheduler obtained through the initializer once all tests are done.
     */
    @AfterClass
    public static void closeScheduler() throws Exception {
        SchedulerInitializer.getInstance().getScheduler().shutdown(true);
    }

    /** The screen's list still holds a property that was deleted meanwhile: the others are saved. */
    @Test
    public void propertiesAreSavedWhenOneOfTheListWasDeletedMeanwhile() throws Exception {
        ExecutionTask task = ConductorFactory.eINSTANCE.createExecutionTask();
        task.setLabel("route1");
        task.setApplicationType("ROUTE");
        task.setIdQuartzJob(10);
        ExecutionTaskHelper.getInstance().saveOrUpdate(task);
        PropertyBean added = new PropertyBean();
        added.setProperty("timeout");
        added.setEsbvalue("30");
        PropertyBean deleted = new PropertyBean();
        // An id with no stored row plays a property that was deleted while the screen still listed
        // it.
        deleted.setId(4242);
        deleted.setProperty("retries");
        deleted.setEsbvalue("3");

        // Only properties that could be saved come back: the new one, so one entry, "timeout=30",
        // and one stored row.
        List<PropertyBean> saved = EsbTaskViewAdapter.getInstance().saveProperties(task.getId(),
                Arrays.asList(added, deleted));
        assertEquals(1, saved.size());
        assertEquals("timeout=30", saved.get(0).getProperty() + "=" + saved.get(0).getEsbvalue());
        assertEquals(1, ExecutionTaskHelper.getInstance().findPropertiesList(task.getId()).size());
    }

    /** The ESB conductor's refresher tells a task's listeners when the runtime's state changes the task's status. */
    @Test
    public void aListenerOfAnEsbTaskHearsItsStatusChange() throws Exception {
        // Binding port 0 lets the system pick a free loopback port; closing the socket right away
        // leaves nothing listening on it, so the runtime cannot be reached.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        ExecutionServer runtime = ConductorFactory.eINSTANCE.createExecutionServer();
        runtime.setLabel("runtime");
        runtime.setHost("localhost");
        runtime.setTalendRuntime(true);
        runtime.setJmxUrl("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/karaf-trun"); // not started
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(runtime);
        ExecutionTask task = ConductorFactory.eINSTANCE.createExecutionTask();
        task.setLabel("service1");
        task.setApplicationType("SERVICE");
        task.setIdQuartzJob(11);
        task.setExecutionServer(runtime);
        // The task starts as READY_TO_DEPLOY; the assertion below expects the refresher to move it
        // to UNKNOWN.
        task.setStatus(ExecutionTaskStatus.READY_TO_DEPLOY.toString());
        ExecutionTaskHelper.getInstance().saveOrUpdate(task);

        // The listener may be called on another thread, so a blocking queue hands each event to
        // the test thread.
        BlockingQueue<ExecutionTaskStatusEvent> events = new LinkedBlockingQueue<ExecutionTaskStatusEvent>();
        EsbTaskRefresher refresher = EsbTaskRefresher.getInstance();
        refresher.addListener(task.getId(), new ExecutionTaskStatusListener() {
            @Override
            public void notifyEvent(ExecutionTaskStatusEvent event) {
                events.add(event);
            }
        });
        refresher.start();
        try {
            // Waits up to 30 seconds; on timeout poll returns null, and the next line then fails
            // with a NullPointerException.
            ExecutionTaskStatusEvent event = events.poll(30, TimeUnit.SECONDS);
            assertEquals(ExecutionTaskStatus.UNKNOWN, event.getNewStatus());
        } finally {
            // Shutting down in finally stops the refresher even when the assertion fails.
            refresher.shutdown();
        }
    }
}
