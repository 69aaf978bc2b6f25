/*
 * Marker that lets GXT generate a BeanModel wrapping ConfigForm for its widgets.
 */
package org.talend.gwtadministrator.client.config.model;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

@BeanModelMarker.BEAN(ConfigForm.class)
public interface ConfigFormModel extends BeanModelMarker {
}
