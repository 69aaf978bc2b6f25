/*
 * Validates CommandLine settings for a primary and a secondary server. The setters write straight
 * through to CommandLineConfiguration, and each test method reads the stored value back and fills
 * the StringReturnCode passed in. The return code's object holds the tested value. Its ok field is
 * true, false or null, where null means no verdict. Its message holds a localized error or an
 * empty string. Port tests open and close a real client connection, and IP tests resolve the host
 * and check that it is reachable.
 */
package org.talend.administrator.commandline;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.commandline.client.CommandLineJavaClient;
import org.talend.utils.files.FileChecker;
import org.talend.utils.sugars.StringReturnCode;

public class CommandLineConfigChecker {

	/**
	 * Created on the first getInstance call. It holds no values of its own; all settings live in
	 * CommandLineConfiguration.
	 */
	private static CommandLineConfigChecker instance;

	private CommandLineConfigChecker() {

	}

	public static CommandLineConfigChecker getInstance() {
		if (instance == null) {
			instance = new CommandLineConfigChecker();
		}
		return instance;
	}

	public void setCommandLinePort(String value) {
		CommandLineConfiguration.getInstance().setCommandLinePort(value);
	}

	public void setSecondaryCommandLinePort(String value) {
		CommandLineConfiguration.getInstance().setSecondaryCommandLinePort(value);
	}

	public void setCommandLineArchivePath(String value) {
		CommandLineConfiguration.getInstance().setCommandLineArchivePath(value);
	}

	public void setSecondaryCommandLineArchivePath(String value) {
		CommandLineConfiguration.getInstance().setSecondaryCommandLineArchivePath(value);
	}

	public void setCommandLineUserComponentPath(String value) {
		CommandLineConfiguration.getInstance().setCommandLineUserComponentPath(value);
	}

	public void setSecondaryCommandLineUserComponentPath(String value) {
		CommandLineConfiguration.getInstance().setSecondaryCommandLineUserComponentPath(value);
	}

	public void setCommandLineIp(String value) {
		CommandLineConfiguration.getInstance().setCommandLineIp(value);
	}

	public void setSecondaryCommandLineIp(String value) {
		CommandLineConfiguration.getInstance().setSecondaryCommandLineIp(value);
	}


	public StringReturnCode testCommandLinePort(StringReturnCode rc) {

		String commandLineIp = CommandLineConfiguration.getInstance().getCommandLineIp();
		int port = CommandLineConfiguration.getInstance().getCommandLinePort();

		return checkCommandLinePort(commandLineIp, port, rc);
	}

	public StringReturnCode testSecondaryCommandLinePort(StringReturnCode rc) {

		String commandLineIp = CommandLineConfiguration.getInstance().getSecondaryCommandLineIp();
		int port = CommandLineConfiguration.getInstance().getSecondaryCommandLinePort();

		return checkCommandLinePort(commandLineIp, port, rc);
	}

	/**
	 * Records the port as text in the return code before connecting. An empty host selects the
	 * port-only client constructor.
	 */
	private StringReturnCode checkCommandLinePort(String commandLineIp, int commandLinePort, StringReturnCode rc) {
		rc.setObject(commandLinePort + "");
		CommandLineJavaClient commandLineJavaClient;
		if (commandLineIp.equals("")) {
			commandLineJavaClient = new CommandLineJavaClient(commandLinePort);
		} else {
			commandLineJavaClient = new CommandLineJavaClient(commandLineIp, commandLinePort);
		}
		// Any connection error marks the port as failing with commandline.error.connection. On
		// success the message is left as the caller set it.
		try {
			commandLineJavaClient.connect();
			rc.setOk(true);
		} catch (Exception e) {
			rc.setMessage(PropertiesLoaderProvider.getMessages().getString("commandline.error.connection"));
			rc.setOk(false);

		}
		// Disconnects whether or not connect succeeded. I/O errors on close are ignored, so they
		// cannot change the result.
		try {
			commandLineJavaClient.disconnect();
		} catch (IOException e) {
		}
		return rc;
	}

	public StringReturnCode testCommandLineArchivePath(StringReturnCode rc) {
		String path = CommandLineConfiguration.getInstance().getCommandLineArchivePath();
		rc.setObject(path);
		// Only emptiness is checked here. Any other path gets ok null and an empty message,
		// without looking at the disk.
		if ("".equals(path)) {
			rc.setOk(false);
			rc.setMessage(PropertiesLoaderProvider.getMessages().getString("config.commandLine.archivePathEmpty"));
		} else {
			rc.setOk(null);
			rc.setMessage("");
		}
		return rc;
	}

	public StringReturnCode testSecondaryCommandLineArchivePath(StringReturnCode rc) {
		String path = CommandLineConfiguration.getInstance().getSecondaryCommandLineArchivePath();
		rc.setObject(path);
		if ("".equals(path)) {
			rc.setOk(false);
			rc.setMessage(PropertiesLoaderProvider.getMessages().getString("config.commandLine.archivePathEmpty"));
		} else {
			rc.setOk(null);
			rc.setMessage("");
		}
		return rc;
	}

	public StringReturnCode testCommandLineUserComponentPath(StringReturnCode rc) {
		String path = CommandLineConfiguration.getInstance().getCommandLineUserComponentPath();
		rc.setObject(path);
		String commandLineIp = CommandLineConfiguration.getInstance().getCommandLineIp();
		// The default host is localhost, so the local file check below runs only when the host has
		// been set to an empty string; otherwise the result has no verdict.
		if (!commandLineIp.equals("")) {
			rc.setOk(null);
			rc.setMessage("");
		} else {

			// FileChecker sets ok and message for the path. An empty path then replaces that
			// verdict with ok null, because the user component path is optional.
			FileChecker.evaluateFilePath(rc, new File(path), false, true);

			if (path.equals("") || path == null) {

				rc.setOk(null);
				rc.setMessage("");
			}
		}

		return rc;
	}

	public StringReturnCode testSecondaryCommandLineUserComponentPath(StringReturnCode rc) {
		String path = CommandLineConfiguration.getInstance().getSecondaryCommandLineUserComponentPath();
		rc.setObject(path);
		String commandLineIp = CommandLineConfiguration.getInstance().getSecondaryCommandLineIp();
		if (!commandLineIp.equals("")) {
			rc.setOk(null);
			rc.setMessage("");
		} else {

			FileChecker.evaluateFilePath(rc, new File(path), false, true);

			if (path.equals("") || path == null) {

				rc.setOk(null);
				rc.setMessage("");
			}
		}

		return rc;
	}

	public StringReturnCode testPrimaryCommandLineIp(StringReturnCode rc) {
		String commandLineIp = CommandLineConfiguration.getInstance().getCommandLineIp();
		return checkCommandLineIp(rc, commandLineIp);
	}

	public StringReturnCode testSecondaryCommandLineIp(StringReturnCode rc) {
		String commandLineIp =
				CommandLineConfiguration.getInstance().getSecondaryCommandLineIp();
		return checkCommandLineIp(rc, commandLineIp);
	}
	
	
	private StringReturnCode checkCommandLineIp(StringReturnCode rc, String commandLineIp) {
		rc.setObject(commandLineIp);

		// An empty host means there is nothing to check, so ok is null.
		if (commandLineIp.equals("") || commandLineIp == null) {
			rc.setOk(null);
			rc.setMessage("");
		} else {

			try {
				InetAddress address = InetAddress.getByName(commandLineIp);

				// Waits up to 5000 ms for the host to answer. An unreachable host sets ok false
				// with commandline.error.reachable.
				boolean reachable = address.isReachable(5000);
				rc.setOk(reachable);
				if (!reachable) {
					rc.setMessage(PropertiesLoaderProvider.getMessages().getString("commandline.error.reachable"));
				}
			} catch (UnknownHostException e) {
				// A name that cannot be resolved gets commandline.error.unknownHost, with the host
				// filled in. Other errors set ok false and leave the message as it was.
				rc.setOk(false);
				rc.setMessage(PropertiesLoaderProvider.getMessages().getString("commandline.error.unknownHost",
						new Object[] {commandLineIp}));
			} catch (Exception e) {
				rc.setOk(false);
			}
		}
		return rc;
	}

}
