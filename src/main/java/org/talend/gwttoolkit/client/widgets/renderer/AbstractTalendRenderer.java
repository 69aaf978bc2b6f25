package org.talend.gwttoolkit.client.widgets.renderer;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.google.gwt.resources.client.ImageResource;

/**
 * A grid cell renderer: what doRender returns is shown as text, or as the tooltip of an image (setImage,
 * setImageSrc), or as it is (setNeedCustomContent: widgets, html).
 */
public abstract class AbstractTalendRenderer<M extends ModelData> implements GridCellRenderer<M> {

    private boolean needCustomContent;

    private boolean image;

    private ImageResource imageSrc;

    public abstract Object doRender(M model, String property, ColumnData config, int rowIndex, int colIndex,
            ListStore<M> store, Grid<M> grid);

    public Object render(M model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<M> store,
            Grid<M> grid) {
        return decorate(doRender(model, property, config, rowIndex, colIndex, store, grid));
    }

    /**
     * Renders without a row (for a value shown outside a grid).
     */
    public Object doRender() {
        // Every argument is null or 0, so a doRender that reads the row can't be used here.
        return decorate(doRender(null, null, null, 0, 0, null, null));
    }

    private Object decorate(Object content) {
        // Custom content is returned unchanged, and the image settings are ignored.
        if (needCustomContent) {
            return content;
        }
        String text = content == null ? "" : content.toString();
        // An image is drawn only when both the flag and the source are set. The text then becomes
        // its title and alt.
        if (image && imageSrc != null) {
            return "<img src='" + imageSrc.getSafeUri().asString() + "' title='" + text + "' alt='" + text + "'/>";
        }
        return text;
    }

    public void setNeedCustomContent(boolean needCustomContent) {
        this.needCustomContent = needCustomContent;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public void setImageSrc(ImageResource imageSrc) {
        this.imageSrc = imageSrc;
    }
}
