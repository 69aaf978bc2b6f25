/*
 * Serves file downloads for both GET and POST, chosen by the suffix of the "file" request
 * parameter. A ".pdf" name is streamed from the audit reports folder, and a ".log" name from the
 * task's archive folder. When a jobExecutionId is also given, a background thread writes that
 * execution's logs into a pipe, and the request thread drains the pipe into the response. Other
 * suffixes, a missing name, or a name holding "..", "/" or "\" give an empty response. Failures
 * are logged and never passed to the container.
 */
package org.talend.administrator.common.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.talend.administrator.scheduler.business.SchedulerPathBuilder;
import org.talend.administrator.scheduler.business.job.logs.SchedulerJobOutputManager;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.gwtadministrator.server.audit.service.AuditServiceImpl;
import org.talend.model.tac.conductor.TaskExecutionHistory;

public class ReadFileServlet extends HttpServlet {

	private static final long serialVersionUID = -6235932904243756623L;
	private static Logger log = Logger.getLogger(ReadFileServlet.class);
	/**
	 * Lazily filled cache; it stays null until an instance has been initialised and the name has
	 * been asked for.
	 */
	private static String servletContextName;
	/**
	 * Timestamp prefix for archived-log download names: four-digit year, month and day, an
	 * underscore, then hour and minute.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");
	static ReadFileServlet thisServlet;

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// Publishes this instance so the static getServletContextName can reach the servlet
		// config; if several instances exist, the last one initialised wins.
		thisServlet = this;
	}

	public static String getServletContextName() {
		// Before init this returns "" rather than null, and a null context name is looked up again
		// on the next call.
		if (thisServlet != null && servletContextName == null) {
			servletContextName = thisServlet.getServletConfig()
					.getServletContext().getServletContextName();
		}
		return (servletContextName != null ? servletContextName : "");
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doProcess(req, res);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doProcess(req, res);
	}

	private void doProcess(HttpServletRequest request,
			HttpServletResponse response) {
		String fileName = null;
		fileName = request.getParameter("file");

		try {
			// Nothing is written if the response was already committed elsewhere.
			if (response.isCommitted()) {
				return;
			}
			// The suffix is the text after the last dot; a name without a dot gives index -1 + 1 =
			// 0, so the whole name becomes the suffix and falls to the ignore branch.
			String suffix = (fileName != null ? fileName.substring(fileName
					.lastIndexOf(".") + 1) : null);
			String path = null;
			String attachmentName = fileName;
			if ("pdf".equals(suffix)) {
				path = AuditServiceImpl.buildReportsFolderPath();
				response.setContentType("application/pdf");
			} else if ("log".equals(suffix)) {
				// The task id is all digits of the name joined together, e.g. "task_12_v3.log"
				// gives "123"; a name with no digits makes valueOf throw, and the outer catch logs
				// it.
				int idQuartzJob = Integer.valueOf(fileName.replaceAll("[^0-9]+",
						""));
				String jobExecutionId = request.getParameter("jobExecutionId");
				// The mere presence of the parameter, even an empty value, selects the streamed
				// execution log over the archived file.
				boolean isJobExecutionLog = jobExecutionId != null;
				if (isJobExecutionLog) {
					processJobExecutionLog(idQuartzJob, jobExecutionId,
							response);
					return;
				} else {
					path = SchedulerPathBuilder
							.buildArchiveFolderPath(idQuartzJob);
					// The download name differs from the stored one: a timestamp, the task id and
					// the sanitised label of its last execution.
					attachmentName = sdf.format(new Date()) + "_task_"
							+ idQuartzJob
							+ getTaskLabelWithoutSpecialChars(idQuartzJob)
							+ ".log";
				}
			} else {
				return;
			}
			// only plain file names inside the target folder may be served
			if (fileName.contains("..") || fileName.contains("/")
					|| fileName.contains("\\")) {
				return;
			}
			response.setHeader("Content-Disposition",
					"attachment; filename=\"" + attachmentName + "\"");
			exportFileAsStream(path + File.separator + fileName, response);
		} catch (Exception ex) {
			// The client gets whatever was written before the failure, often an empty body.
			log.error(ex);
		}
	}

	private void processJobExecutionLog(int idQuartzJob,
			String jobExecutionId, HttpServletResponse response)
			throws IOException {
		final SchedulerJobOutputManager schedulerJobOutputManager = SchedulerJobOutputManager
				.getInstance();

		PipedReader pipedReader = null;
		// Single-element array so the anonymous thread can reach the writer through an effectively
		// final variable.
		final PipedWriter[] pipedWriter = new PipedWriter[1];
		try {
			pipedReader = new PipedReader();
			pipedWriter[0] = new PipedWriter(pipedReader);

			// asynchronous execution to avoid buffer capacity limit on the
			// inter-thread pipe
			new Thread("Job execution log Reader") {
				public void run() {
					try {
						schedulerJobOutputManager.extractExecutionLogs(
								idQuartzJob, pipedWriter[0], jobExecutionId);
					} catch (Throwable e) {
						log.error(e.getMessage(), e);
					} finally {
						if (pipedWriter != null) {
							try {
								// Closing the writer is what ends the reader's loop with -1; doing
								// it in finally makes it happen even when extraction fails.
								pipedWriter[0].close();
							} catch (Exception e) {
								log.warn(e.getMessage(), e);
							}
						}
					}
				}

			}.start();

			// For example, execution "abc", task 7 and label "My Job" give
			// "abc__task_7_My_Job.log", with two underscores before "task".
			String attachmentName = jobExecutionId + "_" + "_task_"
					+ idQuartzJob
					+ getTaskLabelWithoutSpecialChars(idQuartzJob) + ".log";
			response.setHeader("Content-Disposition",
					"attachment; filename=\"" + attachmentName + "\"");

			// Blocks on the request thread while the writer thread fills the pipe, and returns
			// once the writer closes.
			exportStringAsStream(pipedReader, response);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			if (pipedReader != null) {
				try {
					pipedReader.close();
				} catch (Exception e) {
					log.warn(e.getMessage(), e);
				}
			}
		}

	}

	/**
	 * Copies in 1 KB chunks; a missing file raises FileNotFoundException, which is logged and
	 * leaves an empty body. Each stream is closed in its own try, so a failure closing one still
	 * closes the other.
	 */
	private void exportFileAsStream(String filePath, HttpServletResponse response) {
		FileInputStream fis = null;
		ServletOutputStream out = null;
		try {
			fis = new FileInputStream(filePath);
			out = response.getOutputStream();
			byte[] bytes = new byte[1024];
			int read = 0;
			while ((read = fis.read(bytes)) != -1) {
				out.write(bytes, 0, read);
			}
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					log.warn(e.getMessage(), e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					log.warn(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * @param pipedReader
	 * @param response
	 * @throws IOException
	 */
	private void exportStringAsStream(PipedReader pipedReader,
			HttpServletResponse response) throws IOException {
		ServletOutputStream out = response.getOutputStream();
		char[] cbuf = new char[1024];
		int length = 0;
		// Each chunk of chars is encoded with the platform default charset before being written.
		while ((length = pipedReader.read(cbuf)) != -1) {
			out.write(new String(cbuf, 0, length).getBytes());
		}
		// Reached only on a normal end of stream; an IOException propagates to
		// processJobExecutionLog, which logs it.
		out.close();
	}

	private String getTaskLabelWithoutSpecialChars(int idQuartzJob) {
		TaskExecutionHistory task = TaskExecutionHistoryHelper.getInstance()
				.retrieveLastExecution(idQuartzJob);
		// Null when the task has no recorded execution, and then no label is appended.
		if (task != null) {

			// replace all characters that are not alphanumeric by underscores
			return "_" + task.getTaskLabel().replaceAll("\\W", "_");
		}
		return "";
	}

}
