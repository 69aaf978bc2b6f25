/*
 * Runs the administration application's startup sequence and its matching shutdown. init sets up
 * log4j first and keeps its logger in a static field, then computes the administrator location,
 * sets the SSL keystore path, registers model packages, opens the Hibernate preference store, runs
 * the install step, and starts the job server state checker and the SVN project refresher. Most
 * steps catch and log their own exceptions so that later steps still run; the Hibernate and
 * install steps do not, so a failure there ends init. shutdown stops the two background services
 * started at the end of init.
 */
package org.talend.administrator.core;

import org.apache.log4j.Logger;
import org.talend.administrator.common.crypto.SSLUtil;
import org.talend.administrator.common.log4j.Log4jManagement;
import org.talend.administrator.common.model.ModelUtil;
import org.talend.administrator.common.persistence.teneo.HibernateFactory;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectRefresher;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.gwtadministrator.server.remoteconnection.InstallUtil;

public class TacApplicationInitializer {

    private static Logger log;

    public void init() throws Throwable {

        try {
            Log4jManagement.init();
            log = Logger.getLogger(TacApplicationInitializer.class);
            log.info("Initializing log4j ...done");
        } catch (Exception e) {
            // Logging is not set up yet at this point, so this failure can only go to standard
            // error.
            e.printStackTrace();
        }

        try {
            AdministratorLocationHelper.instance.computeLocation(null);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        // Initialize SSL keystore path
        try {
            SSLUtil.initSSLKeystorePath();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        // Initialize ModelPackage and Factory
        try {
            ModelUtil.initTalendItemPackages();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        log.info("Initializing hibernate ...");
        HibernateFactory.getPrefDataStore();

        InstallUtil.getInstance().install();

        // Start Job Server Statut Checker
        try {
            JobServerStateChecker.getInstance().start();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        // Refresh local projects
        try {
            SvnProjectRefresher.getInstance().start();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    public void shutdown() throws Throwable {

        // Stop Job Server Statut Checker
        JobServerStateChecker.getInstance().shutdown();

        // Shutdown project refresher
        SvnProjectRefresher.getInstance().shutdown();
    }

}
