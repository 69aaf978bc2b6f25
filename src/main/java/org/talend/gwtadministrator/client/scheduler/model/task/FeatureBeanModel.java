/*
 * GXT marker that ties FeatureBean to a generated BeanModel, so its getters become bindable
 * properties.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;

@BeanModelMarker.BEAN(FeatureBean.class)
public interface FeatureBeanModel extends BeanModelMarker {
}
