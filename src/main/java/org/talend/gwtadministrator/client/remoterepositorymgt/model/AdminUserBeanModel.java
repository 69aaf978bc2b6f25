/*
 * Marks AdminUserBean for GXT bean-model generation, letting grids and stores read its properties
 * by name.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(AdminUserBean.class)
public interface AdminUserBeanModel extends BeanModelMarker {

}
