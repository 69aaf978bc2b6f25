/*
 * Serves the administration client's project requests on the server: listing projects, building
 * trees of project branches linked by references, saving and deleting projects, creating and
 * deleting repository branches, and reporting per-user project authorizations. Most methods first
 * check the session user, then call persistence helpers and handlers, and convert persisted
 * Project entities to client beans through ProjectViewAdapter (and back for writes). Failures are
 * handed to processException, so the null or false returned after such a catch is reached only if
 * processException returns normally. Reference trees are built two ways: loadReferenceProjectTree
 * links all stored references in one pass, while getRefProjects2, addRef and addAllRef ask
 * RefProjectServiceImpl once per project and branch.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.services;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.classic.Session;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.persistence.teneo.HibernateFactory;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.userscache.UsersCacheFactory;
import org.talend.administrator.remoterepositorymgt.business.ProjectHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectRefProjectHelper;
import org.talend.administrator.remoterepositorymgt.project.BranchManagment;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManager;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.utils.time.TimeMeasure;
import org.talend.gwtadministrator.client.businessmodeler.model.ProjectAuthBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBranchBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.RepositoryType;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.remoteconnection.ConnectionUtil;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.ProjectViewAdapter;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.ViewAdapterOptions;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.ProjectReference;
import org.talend.model.tac.admin.UserProjectAuthorization;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ProjectUrlHelper;
import org.talend.repository.svnprovider.SvnCheckoutHelper;

/**
 * Remote service servlet for ProjectService; checkUserInSession, getSessionUser and
 * processException come from its base servlet.
 */
public class ProjectServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements ProjectService {

    /**
     * Used only by getExistingBranches, which logs a warning instead of passing its error to
     * processException.
     */
    private static Logger log = Logger.getLogger(ProjectServiceImpl.class);

    /**
     * Branch handed to SvnProjectManager in getInitialisedProjectsAuth; the other methods use the
     * literal "trunk" directly.
     */
    private static final String TRUNK = "trunk";
    
    /**
     * Same listing with the repository connection check turned off.
     */
    public List<ProjectBean> getProjects(boolean loadActiveProjectsOnly) throws ClientBusinessException {
        return getProjects(loadActiveProjectsOnly, false);
    }

    @Override
    public List<ProjectBean> getProjectsWithCheckSvnConnection(boolean loadActiveProjectsOnly)
            throws ClientBusinessException {
        // Same listing, but the adapter is asked to test each project's repository connection
        // while converting.
        return getProjects(loadActiveProjectsOnly, true);
    }

    /**
     * Projects are filtered for the session user, and the option key tells ProjectViewAdapter
     * whether to test connections during conversion. Any Throwable, runtime errors included, goes
     * to processException.
     */
    public List<ProjectBean> getProjects(boolean loadActiveProjectsOnly, boolean checkSvnConnection)
            throws ClientBusinessException {
        try {
            checkUserInSession();
            List<Project> listProjects = ProjectHelper.getInstance().listProjects(loadActiveProjectsOnly, getSessionUser());

            ViewAdapterOptions options = new ViewAdapterOptions();
            options.put("OPTION_CHECK_SVN_CONNECTION", checkSvnConnection);
            List<ProjectBean> hib2Gwt = ProjectViewAdapter.getInstance().hib2Gwt(listProjects, options);
            return hib2Gwt;
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    /**
     * Returns only the first-level nodes of loadReferenceProjectTree; deeper levels hang off their
     * refProjects lists.
     */
    public List<ProjectBranchBean> getRefProjects() throws ClientBusinessException {
        List<ProjectBranchBean> projectBranchBeans = loadReferenceProjectTree();
        return projectBranchBeans;
    }

    /**
     * Per-project record kept by loadReferenceProjectTree so each project is converted to a bean
     * once and can be found by id while references are linked.
     */
    class ValueProjectData {

        Project project;

        ProjectBean projectBean;

        List<String> branches;

        public ValueProjectData(Project project, ProjectBean projectBean, List<String> branches) {
            super();
            this.project = project;
            this.projectBean = projectBean;
            this.branches = branches;
        }

        public Project getProject() {
            return project;
        }

        public ProjectBean getProjectBean() {
            return projectBean;
        }

        public List<String> getBranches() {
            return branches;
        }
    }

    /**
     * Map key for one project-branch pair, so every reference to the same pair resolves to the
     * same ProjectBranchBean node. Both fields take part in equals and hashCode, and a null branch
     * is allowed.
     */
    class KeyReferenceProjectData {

        int projectId;

        String branch;

        public KeyReferenceProjectData(int projectId, String branch) {
            super();
            this.projectId = projectId;
            this.branch = branch;
        }

        @Override
        public int hashCode() {
            // A null branch hashes as 0. Example: id 5 with a null branch gives 31*1+0 = 31, then
            // 31*31+5 = 966.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((branch == null) ? 0 : branch.hashCode());
            result = prime * result + projectId;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Exact class comparison, so an instance of a subclass never equals an instance of
            // this class.
            if (getClass() != obj.getClass())
                return false;
            KeyReferenceProjectData other = (KeyReferenceProjectData) obj;
            if (branch == null) {
                if (other.branch != null)
                    return false;
            } else if (!branch.equals(other.branch))
                return false;
            if (projectId != other.projectId)
                return false;
            return true;
        }

        public int getProjectId() {
            return projectId;
        }
    }

    /**
     * Builds a forest in two passes. The first pass creates one node for each project and local
     * branch, keyed by (id, branch), and adds it to the result list. The second pass walks every
     * stored ProjectReference, finds or creates the parent node for (project, branch) and the
     * child node for (referenced project, referenced branch), then appends the child to the
     * parent. Nodes are shared, so the children a node gets also show up wherever it is
     * referenced. Example: A/trunk refs B/trunk and B/trunk refs C/trunk, so A/trunk holds
     * B/trunk, which holds C/trunk.
     */
    public List<ProjectBranchBean> loadReferenceProjectTree() {
        Map<KeyReferenceProjectData, ProjectBranchBean> keyProjectIdBranchToProjectBranchBean = new HashMap<KeyReferenceProjectData, ProjectBranchBean>();
        List<ProjectBranchBean> firstLevelProjectBranchBeanList = new ArrayList<ProjectBranchBean>();
        List<Project> listProjects = ProjectHelper.getInstance().listProjects(false);
        // Case-insensitive label order; the first-level list follows this project order, and
        // within a project the order getLocalBranches returns.
        Collections.sort(listProjects, new Comparator<Project>() {

            @Override
            public int compare(Project o1, Project o2) {
                return o1.getLabel().compareToIgnoreCase(o2.getLabel());
            }

        });
        Map<Integer, ValueProjectData> projectIdToProjectData = new HashMap<Integer, ValueProjectData>();
        for (Project project : listProjects) {
            int projectId = project.getId();

            ProjectBean projectBean =  ProjectViewAdapter.getInstance().hib2Gwt(project);

            // A project with no local branches gives no first-level node, though it can still
            // appear as a child.
            List<String> branches = BranchManagment.getLocalBranches(projectId);
            ValueProjectData valueProjectData = new ValueProjectData(project, projectBean, branches);
            projectIdToProjectData.put(projectId, valueProjectData);

            for (String branch : branches) {
                ProjectBranchBean firstLevelProjectBranchBean = null;
                if (firstLevelProjectBranchBean == null) {
                    // Each branch gets a fresh node with an empty, mutable refProjects list that
                    // the second pass appends children to.
                    firstLevelProjectBranchBean = new ProjectBranchBean();
                    firstLevelProjectBranchBean.setRefProjects(new ArrayList<ProjectBranchBean>());
                }
                firstLevelProjectBranchBean.setBranch(branch);
                firstLevelProjectBranchBean.setProjectBean(projectBean);
                KeyReferenceProjectData key = new KeyReferenceProjectData(projectId, branch);
                // Registering the node lets the reference pass reuse this same object. If a branch
                // name repeated, the map would keep only the later node, while both would stay in
                // the list.
                keyProjectIdBranchToProjectBranchBean.put(key, firstLevelProjectBranchBean);
                firstLevelProjectBranchBeanList.add(firstLevelProjectBranchBean);
            }
        }

        // Second pass: link every stored reference between project-branch pairs.
        List<ProjectReference> allProjectReference = ProjectRefProjectHelper.getAllProjectReference();
        for (ProjectReference projectReference : allProjectReference) {
            Project project = projectReference.getProject();
            int idProject = project.getId();
            ProjectBranchBean parentProjectBranchBean = null;
            KeyReferenceProjectData key = new KeyReferenceProjectData(idProject, projectReference.getBranch());
            // A pair with no local branch gets a new node here; it is put in the map but never
            // added to the first-level list.
            parentProjectBranchBean = keyProjectIdBranchToProjectBranchBean.get(key);
            if (parentProjectBranchBean == null) {
                parentProjectBranchBean = new ProjectBranchBean();
                parentProjectBranchBean.setRefProjects(new ArrayList<ProjectBranchBean>());
                keyProjectIdBranchToProjectBranchBean.put(key, parentProjectBranchBean);
            }
            parentProjectBranchBean.setBranch(projectReference.getBranch());

            // The referencing project must be among the projects listed above; otherwise
            // valueProjectData is null and getProjectBean throws.
            ValueProjectData valueProjectData = projectIdToProjectData.get(idProject);
            ProjectBean parentProjectBean = valueProjectData.getProjectBean();

            parentProjectBranchBean.setProjectBean(parentProjectBean);

            ProjectBranchBean childProjectBranchBean = null;
            Project referencedProject = projectReference.getReferencedProject();

            int idReferencedProject = referencedProject.getId();
            key = new KeyReferenceProjectData(idReferencedProject, projectReference.getReferencedBranch());
            // The same shared-node lookup for the referenced side, so one node object can sit
            // under several parents.
            childProjectBranchBean = keyProjectIdBranchToProjectBranchBean.get(key);
            if (childProjectBranchBean == null) {
                childProjectBranchBean = new ProjectBranchBean();
                childProjectBranchBean.setRefProjects(new ArrayList<ProjectBranchBean>());
                keyProjectIdBranchToProjectBranchBean.put(key, childProjectBranchBean);
            }

            // The referenced project must also be among the projects listed in the first pass.
            ValueProjectData refProjectData = projectIdToProjectData.get(idReferencedProject);
            ProjectBean childProjectBean = refProjectData.getProjectBean();

            childProjectBranchBean.setBranch(projectReference.getReferencedBranch());
            childProjectBranchBean.setProjectBean(childProjectBean);

            List<ProjectBranchBean> refProjects = parentProjectBranchBean.getRefProjects();
            // Duplicate reference rows would append the same child node more than once.
            refProjects.add(childProjectBranchBean);

        }

        // Holds only first-pass nodes; nodes created in the second pass are reachable only as
        // children.
        return firstLevelProjectBranchBeanList;
    }

    /**
     * Depth-first expansion: for each direct child, addRef replaces that child's refProjects with
     * a fresh lookup, and the recursion then descends into it. A null or empty list ends the
     * recursion at that node.
     */
    public void addAllRef(ProjectBranchBean bean) throws ClientBusinessException {
        List<ProjectBranchBean> list = bean.getRefProjects();
        if (list != null && list.size() > 0) {
            for (ProjectBranchBean b : list) {
                ProjectBranchBean p = addRef(b);
                addAllRef(p);
            }
        }
    }

    /**
     * Mutates and returns the given bean, replacing its refProjects with the references
     * RefProjectServiceImpl finds for its project and branch. TimeMeasure records the step under a
     * label that names the project and branch.
     */
    public ProjectBranchBean addRef(ProjectBranchBean bean) throws ClientBusinessException {
        RefProjectServiceImpl refProjectService = new RefProjectServiceImpl();
        List<ProjectBranchBean> refProjects = refProjectService.getReferences(bean.getProjectBean(), bean.getBranch());
        TimeMeasure.step("getRefProjects", "addRef() { List<ProjectBranchBean> refProjects = refProjectService.getReferences("
                + bean.getProjectBean().getLabel() + ", " + bean.getBranch() + ")");
        bean.setRefProjects(refProjects);
        return bean;
    }

    /**
     * For each of the session user's projects, builds one-level nodes with their direct
     * references. With no local branches, each candidate path that has at least one reference gets
     * a node; if none has one, a bare "trunk" node is added. With local branches, every branch
     * gets a node, even if it has no references. An exception stops the loop, and the partly
     * filled list is returned if processException returns.
     */
    public List<ProjectBranchBean> getRefProjects2() throws ClientBusinessException {
        checkUserInSession();
        List<Project> listProjects = ProjectHelper.getInstance().listProjects(false, getSessionUser());
        List<ProjectBean> hib2Gwt = ProjectViewAdapter.getInstance().hib2Gwt(listProjects);
        List<ProjectBranchBean> refProjectBean = new ArrayList<ProjectBranchBean>();

        RefProjectServiceImpl refProjectService = new RefProjectServiceImpl();
        try {
            for (ProjectBean projectBean : hib2Gwt) {
                List<String> existingBranches = BranchManagment.getLocalBranches(projectBean.getId());
                if (existingBranches == null || existingBranches.size() == 0) {
                    // The usual top-level folders of a Subversion repository layout.
                    String[] branchArr = new String[] { "trunk", "branches", "tags" };
                    boolean hasBranch = false;
                    for (String branch : branchArr) {
                        List<ProjectBranchBean> refProjects = refProjectService.getReferences(projectBean, branch);
                        if (refProjects.size() >= 1) {
                            ProjectBranchBean refProject = new ProjectBranchBean();
                            refProject.setBranch(branch);
                            refProject.setProjectBean(projectBean);
                            refProject.setRefProjects(refProjects);
                            refProjectBean.add(refProject);
                            hasBranch = true;
                        }
                    }
                    // Fallback so every project still appears once; no refProjects list is set on
                    // this node.
                    if (hasBranch == false) {
                        ProjectBranchBean refProject = new ProjectBranchBean();
                        refProject.setBranch("trunk");
                        refProject.setProjectBean(projectBean);
                        refProjectBean.add(refProject);
                    }
                } else {
                    for (String branch : existingBranches) {
                        List<ProjectBranchBean> refProjects = refProjectService.getReferences(projectBean, branch);
                        ProjectBranchBean refProject = new ProjectBranchBean();
                        refProject.setBranch(branch);
                        refProject.setProjectBean(projectBean);
                        refProject.setRefProjects(refProjects);
                        refProjectBean.add(refProject);
                    }
                }
            }
        } catch (Exception e) {
            processException(e);
        }
        return refProjectBean;
    }

    /**
     * Flat list of the session user's reference projects, one node per local branch, or a single
     * "trunk" node when there are none. No references are looked up, so the nodes carry no
     * children.
     */
    public List<ProjectBranchBean> getReferenceProjects() throws ClientBusinessException {
        checkUserInSession();
        List<Project> listProjects = ProjectHelper.getInstance().listReferenceProjects(getSessionUser());
        List<ProjectBean> hib2Gwt = ProjectViewAdapter.getInstance().hib2Gwt(listProjects);
        List<ProjectBranchBean> refProjectBean = new ArrayList<ProjectBranchBean>();
        try {
            for (ProjectBean projectBean : hib2Gwt) {
                List<String> existingBranches = BranchManagment.getLocalBranches(projectBean.getId());
                if (existingBranches == null || existingBranches.size() == 0) {
                    ProjectBranchBean refProject = new ProjectBranchBean();
                    refProject.setBranch("trunk");
                    refProject.setProjectBean(projectBean);
                    refProjectBean.add(refProject);
                } else {
                    for (String branch : existingBranches) {
                        ProjectBranchBean refProject = new ProjectBranchBean();
                        refProject.setBranch(branch);
                        refProject.setProjectBean(projectBean);
                        refProjectBean.add(refProject);
                    }
                }
            }
        } catch (Exception e) {
            processException(e);
        }
        return refProjectBean;
    }

    public void deleteProject(ProjectBean gwtBean) throws ClientBusinessException {
        checkUserInSession();

        // The client bean is converted back to an entity before the handler deletes it on behalf
        // of the session user.
        Project hibBean = ProjectViewAdapter.getInstance().gwt2Hib(gwtBean);
        try {
            ProjectHandler.deleteProject(getSessionUser(), hibBean);
        } catch (Throwable e) {
            processException(e);
        }
    }

    /**
     * Reports an error when any user is logged into the project with the given label, using a
     * singular or plural message key. The BusinessException is caught by the surrounding catch, so
     * it reaches the client only through processException. A null or empty set returns silently.
     */
    public void checkProject(ProjectBean gwtBean) throws ClientBusinessException {
        checkUserInSession();
        Set<String> users = UsersCacheFactory.getInstance().getUsersLoggedInPrject(gwtBean.getLabel());
        try {
            if (null != users && users.size() > 0) {
                String usersName = "";
                Iterator<String> ir = users.iterator();
                while (ir.hasNext()) {
                    // Example: users {u1, u2} build "u1,u2,", which the next step trims to
                    // "u1,u2".
                    usersName = usersName + ir.next() + ",";
                }
                // Drops the trailing comma; the set is non-empty here, so at least one comma
                // exists.
                usersName = usersName.substring(0, usersName.length() - 1);
                if (users.size() > 1) {
                    throw new BusinessException("project.error.usersloggedInStudio", new Object[] { usersName });
                } else {
                    throw new BusinessException("project.error.userloggedInStudio", new Object[] { usersName });
                }
            }

        } catch(Exception e) {
            processException(e);
        }

    }

    /**
     * A bean with no id is a new project and is saved with a null target path. For an existing
     * project, the stored entity is compared with the bean: removing the reference flag is refused
     * while another project still uses it as a reference. Example: stored isReference true, bean
     * false, isUsedInReference(id) true, so "project.saveProject.error" goes to processException.
     */
    public ProjectBean saveProject(ProjectBean projectBean) throws ClientBusinessException, ClientSystemException {
        try {
            checkUserInSession();

            Integer id = projectBean.getId();

            if (id == null) {
                return innerSaveProject(projectBean, null);
            }

            Project project = ProjectHandler.getProjectByPK2(id);

            if (project.isReference() && !projectBean.isReference()) {
                if (isUsedInReference(id)) {
                    throw new ClientBusinessException("project.saveProject.error");
                }
            }

            // The target path only affects the migration check in innerSaveProject, and that check
            // applies only on creation.
            return innerSaveProject(projectBean, projectBean.getUrl());

        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    /**
     * Converts and saves the project inside a transaction holder, then reloads it and returns the
     * reloaded copy as a bean. A new project with a null target path and an uninitialized branch
     * store is migrated. An existing project whose URL changed is validated at the new location,
     * and its content is copied there.
     */
    public ProjectBean innerSaveProject(ProjectBean projectBean, String targetPath) throws ClientBusinessException,
            ClientSystemException {
        ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
        try {

            boolean creation = projectBean.getId() == null;

            Project project = ProjectViewAdapter.getInstance().gwt2Hib(projectBean, transactionHolder);

            Project oldProject = null;
            ProjectUrl oldUrl = null;
            // The old URL has to be read before save, because save replaces the stored URL.
            if (!creation) {
                oldProject = ProjectHandler.getProjectByPK2(project.getId());
                oldUrl = ProjectUrlHelper.fromUrl((oldProject.getUrl()));
            }

            ProjectHandler.getInstance().save(getSessionUser(), project, transactionHolder);

            // Reloads by id after the save, so later steps and the returned bean use the stored
            // entity.
            project = ProjectHandler.getProjectByPK2(project.getId());

            if (creation && !BranchManagment.isInitialized(project.getId()) && targetPath == null) {
                BranchManagment.migrateProject(project.getId());
            }
            // The bean URL is compared with the location in the old URL, and a null bean URL skips
            // the copy. Example: old location X, bean URL Y runs ensureValidUrl and then
            // copyProject(id, oldUrl, Y).
            if (!creation && null != projectBean.getUrl() && !projectBean.getUrl().equals(oldUrl.getLocation())) {
                ProjectManagerFactory.getProjectManager(project).ensureValidUrl();
                BranchManagment.copyProject(project.getId(), oldUrl, projectBean.getUrl());
            }

            return ProjectViewAdapter.getInstance().hib2Gwt(project);
        } catch (Throwable e) {
            processException(e);
            return null;
        } finally {
            // Runs on success and on failure, so the holder is closed on every path.
            transactionHolder.close();
        }
    }

    public void checkProjectConnection(ProjectBean projectBean) throws ClientBusinessException, ClientSystemException {
        try {
            // The adapter does the actual test; any exception it throws goes to processException.
            ProjectViewAdapter.getInstance().checkProjectConnection(projectBean);
        } catch (Exception e) {
            processException(e);
        }
    }

    /**
     * Prefilled bean for the new-project form: active, with commit mode, lock mode and custom-log
     * flag taken from the default ProjectUrl settings. Commit and lock modes are stored as
     * strings.
     */
    public ProjectBean getDefaultBean() {
        ProjectBean toReturn = new ProjectBean();
        toReturn.setActive(true);

        toReturn.setSvnCommitType(String.valueOf(ProjectUrl.Settings.DEFAULT_SETTINGS.getCommitMode()));
        toReturn.setSvnLockType(String.valueOf(ProjectUrl.Settings.DEFAULT_SETTINGS.getLockMode()));
        toReturn.setSvnCustomLog((ProjectUrl.Settings.DEFAULT_SETTINGS.isCustomLog()));
        // With an Oracle data store only Subversion repositories are offered
        if (HibernateFactory.getPrefDataStore().isUseOracle()) {
            toReturn.setAvailableRepositoryTypes(new RepositoryType[] { RepositoryType.SUBVERSION });
        }
        return toReturn;
    }

    public Boolean isAdvancedSettingsAuthorized() {
        // Reads the boolean property "project.enablespecificsettings" from the loaded
        // configuration.
        return PropertiesLoaderProvider.getInstance().getAsBoolean("project.enablespecificsettings");
    }

    /**
     * A BusinessException from the handler goes to processException, and false is returned if that
     * call returns.
     */
    public Boolean isUsedInReference(int id) throws ClientBusinessException {
        try {
            return ProjectHandler.getInstance().isUsedInReference(id);
        } catch (BusinessException e) {
            processException(e);
            return false;
        }
    }

    /**
     * Copies the branch set into a list in the set's iteration order. On any exception it only
     * logs a warning and returns null; processException is not called, so the client gets null
     * rather than an error.
     */
    public List<String> getExistingBranches(int projectId) throws ClientBusinessException, ClientSystemException {
        try {
            java.util.Set<String> set = BranchManagment.getExistingBranches(projectId);
            List<String> objSource = new ArrayList<String>();
            objSource.addAll(set);
            return objSource;
        } catch (Exception e) {
            log.warn("Mehthod getExistingBranches occurs error: " + e.getMessage());
        }
        return null;

    }

    public Boolean createBranch(int projectId, String source, String target) throws ClientBusinessException, ClientSystemException {
        // Normalizes the target under "branches/". Example: "rel1" becomes "branches/rel1", while
        // "branches/rel1" stays as it is.
        if (!target.startsWith("branches/")) {
            target = "branches/" + target;
        }
        checkBranch(target);
        try {
            BranchManagment.createBranch(projectId, source, target);
            // True on success; false is reached only if processException returns after a failure.
            return true;
        } catch (Exception e) {
            processException(e);
        }
        return false;
    }

    /**
     * Rejects any target path that does not start with "branches/".
     */
    public void checkBranch(String target) throws ClientBusinessException {
        if (!target.startsWith("branches/")) {
            throw new ClientBusinessException("project.checkBranch.error");
        }
    }

    /**
     * Deletes the path on behalf of the session user; returns true on success and false if
     * processException returns after a failure.
     */
    public Boolean deleteSVNPath(int projectId, String filePath) throws ClientBusinessException, ClientSystemException {
        try {
            BranchManagment.deleteSVNPath(projectId, filePath, getSessionUser());
            return true;
        } catch (Exception e) {
            processException(e);
        }
        return false;
    }

    /**
     * Opens a separate persistence session, loads the authorizations visible to the session user,
     * and keeps only those whose user login equals login. Each authorization type literal is
     * mapped with AUTH.valueOf, so the literal must match an enum constant name exactly, or
     * valueOf throws IllegalArgumentException.
     */
    public List<ProjectAuthBean> getProjectsAuth(boolean loadActiveProjectsOnly, String login) throws ClientSystemException,
            ClientBusinessException {
        List<ProjectAuthBean> projectAuthBeans = new ArrayList<ProjectAuthBean>();

        // A failed session check goes to processException; if that returns, the method carries on.
        try {
            checkUserInSession();
        } catch (ClientBusinessException e1) {
            processException(e1);
        }

        // This session is independent of any transaction holder, and the finally block closes it
        // even when loading fails.
        Session session = null;

        try {
            session = PersistenceUtil.getSessionFactory().openSession();

            List<UserProjectAuthorization> listUserProjectAuthorizations = ConnectionUtil.getAuthorizations(getSessionUser(),
                    session);

            for (UserProjectAuthorization userProjectAuthorization : listUserProjectAuthorizations) {

                // A null login skips every row, so the result is empty.
                if (login == null || !login.equals(userProjectAuthorization.getUser().getLogin())) {
                    continue;
                } else {
                    String auth = userProjectAuthorization.getType().getLiteral();
                    projectAuthBeans.add(new ProjectAuthBean(userProjectAuthorization.getProject().getId(),
                            userProjectAuthorization.getProject().getLabel(), ProjectAuthBean.AUTH.valueOf(auth)));
                }

            }
        } finally {
            if (session != null) {
                session.close();
            }
        }
        return projectAuthBeans;
    }

    /**
     * Linear search for the first authorization whose project id matches; returns null when none
     * matches.
     */
    public ProjectAuthBean getProjectsAuthById(boolean loadActiveProjectsOnly, int projectId, String login)
            throws ClientSystemException, ClientBusinessException {
        List<ProjectAuthBean> list1 = getProjectsAuth(loadActiveProjectsOnly, login);
        ProjectAuthBean bean = null;

        for (ProjectAuthBean projectAuthBean : list1) {
            if (projectId == projectAuthBean.getId()) {
                bean = projectAuthBean;
                break;
            }
        }
        return bean;
    }

    /**
     * Keeps only authorizations whose project has a "businessProcess" directory in its trunk
     * working copy on disk. A persistence or business error for one project goes to
     * processException; if that returns, the loop moves on to the next project.
     */
    public List<ProjectAuthBean> getInitialisedProjectsAuth(boolean loadActiveProjectsOnly, String login)
            throws ClientSystemException, ClientBusinessException {
        List<ProjectAuthBean> newProjectAuthBeans = new ArrayList<ProjectAuthBean>();
        List<ProjectAuthBean> projectAuthBeans = getProjectsAuth(loadActiveProjectsOnly, login);

        for (ProjectAuthBean projectAuthBean : projectAuthBeans) {
            Integer projectId = projectAuthBean.getId();
            try {
                Project project = ProjectHelper.getInstance().findById(projectId);
                // The manager is built for TRUNK, so only the trunk working copy is checked.
                SvnProjectManager svnProjectManager = new SvnProjectManager(project, ProjectUrlHelper.fromProject(project.getUrl(),
                        project.getLabel()), TRUNK);
                SvnCheckoutHelper svnCheckoutHelper = svnProjectManager.createSvnChekoutHelperInstance();
                String workingDirectoryPath = svnCheckoutHelper.getWorkingDirectoryPath();
                String businessModelPath = workingDirectoryPath + "/businessProcess";
                File file = new File(businessModelPath);
                // isDirectory is false for a missing path, so projects that were never checked out
                // are left out.
                if (file.isDirectory()) {
                    newProjectAuthBeans.add(projectAuthBean);
                }
            } catch (PersistenceException e) {
                processException(e);
            } catch (BusinessException e) {
                processException(e);
            }
        }
        return newProjectAuthBeans;
    }
}
