/*
 * Builds the link the dashboard uses for job analyses: the AMC server location from AmcChecker,
 * plus a dbservlet parameter pointing back at this administrator's metaServlet listConnection
 * action. The bean also reports whether AmcChecker's checked URL is valid, and carries its message
 * when it is not.
 */
package org.talend.gwtadministrator.server.dashboard.services;

import org.apache.log4j.Logger;
import org.talend.administrator.common.config.AmcChecker;
import org.talend.gwtadministrator.client.dashboard.model.JobAnalysesBean;
import org.talend.gwtadministrator.client.dashboard.services.JobsAnalysesService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class JobsAnalysesServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements JobsAnalysesService {

    private static Logger log = Logger.getLogger(JobsAnalysesServiceImpl.class);

    public JobAnalysesBean getJobAnalyses() throws ClientBusinessException {
        JobAnalysesBean toReturn = new JobAnalysesBean();
        String url = AdministratorLocationHelper.instance.getLocation();
        // The administrator location and the metaServlet path are joined as plain text into the
        // dbservlet parameter.
        toReturn.setUrl(AmcChecker.getAmcServerLocationUrl() + "&dbservlet=" + url + "/metaServlet?actionName=listConnection");
        boolean valid = AmcChecker.getCheckedUrlInfo().isOk();

        toReturn.setValid(valid);
        if (!valid) {
            toReturn.setMsg(AmcChecker.getCheckedUrlInfo().getMessage());

        }

        return toReturn;
    }

}
