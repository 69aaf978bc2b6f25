/*
 * ItemUpdater fixed to ExecutionTaskBean, adding no members of its own.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import org.talend.gwtadministrator.client.common.model.ItemUpdater;

public class TaskItemUpdater extends ItemUpdater<ExecutionTaskBean> {

}
