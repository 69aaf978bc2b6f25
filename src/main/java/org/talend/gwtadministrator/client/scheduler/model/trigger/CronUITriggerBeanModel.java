/*
 * GXT bean-model marker that lets CronUITriggerBean instances be wrapped as BeanModel objects.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(CronUITriggerBean.class)
public interface CronUITriggerBeanModel extends BeanModelMarker {

}
