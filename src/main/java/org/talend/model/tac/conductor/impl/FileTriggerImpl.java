/*
 * Extends TalendTriggerImpl, so it carries all the common trigger fields. It adds a repeat
 * interval and a list of FileTriggerMask objects that starts empty. That list is handed out
 * wrapped in a new ModelList on each getFileTriggerMasks call.
 */
package org.talend.model.tac.conductor.impl;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.talend.model.tac.ModelList;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.FileTriggerMask;

public class FileTriggerImpl extends TalendTriggerImpl implements FileTrigger {

    /**
     * A long that defaults to 0 until set; this class fixes no unit for it.
     */
    private long repeatInterval;
    private List<FileTriggerMask> fileTriggerMasks = new ArrayList<FileTriggerMask>();

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public EList<FileTriggerMask> getFileTriggerMasks() {
        return new ModelList<FileTriggerMask>(fileTriggerMasks);
    }

    public void setRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;
    }
}
