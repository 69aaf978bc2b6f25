/*
 * Lets GXT generate a BeanModel wrapper for JobExecutionLogBean, binding its properties.
 */
package org.talend.gwtadministrator.client.scheduler.model.joblog;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(JobExecutionLogBean.class)
public interface JobExecutionLogBeanModel extends BeanModelMarker {

}
