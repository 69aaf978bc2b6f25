/*
 * Builds a GXT toolbar that shows the status icon, detailed status text, task label and start date
 * of one task execution, and keeps it current by polling. startRefresher creates one GWT Timer and
 * runs it at once; each run calls load, which asks TaskResumingService for the light history bean
 * and fills the widgets in the async callback. The callback schedules the same timer again one
 * second later after a failure, or while the basic status is running, unknown or waiting for
 * triggering, so polling stops by itself on any other status. The id should be set before
 * starting; with no id, load blanks the widgets and schedules nothing.
 */
package org.talend.gwtadministrator.client.statistics.view.widgets;

import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.common.gwt.IconUtil;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryLightBean;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService;
import org.talend.gwttoolkit.client.log.MessageManager;

public class ToolBarInfo {

	private ToolBar toolBar;

	/** Process status refresh task */
	private Timer infoRefresher;

	private Button buttonBasicStatus;

	private Integer taskExecutionHistoryId;

	/**
	 * Static, so every instance shares this delay; both the failure path and the success path use
	 * it when rescheduling.
	 */
	private static int infoRefreshWaitTime = 1000; // ms

	private Label basicStatusLabel;

	private Label executionTaskLabel;

	private Label executionTaskStartDate;

	public ToolBarInfo() {
		this(new ToolBar());
	}

	/**
	 * init runs here, so every widget exists before the first load writes into it.
	 */
	public ToolBarInfo(ToolBar toolBar) {
		this.toolBar = toolBar;

		init();
	}

	public ToolBar getToolBar() {
		return toolBar;
	}

	public void setTaskExecutionHistoryId(Integer taskExecutionHistoryId) {
		this.taskExecutionHistoryId = taskExecutionHistoryId;
	}

	public void startRefresher() {
		if (infoRefresher == null) {
			// Created only once and then reused, so calling startRefresher again does not build a
			// second timer.
			infoRefresher = new Timer() {
				@Override
				public void run() {
					// The timer passes itself in, so the callback can schedule this same instance
					// again.
					load(this);
				}
			};
		}
		// run() calls load directly instead of waiting, which gives an immediate first fetch.
		infoRefresher.run();
	}

	/**
	 * cancel() only drops a pending schedule; a reply already on its way still runs its callback,
	 * and that callback can schedule again.
	 */
	public void stopRefresher() {
		if (infoRefresher != null) {
			infoRefresher.cancel();
		}
	}

	private void init() {
		// Execution status
		toolBar.add(new Label("&nbsp;" + I18nUtils.getMessages().taskresuming_recoveryCheckPoints_executionStatus() + "&nbsp;"));
		buttonBasicStatus = new Button();
		toolBar.add(buttonBasicStatus);
		basicStatusLabel = new Label();
		toolBar.add(basicStatusLabel);

		toolBar.add(new SeparatorToolItem());

		toolBar.add(new Label("&nbsp;"));
		executionTaskLabel = new Label();
		toolBar.add(executionTaskLabel);

		toolBar.add(new SeparatorToolItem());

		toolBar.add(new Label("&nbsp;" + I18nUtils.getMessages().taskresuming_recoveryCheckPoints_startedOn() + "&nbsp;"));
		executionTaskStartDate = new Label();
		toolBar.add(executionTaskStartDate);

	}

	private void load(final Timer infoRefresher) {
		if (taskExecutionHistoryId != null) {
			TaskResumingService.Util.getInstance().getTaskExecutionHistoryLightById(taskExecutionHistoryId,
					new AsyncCallback<TaskExecutionHistoryLightBean>() {
						@Override
						public void onFailure(Throwable caught) {
							MessageManager.displayMsg(caught.getMessage());
							// A failed request is retried after the wait time, whatever the last
							// known status was.
							infoRefresher.schedule(infoRefreshWaitTime);
						}

						@Override
						public void onSuccess(TaskExecutionHistoryLightBean taskExecutionHistoryLightBean) {

							TaskExecutionDetailedStatus detailedStatus = TaskExecutionDetailedStatus.get(taskExecutionHistoryLightBean
									.getDetailedStatus());
							TaskExecutionBasicStatus basicStatus = TaskExecutionBasicStatus.get(taskExecutionHistoryLightBean
									.getBasicStatus());

							String image = I18nUtils.getString(basicStatus.getI18nImageKey());
							// The localized image name is cut at its first dot, so a value "a.b"
							// gives the key "dashboard_a".
							String iconKey = "dashboard_" + image.split("\\.")[0];

							// When no resource has that key, the button keeps whatever icon it
							// already had.
							if (AdmIcons.INSTANCE.getResource(iconKey) != null) {
								ImageResource imageResource = (ImageResource) AdmIcons.INSTANCE.getResource(iconKey);
								buttonBasicStatus.setIcon(IconUtil.create(imageResource));
							}

							String tooltipBasicStatus = I18nUtils.getString(basicStatus.getI18nKey());
							if (tooltipBasicStatus == null) {
								tooltipBasicStatus = "";
							}

							String textDetailedStatus = I18nUtils.getString(detailedStatus.getI18nKey());

							buttonBasicStatus.setToolTip(tooltipBasicStatus);
							// Disabled on every refresh, so the button only shows the icon and
							// tooltip and is never clickable.
							buttonBasicStatus.disable();

							basicStatusLabel.setHtml(textDetailedStatus);

							// The task label is HTML-escaped before it goes into setHtml; a null
							// label is passed through as null.
							executionTaskLabel.setHtml(taskExecutionHistoryLightBean.getTaskLabel() == null ? null : SafeHtmlUtils
									.htmlEscape(taskExecutionHistoryLightBean.getTaskLabel()));

							String strDate = StringUtil.formatDate(taskExecutionHistoryLightBean.getTaskStartDate());

							executionTaskStartDate.setHtml(strDate);

							// relaunch the refresh task only if the execution status is running, unknown or waiting for triggering
							boolean startNextRefresh = basicStatus == TaskExecutionBasicStatus.RUNNING
									|| basicStatus == TaskExecutionBasicStatus.UNKNOWN
									|| basicStatus == TaskExecutionBasicStatus.WAITING_FOR_TRIGGERING;
							if (startNextRefresh) {
								infoRefresher.schedule(infoRefreshWaitTime);
							}

						}
					});
		} else {
			// With no id there is no request and no reschedule, so the widgets are cleared and
			// polling ends here.
			buttonBasicStatus.setIcon(null);
			buttonBasicStatus.setToolTip("");
			buttonBasicStatus.disable();

			basicStatusLabel.setHtml("");

			executionTaskLabel.setHtml("");
			executionTaskStartDate.setHtml("");

		}
	}
}
