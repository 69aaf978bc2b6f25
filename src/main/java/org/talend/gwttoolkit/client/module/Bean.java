package org.talend.gwttoolkit.client.module;

import com.extjs.gxt.ui.client.data.BeanModelTag;

/**
 * A bean shown in the grids and forms: GXT makes a BeanModel (ModelData) of it.
 */
public interface Bean extends BeanModelTag {
}
