/*
 * Marker that makes GXT generate a BeanModel type wrapping OperationStats instances.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(OperationStats.class)
public interface OperationStatsModel extends BeanModelMarker {

}
