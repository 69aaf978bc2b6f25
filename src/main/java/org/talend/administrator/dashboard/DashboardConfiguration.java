/*
 * Exposes dashboard settings as typed getters over one lazily created instance; each getter reads
 * its key from the shared properties loader on every call, so no value is cached here.
 */
package org.talend.administrator.dashboard;

import org.talend.administrator.common.props.PropertiesLoaderProvider;

public class DashboardConfiguration {

    private static DashboardConfiguration singleton;

    private DashboardConfiguration() {
    }

    /**
     * Builds the instance on the first call and returns the same one afterwards; it holds no state
     * of its own.
     */
    public static DashboardConfiguration getInstance() {
        if (singleton == null) {
            singleton = new DashboardConfiguration();
        }
        return singleton;
    }

    public String getSourceDatePattern() {
        return PropertiesLoaderProvider.getInstance().getString("dashboard.conf.sourceDatePattern");
    }

    public String getElapsedTimePattern() {
        return PropertiesLoaderProvider.getInstance().getString("dashboard.conf.elapsedTimePattern");
    }

    public int getLineChartWidth() {
        return PropertiesLoaderProvider.getInstance().getAsInteger("dashboard.conf.lineChart.width");
    }

    public int getLineChartHeight() {
        return PropertiesLoaderProvider.getInstance().getAsInteger("dashboard.conf.lineChart.height");
    }

    public boolean getSetActiveWhenFirstSave() {
        return PropertiesLoaderProvider.getInstance().getAsBoolean("dashboard.conf.dbconnection.setactivewhenfirstsave");
    }

    /**
     * Read as an integer through getAsInteger; how a missing or non-numeric key is handled is up
     * to the properties loader.
     */
    public int getTimeBeforeDeletingOldExecutions() {
        return PropertiesLoaderProvider.getInstance().getAsInteger(
                "dashboard.conf.taskExecutionsHistory.timeBeforeDeletingOldExecutions");
    }

    public int getFrequencyForDeletingAction() {
        return PropertiesLoaderProvider.getInstance().getAsInteger(
                "dashboard.conf.taskExecutionsHistory.frequencyForDeletingAction");
    }
}
