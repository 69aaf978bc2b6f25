package org.talend.gwtadministrator.client.scheduler.model.virtualserver;

import com.extjs.gxt.ui.client.data.BeanModelMarker;

/**
 * This bean model is the wrapper used by GXT for {@link VirtualServerBean}
 */
@BeanModelMarker.BEAN(value = VirtualServerBean.class)
public interface VirtualServerBeanModel extends BeanModelMarker {

}
