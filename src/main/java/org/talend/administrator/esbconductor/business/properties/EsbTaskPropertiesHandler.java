/*
 * Pushes an ESB task's configuration to a Talend runtime through the given client.
 * clearContextProperties deletes the whole property set named by the task's property id, while
 * sendContextProperties first writes the task's context under the key "context" and then writes
 * each active stored property of the task under its own name in that same set.
 */
package org.talend.administrator.esbconductor.business.properties;

import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskProperties;
import org.talend.remote.runtime.client.TalendRuntimeClient;

public class EsbTaskPropertiesHandler {

    private static Logger log = Logger.getLogger(EsbTaskPropertiesHandler.class);

    public void clearContextProperties(TalendRuntimeClient client, ExecutionTask executionTask) throws Exception {
        String propertyId = executionTask.getPropertyId();
        // With no property id there is no set to delete on the runtime, so the call is skipped.
        if (propertyId != null) {
            client.deleteConfigProperties(propertyId);
        }
    }

    public void sendContextProperties(TalendRuntimeClient client, ExecutionTask executionTask) throws Exception {
        int taskId = executionTask.getId();
        String propertyId = executionTask.getPropertyId();
        String contextPropertyName = "context";
        String context = executionTask.getContext();
        if (context != null) {
            client.setConfigProperty(propertyId, contextPropertyName, context);
        }
        List<ExecutionTaskProperties> propertiesList = ExecutionTaskHelper.getInstance().findPropertiesList(taskId);
        for (ExecutionTaskProperties executionTaskProperties : propertiesList) {
            String propertyName = executionTaskProperties.getName();
            // A stored property named "context" only triggers a warning; it is not skipped, so if
            // active it is written after the context value under the same key.
            if (contextPropertyName.equals(propertyName)) {
                String taskLabel = executionTask.getLabel()!=null ? "('" + executionTask.getLabel() +"') " : "";
                log.warn("A configuration property of the ESB Task '"
                        + executionTask.getFeatureName() + "'" + taskLabel + "has the forbidden name '"
                        + contextPropertyName + "'");
            }
            // Inactive properties are never sent.
            if (executionTaskProperties.isActive()) {
                client.setConfigProperty(propertyId, propertyName, executionTaskProperties.getValue());
            }
        }
    }
}
