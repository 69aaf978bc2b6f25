package org.talend.gwtadministrator.client.common.view;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.google.gwt.user.client.ui.Image;

import org.talend.gwttoolkit.client.image.icons.Icons;

/**
 * Used to render a check box image with given column being based upon a boolean property.
 * 
 * 
 */
public class CheckBoxImageRender {

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static CheckBoxImageRender checkBoxImageRender;

    private CheckBoxImageRender() {
    }

    /**
     * Lazy creation without locking is enough because GWT client code runs on one thread.
     */
    public static CheckBoxImageRender getInstance() {
        if (checkBoxImageRender == null) {
            checkBoxImageRender = new CheckBoxImageRender();
        }
        return checkBoxImageRender;
    }

    /**
     * Replaces the column's renderer so each cell shows an accept or exclamation icon chosen from
     * the row's value under the column property.
     */
    public void render(ColumnConfig columnConfig) {
        columnConfig.setRenderer(new GridCellRenderer<ModelData>() {

            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // Precondition: the model holds a Boolean under this property, since it is unboxed
                // to a primitive.
                boolean overwriteOnImport = model.<Boolean> get(property);
                return getCheckBoxImage(overwriteOnImport);
            }
        });

    }

    /**
     * gets the GWT icon image.
     * 
     * @param columnBoolean boolean value that determines whether the accept or exclamation icon will be used.
     * 
     * @return Image.
     */
    private Image getCheckBoxImage(boolean columnBoolean) {
        Image image = null;
        if (columnBoolean) {
            image = new Image(Icons.INSTANCE.accept());
        } else {
            image = new Image(Icons.INSTANCE.exclamation());
        }
        // The hover title is the text "true" or "false".
        image.setTitle(String.valueOf(columnBoolean));
        return image;
    }
}
