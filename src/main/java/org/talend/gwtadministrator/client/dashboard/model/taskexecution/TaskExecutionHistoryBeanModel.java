/*
 * A GXT BeanModelMarker that binds TaskExecutionHistoryBean to GXT's bean model support through
 * the BEAN annotation.
 */
package org.talend.gwtadministrator.client.dashboard.model.taskexecution;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean.class)
public interface TaskExecutionHistoryBeanModel extends BeanModelMarker {
}
