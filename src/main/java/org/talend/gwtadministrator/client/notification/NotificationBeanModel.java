/*
 * Marker that lets GXT wrap NotificationBean instances as bean models.
 */
package org.talend.gwtadministrator.client.notification;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(NotificationBean.class)
public interface NotificationBeanModel extends BeanModelMarker {

}
