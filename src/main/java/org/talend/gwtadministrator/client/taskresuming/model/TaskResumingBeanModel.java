/*
 * GXT marker interface that lets TaskResumingBean be wrapped as a BeanModel.
 */
package org.talend.gwtadministrator.client.taskresuming.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(TaskResumingBean.class)
public interface TaskResumingBeanModel extends BeanModelMarker {
}
