/*
 * GXT marker that generates a BeanModel wrapper exposing StatisticState's properties.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(StatisticState.class)
public interface StatisticStateModel extends BeanModelMarker {

}
