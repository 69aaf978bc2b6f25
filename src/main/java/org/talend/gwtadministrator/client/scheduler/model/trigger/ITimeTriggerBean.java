/*
 * Methodless marker shared by the simple and cron trigger beans, not the file one.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import java.io.Serializable;

public interface ITimeTriggerBean extends Serializable {

}
