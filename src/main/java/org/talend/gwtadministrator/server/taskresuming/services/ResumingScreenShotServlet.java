package org.talend.gwtadministrator.server.taskresuming.services;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.ExceptionHandler;
import org.talend.administrator.taskresuming.business.ProcessItemLoader;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.gwtadministrator.server.businessmodeler.services.JobScreenShotServlet;

/**
 * Answers resumingScreenshot?taskExecutionHistoryId=...&partId=... (the resuming and statistics screens): the
 * screenshot of the job, or child job, that the part belongs to in the job of that execution, as read from the
 * project with the job (the root job when no part is given).
 */
public class ResumingScreenShotServlet extends JobScreenShotServlet {

    private static Logger log = Logger.getLogger(ResumingScreenShotServlet.class);

    @Override
    protected void doProcess(HttpServletRequest request, HttpServletResponse res) {
        ServletOutputStream sos = null;
        try {
            sos = res.getOutputStream();
            // A missing or non-numeric id throws here; the error is passed to ExceptionHandler and
            // the answer stays empty.
            int taskExecutionHistoryId = Integer.parseInt(request.getParameter("taskExecutionHistoryId"));
            // A null part, when the parameter is absent, asks for the root job.
            String partId = request.getParameter("partId");
            JobWrapper job = ProcessItemLoader.getInstance(taskExecutionHistoryId, false, true).getJobDataModel()
                    .findJob(partId);
            byte[] data = screenshot(job.getProcess());
            // With no screenshot data, only a warning is logged: no content type is set and
            // nothing is written.
            if (data != null) {
                res.setContentType("image/png");
                sos.write(data);
                sos.flush();
            } else {
                log.warn("Screenshot data are unavailable for job '" + job.getJobName() + "'");
            }
        } catch (Exception ex) {
            ExceptionHandler.process(ex);
        } finally {
            // The stream is closed on every path, including after a failure.
            try {
                if (sos != null) {
                    sos.close();
                }
            } catch (IOException e) {
                ExceptionHandler.process(e);
            }
        }
    }
}
