/*
 * Callback that receives the tasks chosen in the task selection popup when Apply is pressed.
 */
package org.talend.gwtadministrator.client.scheduler.view.widgets.taskPopupSelection;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;

public interface TaskSelectionListener {

	void selectionChanged(List<ExecutionTaskBean> tasks);
}
