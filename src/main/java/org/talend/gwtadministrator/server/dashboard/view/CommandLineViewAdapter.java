/*
 * Converts command-line command beans into client CommandBeans for display, one output per input
 * in the same order, and flattens each command's status into text fields.
 */
package org.talend.gwtadministrator.server.dashboard.view;

import java.text.SimpleDateFormat;
import java.util.List;

import org.talend.commandline.client.model.CommandLineCommandBean;
import org.talend.gwtadministrator.client.dashboard.model.CommandBean;

public class CommandLineViewAdapter {

    public static CommandBean[] toClientBeans(CommandLineCommandBean[] beans) {
        CommandBean[] toReturn = new CommandBean[beans.length];
        for (int i = 0; i < beans.length; i++) {
            CommandBean bean = new CommandBean();
            // A group id of -1 or below marks a command with no parent group. Otherwise the
            // display id names the parent, so id 7 in group 3 becomes "7 child of 3".
            if (beans[i].getGroupId() <= -1) {
                bean.setId(beans[i].getId() + "");
            } else {
                bean.setId(beans[i].getId() + " child of " + beans[i].getGroupId());
            }
            // The numeric id is kept alongside the text id built above.
            bean.setSortedId(beans[i].getId());
            bean.setCommand(beans[i].getCommandName());
            bean.setDetail(beans[i].getCommand());
            bean.setOrigin(beans[i].getGroupOriginInfors());

            bean.setStatus(beans[i].getStatus().getLevel().name());

            // The status date is sent as a string in year-month-day hour:minute:second form on a
            // 24-hour clock.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String executeTime = sdf.format(beans[i].getStatus().getLevelDate());
            bean.setTime(executeTime);

            // Info joins the message list, in List.toString form such as "[a, b]" followed by a
            // newline, with the exception message; either part is left out when absent.
            String info = "";
            List<String> message = beans[i].getStatus().getMessages();
            if (message != null) {
                info = message.toString() + "\n";
            }
            Exception exception = beans[i].getStatus().getException();
            if (exception != null) {
                info += exception.getMessage();
            }
            bean.setInfo(info);
            toReturn[i] = bean;
        }
        return toReturn;
    }

}
