/* Stand-in for the Activity Monitoring Console library (org.talend.amc): reads the log rows of an execution. */
package org.talend.amc.datasource;

import java.util.List;

import org.talend.amc.exception.AMCPluginException;
import org.talend.amc.model.catcherlog.CatcherLog;

public interface ILogDetailReader {

    List<CatcherLog> getCatcherLogsByPid(String pid) throws AMCPluginException;
}
