/*
 * Reads the resuming log of one remote job execution from a CSV file into ResumingFileLogBean
 * rows, mapping each column by its position. The file path comes from TaskExecutionLogManager for
 * the RESUMING type, both in read and in the static isResumingLogExists check. read never throws:
 * an empty id or any failure gives an empty list.
 */
package org.talend.administrator.taskresuming.business.executionlog;

import au.com.bytecode.opencsv.bean.ColumnPositionMappingStrategy;
import au.com.bytecode.opencsv.bean.CsvToBean;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.dashboard.business.taskexecution.logfile.TaskExecutionLogManager;
import org.talend.administrator.taskresuming.model.processlog.ResumingFileLogBean;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;

public class ResumingLogReader {

	private static Logger log = Logger.getLogger(ResumingLogReader.class);

	private String idRemoteJobExecution;

	public ResumingLogReader(String idRemoteJobExecution) {
		this.idRemoteJobExecution = idRemoteJobExecution;
	}

	/**
	 * The path is built before the id is checked. A null or empty id skips reading entirely. Any
	 * exception, a missing file included, is logged and falls through to the empty list.
	 */
	public List<ResumingFileLogBean> read() {

		String resumingLogsFilePath = TaskExecutionLogManager.buildFilePath(
				idRemoteJobExecution, TaskExecutionLogManager.TYPE.RESUMING);

		if (!StringUtil.isEmpty(idRemoteJobExecution)) {

			try (FileReader reader = new FileReader(resumingLogsFilePath)) {

				ColumnPositionMappingStrategy strat = new ColumnPositionMappingStrategy();
				strat.setType(ResumingFileLogBean.class);

				// The order must match the file's columns: the n-th name receives the n-th field
				// of every row, so adding a column in the middle shifts every later property.
				String[] columns = new String[] { "eventDate", "pid",
						"rootPid", "fatherPid", "logType", "partName",
						"parentPart", "project", "jobName", "jobContext",
						"jobVersion", "threadId", "logPriority", "errorCode",
						"message", "stackTrace", "contextInformation" };

				strat.setColumnMapping(columns);

				CsvToBean csv = new CsvToBean();
				List<ResumingFileLogBean> beans = csv.parse(strat, reader);

				// the first row is the header
				if (beans.size() > 0) {
					beans.remove(0);
				}

				return beans;

			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}

		return new ArrayList<ResumingFileLogBean>();
	}

	public static boolean isResumingLogExists(String idRemoteJobExecution) {

		String resumingLogsFilePath = TaskExecutionLogManager.buildFilePath(
				idRemoteJobExecution, TaskExecutionLogManager.TYPE.RESUMING);

		// isFile is false both for a missing path and for a directory at that path.
		return new File(resumingLogsFilePath).isFile();

	}
}
