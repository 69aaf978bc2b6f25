/*
 * Reads the AMC address from the settings and probes it over HTTP, turning each outcome into a
 * ReturnCode with a localized reason; testAmcServerLocationURL copies that result, with the
 * address, onto a configuration page line.
 */
package org.talend.administrator.common.config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.utils.sugars.ReturnCode;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Checks the address of the Activity Monitoring Console web application that the dashboard opens.
 */
public final class AmcChecker {

    private static final String AMC_URL = "amc.serverlocationurl";

    private AmcChecker() {
    }

    public static String getAmcServerLocationUrl() {
        return PropertiesLoaderProvider.getInstance().getString(AMC_URL);
    }

    /**
     * @return whether the AMC answers at its address, with the reason when it does not
     */
    public static ReturnCode getCheckedUrlInfo() {
        String url = getAmcServerLocationUrl();
        // A null or blank address fails before any connection is tried.
        if (url == null || url.trim().length() == 0) {
            return new ReturnCode(false, message("dashboard.amc.url.unavailable.reason.notempty"));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Two-second limits on connecting and reading keep an unresponsive host from holding
            // up the check.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            int code = connection.getResponseCode();
            connection.disconnect();
            // Any status below 400 counts as up, so redirects pass: 302 is ok, while 404 reports
            // the address as not set correctly.
            return code < 400 ? new ReturnCode(true, "")
                    : new ReturnCode(false, message("dashboard.amc.url.unavailable.reason.notsetcorrectly"));
        } catch (IOException e) {
            return new ReturnCode(false, message("dashboard.amc.url.unavailable.reason.notrunning"));
        } catch (RuntimeException e) {
            return new ReturnCode(false, message("dashboard.amc.url.unavailable.reason.notsetcorrectly"));
        }
    }

    public static void testAmcServerLocationURL(StringReturnCode rc) {
        rc.setObject(getAmcServerLocationUrl());
        ReturnCode check = getCheckedUrlInfo();
        rc.setOk(check.isOk());
        rc.setMessage(check.getMessage());
    }

    private static String message(String key) {
        return PropertiesLoaderProvider.getMessages().getString(key);
    }
}
