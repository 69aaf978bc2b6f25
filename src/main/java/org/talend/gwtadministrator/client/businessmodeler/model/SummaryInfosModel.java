package org.talend.gwtadministrator.client.businessmodeler.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

/**
 * Model created from bean {@link SummaryInfosBean}.
 * 
 */
@BeanModelMarker.BEAN(SummaryInfosBean.class)
public interface SummaryInfosModel extends BeanModelMarker {

}
