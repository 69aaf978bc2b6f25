/*
 * Builds the statistics view from a tool bar, a job tree in the resizable north region and the
 * screenshot view in the center. The tree is given the same view instance, so node clicks reach
 * it. load hands the execution id to all three parts and then starts their refreshers, and
 * stopRefresher cancels all three.
 */
package org.talend.gwtadministrator.client.statistics.view.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;

/**
 * Statistics view: tool bar, job tree and job view.
 */
public class StatisticsPanel extends ContentPanel {

    private ToolBarInfo toolBarInfo;

    private JobTreePanel jobTreePanel;

    protected JobViewPanel jobViewPanel;

    public StatisticsPanel() {
        super();
        this.setHeaderVisible(false);
        this.setBodyBorder(false);
        this.setLayout(new BorderLayout());
        this.jobViewPanel = new JobViewPanel();
        // Passes the tree the same view instance that sits in the center region, so clicking a
        // node loads that part's screenshot there.
        this.jobTreePanel = new JobTreePanel(jobViewPanel);
        this.toolBarInfo = new ToolBarInfo();
        // Places the tool bar as the top component, above the border layout regions.
        this.setTopComponent(toolBarInfo.getToolBar());

        BorderLayoutData northLayout = new BorderLayoutData(Style.LayoutRegion.NORTH);
        // Makes the north region split with a 50 px minimum, so the user can drag the boundary
        // between tree and view.
        northLayout.setMinSize(50);
        northLayout.setSplit(true);
        ContentPanel jobTree = new ContentPanel();
        jobTree.setHeaderVisible(false);
        jobTree.setBodyBorder(false);
        jobTree.setBorders(false);
        jobTree.add(jobTreePanel);
        this.add(jobTree, northLayout);

        BorderLayoutData centerLayout = new BorderLayoutData(Style.LayoutRegion.CENTER);
        this.add(jobViewPanel, centerLayout);
    }

    public void load(Integer taskExecutionHistoryId) {
        // A null id changes nothing and starts no polling; the parts keep their previous id.
        if (taskExecutionHistoryId != null) {
            this.toolBarInfo.setTaskExecutionHistoryId(taskExecutionHistoryId);
            this.jobTreePanel.setTaskExecutionHistoryId(taskExecutionHistoryId);
            this.jobViewPanel.setTaskExecutionHistoryId(taskExecutionHistoryId);
            // Sets the ids before starting, so the first immediate requests already use the new
            // execution.
            this.startRefresher();
        }
    }

    public void startRefresher() {
        this.toolBarInfo.startRefresher();
        this.jobTreePanel.startRefresher();
        this.jobViewPanel.startRefresher();
    }

    public void stopRefresher() {
        this.toolBarInfo.stopRefresher();
        this.jobTreePanel.stopRefresher();
        this.jobViewPanel.stopRefresher();
    }

    /**
     * Getter for toolBarInfo.
     * 
     * @return the toolBarInfo
     */
    public ToolBarInfo getToolBarInfo() {
        return this.toolBarInfo;
    }

    /**
     * Getter for jobTreePanel.
     * 
     * @return the jobTreePanel
     */
    public JobTreePanel getJobTreePanel() {
        return this.jobTreePanel;
    }

    /**
     * Getter for jobViewPanel.
     * 
     * @return the jobViewPanel
     */
    public JobViewPanel getJobViewPanel() {
        return this.jobViewPanel;
    }

}
