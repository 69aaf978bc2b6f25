/*
 * Lays out the task resuming screen. A collapsible north region holds the task execution history
 * panel, and a center tab panel holds the execution info and checkpoint resuming tabs. The
 * execution history id drives both tabs: setTaskExecutionHistoryId stores it and calls load, which
 * passes it to both panels and then reloads the history module. The most recently constructed
 * module is kept in a static field for the static getInstance.
 */
package org.talend.gwtadministrator.client.taskresuming.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;

import org.talend.gwtadministrator.client.common.gwt.IconUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.dashboard.view.modules.TaskExecutionHistorySubModule;
import org.talend.gwtadministrator.client.taskresuming.view.widgets.CheckpointResumingPanel;
import org.talend.gwtadministrator.client.taskresuming.view.widgets.ExecutionInfoPanel;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class TaskResumingSubModule extends AbstractSubModule {

    private Integer taskExecutionHistoryId;

    private ExecutionInfoPanel executionInfoPanel = new ExecutionInfoPanel();

    /**
     * Field initializers run after the super constructor has finished, so getEventBus() here
     * returns whatever the base constructor has set up.
     */
    private CheckpointResumingPanel checkpointResumingPanel = new CheckpointResumingPanel(this.getEventBus());

    /**
     * Each constructor call overwrites this, so getInstance returns the most recently created
     * module, or null before any module has been created.
     */
    private static TaskResumingSubModule instance;

    private TaskExecutionHistorySubModule historySubModule;

    public static TaskResumingSubModule getInstance() {
        return instance;
    }

    public TaskResumingSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
        instance = this;
    }

    public void setTaskExecutionHistoryId(Integer taskExecutionHistoryId) {
        this.taskExecutionHistoryId = taskExecutionHistoryId;
        this.load();
    }

    /**
     * Stores the id without reloading the panels; a later load() picks it up.
     */
    public void setTaskExecutionHistoryIdNoLoad(Integer taskExecutionHistoryId) {
        this.taskExecutionHistoryId = taskExecutionHistoryId;
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_taskResuming();
    }

    /**
     * Returns this same module whatever user is passed.
     */
    public AbstractSubModule getInstance(UserBean userBean) {
        return this;
    }

    protected ContentPanel initViewPanel() {
        ContentPanel rootPanel = new ContentPanel();
        rootPanel.setHeaderVisible(false);
        rootPanel.setLayout(new BorderLayout());

        TabPanel centerTabPanel = new TabPanel();
        centerTabPanel.setBodyBorder(false);
        // Fixed size of 1250 by 600 pixels instead of a size taken from the layout.
        centerTabPanel.setSize(1250, 600);

        TabItem executionInfoTab = new TabItem(I18nUtils.getMessages().taskresuming_tab_execution_infos_title());
        executionInfoTab.setLayout(new FitLayout());
        executionInfoTab.add(executionInfoPanel);
        centerTabPanel.add(executionInfoTab);

        TabItem checkpointResumingTab =
                new TabItem(I18nUtils.getMessages().taskresuming_tab_checkpoints_resuming_title());
        checkpointResumingTab.setIcon(IconUtil.create(getTitleIcon()));
        checkpointResumingTab.setLayout(new FitLayout());
        checkpointResumingTab.add(checkpointResumingPanel);
        centerTabPanel.add(checkpointResumingTab);

        rootPanel.add(centerTabPanel, new BorderLayoutData(Style.LayoutRegion.CENTER));

        // historySubModule is created only here, so load() must not run before initViewPanel, or
        // historySubModule is still null.
        historySubModule = new TaskExecutionHistorySubModule(this.getUserBean());
        ContentPanel historyGridPanel = historySubModule.initViewPanel();
        historyGridPanel.setHeaderVisible(true);
        historyGridPanel.setBodyBorder(false);

        BorderLayoutData northLayoutData = new BorderLayoutData(Style.LayoutRegion.NORTH);
        northLayoutData.setCollapsible(true);
        northLayoutData.setSplit(true);
        rootPanel.add(historyGridPanel, northLayoutData);

        return rootPanel;
    }

    @Override
    public void load() {
        // Without an id only the history module reloads, and the two tabs keep what they last
        // showed.
        if (taskExecutionHistoryId != null) {
            executionInfoPanel.load(taskExecutionHistoryId);
            checkpointResumingPanel.load(taskExecutionHistoryId);
        }
        historySubModule.load();
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        // The checkpoint panel is deactivated after the base class has handled deactivation.
        checkpointResumingPanel.onDeactivate();
    }

    public ImageResource getTitleIcon() {
        return AdmIcons.INSTANCE.taskresuming_resuming_icon();
    }

    @Override
    public boolean hasEditRight() {
        // Edit rights require the serverMgt right on the current user's role.
        return getUserBean().getRole().hasRight("serverMgt");
    }

}
