/*
 * Marker interface that lets GXT wrap PartJobPrmBean as a BeanModel.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(PartJobPrmBean.class)
public interface PartJobPrmBeanModel extends BeanModelMarker {

}
