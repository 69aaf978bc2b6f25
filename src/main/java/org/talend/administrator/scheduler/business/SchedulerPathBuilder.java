/*
 * Builds archive file names and folder paths for task archives by string concatenation, always
 * using "/" as the separator. The folder is the configured archives root plus "task_" and the id,
 * and the file name is the time, "_task_", the id and ".zip".
 */
package org.talend.administrator.scheduler.business;

import org.talend.administrator.scheduler.SchedulerConfiguration;

public class SchedulerPathBuilder {

    public static String buildArchiveFilePath(long time, int idQuartzJob) {
        // The String argument selects the (int, String) overload, so the same id names both the
        // folder and the file: time 1000 and id 7 give root + "/task_7/1000_task_7.zip".
        return buildArchiveFilePath(idQuartzJob, buildArchiveFileName(time, idQuartzJob));
    }

    public static String buildArchiveFilePath(int idExecutionTask, String archiveFileName) {
        return buildArchiveFolderPath(idExecutionTask) + "/" + archiveFileName;
    }

    public static String buildArchiveFileNamePrefix(long time, int idQuartzJob) {
        return time + "_task_" + idQuartzJob;
    }

    public static String buildArchiveFileName(long time, int idQuartzJob) {
        return buildArchiveFileNamePrefix(time, idQuartzJob) + ".zip"; //$NON-NLS-1$
    }

    /**
     * Uses the caller's archive path instead of the configured root: "/data" and 7 give
     * "/data/task_7".
     */
    public static String buildCmdlineMachineArchiveFolderPath(int idQuartzJob, String archivePath) {
        return new StringBuilder().append(archivePath).append("/").append("task_").append(idQuartzJob).toString();
    }

    public static String buildArchiveFolderPath(int idQuartzJob) {
        return new StringBuilder().append(SchedulerConfiguration.getInstance().getArchivesJobsRootPath()).append("/").append(
                "task_").append(idQuartzJob).toString();
    }

}
