/*
 * Serves the statistics screens of a task execution from its RealtimeJobDataModel, which
 * RealtimeTaskLoader keeps per execution id. One entry point turns the model's job wrappers into a
 * tree of JobNodeBean by recursion. The other turns the connections of one job, chosen by part id,
 * into labelled icons. Each icon carries the connection's row count and time and is placed by
 * CoordinateAdapter on the job's screenshot. Both calls read the model afresh on each request and
 * keep no state between calls.
 */
package org.talend.gwtadministrator.server.statistics.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.talend.administrator.statistics.business.RealtimeTaskLoader;
import org.talend.administrator.statistics.model.RealtimeJobDataModel;
import org.talend.administrator.statistics.model.RuntimeJobData;
import org.talend.administrator.taskresuming.business.ConnectionTypeWrapper;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.gwtadministrator.client.statistics.model.JobNodeBean;
import org.talend.gwtadministrator.client.statistics.model.PerformanceIcons;
import org.talend.gwtadministrator.client.taskresuming.model.icon.BaseIcon;
import org.talend.gwtadministrator.server.taskresuming.view.CoordinateAdapter;
import org.talend.runprocess.data.PerformanceData;

/**
 * Builds the statistics view of a running execution: the tree of the jobs it ran and the row counts of their
 * connections, placed on the job's screenshot.
 */
public class StatisticsViewAdapter {

    /**
     * An eager singleton created when the class is loaded. It holds no fields, so all callers
     * share it.
     */
    private static StatisticsViewAdapter instance = new StatisticsViewAdapter();

    public static StatisticsViewAdapter getInstance() {
        return instance;
    }

    private StatisticsViewAdapter() {
    }

    public JobNodeBean getJobTreeNodes(int taskExecutionHistoryId) {
        RealtimeJobDataModel model = RealtimeTaskLoader.getInstance().getRealtimeJobDataModel(taskExecutionHistoryId);
        JobWrapper rootJobWrapper = model.getRootJobWrapper();
        // An execution whose model has no root job gives null instead of an empty tree.
        return rootJobWrapper == null ? null : getJobNode(model, rootJobWrapper);
    }

    /**
     * Builds the node for one job, then its children depth-first through the model, so the
     * returned tree mirrors the whole job hierarchy under the given job. Pid and dates are set
     * only when the model has runtime data for the job; otherwise they stay unset while name and
     * part id are still filled.
     */
    private JobNodeBean getJobNode(RealtimeJobDataModel model, JobWrapper jobWrapper) {
        JobNodeBean node = new JobNodeBean();
        node.setName(jobWrapper.getJobName());
        node.setPartId(jobWrapper.getPartId());
        RuntimeJobData runtimeJobData = model.getRuntimeJobDataByJobWrapper(jobWrapper);
        if (runtimeJobData != null) {
            node.setPid(runtimeJobData.getJobPropertiesKey().getPid());
            node.setStartDate(runtimeJobData.getStartDate());
            node.setEndDate(runtimeJobData.getEndDate());
        }
        List<JobNodeBean> children = new ArrayList<JobNodeBean>();
        for (JobWrapper child : model.getChildrenJobWrapper(jobWrapper)) {
            children.add(getJobNode(model, child));
        }
        // A job with no children gets an empty array, never null.
        node.setChildrenNodes(children.toArray(new JobNodeBean[children.size()]));
        return node;
    }

    /**
     * @param partId the part id of the job shown
     * @return the row counts of the job's connections at their places on the screenshot
     */
    public PerformanceIcons getPerformanceIconsById(int taskExecutionHistoryId, String partId) {
        RealtimeJobDataModel model = RealtimeTaskLoader.getInstance().getRealtimeJobDataModel(taskExecutionHistoryId);
        List<BaseIcon> icons = new ArrayList<BaseIcon>();
        // The part id picks the job wrapper, and its runtime data gives the key for that job's
        // connections.
        RuntimeJobData runtimeJobData = model.getRuntimeJobDataByJobWrapper(model.getJobWrapperByPartId(partId));
        if (runtimeJobData != null) {
            Set<ConnectionTypeWrapper> connections = model.getConnectionTypeWrappers(runtimeJobData.getJobPropertiesKey());
            if (connections != null) {
                // One adapter per request, shared by all connections of the job.
                CoordinateAdapter coordinateAdapter = new CoordinateAdapter(taskExecutionHistoryId);
                for (ConnectionTypeWrapper connection : connections) {
                    PerformanceData data = new PerformanceData(model.getPerformanceDataByConnection(connection));
                    BaseIcon icon = new BaseIcon();
                    icon.setPartId(connection.getPartId());
                    // Dividing by 1000.0 keeps the fraction. For example, 1200 lines and a
                    // processing time of 2500 give the label "1200 rows in 2.5s".
                    icon.setLabel(data.getLineCount() + " rows in " + data.getProcessingTime() / 1000.0 + "s");
                    icon.setCoordinate(coordinateAdapter.getConnectionCoordinate(connection));
                    icons.add(icon);
                }
            }
        }
        PerformanceIcons performanceIcons = new PerformanceIcons();
        // When there is no runtime data or no connection set, the result holds an empty icon array
        // rather than null.
        performanceIcons.setIcons(icons.toArray(new BaseIcon[icons.size()]));
        return performanceIcons;
    }
}
