package org.talend.gwttoolkit.client.module.grid;

import org.talend.gwttoolkit.client.module.DescriptorEnum;

/**
 * Names the properties that identify and label the rows of a fine-updated grid.
 */
public interface IFineUpdaterItem<F> {

    /**
     * The property whose value tells one row from another.
     */
    DescriptorEnum getIdProperty();

    /**
     * The property whose value is shown as the row's text.
     */
    DescriptorEnum getLabelProperty();
}
