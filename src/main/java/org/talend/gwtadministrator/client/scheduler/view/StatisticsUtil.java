/*
 * Helpers for task statistics: a State enum mapping display strings to constants, checks on a task
 * record's two statistics flags, and a holder pairing a store with a state. isStatistics and
 * getStatisticsTooltip read the same two Boolean attributes, which must be present because they
 * are unboxed.
 */
package org.talend.gwtadministrator.client.scheduler.view;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;

import java.util.Date;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;

public class StatisticsUtil {

    public static enum State {
        ENABLED("enabled"),
        ENABLED_REGENERATION_NEEDED("enabled (regeneration needed)"),
        DISABLED("disabled"),
        REMOVED("removed"),
        REMOVED_FASTEST("removed (fastest)"),
        REMOVED_REGENERATION_NEEDED_FASTEST("removed (regeneration needed, fastest)");

        public String stateName;

        private State(String stateName) {
            this.stateName = stateName;
        }

        /**
         * Does a linear, exact, case-sensitive match on stateName; an unknown or null name returns
         * null.
         */
        public static State getState(String stateName) {
            for (State s : State.values()) {
                if (s.stateName.equals(stateName))
                    return s;
            }
            return null;
        }
    }

    public static boolean isStatistics(ModelData record) {
        boolean addStatisticsCodeEnabled = (Boolean) record.get(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName());
        boolean execStatisticsEnabled = (Boolean) record.get(ExecutionTaskBeanDesc.execStatisticsEnabled.getName());

        // Statistics count as on only when both the code-generation flag and the execution flag
        // are true.
        boolean isStatistics = addStatisticsCodeEnabled && execStatisticsEnabled;
        return isStatistics;
    }

    public static String getStatisticsTooltip(ModelData record) {
        boolean addStatisticsCodeEnabled = (Boolean) record.get(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.getName());
        boolean execStatisticsEnabled = (Boolean) record.get(ExecutionTaskBeanDesc.execStatisticsEnabled.getName());
        Date generateDate = record.get(ExecutionTaskBeanDesc.lastScriptGenerationDate.getName());

        // If either flag is off, the disabled tooltip is returned. If both are on and there is no
        // generation date, the not-generated tooltip is returned. If both are on and a date
        // exists, the result is null, meaning no tooltip.
        if (addStatisticsCodeEnabled && execStatisticsEnabled) {
            if (generateDate == null) {
                return I18nUtils.getMessages().executionTask_statistics_statisticsTooltip_notGenerated();
            }
        } else {
            return I18nUtils.getMessages().executionTask_statistics_statisticsTooltip_statisticsDisabled();
        }
        return null;
    }

    /**
     * A plain pair of a store and a statistics state; the fields are public and also exposed
     * through getters.
     */
    public static class StoreAndState {

        public Store store;

        public State state;

        public StoreAndState(Store store, State state) {
            this.store = store;
            this.state = state;
        }

        public Store getStore() {
            return store;
        }

        public State getState() {
            return state;
        }
    }

}
