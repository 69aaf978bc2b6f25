/*
 * Reads and writes scheduler execution tasks and their property records through the shared
 * persistence adapter, which each method fetches from PersistenceUtil on every call. Most finders
 * build a blank ExecutionTask or ExecutionTaskProperties, set only the fields to match (id, label,
 * project, branch, quartz job id), and hand it to the adapter with those field names and the
 * associations to load. The many findById overloads all narrow down to one method that picks the
 * call with or without a transaction. Not-found lookups return null, and other checked failures
 * are wrapped in SystemException. Methods that open their own transaction close it in a finally
 * block.
 */
package org.talend.administrator.scheduler.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.projectFilter.ExecutionTaskFilter;
import org.talend.administrator.projectFilter.ProjectFilter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskProperties;

public class ExecutionTaskHelper extends ExecutionTriggerableHelper {

    /**
     * Association names below are passed to the adapter so it loads those related objects along
     * with the task; DEPENDENT_OBJECTS groups them and is the default set for most finders.
     */
    public static final String DEP_PROJECT = "project";

    public static final String DEP_EXECUTION_SERVER = "executionServer";

    public static final String DEP_EXECUTION_TASK_CMD_PRM = "cmdPrms";

    public static final String DEP_EXECUTION_TASK_JOB_PRM = "jobPrms";

    private static Logger log = Logger.getLogger(ExecutionTaskHelper.class);

    /**
     * Lazily created shared instance; getInstance is synchronized so concurrent first calls cannot
     * create two helpers.
     */
    private static ExecutionTaskHelper instance;

    public static final String[] DEPENDENT_OBJECTS = { DEP_EXECUTION_SERVER, DEP_PROJECT, "triggers", DEP_EXECUTION_TASK_CMD_PRM,
            DEP_EXECUTION_TASK_JOB_PRM };

    /**
     * Protected so the singleton can still be subclassed while callers go through getInstance.
     */
    protected ExecutionTaskHelper() {
    }

    public static synchronized ExecutionTaskHelper getInstance() {
        if (instance == null) {
            instance = new ExecutionTaskHelper();
        }
        return instance;
    }

    /**
     * Matches on label only and loads every association in DEPENDENT_OBJECTS. Returns null when no
     * task has the label, lets UnicityException through when several do, and wraps any other
     * failure in SystemException.
     */
    public ExecutionTask findByName(String name) throws UnicityException {

        ExecutionTask executionTask = ConductorFactory.eINSTANCE.createExecutionTask();
        executionTask.setLabel(name);

        try {
            return (ExecutionTask) PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionTask, new String[] { "label" },
                    DEPENDENT_OBJECTS);
        } catch (ItemNotFoundException e) {
            return null;
        } catch (UnicityException e) {
            throw e;
        } catch (Exception e) {
            throw new SystemException(e);
        }

    }

    /**
     * Find an execution task by id, loading all the dependencies.
     * 
     * @param id
     * @return
     */
    public ExecutionTask findById(int id, ITransactionHolder transaction) {
        // Always loads DEPENDENT_OBJECTS. Trace: findById(5, tx) goes to findById(5, true, tx),
        // then findById(5, tx, DEPENDENT_OBJECTS), then the four-argument form with
        // forceReloadAndLockForUpgrade false.
        return findById(id, true, transaction);
    }

    /**
     * findById with forceReloadAndLockForUpgrade.
     * 
     * @param id
     * @param transaction
     * @param forceReloadAndLockForUpgrade
     * @return
     */
    public ExecutionTask findById(int id, ITransactionHolder transaction, boolean forceReloadAndLockForUpgrade) {
        // Same as the two-argument form but lets the caller ask the adapter to reload and lock the
        // row; the flag only takes effect when transaction is not null.
        return findById(id, true, transaction, forceReloadAndLockForUpgrade);
    }

    public ExecutionTask findById(int id) {
        // Without a transaction the adapter performs the lookup itself, and the lock flag is
        // ignored further down.
        return findById(id, true, null);
    }

    /**
     * Find by id and load the dependencies.
     * 
     * @param id
     * @param loadDependencies
     * @return
     */
    public ExecutionTask findById(int id, boolean loadDependencies) {
        return findById(id, loadDependencies, null);
    }

    /**
     * Find an execution task with given id. If loadDependencies is set to
     * true then load all the dependencies (currently DEPENDENT_OBJECTS).
     * 
     * @param idTask :
     * id.
     * @param loadDependencies :
     * if on load all the dependencies.
     * @return the execution task
     */
    public ExecutionTask findById(int idTask, boolean loadDependencies, ITransactionHolder transaction) {
        // An empty array, not null, is passed when dependencies are not wanted, so the adapter
        // still gets a usable list of zero associations.
        String[] dependencies = new String[0];
        if (loadDependencies) {
            dependencies = DEPENDENT_OBJECTS;
        }
        return findById(idTask, transaction, dependencies);
    }

    /**
     * Find an execution task with given id and forceReloadAndLockForUpgrade to
     * true. If loadDependencies is set to true then load all the dependencies
     * (currently DEPENDENT_OBJECTS).
     * 
     * @param idTask :
     * id.
     * @param loadDependencies :
     * if on load all the dependencies.
     * @param forceReloadAndLockForUpgrade :
     * force reload of hibernate cache and
     * upgrade the current
     * lock with LockMode.LOCK_FOR_UPGRADE lock.
     * 
     * @return the execution task
     */
    public ExecutionTask findById(int idTask, boolean loadDependencies, ITransactionHolder transaction,
            boolean forceReloadAndLockForUpgrade) {
        String[] dependencies = new String[0];
        if (loadDependencies) {
            dependencies = DEPENDENT_OBJECTS;
        }
        return findById(idTask, transaction, forceReloadAndLockForUpgrade, dependencies);
    }

    /**
     * Every id lookup that carries a transaction argument funnels through here before reaching the
     * method below, with the lock flag defaulting to false.
     */
    @Override
    public ExecutionTask findById(int idTask, ITransactionHolder transaction, String... dependencies) {
        return findById(idTask, transaction, false, dependencies);
    }

    /**
     * Find an execution task with given id, the transaction holder and the
     * dependencies.
     * 
     * @param idTask :
     * id.
     * @param transaction :
     * of the transaction in which the operation takes place
     * @param forceReloadAndLockForUpgrade :
     * force reload of hibernate cache and
     * upgrade the current
     * lock with LockMode.LOCK_FOR_UPGRADE lock.
     * @param dependencies :
     * the dependencies to load.
     * 
     * @return the execution task
     */
    public ExecutionTask findById(int idTask, ITransactionHolder transaction, boolean forceReloadAndLockForUpgrade,
            String... dependencies) {

        try {
            ExecutionTask executionTask = ConductorFactory.eINSTANCE.createExecutionTask();
            executionTask.setId(idTask);

            // With no transaction the adapter's own lookup is used and
            // forceReloadAndLockForUpgrade is dropped; only the transactional call passes the flag
            // on.
            if (transaction == null) {
                return (ExecutionTask) PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionTask,
                        new String[] { "id" }, dependencies);
            }

            return (ExecutionTask) PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction, executionTask,
                    new String[] { "id" }, forceReloadAndLockForUpgrade, dependencies);
        } catch (ItemNotFoundException e) {
            // A missing id yields null rather than an exception, so callers must check the result.
            // Any other failure, a duplicate match included, becomes a SystemException.
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Find an execution task with given id and the dependencies.
     * 
     * @param idTask :
     * id.
     * @param dependencies :
     * the dependencies to load.
     * 
     * @return the execution task
     */
    @Override
    public ExecutionTask findById(int idTask, String... dependencies) {

        // Same lookup as above but never inside a caller's transaction and never locking.
        try {
            ExecutionTask executionTask = ConductorFactory.eINSTANCE.createExecutionTask();
            executionTask.setId(idTask);
            return (ExecutionTask) PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionTask,
                    new String[] { "id" }, dependencies);
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Returns every task whose project matches, with all dependencies loaded; the criteria come
     * from the adapter reading the "project" field of the probe task.
     */
    public List<ExecutionTask> findByProject(Project project) {
        ExecutionTask executionTask = ConductorFactory.eINSTANCE.createExecutionTask();
        executionTask.setProject(project);

        List<String> matches = new ArrayList<String>();
        matches.add("project");

        try {
            return PersistenceUtil.getPersistenceAdapter().retrieve(executionTask,
                    HibernatePersistenceAdapter.createCriterions(executionTask, matches.toArray(new String[0])),
                    DEPENDENT_OBJECTS);
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * List execution tasks in a project and in a branch.
     * 
     * @param project :
     * project.
     * @param branch :
     * branch.
     * @return the list of execution tasks.
     */
    public List<ExecutionTask> listExecutionTasks(Project project, String branch) {

        // Both project and branch are set on the probe and listed in matches, so only tasks
        // matching both come back.
        ExecutionTask executionTask = ConductorFactory.eINSTANCE.createExecutionTask();
        executionTask.setProject(project);
        executionTask.setBranch(branch);

        List<String> matches = new ArrayList<String>();
        matches.add(DEP_PROJECT);
        matches.add("branch");

        try {
            return PersistenceUtil.getPersistenceAdapter().retrieve(executionTask,
                    HibernatePersistenceAdapter.createCriterions(executionTask, matches.toArray(new String[0])),
                    DEPENDENT_OBJECTS);
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Passes a null user to the filtering overload below, so the result goes through
     * ExecutionTaskFilter built with null.
     */
    public List<ExecutionTask> listExecutionTasks(boolean loadDependencies, ApplicationType... applicationTypes) {
        String[] dependencies = new String[0];
        if (loadDependencies) {
            dependencies = DEPENDENT_OBJECTS;
        }
        return listExecutionTasks(null, applicationTypes, dependencies);
    }

    /**
     * List the execution tasks of the given application type with the given dependencies.
     * 
     * @param applicationType :
     * application type
     * @param dependenciesPrm :
     * the objects to fetch by hibernate
     * @return the list of task.
     */
    public List<ExecutionTask> listExecutionTasks(ApplicationType applicationType, String... dependenciesPrm) {
        // Wraps the single type in a one-element array, giving an IN restriction on that one type.
        return listExecutionTasks(null, new ApplicationType[] { applicationType }, dependenciesPrm);
    }

    public List<ExecutionTask> listExecutionTasks(ApplicationType[] applicationTypes, String... dependenciesPrm) {
        return listExecutionTasks(null, applicationTypes, dependenciesPrm);
    }

    /**
     * Runs an HQL query for the distinct, non-null, non-empty applicationGroup values across all
     * tasks, sorted alphabetically.
     */
    public List<String> getListApplicationGroup(User sessionUser) {

        List<String> listApplicationGroup = new ArrayList<String>();

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;
        try {
            transaction = persistenceAdapter.createTransaction();
            Session session = transaction.getSession();

            String queryString = "SELECT DISTINCT applicationGroup FROM ExecutionTask WHERE applicationGroup is not null and applicationGroup!='' order by applicationGroup";
            org.hibernate.Query query = session.createQuery(queryString);

            listApplicationGroup = query.list();

        } catch (SystemException e) {
            throw e;
        } catch (Exception e) {
            throw new SystemException(e);
        } finally {
            // The transaction may still be null if createTransaction failed; a failure while
            // closing is only logged, so a list already read is still returned.
            if (null != transaction) {
                try {
                    transaction.commitAndClose();
                } catch (DBException e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
        return listApplicationGroup;
    }

    /**
     * Core listing method: restricts by application type names, then filters the result per user
     * with ExecutionTaskFilter.
     */
    public List<ExecutionTask> listExecutionTasks(User sessionUser, ApplicationType[] applicationTypes,
            String... dependenciesPrm) {
        ExecutionTask executionTask = ConductorFactory.eINSTANCE.createExecutionTask();

        String[] arrayApplicationTypes = new String[applicationTypes.length];

        for (int i = 0; i < arrayApplicationTypes.length; i++) {
            // Restrictions compare against the enum name, e.g. a type constant named JOB is
            // matched as the string "JOB".
            arrayApplicationTypes[i] = applicationTypes[i].name();
        }

        Criterion[] matchCriterions;
        // An empty type array means no restriction, so every task is retrieved before the user
        // filter runs.
        if (arrayApplicationTypes.length > 0) {
            matchCriterions = new Criterion[] { Restrictions.in("applicationType", arrayApplicationTypes) };
        } else {
            matchCriterions = new Criterion[] {};
        }

        List<ExecutionTask> toReturn = PersistenceUtil.getPersistenceAdapter().retrieve(executionTask, matchCriterions,
                dependenciesPrm);

        ProjectFilter<ExecutionTask> projectFilter = new ExecutionTaskFilter(sessionUser);
        // Filtering happens in memory after the query, so all matching tasks are loaded first and
        // then reduced.
        toReturn = projectFilter.filter(toReturn);

        return toReturn;
    }

    /**
     * The write methods below delegate straight to the adapter; the overloads taking a transaction
     * join the caller's unit of work instead of the adapter's own.
     */
    public void saveOrUpdate(ExecutionTask executionTask) {
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(executionTask);
    }

    public void saveOrUpdate(ExecutionTask executionTask, ITransactionHolder transaction) {
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(executionTask, transaction);
    }

    public void saveOrUpdate(String entityName, ExecutionTask executionTask) {
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(entityName, executionTask);
    }

    public void update(ExecutionTask executionTask) {
        PersistenceUtil.getPersistenceAdapter().update(executionTask);
    }

    public void update(ExecutionTask executionTask, ITransactionHolder transaction) {
        PersistenceUtil.getPersistenceAdapter().update(executionTask, transaction);
    }

    public void merge(ExecutionTask executionTask) {
        PersistenceUtil.getPersistenceAdapter().merge(executionTask);
    }

    public void remove(ExecutionTask executionTask) {
        PersistenceUtil.getPersistenceAdapter().delete(executionTask);
    }

    /**
     * Checks that no task other than the excluded one already uses the given label.
     * 
     * @param idTaskToExclude
     * @param label
     * @return
     * @throws SystemException
     */
    public boolean checkTaskNameUnicity(Integer idTaskToExclude, String label) throws SystemException {
        // Fetches every task with the label and returns false as soon as one has an id other than
        // idTaskToExclude. Example: label "nightly" held only by task 7; excluding 7 returns true,
        // excluding 9 returns false. With a null idTaskToExclude any match returns false, which
        // suits a task not yet saved.
        ExecutionTask taskForSearch = ConductorFactory.eINSTANCE.createExecutionTask();
        taskForSearch.setLabel(label);

        List<String> matches = new ArrayList<String>();
        matches.add("label");
        Criterion[] criterions = HibernatePersistenceAdapter.createCriterions(taskForSearch, matches.toArray(new String[0]));
        try {
            List<ExecutionTask> tasks = PersistenceUtil.getPersistenceAdapter().retrieve(taskForSearch, criterions);
            for (ExecutionTask executionTask : tasks) {
                // The int id is boxed so it can be compared with the possibly null Integer through
                // equals rather than ==.
                if (!new Integer(executionTask.getId()).equals(idTaskToExclude)) {
                    return false;
                }
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
        return true;
    }

    public String retrieveStatus(int taskId) {

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        // The transaction is opened before the try, so a failure while creating it is not wrapped
        // in SystemException; the finally block commits and closes it whatever the query outcome.
        ITransactionHolder transaction = persistenceAdapter.createTransaction();
        Session session = transaction.getSession();
        try {
            String query = null;
            // The id is an int, so concatenating it into the HQL string cannot inject text.
            query = "select status, errorstatus, lastrundate,  from ExecutionTask item where item.id = " + taskId;

            Query createQuery = session.createQuery(query);
            return (String) createQuery.uniqueResult();
        } catch (SystemException e) {
            throw e;
        } catch (Exception e) {
            throw new SystemException(e);
        } finally {
            try {
                transaction.commitAndClose();
            } catch (DBException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Find the task holding the job.
     * 
     * @param idQuartzJob :
     * the id or the quartz job.
     * @param transaction :
     * transaction holder
     * @return the execution task found or null.
     */
    public ExecutionTask findByIdQuartzJob(int idQuartzJob, ITransactionHolder transaction) {
        // Loads all DEPENDENT_OBJECTS and, when transaction is not null, runs inside that
        // transaction.
        String[] dependencies = DEPENDENT_OBJECTS;
        return findByIdQuartzJob(idQuartzJob, transaction, dependencies);
    }

    public ExecutionTask findByIdQuartzJob(int idQuartzJob) {
        String[] dependencies = DEPENDENT_OBJECTS;
        return findByIdQuartzJob(idQuartzJob, null, dependencies);
    }

    /**
     * Find an execution task with given id of quartz job and the dependencies.
     * 
     * @param idQuartzJob :
     * id of the quartz job.
     * @param dependencies :
     * the dependencies to load.
     * @return the execution task
     */
    public ExecutionTask findByIdQuartzJob(int idQuartzJob, ITransactionHolder transaction, String... dependencies) {
        try {
            ExecutionTask executionTask = ConductorFactory.eINSTANCE.createExecutionTask();
            executionTask.setIdQuartzJob(idQuartzJob);

            List<ExecutionTask> retrievedTasks = null;
            // A list retrieve is used instead of retrieveUnique so several rows can be examined
            // below.
            if (transaction == null) {
                retrievedTasks = PersistenceUtil.getPersistenceAdapter().retrieve(executionTask,
                        new String[] { "idQuartzJob" }, dependencies);
            } else {
                retrievedTasks = PersistenceUtil.getPersistenceAdapter().retrieve(transaction, executionTask,
                        new String[] { "idQuartzJob" }, dependencies);
            }

            int size = retrievedTasks.size();
            // One row gives the task and none gives null. With several rows only the first two are
            // compared: if they share an id they are taken as the same task and the first is
            // returned.
            if (size == 1) {
                return retrievedTasks.get(0);
            } else if (size > 1) {

                ExecutionTask executionTask1 = retrievedTasks.get(0);
                ExecutionTask executionTask2 = retrievedTasks.get(1);

                if (executionTask1.getId() != executionTask2.getId()) {
                    // This UnicityException is thrown inside the try, so the catch below wraps it
                    // in SystemException before it reaches the caller.
                    throw new UnicityException();
                }
                return executionTask1;
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Opens a short transaction just for this lookup and closes it in finally, without a commit,
     * after the transactional overload runs.
     */
    public ExecutionTaskProperties findPropertyById(int propertiesId) {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = persistenceAdapter.createTransaction();
        try {
            return findPropertyById(propertiesId, transaction);
        } catch (RuntimeException e) {
            throw e;
        } finally {
            transaction.close();
        }
    }

    public ExecutionTaskProperties findPropertyById(int propertiesId, ITransactionHolder transaction) {
        ExecutionTaskProperties properties = ConductorFactory.eINSTANCE.createExecutionTaskProperties();
        properties.setId(propertiesId);

        try {
            // Loads the executionTask association of the property so its owning task is available;
            // a missing id returns null.
            ExecutionTaskProperties propertyInstance = (ExecutionTaskProperties) PersistenceUtil.getPersistenceAdapter()
                    .retrieveUnique(transaction, properties, new String[] { "id" }, new String[] { "executionTask" });
            return propertyInstance;
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * The SystemException catch only rethrows, so the adapter's exception reaches the caller
     * unchanged.
     */
    public void saveOrUpdate(ExecutionTaskProperties properties, ITransactionHolder transaction) {
        try {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(properties, transaction);
        } catch (SystemException e) {
            throw e;
        }
    }

    /**
     * Returns null when Hibernate fails and an empty list when the task does not exist, so callers
     * must handle both.
     */
    public List<ExecutionTaskProperties> findPropertiesList(int taskId) {

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = persistenceAdapter.createTransaction();
        try {
            return list(taskId, transaction);
        } catch (HibernateException e) {
            log.error(e.getMessage(), e);
            return null;
        } finally {
            if (transaction != null) {
                try {
                    transaction.close();
                } catch (DBException e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
    }

    public List<ExecutionTaskProperties> list(int taskId, ITransactionHolder transaction) {

        // Loads the task without DEPENDENT_OBJECTS; only the esbPropertiesPrms collection is
        // needed here.
        ExecutionTask task = getInstance().findById(taskId, false, transaction);
        List<ExecutionTaskProperties> arrayList = new ArrayList<ExecutionTaskProperties>();
        if (task != null) {
            EList esbPropertiesPrms = task.getEsbPropertiesPrms();
            // touch the lazy collection so it is loaded while the transaction is open
            esbPropertiesPrms.size();
            // Copying into an ArrayList hands callers a plain list that can still be read after
            // the transaction closes.
            arrayList = new ArrayList<ExecutionTaskProperties>(esbPropertiesPrms);
        }

        return arrayList;
    }

    public void delete(int propertyID) {
        // The lookup runs in its own short transaction, and the delete then goes through the
        // adapter outside it.
        ExecutionTaskProperties property = findPropertyById(propertyID);
        PersistenceUtil.getPersistenceAdapter().delete(property);
    }

    public void deleteAllPropertiesOfOneTask(int taskId) {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = persistenceAdapter.createTransaction();
        try {

            // The task lookup and the deletion of its esbPropertiesPrms collection share one
            // transaction, which is closed in finally; a HibernateException is logged rather than
            // thrown.
            ExecutionTask task = getInstance().findById(taskId, false, transaction);
            if (task != null) {
                EList esbPropertiesPrms = task.getEsbPropertiesPrms();
                persistenceAdapter.delete(esbPropertiesPrms);
            }
        } catch (HibernateException e) {

            log.error(e.getMessage(), e);

        } finally {
            if (transaction != null) {
                try {
                    transaction.close();
                } catch (DBException e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
    }

}
