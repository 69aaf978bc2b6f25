/*
 * Client for a remote CommandLine server. It wraps one job-export, item-export, item-import or
 * audit command in a group that first points the server at this administrator's location and logs
 * on to the project with a one-time user. The group may then set the user component path, runs the
 * command, and logs off. Callers build a group with an addGroupCommandFor method, then pass it to
 * executeGroupCommand, which submits it and waits on each command in turn. Failures in the first
 * two steps are reported as login failures; later ones carry the server's own message.
 */
package org.talend.administrator.commandline;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManager;
import org.talend.commandline.client.CommandLineJavaCLientException;
import org.talend.commandline.client.CommandLineJavaClient;
import org.talend.commandline.client.CommandLineJavaServerException;
import org.talend.commandline.client.command.CommandGroupCommand;
import org.talend.commandline.client.command.CommandStatus;
import org.talend.commandline.client.command.ExportItemsCommand;
import org.talend.commandline.client.command.ExportJobCommand;
import org.talend.commandline.client.command.ImportItemsCommand;
import org.talend.commandline.client.command.InitRemoteCommand;
import org.talend.commandline.client.command.JavaServerCommand;
import org.talend.commandline.client.command.LogoffProjectCommand;
import org.talend.commandline.client.command.LogonProjectCommand;
import org.talend.commandline.client.command.extension.PopulateAuditServerCommand;
import org.talend.commandline.client.command.extension.SetUserComponentPathCommand;
import org.talend.commandline.client.model.CommandLineCommandBean;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.gwtadministrator.server.remoteconnection.OTPManager;
import org.talend.utils.io.FilesUtils;

public class CommandLineBean extends CommandLineJavaClient {

	private static Logger log = Logger.getLogger(CommandLineBean.class);
	public static final String FAILED_LOGIN_MSG = "Failed to login to CommandLine";

	/**
	 * Folder created, if missing, each time a group is built. The export command takes its own
	 * archive path parameter instead of this field.
	 */
	private String archivePath;
	/**
	 * Sent to the server only when non-empty and existing on this machine.
	 */
	private String userComponentPath;

	public CommandLineBean(int port, String archivePath, String userComponentPath) {
		super(port);
		this.archivePath = archivePath;
		this.userComponentPath = userComponentPath;
	}

	public CommandLineBean(String host, int port, String archivePath, String userComponentPath) {
		super(host, port);
		this.archivePath = archivePath;
		this.userComponentPath = userComponentPath;
	}
	
	/**
	 * Turns any listing failure into a BusinessException keyed commandline.error.listCommands,
	 * using an empty string when the cause has no message.
	 */
	public CommandLineCommandBean[] getCommands() throws BusinessException {
		
		CommandLineCommandBean[] result = null;
		
		try {
			result = listCommands(true, false, false);
		} catch (Exception e) {

			log.error("Fail to list command", e);
			String errorMessage = e.getMessage() == null ? "" : e.getMessage();

			throw new BusinessException("commandline.error.listCommands", new Object[] { errorMessage });
		}
		return result;
	}
	
	@Override
	public void disconnect() {
		try {
			super.disconnect();
		} catch (Exception e) {
			log.error("Fail to disconnect commandline", e);
		}
	}
	
	/**
	 * The archivePath parameter shadows the field: it is where the job export goes, while the
	 * field is only the folder ensured by initGroupCommand.
	 */
	public CommandGroupCommand addGroupCommandForExportJobs(String originInfo, String projectTechName, String branch, String archivePath,
			String archiveFileName, String jobName, String jobContext, String jobVersion, boolean applyContextToChildren,
			boolean addStatisticsCode) throws BusinessException, IOException, CommandLineJavaCLientException, 
												CommandLineJavaServerException, InterruptedException {
		return initGroupCommand(originInfo, projectTechName, branch,
				new ExportJobCommand(archivePath, archiveFileName, jobName, jobContext, jobVersion, applyContextToChildren, addStatisticsCode, false));
	}

	public CommandGroupCommand addGroupCommandForExportItems(String originInfo, String projectTechName, String branch, String exportItemsDestination, boolean withDependencies, String itemFilter) throws BusinessException, IOException, CommandLineJavaCLientException, CommandLineJavaServerException, InterruptedException {
		return initGroupCommand(originInfo, projectTechName, branch, new ExportItemsCommand(exportItemsDestination,withDependencies, itemFilter));
	}
	
	public CommandGroupCommand addGroupCommandForImportItems(String originInfo, String projectTechName, String branch, String importItemsSource, boolean overwrite) throws BusinessException, IOException, CommandLineJavaCLientException, CommandLineJavaServerException, InterruptedException {
		return initGroupCommand(originInfo, projectTechName, branch, new ImportItemsCommand(importItemsSource, overwrite));
	}
	
	public CommandGroupCommand addGroupCommandForPopulateAudit(String originInfo, String projectTechName, String branch, String jdbcUrl, String dbDriver, String dbUser, String dbPassword) throws BusinessException, IOException, CommandLineJavaCLientException, CommandLineJavaServerException, InterruptedException {
		return initGroupCommand(originInfo, projectTechName, branch, new PopulateAuditServerCommand(jdbcUrl, dbDriver, dbUser, dbPassword));
	}

	/**
	 * Command order matters: executeGroupCommand treats positions 0 and 1 (init remote, logon) as
	 * the login phase. Inserting anything before the logon would change which failures count as
	 * login errors.
	 */
	private CommandGroupCommand initGroupCommand(String originInfo, String projectTechName, String branch, JavaServerCommand command) throws BusinessException, IOException {

		CommandGroupCommand commands = new CommandGroupCommand(originInfo);
		
		String administratorUrlValue = AdministratorLocationHelper.instance.getLocation();
		// Without a known administrator location the init-remote command cannot be built, so no
		// group is returned.
		if (administratorUrlValue == null) {
			throw new BusinessException("audit.getAdministratorUrlValue.error");
		}

		InitRemoteCommand initRemoteCommand = new InitRemoteCommand(administratorUrlValue);
		commands.addCommand(initRemoteCommand);
		
		// Each group gets its own one-time login and password from OTPManager.
		OTPManager.FakeUser oneTimeUser1 = OTPManager.getInstance().createOneTimeUser();
				
		LogonProjectCommand loginProjectCommand = new LogonProjectCommand(projectTechName, oneTimeUser1.login, oneTimeUser1.password, false, SvnProjectManager.getValidBranch(branch));
		
		commands.addCommand(loginProjectCommand);


		// A blank, null or non-existent path adds no command, which leaves the logon at index 1
		// and the main command after it.
		if (userComponentPath != null && !userComponentPath.equals("") && new File(userComponentPath).exists()) {
			commands.addCommand(new SetUserComponentPathCommand(userComponentPath, false));
		}

		// Runs for every group, including imports and audits, before the main command is queued.
		FilesUtils.createFoldersIfNotExists(this.archivePath, false);
		commands.addCommand(command);
		
		LogoffProjectCommand logOffProject = new LogoffProjectCommand();
        commands.addCommand(logOffProject);
        
		return commands;
	
	}
	
	
	
	public void executeGroupCommand(CommandGroupCommand commands) throws IOException, CommandLineJavaCLientException, CommandLineJavaServerException, InterruptedException {
		// addCommand returns the group's id. The member commands are taken to hold the ids just
		// below it.
		int groupId = addCommand(commands);
				
		int commandsNum = commands.getCommands().size();
		
		for (int i = 0; i < commandsNum; i++) {
			
			// Example: with 4 commands and group id 10, the loop waits on ids 6, 7, 8 and 9 in
			// that order.
			int crrentCmdId = groupId - commandsNum + i;
			
			CommandStatus status = null;		
		
			status = getCommandStatusAndWait(crrentCmdId);			
			// Index 0 or 1 is the init-remote or logon step, so its failure uses FAILED_LOGIN_MSG,
			// adding the cause's message when there is one.
			if (status.getLevel() == CommandStatus.CommandStatusLevel.FAILED && i < 2) {
				SystemException systemException = new SystemException(
						FAILED_LOGIN_MSG
								+ (status.getException() != null ? " : " + status.getException().getMessage() : ""), status.getException());
				throw systemException;
			} else if (status.getLevel() == CommandStatus.CommandStatusLevel.FAILED && i >= 2) {
				throw new SystemException(status.getException().getMessage(), status.getException());
			}
		}
	}

	public String getArchivePath() {
		return archivePath;
	}

	public void setArchivePath(String archivePath) {
		this.archivePath = archivePath;
	}

	public String getUserComponentPath() {
		return userComponentPath;
	}

	public void setUserComponentPath(String userComponentPath) {
		this.userComponentPath = userComponentPath;
	}

}
