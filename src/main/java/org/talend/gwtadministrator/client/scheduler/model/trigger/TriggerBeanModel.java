/*
 * GXT bean-model marker for TriggerBean.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(TriggerBean.class)
public interface TriggerBeanModel extends BeanModelMarker {

}
