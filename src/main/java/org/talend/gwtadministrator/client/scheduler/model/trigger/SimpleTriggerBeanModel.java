/*
 * GXT bean-model marker that lets SimpleTriggerBean instances be wrapped as BeanModel objects.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(SimpleTriggerBean.class)
public interface SimpleTriggerBeanModel extends BeanModelMarker {

}
