/*
 * Reads and writes the CommandLine settings for a primary and a secondary server through the
 * PropertiesLoaderProvider instance, using one property key per setting. Getters pass the loader a
 * built-in default: port 8002, archive folder ArchiveJobs, an empty user component path and host
 * localhost, the same for both servers. The singleton stores no values itself, so each getter
 * reads the current properties and a setter's value shows up on the next read.
 */
package org.talend.administrator.commandline;

import org.talend.administrator.common.props.PropertiesLoaderProvider;

public class CommandLineConfiguration {

	/**
	 * Each secondary key inserts .secondary after commandLine and otherwise mirrors its primary
	 * key.
	 */
	private static final String COMMANDLINE_CONF_PORT = "commandLine.conf.port";
	private static final String COMMANDLINE_SECONDARY_CONF_PORT = "commandLine.secondary.conf.port";

	private static final String COMMANDLINE_CONF_ARCHIVEPATH = "commandLine.conf.archivePath";
	private static final String COMMANDLINE_SECONDARY_CONF_ARCHIVEPATH = "commandLine.secondary.conf.archivePath";

	private static final String COMMANDLINE_CONF_USERCOMPONENTPATH = "commandLine.conf.userComponentPath";
	private static final String COMMANDLINE_SECONDARY_CONF_USERCOMPONENTPATH = "commandLine.secondary.conf.userComponentPath";

	private static final String COMMANDLINE_CONF_HOST = "commandLine.conf.host";
	private static final String COMMANDLINE_SECONDARY_CONF_HOST = "commandLine.secondary.conf.host";


	private static final int DEFAULT_COMMAND_LINE_PORT = 8002;
	private static final String DEFAULT_COMMAND_LINE_ARCHIVEPATH = "ArchiveJobs";
	/**
	 * An empty default means CommandLineBean adds no user component command, and
	 * CommandLineConfigChecker gives no verdict on the path.
	 */
	private static final String DEFAULT_COMMAND_LINE_USERCOMPONENTPATH = "";
	/**
	 * Because this default is non-empty, the checker pings localhost and skips the local user
	 * component path check unless the host is explicitly emptied.
	 */
	private static final String DEFAULT_COMMAND_LINE_HOST = "localhost";

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CommandLineConfiguration singleton;

	private CommandLineConfiguration() {
	}

	public static CommandLineConfiguration getInstance() {
		if (singleton == null) {
			singleton = new CommandLineConfiguration();
		}
		return singleton;
	}

	public int getCommandLinePort() {
		return PropertiesLoaderProvider.getInstance().getIntWD(COMMANDLINE_CONF_PORT, DEFAULT_COMMAND_LINE_PORT);
	}

	/**
	 * Shares the primary's default, so both servers use port 8002 until one of them is set.
	 */
	public int getSecondaryCommandLinePort() {
		return PropertiesLoaderProvider.getInstance().getIntWD(COMMANDLINE_SECONDARY_CONF_PORT, DEFAULT_COMMAND_LINE_PORT);
	}

	public String getCommandLineUserComponentPath() {
		return PropertiesLoaderProvider.getInstance().getStringWD(COMMANDLINE_CONF_USERCOMPONENTPATH,
				DEFAULT_COMMAND_LINE_USERCOMPONENTPATH);
	}

	public String getSecondaryCommandLineUserComponentPath() {
		return PropertiesLoaderProvider.getInstance().getStringWD(COMMANDLINE_SECONDARY_CONF_USERCOMPONENTPATH,
				DEFAULT_COMMAND_LINE_USERCOMPONENTPATH);
	}

	public String getCommandLineArchivePath() {
		return PropertiesLoaderProvider.getInstance().getStringWD(COMMANDLINE_CONF_ARCHIVEPATH,
				DEFAULT_COMMAND_LINE_ARCHIVEPATH);
	}

	public String getSecondaryCommandLineArchivePath() {
		return PropertiesLoaderProvider.getInstance().getStringWD(COMMANDLINE_SECONDARY_CONF_ARCHIVEPATH,
				DEFAULT_COMMAND_LINE_ARCHIVEPATH);
	}

	public String getCommandLineIp() {
		return PropertiesLoaderProvider.getInstance().getStringWD(COMMANDLINE_CONF_HOST, DEFAULT_COMMAND_LINE_HOST);
	}

	public String getSecondaryCommandLineIp() {
		return PropertiesLoaderProvider.getInstance().getStringWD(COMMANDLINE_SECONDARY_CONF_HOST, DEFAULT_COMMAND_LINE_HOST);
	}


	/**
	 * Stored as the given text; getCommandLinePort reads it back as an int through getIntWD with
	 * the 8002 default.
	 */
	public void setCommandLinePort(String value) {
		PropertiesLoaderProvider.getInstance().setString(COMMANDLINE_CONF_PORT, value);
	}

	public void setSecondaryCommandLinePort(String value) {
		PropertiesLoaderProvider.getInstance().setString(COMMANDLINE_SECONDARY_CONF_PORT, value);
	}


	public void setCommandLineArchivePath(String value) {
		PropertiesLoaderProvider.getInstance().setString(COMMANDLINE_CONF_ARCHIVEPATH, value);
	}

	public void setSecondaryCommandLineArchivePath(String value) {
		PropertiesLoaderProvider.getInstance().setString(COMMANDLINE_SECONDARY_CONF_ARCHIVEPATH, value);
	}

	public void setCommandLineUserComponentPath(String value) {
		PropertiesLoaderProvider.getInstance().setString(COMMANDLINE_CONF_USERCOMPONENTPATH, value);
	}

	public void setSecondaryCommandLineUserComponentPath(String value) {
		PropertiesLoaderProvider.getInstance().setString(COMMANDLINE_SECONDARY_CONF_USERCOMPONENTPATH, value);
	}

	public void setCommandLineIp(String value) {
		PropertiesLoaderProvider.getInstance().setString(COMMANDLINE_CONF_HOST, value);
	}

	public void setSecondaryCommandLineIp(String value) {
		PropertiesLoaderProvider.getInstance().setString(COMMANDLINE_SECONDARY_CONF_HOST, value);
	}

}
