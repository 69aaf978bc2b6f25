/*
 * Marker that lets GXT generate a BeanModel wrapper around ServiceBean for grids and forms.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(ServiceBean.class)
public interface ServiceBeanModel extends BeanModelMarker {
}
