/*
 * Marker that lets GXT generate a BeanModel wrapper for UserRoleBean.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(UserRoleBean.class)
public interface UserRoleBeanModel extends BeanModelMarker{

}
