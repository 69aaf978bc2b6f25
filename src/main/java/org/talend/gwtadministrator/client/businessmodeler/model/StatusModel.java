package org.talend.gwtadministrator.client.businessmodeler.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

/**
 * Model created from bean {@link StatusBean}.
 * 
 */
@BeanModelMarker.BEAN(StatusBean.class)
public interface StatusModel extends BeanModelMarker {

}
