/*
 * File trigger bean whose getTriggerType always returns the file-trigger string, whatever
 * triggerType was stored.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import org.talend.gwtadministrator.client.scheduler.view.TRIGGER_TYPE_VIEW;

public class FileTriggerBean extends TriggerBean {

    @Override
    public String getTriggerType() {
        return TRIGGER_TYPE_VIEW.FILE_TRIGGER.getTriggerTypeStr();
    }

}
