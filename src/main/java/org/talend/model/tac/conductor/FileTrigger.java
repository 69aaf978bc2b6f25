/*
 * Defines a trigger that fires repeatedly at a stored interval and owns a list of file masks, each
 * naming a folder and a file pattern to check.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.common.util.EList;

public interface FileTrigger extends TalendTrigger {

    /**
     * Primitive long, so an unset interval reads as 0 rather than null.
     */
    long getRepeatInterval();

    EList<FileTriggerMask> getFileTriggerMasks();

    void setRepeatInterval(long value);
}
