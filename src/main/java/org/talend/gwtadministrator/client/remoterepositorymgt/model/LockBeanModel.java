/*
 * Marks LockBean for GXT bean-model generation so its properties can be read by name.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(LockBean.class)
public interface LockBeanModel extends BeanModelMarker {

}
