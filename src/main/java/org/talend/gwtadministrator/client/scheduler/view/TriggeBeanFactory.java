/*
 * Maps a trigger type string to a new, empty trigger bean of the matching kind by comparing it
 * with the simple, cron and file type strings of TRIGGER_TYPE_VIEW.
 */
package org.talend.gwtadministrator.client.scheduler.view;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.trigger.CronUITriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.FileTriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.SimpleTriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwttoolkit.client.log.LogManager;

public class TriggeBeanFactory {

	public static TriggerBean get(String triggerType){
		// equals is called on the constant, so a null triggerType reaches the error branch instead
		// of throwing NullPointerException.
		if (TRIGGER_TYPE_VIEW.SIMPLE_TRIGGER.getTriggerTypeStr().equals(triggerType)){
			return new SimpleTriggerBean();
		}
		else if (TRIGGER_TYPE_VIEW.CRON_TRIGGER.getTriggerTypeStr().equals(triggerType)){
			return new CronUITriggerBean();
		}
		else if (TRIGGER_TYPE_VIEW.FILE_TRIGGER.getTriggerTypeStr().equals(triggerType)){
			return new FileTriggerBean();
		}
        else {
        	// An unknown type is logged with a localized message naming it, then thrown.
        	IllegalArgumentException illegalArgumentException=new IllegalArgumentException(I18nUtils.getInstance().getMessage("trigger.illegalArgumentException", triggerType));
            LogManager.error(illegalArgumentException.getMessage());
			throw illegalArgumentException;
        }
	}
}
