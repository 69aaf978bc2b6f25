/*
 * Records task ids whose data changed, through ModifiedItemsManager keyed by task id, so views can
 * refresh them. It also keeps a map from Quartz trigger ids to task ids, which lets a trigger
 * change be reported as an update of its owning task.
 */
package org.talend.administrator.executionplan.business;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.administrator.common.view.updater.ModifiedItemsManager;

public class ModifiedPlansManager extends ModifiedItemsManager<Integer> {

    private static Logger log = Logger.getLogger(ModifiedPlansManager.class);

    /**
     * Trigger id -> Task id.
     */
    Map<Integer, Integer> quartzTriggerToTask = new HashMap<Integer, Integer>();

    private static ModifiedPlansManager instance;

    public static ModifiedPlansManager getInstance() {
        if (instance == null) {
            instance = new ModifiedPlansManager();
        }
        return instance;
    }

    private ModifiedPlansManager() {
        super("Task");
    }

    @Override
    public synchronized void notifyUpdate(Integer taskId) {
        super.notifyUpdate(taskId);
    }

    /**
     * Registering a trigger again replaces its earlier task, so each trigger maps to the most
     * recently stored task.
     */
    public synchronized void storeDependentTrigger(int taskId, int idQuartzTrigger) {
        quartzTriggerToTask.put(idQuartzTrigger, taskId);
    }

    public synchronized void notifyTriggerChanged(int idQuartzTrigger,
            boolean setParentTaskAsUiPersistent) {
        // For an unregistered trigger, nothing is notified. The IllegalStateException is created
        // only to carry a message and stack trace into the debug log and is never thrown.
        Integer taskId = this.quartzTriggerToTask.get(idQuartzTrigger);
        if (taskId != null) {
            if (setParentTaskAsUiPersistent) {
                ModifiedPlansManager.getInstance().addPersistentItem(taskId);
            }
            notifyUpdate(taskId);
        } else {
            IllegalStateException illegalStateException = new IllegalStateException(
                    "Task can't be found from trigger where idQuartzTrigger=" + idQuartzTrigger);
            log.debug(illegalStateException.getMessage(), illegalStateException);
        }
    }
}
