package org.talend.gwtadministrator.client.businessmodeler.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

/**
 * Model created from bean {@link BusinessModelBean}.
 * 
 */
@BeanModelMarker.BEAN(BusinessModelBean.class)
public interface BusinessModelModel extends BeanModelMarker {

}
