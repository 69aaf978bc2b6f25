package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask;

import com.extjs.gxt.ui.client.widget.Window;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.statistics.view.widgets.StatisticsPanel;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService;
import org.talend.gwttoolkit.client.log.LogManager;

class ExecutionTaskGridViewClosure18 extends Timer {
    ExecutionTaskGridViewClosure18(final ExecutionTaskGridView gridView, final String requestId,
            final StatisticsPanel statisticsPanel, final Window popupWindow) {
        this.gridView = gridView;
        this.requestId = requestId;
        this.statisticsPanel = statisticsPanel;
        this.popupWindow = popupWindow;
    }

    @Override
    public void run() {
        TaskResumingService.Util.getInstance().checkTaskExecutionHistoryId(requestId, new AsyncCallback<Integer>() {

            @Override
            public void onFailure(Throwable e) {
                LogManager.error(I18nUtils.getMessages().executionTask_message_statistics_error(), e);
                GWT.log(e.getMessage(), e);
            }

            @Override
            public void onSuccess(Integer taskExecutionHistoryId) {
                statisticsPanel.load(taskExecutionHistoryId);
                // Poll again while the history id is not yet available and the popup is still shown
                if ((null == taskExecutionHistoryId) && popupWindow.isVisible()) {
                    schedule(2000);
                }
            }
        });
    }

    final String requestId;

    final StatisticsPanel statisticsPanel;

    final Window popupWindow;

    final ExecutionTaskGridView gridView;
}
