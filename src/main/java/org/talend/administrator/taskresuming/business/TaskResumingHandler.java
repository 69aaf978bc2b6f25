package org.talend.administrator.taskresuming.business;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.exception.ExecutionTaskException;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.administrator.taskresuming.business.executionlog.ResumingLogReader;
import org.talend.administrator.taskresuming.model.AbstractResumingLogBean;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.administrator.taskresuming.model.processlog.MergedCheckpointLogBean;
import org.talend.administrator.taskresuming.model.processlog.ResumingFileLogBean;
import org.talend.gwtadministrator.client.taskresuming.model.LOG_TYPE;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TaskExecutionHistory;

/**
 * Entry point for resuming: reads the resuming log of an execution, merges the logs per task
 * execution, and schedules relaunches from a checkpoint.
 */
public class TaskResumingHandler {

	private static Logger log = Logger.getLogger(TaskResumingHandler.class);

	private static TaskResumingHandler instance;

	/**
	 * 
	 * @return the singleton instance
	 */
	public static TaskResumingHandler getInstance() {
		if (instance == null) {
			instance = new TaskResumingHandler();
		}
		return instance;
	}

	private TaskResumingHandler() {

	}

	/**
	 * 
	 * @param idRemoteJobExecution
	 *            the execution task log UUID id to read
	 * @return the resuming log file as a List of logs
	 */
	public List<ResumingFileLogBean> readResumingLogFile(
			String idRemoteJobExecution) {

		ResumingLogReader resumingLogReader = new ResumingLogReader(
				idRemoteJobExecution);

		List<ResumingFileLogBean> resumingLogBeans = resumingLogReader.read();

		return resumingLogBeans;
	}

	public static void main(String[] args) {

	}

	/**
	 * 
	 * @param taskExecutionHistoryId
	 *            the task's execution
	 * @return the merged Data as a List of objects
	 */
	public List<AbstractResumingLogBean> getMergedData(
			int taskExecutionHistoryId) {

		ResumingDataLogProcessor resumingLogProcessor = new ResumingDataLogProcessor(
				taskExecutionHistoryId);

		resumingLogProcessor.process();

		return resumingLogProcessor.getResults();
	}

	/**
	 * 
	 * @param taskExecutionHistoryId
	 *            the task's execution
	 * @return the first Checkpoint found from where to resume DataModel
	 */
	public MergedCheckpointLogBean getCheckpointStart(int taskExecutionHistoryId) {

		// The processor is given only the JOB_STARTED and CHECKPOINT log types, unlike
		// getMergedData.
		ResumingDataLogProcessor resumingLogProcessor = new ResumingDataLogProcessor(
				taskExecutionHistoryId, LOG_TYPE.JOB_STARTED, LOG_TYPE.CHECKPOINT);

		resumingLogProcessor.process();

		List<AbstractResumingLogBean> results = resumingLogProcessor
				.getResults();

		MergedCheckpointLogBean resumeFromThisCheckpoint = null;

		int resultsListSize = results.size();

		// Takes the first entry flagged resumeFromHere in result order, or null when none is
		// flagged. The flagged entry must be a MergedCheckpointLogBean, or the cast throws
		// ClassCastException.
		for (int i = 0; i < resultsListSize; i++) {
			AbstractResumingLogBean abstractResumingLogBean = results.get(i);

			if (abstractResumingLogBean.isResumeFromHere()) {
				resumeFromThisCheckpoint = (MergedCheckpointLogBean) abstractResumingLogBean;
				break;
			}

		}

		return resumeFromThisCheckpoint;

	}

	/**
	 * @see ExecutionTask
	 * @param taskExecutionHistoryId
	 * @return the execution task
	 */
	public ExecutionTask getExecutionTask(int taskExecutionHistoryId) {

		TaskExecutionHistory taskExecutionHistory = TaskExecutionHistoryHelper
				.getInstance().findById(taskExecutionHistoryId);

		// The history row must exist: a null from findById fails here on getIdQuartzJob.
		ExecutionTask task = ExecutionTaskHelper.getInstance().findByIdQuartzJob(
				taskExecutionHistory.getIdQuartzJob());

		return task;

	}

	/**
	 * @see TaskExecutionHistory
	 * @param taskExecutionHistoryId
	 * @return the execution history recorded in the DB.
	 */
	public TaskExecutionHistory getTaskExecutionHistory(
			int taskExecutionHistoryId) {

		return TaskExecutionHistoryHelper.getInstance().findById(
				taskExecutionHistoryId);
	}

	/**
	 * @see JobWrapper
	 * @param taskExecutionHistoryId
	 * @param jobWrapper
	 * @return the pid when launching a job
	 */
	public String getPidByJobWrapper(int taskExecutionHistoryId,
			JobWrapper jobWrapper) {

		ResumingDataLogProcessor resumingLogProcessor = new ResumingDataLogProcessor(
				taskExecutionHistoryId);

		resumingLogProcessor.process();

		return resumingLogProcessor.getPidByJobWrapper(jobWrapper);

	}

	/**
	 * 
	 * @param task
	 * @see ExecutionTask
	 * @return the last recorded execution history
	 */
	public TaskExecutionHistory getLastExecution(ExecutionTask task) {

		return TaskExecutionHistoryHelper.getInstance().retrieveLastExecution(Integer.valueOf(task.getIdQuartzJob()));
	}

	/**
	 * Relaunch from a checkpoint
	 * 
	 * @param user
	 * @param taskExecutionHistoryId
	 * @param partId
	 * @return a request ID
	 * @throws org.talend.administrator.scheduler.exception.ExecutionTaskException
	 */
	public String launchResuming(User user, int taskExecutionHistoryId,
			String partId) throws ExecutionTaskException {

		HashMap<String, String> contextParams = new HashMap<String, String>();

		HashMap<String, Object> launchParams = new HashMap<String, Object>();

		// Marks the scheduled run as a resume rather than a fresh run.
		launchParams.put("ResumingMode", true);

		TaskExecutionHistory execution = TaskExecutionHistoryHelper
				.getInstance().findById(taskExecutionHistoryId);

		ProcessItemLoader processItemLoader = ProcessItemLoader
				.getInstance(execution);

		// The path resolved for partId reaches the job as its resuming_checkpoint_path parameter.
		String partPath = processItemLoader.getResumingPath(partId);

		Map<String, String> jobParams = new HashMap<String, String>();
		jobParams.put("resuming_checkpoint_path", partPath);

		String requestId = null;

		// With a user, the run is scheduled on that user's behalf and the empty context map is
		// passed. Without one, it is an automatic recovery labelled with the task label, and no
		// context map is passed.
		if (user != null) {
			requestId = ExecutionTaskHandler.getInstance()
					.scheduleTaskForInstantRun(user, taskExecutionHistoryId,
							launchParams, jobParams, contextParams);
		} else {
			String triggeredBy = "Automatic recover specified in task '"
					+ execution.getTaskLabel() + "'";

			requestId = ExecutionTaskHandler.getInstance()
					.scheduleTaskForInstantRun(execution, triggeredBy,
							jobParams, launchParams);
		}

		return requestId;
	}

	/**
	 * Resumes a task without a user, as an automatic recovery.
	 *
	 * @param taskExecutionHistoryId
	 * @param partId
	 *            the id of the checkpoint to resume from
	 * @return a request ID
	 * @throws ExecutionTaskException
	 */
	public String scheduleTaskForInstantResuming(int taskExecutionHistoryId,
			String partId) throws ExecutionTaskException {

		// A null user sends launchResuming down the automatic-recovery branch.
		String requestId = launchResuming(null, taskExecutionHistoryId, partId);
		return requestId;
	}

}
