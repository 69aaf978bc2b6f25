/*
 * Declares one operation that schedules a task for an immediate run from extra context values,
 * data source overrides, a server URL and conductor information, and may throw
 * ExecutionTaskException.
 */
package org.talend.administrator.scheduler.business;

import java.util.Map;

import org.talend.administrator.scheduler.exception.ExecutionTaskException;

public interface WebServiceCallTaskHandler {

    String scheduleTaskForInstantRun(int idTask, boolean isScheduled, Map<String, String> additionalContext,
            Map<String, String> dataSourcesOverload, String serverURL, Map<String, Object> conductorBasicInformations)
            throws ExecutionTaskException;
}
