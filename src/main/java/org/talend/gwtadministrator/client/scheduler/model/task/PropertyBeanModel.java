/*
 * GXT marker that generates a BeanModel wrapper exposing PropertyBean's properties.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(PropertyBean.class)
public interface PropertyBeanModel extends BeanModelMarker {

}
