/*
 * Keeps track of changed Quartz triggers, the counterpart of ModifiedTasksManager.
 * storeDependentTrigger files each trigger id under its task id, and notifyTaskChanged passes
 * every trigger id stored for a task to the inherited notifyUpdate. loadItemsAndDurations gives
 * each listed trigger id with its remaining time before next fire, and fetchDurationFromItem
 * recomputes that time for one trigger through a new TriggerWrapper. A single lazily created
 * instance is shared.
 */
package org.talend.administrator.scheduler.business.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.log4j.Logger;
import org.talend.administrator.common.util.date.Duration;
import org.talend.administrator.common.view.updater.ItemDuration;
import org.talend.administrator.common.view.updater.ModifiedItemsManager;
import org.talend.administrator.common.view.updater.ModifiedItemsOptimizer;
import org.talend.administrator.scheduler.business.TriggerHandler;
import org.talend.administrator.scheduler.business.wrapper.trigger.TriggerWrapper;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.model.tac.conductor.TalendTrigger;

public final class ModifiedTriggersManager extends ModifiedItemsOptimizer<Integer> {

    private static Logger log = Logger.getLogger(ModifiedItemsManager.class);

    /**
     * MultiValueMap keeps a collection of trigger ids per task, so a task can own several
     * triggers; storing the same pair twice keeps both entries.
     */
    MultiValueMap taskToTriggers = new MultiValueMap();

    private static ModifiedTriggersManager instance;

    public static synchronized ModifiedTriggersManager getInstance() {
        if (instance == null) {
            instance = new ModifiedTriggersManager();
        }
        return instance;
    }

    private ModifiedTriggersManager() {
        super("Trigger");
    }

    @Override
    public synchronized void notifyUpdate(Integer t) {
        super.notifyUpdate(t);
    };

    /**
     * Remembers that the given Quartz trigger belongs to the given task.
     */
    public synchronized void storeDependentTrigger(int taskId, int idQuartzTrigger) {
        taskToTriggers.put(taskId, idQuartzTrigger);
    }

    /**
     * Notifies an update of every Quartz trigger stored for the given task.
     */
    @SuppressWarnings("unchecked")
    public synchronized void notifyTaskChanged(int taskId) {
        // getCollection returns null for a task with no stored triggers, and in that case nothing
        // is notified.
        Collection<Integer> quartzTriggerIds = taskToTriggers.getCollection(taskId);
        if (quartzTriggerIds != null) {
            // The whole loop runs under this manager's lock, so storeDependentTrigger cannot
            // change the collection while it is being iterated.
            for (Integer quartzTriggerId : quartzTriggerIds) {
                ModifiedTriggersManager.this.notifyUpdate(quartzTriggerId);
            }
        }
    }

    @Override
    public List<ItemDuration<Integer>> loadItemsAndDurations() {
        List<ItemDuration<Integer>> result = new ArrayList<ItemDuration<Integer>>();

        List<TriggerWrapper> listTriggersWrapper = TriggerHandler.getInstance().listTriggersWrapper();

        int listTriggersWrapperListSize = listTriggersWrapper.size();
        for (int i = 0; i < listTriggersWrapperListSize; i++) {
            TriggerWrapper triggerWrapper = listTriggersWrapper.get(i);
            Duration duration = triggerWrapper.getRemainingTimeBeforeNextFireResult();
            // The Quartz trigger id, not the Talend trigger's own id, is the item key, matching
            // the lookup in fetchDurationFromItem.
            ItemDuration<Integer> itemDuration = new ItemDuration<Integer>(triggerWrapper.getIdQuartzTrigger(), duration);
            result.add(itemDuration);
        }

        return result;
    }

    @Override
    public Duration fetchDurationFromItem(Integer t) {
        TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findByIdQuartzTrigger(t);

        TriggerWrapper triggerWrapper = TriggerHandler.getInstance().createTriggerWrapper(talendTrigger);
        return triggerWrapper.getRemainingTimeBeforeNextFireResult();
    }
}
