/*
 * Renders a grid cell as its property value formatted with the given date pattern, passing values
 * that are not dates through unchanged for AbstractTalendRenderer to turn into text.
 */
package org.talend.gwttoolkit.client.widgets.renderer;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.Date;

/**
 * Shows a date property with the given pattern.
 */
public class DateRenderer<M extends ModelData> extends AbstractTalendRenderer<M> {

    private final String pattern;

    public DateRenderer(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public Object doRender(M model, String property, ColumnData config, int rowIndex, int colIndex,
            ListStore<M> store, Grid<M> grid) {
        Object value = model.get(property);
        // The format is looked up from the pattern on each call. A null or non-Date value is
        // returned as is, and decorate then turns it into "" or its toString.
        return value instanceof Date ? DateTimeFormat.getFormat(pattern).format((Date) value) : value;
    }
}
