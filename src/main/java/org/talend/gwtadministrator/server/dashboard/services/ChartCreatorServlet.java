/*
 * Serves a job's execution-time chart as a PNG for GET and POST alike. doProcess takes the user id
 * from the request, accepts it only if it matches the id stored for the caller's session in
 * SessionUtils' opened sessions, loads that user and the job, and asks JobBusiness for the chart.
 * It then reads the optional size, encodes the image, keeps the bytes in the session and writes
 * them out. Failures while finding the job or building or encoding the chart go to
 * handleException, which answers with text and replaces the one dashboard message this class keeps
 * posted through the static lastMessageId.
 */
package org.talend.gwtadministrator.server.dashboard.services;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.dashboard.business.JobBusiness;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.amc.model.job.IJob;
import org.talend.gwtadministrator.client.menuandtab.TalendModule;
import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.gwttoolkit.client.custom.events.Level;
import org.talend.gwttoolkit.client.messages.Mssg;
import org.talend.gwttoolkit.server.common.MessagesManager;
import org.talend.model.tac.admin.User;

public class ChartCreatorServlet extends HttpServlet {

    /**
     * Request parameter names read by doProcess; the job id is passed unchanged to
     * JobBusiness.getJobByPK.
     */
    public static final String JOB_ID = "JOB_ID";

    public static final String USER_ID = "USER_ID";

    public static final String WIDTH = "chartWidth";

    public static final String HEIGHT = "chartHeight";

    public static final String CHART_TYPE = "chartType";

    /**
     * Session attribute key under which the PNG bytes of the latest chart are stored.
     */
    public static final String LAST_CHART_GENERATED = "lastChartGenerated";

    private static Logger log = Logger.getLogger(ChartCreatorServlet.class);

    /**
     * Id of the message this class last posted, held statically, so requests from every session
     * share it.
     */
    private static Long lastMessageId;

    /**
     * GET and POST are handled identically.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doProcess(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doProcess(request, response);
    }

    /**
     * A missing or non-numeric USER_ID makes Integer.parseInt throw before any lookup; a user id
     * that differs from the one recorded for this session leaves user null.
     */
    protected void doProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException {

        log.debug("ChartCreatorServlet-start");

        // get USER object
        int userId = Integer.parseInt(request.getParameter(USER_ID));
        // only the logged user's own charts are drawn
        User user = Integer.valueOf(userId).equals(SessionUtils.getOpenedSessions().get(request.getSession().getId()))
                ? UserHelper.getInstance().findById(userId) : null;

        // get jobId
        String jobId = request.getParameter(JOB_ID).toString();

        // retrieve user and job
        if (user == null) {
            // Thrown outside the try blocks, so a rejected user never reaches handleException and
            // no error text is written.
            throw new SystemException(PropertiesLoaderProvider.getMessages().getString(
                    "dashboard.ChartCreatorServlet.findUser.error")
                    + userId);
        }

        // Stays null only when the first try fails, and that path returns, so the chart is always
        // set when used.
        JFreeChart dataContainer = null;

        int width = 400;
        int height = 300;
        int type = 0;

        try {
            IJob job = JobBusiness.getJobByPK(jobId, user);

            if (job == null) {
                throw new SystemException(PropertiesLoaderProvider.getMessages().getString(
                        "dashboard.ChartCreatorServlet.findJob.error")
                        + jobId);
            }

            dataContainer = JobBusiness.getTimeChart(job);
        } catch (Exception e) {
            // The response already holds the error text, so processing stops here.
            handleException(e, response);
            return;
        }
        try {
            // Integer.parseInt throws on a null or malformed value, and any failure resets all
            // three values, so chartWidth=600 with no chartHeight still gives a 400x300 chart.
            width = Integer.parseInt(request.getParameter(WIDTH));
            height = Integer.parseInt(request.getParameter(HEIGHT));
            type = Integer.parseInt(request.getParameter(CHART_TYPE));
        } catch (Exception ex) {
            // fall back to the default chart size and type
            width = 400;
            height = 300;
            type = 0;
        }
        try {
            OutputStream os = response.getOutputStream();

            // Asks clients not to cache the image, so each request draws the chart again.
            response.setHeader("Pragma", "no-cache");

            try {
                // The chart is drawn at the requested pixel size, for example 400 by 300 by
                // default.
                BufferedImage image = dataContainer.createBufferedImage(width, height);
                byte[] pngBytes = ChartUtilities.encodeAsPNG(image);
                byte[] toPush = pngBytes;

                // keep the last generated chart in the session
                request.getSession().setAttribute(LAST_CHART_GENERATED, toPush);
                // The content type is set before the first byte of the body is written.
                response.setContentType("image/png");
                os.write(toPush);
            } catch (SystemException ex) {
                handleException(ex, response);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a fixed error text as text/html and closes the stream, then posts a warning message
     * for the job dashboard and logs the exception. The message title always uses the findJob
     * error key, whatever the exception was.
     */
    private void handleException(Exception ex, HttpServletResponse response) {
        try {
            OutputStream os = response.getOutputStream();

            response.setHeader("Pragma", "no-cache");

            response.setContentType("text/html");
            os.write((PropertiesLoaderProvider.getMessages().getString("dashboard.ChartCreatorServlet.createChar.error") + " ")
                    .getBytes());

            os.close();

            Mssg msg = new Mssg(PropertiesLoaderProvider.getMessages().getString("dashboard.ChartCreatorServlet.findJob.error"),
                    TalendModule.DASH_JOBS.getKey(), ex.getMessage(), Level.WARNING);
            addMessage(msg);
            log.warn(ex.getMessage(), ex);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Liste des messages par gestionnaire de vue. Le manager des messages permet d'avoir une liste statique des messages
     * à afficher. On détruit le dernier message ajouté avant d'en ajouter un autre.
     * 
     * @param mssg Le nouveau message à afficher
     */
    private static void addMessage(Mssg mssg) {
        // On the first call nothing has been posted yet, so nothing is removed.
        if (lastMessageId != null) {
            MessagesManager.getInstance().remove(lastMessageId.longValue());
        }
        lastMessageId = mssg.getId();
        MessagesManager.getInstance().put(mssg);

    }

}
