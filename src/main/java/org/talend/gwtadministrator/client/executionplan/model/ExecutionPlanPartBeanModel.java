/*
 * Marker interface that lets GXT's BeanModel factory wrap ExecutionPlanPartBean for use in data
 * stores.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(ExecutionPlanPartBean.class)
public interface ExecutionPlanPartBeanModel extends BeanModelMarker {

}
