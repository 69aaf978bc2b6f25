package org.talend.gwtadministrator.client.businessmodeler.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

/**
 * Model created from bean {@link ProjectAuthBean}.
 * 
 */
@BeanModelMarker.BEAN(ProjectAuthBean.class)
public interface ProjectAuthBeanModel extends BeanModelMarker {

}
