/*
 * Manages the SVN layout of a project repository. It lists branches and tags, both remotely and
 * from local working copies, creates branches by copying the source folder's entries into a new
 * folder, converts a flat repository into the trunk/branches/tags layout, copies projects, and
 * deletes paths after checking they are unused. Each public operation that touches one project
 * wraps a private internal method in one of two locking modes: a per-project lock on
 * PROJECT_ID_LOCKER when SvnHandler allows concurrent operations, otherwise a global synchronized
 * block on SvnHandler.svnLock. The internal methods load the Project by id, build its ProjectUrl,
 * get an SvnHandler from the factory and dispose it in a finally block, where disposal errors are
 * only logged.
 */
package org.talend.administrator.remoterepositorymgt.project;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.utils.threading.Locker;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.soamanager.model.OperationBean;
import org.talend.gwtadministrator.server.scheduler.services.ExecutionTaskServiceImpl;
import org.talend.gwtadministrator.server.soamanager.services.SoaManagerServiceImpl;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ProjectUrlHelper;
import org.talend.repository.svnprovider.SvnCheckoutHelper;
import org.talend.repository.svnprovider.SvnHandler;
import org.talend.repository.svnprovider.SvnHandlerFactory;
import org.tigris.subversion.javahl.ClientException;
import org.tigris.subversion.javahl.DirEntry;

public class BranchManagment {


    private static Logger log = Logger.getLogger(BranchManagment.class);

    /**
     * Folder names used to build repository URLs. Listings also test entry names against them by
     * substring match, so an entry such as "mytrunk" counts as trunk.
     */
    public static final String BRANCHES = "branches";

    public static final String TRUNK = "trunk";

    public static final String TAGS = "tags";
    
    /**
     * Per-project lock keyed by project id. It is used only when SvnHandler allows concurrent
     * operations, so work on different projects can proceed in parallel.
     */
    private static final Locker PROJECT_ID_LOCKER = new Locker(true);

    /**
     * Creates a branch under the lock for projectId. If waiting for the lock is interrupted, the
     * InterruptedException is swallowed and the method returns without creating anything.
     */
    public static void createBranch(int projectId, String source, String target) throws PersistenceException,
            ClientException, BusinessException {

        if (SvnHandler.isAllowConcurrentOperations()) {
            boolean isInterrupted = false;
            try {
                PROJECT_ID_LOCKER.waitForLock(projectId);
                internalCreateBranch(projectId, source, target);
            } catch (InterruptedException e) {
                // Only waitForLock can throw InterruptedException here, so the lock was never
                // taken and must not be released.
                isInterrupted = true;
            } finally {
                if (!isInterrupted) {
                    PROJECT_ID_LOCKER.unlock(projectId);
                }
            }
        } else {
            synchronized (SvnHandler.svnLock) {
                internalCreateBranch(projectId, source, target);
            }
        }
    }

    /**
     * Fails with a BusinessException if target is already among the remote branches. The check
     * goes through the public getExistingBranches, which asks for the same project lock again.
     * Source and target are paths relative to the project location, such as "trunk" and
     * "branches/b1".
     */
    private static void internalCreateBranch(int projectId, String source, String target)
            throws PersistenceException, ClientException, BusinessException {
        if (getExistingBranches(projectId).contains(target)) {
            throw new BusinessException("project.error.createBranch", target);
        }
        Project project = ProjectHelper.getInstance().findById(projectId);

        log.info("Create branch '" + target + "' in project '" + project.getLabel() + "' (from branch '" + source + "')");

        ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
        String sourceUrl = projectUrl.getLocation() + "/" + source;
        String targetUrl = projectUrl.getLocation() + "/" + target;
        SvnHandler svnHandler = null;
        try {
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            // The target folder is created first and the source's top-level entries are then
            // copied into it one by one. For a trunk holding "process" and "metadata", that gives
            // ".../branches/b1/process" and ".../branches/b1/metadata" rather than a nested
            // ".../branches/b1/trunk".
            svnHandler.mkdir(new String[] { targetUrl }, "Svn admin: create branch '" + target
                    + "' from '" + source + "' in project '" + project.getLabel() + "'");
            for (DirEntry dirEntry : svnHandler.list(sourceUrl)) {
                svnHandler.copy(sourceUrl + "/" + dirEntry.getPath(), targetUrl, -1);
            }
            // Errors while refreshing local data are only logged, so a branch that was created
            // stays in SVN even if the refresh fails.
            refreshBranchFromRemoteSvn(project, target);
        } finally {
            if (svnHandler != null) {
                try {
                    svnHandler.dispose();
                } catch (Throwable e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Removes the branch's temporary local SVN data. Any exception is logged and swallowed, so the
     * caller's remote delete is never undone.
     */
    private static void deleteBranchFromTempSVN(Project project, String branch) {
        try {
            ProjectHelper.getInstance().deleteTempSVNData(project, branch);
        } catch (Exception e) {
            String errorMessage = "Error when deleting Temp SVN data of branch '" + branch + "' of project '"
                    + project.getLabel() + "': " + e.getMessage();
            log.error(errorMessage, e);
        }
    }

    /**
     * Reloads the project's data for one branch through ProjectHelper. Failures are logged, not
     * propagated.
     */
    public static void refreshBranchFromRemoteSvn(Project project, String branch) {
        try {
            ProjectHelper.getInstance().refreshData(project, branch);
        } catch (Exception e) {
            String errorMessage = "Error when refreshing SVN data of branch '" + branch + "' of project '"
                    + project.getLabel() + "': " + e.getMessage();
            log.error(errorMessage, e);
        }
    }

    /**
     * Builds the branch list from local working copies rather than from the server. "trunk" always
     * comes first, followed by "branches/<name>" and then "tags/<name>" in File.listFiles order,
     * which is unspecified. Any error is logged, and whatever was collected so far is returned,
     * which is at least ["trunk"].
     */
    public static List<String> getLocalBranches(int projectId) {
        List<String> branches = new ArrayList<String>();
        branches.add(TRUNK);
        try {
            Project project = ProjectHelper.getInstance().findById(projectId);

            List<File> branchesAsFiles = getLocalSubDirectories(project, BRANCHES);

            for (File file : branchesAsFiles) {
                branches.add(BRANCHES + "/" + file.getName());
            }

            List<File> tagsAsFiles = getLocalSubDirectories(project, TAGS);

            for (File file : tagsAsFiles) {
                branches.add(TAGS + "/" + file.getName());
            }
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
        return branches;
    }

    /**
     * The branch passed to the factory is "/branches" or "/tags", so the checkout helper's working
     * directory is that parent folder. The cast assumes SVN storage.
     */
    private static List<File> getLocalSubDirectories(Project project, String parentOfSubDirectories) {
        SvnProjectManager projectManager = (SvnProjectManager) ProjectManagerFactory.getProjectManager(project,
                "/" + parentOfSubDirectories);

        SvnCheckoutHelper svnChekoutHelperInstance = projectManager.createSvnChekoutHelperInstance();
        String workingDirectoryPath = svnChekoutHelperInstance.getWorkingDirectoryPath();

        File rootDir = new File(workingDirectoryPath);
        File[] listFiles = rootDir.listFiles();
        // File.listFiles returns null when the directory is missing or is not a directory, so that
        // case yields an empty list. Plain files in the folder are returned too, not only
        // subdirectories.
        if (listFiles == null) {
            listFiles = new File[0];
        }

        return Arrays.asList(listFiles);
    }

    /**
     * Same locking as createBranch. If waiting for the lock is interrupted, the method returns
     * null instead of a set.
     */
    public static Set<String> getExistingBranches(int projectId) throws PersistenceException,
            ClientException, BusinessException {

        if (SvnHandler.isAllowConcurrentOperations()) {
            boolean isInterrupted = false;
            try {
                PROJECT_ID_LOCKER.waitForLock(projectId);
                return internalGetExistingBranches(projectId);
            } catch (InterruptedException e) {
                isInterrupted = true;
                return null;
            } finally {
                if (!isInterrupted) {
                    PROJECT_ID_LOCKER.unlock(projectId);
                }
            }
        } else {
            synchronized (SvnHandler.svnLock) {
                return internalGetExistingBranches(projectId);
            }
        }
    }

    /**
     * Requires SVN storage and an initialized layout; the check goes through the public
     * isInitialized, which locks again. The TreeSet sorts and deduplicates entries, giving for
     * example ["branches/b1", "tags/v1", "trunk"]. "trunk" is always present even when nothing
     * else is listed.
     */
    private static Set<String> internalGetExistingBranches(int projectId)
            throws PersistenceException, ClientException, BusinessException {
        testStorage(projectId);
        if (!isInitialized(projectId)) {
            throw new BusinessException("project.error.getExistingBranches");
        }
        Project project = ProjectHelper.getInstance().findById(projectId);
        ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());

        TreeSet<String> toReturn = new TreeSet<String>();
        toReturn.add(TRUNK);
        SvnHandler svnHandler = null;
        try {
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);

            DirEntry[] list = null;
            try {
                list = svnHandler.list(projectUrl.getLocation() + "/" + BRANCHES);
                for (DirEntry c : list) {
                    toReturn.add(BRANCHES + "/" + c.getPath());
                }
            } catch (Exception e) {
             // branches directories does not exist
            }

            try {
                list = svnHandler.list(projectUrl.getLocation() + "/" + TAGS);
                for (DirEntry c : list) {
                    toReturn.add(TAGS + "/" + c.getPath());
                }
            } catch (Exception e) {
                // tags directories does not exist
            }
        } finally {
            if (svnHandler != null) {
                try {
                    svnHandler.dispose();
                } catch (Throwable e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }

        return toReturn;
    }

    /**
     * Same locking as createBranch. If waiting for the lock is interrupted, the method reports
     * true.
     */
    public static boolean isInitialized(int projectId) throws PersistenceException, ClientException,
            BusinessException {
        if (SvnHandler.isAllowConcurrentOperations()) {
            boolean isInterrupted = false;
            try {
                PROJECT_ID_LOCKER.waitForLock(projectId);
                return internalIsInitialized(projectId);
            } catch (InterruptedException e) {
                isInterrupted = true;
                return true;
            } finally {
                if (!isInterrupted) {
                    PROJECT_ID_LOCKER.unlock(projectId);
                }
            }
        } else {
            synchronized (SvnHandler.svnLock) {
                return internalIsInitialized(projectId);
            }
        }
    }

    /**
     * Returns true when any top-level entry of the project location has "trunk" in its name. An
     * unreachable location becomes a BusinessException with a localized message naming the project
     * and URL.
     */
    private static boolean internalIsInitialized(int projectId) throws PersistenceException,
            ClientException, BusinessException {
        testStorage(projectId);
        Project project = ProjectHelper.getInstance().findById(projectId);
        ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
        DirEntry[] list = new DirEntry[0];
        SvnHandler svnHandler = null;

        try {
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);

            try {
                list = svnHandler.list(projectUrl.getLocation());
            } catch (Exception e) {
                throw new BusinessException(PropertiesLoaderProvider.getMessages().getString(
                        "project.error.unreachableSvnUrl", project.getLabel(), projectUrl.getLocation()));
            }
        } finally {
            if (svnHandler != null) {
                try {
                    svnHandler.dispose();
                } catch (Throwable e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }
        // The loop runs after the handler is disposed, using the listing already fetched. An empty
        // repository yields false.
        for (DirEntry c : list) {
            if (c.getPath().contains(TRUNK)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws a BusinessException unless the project's URL resolves to SVN storage. Every branch
     * query and migration calls it first.
     */
    private static void testStorage(int projectId) throws PersistenceException, BusinessException {
        Project project = ProjectHelper.getInstance().findById(projectId);
        ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
        if (projectUrl.getStorage() != ProjectUrl.ProjectStorage.SVN) {
            throw new BusinessException("project.error.testStorage");
        }
    }

    /**
     * Same locking as createBranch. An interrupted wait skips the migration silently.
     */
    public static void migrateProject(int projectId) throws ClientException, PersistenceException,
            BusinessException {

        if (SvnHandler.isAllowConcurrentOperations()) {
            boolean isInterrupted = false;
            try {
                PROJECT_ID_LOCKER.waitForLock(projectId);
                internalMigrateProject(projectId);
            } catch (InterruptedException e) {
                isInterrupted = true;
            } finally {
                if (!isInterrupted) {
                    PROJECT_ID_LOCKER.unlock(projectId);
                }
            }
        } else {
            synchronized (SvnHandler.svnLock) {
                internalMigrateProject(projectId);
            }
        }
    }

    /**
     * Rejects a project that already has a trunk entry. Otherwise it creates trunk, branches and
     * tags in one mkdir call and then moves every other top-level entry into trunk. For example, a
     * root holding "process" and "metadata" ends with both under trunk.
     */
    private static void internalMigrateProject(int projectId) throws ClientException,
            PersistenceException, BusinessException {
        testStorage(projectId);
        if (isInitialized(projectId)) {
            throw new BusinessException("project.error.migrateProject");
        }
        Project project = ProjectHelper.getInstance().findById(projectId);

        log.info("Migrate project '" + project.getLabel() + "'");
        ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
        String urlPath = projectUrl.getLocation();
        String trunkPath = urlPath + "/" + TRUNK;
        String branchesPath = urlPath + "/" + BRANCHES;
        String tagsPath = urlPath + "/" + TAGS;
        String[] url = { trunkPath, branchesPath, tagsPath };
        SvnHandler svnHandler = null;
        try {
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            svnHandler.mkdir(url, "Svn admin: create '" + TRUNK + "' folder for project '"
                    + project.getLabel() + "'");
            // The root is listed after mkdir, so the three new folders show up in the listing and
            // are skipped by the name filter.
            for (DirEntry dirEntry : svnHandler.list(urlPath)) {
                if (!dirEntry.getPath().contains(TRUNK) && !dirEntry.getPath().contains(BRANCHES)
                        && !dirEntry.getPath().contains(TAGS)) {
                    svnHandler.move(urlPath + "/" + dirEntry.getPath(), trunkPath);
                }
            }
        } finally {
            if (svnHandler != null) {
                try {
                    svnHandler.dispose();
                } catch (Throwable e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Throws ClientBusinessException if any execution task refers to this project and path, or if
     * any SOA operation visible to the user has a branch equal to filePath. Null results from
     * either service are treated as "not used".
     */
    public static void checkSVNPath(Project project, String filePath, User user) throws ClientBusinessException {
        ExecutionTaskServiceImpl et = new ExecutionTaskServiceImpl();
        ExecutionTaskBean[] tasks = et.getExecutionTasks(project, filePath);
        if (tasks != null && tasks.length > 0){
            throw new ClientBusinessException("project.branchManagement.usedInJobConductor");
        }

        SoaManagerServiceImpl sm = new SoaManagerServiceImpl();
        OperationBean[] ops = sm.getOperations(user);
        if (ops != null) {
            for (OperationBean e : ops) {
                if (e.getBranch() != null && e.getBranch().equals(filePath)) {
                    throw new ClientBusinessException("project.branchManagement.usedInSOAManager");

                }
            }
        }


    }

    /**
     * Same locking as createBranch. An interrupted wait skips the deletion silently.
     */
    public static void deleteSVNPath(int projectId, String filePath, User user) throws ClientException, PersistenceException,
            BusinessException, ClientBusinessException {

        if (SvnHandler.isAllowConcurrentOperations()) {
            boolean isInterrupted = false;
            try {
                PROJECT_ID_LOCKER.waitForLock(projectId);
                internalDeleteSVNPath(projectId, filePath, user);
            } catch (InterruptedException e) {
                isInterrupted = true;
            } finally {
                if (!isInterrupted) {
                    PROJECT_ID_LOCKER.unlock(projectId);
                }
            }
        } else {
            synchronized (SvnHandler.svnLock) {
                internalDeleteSVNPath(projectId, filePath, user);
            }
        }
    }

    private static void internalDeleteSVNPath(int projectId, String filePath, User user) throws ClientException,
            PersistenceException, BusinessException, ClientBusinessException {
        Project project = ProjectHelper.getInstance().findById(projectId);
        // The usage check runs before anything is deleted, so a path still in use is left
        // untouched.
        checkSVNPath(project, filePath, user);

        ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
        String absolutePath = projectUrl.getLocation() + "/" + filePath;
        SvnHandler svnHandler = null;
        try {
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            svnHandler.delete(absolutePath);
            // Temp data is removed only after the remote delete succeeds. A failure at this step
            // is just logged.
            deleteBranchFromTempSVN(project, filePath);
        } finally {
            if (svnHandler != null) {
                try {
                    svnHandler.dispose();
                } catch (Throwable e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }
    }
    
    /**
     * projectId is used only to choose the lock; the copy itself works on projectUrl and target.
     * An interrupted wait skips the copy silently.
     */
    public static void copyProject(int projectId, ProjectUrl projectUrl, String target) throws PersistenceException,
    ClientException, BusinessException {
        if (SvnHandler.isAllowConcurrentOperations()) {
            boolean isInterrupted = false;
            try {
                PROJECT_ID_LOCKER.waitForLock(projectId);
                internalCopyProject(projectUrl, target);
            } catch (InterruptedException e) {
                isInterrupted = true;
            } finally {
                if (!isInterrupted) {
                    PROJECT_ID_LOCKER.unlock(projectId);
                }
            }
        } else {
            synchronized (SvnHandler.svnLock) {
                internalCopyProject(projectUrl, target);
            }
        }
    }
    
    /**
     * target is a full repository URL. Every top-level entry of the source project is copied into
     * target. Then each copied entry whose name contains none of trunk, branches or tags is moved
     * into target/trunk, so entries that already sit in those folders keep their place.
     */
    private static void internalCopyProject(ProjectUrl projectUrl, String target) throws PersistenceException,
    ClientException, BusinessException {

        String originalProjectPath = projectUrl.getLocation();
        String trunkPath = target + "/" + TRUNK;
        
        SvnHandler svnHandler = null;
        try {
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            
            for (DirEntry dirEntry : svnHandler.list(originalProjectPath)) {
                
                svnHandler.copy(originalProjectPath + "/" + dirEntry.getPath(), target, -1);
            }
            
            for (DirEntry dirEntry : svnHandler.list(target)) {
                if (!dirEntry.getPath().contains(TRUNK) && !dirEntry.getPath().contains(BRANCHES)
                        && !dirEntry.getPath().contains(TAGS)) {
                    svnHandler.move(target + "/" + dirEntry.getPath(), trunkPath);
                }
            }
        } finally {
            if (svnHandler != null) {
                try {
                    svnHandler.dispose();
                } catch (Throwable e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }
    }
    
    /**
     * Does nothing for non-SVN URLs. Otherwise it fails if the location holds any top-level entry
     * other than the trunk/branches/tags folders, which signals that the folder already holds
     * project content. An empty location passes.
     */
    public static void checkIfHaveOtherProjectsWithChildUrl(ProjectUrl projectUrl) throws BusinessException {

        if (!projectUrl.useSvn()) {
            return;
        }

        SvnHandler svnHandler = null;
        String location = null;

        try {
            // This check always locks globally on svnLock, whichever concurrency mode is active,
            // because there is no project id to lock on.
            synchronized (SvnHandler.svnLock) {
                location = projectUrl.getLocation();
                svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);

                for (DirEntry dirEntry : svnHandler.list(location)) {
                    if (!dirEntry.getPath().contains(TRUNK) && !dirEntry.getPath().contains(BRANCHES)
                            && !dirEntry.getPath().contains(TAGS)) {
                        throw new BusinessException("project.error.childFolderContainProject", location);
                    }
                }
            }
        } catch (Exception e) {
            // A BusinessException thrown from inside the block is rethrown unchanged. Any other
            // failure, such as an unreachable URL, is wrapped in a new BusinessException.
            if (e instanceof BusinessException) {
                throw (BusinessException) e;
            } else {
                throw new BusinessException(e);
            }
        } finally {
            if (svnHandler != null) {
                try {
                    svnHandler.dispose();
                } catch (Throwable e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Runs the branch operations by hand against project id 4. It prints the initialization state
     * and the branch set, creates "branches/branch1" from trunk, then prints the branch set again.
     */
    public static void main(String[] args) throws PersistenceException, ClientException,
            BusinessException {
        System.out.println(BranchManagment.isInitialized(4));
        System.out.println(BranchManagment.getExistingBranches(4));
        BranchManagment.createBranch(4, TRUNK, "branches/branch1");
        System.out.println(BranchManagment.getExistingBranches(4));
    }
}
