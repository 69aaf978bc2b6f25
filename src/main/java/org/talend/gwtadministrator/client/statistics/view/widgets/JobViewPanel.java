/*
 * Panel with an absolute layout that shows a job screenshot and places HTML labels over it from
 * performance data. A timer polls the statistics service for the currently selected part id. Each
 * reply hides every label, then shows and positions one label per icon, reusing labels by part id.
 * loadScreenshot changes both the image URL and the part id the next poll requests, so selecting a
 * tree node switches both together. Polling reschedules itself one second after each reply until
 * the timer is cancelled and cleared.
 */
package org.talend.gwtadministrator.client.statistics.view.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.WidgetComponent;
import com.extjs.gxt.ui.client.widget.layout.AbsoluteLayout;
import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.statistics.model.PerformanceIcons;
import org.talend.gwtadministrator.client.statistics.services.StatisticsService;
import org.talend.gwtadministrator.client.taskresuming.model.icon.BaseIcon;
import org.talend.gwttoolkit.client.log.MessageManager;

/**
 * Shows the job screenshot with performance labels placed over its components.
 */
public class JobViewPanel extends ContentPanel {

    private Image screenshot;

    /**
     * The timer reads this on each run, so a change made through loadScreenshot takes effect on
     * the next poll.
     */
    private String statisticsPartId;

    private Timer statisticsRefresher;

    private Integer taskExecutionHistoryId;

    /**
     * Delay in milliseconds between a reply and the next request.
     */
    private static int statisticsRefreshWaitTime = 1000;

    /**
     * One label per part id, created the first time that id appears and kept across polls; labels
     * are hidden but never removed.
     */
    private Map<String, Label> partIdToPanel = new HashMap<String, Label>();

    public JobViewPanel() {
        this.setLayout(new AbsoluteLayout());
        this.setHeaderVisible(false);
        this.setScrollMode(Style.Scroll.AUTO);
        init();
    }

    private void init() {
        screenshot = new Image();
        screenshot.addLoadHandler(new LoadHandler() {

            @Override
            public void onLoad(LoadEvent event) {
                // Resizes the panel to the loaded image so the scroll area covers the whole
                // screenshot.
                JobViewPanel.this.setSize(screenshot.getWidth(), screenshot.getHeight());
            }
        });
        this.add(screenshot);
    }

    public void startRefresher() {

        if (statisticsRefresher == null) {
            statisticsRefresher = new Timer() {

                @Override
                public void run() {
                    JobViewPanel.this.loadPerformanceData(statisticsPartId);
                }
            };
        }
        // Clears the selected part id to null before the first poll of each start.
        loadScreenshot(null);
        // Runs at once; later runs are scheduled by the callbacks.
        statisticsRefresher.run();
    }

    public void stopRefresher() {
        if (statisticsRefresher != null) {
            statisticsRefresher.cancel();
            statisticsRefresher = null;
        }
    }

    public void setTaskExecutionHistoryId(Integer taskExecutionHistoryId) {
        this.taskExecutionHistoryId = taskExecutionHistoryId;
    }

    public void loadScreenshot(String partId) {
        screenshot.setVisible(true);
        // Puts both ids into the query string; a null value is concatenated as its string form.
        screenshot.setUrl("resumingScreenshot?taskExecutionHistoryId=" + taskExecutionHistoryId + "&partId=" + partId);
        statisticsPartId = partId;
    }

    private void loadPerformanceData(String partId) {
        if (taskExecutionHistoryId != null) {
            AsyncCallback<PerformanceIcons> asyncCallback = new AsyncCallback<PerformanceIcons>() {

                @Override
                public void onFailure(Throwable caught) {
                    try {
                        MessageManager.displayMsg(caught.getMessage());
                    } finally {
                        if (statisticsRefresher != null) {
                            // Reschedules only while the timer exists, so replies arriving after
                            // stopRefresher do not restart polling.
                            statisticsRefresher.schedule(statisticsRefreshWaitTime);
                        }
                    }
                }

                @Override
                public void onSuccess(PerformanceIcons result) {
                    try {
                        drawIcons(result);
                    } finally {
                        if (statisticsRefresher != null) {
                            statisticsRefresher.schedule(statisticsRefreshWaitTime);
                        }
                    }
                }
            };
            StatisticsService.Util.getInstance().getPerformanceDataById(taskExecutionHistoryId, partId, asyncCallback);
        } else {
            // With no execution id, every label is hidden and no further poll is scheduled.
            initComponent();
        }
    }

    private void drawIcons(PerformanceIcons icons) {
        // Hides every label first, so labels for part ids missing from this reply stay hidden.
        initComponent();
        // Expects a non-null result; an empty icon array leaves everything hidden and skips the
        // layout pass.
        if ((icons.getIcons() != null) && (icons.getIcons().length > 0)) {
            Integer left, top;
            Label iconMsg;
            for (BaseIcon icon : icons.getIcons()) {
                String partId = icon.getPartId();
                iconMsg = partIdToPanel.get(partId);
                if (iconMsg == null) {
                    iconMsg = new Label();
                    this.add(iconMsg);
                    partIdToPanel.put(partId, iconMsg);
                }
                iconMsg.setHtml(icon.getLabel());
                // Without coordinates the label keeps its previous position.
                if (icon.getCoordinate() != null) {
                    left = icon.getCoordinate().getX();
                    top = icon.getCoordinate().getY();
                    iconMsg.setPosition(left, top);
                }
                iconMsg.show();
            }
            // Lays out again so labels just added to the absolute layout are rendered.
            this.doLayout();
        }
    }

    // Hides every label, keeping the screenshot visible.
    private void initComponent() {
        for (Component c : this.getItems()) {
            // The screenshot was added as a plain GWT widget, which GXT wraps in a
            // WidgetComponent; this test relies on that to keep the image visible.
            if (!(c instanceof WidgetComponent)) {
                c.hide();
            }
        }
    }
}
