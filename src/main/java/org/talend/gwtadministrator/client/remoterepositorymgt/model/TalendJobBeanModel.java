/*
 * Marker that has GXT wrap TalendApplicationBeanIdName instances as BeanModel objects.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(TalendApplicationBeanIdName.class)
public interface TalendJobBeanModel extends BeanModelMarker{
	
}
