/*
 * Holds one shared static Locker per conductor entity type, each built with an accessor that hands
 * the locker an Integer key taken from the bean. The static getters return these lockers, so every
 * caller shares the same instances. Triggerables, servers and plan parts are keyed by their own
 * id, while task execution histories are keyed by their Quartz job id.
 */
package org.talend.administrator.scheduler.business.locking;

import org.talend.commons.utils.data.bean.IGetterPropertyAccessor;
import org.talend.commons.utils.threading.Locker;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.TaskExecutionHistory;

public class LockersManager {

    private static LockersManager instance;

    /**
     * The anonymous accessor gives the locker each triggerable's id as its key, so two bean
     * instances with the same id share one key.
     */
    private static Locker<ExecutionTriggerable, Integer> executionTriggerablesLocker = new Locker<ExecutionTriggerable, Integer>(
            new IGetterPropertyAccessor<ExecutionTriggerable, Integer>() {

                @Override
                public Integer get(ExecutionTriggerable bean) {
                    return bean.getId();
                }

            });

    private static Locker<ExecutionServer, Integer> serversLocker = new Locker<ExecutionServer, Integer>(
            new IGetterPropertyAccessor<ExecutionServer, Integer>() {

                @Override
                public Integer get(ExecutionServer bean) {
                    return bean.getId();
                }

            });

    /**
     * Unlike the other lockers, this one keys task execution histories by their Quartz job id
     * rather than by a history id.
     */
    private static Locker<TaskExecutionHistory, Integer> taskExecutionsLocker = new Locker<TaskExecutionHistory, Integer>(
            new IGetterPropertyAccessor<TaskExecutionHistory, Integer>() {

                @Override
                public Integer get(TaskExecutionHistory bean) {
                    return bean.getIdQuartzJob();
                }

            });

    private static Locker<ExecutionPlanPart, Integer> planPartLocker = new Locker<ExecutionPlanPart, Integer>(
            new IGetterPropertyAccessor<ExecutionPlanPart, Integer>() {

                @Override
                public Integer get(ExecutionPlanPart bean) {
                    return bean.getId();
                }

            });

    /**
     * Private and empty, so the lockers are reached only through the static getters.
     */
    private LockersManager() {

    }

    public static Locker<ExecutionTriggerable, Integer> getExecTriggerableLocker() {
        return executionTriggerablesLocker;
    }

    public static Locker<ExecutionPlanPart, Integer> getPlanPartLocker() {
        return planPartLocker;
    }

    public static Locker<ExecutionServer, Integer> getServersLocker() {
        return serversLocker;
    }

}
