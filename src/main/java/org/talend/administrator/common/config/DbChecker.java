package org.talend.administrator.common.config;

import java.text.MessageFormat;

import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.utils.sugars.ReturnCode;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Checks the database of the settings: the configuration page's lines, and the checks made before using it.
 */
public class DbChecker extends org.talend.gwttoolkit.server.db.DbChecker {

    /**
     * Read afresh on each call, so checks see settings changed since startup.
     */
    private static PropertiesDatabaseConfiguration conf() {
        return PropertiesDatabaseConfiguration.getInstance();
    }

    public static void testDbUrl(StringReturnCode rc) {
        test(rc, conf().getDatabaseUrl());
    }

    public static void testDbUsername(StringReturnCode rc) {
        test(rc, conf().getUsername());
    }

    public static void testDbpPassword(StringReturnCode rc) {
        test(rc, conf().getPassword());
    }

    public static void testDbDriver(StringReturnCode rc) {
        test(rc, conf().getDriver());
    }

    public static void testH2WebConsole(StringReturnCode rc) {
        h2WebConsole(rc);
    }

    /**
     * @return whether a connection to the database of the settings opens
     */
    public static boolean checkDbConnection() {
        // Only opens a connection; nothing is read.
        return isDbOk().isOk();
    }

    /**
     * @return whether the application's data can be read from the database
     */
    public static boolean checkDbConnectionWithTestRetrieve() {
        // A refused connection yields false; an error reading after a good connection is thrown,
        // not turned into false.
        if (!checkDbConnection()) {
            return false;
        }
        UserHelper.getInstance().countActiveUsers();
        return true;
    }

    public static ReturnCode isDbOk() {
        return checkSettings(new ReturnCode());
    }

    private static ReturnCode checkSettings(ReturnCode rc) {
        return check(rc, conf().getDriver(), conf().getDatabaseUrl(), conf().getUsername(), conf().getPassword());
    }

    private static void test(StringReturnCode rc, String value) {
        rc.setObject(value);
        checkSettings(rc);
    }

    /**
     * Fills the return code with the outcome of a connection with these settings.
     */
    static ReturnCode check(ReturnCode rc, String driver, String url, String user, String password) {
        try {
            checkDbConnection(driver, url, user, password);
            rc.setOk(true);
            rc.setMessage("");
        } catch (BusinessException e) {
            rc.setOk(false);
            String text = PropertiesLoaderProvider.getMessageFromAll(e.getKey(), e.getArgs());
            // Text starting with "!!!" is taken as no message for the key; the key itself,
            // formatted with the args, is shown instead.
            rc.setMessage(text.startsWith("!!!") ? MessageFormat.format(e.getKey(), e.getArgs()) : text);
        }
        return rc;
    }

    /**
     * The link to H2's web console, served by the application.
     */
    static void h2WebConsole(StringReturnCode rc) {
        String location = AdministratorLocationHelper.instance.getLocation();
        // No known location gives an empty link and a failed code.
        rc.setObject(location == null ? "" : location + "/h2console/");
        rc.setOk(location != null);
    }
}
