/*
 * Marks ExecutionTaskBean so GXT generates a BeanModel wrapper for it.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(ExecutionTaskBean.class)
public interface ExecutionTaskBeanModel extends BeanModelMarker {
}
