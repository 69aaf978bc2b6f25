/* Stand-in for the GWT planning widget library (org.gwtplanning): the panel beside the planning that shows
 * the details of the event last clicked. */
package org.gwtplanning.client.widgets;

import org.gwtplanning.client.model.Event;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

public class InfoPanelDefaultContainer extends VerticalPanel {

    private static final DateTimeFormat FORMAT = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss");

    public InfoPanelDefaultContainer() {
        setStyleName("planning-info");
        setSpacing(2);
    }

    public void showEvent(String category, Event event) {
        clear();
        add(new Label(category));
        add(new Label("Status: " + event.getStatus()));
        add(new Label("Start: " + format(event.getStart())));
        add(new Label("End: " + format(event.getEnd())));
        if (event.getExpectedTriggeringDate() != null) {
            add(new Label("Expected: " + format(event.getExpectedTriggeringDate())));
        }
    }

    private static String format(java.util.Date date) {
        return date == null ? "" : FORMAT.format(date);
    }
}
