/*
 * Builds a live view of a running job tree from statistics lines, on top of the static
 * JobDataModel loaded by ProcessItemLoader for the task execution. Each line is split on "|":
 * field 0 is "1" for connection statistics or "0" for job info, fields 1 to 3 are the root, father
 * and own pids, field 5 marks "start job" or "end job", field 6 holds the parent node name and
 * field 7 a timestamp. A start line records which JobWrapper a pid runs and its start date. Later
 * connection lines with the same key are resolved against that JobWrapper, and their payload is
 * stored per connection.
 */
package org.talend.administrator.statistics.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.log4j.Logger;
import org.talend.administrator.taskresuming.business.ConnectionTypeWrapper;
import org.talend.administrator.taskresuming.business.JobPropertiesKey;
import org.talend.administrator.taskresuming.business.NodeTypeWrapper;
import org.talend.administrator.taskresuming.business.ProcessItemLoader;
import org.talend.administrator.taskresuming.model.JobDataModel;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.runprocess.data.PerformanceData;

public class RealtimeJobDataModel {
	private static Logger log = Logger.getLogger(RealtimeJobDataModel.class);

	private JobDataModel jobDataModel;

	protected Set<JobWrapper> jobs = new HashSet<JobWrapper>();

	protected MultiValueMap jobPropertiesKeyToConnectionTypeWrapper = new MultiValueMap();

	protected Map<JobPropertiesKey, JobWrapper> jobPropertiesKeyToCurrentJobWrapper = new HashMap<JobPropertiesKey, JobWrapper>();

	protected Map<ConnectionTypeWrapper, String> connectionTypeWrapperToData = new ConcurrentHashMap<ConnectionTypeWrapper, String>();

	protected Map<String, RuntimeJobData> pidToRuntimeJobData = new HashMap<String, RuntimeJobData>();

	protected Map<JobWrapper, RuntimeJobData> jobWrapperToRuntimeJobData = new HashMap<JobWrapper, RuntimeJobData>();

	private SimpleDateFormat sdfTimeFromSocket = new SimpleDateFormat("yyyyMMddHHmmss.SSSZ");

	/**
	 * When ProcessItemLoader.getInstance returns null, jobDataModel stays null and addRealtimeData
	 * ignores every line.
	 */
	public RealtimeJobDataModel(int taskExecutionHistoryId) {
		ProcessItemLoader processItemLoader = ProcessItemLoader.getInstance(taskExecutionHistoryId, false, true);
		if (processItemLoader != null) {
			this.jobDataModel = processItemLoader.getJobDataModel();
		}
	}

	public synchronized void addRealtimeData(String data) {
		if (jobDataModel != null) {
			sdfTimeFromSocket = new SimpleDateFormat("yyyyMMddHHmmss.SSSZ");
			String[] dataArray = data.split("\\|");
			String pid = getPidFromData(dataArray);
			String rootPid = getRootPidFromData(dataArray);
			String fatherPid = getFatherPidFromData(dataArray);
			// The father, own and root pid together identify one running job instance. A start
			// line registers the key so later connection lines carrying the same key find their
			// JobWrapper.
			JobPropertiesKey jobPropertiesKey = new JobPropertiesKey(fatherPid, pid, rootPid);
			JobWrapper currentJobWrapper = jobPropertiesKeyToCurrentJobWrapper.get(jobPropertiesKey);
			// The father's runtime data exists only if a start line for the father pid arrived
			// earlier. It supplies the parent JobWrapper needed to resolve a child job through its
			// parent node.
			RuntimeJobData runtimeJobDataFromFather = pidToRuntimeJobData.get(jobPropertiesKey.getFatherPid());
			JobWrapper parentJobWrapper = null;
			if (runtimeJobDataFromFather != null) {
				parentJobWrapper = runtimeJobDataFromFather.getJobWrapper();
			}
			JobWrapper newJobWrapper = null;
			if (isConnectionStat(dataArray)) {
				// filterData drops the flag and the three pids, so for "1|R|F|P|job|..." both
				// PerformanceData and the stored string receive "job|...".
				PerformanceData perfData = new PerformanceData(filterData(data));
				ConnectionTypeWrapper connection = (ConnectionTypeWrapper) jobDataModel.findPart(currentJobWrapper, perfData.getConnectionId());
				if (connection != null) {
					// MultiValueMap appends, so repeated lines for the same key add duplicate
					// connection entries, while connectionTypeWrapperToData keeps only the latest
					// payload per connection.
					jobPropertiesKeyToConnectionTypeWrapper.put(jobPropertiesKey, connection);
					jobs.add(connection.getParentJobWrapper());
					connectionTypeWrapperToData.put(connection, filterData(data));
				}
			} else if (isJobInfo(dataArray)) {
				boolean isJobStart = isJobStart(dataArray);
				boolean isJobEnd = isJobEnd(dataArray);
				if (isJobStart || isJobEnd) {
					String parentNodeName = getParentNodeNameFromData(dataArray);
					if (parentNodeName != null && parentNodeName.length() > 0) {
						if (parentJobWrapper != null) {
							NodeTypeWrapper tRunJob = (NodeTypeWrapper) jobDataModel.findPart(parentJobWrapper, parentNodeName);
							JobWrapper childJob = (JobWrapper) jobDataModel.findChild(tRunJob);
							if (childJob != null) {
								newJobWrapper = childJob;
							}
						}
					}

					// An empty parent node name, an unknown father, or a parent node without a
					// child job makes the line belong to the root job.
					if (newJobWrapper == null) {
						newJobWrapper = jobDataModel.getRootJobWrapper();
					}

					String time = getTimeFromData(dataArray);
					Date date = null;
					try {
						// On an unparsable timestamp the warning is logged and the date stays
						// null, so the start or end is still recorded, just without a time.
						date = sdfTimeFromSocket.parse(time);
					} catch (ParseException e) {
						log.warn(e.getMessage(), e);
					}

					if (isJobStart) {
						RuntimeJobData runtimeJobData = new RuntimeJobData(newJobWrapper, jobPropertiesKey);
						runtimeJobData.setStartDate(date);
						pidToRuntimeJobData.put(jobPropertiesKey.getPid(), runtimeJobData);
						jobWrapperToRuntimeJobData.put(newJobWrapper, runtimeJobData);
						jobPropertiesKeyToCurrentJobWrapper.put(jobPropertiesKey, newJobWrapper);
					} else if (isJobEnd) {
						RuntimeJobData runtimeJobData = pidToRuntimeJobData.get(jobPropertiesKey.getPid());
						runtimeJobData.setEndDate(date);
					}
				}
			}
		}
	}

	private boolean isConnectionStat(String[] dataArray) {
		return "1".equals(dataArray[0]);
	}

	private boolean isJobEnd(String[] dataArray) {
		return "end job".equals(dataArray[5]);
	}

	private boolean isJobStart(String[] dataArray) {
		return "start job".equals(dataArray[5]);
	}

	private boolean isJobInfo(String[] dataArray) {
		return "0".equals(dataArray[0]);
	}

	public Collection<JobWrapper> getJobWrappers() {
		return this.jobs;
	}

	public JobWrapper getRootJobWrapper() {
		if (jobDataModel != null) {
			return jobDataModel.getRootJobWrapper();
		}
		return null;
	}

	/**
	 * Returns a fresh set copied from the connections seen for the key, with duplicates from the
	 * multi-value list removed, or null if none were seen.
	 */
	public Set<ConnectionTypeWrapper> getConnectionTypeWrappers(JobPropertiesKey key) {
		Object connections = jobPropertiesKeyToConnectionTypeWrapper.get(key);
		if (connections != null) {
			return new HashSet<ConnectionTypeWrapper>(new ArrayList<ConnectionTypeWrapper>((List<ConnectionTypeWrapper>) connections));
		}
		return null;
	}

	/**
	 * jobs is filled only from connection statistics, so a child job with no statistics yet is not
	 * returned. A null parent yields an empty set.
	 */
	public Set<JobWrapper> getChildrenJobWrapper(JobWrapper parentjob) {
		Set<JobWrapper> childrenJob = new HashSet<JobWrapper>();
		for (JobWrapper job : this.jobs) {
			if (parentjob != null) {
				if (parentjob.equals(job.getParentJobWrapper())) {
					childrenJob.add(job);
				}
			}
		}
		return childrenJob;
	}

	public Set<JobWrapper> getChildrenJobWrapper(String partId) {
		JobWrapper parentjob = getJobWrapperByPartId(partId);
		return getChildrenJobWrapper(parentjob);
	}

	public RuntimeJobData getRuntimeJobDataByJobWrapper(JobWrapper job) {
		return jobWrapperToRuntimeJobData.get(job);
	}

	public String getPerformanceDataByConnection(ConnectionTypeWrapper connection) {
		return connectionTypeWrapperToData.get(connection);
	}

	public JobWrapper getJobWrapperByPartId(String partId) {
		if (jobDataModel != null) {
			return jobDataModel.findJob(partId);
		}
		return null;
	}

	/**
	 * pidToRuntimeJobData and jobPropertiesKeyToCurrentJobWrapper are kept, so lines for already
	 * started pids still resolve after a clear.
	 */
	public void clear() {
		jobs.clear();
		jobPropertiesKeyToConnectionTypeWrapper.clear();
		jobWrapperToRuntimeJobData.clear();
		connectionTypeWrapperToData.clear();
	}

	/**
	 * For "1|R|F|P|job|conn", the fourth separator follows P and the result is "job|conn". With
	 * fewer than four separators sepIndex4 is -1 and the whole string is returned.
	 */
	public String filterData(final String data) {
		int sepIndex1 = data.indexOf("|");
		int sepIndex2 = sepIndex1 != -1 ? data.indexOf("|", sepIndex1 + 1) : -1;
		int sepIndex3 = sepIndex2 != -1 ? data.indexOf("|", sepIndex2 + 1) : -1;
		int sepIndex4 = sepIndex3 != -1 ? data.indexOf("|", sepIndex3 + 1) : -1;
		String filterData = data.substring(sepIndex4 + 1);
		return filterData;
	}

	/**
	 * get Root Pid form the string data.
	 */
	public String getRootPidFromData(String[] dataArray) {
		return dataArray[1];
	}

	/**
	 * get the father Pid from string data.
	 */
	public String getFatherPidFromData(String[] dataArray) {
		return dataArray[2];
	}

	private String getJobNameFromData(String[] dataArray) {
		return dataArray[4];
	}

	private String getParentNodeNameFromData(String[] dataArray) {
		return dataArray[6];
	}

	private String getTimeFromData(String[] dataArray) {
		return dataArray[7];
	}

	/**
	 * get the Pid from the string data.
	 */
	public String getPidFromData(String[] dataArray) {
		return dataArray[3];
	}
}
