/*
 * Marker that makes GXT generate a BeanModel type wrapping OperationBean instances.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(OperationBean.class)
public interface OperationBeanModel extends BeanModelMarker {

}
