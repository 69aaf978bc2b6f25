/*
 * Loads, saves and deletes the job parameter records of an execution task through the shared
 * Hibernate persistence adapter, and brings them in line with the context parameters of the job
 * stored in the project repository. Most operations come in pairs: one opens its own transaction
 * and the other joins a transaction the caller passes in. mergeJobPrms loads the task and indexes
 * its stored parameters by label. It then fetches the job's context parameters through a
 * ProjectManager and updates or inserts records so that stored original values follow the
 * repository. Callers reach it through the singleton returned by getInstance.
 */
package org.talend.administrator.scheduler.persistence.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.hibernate.HibernateException;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.project.ProjectManager;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManager;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;

public class JobPrmHelper {

    private static Logger log = Logger.getLogger(JobPrmHelper.class);

    private static JobPrmHelper instance;

    /**
     * Only association name handed to retrieveUnique by findById(int, ITransactionHolder),
     * alongside the "id" property used for matching.
     */
    private String[] dependentObjects = new String[] { "executionTask" };

    protected JobPrmHelper() {

    }

    /**
     * Synchronized lazy creation, so concurrent first calls get the same instance; the constructor
     * is protected, so subclasses can still be created.
     */
    public synchronized static JobPrmHelper getInstance() {
        if (instance == null) {
            instance = new JobPrmHelper();
        }
        return instance;
    }

    /**
     * Opens a transaction just for this lookup and closes it in the finally block on every path,
     * including when the lookup throws; the catch block only rethrows.
     */
    public ExecutionTaskJobPrm findById(int jobPrmId) {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = persistenceAdapter.createTransaction();

        try {
            return findById(jobPrmId, transaction);
        } catch (RuntimeException e) {
            throw e;
        } finally {
            transaction.close();
        }
    }

    /**
     * Builds a probe entity that carries only the id and asks the adapter for the single record
     * matching its "id" property. Returns null when the adapter reports ItemNotFoundException; any
     * other failure is wrapped in SystemException.
     */
    public ExecutionTaskJobPrm findById(int jobPrmId, ITransactionHolder transaction) {
        ExecutionTaskJobPrm jobPrm = ConductorFactory.eINSTANCE.createExecutionTaskJobPrm();
        jobPrm.setId(jobPrmId);

        try {
            ExecutionTaskJobPrm jobPrmInstance = (ExecutionTaskJobPrm) PersistenceUtil.getPersistenceAdapter()
                    .retrieveUnique(transaction, jobPrm, new String[] { "id" }, dependentObjects);
            return jobPrmInstance;
        } catch (ItemNotFoundException e) {

        } catch (Exception e) {
            throw new SystemException(e);
        }
        return null;
    }

    /**
     * Passing a null transaction makes the three-argument overload create, commit and close its
     * own transaction.
     */
    public ExecutionTaskJobPrm findById(int idExecutionTask, int jobPrmId) {
        ExecutionTaskJobPrm jobPrmToReturn = findById(idExecutionTask, jobPrmId, null);
        return jobPrmToReturn;
    }

    /**
     * Finds the parameter by scanning the task's loaded jobPrms instead of querying parameters
     * directly, so it returns null when the id exists but belongs to another task. If several
     * entries share the id, the last one wins. A caller's transaction is used as is; only a
     * transaction created here is committed and closed, and a commit failure is only logged.
     */
    public ExecutionTaskJobPrm findById(int idExecutionTask, int idJobPrm, ITransactionHolder transactionPrm) {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;

        ExecutionTaskJobPrm jobPrmToReturn = null;
        boolean isLocalTransaction = transactionPrm == null;
        try {
            if (isLocalTransaction) {
                transaction = persistenceAdapter.createTransaction();
            } else {
                transaction = transactionPrm;
            }

            ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(idExecutionTask, true, transaction);
            EList jobPrms = executionTask.getJobPrms();
            int jobPrmsListSize = jobPrms.size();
            for (int i = 0; i < jobPrmsListSize; i++) {
                ExecutionTaskJobPrm jobPrm = (ExecutionTaskJobPrm) jobPrms.get(i);
                if (jobPrm != null && jobPrm.getId() == idJobPrm) {
                    // Relinks the parameter to the task instance just loaded, so the caller can
                    // navigate from the returned parameter to that task.
                    jobPrm.setExecutionTask(executionTask);
                    jobPrmToReturn = jobPrm;
                }
            }
        } finally {
            try {
                if (isLocalTransaction && transaction != null) {
                    if (!transaction.isClosed()) {
                        transaction.commitAndClose();
                    }
                }
            } catch (DBException e) {
                log.warn(e.getMessage(), e);
            }
        }
        return jobPrmToReturn;
    }

    /**
     * These wrappers rethrow SystemException unchanged, and other runtime exceptions propagate as
     * well, so all of them behave like direct adapter calls.
     */
    public void saveOrUpdate(ExecutionTaskJobPrm jobPrm) {
        try {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(jobPrm);
        } catch (SystemException e) {
            throw e;
        }
    }

    public void saveOrUpdate(ExecutionTaskJobPrm jobPrm, ITransactionHolder transaction) {
        try {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(jobPrm, transaction);
        } catch (SystemException e) {
            throw e;
        }
    }

    public void update(ExecutionTaskJobPrm taskJobPrm, ITransactionHolder transaction) {
        try {
            PersistenceUtil.getPersistenceAdapter().update(taskJobPrm, transaction);
        } catch (SystemException e) {
            throw e;
        }
    }

    public void merge(ExecutionTaskJobPrm jobPrm) {
        try {
            PersistenceUtil.getPersistenceAdapter().merge(jobPrm);
        } catch (SystemException e) {
            throw e;
        }
    }

    /**
     * The lookup runs and closes in its own transaction before the delete. If no record has the
     * id, findById returns null and that null is passed to remove.
     */
    public void delete(int jobPrmId) {
        ExecutionTaskJobPrm jobPrm = findById(jobPrmId);
        remove(jobPrm);
    }

    public void remove(ExecutionTaskJobPrm jobPrm) {
        PersistenceUtil.getPersistenceAdapter().delete(jobPrm);
    }

    /**
     * With a null transaction, the adapter's delete without a transaction is used.
     */
    public void remove(ExecutionTaskJobPrm jobPrm, ITransactionHolder transaction) {
        if (transaction != null) {
            PersistenceUtil.getPersistenceAdapter().delete(jobPrm, transaction);
        } else {
            remove(jobPrm);
        }
    }

    /**
     * Deletes every parameter of the task one at a time, in the given transaction or, when it is
     * null, with one delete per parameter. It iterates a copied list, so the removals do not
     * disturb the loop.
     */
    public void clearAllJobPrms(int taskId, ITransactionHolder transaction) {
        List<ExecutionTaskJobPrm> overrideJobParams = JobPrmHelper.getInstance().internalListAllEvenOtherVersions(taskId,
                transaction);

        int overrideJobParamsListSize = overrideJobParams.size();
        for (int i = 0; i < overrideJobParamsListSize; i++) {
            ExecutionTaskJobPrm executionTaskJobPrm = overrideJobParams.get(i);
            JobPrmHelper.getInstance().remove(executionTaskJobPrm, transaction);
        }
    }

    /*
     * Lists all job params of the task. The returned params are persistent entities: changes made to them within a
     * transaction may be saved without an explicit SaveOrUpdate, so make sure the task is locked before changing them.
     */
    public List<ExecutionTaskJobPrm> internalListAllEvenOtherVersions(int taskId, ITransactionHolder transaction) {
        ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId, transaction, true, new String[] { "jobPrms" });
        // The copy detaches the returned list from the task's collection, but its elements are
        // still the persistent entities.
        List<ExecutionTaskJobPrm> jobPrmList = new ArrayList<ExecutionTaskJobPrm>(task.getJobPrms());
        return jobPrmList;
    }

    /*
     * Same as above without an outer transaction.
     */
    public List<ExecutionTaskJobPrm> internalListAllEvenOtherVersions(int taskId) {
        return internalListAllEvenOtherVersions(taskId, null);
    }

    /**
     * Default merge: refreshes the repository data, locks the task and uses its own transaction.
     */
    public List<ExecutionTaskJobPrm> list(int taskId) {
        return mergeJobPrms(taskId, null);
    }

    public List<ExecutionTaskJobPrm> mergeJobPrms(int taskId, ITransactionHolder transaction) {
        return mergeJobPrms(taskId, true, transaction, true);
    }

    public List<ExecutionTaskJobPrm> mergeJobPrms(int taskId, boolean updateTempSvnData) {
        return mergeJobPrms(taskId, updateTempSvnData, null, true);
    }

    /**
     * Synchronized on the singleton, so only one merge runs at a time in this JVM. Returns stored
     * parameters whose label matches a repository context parameter, plus newly saved ones. Stored
     * parameters missing from the repository are neither deleted nor returned. When the repository
     * read fails, all stored parameters are returned unchanged; when project, jobId or jobVersion
     * is null, an empty list is returned.
     */
    public synchronized List<ExecutionTaskJobPrm> mergeJobPrms(int taskId, boolean updateTempSvnData,
            ITransactionHolder transactionPrm, boolean forceTaskLockForUpgrade) {

        boolean hasChanged = false;

        List<ExecutionTaskJobPrm> ctxtPrmsOfSelectedJob = new ArrayList<ExecutionTaskJobPrm>();

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ExecutionTask task = null;
        ITransactionHolder transaction = null;

        boolean isLocalTransaction = transactionPrm == null;
        try {
            if (isLocalTransaction) {
                transaction = persistenceAdapter.createTransaction();
            } else {
                transaction = transactionPrm;
            }

            task = ExecutionTaskHelper.getInstance().findById(taskId, transaction, forceTaskLockForUpgrade);

            // first load all the params for a map of name and param
            Map<String, ExecutionTaskJobPrm> mapDbPrmToDbPrm = new HashMap<String, ExecutionTaskJobPrm>();
            // Labels are the map keys, so if two stored parameters share a label the later one in
            // the list replaces the earlier.
            List<ExecutionTaskJobPrm> dbJobPrms = task.getJobPrms();
            int overrideJobParamsListSize = dbJobPrms.size();
            for (int i = 0; i < overrideJobParamsListSize; i++) {
                ExecutionTaskJobPrm dbJobPrm = dbJobPrms.get(i);
                mapDbPrmToDbPrm.put(dbJobPrm.getLabel(), dbJobPrm);
            }

            // UpdateParams from SVN Repository
            Project project = task.getProject();
            String jobId = task.getJobId();
            String jobVersion = task.getJobVersion();
            String context = task.getContext();
            if ((project != null) && (jobId != null) && (jobVersion != null)) {

                // The task's branch is normalised by getValidBranch before the project manager for
                // that branch is obtained.
                String branch = SvnProjectManager.getValidBranch(task.getBranch());
                ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, branch);
                List<ContextParameterType> processItemParams = null;
                try {
                    processItemParams = projectManager.getProcessItemParams(jobId, jobVersion, context, updateTempSvnData);
                } catch (Exception e) {
                    // On failure the stored parameters are returned as they are, and
                    // processItemParams stays null, which skips the merge below.
                    ctxtPrmsOfSelectedJob = dbJobPrms;
                    String message = "Can't merge Context parameters from SVN repository to database: " + e.getMessage();
                    if (log.isDebugEnabled()) {
                        log.debug(message, e);
                    } else {
                        log.warn(message);
                    }
                }

                // Example: the database holds a with original "1" and the repository gives a="2"
                // and b="x". Then a's original value becomes "2", b is saved with original and
                // default "x", and [a, b] is returned.
                if (processItemParams != null) {
                    Set<String> hsetSvnPrmNames = new HashSet<String>();

                    // test if Context Parameter exist in DB, if not insert them with default value, if yes, update its
                    // original value if need
                    for (Object object : processItemParams) {
                        ContextParameterType contextParameterType = (ContextParameterType) object;
                        ContextPrm contextPrm = new ContextPrm(contextParameterType.getName(), contextParameterType.getValue(),
                                contextParameterType.getType());

                        hsetSvnPrmNames.add(contextPrm.name);

                        ExecutionTaskJobPrm executionTaskJobPrm = mapDbPrmToDbPrm.get(contextPrm.name);
                        // exist in both svn rep and in db
                        if (executionTaskJobPrm != null) {
                            // different value, update
                            if (contextPrm.value != null && !contextPrm.value.equals(executionTaskJobPrm.getOriginalValue())) {
                                executionTaskJobPrm.setOriginalValue(contextPrm.value);
                                executionTaskJobPrm.setExecutionTask(task);
                                PersistenceUtil.getPersistenceAdapter().update(executionTaskJobPrm, transaction);
                                hasChanged |= true;
                            }
                        } else {
                            // new job param
                            executionTaskJobPrm = ConductorFactory.eINSTANCE.createExecutionTaskJobPrm();
                            executionTaskJobPrm.setLabel(contextPrm.name);
                            executionTaskJobPrm.setOriginalValue(contextPrm.value);
                            // A new parameter starts with its default equal to the repository
                            // value.
                            executionTaskJobPrm.setDefaultValue(contextPrm.value);
                            executionTaskJobPrm.setItemType(contextPrm.type);
                            executionTaskJobPrm.setExecutionTask(task);
                            PersistenceUtil.getPersistenceAdapter().save(executionTaskJobPrm, transaction);
                            hasChanged |= true;
                        }
                        ctxtPrmsOfSelectedJob.add(executionTaskJobPrm);
                    }

                }
            }

        } catch (HibernateException e) {
            log.error(e.getMessage(), e);
            if (isLocalTransaction && transaction != null) {
                if (!transaction.isClosed()) {
                    try {
                        transaction.rollbackAndClose();
                    } catch (DBException e1) {
                        log.warn(e1.getMessage(), e1);
                    }
                }
            }
            throw new SystemException(e);
        } finally {

            // Commits and closes a local transaction that is still open, on every path, including
            // when a non-Hibernate exception escaped above; a commit failure is only logged.
            if (isLocalTransaction && transaction != null) {
                if (!transaction.isClosed()) {
                    try {
                        transaction.commitAndClose();
                    } catch (DBException e) {
                        log.warn(e.getMessage(), e);
                    }
                }
            }
        }
        return ctxtPrmsOfSelectedJob;
    }

    /**
     * Holds the name, value and type read from one repository context parameter during a merge.
     */
    class ContextPrm {

        String name;

        String value;

        String type;

        public ContextPrm(String name, String value, String type) {
            super();
            this.name = name;
            this.value = value;
            this.type = type;
        }
    }
}
