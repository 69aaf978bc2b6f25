/*
 * Tests the Hibernate persistence adapter and several helpers against a temporary datastore
 * created once for the class. The rows each test writes stay for the tests after it, so each test
 * works on its own labels and keys: js1, twice, txtrue and txfalse, counter, and quartz job 7.
 * Helpers save, find, update and delete, while the adapter's transactions run final actions only
 * on commit.
 */
package org.talend.administrator.common.persistence.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.data.TechnicalVariablesHelper;
import org.talend.administrator.executionplan.persistence.helper.PlanExecutionHistoryHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.PlanExecutionHistory;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.teneo.model.TemporaryDatastore;

public class HibernatePersistenceAdapterTest {

    /**
     * Once per class, so every test here sees the rows the others wrote.
     */
    @BeforeClass
    public static void createDatabase() throws Exception {
        TemporaryDatastore.create();
    }

    private static ExecutionServer server(String label) {
        ExecutionServer server = ConductorFactory.eINSTANCE.createExecutionServer();
        server.setLabel(label);
        server.setHost("localhost");
        server.setPort(8000);
        return server;
    }

    @Test
    public void savesFindsUpdatesAndDeletesThroughAHelper() throws Exception {
        ExecutionServerHelper helper = ExecutionServerHelper.getInstance();
        // Found by label after a save, so the helper's name search runs on the label.
        helper.saveOrUpdate(server("js1"));
        ExecutionServer found = helper.findByName("js1");
        assertEquals(8000, found.getPort());

        found.setPort(8001);
        // saveOrUpdate on the found object updates its row, and findById then reads the new port.
        helper.saveOrUpdate(found);
        assertEquals(8001, helper.findById(found.getId()).getPort());

        helper.remove(found);
        assertNull(helper.findByName("js1"));
        assertNull(helper.findById(found.getId()));
    }

    @Test
    public void uniqueSearchRefusesTwoMatchesAndReportsNone() throws Exception {
        HibernatePersistenceAdapter adapter = PersistenceUtil.getPersistenceAdapter();
        // Two rows with the same label are both saved; the duplicate only shows when findByName
        // finds two matches and throws.
        adapter.save(server("twice"));
        adapter.save(server("twice"));
        try {
            ExecutionServerHelper.getInstance().findByName("twice");
            fail();
        } catch (UnicityException e) {
            // expected
        }
        try {
            // No row has the label none, and the second argument becomes the exception's message.
            adapter.retrieveByPrimaryKey(server("none"), "not found");
            fail();
        } catch (ItemNotFoundException e) {
            assertEquals("not found", e.getMessage());
        }
    }

    @Test
    public void finalActionsRunOnCommitOnly() {
        final List<String> runs = new ArrayList<String>();
        HibernatePersistenceAdapter adapter = PersistenceUtil.getPersistenceAdapter();
        // One pass commits and one rolls back, each saving a server labelled tx plus the flag:
        // txtrue and txfalse.
        for (boolean commit : new boolean[] { true, false }) {
            ITransactionHolder transaction = adapter.createTransaction();
            adapter.save(server("tx" + commit), transaction);
            transaction.addFinalAction(new FinalActionForTransaction(true, true, "test") {

                public void run() {
                    runs.add("run");
                }
            });
            if (commit) {
                transaction.commitAndClose();
            } else {
                transaction.rollbackAndClose();
            }
        }
        // The final action is added in both passes but runs only after the commit, hence one run.
        assertEquals(1, runs.size());
        // retrieve matches rows on the example's label field.
        assertEquals(1, adapter.retrieve(server("txtrue"), "label").size());
        assertTrue(adapter.retrieve(server("txfalse"), "label").isEmpty());
    }

    @Test
    public void technicalCounterStartsAtDefaultThenIncrements() {
        TechnicalVariablesHelper helper = TechnicalVariablesHelper.getInstance();
        // The first call, with no counter row, gives 1 and the second 2, so the value persists
        // between calls; this holds only while counter has never been written before in this
        // database.
        assertEquals(1, helper.incrementIntValue(null, "counter", 1));
        assertEquals(2, helper.incrementIntValue(null, "counter", 1));
        assertTrue(helper.isExist("counter"));
    }

    @Test
    public void lastPlanExecutionAndDeletionByField() {
        PlanExecutionHistoryHelper helper = PlanExecutionHistoryHelper.getInstance();
        for (int i = 0; i < 2; i++) {
            PlanExecutionHistory execution = ConductorFactory.eINSTANCE.createPlanExecutionHistory();
            // Both rows share quartz job 7 and are saved as status0 then status1, and the last
            // execution is expected to be the one saved later.
            execution.setIdQuartzJob(7);
            execution.setBasicStatus("status" + i);
            execution.setTaskStartDate(new Date());
            helper.save(execution);
        }
        assertEquals("status1", helper.retrieveLastExecution(7).getBasicStatus());
        assertEquals(2, helper.listExecutionsHistory(7).size());

        TaskExecutionHistory execution = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
        execution.setIdQuartzJob(7);
        PersistenceUtil.getPersistenceAdapter().save(execution);
        // Deletes task executions by idQuartzJob and returns how many: 1, since the two plan
        // executions with job 7 are a different entity.
        assertEquals(1, PersistenceUtil.getPersistenceAdapter().delete(execution, "idQuartzJob"));
    }
}
