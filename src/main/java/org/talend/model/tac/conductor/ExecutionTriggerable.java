/*
 * Common base of ExecutionTask and ExecutionPlan: an id, an idQuartzJob number, label,
 * description, status, error status, request id, processing and concurrency flags, and a list of
 * TalendTrigger objects. Code that schedules or reports on either type can work against this
 * interface alone.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ExecutionTriggerable extends EObject {

    int getId();

    int getIdQuartzJob();

    String getLabel();

    String getDescription();

    String getStatus();

    String getErrorStatus();

    String getRequestId();

    boolean isProcessingState();

    /**
     * Only a getter is declared for this flag, so this interface cannot change it.
     */
    boolean isConcurrentExecution();

    /**
     * The trigger list has no setter; triggers are added or removed through the returned EList.
     */
    EList<TalendTrigger> getTriggers();

    void setId(int value);

    void setIdQuartzJob(int value);

    void setLabel(String value);

    void setDescription(String value);

    void setStatus(String value);

    void setErrorStatus(String value);

    void setRequestId(String value);

    void setProcessingState(boolean value);
}
