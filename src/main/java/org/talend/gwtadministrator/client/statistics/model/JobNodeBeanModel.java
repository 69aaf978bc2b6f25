/*
 * Marker that lets GXT wrap JobNodeBean instances as BeanModel objects.
 */
package org.talend.gwtadministrator.client.statistics.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(JobNodeBean.class)
public interface JobNodeBeanModel extends BeanModelMarker {

}
