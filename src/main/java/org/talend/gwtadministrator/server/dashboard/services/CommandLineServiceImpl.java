/*
 * Remote service that lists, newest first, the commands known to the command-line server for the
 * dashboard. getCommands reads them through a client from CommandLineFactory, converts them to
 * client beans and reverses their order, disconnecting the client in a finally block.
 * getCommandByID picks one entry of that list by position.
 */
package org.talend.gwtadministrator.server.dashboard.services;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.commandline.CommandLineBean;
import org.talend.administrator.commandline.CommandLineFactory;
import org.talend.commandline.client.model.CommandLineCommandBean;
import org.talend.gwtadministrator.client.dashboard.model.CommandBean;
import org.talend.gwtadministrator.client.dashboard.services.CommandLineService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.dashboard.view.CommandLineViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class CommandLineServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements CommandLineService {

    public List<CommandBean> getCommands() throws ClientBusinessException {

        CommandLineBean commandLineClient = null;
        CommandBean[] commandLineBeans = null;
        List<CommandBean> commandLineBeanslist = new ArrayList<CommandBean>();

        // Calls are serialized on the servlet instance, so only one request at a time opens a
        // command-line client here.
        synchronized (this) {

            try {

                commandLineClient = CommandLineFactory.getCommandLineConf();

                // A null configuration, a null command array or an empty array all yield the empty
                // list.
                if (commandLineClient != null && commandLineClient.getCommands() != null) {
                    CommandLineCommandBean[] beans = commandLineClient.getCommands();

                    if (beans.length > 0) {
                        commandLineBeans = CommandLineViewAdapter.toClientBeans(beans);
                        
						// Get the last execution, first
						for (int i = commandLineBeans.length - 1; i >= 0; i--) {
				            commandLineBeanslist.add(commandLineBeans[i]);
						}

                    }
                }

            } catch (Throwable e) {
                // A failure caused by ConnectException yields an empty list rather than an error;
                // any other failure goes to processException, and if that returns, the list built
                // so far is returned.
                if (e.getCause() instanceof ConnectException) {
                    return new ArrayList<CommandBean>();
                }
                processException(e);
            } finally {
                // Runs on every path, the early return included, so any client that was obtained
                // gets disconnected.
                if (commandLineClient != null)
                    commandLineClient.disconnect();
            }

            return commandLineBeanslist;

        }
    }

    /**
     * id is a position in the newest-first list, not a command identifier: 0 is the last
     * execution. The whole list is fetched again on each call, and an id outside the list throws
     * IndexOutOfBoundsException.
     */
    public CommandBean getCommandByID(int id) throws ClientBusinessException {
        List<CommandBean> commandLineBeanList = new ArrayList<CommandBean>();
        commandLineBeanList = getCommands();
        CommandBean commandLineBean = commandLineBeanList.get(id);
        return commandLineBean;

    }
}
