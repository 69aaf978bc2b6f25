/*
 * Deletes the data left behind by a task or plan, found through its Quartz job id. That data is
 * the archive directory named task_<id> under the archives root, one execution log directory per
 * recorded execution, and the execution history rows. clearRelatedData does the work on a new
 * background thread and returns at once. Directories are removed recursively, files before their
 * parent. A failed file delete is retried once after closing the log stream held for the task's
 * remote job id, which clearRelatedData stores in a field before the thread starts. Afterwards a
 * message is pushed to AsynchronousEventManager under the triggerable's id.
 */
package org.talend.administrator.scheduler.business;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.dashboard.business.taskexecution.logfile.TaskExecutionLogManager;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.administrator.scheduler.business.task.AsynchronousEventManager;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.gwttoolkit.client.custom.events.AsynchronousEventMessage;
import org.talend.gwttoolkit.client.custom.events.Level;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.TaskExecutionHistory;

/**
 * Used to delete all triggerable related archives, execution logs and execution
 * history if it is possible.
 * 
 * 
 */
public final class ExecutionTriggerableLogsCleaner {

	private static Logger log = Logger.getLogger(ExecutionTriggerableLogsCleaner.class);

	/**
	 * Remote job id of the last ExecutionTask passed to clearRelatedData. clearInnnerFile reads it
	 * to close a log still held open before retrying a delete. A plan does not change it.
	 */
	private String idRemoteJobExecution;

	public ExecutionTriggerableLogsCleaner() {

	}

	public void clearRelatedData(final ExecutionTriggerable triggerable) {
		final Integer triggerAbleId = triggerable.getId();
		if (triggerable instanceof ExecutionTask) {
			ExecutionTask executionTask = (ExecutionTask) triggerable;
			this.idRemoteJobExecution = executionTask.getIdRemoteJob();
		}
		// All the data is found through the Quartz job id, so without one nothing is cleaned and
		// no notification is sent.
		final Integer idQuartzJob = triggerable.getIdQuartzJob();
		if (idQuartzJob == null) {
			return;
		}
		Thread cleanerThread = new Thread(
			"Data cleaner for execution triggerable with id " + triggerAbleId
			+ " and idQuartzJob " + idQuartzJob) {

			@Override
			public void run() {
				// Any Throwable is logged here instead of ending the thread silently. Steps
				// already finished before the error stay done.
				try {
					String archivesPath = SchedulerConfiguration.getInstance()
						.getArchivesJobsRootPath();

					// Archives are removed before and apart from the history, so they are deleted
					// even when no execution is recorded.
					boolean clearRelatedArchives = clearRelatedArchives(archivesPath, idQuartzJob);

					int deleteExecutionsFromIdQuartzJob = 0;
					int deleteExecutionLogsDirectories = 0;
					List<TaskExecutionHistory> listAllExecutions = TaskExecutionHistoryHelper
						.getInstance().listExecutionsHistory(idQuartzJob);

					String executionLogsPath = SchedulerConfiguration.getInstance()
						.getJobExecutionLogsRootPath();

					// Log directories are named after each execution's remote job execution id, so
					// the history has to be read before its rows are deleted below.
					if (!listAllExecutions.isEmpty()) {
						for (TaskExecutionHistory taskExecutionHistory : listAllExecutions) {
							if (clearRelatedExecutionLogs(executionLogsPath, taskExecutionHistory
								.getIdRemoteJobExecution())) {
								deleteExecutionLogsDirectories++;
							}
						}

						deleteExecutionsFromIdQuartzJob = TaskExecutionHistoryHelper
							.deleteExecutionsFromIdQuartzJob(idQuartzJob);
					}

					String label = null;
					String infoMessage = null;
					String sendMessage = null;

					if (triggerable instanceof ExecutionTask) {
						label = ((ExecutionTask) triggerable).getLabel();
						sendMessage = "The related files to the task " + label
							+ " have been completely removed";
						infoMessage = "Related data cleaned for task where idQuartzJob is "
							+ idQuartzJob;
					} else if (triggerable instanceof ExecutionPlan) {
						label = ((ExecutionPlan) triggerable).getLabel();
						sendMessage = "The related logs to the plan " + label
							+ " have been completely removed";
						infoMessage = "Related data cleaned for plan where idQuartzJob is "
							+ idQuartzJob;
					}

					// Each detail is added to the log line only for work actually done. The line
					// is logged only if at least one detail applies.
					if (clearRelatedArchives) {
						infoMessage += ", archive directory removed '" + buildArchivePath(archivesPath, idQuartzJob) + "'";
					}
					if (deleteExecutionLogsDirectories > 0) {
						infoMessage += ", " + deleteExecutionLogsDirectories
							+ " execution logs directories removed from root directory '"
							+ executionLogsPath + "'";
					}
					if (deleteExecutionsFromIdQuartzJob > 0) {
						infoMessage += ", " + deleteExecutionsFromIdQuartzJob + " executions from database history removed";
					}

					if (clearRelatedArchives || deleteExecutionLogsDirectories > 0
					|| deleteExecutionsFromIdQuartzJob > 0) {
						log.info(infoMessage);
					}

					// The user notification is sent even when nothing was found to delete.
					AsynchronousEventManager.getInstance().notifyUpdate(
						new AsynchronousEventMessage(triggerAbleId, sendMessage, false, Level.INFO));
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}

		};
		cleanerThread.start();
	}

	/**
	 * Joins root and id with exactly one separator: "/logs" or "/logs/" with id "abc" both give
	 * "/logs/abc". Returns false when the directory is absent or could not be fully removed.
	 */
	private boolean clearRelatedExecutionLogs(String executionLogsPath,
												String idRemoteJobExecution) {
		String pathName;
		if (!executionLogsPath.endsWith(File.separator)) {
			pathName = executionLogsPath + File.separator + idRemoteJobExecution;
		} else {
			pathName = executionLogsPath + idRemoteJobExecution;
		}
		File dir = new File(pathName);
		if (!(dir.exists() && dir.isDirectory())) {
			return false;
		} else {
			if (!clearRelatedDirectory(dir)) {
				log.error("Failed to delete file '" + dir.getAbsolutePath() + "'");
				return false;
			}
		}
		return true;
	}

	/**
	 * Root "/arch" or "/arch/" with Quartz job id 7 both give "/arch/task_7". Returns false when
	 * that directory is absent or deletion failed.
	 */
	private boolean clearRelatedArchives(final String archivesPath, final int idQuartzJob) {
		String pathName;
		if (!archivesPath.endsWith(File.separator)) {
			pathName = buildArchivePath(archivesPath, idQuartzJob);
		} else {
			pathName = archivesPath + "task_" + idQuartzJob;
		}

		File dir = new File(pathName);
		if (!(dir.exists() && dir.isDirectory())) {
			return false;
		} else {
			if (!clearRelatedDirectory(dir)) {
				log.error("Failed to delete file '" + dir.getAbsolutePath() + "'");
				return false;
			}
		}
		return true;
	}

	/**
	 * Used for the path when the root has no trailing separator, and for the log message.
	 */
	private String buildArchivePath(String archivesPath, int idQuartzJob) {
		return archivesPath + File.separator + "task_" + idQuartzJob;
	}

	/**
	 * Deletes depth first and stops at the first entry that cannot be removed, returning false and
	 * leaving the directory in place. The directory itself is deleted only after all its contents
	 * are gone. A missing path or a non-directory returns false.
	 */
	protected boolean clearRelatedDirectory(File file) {
		if (!(file.exists() && file.isDirectory())) {
			return false;
		}
		boolean flag = true;
		File[] files = file.listFiles();
		for (File innerFile : files) {
			if (innerFile.isFile()) {
				flag = clearInnnerFile(innerFile);
				if (!flag) {
					break;
				}
			} else if (file.isDirectory()) { // check sub directory
				flag = clearRelatedDirectory(innerFile);
				if (!flag) {
					break;
				}
			}
		}
		if (!flag) {
			return flag;
		}

		flag = file.delete();// 删除完父级下面的文件夹后再删除父级文件夹
		return flag;
	}

	/**
	 * Returns false unless the path is an existing regular file.
	 */
	protected boolean clearInnnerFile(File file) {
		if (!(file.exists() && file.isFile())) {
			return false;
		}

		boolean deleteSuccess = file.delete();
		// The retry happens only when a remote job id was stored, that is, when a task is being
		// cleaned.
		if (!deleteSuccess) {
			// Special case for execution log : we can have locked files due to a former streaming that has not yet released the file.
			if (idRemoteJobExecution != null) {
				TaskExecutionLogManager.getInstance().close(idRemoteJobExecution);
				deleteSuccess = file.delete();
			}
		}
		return deleteSuccess;
	}
}
