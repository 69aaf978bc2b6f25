/*
 * Keeps the set of plan part ids shown in the tree and polls the server for their current status
 * on a GWT timer. Adding an id starts polling. Each poll sends all ids in one RPC, writes the
 * returned status fields into the matching tree nodes and commits them. It then schedules the next
 * poll after one second, or after fifteen seconds when the call fails. Polling happens only while
 * the tree is visible, and stop() cuts the loop by dropping the timer.
 */
package org.talend.gwtadministrator.client.executionplan.view.widgets.tree;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashSet;

import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.executionplan.model.light.PartStatusBean;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanService;
import org.talend.gwttoolkit.client.log.LogManager;

public class PartStatusRefresher extends HashSet<Integer> {

    private static final long serialVersionUID = -4141702280745638732L;

    /**
     * Delay between polls in milliseconds; after a failed call the wait is 15 times this, 15000
     * ms.
     */
    private static final int REFESH_CYCLE = 1000;

    PlanTreePanel treeView;

    private Timer timer;

    public PartStatusRefresher(PlanTreePanel treeView) {
        super();
        this.treeView = treeView;
    }

    @Override
    public boolean add(Integer id) {
        boolean flag = super.add(id);
        this.start();
        return flag;
    }

    /**
     * Setting the timer to null makes any reply still in flight fail the timer == self check, so
     * no further poll is scheduled.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The timer is created only once, but run() is called directly, so every call to start, and so
     * every add, polls immediately rather than waiting a cycle.
     */
    public void start() {
        if (timer == null) {
            timer = new Timer() {

                @Override
                public void run() {
                    final Timer self = this;
                    // When the tree is hidden nothing is rescheduled; polling resumes only on the
                    // next call to start.
                    if (treeView.isVisible()) {
                        if (PartStatusRefresher.this.size() > 0) {
                            ExecutionPlanService.Util.getInstance().getPartsStatusByIds(
                                    PartStatusRefresher.this.toArray(new Integer[PartStatusRefresher.this.size()]),
                                    new AsyncCallback<PartStatusBean[]>() {

                                        @Override
                                        public void onFailure(Throwable caught) {
                                            LogManager.error(caught.getMessage(), caught);
                                            // Reschedules only if this timer is still the active
                                            // one, so a reply arriving after stop() does not
                                            // restart polling.
                                            if (timer == self) {
                                                schedule(REFESH_CYCLE * 15);
                                            }
                                        }

                                        @Override
                                        public void onSuccess(PartStatusBean[] result) {
                                            if (result != null && result.length > 0) {
                                                for (PartStatusBean statusBean : result) {
                                                    // Nodes are looked up by the id string, the same
                                                    // form the tree store's key provider produces.
                                                    ModelData node = treeView.getStore().findModel(statusBean.getId().toString());
                                                    if (node != null) {
                                                        node.set("status", statusBean.getStatus()); //$NON-NLS-1$
                                                        node.set("taskExecutionHistoryBasicStatus", statusBean.getTaskExecutionHistoryBasicStatus()); //$NON-NLS-1$
                                                        treeView.getStore().update(node);
                                                        treeView.getStore().commitChanges();
                                                    }
                                                }
                                            }
                                            if (timer == self) {
                                                schedule(REFESH_CYCLE);
                                            }
                                        }
                                    });
                        } else {
                            schedule(REFESH_CYCLE);
                        }
                    }
                }
            };
        }
        timer.run();
    }
    
    /**
     * 
     * replace the status in the Name of the node
     */
    protected String replaceHistroyStatus(String text, String historyBasicStatus) {
        // Cuts the text two characters before the first "[" and appends the wrapped status, e.g.
        // "Job1  [OK]" has "[" at 6 and becomes "Job1" plus the new status; text without "[" just
        // gets the status appended.
        int position = text.indexOf("["); //$NON-NLS-1$
        if (position != -1) {
            return text.substring(0, position - 2) + StringUtil.wrapperBasicStatus(historyBasicStatus);
        }
        return text + StringUtil.wrapperBasicStatus(historyBasicStatus);
    }
}
