/*
 * Marker that lets GXT generate a BeanModel wrapper around Parameter beans.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(Parameter.class)
public interface ParameterModel extends BeanModelMarker {

}
