/*
 * Produces and checks the on-disk artifacts of SOA services and operations under the root folder
 * read from the "soa.jobs" property. Path methods first push that property into PathUtils, so the
 * root is reread on each call. generateAndDeploy has the commandline server export an operation's
 * job into a folder on its machine. It then copies the resulting zip into the matching local
 * folder, extracts it and deletes it. isDeployed and isGenerated only test whether the jar or zip
 * that PathUtils names for the operation exists.
 */
package org.talend.administrator.soamanager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.talend.administrator.commandline.CommandLineBean;
import org.talend.administrator.commandline.CommandLineFactory;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManager;
import org.talend.commandline.client.CommandLineJavaCLientException;
import org.talend.commandline.client.CommandLineJavaServerException;
import org.talend.commandline.client.command.CommandGroupCommand;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.soa.SoaOperation;
import org.talend.remote.jobserver.commons.utils.io.Unzipper;
import org.talend.soamanager.model.OperationDescriptor;
import org.talend.soamanager.model.ServiceDescriptor;
import org.talend.soamanager.orga.PathUtils;
import org.talend.soamanager.xml.XmlUtils;
import org.talend.utils.io.FilesUtils;

/**
 * Deploy and manage the deployment of a SOA service.
 */
public class Deployment {

    private static Logger log = Logger.getLogger(Deployment.class);

    /**
     * PathUtils keeps the root as shared static state, so each entry point sets it again before
     * any PathUtils path lookup.
     */
    private static void setRootFolder() {
        PathUtils.setRootFolder(PropertiesLoaderProvider.getInstance().getString("soa.jobs"));
    }

    public static boolean isDeployed(SoaOperation operation) {
        setRootFolder();
        // Mapping.create builds the full descriptor, which also loads the input parameters and the
        // job, just to name the jar.
        File file = new File(PathUtils.getJarName(Mapping.create(operation)));
        boolean exists = file.exists();
        log.trace(operation.getService().getLabel() + "-" + operation.getLabel() + " is deployed = " + exists + " ("
                + file.getAbsolutePath() + ")");
        return exists;
    }

    public static boolean isGenerated(SoaOperation operation) {
        setRootFolder();
        File file = new File(PathUtils.getZipName(Mapping.create(operation)));
        boolean exists = file.exists();
        return exists;
    }

	public static String getDeployPath(ServiceDescriptor service) {
		setRootFolder();
		// With root "/opt/jobs" and service "Orders" on Unix this gives "/opt/jobs/Orders".
		// getXmlPath then gives "/opt/jobs/Orders/Orders.xml" and getZipPath gives
		// "/opt/jobs/Orders.zip".
		return PathUtils.getRootFolder() + File.separator + service.getName();
	}

	public static String getXmlPath(ServiceDescriptor service) {
		return getDeployPath(service) + File.separator + service.getName() + ".xml";
	}

	public static String getZipPath(ServiceDescriptor service) {
		return getDeployPath(service) + ".zip";
	}

	public static void writeXml(ServiceDescriptor service) throws IOException {
		// FileWriter replaces any existing file and throws if the service folder does not exist
		// yet, so the folder must be created first.
		FileWriter fileWriter = new FileWriter(getXmlPath(service));
		XmlUtils.toFile(service, fileWriter);
		fileWriter.close();
	} 

	/**
	 * Paths joined with this constant always use a forward slash, whatever the local OS, unlike
	 * those built with File.separator.
	 */
	private static final String FILE_SEPARATOR = "/";
	private static String getJobFolderPathOnCmdMachine(final OperationDescriptor jobDescription, final String archivePath) {
		// Spaces become underscores: "/data/archive" with service "My Service" and operation "get
		// Order" gives "/data/archive/My_Service/get_Order".
		return archivePath + FILE_SEPARATOR + jobDescription.getServiceName().replace(' ','_') + FILE_SEPARATOR + jobDescription.getName().replace(' ','_');
	}

	/**
	 * Synchronized on the class, so two generations in this JVM never overlap. Errors reach the
	 * caller as BusinessException or as the unchecked SystemException.
	 */
	public static synchronized void generateAndDeploy(SoaOperation operation) throws BusinessException {

		setRootFolder();
		OperationDescriptor opDesc = Mapping.create(operation);
		// Create archive path
		String archivePath = PathUtils.getJobFolderPath(opDesc);
		try {
			// Load commandline Configuration.
			CommandLineBean commandLine = CommandLineFactory.getCommandLineConf();
			// Get archive path on commandline machine.
			String archivePathOnCmdMachine = getJobFolderPathOnCmdMachine(opDesc, commandLine.getArchivePath());
			log.debug("Generate and deploy " + operation.getService().getLabel() + "-" + operation.getLabel());
			log.debug("Deploying into " + archivePath + " on commandline machine");
			log.debug("Deploying into " + archivePathOnCmdMachine + " on webapp server machine");
			
			// Create command group command to export the job.
			CommandGroupCommand commands = prepareGroupCommandList(operation, archivePathOnCmdMachine, commandLine);
			try {
				// Execute command to export the job to archive path folder.
				commandLine.executeGroupCommand(commands);
			} catch (SystemException e) {
				// An export failure surfaces as a BusinessException with a message key, and the
				// outer catch passes it on unchanged.
				throw new BusinessException("soamanager.service.error.generation", e);
			}
			// Both paths end in "/<jobName>.zip". The local one is the copy target, and the remote
			// one is where the export left the archive.
			String fullFilePath = generateFilePath(operation, archivePath);
			String fullFilePathCmdMachine = generateFilePath(operation, archivePathOnCmdMachine);
			// Create folders if they don't already exists.
			FilesUtils.createFoldersIfNotExists(archivePath, false);
			// Get the exported file (fullFilePathCmdMachine) from commandline
			// machine and save it as full file path (fullFilePath).
			commandLine.getServerFile(fullFilePathCmdMachine, fullFilePath);
			// Extract the exported archive and delete it
			generateZipFile(operation, archivePath);
			
		} catch (BusinessException e) {
			// Business and system exceptions pass through as they are, so only other failures,
			// such as IO errors, get wrapped in a new SystemException.
			throw e;
		} catch(SystemException se) {
			throw se;
		}catch (Exception e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Builds the export command without running it. The origin message names the operation and its
	 * service, and the branch goes through SvnProjectManager.getValidBranch first.
	 */
	private static CommandGroupCommand prepareGroupCommandList(SoaOperation operation, String archivePath,
			CommandLineBean commandLine) throws BusinessException,
			IOException, CommandLineJavaCLientException,
			CommandLineJavaServerException, InterruptedException {
		CommandGroupCommand commands;
		String projectTechName = operation.getProject().getTechnicalLabel();
		String jobName = operation.getJobName();
		String jobContext = operation.getContext();
		String jobVersion = operation.getJobVersion();
		boolean applyContextToChildren = operation.isApplyContextToChildren();
		String branch = SvnProjectManager.getValidBranch(operation.getBranch());
		String originInfo = PropertiesLoaderProvider.getMessages().getString("soamanager.message.origin", new Object[] { operation.getLabel(), operation.getService().getLabel() });
		commands = commandLine.addGroupCommandForExportJobs(originInfo, projectTechName, branch, archivePath,
                                jobName, jobName, jobContext, jobVersion, applyContextToChildren, false);
		return commands;
	}

	private static String generateFilePath(SoaOperation operation, String archivePath) {
		return archivePath + FILE_SEPARATOR + operation.getJobName() + ".zip";
	}

	private static void generateZipFile(SoaOperation operation, String archivePath) throws FileNotFoundException,
			IOException {
		// Joins with File.separator where generateFilePath used "/", but both name the zip that
		// generateAndDeploy copied.
		Unzipper unzipper = new Unzipper(archivePath + File.separator + operation.getJobName()+".zip");
		unzipper.unarchive();
		File archive = new File(unzipper.getArchiveFilePath());
		archive.delete();
		log.trace("Generate and deploy " + operation.getService().getLabel() + "-" + operation.getLabel() + " done");
	}
}
