package org.talend.administrator.common.config;

import java.io.File;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.esbconductor.business.feature.FeaturesFileParser;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.business.job.logs.SchedulerJobOutputManager;
import org.talend.administrator.softwareupdate.ArchivaConnectionException;
import org.talend.administrator.softwareupdate.SoftwareUpdateBusiness;
import org.talend.utils.files.FileChecker;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Checks the scheduler configuration.
 */
public final class SchedulerConfigChecker {

    /**
     * Created lazily by getInstance().
     */
    private static SchedulerConfigChecker instance;

    private SchedulerConfigChecker() {
    }

    /**
     * Test archive jobs root path.
     * 
     * @param created the return code.
     */
    public StringReturnCode testArchiveJobPath(StringReturnCode created) {

        String archivesJobsRootPath = SchedulerConfiguration.getInstance().getArchivesJobsRootPath();
        created.setObject(archivesJobsRootPath);

        // The configured path is stored in rc before it is checked, so it is shown even when the
        // check fails.
        File file = new File(archivesJobsRootPath);
        FileChecker.evaluateFilePath(created, file, false, true);
        return created;

    }

    /**
     * Sets the archives jobs root path and closes the job output manager when it changes.
     * 
     * @param value the new path.
     */
    public void setArchiveJobPath(String value) {

        String archivesJobsRootPath = SchedulerConfiguration.getInstance().getArchivesJobsRootPath();
        // Does nothing when the value is unchanged or when no path is currently configured. Only
        // an actual change stores the new path and then closes the job output manager.
        if ((archivesJobsRootPath != null) && !archivesJobsRootPath.equals(value)) {
            SchedulerConfiguration.getInstance().setArchivesJobsRootPath(value);
            SchedulerJobOutputManager.getInstance().close();
        }
    }

    /**
     * Testing the job execution logs path.
     * 
     * @param created the return code.
     */
    public StringReturnCode testJobExecutionLogsPath(StringReturnCode created) {

        String jobExecutionLogsPath = SchedulerConfiguration.getInstance().getJobExecutionLogsRootPath();
        created.setObject(jobExecutionLogsPath);

        File file = new File(jobExecutionLogsPath);
        FileChecker.evaluateFilePath(created, file, false, true);

        return created;
    }

    /**
     * Sets the path for job execution logs path.
     * 
     * @param path the path for job execution logs.
     */
    public void setJobExecutionLogsPath(String path) {
        SchedulerConfiguration.getInstance().setJobExecutionLogsPath(path);
    }

    /**
     * Test maven repository protocole is reachable.
     */
    public StringReturnCode testMavenProtocol(StringReturnCode created) {
        // Any exception counts as unreachable. Its raw message goes into the message, and the
        // localized status goes into the object.
        try {
            FeaturesFileParser.checkMavenProtocol();
            created.setObject(PropertiesLoaderProvider.getMessages().getString("config.scheduler.checkMavenProtocol.reachable"));
            created.setOk(true);
        } catch (Exception e) {
            created.setMessage(e.getMessage());
            created.setObject(PropertiesLoaderProvider.getMessages().getString("config.scheduler.checkMavenProtocol.notReachable"));
            created.setOk(false);
        }
        return created;
    }

    /**
     * Test quartz servlet.
     * 
     * @param created the return code.
     */
    public StringReturnCode testQuartzServlet(StringReturnCode created) {
        try {
            // Only obtaining the instance is tested; any exception while doing so means "not
            // initialized".
            SchedulerInitializer.getInstance();
            created.setObject(PropertiesLoaderProvider.getMessages().getString("config.scheduler.testQuartzServlet.initialized"));
            created.setOk(true);
        } catch (Exception e) {
            created.setMessage(e.getMessage());
            created.setObject(PropertiesLoaderProvider.getMessages()
                    .getString("config.scheduler.testQuartzServlet.notInitialized"));
            created.setOk(false);
        }
        return created;
    }

    /**
     * Test archiva url.
     * 
     * @param created the return code.
     */
    public StringReturnCode testArchivaUrl(StringReturnCode created) {
        try {
            // The URL is stored before the check, so it is shown even on failure. The exception's
            // own detail is discarded in favour of a generic message.
            created.setObject(PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.url"));
            SoftwareUpdateBusiness.isArchivaOK(PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.url"));
            created.setOk(true);
        } catch (Exception e) {
            created.setMessage(PropertiesLoaderProvider.getMessages().getString("config.scheduler.archiva.url.inavailable"));
            created.setOk(false);
        }

        return created;
    }

    /**
     * Test archiva user name and password.
     * 
     * @param created the return code.
     */
    public StringReturnCode testArchivaUserNameAndPwd(String archivaUrl, String name, String pwd, StringReturnCode created) {

        try {
            // An ArchivaConnectionException contributes its localized message. Any other exception
            // contributes its raw message.
            SoftwareUpdateBusiness.checkUserNameAndPassword(archivaUrl, name, pwd);
            created.setOk(true);
        } catch (ArchivaConnectionException e) {
            created.setMessage(e.getLocalizedMessage());
            created.setOk(false);
        } catch (Exception e) {
            created.setMessage(e.getMessage());
            created.setOk(false);
        }
        return created;
    }

    /**
     * Test conductor archiva url.
     * 
     * @param created the return code.
     */
    public StringReturnCode testConductorArchivaUrl(StringReturnCode created) {
        try {
            // Same check as testArchivaUrl, but for the conductor's Archiva URL property.
            created.setObject(PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.url"));
            SoftwareUpdateBusiness.isArchivaOK(PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.url"));
            created.setOk(true);
        } catch (Exception e) {
            created.setMessage(PropertiesLoaderProvider.getMessages().getString("config.scheduler.archiva.url.inavailable"));
            created.setOk(false);
        }

        return created;
    }

    /**
     * Getter for instance.
     * 
     * @return the instance, if instance null :create new instance else return instance
     */
    public static SchedulerConfigChecker getInstance() {
        if (instance == null) {
            instance = new SchedulerConfigChecker();
        }

        return instance;

    }

}
