/*
 * Callback contract for receiving the users chosen when the mail selection window applies its
 * choice.
 */
package org.talend.gwtadministrator.client.scheduler.view.widgets.mailPopupSelection;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;

public interface MailSelectionListener {

	public void selectionChanged(List<AdminUserBean> list);

}
