package org.talend.gwttoolkit.client.custom.scheduler;

import com.google.web.bindery.event.shared.EventBus;

import java.util.Arrays;
import java.util.List;

import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.history.HistoryManager;
import org.talend.gwttoolkit.client.module.Loadable;
import org.talend.gwttoolkit.client.utils.AsyncCallbackScheduler;

/**
 * Auto-refresh of a view of a sub-module: each time the source fires one of the given events (e.g. the end of a
 * refresh), the next reload is scheduled after the period; it runs while the sub-module is the one shown.
 */
public class AbstractSubModuleScheduler extends AsyncCallbackScheduler {

    private final String subModuleId;

    /**
     * Only events fired with this source count. Each matching event calls schedule().
     */
    public AbstractSubModuleScheduler(EventBus eventBus, Object source, Loadable loadable, int period,
            String subModuleId, SubModuleEvent.EventType[] scheduleOn) {
        super(loadable, period);
        this.subModuleId = subModuleId;
        // An empty array means the reload is never scheduled.
        final List<SubModuleEvent.EventType> types = Arrays.asList(scheduleOn);
        eventBus.addHandlerToSource(SubModuleEvent.getType(), source, new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                if (types.contains(event.getEventType())) {
                    schedule();
                }
            }
        });
    }

    @Override
    protected boolean isActive() {
        // With no history state, or no sub-module id, the reload always runs. Otherwise it runs
        // only while this sub-module is the selected one.
        return HistoryManager.getLocalState() == null
                || subModuleId == null || subModuleId.equals(HistoryManager.getLocalState().getSelectedSubModule());
    }
}
