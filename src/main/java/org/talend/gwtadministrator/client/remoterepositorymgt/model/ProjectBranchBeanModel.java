/*
 * Marker that asks GXT to generate a BeanModel wrapper around ProjectBranchBean.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(ProjectBranchBean.class)
public interface ProjectBranchBeanModel extends BeanModelMarker{
	
}
