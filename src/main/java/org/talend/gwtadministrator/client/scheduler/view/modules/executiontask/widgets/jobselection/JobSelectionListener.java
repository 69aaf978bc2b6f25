/*
 * Callback contract notified with the execution task bean whenever something in the job selection
 * changes.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets.jobselection;

import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;

public interface JobSelectionListener {

    void somethingChanged(ExecutionTaskBean bean);
}
