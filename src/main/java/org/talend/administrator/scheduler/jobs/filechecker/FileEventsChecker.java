/*
 * Asks the scheduler jobs manager for the file events seen under a file trigger's first mask, on
 * the server that mask names, and returns the result. It returns null when the trigger has no
 * masks.
 */
package org.talend.administrator.scheduler.jobs.filechecker;

import java.io.IOException;

import org.eclipse.emf.common.util.EList;
import org.quartz.SchedulerException;
import org.talend.administrator.scheduler.business.SchedulerJobsManager;
import org.talend.administrator.scheduler.business.events.FileEventsResult;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.FileTriggerMask;
import org.talend.remote.commons.exception.ClientServerException;

/**
 * Checks the file events of a file trigger, through the <code>SchedulerJobsManager</code>.
 */
public class FileEventsChecker {

    /**
     * Checks the directory mask
     */
    public FileEventsResult check(FileTrigger fileTrigger) throws BusinessException, ClientServerException,
            IOException, SchedulerException {
        EList fileTriggerMasks = fileTrigger.getFileTriggerMasks();
        // A null or empty mask list returns null, and the caller takes that as nothing to act on.
        if (fileTriggerMasks != null && fileTriggerMasks.size() > 0) {
            // only the first mask is used
            FileTriggerMask fileTriggerMask = (FileTriggerMask) fileTriggerMasks.get(0);
            SchedulerJobsManager schedulerJobsManager = SchedulerJobsManager.getInstance();
            // The server to check comes from the mask itself, so each mask carries its own file
            // server.
            FileEventsResult fileEventsResult = schedulerJobsManager.getFileEvents(
                    fileTriggerMask.getCheckFileServer(), fileTrigger, fileTriggerMask);
            return fileEventsResult;
        }
        return null;
    }
}
