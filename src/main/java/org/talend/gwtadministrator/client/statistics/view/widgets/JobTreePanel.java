/*
 * Tree widget that polls the statistics service for the job node tree of one task execution and
 * rebuilds its store from each reply. A self-rescheduling timer drives the polling: each run sends
 * one request, and its callback, on success or failure, schedules the next run one second later.
 * Nodes are keyed by part id and labelled with start and end times. A click on a node asks the
 * shared JobViewPanel to show that part's screenshot. Without an id set, load empties the tree and
 * schedules nothing, so polling stops.
 */
package org.talend.gwtadministrator.client.statistics.view.widgets;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.data.ModelStringProvider;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.Arrays;
import java.util.List;

import org.talend.gwtadministrator.client.common.gwt.IconUtil;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.statistics.model.JobNodeBean;
import org.talend.gwtadministrator.client.statistics.services.StatisticsService;
import org.talend.gwttoolkit.client.log.MessageManager;
import org.talend.gwttoolkit.client.utils.GXTUtils;

/**
 * <b>Class:</b> JobTreePanel
 * <p>
 * <b>Description:</b> The JobTreePanel
 */
public class JobTreePanel extends TreePanel<ModelData> {

    /**
     * Non-null only between startRefresher and stopRefresher; callbacks check it so that a reply
     * arriving after stopRefresher does not restart polling.
     */
    private Timer jobRefresher;

    private JobViewPanel jobViewPanel;

    private Integer taskExecutionHistoryId;

    /**
     * Delay in milliseconds between a reply and the next request.
     */
    private static int treeNodesRefreshWaitTime = 1000;

    public JobTreePanel(JobViewPanel jobViewPanel) {
        super(new TreeStore());
        this.jobViewPanel = jobViewPanel;
        this.setAutoExpand(true);
        init();
    }

    private void init() {
        this.setLabelProvider(new ModelStringProvider<ModelData>() {

            @Override
            public String getStringValue(ModelData model, String property) {
                // The store holds BeanModel wrappers, so the JobNodeBean is unwrapped before
                // building the label.
                JobNodeBean node = ((BeanModel) model).getBean();
                String waitingMsg, endedLabel, startedLabel;
                StringBuffer buffer = new StringBuffer();
                buffer.append("Job ' " + node.getName() + " '");
                // Only nodes with a pid show times; a node without one shows just "Job ' name '".
                // A started node with no end date yet shows "started at:" with its date, then
                // "ended at:" followed by a red ellipsis.
                if (node.getPid() != null) {
                    waitingMsg = "<font color='red'>...</font>";
                    endedLabel = "  ended at:";
                    startedLabel = "  started at:";
                    buffer.append(startedLabel);
                    if (node.getStartDate() != null) {
                        buffer.append(StringUtil.formatDate(node.getStartDate()));
                    } else {
                        buffer.append(waitingMsg);
                    }
                    buffer.append(endedLabel);
                    if (node.getEndDate() != null) {
                        buffer.append(StringUtil.formatDate(node.getEndDate()));
                    } else {
                        buffer.append(waitingMsg);
                    }
                }
                return buffer.toString();
            }
        });

        // Keys nodes by their partId property, which lets findModel in appendNode detect a node
        // already in the store.
        this.getStore().setKeyProvider(new ModelKeyProvider<ModelData>() {

            @Override
            public String getKey(ModelData model) {
                return (String) model.get("partId");
            }

        });

        this.setIconProvider(new ModelIconProvider<ModelData>() {

            @Override
            public AbstractImagePrototype getIcon(ModelData model) {
                // Gives every node the same server icon.
                return IconUtil.create(AdmIcons.INSTANCE.server());
            }
        });
    }

    public void setTaskExecutionHistoryId(Integer taskExecutionHistoryId) {
        this.taskExecutionHistoryId = taskExecutionHistoryId;
    }

    /**
     * Reuses an existing timer, and calls run rather than schedule so the first request goes out
     * at once.
     */
    public void startRefresher() {
        // If the job tree timer is null, create it.
        if (this.jobRefresher == null) {
            this.jobRefresher = new Timer() {

                @Override
                public void run() {
                    // Each timer run performs a single load; the callback schedules the next one.
                    JobTreePanel.this.load();

                }
            };
        }
        jobRefresher.run();

    }

    public void stopRefresher() {
        if (this.jobRefresher != null) {
            this.jobRefresher.cancel();
            // Clearing the field is what keeps callbacks of pending requests from scheduling
            // again.
            this.jobRefresher = null;
        }
    }

    @Override
    protected void onClick(TreePanelEvent tpe) {
        super.onClick(tpe);

        // A click that hits no node gives a null item and is ignored.
        if (tpe.getItem() != null) {
            JobNodeBean bean = ((BeanModel) tpe.getItem()).getBean();
            this.jobViewPanel.loadScreenshot(bean.getPartId());
        }
    }

    public void load() {
        if (taskExecutionHistoryId != null) {
            AsyncCallback<JobNodeBean> asyncCallback = new AsyncCallback<JobNodeBean>() {

                @Override
                public void onFailure(Throwable caught) {
                    try {
                        MessageManager.displayMsg(caught.getMessage());
                    } finally {
                        // At the end of the job, we reschedule the timer.
                        if (JobTreePanel.this.jobRefresher != null) {
                            // Inside finally, so the next run is scheduled even if displaying the
                            // message throws.
                            JobTreePanel.this.jobRefresher.schedule(treeNodesRefreshWaitTime);
                        }
                    }
                }

                @Override
                public void onSuccess(JobNodeBean current) {
                    try {
                        // Empties the whole tree before rebuilding from the root, so nodes missing
                        // from the new reply disappear.
                        getStore().removeAll();
                        getStore().commitChanges();
                        appendNode(current);
                    } finally {
                        if (JobTreePanel.this.jobRefresher != null) {
                            JobTreePanel.this.jobRefresher.schedule(treeNodesRefreshWaitTime);
                        }
                    }
                }
            };
            StatisticsService.Util.getInstance().getJobTreeNodes(taskExecutionHistoryId, asyncCallback);
        } else {
            // With no execution selected, the tree is emptied and no further run is scheduled.
            getStore().removeAll();
            getStore().commitChanges();
        }
    }

    /**
     * Adds the node and its children to the store, replacing nodes with the same part id, and expands it.
     * 
     * @param current
     */
    private void appendNode(JobNodeBean current) {
        // A null node, such as a null reply, adds nothing.
        if (current != null) {
            ModelData currentModelData = GXTUtils.convertBeanToModelData(current);
            // Looked up before the node is added or replaced, and used as the parent when it is
            // reinserted.
            ModelData par = getStore().getParent(currentModelData);
            String key = currentModelData.get("partId");
            // findModel uses the partId key provider, so a node already present under the same
            // part id is removed and its replacement inserted at the old index instead of being
            // added twice.
            ModelData found = getStore().findModel(key);
            if (found == null) {
                this.getStore().add(currentModelData, true);
                getStore().commitChanges();
            } else {
                int idx = getStore().indexOf(found);
                getStore().remove(found);
                getStore().commitChanges();
                getStore().insert(par, currentModelData, idx, true);
                getStore().commitChanges();
            }
            // Adds all children under the current node first, then recurses into each child. The
            // recursion finds the child by part id, replaces it with a freshly converted model and
            // adds that child's own children.
            JobNodeBean[] children = current.getChildrenNodes();
            if (children != null) {
                List<ModelData> childrenModelData = GXTUtils.convertBeanToModelData(Arrays.asList(children));
                for (ModelData md : childrenModelData) {
                    String k = md.get("partId");
                    ModelData f = getStore().findModel(k);
                    if (f == null) {
                        // Adds the child under the current node with the add-children flag set.
                        getStore().add(currentModelData, md, true);
                        getStore().commitChanges();
                    } else {
                        int idx = getStore().indexOf(f);
                        getStore().remove(f);
                        getStore().commitChanges();
                        getStore().insert(md, idx, true);
                        getStore().commitChanges();
                    }
                }
                for (JobNodeBean child : children) {
                    appendNode(child);
                }
            }
            // Expands each node after its subtree is in place, so the whole tree opens.
            setExpanded(currentModelData, true);
        }
    }

}
