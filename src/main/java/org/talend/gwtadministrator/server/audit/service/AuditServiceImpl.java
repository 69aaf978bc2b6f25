/*
 * Serves the audit screen: it lists finished audit reports found in the reports folder, and runs
 * one audit at a time on a background thread. That thread populates audit data through the
 * commandline, generates a zip report on the commandline machine, copies it to the web server and
 * unzips it there. The shared state field drives the flow: startAudit moves it from STOPPED or
 * ERROR into the running states, stopAudit sets STOPPING, and the thread checks for STOPPING
 * between steps. getAuditState reports the state together with the collected output text. The
 * audit database settings come from ConfigHandler, and the connection is tested before population.
 */
package org.talend.gwtadministrator.server.audit.service;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.talend.administrator.commandline.CommandLineBean;
import org.talend.administrator.commandline.CommandLineConfiguration;
import org.talend.administrator.commandline.CommandLineFactory;
import org.talend.administrator.common.config.AuditConfigChecker;
import org.talend.administrator.common.config.ConfigHandler;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.commandline.client.CommandLineJavaCLientException;
import org.talend.commandline.client.CommandLineJavaServerException;
import org.talend.commandline.client.command.CommandGroupCommand;
import org.talend.commandline.client.command.CommandStatus;
import org.talend.commandline.client.command.CommandStatus.CommandStatusLevel;
import org.talend.commandline.client.command.JavaServerCommand;
import org.talend.commandline.client.command.extension.GenerateAuditReportServerCommand;
import org.talend.gwtadministrator.client.audit.model.AuditBean;
import org.talend.gwtadministrator.client.audit.model.AuditState;
import org.talend.gwtadministrator.client.audit.model.AuditState.AUDIT_STATE;
import org.talend.gwtadministrator.client.audit.service.AuditService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwttoolkit.client.db.DbConfigBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.server.db.DbChecker;
import org.talend.model.tac.admin.Project;
import org.talend.utils.io.FilesUtils;
import org.talend.utils.sugars.ReturnCode;

public class AuditServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements AuditService {

    private static Logger log = Logger.getLogger(AuditServiceImpl.class);

    private static final long serialVersionUID = -6980404274299698918L;

    /**
     * Serializes the commands sent to the commandline
     */
    private static final Object[] LOCK_GENERATE = new Object[] {};

    /**
     * Shared between request threads and the audit thread. STOPPED and ERROR are the only values
     * from which startAudit may begin a new run.
     */
    private AUDIT_STATE state = AUDIT_STATE.STOPPED;

    /**
     * Both buffers are replaced with new builders at each start, so getAuditState shows only the
     * current run's output.
     */
    private StringBuilder sbStdError = new StringBuilder();

    private StringBuilder sbStdOut = new StringBuilder();

    /**
     * Set by the audit thread when it begins and kept after it ends, so getAuditState keeps
     * returning the last run's bean.
     */
    private AuditBean runningAudit;

    /**
     * The same pattern builds the timestamp in report folder and archive names and parses the date
     * back out of report file names.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /*
     * (non-Javadoc)
     *
     * @see org.talend.gwtadministrator.client.audit.service.AuditService#getAuditEntries()
     */
    @Override
    public AuditBean[] getAuditEntries() throws ClientBusinessException {
        try {
            ArrayList<AuditBean> beans = getAuditReports();
            if (beans.size() > 0) {
                AuditBean[] array = beans.toArray(new AuditBean[] {});

                // Sorts newest first: the compareTo result is negated, so a later creation date
                // comes before an earlier one. Every bean from getAuditReports has a parsed
                // creation date.
                Arrays.sort(array, new Comparator<AuditBean>() {

                    @Override
                    public int compare(AuditBean o1, AuditBean o2) {
                        Date creationDate1 = o1.getCreationDate();
                        Date creationDate2 = o2.getCreationDate();
                        return creationDate1.compareTo(creationDate2) * -1;
                    }
                });

                return array;
            }
            return new AuditBean[] {};
        } catch (Throwable e) {
            // Any failure, including reading the folder, goes to processException. If that call
            // returns, the caller gets an empty array.
            processException(e);
        }
        return new AuditBean[] {};
    }

    public static String buildReportsFolderPath() throws FileNotFoundException {
        // This one folder is both listed for existing reports and used as the local download
        // target for new archives.
        return AuditConfigChecker.getInstance().getAuditReportPath();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.talend.gwtadministrator.client.audit.service.AuditService#getAuditState()
     */
    @Override
    public AuditState getAuditState() throws ClientBusinessException {
        AuditState auditState = new AuditState();
        auditState.setState(state);
        auditState.setAuditBean(runningAudit);
        auditState.setStdErrorMessage(sbStdError.toString());
        auditState.setStdOutMessage(sbStdOut.toString());
        return auditState;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.talend.gwtadministrator.client.audit.service.AuditService#startAudit(java.lang.String, java.lang.String)
     */
    @Override
    public void startAudit(final String projectId, final String selectedBranch) throws ClientBusinessException {
        boolean debug = false;

        // The buffers are cleared before the session and state checks, so even a rejected start
        // wipes the previous output.
        sbStdError = new StringBuilder();
        sbStdOut = new StringBuilder();

        if (debug) {
            final String message = "TESTING, DEBUGGING, THIS MESSAGE SHOULDN'T APPEAR IN NORMAL USE";
            Exception exception = new Exception(message);
            log.error(exception.getMessage(), exception);
            exception.printStackTrace();
            return;
        }

        try {

            // If the session check throws, state is left unchanged and the error goes to
            // processException.
            checkUserInSession();
            getSessionUser();

            // Check current state OK
            synchronized (this) {
                // The check and the update share one block synchronized on this servlet, so two
                // concurrent starts cannot both pass. The second one sees
                // RUNNING_POPULATING_PROJECT and gets audit.startAudit.error.
                if (!(state == AUDIT_STATE.STOPPED || state == AUDIT_STATE.ERROR)) {
                    throw new ClientBusinessException("audit.startAudit.error");
                }
                state = AUDIT_STATE.RUNNING_POPULATING_PROJECT;
            }

            // The request returns right after the thread starts; the client follows progress
            // through getAuditState.
            new Thread("Audit - main process") {

                @Override
                public void run() {

                    CommandLineBean commandLineBean = null;
                    try {
                        runningAudit = new AuditBean();
                        runningAudit.setProjectId(projectId);
                        runningAudit.setBranch(selectedBranch);
                        // A non-numeric projectId throws NumberFormatException here. The outer
                        // catch turns it into ERROR and puts the message in sbStdError.
                        int projectIdInt = Integer.parseInt(projectId);
                        Project project = ProjectHelper.getInstance().findById(projectIdInt);
                        runningAudit.setProjectName(project.getLabel());
                        // This single timestamp goes to every path builder, so the export folder,
                        // the commandline report folder and the archive name all carry the same
                        // suffix.
                        Date creationDate = new Date();
                        // Just test the directories
                        createAndCheckDirectoryRights(project, creationDate);

                        // Populate the analysis
                        if (!isStoppingAudit()) {
                            // Populate project
                            // Get the basic information about commandline, if
                            // there is a error, it prompt it for the client
                            try {
                                commandLineBean = CommandLineFactory.getCommandLineConf();
                            } catch (Exception e) {
                                // A commandline configuration failure is rethrown with the
                                // localized connection message, which the catch below copies to
                                // sbStdError.
                                throw new SystemException(PropertiesLoaderProvider.getMessages().getString(
                                        "audit.message.error.connection"), e);
                            }
                            // Execute commands by CommandLineJava
                            state = AUDIT_STATE.RUNNING_POPULATING_PROJECT;
                            String auditId = populateAudit(project, selectedBranch, creationDate, commandLineBean);

                            // Generation runs only if no stop was requested during population and
                            // the returned id is not null; otherwise the run ends as STOPPED.
                            if (!isStoppingAudit() && auditId != null) {
                                // No message about populating, message immediately about generating
                                state = AUDIT_STATE.RUNNING_GENERATING_REPORT;
                                generateReport(auditId, project, selectedBranch, creationDate, commandLineBean);

                                // No message about generating, the thread is finished
                                state = AUDIT_STATE.STOPPED;
                            } else {
                                state = AUDIT_STATE.STOPPED;
                            }
                        } else {
                            state = AUDIT_STATE.STOPPED;
                        }
                    } catch (Throwable e) {
                        // Failures from populateAudit and generateReport, which already set ERROR,
                        // also end here. The message is appended to sbStdError for the client.
                        state = AUDIT_STATE.ERROR;
                        sbStdError.append("\n" + e.getMessage());
                        log.error(e.getMessage(), e);
                    } finally {
                        try {
                            // The commandline connection is released whether the run succeeds or
                            // fails. Disconnect errors are only logged, so they do not replace the
                            // audit outcome.
                            if (commandLineBean != null) {
                                commandLineBean.disconnect();
                            }
                        } catch (Throwable e) {
                            log.warn(e.getMessage(), e);
                        }
                    }
                }
            }.start();
        } catch (Throwable e) {
            processException(e);
        }

    }

    private void createAndCheckDirectoryRights(Project project, Date date) throws IOException, ClientBusinessException {
        // Test the exist and writable about folder for export the audit
        // export something to this directory
        String exportProjectFolderPath = buildTargetExportFolderPath(project, date);
        // Both folders get the same treatment: a failed ReturnCode becomes an IOException carrying
        // its message, and an existing but unwritable folder becomes an IOException naming the
        // path.
        ReturnCode exportProjectPathCreation = FilesUtils.createFoldersIfNotExists(exportProjectFolderPath, false);
        if (!exportProjectPathCreation.isOk()) {
            throw new IOException(exportProjectPathCreation.getMessage());
        }
        if (!new File(exportProjectFolderPath).canWrite()) {
            throw new IOException(PropertiesLoaderProvider.getMessages().getString("audit.createAndCheckDirectoryRights.error")
                    + " " + exportProjectFolderPath);
        }

        // Test the exist and writable about directory that store the report
        String buildReportsFolderPath = buildReportsFolderPath();
        ReturnCode reportsPathCreation = FilesUtils.createFoldersIfNotExists(buildReportsFolderPath, false);
        if (!reportsPathCreation.isOk()) {
            throw new IOException(reportsPathCreation.getMessage());
        }
        if (!new File(buildReportsFolderPath).canWrite()) {
            throw new IOException(PropertiesLoaderProvider.getMessages().getString("audit.createAndCheckDirectoryRights.error")
                    + " " + buildReportsFolderPath);
        }
    }

    private boolean isStoppingAudit() {
        // True only while a stop request is pending. The thread checks it before populating and
        // before generating, not while a command is running.
        return state == AUDIT_STATE.STOPPING;
    }

    /**
     * @param project
     * @param branch
     * @param date
     * @param commandLineBean
     * @return the id of the populated audit
     * @throws Throwable
     */
    private String populateAudit(Project project, String branch, Date date, CommandLineBean commandLineBean) throws Throwable {
        String projectName = project.getLabel();
        try {
            sbStdOut.append("Populating audit data for project '" + projectName + "' \n");

            DbConfigBean auditDbConfig = getAuditDbConfig();
            String url = auditDbConfig.getUrl();
            String driverClassName = auditDbConfig.getDriver();
            String username = auditDbConfig.getUsername();
            String password = auditDbConfig.getPassword();

            // Check the database
            try {
                // The audit database connection is tested before any commandline call, so bad
                // settings fail as a SystemException without sending commands.
                DbChecker.checkDbConnection(driverClassName, url, username, password);
            } catch (Exception e) {
                log.error("Can't connect to audit database " + e.getMessage());
                throw new SystemException(e);
            }

            // Holding the lock while the group is added and each status is awaited keeps these
            // commands from interleaving with other commands sent under the same lock.
            synchronized (LOCK_GENERATE) {
                String originInfo = PropertiesLoaderProvider.getMessages().getString("audit.populate.origin",
                        new Object[] { projectName });
                CommandGroupCommand commands = commandLineBean.addGroupCommandForPopulateAudit(originInfo,
                        project.getTechnicalLabel(), branch, url, driverClassName, username, password);
                return executePopulateAuditCommands(commands, commandLineBean);
            }
        } catch (Throwable e) {
            // state is set to ERROR here and again by the thread's catch; the exception is
            // rethrown unchanged.
            state = AUDIT_STATE.ERROR;
            throw e;
        }

    }

    /**
     * @param commands
     * @param commandLineBean
     * @return
     * @throws IOException
     * @throws CommandLineJavaCLientException
     * @throws CommandLineJavaServerException
     * @throws InterruptedException
     */
    private String executePopulateAuditCommands(CommandGroupCommand commands, CommandLineBean commandLineBean) throws IOException,
            CommandLineJavaCLientException, CommandLineJavaServerException, InterruptedException {
        // Stays empty when no completed populateAudit command is found, so the caller then gets an
        // empty id, not null.
        String retValue = "";
        int groupId = commandLineBean.addCommand(commands);
        int commandsNum = commands.getCommands().size();
        for (int i = 0; i < commandsNum; i++) {
            // The group's commands are taken to be numbered just before the id returned by
            // addCommand. For example, with groupId 10 and 4 commands, i from 0 to 3 waits on ids
            // 6, 7, 8 and 9.
            int crrentCmdId = groupId - commandsNum + i;

            CommandStatus status = commandLineBean.getCommandStatusAndWait(crrentCmdId);
            // Get the result of login
            if (status.getLevel() == CommandStatusLevel.FAILED && i < 2) {
                throw new SystemException("Failed to login to CommandLine"
                        + (status.getException() != null ? " : " + status.getException().getMessage() : ""), status
                        .getException());
            }

            // Find an exception about populte audit
            if (status.getLevel() == CommandStatusLevel.FAILED && i >= 2) {
                // Failures from the third command on are rethrown with that command's own
                // exception message.
                throw new SystemException(status.getException().getMessage(), status.getException());
            }

            // Get the populateAudit return value (audit id)
            if (status.getLevel() == CommandStatusLevel.COMPLETED && commands.getCommands().get(i) != null
                    && ((JavaServerCommand) commands.getCommands().get(i)).toString().indexOf("populateAudit") >= 0) {
                String auditId = status.getResult();
                if (auditId == null) {
                    throw new SystemException("can't get returned value");
                }
                retValue = auditId;
            }
        }
        return retValue;
    }

    /**
     * @param auditId
     * @param project
     * @param branch
     * @param date
     * @param commandLineBean
     * @throws Throwable
     */
    private void generateReport(String auditId, Project project, String branch, Date date, CommandLineBean commandLineBean)
            throws Throwable {
        // The default report template is always used
        String templateName = "default";

        try {

            // The commandline-side path becomes a quoted, forward-slash path to the zip, in the
            // form "<archive path>/Roports/<folder name>/<folder name>.zip".
            String targetReportPathOnCmd = buildCmdMachineReportFolderPath(project, date);
            // Use forward slashes in the path
            targetReportPathOnCmd = targetReportPathOnCmd.replace('\\', '/');
            // Change the file target to zip
            targetReportPathOnCmd = "\"" + targetReportPathOnCmd + "/" + buildArchiveFileName(project, date) + "\"";

            // Define report file name on the local machine
            String targetReportFolderPathOnWeb = buildReportsFolderPath();
            // Use forward slashes in the path
            targetReportFolderPathOnWeb = targetReportFolderPathOnWeb.replace('\\', '/');
            // Target the zip archive
            targetReportFolderPathOnWeb = targetReportFolderPathOnWeb + "/" + buildArchiveFileName(project, date);

            // Generate report for project
            sbStdOut.append("Generate report for project '" + project.getLabel()
                    + "' at location of commandline machine: " + targetReportPathOnCmd + "\n");
            synchronized (LOCK_GENERATE) {
                GenerateAuditReportServerCommand generateReportCommand = new GenerateAuditReportServerCommand(auditId,
                        targetReportPathOnCmd, templateName); // "default"
                // This call blocks until the generate command reports a status. Only FAILED is
                // treated as an error.
                CommandStatus status = commandLineBean.addCommandAndWait(generateReportCommand);
                // Find a exception in a report generate commandLineBean
                if (status.getLevel() == CommandStatusLevel.FAILED) {
                    throw new SystemException(status.getException().getMessage(), status.getException());
                }
            }

            // Get the report file to local
            sbStdOut.append("Getting report for project '" + project.getLabel()
                    + "' from commandline machine to location of webapp server: " + targetReportFolderPathOnWeb + "\n");
            // The quoted commandline path is used as the source of the copy into the local target
            // file.
            commandLineBean.getServerFile(targetReportPathOnCmd, targetReportFolderPathOnWeb);
            // Unzip
            String archiveFilepath = FilesUtils.extractPathFolderFromFilePath(targetReportFolderPathOnWeb);
            // The archive is unzipped into the folder that contains it, which is the reports
            // folder.
            FilesUtils.unzip(targetReportFolderPathOnWeb, archiveFilepath);

        } catch (Throwable e) {
            state = AUDIT_STATE.ERROR;
            throw e;
        }
    }

    private String buildArchiveFileName(Project project, Date date) {
        // The archive name is the export folder name plus .zip, so both sides of the copy share
        // one base name.
        return buildExportProjectFolderName(project, date) + ".zip";
    }

    private String buildTargetExportFolderPath(Project project, Date date) throws FileNotFoundException {
        String exportProjectFolderName = buildExportProjectFolderName(project, date);
        // The folder name is joined under the reports path with a double slash.
        // createAndCheckDirectoryRights creates this folder and checks that it is writable.
        return AuditConfigChecker.getInstance().getAuditReportPath() + "//" + exportProjectFolderName;
    }

    private String buildCmdMachineReportFolderPath(Project project, Date date) throws FileNotFoundException {
        String reportProjectFolderName = buildExportProjectFolderName(project, date);

        // The base path comes from CommandLineConfiguration, followed by the literal subfolder
        // /Roports/ and the export folder name.
        return CommandLineConfiguration.getInstance().getCommandLineArchivePath() + "/Roports/"
                + reportProjectFolderName;

    }

    private String buildExportProjectFolderName(Project project, Date date) {
        // The result is reportProject_, then the sdf timestamp, then an underscore and the
        // project's technical label. The trailing empty string adds nothing.
        return "reportProject_" + sdf.format(date) + "_" + project.getTechnicalLabel() + "";
    }

    /**
     * Used by servlet and for getting entries to be downloaded.
     *
     * @return
     * @throws MalformedPatternException
     * @throws ParseException
     * @throws UnsupportedEncodingException
     */
    public static ArrayList<AuditBean> getAuditReports() throws FileNotFoundException, MalformedPatternException, ParseException,
            UnsupportedEncodingException {

        String reportsFolderPath = buildReportsFolderPath();
        File folder = new File(reportsFolderPath);

        ArrayList<AuditBean> beans = new ArrayList<AuditBean>();

        // A missing reports folder, or a path that is not a directory, yields an empty list.
        if (folder.exists() && folder.isDirectory()) {
            File[] listFiles = folder.listFiles();

            Perl5Matcher perl5Matcher = new Perl5Matcher();
            // Group 1 is greedy but must be followed by _, 8 digits, _, 6 digits and the
            // extension. So a file named my_proj_<8 digits>_<6 digits>.pdf gives the project name
            // my_proj.
            Pattern pattern = new Perl5Compiler().compile("^([a-zA-Z0-9 _-]+)_(\\d{8})_(\\d{6}).pdf$");

            for (int i = 0; i < listFiles.length; i++) {
                File file = listFiles[i];
                String fileName = file.getName();
                perl5Matcher.matches(fileName, pattern);
                if (file.canRead()) {
                    String projectName = null, ymd = null, hms = null;
                    Date date = null;
                    // The match result is read only for readable files; a null result skips the
                    // file.
                    MatchResult match = perl5Matcher.getMatch();

                    if (match != null) {
                        projectName = match.group(1);
                        ymd = match.group(2);
                        hms = match.group(3);

                        AuditBean bean = new AuditBean();
                        bean.setProjectName(projectName);
                        // The two digit groups are joined with an underscore to fit sdf's pattern.
                        // Parse failures leave the method as ParseException.
                        date = sdf.parse(ymd + "_" + hms);
                        bean.setCreationDate(date);
                        // Encode the filename in UTF-8
                        String encodedFileName = URLEncoder.encode(fileName, "UTF-8");
                        // Create the report url (relative path)
                        bean.setUrl("readFile?file=" + encodedFileName);

                        beans.add(bean);
                    }
                }
            }
        }
        return beans;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.talend.gwtadministrator.client.audit.service.AuditService#stopAudit()
     */
    @Override
    public void stopAudit() throws ClientBusinessException {

        // Only the two running states can become STOPPING, and a stop in any other state is
        // ignored. The thread notices it only at its next check, so a command already sent still
        // completes.
        if (state == AUDIT_STATE.RUNNING_POPULATING_PROJECT || state == AUDIT_STATE.RUNNING_GENERATING_REPORT) {
            // This allow to warn the thread than it should stop
            state = AUDIT_STATE.STOPPING;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.talend.gwtadministrator.client.audit.service.AuditService#getAuditDbConfig()
     */
    @Override
    public DbConfigBean getAuditDbConfig() throws ClientBusinessException {
        return ConfigHandler.getAuditDbConfig();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.talend.gwtadministrator.client.audit.service.AuditService#setAuditDbConfig(org.talend.gwttoolkit.client.db.
     * DbConfigBean)
     */
    @Override
    public void setAuditDbConfig(DbConfigBean dbConfigForm) throws ClientBusinessException {
        // The new settings are saved before the connection test, so they stay saved even when the
        // test fails. The failure is then passed to processException.
        ConfigHandler.setAuditDbConfig(dbConfigForm);
        // Check the database connection
        String driverClassName = ConfigHandler.getAuditDbConfig().getDriver();
        // The test values are read back from ConfigHandler after saving rather than taken from the
        // submitted form.
        String url = ConfigHandler.getAuditDbConfig().getUrl();
        String username = ConfigHandler.getAuditDbConfig().getUsername();
        String password = ConfigHandler.getAuditDbConfig().getPassword();
        try {
            DbChecker.checkDbConnection(driverClassName, url, username, password);
        } catch (Exception e) {
            processException(e);
        }
    }

}
