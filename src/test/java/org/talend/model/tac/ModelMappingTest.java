/*
 * Checks the persistence mapping of the model against a new H2 database. Objects made with the
 * model factories are saved through the persistence adapter, read back with the named associations
 * loaded, then updated and deleted. The database is created once for the class, so both tests
 * share it. The second test ends by querying the tables directly to check that deleting a task
 * left nothing behind.
 */
package org.talend.model.tac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;
import org.talend.model.tac.admin.UserProjectAuthorizationType;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskCmdPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;
import org.talend.model.tac.conductor.SimpleTalendTrigger;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * The objects of the model are saved, found, updated and deleted with their links, as the helpers do it.
 */
public class ModelMappingTest {

    /**
     * The adapter that PersistenceUtil serves once TemporaryDatastore has built the database. It
     * is shared by both tests.
     */
    private static HibernatePersistenceAdapter adapter;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Must run before getPersistenceAdapter, because open() calls PersistenceUtil.init() only
        // after building the datastore.
        TemporaryDatastore.create();
        adapter = PersistenceUtil.getPersistenceAdapter();
    }

    @Test
    public void userProjectAndAuthorization() throws Exception {
        User user = AdminFactory.eINSTANCE.createUser();
        user.setLogin("designer@company.com");
        // Objects are saved in dependency order: the user first, then the project that names it as
        // author, then the authorization that links the two.
        adapter.save(user);
        Project project = AdminFactory.eINSTANCE.createProject();
        project.setLabel("demo");
        project.setAuthor(user);
        adapter.save(project);
        UserProjectAuthorization authorization = AdminFactory.eINSTANCE.createUserProjectAuthorization();
        authorization.setUser(user);
        authorization.setProject(project);
        authorization.setType(UserProjectAuthorizationType.getByName("ReadOnly"));
        adapter.save(authorization);

        // Finds the user by example on its login and loads its projectAuthorization association.
        // The test then walks from that authorization to its project and back to the project's
        // authorizations.
        User found = adapter.retrieveUnique(user, new String[] { "login" }, "projectAuthorization");
        UserProjectAuthorization foundAuthorization = found.getProjectAuthorization().get(0);
        assertEquals(UserProjectAuthorizationType.READ_ONLY_LITERAL, foundAuthorization.getType());
        assertEquals("demo", foundAuthorization.getProject().getLabel());
        // The project side sees exactly one authorization, so both ends of the link reach the same
        // stored row.
        assertEquals(1, foundAuthorization.getProject().getUserAuthorization().size());

        foundAuthorization.setType(UserProjectAuthorizationType.READ_WRITE_LITERAL);
        adapter.saveOrUpdate(foundAuthorization);
        // Retrieving by the example's project finds the authorization as updated by saveOrUpdate.
        List<UserProjectAuthorization> byProject = adapter.retrieve(authorization, "project");
        assertEquals(UserProjectAuthorizationType.READ_WRITE, byProject.get(0).getType());

        adapter.delete(byProject.get(0));
        // After the delete, no authorization is left for the project.
        assertTrue(adapter.retrieve(authorization, "project").isEmpty());
    }

    @Test
    public void taskWithParametersAndTriggersThenPlanWithParts() throws Exception {
        ExecutionTask task = ConductorFactory.eINSTANCE.createExecutionTask();
        task.setLabel("task1");
        task.setIdQuartzJob(3);
        ExecutionTaskCmdPrm cmdPrm = ConductorFactory.eINSTANCE.createExecutionTaskCmdPrm();
        cmdPrm.setParameter("-Xmx256M");
        cmdPrm.setExecutionTask(task);
        // The command parameter is added to the task's list before the task is saved. Reading it
        // back below shows that saving the task stored it too.
        task.getCmdPrms().add(cmdPrm);
        adapter.save(task);
        // parameters and triggers are also saved on their own with their task set
        ExecutionTaskJobPrm jobPrm = ConductorFactory.eINSTANCE.createExecutionTaskJobPrm();
        jobPrm.setLabel("context1");
        jobPrm.setExecutionTask(task);
        adapter.save(jobPrm);
        SimpleTalendTrigger trigger = ConductorFactory.eINSTANCE.createSimpleTalendTrigger();
        trigger.setLabel("every minute");
        trigger.setRepeatInterval(60000L);
        trigger.setExecutionTriggerable(task);
        adapter.saveOrUpdate(trigger);

        // Reloads by id with the three collections loaded. The job parameter and the trigger,
        // saved on their own, appear on the task.
        ExecutionTask found = adapter.retrieveUnique(task, new String[] { "id" }, "triggers", "cmdPrms", "jobPrms");
        assertEquals(1, found.getCmdPrms().size());
        assertEquals("context1", found.getJobPrms().get(0).getLabel());
        TalendTrigger foundTrigger = found.getTriggers().get(0);
        assertTrue(foundTrigger instanceof SimpleTalendTrigger);
        assertEquals(60000L, ((SimpleTalendTrigger) foundTrigger).getRepeatInterval());
        // assertSame shows that the trigger's owner is the same instance as the loaded task, not a
        // second copy.
        assertSame(found, foundTrigger.getExecutionTriggerable());

        ExecutionPlan plan = ConductorFactory.eINSTANCE.createExecutionPlan();
        plan.setLabel("plan1");
        adapter.save(plan);
        ExecutionPlanPart root = ConductorFactory.eINSTANCE.createExecutionPlanPart();
        root.setExecutionPlan(plan);
        root.setTask(found);
        // The root part is saved before the child that names it as parent.
        adapter.save(root);
        ExecutionPlanPart child = ConductorFactory.eINSTANCE.createExecutionPlanPart();
        child.setExecutionPlan(plan);
        child.setParent(root);
        child.setTask(found);
        adapter.save(child);
        // Finding parts by the child's parent returns the child. Its parent leads back to the
        // task.
        List<ExecutionPlanPart> parts = adapter.retrieve(child, "parent");
        assertEquals("plan1", parts.get(0).getExecutionPlan().getLabel());
        assertEquals("task1", parts.get(0).getParent().getTask().getLabel());

        // Deletes run in the reverse of the save order: child, then root, then plan.
        adapter.delete(parts.get(0));
        adapter.delete(root);
        adapter.delete(plan);
        // the task goes with its parameters and triggers
        found.setLabel("renamed");
        // The task is renamed and updated first, so the lookup by label on the next line finds it
        // only under its new label.
        adapter.update(found);
        adapter.delete(adapter.retrieveUnique(found, "label"));
        // Opens a raw Hibernate session so the rows of each entity can be listed without going
        // through the adapter.
        ITransactionHolder transaction = adapter.createTransaction();
        Session session = transaction.getSession();
        for (String entity : new String[] { "ExecutionTriggerable", "TalendTrigger", "ExecutionTaskCmdPrm",
                "ExecutionTaskJobPrm", "ExecutionPlanPart" }) {
            // The entity name is the failure message. The task was attached to the trigger through
            // setExecutionTriggerable, so the ExecutionTriggerable check also covers the task
            // itself.
            assertTrue(entity, session.createCriteria(entity).list().isEmpty());
        }
        transaction.close();
    }
}
