/*
 * Marker interface that lets GXT generate a BeanModel wrapper for ExecutionPlanBean.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(ExecutionPlanBean.class)
public interface ExecutionPlanBeanModel extends BeanModelMarker {

}
