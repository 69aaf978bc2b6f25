/*
 * Callback contract for receiving the job servers chosen when a selection window applies its
 * choice.
 */
package org.talend.gwtadministrator.client.scheduler.view.widgets.jobServerPopupSelection;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;

public interface JobServerSelectionListener {

	public void selectionChanged(List<JobServerBean> list);

}
