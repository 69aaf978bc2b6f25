/*
 * Builds a CommandLine client from the primary address and paths in the settings and connects it,
 * falling back to the secondary settings when that connection fails.
 */
package org.talend.administrator.commandline;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Gives a CommandLine client connected to the CommandLine of the settings, or to the secondary one when the first
 * can't be reached.
 */
public final class CommandLineFactory {

    private static Logger log = Logger.getLogger(CommandLineFactory.class);

    private CommandLineFactory() {
    }

    public static CommandLineBean getCommandLineConf() throws IOException {
        CommandLineConfiguration conf = CommandLineConfiguration.getInstance();
        CommandLineBean primary = new CommandLineBean(conf.getCommandLineIp(), conf.getCommandLinePort(),
                conf.getCommandLineArchivePath(), conf.getCommandLineUserComponentPath());
        try {
            primary.connect();
            return primary;
        } catch (IOException e) {
            log.warn("CommandLine " + conf.getCommandLineIp() + ":" + conf.getCommandLinePort()
                    + " unreachable, trying the secondary CommandLine");
            CommandLineBean secondary = new CommandLineBean(conf.getSecondaryCommandLineIp(),
                    conf.getSecondaryCommandLinePort(), conf.getSecondaryCommandLineArchivePath(),
                    conf.getSecondaryCommandLineUserComponentPath());
            // A failure here is not caught, so the caller gets the secondary's IOException while
            // the primary's is only logged.
            secondary.connect();
            return secondary;
        }
    }
}
