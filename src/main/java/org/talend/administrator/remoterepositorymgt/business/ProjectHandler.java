/*
 * Manages the lifecycle of Project records: saving with label uniqueness and URL checks on
 * creation, merging, lookup by id, deleting once no dependent records remain, and testing whether
 * another project references a project. One shared ProjectHandler holds a persistence adapter, but
 * most work goes through static helper singletons such as ProjectHelper. save and merge run inside
 * a transaction the caller supplies. deleteProject and isUsedInReference open and finish their own
 * transactions.
 */
package org.talend.administrator.remoterepositorymgt.business;

import java.util.List;

import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectRefProjectHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserProjectAuthorizationHelper;
import org.talend.administrator.remoterepositorymgt.project.BranchManagment;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.soamanager.SoaPersistenceHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.ProjectReference;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.soa.SoaOperation;
import org.talend.repository.remoteprovider.ProjectUrlHelper;

public final class ProjectHandler {

    private static ProjectHandler instance;

    private HibernatePersistenceAdapter hibernatePersistenceAdapter;

    /**
     * Return an instance of the TAC handler (make it a Singleton).
     */
    public static synchronized ProjectHandler getInstance() {
        if (instance == null) {
            instance = new ProjectHandler();
        }
        // The adapter is reassigned on every call, not only when the instance is first built, so
        // each caller gets whatever PersistenceUtil currently returns.
        instance.setHibernatePersistenceAdapter(PersistenceUtil.getPersistenceAdapter());
        return instance;
    }

    /**
     * Default constructor
     */
    private ProjectHandler() {
    }

    public HibernatePersistenceAdapter getHibernatePersistenceAdapter() {
        return this.hibernatePersistenceAdapter;
    }

    public void setHibernatePersistenceAdapter(final HibernatePersistenceAdapter hibernatePersistenceAdapter) {
        this.hibernatePersistenceAdapter = hibernatePersistenceAdapter;
    }

    /**
     * On success this commits the caller's transaction with a flush; on failure it neither rolls
     * back nor closes that transaction here.
     */
    public void save(final User user, final Project project, final ITransactionHolder transactionHolder) throws BusinessException {
        try {
            // The flag is taken before saveOrUpdate, so the business log key reflects whether the
            // project was new on entry.
            boolean creation = project.getId() == 0; // Indicates that its a creation
            // If this is a creation, check that the url point to empty project
            if (creation) {
                // URL validation and the child-URL check run only for new projects, before any
                // uniqueness lookup or write.
                ProjectManagerFactory.getProjectManager(project).ensureValidUrl();
                BranchManagment.checkIfHaveOtherProjectsWithChildUrl(ProjectUrlHelper.fromProject(
                        project.getUrl(), project.getLabel()));
            }

            Project projectWithSameLogin = null;
            boolean projectWithSameLabelAlreadyExists = false;
            // A UnicityException from findByName marks the label as duplicated. Any other
            // BusinessException is swallowed, which leaves projectWithSameLogin null and lets the
            // save go ahead.
            try {
                projectWithSameLogin = ProjectHelper.getInstance().findByName(project.getLabel());
            } catch (BusinessException e) {
                if (e instanceof UnicityException) {
                    projectWithSameLabelAlreadyExists = true;
                }
            }
            // For a new project, any existing match with a different id rejects the save. For
            // example, a new project "Sales" with id 0 and a stored "Sales" with id 5 gives 5 !=
            // 0, so the save throws. For an update (id not 0), only the UnicityException path can
            // reject it.
            projectWithSameLabelAlreadyExists = projectWithSameLabelAlreadyExists
                    || projectWithSameLogin != null && project.getId() == 0
                    && new Integer(projectWithSameLogin.getId()).equals(project.getId()) == false;
            if (projectWithSameLabelAlreadyExists) {
                throw new BusinessException("project.error.uniqueLabel");
            }

            ProjectHelper.getInstance().saveOrUpdate(project, transactionHolder);
            // Commits the caller's transaction before logging, so the log entry is written only
            // after the data is stored.
            transactionHolder.commitWithFlush();

            // Store the business log
            if (user != null) {
                BusinessLogger.logEvent(user, creation ? "businessLog.project.creation" : "businessLog.project.update",
                        project.toString());
            }
        } catch (BusinessException e) {
            // BusinessExceptions pass through unchanged. Anything else is wrapped so callers deal
            // with a single checked type.
            throw e; // pass-through
        } catch (Exception e) {
            throw new BusinessException(e);
        }
    }

    /**
     * Merge the project within the given transaction.
     * 
     * @param project
     */
    public void merge(final Project project, final ITransactionHolder transactionHolder) {
        ProjectHelper.getInstance().merge(project, transactionHolder);
    }

    public static Project getProjectByPK2(final int id, final ITransactionHolder transactionHolder) throws BusinessException {
        return ProjectHelper.getInstance().findById(transactionHolder, id);
    }

    public static Project getProjectByPK2(final int id) throws BusinessException {
        return ProjectHelper.getInstance().findById(id);
    }

    /**
     * The three dependency checks (execution tasks, referencing projects, SOA operations) all
     * throw before any transaction is opened, so a refused delete touches nothing.
     */
    public static void deleteProject(final User user, Project project) throws BusinessException {
        // Check if there is an execution task associated to the project
        List<ExecutionTask> executionTasks = ExecutionTaskHandler.getInstance().getExecutionTaskByProject(project);
        if (executionTasks != null && executionTasks.size() > 0) {
            throw new BusinessException("project.error.deleteTasks");
        }

        if (!project.getAvailableRefProject().isEmpty()) {
            throw new BusinessException("project.error.referenced");
        }

        List<SoaOperation> soaOperation = SoaPersistenceHelper.getInstance().findByProject(project);
        if (soaOperation != null && soaOperation.size() > 0) {
            throw new BusinessException("project.error.delrefsoamanager");
        }

        // Start a new transaction and delete the entry in the database
        ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
        // Reloads the project by id in the new session so the removal helpers work on an entity
        // attached to this transaction.
        project = (Project) transactionHolder.getSession().load("Project",
                        project.getId());
        try {
            // Remove reference of project;
            ProjectRefProjectHelper.removeReferenceOfProject(project, transactionHolder);
            // Remove authorization for users
            UserProjectAuthorizationHelper.getInstance().removeUserAuthorizations(project,
                    transactionHolder);

            // Delete the project
            ProjectHelper.getInstance().deleteProject(project, transactionHolder);

            // Store the business log
            if (user != null) {
                BusinessLogger.logEvent(user, "businessLog.project.deletion", project.toString());
            }
        } catch (BusinessException | RuntimeException e) {
            // Rolls back and closes on failure, so references and authorizations already removed
            // in this transaction are undone along with the project delete.
            transactionHolder.rollbackAndClose();
            throw e;
        }
        // Reached only when no exception was thrown. References, authorizations, the project row
        // and the log call are all committed together.
        transactionHolder.commitAndClose();
    }

    public Boolean isUsedInReference(final int id) throws BusinessException {
        // The transaction is always committed and closed in the finally block, even though this
        // method only reads.
        ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
        try {
        ProjectReference projectReference = AdminFactory.eINSTANCE.createProjectReference();
        Project p = getProjectByPK2(id, transactionHolder);
        projectReference.setProject(p);

        ProjectReference projectReference2 = AdminFactory.eINSTANCE.createProjectReference();
        // Builds an example object whose referencedProject is the loaded project, so the lookup on
        // that property finds references pointing to it.
        projectReference2.setReferencedProject(p);

        List<ProjectReference> list2 = PersistenceUtil.getPersistenceAdapter().retrieve(transactionHolder,
                projectReference2, "referencedProject");

        // A non-empty result means the project is referenced. For example, if project 3 references
        // project 7, calling with id 7 finds one entry and returns true.
        if (list2.size() == 0) {
            return false;
        } else {
            return true;
        }
        } finally {
            transactionHolder.commitAndClose();
        }
    }

}
