/*
 * Turns values of the dashboard's job grids into cell content. create returns a GridCellRenderer
 * that reads the cell's property from the row model and draws it according to the column's Kind.
 * The result is a status icon, a formatted date, an hours:minutes:seconds duration, a check icon
 * for true, or the value's text. getImage picks the status icon from a status label, and
 * formatDuration builds the duration text with twoDigits. A null value gives an empty cell for
 * every kind.
 */
package org.talend.gwtadministrator.client.dashboard.view.render;

import java.util.Date;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.dashboard.model.ExecutionStatus;
import org.talend.gwttoolkit.client.image.icons.Icons;

/**
 * Renders the cells of the job execution grids of the dashboard.
 */
public class StatusRenderer {

    /** What a column holds, hence how it is drawn. */
    public enum Kind {
        TEXT, STATUS, DATE, DURATION, FLAG
    }

    /**
     * @param label the label of an {@link ExecutionStatus}
     * @return the icon of that status
     */
    public static ImageResource getImage(String label) {
        // Labels are compared in the order OK, RUNNING, WARNING, ERROR. A null or unknown label
        // falls through to the information icon.
        if (ExecutionStatus.OK.getLabel().equals(label)) {
            return Icons.INSTANCE.accept();
        } else if (ExecutionStatus.RUNNING.getLabel().equals(label)) {
            return Icons.INSTANCE.execute();
        } else if (ExecutionStatus.WARNING.getLabel().equals(label)) {
            return Icons.INSTANCE.error();
        } else if (ExecutionStatus.ERROR.getLabel().equals(label)) {
            return Icons.INSTANCE.exclamation();
        }
        return Icons.INSTANCE.information();
    }

    /**
     * @param millis a duration in milliseconds
     * @return the duration as hours:minutes:seconds
     */
    public static String formatDuration(long millis) {
        // Integer division truncates: 3725999 ms gives 3725 s and 62 min, hence 1:02:05. Anything
        // under a second gives 0:00:00.
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        // Hours are neither padded nor wrapped, so 36000000 ms gives 10:00:00 and longer runs keep
        // counting hours.
        return (minutes / 60) + ":" + twoDigits(minutes % 60) + ":" + twoDigits(seconds % 60);
    }

    private static String twoDigits(long value) {
        // Pads a single digit with a leading zero: 5 gives 05, while 42 stays 42.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static GridCellRenderer<ModelData> create(final Kind kind) {
        // The returned renderer holds only kind, so one instance can serve any column of that
        // kind.
        return new GridCellRenderer<ModelData>() {

            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // The property is the column's id, read from the row model.
                Object value = model.get(property);
                // Checked before any cast, so an empty value never reaches the casts below.
                if (value == null) {
                    return "";
                }
                switch (kind) {
                case STATUS:
                    // The value must be an ExecutionStatus, otherwise a ClassCastException is
                    // thrown.
                    String label = ((ExecutionStatus) value).getLabel();
                    // A new Image is created for each cell; its title shows the label on hover.
                    Image image = new Image(getImage(label));
                    image.setTitle(label);
                    return image;
                case DATE:
                    return StringUtil.formatDate((Date) value);
                case DURATION:
                    // Any Number works, Integer or Long, since it is widened to long.
                    return formatDuration(((Number) value).longValue());
                case FLAG:
                    // Only Boolean.TRUE gets the icon; false and any other value leave the cell
                    // empty.
                    return Boolean.TRUE.equals(value) ? new Image(Icons.INSTANCE.accept()) : "";
                default:
                    // TEXT, and any kind without its own case, falls back to toString.
                    return value.toString();
                }
            }
        };
    }
}
