/*
 * Hosts the checkpoint view for one task execution: a checkpoint grid with its toolbar, a
 * collapsible screenshot area beneath it and a collapsible info panel on the right. The grid
 * service, the grid view and the screenshot panel share one event bus, and the grid view reads its
 * data through the service. load sets the execution id on that service before reloading the grid,
 * and it also fetches the execution record to pass its job name to the screenshot panel.
 * onDeactivate stops the screenshot blink effect and the toolbar's refresher.
 */
package org.talend.gwtadministrator.client.taskresuming.view.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingGridService;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService;
import org.talend.gwtadministrator.client.taskresuming.view.modules.CheckpointGridView;
import org.talend.gwttoolkit.client.log.MessageManager;

public class CheckpointResumingPanel extends ContentPanel {
    
    protected EventBus eventBus;
    
    protected ScreenshotPanel screenshotPanel;
    
    protected CheckpointGridView checkpointGridView;
    
    protected TaskResumingGridService taskResumingGridService;

    public CheckpointResumingPanel(EventBus eventBus) {
        this.eventBus = eventBus;
        
        // The objects must be built in this order: the grid view takes the service, the screenshot
        // panel takes the grid view, and init only places widgets that already exist.
        taskResumingGridService = new TaskResumingGridService(this.eventBus);
        checkpointGridView = new CheckpointGridView(this.eventBus, taskResumingGridService);
        screenshotPanel = new ScreenshotPanel(checkpointGridView, eventBus);
        
        init();
    }
    
    public void load(final Integer taskExecutionHistoryId){
        // The id is set on the shared service first, so the page reset and the reload below query
        // the newly chosen execution.
        taskResumingGridService.setTaskExecutionHistoryId(taskExecutionHistoryId);
        checkpointGridView.resetToFirstPage();
        checkpointGridView.load();
        
        TaskResumingService.Util.getInstance().getTaskExecutionHistoryById(taskExecutionHistoryId, new AsyncCallback<TaskExecutionHistoryBean>() {
                    
            @Override
            public void onFailure(Throwable caught) {
                MessageManager.displayMsg(caught.getMessage());
            }
            
            @Override
            public void onSuccess(final TaskExecutionHistoryBean executionBean) {
                // Only the job name is used from the fetched record; on failure the screenshot
                // panel is left as it was and only a message is shown.
                screenshotPanel.load(executionBean.getTalendJobName(), null);
            }
        });
    }
    
    protected void init() {
        
        /* Set up this panel. */
        setHeaderVisible(false);
        setBodyBorder(false);
        setLayout(new BorderLayout());

        /* Add center panel. */
        ContentPanel center = new ContentPanel();
        center.setLayout(new BorderLayout());
        center.setHeaderVisible(false);
        center.setBodyBorder(false);        

        ContentPanel centerGrid = new ContentPanel();
        centerGrid.setHeaderVisible(false);
        centerGrid.setBodyBorder(false);
        centerGrid.setLayout(new FitLayout());
        centerGrid.add(checkpointGridView.getGrid());
        centerGrid.setTopComponent(checkpointGridView.getToolBar());
        center.add(centerGrid, new BorderLayoutData(Style.LayoutRegion.CENTER));

        // In GXT a region size of 1 or less is a fraction, so the screenshot area takes 35% of the
        // center panel's height; the east panel below is a fixed 300 pixels wide.
        BorderLayoutData southLayoutData = new BorderLayoutData(Style.LayoutRegion.SOUTH, 0.35f);
        southLayoutData.setCollapsible(true);
        southLayoutData.setSplit(true);
        center.add(screenshotPanel, southLayoutData);
        
        /* Add east panel. */
        ContentPanel right = new RightInfoPanel(eventBus);
        right.setHeaderVisible(false);
        BorderLayoutData eastLayoutData = new BorderLayoutData(Style.LayoutRegion.EAST, 300f);
        eastLayoutData.setCollapsible(true);
        eastLayoutData.setSplit(true);

        /* Add all. */
        add(center, new BorderLayoutData(Style.LayoutRegion.CENTER));
        add(right, eastLayoutData);
    }

    /**
     * Stops the screenshot blink effect and the toolbar's periodic refresher; the cast requires
     * the grid view's toolbar to be a ResumingToolBar.
     */
    public void onDeactivate() {
        screenshotPanel.cancelBlinkEffect();
        ((ResumingToolBar) checkpointGridView.getToolBar()).stopRefresher();
    }
 

}
