/*
 * GXT bean-model marker that lets FileTriggerBean instances be wrapped as BeanModel objects.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(FileTriggerBean.class)
public interface FileTriggerBeanModel extends BeanModelMarker {

}
