/*
 * Modal, fixed-size, draggable 500 by 500 window titled for job selection, with no content added
 * by its constructor.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets.jobselection;

import com.extjs.gxt.ui.client.widget.Window;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

public class JobSelectionWindow extends Window {
	public JobSelectionWindow() {
		this.setHeadingHtml(I18nUtils.getMessages().executionTask_jobselection_window_title());
		this.setResizable(false);
		this.setDraggable(true);
		this.setWidth(500);
		this.setHeight(500);
		this.setModal(true);
	}
}
