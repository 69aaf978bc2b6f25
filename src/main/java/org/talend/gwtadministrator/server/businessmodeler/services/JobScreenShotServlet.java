/*
 * Serves a job's screenshot as a PNG image for both GET and POST, which share one handler. The
 * projectId, branch, jobId and jobVersion request parameters locate the project, then a
 * SvnProjectManager with screenshot loading switched on fetches the job's process item from that
 * branch. The stored screenshot bytes are decoded with ImageIO and written back as PNG straight
 * into the response stream. Failures go to ExceptionHandler instead of producing an error
 * response, and the output stream is closed in the finally block whatever happens.
 */
package org.talend.gwtadministrator.server.businessmodeler.services;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.ExceptionHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManager;
import org.talend.core.model.properties.ProcessItem;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.Project;
import org.talend.repository.remoteprovider.ProjectUrlHelper;

public class JobScreenShotServlet extends HttpServlet {

    private static Logger log = Logger.getLogger(JobScreenShotServlet.class);

    public JobScreenShotServlet() {
        super();
    }

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse res) throws ServletException, IOException {
        doProcess(request, res);
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doProcess(request, response);
    }

    protected void doProcess(HttpServletRequest request, HttpServletResponse res) {
        ServletOutputStream sos = null;
        try {
            sos = res.getOutputStream();
            // Integer.parseInt throws NumberFormatException when projectId is missing or not
            // numeric; the catch below hands it to ExceptionHandler, so the client gets an empty
            // body.
            Integer projectId = Integer.parseInt(request.getParameter("projectId"));
            String branch = request.getParameter("branch");
            String jobId = request.getParameter("jobId");
            String jobVersion = request.getParameter("jobVersion");
            Project project = ProjectHelper.getInstance().findById(projectId);
            SvnProjectManager svnPm = new SvnProjectManager(project, ProjectUrlHelper.fromProject(project.getUrl(),
                    project.getLabel()), branch);
            // Set before getProcessItem is called, so that the fetch runs with screenshot loading
            // enabled.
            svnPm.setLoadScreenshot(true);
            ProcessItem item = svnPm.getProcessItem(jobId, jobVersion, false, false, ApplicationType.JOB);
            // When no item matches the id and version, nothing is written and nothing is logged,
            // so the response is simply empty.
            if (item != null) {
                byte[] data = screenshot(item.getProcess());

                if (data != null) {
                    // ImageIO.read returns null when no installed reader recognizes the bytes;
                    // ImageIO.write then throws IllegalArgumentException, which the catch below
                    // passes to ExceptionHandler.
                    BufferedImage bufferedImage = ImageIO.read(new ByteArrayInputStream(data));

                    // ImageIO.write returns false when no writer for the "png" format is
                    // available, and that case is reported through the else branch.
                    boolean write = ImageIO.write(bufferedImage, "png", sos);
                    if (write) {
                        sos.flush();
                    } else {
                        ExceptionHandler.process(new RuntimeException("No valid writer found"));
                    }
                } else {
                    log.warn("Screenshot data are unavailable for job '" + jobId + "'");
                }
            }
        } catch (Exception ex) {
            // Every exception ends here, so the servlet never sets an error status itself.
            ExceptionHandler.process(ex);
        } finally {
            try {
                sos.close();
            } catch (IOException e) {
                ExceptionHandler.process(e);
            }
        }
    }

    /** @return the job's screenshot, or else the one stored under the "process" key */
    protected static byte[] screenshot(ProcessType process) {
        byte[] data = process.getScreenshot();
        // If the direct screenshot is null and the map has no "process" entry, Map.get yields null
        // and doProcess logs a warning instead of writing an image.
        return data != null ? data : (byte[]) process.getScreenshots().get("process");
    }

}
