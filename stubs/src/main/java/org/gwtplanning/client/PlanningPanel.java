/* Stand-in for the GWT planning widget library (org.gwtplanning): draws, for each category a provider
 * gives between two dates, its events as bars along a time scale, and shows an event's details in the info panel
 * when it is clicked. */
package org.gwtplanning.client;

import java.util.Date;
import java.util.List;

import org.gwtplanning.client.model.Category;
import org.gwtplanning.client.model.Event;
import org.gwtplanning.client.model.ScaleMode;
import org.gwtplanning.client.model.data.RemotePlanningDataProvider;
import org.gwtplanning.client.widgets.InfoPanelDefaultContainer;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;

public class PlanningPanel<E extends Event> extends Composite {

    private static final int LABEL_WIDTH = 160;

    private static final int SCALE_WIDTH = 800;

    private static final int ROW_HEIGHT = 22;

    private final RemotePlanningDataProvider<E> provider;

    private final InfoPanelDefaultContainer infoPanel;

    private final AbsolutePanel canvas = new AbsolutePanel();

    private Date startDate;

    private Date endDate;

    private ScaleMode scaleMode;

    private int nbMaxEvents = Integer.MAX_VALUE;

    public PlanningPanel(RemotePlanningDataProvider<E> provider, Date startDate, Date endDate, ScaleMode scaleMode,
            InfoPanelDefaultContainer infoPanel) {
        this.provider = provider;
        this.startDate = startDate;
        this.endDate = endDate;
        this.scaleMode = scaleMode;
        this.infoPanel = infoPanel;
        canvas.setStyleName("planning");
        initWidget(canvas);
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setNbMaxEvents(int nbMaxEvents) {
        this.nbMaxEvents = nbMaxEvents;
    }

    /** Fetches the events of the period and draws them. */
    public void draw() {
        provider.getData(startDate, endDate, new AsyncCallback<List<Category<E>>>() {
            public void onSuccess(List<Category<E>> categories) {
                paint(categories);
            }

            public void onFailure(Throwable caught) {
                canvas.clear();
                canvas.add(new Label(caught.getMessage()), 0, 0);
            }
        });
    }

    private void paint(List<Category<E>> categories) {
        canvas.clear();
        int rows = categories == null ? 0 : categories.size();
        canvas.setPixelSize(LABEL_WIDTH + SCALE_WIDTH, (rows + 1) * ROW_HEIGHT);
        long from = startDate.getTime();
        long period = Math.max(1, endDate.getTime() - from);
        DateTimeFormat format = DateTimeFormat.getFormat(scaleMode.getPattern());
        for (long tick = from; tick <= endDate.getTime(); tick += scaleMode.getStep()) {
            canvas.add(new Label(format.format(new Date(tick))), LABEL_WIDTH + x(tick, from, period), 0);
        }
        int drawn = 0;
        for (int row = 0; row < rows; row++) {
            final Category<E> category = categories.get(row);
            int top = (row + 1) * ROW_HEIGHT;
            canvas.add(new Label(category.getName()), 0, top);
            for (final E event : category.getEvents()) {
                if (drawn++ >= nbMaxEvents || event.getEnd().getTime() < from
                        || event.getStart().getTime() > endDate.getTime()) {
                    continue;
                }
                int left = x(Math.max(event.getStart().getTime(), from), from, period);
                int right = x(Math.min(event.getEnd().getTime(), endDate.getTime()), from, period);
                HTML bar = new HTML("&nbsp;");
                bar.setStyleName("planning-event");
                bar.setPixelSize(Math.max(2, right - left), ROW_HEIGHT - 6);
                bar.getElement().getStyle().setBackgroundColor(color(event.getStatus()));
                bar.setTitle(event.getStatus());
                bar.addClickHandler(new ClickHandler() {
                    public void onClick(ClickEvent click) {
                        infoPanel.showEvent(category.getName(), event);
                    }
                });
                canvas.add(bar, LABEL_WIDTH + left, top + 3);
            }
        }
    }

    private static int x(long time, long from, long period) {
        return (int) ((time - from) * SCALE_WIDTH / period);
    }

    private static String color(String status) {
        String upper = status == null ? "" : status.toUpperCase();
        if (upper.contains("ERROR") || upper.contains("FAIL") || upper.contains("MISFIRED")) {
            return "#d9534f";
        } else if (upper.contains("RUNNING")) {
            return "#428bca";
        } else if (upper.contains("WAITING")) {
            return "#aaaaaa";
        }
        return "#5cb85c";
    }
}
