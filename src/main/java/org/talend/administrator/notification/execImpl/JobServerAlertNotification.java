/*
 * Sends an email alert when a job server changes state. concern() keeps only stored notifications
 * whose "jobServers" list includes this server's id. getSubject() and getContent() pick message
 * keys from the state change case and fill them with the server's label, and for the body also its
 * host and port. The status detail's error or warning text is appended to the body. Each instance
 * carries one server, one change case and one detail, and is sent through the inherited fire().
 */
package org.talend.administrator.notification.execImpl;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.notification.NotificationExec;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker;
import org.talend.json.JSONArray;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;
import org.talend.model.tac.conductor.ExecutionServer;

public class JobServerAlertNotification extends NotificationExec {

    private ExecutionServer jobServer;
    private JobServerStateChecker.JobServerStatusChangeCase statusChangeCase;
    private JobServerStateChecker.ServerStatusDetail statusDetail;

    public JobServerAlertNotification(ExecutionServer jobServer,
            JobServerStateChecker.JobServerStatusChangeCase statusChangeCase,
            JobServerStateChecker.ServerStatusDetail statusDeatil) {
        this.jobServer = jobServer;
        this.statusChangeCase = statusChangeCase;
        this.statusDetail = statusDeatil;
    }

    /**
     * Null props never match. Example: jobServers [{"id":4},{"id":7}] matches when this server's
     * id is 7, but not when it is 5.
     */
    @Override
    public boolean concern(JSONObject props) throws JSONException {

        if (props == null) {
            return false;
        }
        JSONArray array = props.getJSONArray("jobServers");
        for (int i = 0; i < array.length(); i++) {
            int taskId = array.getJSONObject(i).getInt("id");
            if (taskId == this.jobServer.getId()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getContent() {
        String retContent = "";
        // The four down cases share one message, and each other transition has its own key; a case
        // not listed leaves the message empty.
        switch (statusChangeCase) {
        case UP2DOWN:
        case WARNING2DOWN:
        case DOWNBEFORE:
        case DOWNFORLONG:
            retContent = PropertiesLoaderProvider.getMessages().getString(
                    "notification.JobServerDownNotification.body", jobServer.getLabel(), jobServer.getHost(),
                    jobServer.getPort());
            break;
        case DOWN2UP:
            retContent = PropertiesLoaderProvider.getMessages().getString(
                    "notification.JobServerDowntoNormalNotification.body", jobServer.getLabel(), jobServer.getHost(),
                    jobServer.getPort());
            break;
        case DOWN2WARNING:
            retContent = PropertiesLoaderProvider.getMessages().getString(
                    "notification.JobServerDowntoWarnNotification.body", jobServer.getLabel(), jobServer.getHost(),
                    jobServer.getPort());
            break;
        case UP2WARNING:
            retContent = PropertiesLoaderProvider.getMessages().getString(
                    "notification.JobServerNormaltoWarnNotification.body", jobServer.getLabel(), jobServer.getHost(),
                    jobServer.getPort());
            break;
        case WARNING2UP:
            retContent = PropertiesLoaderProvider.getMessages().getString(
                    "notification.JobServerWarntoNormalNotification.body", jobServer.getLabel(), jobServer.getHost(),
                    jobServer.getPort());
            break;
        default:
        	break;
        }
        // The detail text is appended in every case, so the mail carries it even when no message
        // key was chosen.
        retContent += statusDetail.getErrorWarningInfo();
        return retContent;
    }

    @Override
    public String getSubject() {
        String retSubject = "";
        // Groups the cases exactly as getContent() does, so subject and body describe the same
        // transition; a case not listed gives an empty subject.
        switch (statusChangeCase) {
        case UP2DOWN:
        case WARNING2DOWN:
        case DOWNBEFORE:
        case DOWNFORLONG:
            retSubject = PropertiesLoaderProvider.getMessages().getString(
                    "notification.JobServerDownNotification.subject", jobServer.getLabel());
            break;
        case DOWN2UP:
            retSubject = PropertiesLoaderProvider.getMessages().getString(
                    "notification.JobServerDowntoNormalNotification.subject", jobServer.getLabel());
            break;
        case DOWN2WARNING:
            retSubject = PropertiesLoaderProvider.getMessages().getString(
                    "notification.JobServerDowntoWarnNotification.subject", jobServer.getLabel());
            break;
        case UP2WARNING:
            retSubject = PropertiesLoaderProvider.getMessages().getString(
                    "notification.JobServerNormaltoWarnNotification.subject", jobServer.getLabel());
            break;
        case WARNING2UP:
            retSubject = PropertiesLoaderProvider.getMessages().getString(
                    "notification.JobServerWarntoNormalNotification.subject", jobServer.getLabel());
            break;
        default:
        	break;
        }
        return retSubject;
    }
}
