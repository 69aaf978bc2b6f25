/* Stand-in for the Activity Monitoring Console library (org.talend.amc): a row of the log table as the
 * bookmark readers give it. */
package org.talend.amc.model.catcherlog;

import org.talend.amc.data.model.JobEvent;

public class CatcherLog extends JobEvent {
}
