/*
 * Marks ProjectBean for GXT bean-model generation so its properties can be read by name.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(ProjectBean.class)
public interface ProjectBeanModel extends BeanModelMarker {

}
