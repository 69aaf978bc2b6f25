/*
 * Forwards single commands to the SOA manager server through a CommandFactory instance, built each
 * time from the "soa.managerserveraddress" and "soa.managerserverport" properties. A
 * CommandException with a WARNING response becomes a BusinessException, and any other response
 * becomes a SystemException with only its message. A refused connection is an error for
 * startService, stopService and resetStats. For isExposed, getStats and isDeployed it is logged
 * and answered with false or an empty list. sendJobs and removeService turn every failure into a
 * BusinessException.
 */
package org.talend.administrator.soamanager;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.soa.SoaService;
import org.talend.soamanager.client.CommandException;
import org.talend.soamanager.client.CommandFactory;
import org.talend.soamanager.client.Response;
import org.talend.soamanager.model.OperationStats;
import org.talend.utils.io.FilesUtils;

/**
 * Utility to expose the methods of the soa manager.
 *
 */
public class SoaManagerCommand {

	private static Logger log = Logger.getLogger(SoaManagerCommand.class);


	public static void startService(SoaService service) throws IOException, BusinessException {
		try {
			// Build the xml configuration file path and derive the service
			// name from it.
			String xmlEntryPath = Deployment.getXmlPath(Mapping.create(service));
			// The name is cut from the XML path Deployment uses, between the last separator and
			// the last dot. "/opt/jobs/Orders/Orders.xml" yields "Orders", and a label "a.b" still
			// yields "a.b". Mapping.create also opens a transaction to list the service's
			// operations.
			String serviceName = xmlEntryPath.substring(FilesUtils.getLastSeparatorLocation(xmlEntryPath) + 1,
					xmlEntryPath.lastIndexOf("."));

			// Generate the command factory to communicate with manager server
			// and run service.
			CommandFactory.getInstance(PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress"),
					PropertiesLoaderProvider.getInstance().getAsInteger("soa.managerserverport"))
					.startService(serviceName);

			log.info(PropertiesLoaderProvider.getMessages().getString("soamanager.service.message.start", new Object[] { serviceName }));
		} catch (CommandException e) {
			// Only WARNING responses count as business errors; the SystemException keeps the text
			// but not the original exception.
			if (e.getResponse() == Response.WARNING) {
				throw new BusinessException(e);
			}
			throw new SystemException(e.getMessage());
		} catch (ConnectException con) {
			// An unreachable server is reported through a message key rather than as the declared
			// IOException.
			throw new BusinessException("soamanager.service.message.ConnectException");
		}
	}

	public static void stopService(String serviceName) throws IOException, BusinessException {
		try {
			// Generate the command factory to communicate with manager server
			// and stop service.
			CommandFactory.getInstance(PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress"),
					PropertiesLoaderProvider.getInstance().getAsInteger("soa.managerserverport"))
					.stopService(serviceName);
			log.info(PropertiesLoaderProvider.getMessages().getString("soamanager.service.message.stop", new Object[] { serviceName }));
		} catch (CommandException e) {
			if (e.getResponse() == Response.WARNING) {
				throw new BusinessException(e);
			}
			throw new SystemException(e.getMessage());
		} catch (ConnectException con) {
			throw new BusinessException("soamanager.service.message.ConnectException");
		}
	}

	/**
	 * Any failure, including a refused connection, gives false, so callers cannot tell an
	 * unreachable server from a failed check.
	 */
	public static Boolean isRunning() {
		try {
			return CommandFactory
					.getInstance(PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress"),
							PropertiesLoaderProvider.getInstance().getAsInteger("soa.managerserverport")).isAlive();
		} catch (ConnectException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	public static Boolean isExposed(String serviceName) throws BusinessException, IOException {
		try {
			return CommandFactory
					.getInstance(PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress"),
							PropertiesLoaderProvider.getInstance().getAsInteger("soa.managerserverport"))
					.isExposed(serviceName);
		} catch (CommandException e) {
			if (e.getResponse() == Response.WARNING) {
				throw new BusinessException(e);
			}
			throw new SystemException(e.getMessage());
		} catch (ConnectException con) {
			// Unlike start and stop, a refused connection here simply means not exposed.
			log.warn(PropertiesLoaderProvider.getMessages().getString("soamanager.service.message.ConnectException"));
			return false;
		}
	}

	public static List<OperationStats> getStats() throws IOException, BusinessException {
		try {
			return CommandFactory
					.getInstance(PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress"),
							PropertiesLoaderProvider.getInstance().getAsInteger("soa.managerserverport")).getStats();
		} catch (CommandException e) {
			if (e.getResponse() == Response.WARNING) {
				throw new BusinessException(e);
			}
			throw new SystemException(e.getMessage());
		} catch (ConnectException con) {
			log.warn(PropertiesLoaderProvider.getMessages().getString("soamanager.service.message.ConnectException"));
			// An unreachable server yields a new empty list, so callers see no statistics instead
			// of an exception.
			return new ArrayList<OperationStats>();
		}
	}

	public static void resetStats() throws IOException, BusinessException {
		try {
			CommandFactory.getInstance(PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress"),
					PropertiesLoaderProvider.getInstance().getAsInteger("soa.managerserverport")).resetStats();
		} catch (CommandException e) {
			if (e.getResponse() == Response.WARNING) {
				throw new BusinessException(e);
			}
			throw new SystemException(e.getMessage());
		} catch (ConnectException con) {
			// As in startService, an unreachable server is an error here.
			throw new BusinessException("soamanager.service.message.ConnectException");
		}
	}

	/**
	 * Send to manager server Talend job from commandline to archive folder.
	 * 
	 * @param serviceName 
	 * @throws BusinessException
	 */
	public static void sendJobs(String serviceName) throws BusinessException {
		// Reads the same root as Deployment, so root "/opt/jobs" and service "Orders" send
		// "/opt/jobs/Orders.zip" under the name "Orders.zip". This is the file getZipPath names,
		// joined with "/" instead of File.separator.
		String path = PropertiesLoaderProvider.getInstance().getString("soa.jobs");

		String sendFileName = serviceName+".zip";
		try {
			CommandFactory.getInstance(PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress"),
					PropertiesLoaderProvider.getInstance().getAsInteger("soa.managerserverport"))
					.sendFile(path+"/"+sendFileName, sendFileName);

		} catch (CommandException e) {
			// Any CommandException becomes a BusinessException here, whatever its response.
			throw new BusinessException(e);
		} catch (Exception e) {
			log.warn("Fail to send service file. ", e);
			// A null message is replaced with an empty string, so the message key always gets a
			// text argument.
			throw new BusinessException("soamanager.service.error.sendJobs", new Object[] { e.getMessage()==null?"":e.getMessage() });
		}
	}

	/**
	 * Has the service been deployed on the manager server ?
	 * 
	 * @param serviceName
	 * @return
	 * @throws IOException
	 * @throws BusinessException
	 */
	public static Boolean isDeployed(String serviceName) throws IOException, BusinessException {
		try {
			return CommandFactory
					.getInstance(PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress"),
							PropertiesLoaderProvider.getInstance().getAsInteger("soa.managerserverport"))
					.isDeployed(serviceName);
		} catch (CommandException e) {
			if (e.getResponse() == Response.WARNING) {
				throw new BusinessException(e);
			}
			throw new SystemException(e.getMessage());
		} catch (ConnectException con) {
			log.warn(PropertiesLoaderProvider.getMessages().getString("soamanager.service.message.ConnectException"));
			// A refused connection is read as not deployed.
			return false;
		}
	}

	/**
	 * Remove the service registration in the manager server.
	 * 
	 * @param serviceName
	 * @throws BusinessException
	 */
	public static void removeService(String serviceName) throws BusinessException {
		try {
			
			// Errors are handled as in sendJobs: command errors and other failures both end as
			// BusinessException, and other failures are logged with their cause.
			CommandFactory.getInstance(PropertiesLoaderProvider.getInstance().getString("soa.managerserveraddress"),
					PropertiesLoaderProvider.getInstance().getAsInteger("soa.managerserverport"))
					.removeSerive(serviceName);
		} catch (CommandException e) {
			throw new BusinessException(e);
		} catch (Exception e) {
			log.warn("Fail to remove service file. ", e);
			throw new BusinessException("soamanager.service.error.removeservice", new Object[] { e.getMessage()==null?"":e.getMessage() });
		}
	}

}
