/*
 * GXT marker that generates a BeanModel wrapper exposing JobPrmBean's properties.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(JobPrmBean.class)
public interface JobPrmBeanModel extends BeanModelMarker {
}
