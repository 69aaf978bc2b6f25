/*
 * Wraps one task execution history record so dashboard code can read its fields, work out
 * durations and handle its parameter lists. The forwarding getters all read the wrapped record, so
 * one must be set first, either through the constructor or through setExecutionTask. Context
 * values and JVM values live on the record as JSON object strings. setJobPrms writes the context
 * string from a parameter list, while getJobPrms and getJvmPrms parse the strings back into new
 * model objects that the map and text helpers then flatten.
 */
package org.talend.administrator.dashboard.business.taskexecution;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionTaskCmdPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;
import org.talend.model.tac.conductor.TaskExecutionHistory;

public class TaskExecutionHistoryWrapper {

	private static Logger log = Logger.getLogger(TaskExecutionHistoryWrapper.class);
	
	/**
	 * The wrapped record, left null by the no-argument constructor until setExecutionTask is
	 * called.
	 */
	private TaskExecutionHistory execution;

	public TaskExecutionHistoryWrapper() {
	}

	public TaskExecutionHistoryWrapper(TaskExecutionHistory execution) {
		this.execution = execution;
	}

	public TaskExecutionHistory getExecution() {
		return execution;
	}

	public void setExecutionTask(TaskExecutionHistory execution) {
		this.execution = execution;
	}

	/**
	 * Hashes only the record id, to match equals. For id 7 the result is 31 + 7 = 38, and a
	 * missing record gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((execution == null) ? 0 : execution.getId());
		return result;
	}

	/**
	 * Equality uses the record id alone and holds only between instances of exactly the same
	 * class. Two wrappers with no record are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TaskExecutionHistoryWrapper other = (TaskExecutionHistoryWrapper) obj;
		if (execution == null) {
			if (other.execution != null) {
				return false;
			}
		} else if (execution.getId() != other.execution.getId()) {
			return false;
		}
		return true;
	}

	public String getContextName() {
		return execution.getContextName();
	}

	public String getContextValues() {
		return execution.getContextValues();
	}

	public String getExecutionServerName() {
		return execution.getExecutionServerName();
	}

	public String getFileTriggerFileMask() {
		return execution.getFileTriggerFileMask();
	}

	public String getFileTriggerFolderPath() {
		return execution.getFileTriggerFolderPath();
	}

	public String getFileTriggerTriggeredFilePath() {
		return execution.getFileTriggerTriggeredFilePath();
	}

	public int getId() {
		return execution.getId();
	}

	public int getIdQuartzJob() {
		return execution.getIdQuartzJob();
	}

	public Integer getIdQuartzTrigger() {
		return execution.getIdQuartzTrigger();
	}

	public String getIdRemoteJob() {
		return execution.getIdRemoteJob();
	}

	public String getIdRemoteJobExecution() {
		return execution.getIdRemoteJobExecution();
	}

	public String getJobArchiveFilename() {
		return execution.getJobArchiveFilename();
	}

	public Date getLastJobGenerationDate() {
		return execution.getLastJobGenerationDate();
	}

	public String getProjectName() {
		return execution.getProjectName();
	}

	public String getDetailedStatus() {
		return execution.getDetailedStatus();
	}

	public String getTalendJobId() {
		return execution.getTalendJobId();
	}

	public String getTalendJobName() {
		return execution.getTalendJobName();
	}

	public String getTalendJobVersion() {
		return execution.getTalendJobVersion();
	}

	public String getTaskDescription() {
		return execution.getTaskDescription();
	}

	public String getTaskErrorStackTrace() {
		return execution.getTaskErrorStackTrace();
	}

	public String getTaskLabel() {
		return execution.getTaskLabel();
	}

	public String getTriggerDescription() {
		return execution.getTriggerDescription();
	}

	public String getTriggeredBy() {
		return execution.getTriggeredBy();
	}

	public Date getTaskStartDate() {
		return execution.getTaskStartDate();
	}

	public String getTriggerName() {
		return execution.getTriggerName();
	}

	public String getTriggerType() {
		return execution.getTriggerType();
	}

	public String getVirtualServerName() {
		return execution.getVirtualServerName();
	}

	public boolean isApplyContextToChildren() {
		return execution.isApplyContextToChildren();
	}

	/**
	 * Returns the server-side run time in milliseconds. It returns null when there is no start
	 * date, or when the end date is missing and the status is not RUNNING. For a running job with
	 * no end date the current time is used as the end, so a start at 1000 ms checked at 4500 ms
	 * reports 3500.
	 */
	public Long getServerJobDuration() {
        Date serverJobStartDate = getServerJobStartDate();
        Date serverJobEndDate = getServerJobEndDate();
		Long duration = null;
		if (serverJobStartDate != null) {
			// The status is looked up only once a start date exists, because it alone decides
			// whether a missing end date means the job is still going.
			TaskExecutionBasicStatus taskExecutionBasicStatus = TaskExecutionBasicStatus.get(execution.getBasicStatus());
			if (serverJobEndDate == null && taskExecutionBasicStatus == TaskExecutionBasicStatus.RUNNING) {
				serverJobEndDate = new Date();
			}
			if (serverJobEndDate != null) {
				duration = serverJobEndDate.getTime() - serverJobStartDate.getTime();
			}
		}
		return duration;
	}

	/**
	 * Follows the same rule as getServerJobDuration, applied to the task start and end dates
	 * instead of the server job dates.
	 */
	public Long getTaskDuration() {
        Date taskStartDate = getTaskStartDate();
        Date taskEndDate = getTaskEndDate();
		Long duration = null;
		if (taskStartDate != null) {
			TaskExecutionBasicStatus taskExecutionBasicStatus = TaskExecutionBasicStatus.get(execution.getBasicStatus());
			if (taskEndDate == null && taskExecutionBasicStatus == TaskExecutionBasicStatus.RUNNING) {
				taskEndDate = new Date();
			}
			if (taskEndDate != null) {
				duration = taskEndDate.getTime() - taskStartDate.getTime();
			}
		}
		return duration;
	}


	public Date getServerJobEndDate() {
		return execution.getServerJobEndDate();
	}

	public Date getServerJobStartDate() {
		return execution.getServerJobStartDate();
	}

	public Date getExpectedTriggeringDate() {
		return execution.getExpectedTriggeringDate();
	}

	public Date getTaskEndDate() {
		return execution.getTaskEndDate();
	}

	/**
	 * Serializes the parameters into a JSON object of label to default value and stores it as the
	 * record's context values, replacing the previous string. A null list leaves the record
	 * untouched, and an empty list stores an empty object. An entry that JSONObject rejects is
	 * logged and skipped, and the rest are still written.
	 */
	public void setJobPrms(List<ExecutionTaskJobPrm> jobPrms) {
		if (jobPrms != null) {
			JSONObject jsonMap = new JSONObject();
			int jobPrmsListSize = jobPrms.size();
			for (int i = 0; i < jobPrmsListSize; i++) {
				ExecutionTaskJobPrm jobPrm = jobPrms.get(i);
				try {
					jsonMap.put(jobPrm.getLabel(), jobPrm.getDefaultValue());
				} catch (JSONException e) { 
					log.error(e.getMessage(), e);
				}
			}
			execution.setContextValues(jsonMap.toString());
		}
	}

	/**
	 * Parses the record's context values back into parameter objects. Any string not starting with
	 * an opening brace, including null, yields an empty list. Each value is turned into text with
	 * String.valueOf, so a number 5 comes back as the text 5. A failure to parse the whole string
	 * is logged and gives an empty list. A failure on one key skips only that key.
	 */
	public List<ExecutionTaskJobPrm> getJobPrms() {
		String jobPrms = execution.getContextValues();
		List<ExecutionTaskJobPrm> jobPrmsList = new ArrayList<ExecutionTaskJobPrm>();
		try {
			if (jobPrms != null && jobPrms.startsWith("{")) {
				JSONObject jsonMap = new JSONObject(jobPrms);
				for (Iterator iterator = jsonMap.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					try {
						ExecutionTaskJobPrm executionTaskJobPrm = ConductorFactory.eINSTANCE
								.createExecutionTaskJobPrm();
						executionTaskJobPrm.setLabel(key);
						executionTaskJobPrm.setDefaultValue(String.valueOf(jsonMap.get(key)));
						jobPrmsList.add(executionTaskJobPrm);
					} catch (JSONException e) { 
						log.error(e.getMessage(), e);
					}
				}
			}
		} catch (JSONException e) { 
			log.error(e.getMessage(), e);
		}
		return jobPrmsList;
	}

	/**
	 * Flattens getJobPrms into a label-to-value map. A new map is built on every call, so changes
	 * to it do not reach the record.
	 */
	public Map<String, String> getJobPrmsMap() {
		List<ExecutionTaskJobPrm> jobPrms = getJobPrms();
		Map<String, String> map = new HashMap<String, String>();
		for (ExecutionTaskJobPrm prm: jobPrms) {
			map.put(prm.getLabel(), prm.getDefaultValue());
		}
		return map;
	}

	/**
	 * Renders one "label: value" line per parameter, with no trailing newline. Labels a and b with
	 * values 1 and 2 give a: 1, a newline, then b: 2. No parameters gives an empty string.
	 */
	public String getJobPrmsString() {
		List<ExecutionTaskJobPrm> jobPrms = getJobPrms();
		StringBuilder sb = new StringBuilder();
		for (ExecutionTaskJobPrm prm: jobPrms) {
			// The separator goes before every entry except the first, which is why the builder's
			// length is checked.
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(prm.getLabel());
			sb.append(": ");
			sb.append(prm.getDefaultValue());
		}
		return sb.toString();
	}

	/**
	 * Parses the record's JVM values the same way getJobPrms parses context values. Each key
	 * becomes a command parameter name and its value becomes the description.
	 */
	public List<ExecutionTaskCmdPrm> getJvmPrms() {
		String jobPrms = execution.getJvmValues();
		List<ExecutionTaskCmdPrm> jobPrmsList = new ArrayList<ExecutionTaskCmdPrm>();
		try {
			if (jobPrms != null && jobPrms.startsWith("{")) {
				JSONObject jsonMap = new JSONObject(jobPrms);
				for (Iterator iterator = jsonMap.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					try {
						ExecutionTaskCmdPrm executionTaskJobPrm = ConductorFactory.eINSTANCE
								.createExecutionTaskCmdPrm();
						executionTaskJobPrm.setParameter(key);
						executionTaskJobPrm.setDescription(String.valueOf(jsonMap.get(key)));
						jobPrmsList.add(executionTaskJobPrm);
					} catch (JSONException e) { 
						log.error(e.getMessage(), e);
					}
				}
			}
		} catch (JSONException e) { 
			log.error(e.getMessage(), e);
		}
		return jobPrmsList;
	}

	/**
	 * Lists one parameter per line. A parameter p with description d becomes p (d), and the
	 * parentheses are left out when the description is null.
	 */
	public String getJvmValuesString() {
		List<ExecutionTaskCmdPrm> cmdPrms = getJvmPrms();
		StringBuilder sb = new StringBuilder();
		for (ExecutionTaskCmdPrm prm: cmdPrms) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(prm.getParameter());
			if (prm.getDescription() != null) {
				sb.append(" (");
				sb.append(prm.getDescription());
				sb.append(")");
			}
		}
		return sb.toString();
	}

}
