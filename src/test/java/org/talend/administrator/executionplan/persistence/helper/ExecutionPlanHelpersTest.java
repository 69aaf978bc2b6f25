/*
 * Creates a temporary datastore once and sets the scheduler not to start on load; the scheduler is
 * shut down after the class. One test builds a plan with a chain of three parts, a plan parameter
 * and a part parameter of the same name. It then checks the helpers' lookups, an update, and the
 * deletes that take dependent rows with them. The other test turns on select-for-update and checks
 * that a part read for update inside a transaction holds an UPGRADE lock. part is the shared
 * builder that saves each part as soon as it is made.
 */
package org.talend.administrator.executionplan.persistence.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.hibernate.LockMode;
import org.junit.Test;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartJobPrm;
import org.talend.model.tac.conductor.ExecutionPlanPrm;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * A plan with its tree of parts and its parameters, saved, found, updated and deleted through the plan helpers.
 */
public class ExecutionPlanHelpersTest {

    @BeforeClass
    public static void createDatabase() throws Exception {
        TemporaryDatastore.create();
        // a plan is deleted from the scheduler too
        SchedulerInitializer.getInstance().setInitParameter("start-scheduler-on-load", "false");
    }

    @AfterClass
    public static void closeScheduler() throws Exception {
        SchedulerInitializer.getInstance().getScheduler().shutdown(true);
    }

    /**
     * Links the part to its plan, parent and task, stores the ActionType by its name, and saves at
     * once so the part can serve as a later part's parent. A null parent makes a root part, and
     * the task may be null.
     */
    public static ExecutionPlanPart part(ExecutionPlan plan, ExecutionPlanPart parent, ExecutionTask task,
            ActionType type) {
        ExecutionPlanPart part = ConductorFactory.eINSTANCE.createExecutionPlanPart();
        part.setExecutionPlan(plan);
        part.setParent(parent);
        part.setTask(task);
        part.setType(type.name());
        ExecutionPlanPartHelper.getInstance().saveOrUpdate(part);
        return part;
    }

    @Test
    public void planWithPartsAndParametersIsSavedFoundUpdatedAndDeleted() throws Exception {
        ExecutionPlanHelper plans = ExecutionPlanHelper.getInstance();
        ExecutionPlanPartHelper parts = ExecutionPlanPartHelper.getInstance();
        ExecutionTask task = ConductorFactory.eINSTANCE.createExecutionTask();
        task.setLabel("extract");
        // Quartz job ids 60 for the task and 70 for the plan are stored, giving
        // initNextIdQuartzJob values to start above.
        task.setIdQuartzJob(60);
        ExecutionTaskHelper.getInstance().saveOrUpdate(task);
        ExecutionPlan plan = ConductorFactory.eINSTANCE.createExecutionPlan();
        plan.setLabel("nightly");
        plan.setIdQuartzJob(70);
        plans.saveOrUpdate(plan, null);
        ExecutionPlanPart root = part(plan, null, task, ActionType.NONE);
        ExecutionPlanPart onOk = part(plan, root, task, ActionType.ON_OK);
        // Builds root (NONE), then onOk (ON_OK), then a leaf (ON_ERROR) under onOk. onOk's only
        // child is of type ON_ERROR, which is why getChildrenParts(onOk, ON_OK) is empty.
        part(plan, onOk, task, ActionType.ON_ERROR);
        ExecutionPlanPrm prm = ConductorFactory.eINSTANCE.createExecutionPlanPrm();
        prm.setExecutionPlan(plan);
        prm.setName("day");
        ExecutionPlanPrmHelper.getInstance().saveOrUpdate(prm);
        // The part parameter on onOk carries the same name, day, as the plan parameter, which is
        // what ties it to the plan parameter when that is deleted later.
        ExecutionPlanPartJobPrm partPrm = PartJobPrmsHelper.getInstance().createEntry();
        partPrm.setExecutionPlanPart(onOk);
        partPrm.setName("day");
        PartJobPrmsHelper.getInstance().save(partPrm);

        // the ids of new Quartz jobs start above those stored
        ExecutionTriggerableHelper.initNextIdQuartzJob();
        // 70 is the highest id stored in this test, so the next id has to be above it.
        assertTrue(ExecutionTriggerableHelper.getNextIdQuartzJob() > 70);

        ExecutionPlan found = plans.findByLabel("nightly");
        assertEquals(plan.getId(), plans.findByIdQuartzJob(70).getId());
        assertTrue(ExecutionTriggerableHelper.getInstance().getByIdQuartzJob(70) instanceof ExecutionPlan);
        assertEquals(root.getId(), parts.getRootPart(found).getId());
        assertEquals(onOk.getId(), parts.getChildPart(root, ActionType.ON_OK).getId());
        assertTrue(parts.getChildrenParts(onOk, ActionType.ON_OK).isEmpty());
        // All three parts use the same task, yet one entry comes back, because the parts belong to
        // a single plan.
        assertEquals(1, parts.listPlansByTask(task).size());
        assertEquals("day", PartJobPrmsHelper.getInstance().findByParamByName(onOk.getId(), "day").getName());

        found.setDescription("every night");
        plans.update(found);
        assertEquals("every night", plans.findById(plan.getId()).getDescription());
        // the plan's parameter goes with the same parameter of each part
        ExecutionPlanPrmHelper.getInstance().delete(ExecutionPlanPrmHelper.getInstance().findByPlanAndName(found, "day"));
        assertTrue(ExecutionPlanPrmHelper.getInstance().listPrmsByPlan(found).isEmpty());
        assertNull(PartJobPrmsHelper.getInstance().findByParamByName(onOk.getId(), "day"));

        // a part goes with the parts under it
        parts.delete(parts.findById(onOk.getId()));
        // Deleting onOk also removes its ON_ERROR child, so only root is left of the three parts.
        assertEquals(1, parts.findAllParts(found).size());
        parts.delete(parts.findById(root.getId()));
        assertTrue(parts.findAllParts(found).isEmpty());
        plans.delete(found, null);
        assertNull(plans.findById(plan.getId()));
        // Once the plan is gone, one triggerable remains; the task saved at the start is never
        // deleted.
        assertEquals(1, ExecutionTriggerableHelper.getInstance().listExecutionTriggerables().size());
    }

    @Test
    public void aPartReadForItsUpdateIsLockedWhereTheDatabaseLocksRows() throws Exception {
        ExecutionPlan plan = ConductorFactory.eINSTANCE.createExecutionPlan();
        plan.setLabel("locked");
        plan.setIdQuartzJob(80);
        ExecutionPlanHelper.getInstance().saveOrUpdate(plan, null);
        // A part with no parent and no task is enough to give a row that can be locked.
        ExecutionPlanPart part = part(plan, null, null, ActionType.NONE);
        // Turns on the setting that the locked read depends on. The finally block sets it back to
        // false and deletes the part and the plan, so this test leaves no rows behind.
        PropertiesLoaderProvider.getInstance().setString("database.embedded.selectForUpdate.enabled", "true");
        ITransactionHolder transaction = PersistenceUtil.getPersistenceAdapter().createTransaction();
        try {
            // as PlanRunner reads the part that the end of its task updates
            ExecutionPlanPart read = ExecutionPlanPartHelper.getInstance().findById(part.getId(), transaction, true);
            assertEquals(LockMode.UPGRADE, transaction.getSession().getCurrentLockMode(read));
        } finally {
            // Rollback and close end the transaction and its lock before the part and the plan are
            // deleted.
            transaction.rollbackAndClose();
            PropertiesLoaderProvider.getInstance().setString("database.embedded.selectForUpdate.enabled", "false");
            ExecutionPlanPartHelper.getInstance().delete(ExecutionPlanPartHelper.getInstance().findById(part.getId()));
            ExecutionPlanHelper.getInstance().delete(ExecutionPlanHelper.getInstance().findById(plan.getId()), null);
        }
    }
}
