/*
 * Runs a background loop, as a single thread obtained through getInstance, that keeps the local
 * Subversion checkouts of all projects up to date. Each pass lists the projects, deletes local
 * data for branches that no longer exist, refreshes every existing branch through ProjectHelper,
 * then notifies the registered listeners, and finally waits for the configured refresh frequency.
 * shutdown ends the loop, after which the singleton is cleared, so a later getInstance returns a
 * new thread; a Thread object cannot be started twice.
 */
package org.talend.administrator.remoterepositorymgt.project;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.model.tac.admin.Project;
import org.talend.repository.svnprovider.SvnCheckoutHelper;
import org.talend.utils.thread.ThreadUtils;

public final class SvnProjectRefresher extends Thread {

    private static Logger log = Logger.getLogger(SvnProjectRefresher.class);

    /**
     * Shared singleton, set back to null when the refresh loop ends.
     */
    private static SvnProjectRefresher instance;

    /**
     * Synchronized so that add and remove calls from other threads are each atomic while the loop
     * runs.
     */
    private List<RefreshedProjectListener> listeners = Collections.synchronizedList(new ArrayList<RefreshedProjectListener>());

    /**
     * Set by shutdown and checked by the loop once per pass, before the next pass begins.
     */
    private boolean requestShutdown;

    /**
     * Stops run from entering the refresh loop a second time while started; shutdown clears it.
     */
    private boolean started;

    /**
     * Creates the refresher lazily and is synchronized so concurrent first calls share one
     * instance. Nothing here starts the thread.
     */
    public static synchronized SvnProjectRefresher getInstance() {
        if (instance == null) {
            instance = new SvnProjectRefresher();
        }
        return instance;
    }

    private SvnProjectRefresher() {
        super(SvnProjectRefresher.class.getSimpleName());
    }

    @Override
    public void run() {
        if (!started) {
            started = true;
            log.info("SvnProjectRefresher started.");
            refresh();
        }
    }

    /**
     * List all the projects and refresh local svn files. Notify listeners for each project refresh.
     */
    public void refresh() {
        // Read once before the loop and multiplied by 1000 for the wait below, so a configuration
        // change applies only to a new refresher.
        int dataProjectRefreshTime = SchedulerConfiguration.getInstance().getDataProjectRefreshFrequency();
        while (!requestShutdown) {
            long time1 = System.currentTimeMillis();
            try {
                List<Project> listProjects = ProjectHelper.getInstance().listProjects(true);
                for (Project project : listProjects) {
                    Set<String> existingBranches;
                    try {
                        // If the branches cannot be read, the project's whole local checkout is
                        // removed and the project is skipped for this pass, and its listeners are
                        // not notified. A failed removal throws out of the project loop, ending
                        // this pass early for the remaining projects.
                        existingBranches = BranchManagment.getExistingBranches(project.getId());
                    } catch (Exception e) {
                        log.error("Error when retrieving existing branches for project '" + project.getLabel() + "': " + e.getMessage());
                        String tempPath = SvnCheckoutHelper.buildCheckOutPath(project.getTechnicalLabel());
                        File destinationFile = new File(tempPath);
                        if (destinationFile.exists()) {
                            // remove the working directory
                            boolean result = SvnCheckoutHelper.removeFolder(destinationFile);
                            if (!result) {
                                throw new SystemException("Unable to delete old checkout for project in" + tempPath);
                            }
                        }
                        continue;
                    }

                    // Local branches that still exist in the repository are removed from this
                    // list, leaving only stale ones whose temp data is deleted. Example: local
                    // trunk and b1 against an existing trunk leave only b1.
                    List<String> tempBranches = BranchManagment.getLocalBranches(project.getId());
                    if (null != tempBranches) {
                        Iterator<String> branchIterator = tempBranches.iterator();
                        while (branchIterator.hasNext()) {
                            String branch = branchIterator.next();
                            if (existingBranches.contains(branch)) {
                                branchIterator.remove();
                            }
                        }
                        if (tempBranches.size() > 0) {
                            ProjectManager projectManager = null;
                            for (String branch : tempBranches) {
                                projectManager = ProjectManagerFactory.getProjectManager(project, branch);
                                projectManager.deleteTempSVNData(null);
                            }
                        }
                    }
                    // Each branch is refreshed separately; a failure is logged and the next branch
                    // still runs.
                    for (String branch : existingBranches) {
                        try {
                            ProjectHelper.getInstance().refreshData(project, branch);
                        } catch (Exception e) {
                            String errorMessage = "Error when refreshing SVN data of branch '" + branch + "' of project '" + project.getLabel()
                                    + "': " + e.getMessage();
                            log.error(errorMessage, e);
                        }
                    }
                    log.debug("Repository of project '" + project.getLabel() + "'");
                    // A listener failure is logged and does not stop the other listeners or
                    // projects.
                    for (RefreshedProjectListener listener : listeners) {
                        try {
                            listener.onProjectRefreshed(project);
                        } catch (Exception e) {
                            log.error(e.getMessage(), e);
                        }
                    }
                }
                // Elapsed time of the whole pass, truncated to whole seconds.
                int timeS = (int) (System.currentTimeMillis() - time1) / 1000;
                log.info(timeS + " seconds to refresh the SVN local repository.");
            } catch (Throwable e) {
                log.error(e.getMessage(), e);
            }
            // The wait also follows a failed pass, so errors do not cause immediate repeated
            // retries.
            ThreadUtils.waitTimeBool(dataProjectRefreshTime * 1000);
        }

        log.info("SvnProjectRefresher stopped.");
        // Clearing the singleton lets getInstance build a new thread.
        instance = null;
    }

    public void addListener(RefreshedProjectListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RefreshedProjectListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the stop flag and interrupts the thread so that a pending wait can end early; the loop
     * exits when it next checks requestShutdown.
     */
    public void shutdown() {
        log.info("SvnProjectRefresher stopping...");
        requestShutdown = true;
        this.interrupt();
        started = false;
    }
}
