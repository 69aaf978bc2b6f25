/*
 * Sub-module that shows one task execution in two tabs, execution information and live statistics.
 * Setting the task execution history id triggers load, which hands that id to both panels.
 * Activation starts the statistics panel's periodic refreshers and deactivation stops them, so
 * polling runs only while the module is active.
 */
package org.talend.gwtadministrator.client.statistics.view.modules;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;

import org.talend.gwtadministrator.client.common.gwt.IconUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.statistics.view.widgets.StatisticsPanel;
import org.talend.gwtadministrator.client.taskresuming.view.widgets.ExecutionInfoPanel;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Statistics Module.
 */
public class StatisticsSubModule extends AbstractSubModule {

    /**
     * Null until setTaskExecutionHistoryId is called; load still passes it on, and StatisticsPanel
     * does nothing with a null id.
     */
    private Integer taskExecutionHistoryId;

    private StatisticsPanel statisticsPanel;

    /**
     * Created at field initialization, before the constructor body runs, so it exists before
     * initViewPanel and load use it.
     */
    private ExecutionInfoPanel executionInfoPanel = new ExecutionInfoPanel();

    public StatisticsSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
        this.statisticsPanel = new StatisticsPanel();
    }

    public void setTaskExecutionHistoryId(Integer taskExecutionHistoryId) {
        this.taskExecutionHistoryId = taskExecutionHistoryId;
        // Reloads on every id change, so callers need not call load themselves.
        load();
    }

    @Override
    public String getTitle() {
        return I18nUtils.getMessages().statistics_title();
    }

    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        // Returns this same instance whatever user bean is passed.
        return this;
    }

    @Override
    protected ContentPanel initViewPanel() {

        ContentPanel rootPanel = new ContentPanel();
        rootPanel.setLayout(new FitLayout());
        rootPanel.setHeaderVisible(false);

        TabPanel centerTabPanel = new TabPanel();
        centerTabPanel.setBodyBorder(false);
        // Gives the tab panel a fixed size of 1250 by 600 pixels.
        centerTabPanel.setSize(1250, 600);

        TabItem executionInfoTab = new TabItem(I18nUtils.getMessages().taskresuming_tab_execution_infos_title());
        executionInfoTab.setLayout(new FitLayout());
        executionInfoTab.add(executionInfoPanel);
        centerTabPanel.add(executionInfoTab);

        TabItem statisticsTab = new TabItem(I18nUtils.getMessages().statistics_title());
        statisticsTab.setIcon(IconUtil.create(getTitleIcon()));
        statisticsTab.setLayout(new FitLayout());
        statisticsTab.add(statisticsPanel);
        centerTabPanel.add(statisticsTab);

        rootPanel.add(centerTabPanel);

        return rootPanel;
    }

    @Override
    public void load() {
        this.executionInfoPanel.load(taskExecutionHistoryId);
        this.statisticsPanel.load(taskExecutionHistoryId);
    }

    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.statistics_icon();
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // Restarts polling on each activation; StatisticsPanel passes this on to the tool bar, job
        // tree and job view refreshers.
        statisticsPanel.startRefresher();
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        // Cancels those timers so no statistics requests are sent while the module is inactive.
        statisticsPanel.stopRefresher();
    }

}
