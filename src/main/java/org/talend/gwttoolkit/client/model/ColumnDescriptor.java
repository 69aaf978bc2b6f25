package org.talend.gwttoolkit.client.model;

import com.extjs.gxt.ui.client.data.ModelData;

import org.talend.gwttoolkit.client.widgets.renderer.AbstractTalendRenderer;

/**
 * A grid column that can be filtered and rendered.
 */
public interface ColumnDescriptor {

    /**
     * The kind of filter the column's grid filter is.
     */
    enum ColumnFilterType {
        STRING,
        DATE,
        NUMERIC,
        LIST,
        BOOLEAN
    }

    ColumnFilterType getColumnFilterType();

    /**
     * Each call gives the renderer of this column.
     */
    AbstractTalendRenderer<ModelData> createRenderer();
}
