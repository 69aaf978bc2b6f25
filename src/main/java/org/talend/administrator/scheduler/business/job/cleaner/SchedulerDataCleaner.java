/*
 * Periodically deletes old job archive files and old execution-log directories under two root
 * paths from SchedulerConfiguration, passing the class name and the configured cleaning frequency
 * to AbstractDataCleaner. The count and age limits for each kind are read once, in the
 * constructor. The root paths are read again on each clean() call. Each clean() runs up to two
 * FileDirCleaner passes, then logs one summary line, and only when something was deleted.
 */
package org.talend.administrator.scheduler.business.job.cleaner;

import org.apache.log4j.Logger;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.utils.files.AbstractDataCleaner;
import org.talend.utils.files.FileDirCleaner;

public class SchedulerDataCleaner extends AbstractDataCleaner {

	private static Logger log = Logger.getLogger(SchedulerDataCleaner.class);
	
	private long maxDurationBeforeCleaningOldExecutionsLogs;
	private long maxDurationBeforeCleaningOldJobs;
	private int maxOldExecutionsLogs;
	private int maxOldJobs;
	
	/**
	 * Creates a new instance of Data Cleaner with a period setted up with {@link SchedulerConfiguration#getFrequencyCleaningAction()}.
	 */
	public SchedulerDataCleaner() {
		
		super(SchedulerDataCleaner.class.getSimpleName(), SchedulerConfiguration.getInstance().getFrequencyCleaningAction()); 
		
		SchedulerConfiguration schedulerConfiguration = SchedulerConfiguration.getInstance();
		
		// Because these limits are captured here, later configuration changes reach clean() only
		// through a new instance; the paths, by contrast, are fetched on every run.
		maxDurationBeforeCleaningOldExecutionsLogs = schedulerConfiguration.getMaxDurationBeforeCleaningOldExecutionsLogs();
		maxOldExecutionsLogs = schedulerConfiguration.getMaxOldExecutionsLogs();
		maxDurationBeforeCleaningOldJobs =  schedulerConfiguration.getMaxDurationBeforeCleaningOldJobs();
		maxOldJobs = schedulerConfiguration.getMaxOldJobs();
	}

	@Override
	protected void clean() {
		
		FileDirCleaner fileDirCleaner = null;
		
		SchedulerConfiguration schedulerConfiguration = SchedulerConfiguration.getInstance();
		
		String archiveJobsPath = schedulerConfiguration.getArchivesJobsRootPath();
		String executionLogsPath = schedulerConfiguration.getJobExecutionLogsRootPath();
				
		boolean doAction = true;
		
		int deletedArchives = 0;
		
		// The archive pass runs only if at least one of its two limits is positive; with both zero
		// or negative it is skipped and deletedArchives stays 0.
		if (maxOldJobs > 0 || maxDurationBeforeCleaningOldJobs > 0) {
			fileDirCleaner = new FileDirCleaner(doAction, FileDirCleaner.SCAN_STRATEGY.FILES_RECURSIVELY, maxOldJobs, maxDurationBeforeCleaningOldJobs);
			// Scans recursively for files named like "12_task_34.zip", passing the task_<digits>
			// pattern as the third argument.
			deletedArchives = fileDirCleaner.clean(archiveJobsPath, "\\d+_task_\\d+\\.zip", "task_\\d+");
		}
		
		int deletedResumingLogs = 0;
		
		if (maxOldExecutionsLogs > 0 || maxDurationBeforeCleaningOldExecutionsLogs > 0) {
			// This pass scans directories rather than files and passes no file-name pattern, only
			// the directory-name pattern of 14 digits, underscore and five word characters.
			fileDirCleaner = new FileDirCleaner(doAction, FileDirCleaner.SCAN_STRATEGY.DIRECTORIES, maxOldExecutionsLogs, maxDurationBeforeCleaningOldExecutionsLogs);
			deletedResumingLogs = fileDirCleaner.clean(executionLogsPath, null, "\\d{14}_\\w{5}");
		}
	
		StringBuilder sb = new StringBuilder("TempDataCleaner");
		
		// The prefix length lets the check below tell whether anything was appended. For example,
		// 3 archives and 0 logs log "TempDataCleaner, 3 archive jobs cleaned", while 0 and 0 log
		// nothing.
		int lengthRef = sb.length();
		
		if (deletedArchives > 0) {
			sb.append(", " + deletedArchives+ " archive jobs cleaned");
		}

		if (deletedResumingLogs > 0) {
			sb.append(", " + deletedResumingLogs+ " resuming logs cleaned");
		}
		
		if (sb.length() > lengthRef) {
			log.info(sb.toString());
		}
	}
}
