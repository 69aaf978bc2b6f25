/*
 * A lazily created singleton that finds job items in a project branch and reads their SVN
 * revisions. Each find overload checks its arguments and falls through to the seven-argument form.
 * That form gets a ProjectManager for the project and branch and asks it for the item. When no
 * flag is given, refresh of the temporary SVN data defaults to true and preloading of lazy data to
 * false. The revision methods open an SvnHandler per call, query info for the item's file, dispose
 * of the handler in finally, and return null after logging any failure.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.Resource;
import org.talend.administrator.remoterepositorymgt.project.ProjectManager;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.ProcessItem;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.Project;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ProjectUrlHelper;
import org.talend.repository.svnprovider.SvnHandler;
import org.talend.repository.svnprovider.SvnHandlerFactory;
import org.tigris.subversion.javahl.Info;

public final class ProcessItemHelper {

    private static Logger log = Logger.getLogger(ProcessItemHelper.class);

    /**
     * Created on the first getInstance call; the method is synchronized, so concurrent first calls
     * still create only one instance.
     */
    private static ProcessItemHelper instance = null;

    private ProcessItemHelper() {
        // Do nothing
    }

    public static synchronized ProcessItemHelper getInstance() {
        if (instance == null) {
            instance = new ProcessItemHelper();
        }
        return instance;
    }

    /**
     * Refreshes data by default.
     */
    public ProcessItem find(Integer projectId, String branch, String jobId, String jobVersion, ApplicationType item)
            throws BusinessException {
        return find(projectId, branch, jobId, jobVersion, true, item);
    }

    /**
     * A null projectId raises IllegalArgumentException, and an unknown project returns null rather
     * than throwing. refreshData is passed on as updateTempSvnData.
     */
    public ProcessItem find(Integer projectId, String branch, String jobId, String jobVersion, boolean refreshData,
            ApplicationType item) throws BusinessException {
        if (projectId == null) {
            throw new IllegalArgumentException("projectId is null !");
        }
        Project project = ProjectHelper.getInstance().findById(projectId);
        if (project != null) {
            return find(project, branch, jobId, jobVersion, refreshData, item);
        }
        return null;
    }

    /**
     * Defaults updateTempSvnData to true.
     */
    public ProcessItem find(Project project, String branch, String jobId, String jobVersion, ApplicationType item) {
        return find(project, branch, jobId, jobVersion, true, item);
    }

    /**
     * project, jobId and jobVersion must be non-null or IllegalArgumentException is thrown; branch
     * is passed through unchecked.
     */
    public ProcessItem find(Project project, String branch, String jobId, String jobVersion, boolean updateTempSvnData,
            boolean preloadAllLazyData, ApplicationType item) {
        if (project == null) {
            throw new IllegalArgumentException("project is null !");
        }
        if (jobId == null) {
            throw new IllegalArgumentException("jobId is null !");
        }
        if (jobVersion == null) {
            throw new IllegalArgumentException("jobVersion is null !");
        }
        ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, branch);
        return projectManager.getProcessItem(jobId, jobVersion, updateTempSvnData, preloadAllLazyData, item);
    }

    /**
     * Does not preload lazy data.
     */
    public ProcessItem find(Project project, String branch, String jobId, String jobVersion, boolean updateTempSvnData,
            ApplicationType item) {
        return find(project, branch, jobId, jobVersion, updateTempSvnData, false, item);
    }

    /**
     * Needs no version; the project manager chooses the latest one for the job id.
     */
    public ProcessItem findLatestVersion(Project project, String branch, String jobId, boolean updateTempSvnData,
            ApplicationType item) {
        if (project == null) {
            throw new IllegalArgumentException("project is null !");
        }
        if (jobId == null) {
            throw new IllegalArgumentException("jobId is null !");
        }
        ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, branch);
        return projectManager.getProcessItemLatestVersion(jobId, updateTempSvnData, item);
    }

    /**
     * withDeletedItems decides whether deleted items are included, and item selects the
     * application type to fetch.
     */
    public List<ProcessItem> retrieveProcessItems(Project project, boolean withDeletedItems, String branch, ApplicationType item) {
        if (project == null) {
            throw new IllegalArgumentException("project is null !");
        }
        ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, branch);
        return projectManager.getProcessItems(withDeletedItems, item);
    }

    /**
     * Returns the working revision from SVN info on the item's resource file. It returns null when
     * the item has no resource or URI, or after any Throwable, which is logged as a warning.
     */
    public Long getSvnRevision(Project project, ProcessItem processItem) {
        Long revision = null;
        SvnHandler svnHandler = null;
        try {
            ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            Resource resource = processItem.eResource();
            // An item not attached to a resource has no file to query, so the revision stays null.
            if (resource != null && resource.getURI() != null) {
                String filePath = resource.getURI().toFileString();
                Info info = svnHandler.info(filePath);
                revision = info.getRevision();
            }
        } catch (Throwable e) {
            log.warn(e.getMessage(), e);
        } finally {
            // Disposed in finally, so the handler is released whether info succeeds or fails.
            if (svnHandler != null) {
                svnHandler.dispose();
            }
        }
        return revision;
    }

    /**
     * Same flow as getSvnRevision, but returns the last-changed revision; the last-changed date is
     * only logged at debug level.
     */
    public Long getSvnLastChangedRevision(Project project, ProcessItem processItem) {
        Long revision = null;
        SvnHandler svnHandler = null;
        try {
            ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            Resource resource = processItem.eResource();
            if (resource != null && resource.getURI() != null) {
                String filePath = resource.getURI().toFileString();
                Info info = svnHandler.info(filePath);
                revision = info.getLastChangedRevision();
                Date lastChangedDate = info.getLastChangedDate();
                log.debug("=====> lastChangedDate=" + lastChangedDate);
            }
        } catch (Throwable e) {
            log.warn(e.getMessage(), e);
        } finally {
            if (svnHandler != null) {
                svnHandler.dispose();
            }
        }
        return revision;
    }

}
