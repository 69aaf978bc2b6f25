/*
 * Singleton data access for projects. It looks projects up by label, id, author or flag through
 * the shared persistence adapter, naming the associated objects to load with them, and forwards
 * save, merge and delete with an optional transaction. List queries set the matched fields on a
 * template Project, turn those field names into criteria, and pass the results through
 * EmfProjectFilter for the session user. Work on the repository side, such as deleting, refreshing
 * or dropping temporary SVN data, goes through a ProjectManager from ProjectManagerFactory.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.projectFilter.EmfProjectFilter;
import org.talend.administrator.projectFilter.ProjectFilter;
import org.talend.administrator.remoterepositorymgt.project.ProjectManager;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;

public final class ProjectHelper {

    private static ProjectHelper instance = null;

    /**
     * Associations loaded with projects by findByAuthor, by listProjects when folders are not
     * requested, and by listReferenceProjects. These are the same three names that
     * getDependentObjectsWithFolders returns.
     */
    private final String[] dependentObjects = { "userAuthorization", "referencedProjects", "availableRefProject" };

    private ProjectHelper() {
        // Do nothing
    }

    public static synchronized ProjectHelper getInstance() {
        if (instance == null) {
            instance = new ProjectHelper();
        }
        return instance;
    }

    /**
     * Template Project with only the label set, matched on "label" through retrieveUnique.
     */
    public Project findByName(String name) throws BusinessException, DBException {
        Project project = AdminFactory.eINSTANCE.createProject();
        project.setLabel(name);
        return PersistenceUtil.getPersistenceAdapter().retrieveUnique(project, new String[] { "label" },
                getDependentObjectsWithFolders());
    }

    /**
     * With a null transactionHolder it uses the adapter overload without a transaction; otherwise
     * the lookup runs inside the caller's transaction.
     */
    public Project findByName(ITransactionHolder transactionHolder, String name) throws BusinessException, DBException {
        Project project = AdminFactory.eINSTANCE.createProject();
        project.setLabel(name);
        if (transactionHolder == null) {
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(project, new String[] { "label" },
                    getDependentObjectsWithFolders());
        }

        return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transactionHolder, project,
                new String[] { "label" }, getDependentObjectsWithFolders());
    }

    /**
     * Criteria come from the author field alone, and the transaction is passed straight through
     * with no null branch.
     */
    public List<Project> findByAuthor(User author, ITransactionHolder transaction) throws DBException {
        Project project = AdminFactory.eINSTANCE.createProject();
        project.setAuthor(author);
        return PersistenceUtil.getPersistenceAdapter().retrieve(transaction, project,
                HibernatePersistenceAdapter.createCriterions(project, "author"), dependentObjects);
    }

    /**
     * Builds a new array on each call, so no caller shares or changes another caller's array.
     */
    private String[] getDependentObjectsWithFolders() {
        return new String[] { "userAuthorization", "referencedProjects", "availableRefProject" };
    }

    /**
     * Template Project with only the id set, matched on "id".
     */
    public Project findById(int id) throws BusinessException, DBException {
        Project project = AdminFactory.eINSTANCE.createProject();
        project.setId(id);
        return PersistenceUtil.getPersistenceAdapter().retrieveUnique(project, new String[] { "id" },
                getDependentObjectsWithFolders());
    }

    /**
     * Same null-transaction branching as findByName with a transaction holder.
     */
    public Project findById(ITransactionHolder transactionHolder, int id) throws BusinessException, DBException {
        Project project = AdminFactory.eINSTANCE.createProject();
        project.setId(id);
        if (transactionHolder == null) {
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(project, new String[] { "id" },
                    getDependentObjectsWithFolders());
        }
        return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transactionHolder, project,
                new String[] { "id" }, getDependentObjectsWithFolders());
    }

    /**
     * Never loads the folder variant of the dependent objects.
     */
    public List<Project> listProjects(boolean loadActiveProjectsOnly, User sessionUser) throws DBException {
        return listProjects(loadActiveProjectsOnly, false, sessionUser);
    }

    /**
     * Passes a null session user to the filter.
     */
    public List<Project> listProjects(boolean loadActiveProjectsOnly) throws DBException {
        return listProjects(loadActiveProjectsOnly, false, null);
    }

    /**
     * With loadActiveProjectsOnly set to true, deleted is set to false and "deleted" becomes the
     * only matched field. With false, the match list stays empty.
     */
    private List<Project> listProjects(boolean loadActiveProjectsOnly, boolean loadFolders, User sessionUser)
            throws DBException {

        Project project = AdminFactory.eINSTANCE.createProject();
        List<String> matches = new ArrayList<String>();
        Criterion[] criterions = null;

        if (loadActiveProjectsOnly) {
            project.setDeleted(false);
            matches.add("deleted");
        }
        // matches is created above, so criteria are always built, from an empty field list when
        // not filtering.
        if (matches != null) {
            criterions = HibernatePersistenceAdapter.createCriterions(project, matches.toArray(new String[0]));
        }
        String[] projectDependantObjects;
        if (loadFolders) {
            projectDependantObjects = getDependentObjectsWithFolders();
        } else {
            projectDependantObjects = dependentObjects;
        }
        List<Project> retrieve = PersistenceUtil.getPersistenceAdapter()
                .retrieve(project, criterions, projectDependantObjects);

        // Results are narrowed to what EmfProjectFilter allows for the session user.
        ProjectFilter<Project> projectFilter = new EmfProjectFilter(sessionUser);
        retrieve = projectFilter.filter(retrieve);
        return retrieve;
    }

    /**
     * A null transactionHolder saves through the adapter's own overload; otherwise the save joins
     * the caller's transaction.
     */
    public void saveOrUpdate(Project project, ITransactionHolder transactionHolder) throws SystemException {
        if (transactionHolder == null) {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(project);
        } else {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(project, transactionHolder);
        }
    }

    /**
     * Same null-transaction branching as saveOrUpdate.
     */
    public void merge(Project project, ITransactionHolder transactionHolder) throws DBException {
        if (transactionHolder == null) {
            PersistenceUtil.getPersistenceAdapter().merge(project);
        } else {
            PersistenceUtil.getPersistenceAdapter().merge(project, transactionHolder);
        }
    }

    /**
     * Repository-side deletion through the ProjectManager runs first. If it throws, the database
     * record is not deleted; otherwise the record is removed in the same transaction.
     */
    public void deleteProject(Project project, ITransactionHolder transactionHolder) throws BusinessException {
        ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project);
        projectManager.deleteProject(transactionHolder);
        PersistenceUtil.getPersistenceAdapter().delete(project, transactionHolder);
    }

    /**
     * The manager is specific to the branch, so only that branch's data is refreshed.
     */
    public void refreshData(Project project, String branch) {
        ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, branch);
        projectManager.refreshData();
    }

    /**
     * Passes null as the argument to deleteTempSVNData.
     */
    public void deleteTempSVNData(Project project, String branch) {
        ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, branch);
        projectManager.deleteTempSVNData(null);
    }

    /**
     * Matches projects whose reference flag is true, loads the same associations as
     * dependentObjects, and filters the results for the session user.
     */
    public List<Project> listReferenceProjects(User sessionUser) throws DBException {
        Project project = AdminFactory.eINSTANCE.createProject();
        List<String> matches = new ArrayList<String>();
        Criterion[] criterions = null;
        project.setReference(true);
        matches.add("reference");

        if (matches != null) {
            criterions = HibernatePersistenceAdapter.createCriterions(project, matches.toArray(new String[0]));
        }
        String[] projectDependantObjects;
        projectDependantObjects = dependentObjects;
        List<Project> toReturn = PersistenceUtil.getPersistenceAdapter().retrieve(project, criterions, projectDependantObjects);

        ProjectFilter<Project> projectFilter = new EmfProjectFilter(sessionUser);
        toReturn = projectFilter.filter(toReturn);
        return toReturn;
    }
}
