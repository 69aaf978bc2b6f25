/*
 * Marker interface that lets GXT wrap ExecutionPlanPrmBean as a BeanModel.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(ExecutionPlanPrmBean.class)
public interface ExecutionPlanPrmBeanMoedl extends BeanModelMarker {

}
