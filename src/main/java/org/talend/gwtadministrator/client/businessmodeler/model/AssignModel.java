package org.talend.gwtadministrator.client.businessmodeler.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

/**
 * Model created from bean {@link AssignBean}.
 * 
 */
@BeanModelMarker.BEAN(AssignBean.class)
public interface AssignModel extends BeanModelMarker {

}
