/*
 * Simple trigger bean whose getTriggerType always returns the simple-trigger string, whatever
 * triggerType was stored.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import java.io.Serializable;

import org.talend.gwtadministrator.client.scheduler.view.TRIGGER_TYPE_VIEW;

public class SimpleTriggerBean extends TriggerBean implements ITimeTriggerBean, Serializable {
   public SimpleTriggerBean() {
      super();
   }

   @Override
   public String getTriggerType() {
      return TRIGGER_TYPE_VIEW.SIMPLE_TRIGGER.getTriggerTypeStr();
   }
}
