/*
 * Shows the messages that LogManager fires on the global event bus in a grid, with the newest at
 * the top. One static store is filled by the single handler that listen registers, so messages are
 * collected whether or not a view exists. Every grid built by initViewPanel shares that same
 * store. load has nothing to fetch, because the store is fed only by events.
 */
package org.talend.gwttoolkit.client.log;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.resources.client.ImageResource;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.custom.events.LogMessageHandler;
import org.talend.gwttoolkit.client.i18n.I18nUtils;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * The messages logged since the page was loaded (see {@link LogManager}), newest first.
 */
public class LogSubModule extends AbstractSubModule {

    /**
     * Static, so all instances and grids show one list that keeps growing from the first listen
     * call for the life of the page; nothing in this class removes entries.
     */
    private static final ListStore<ModelData> LOGS = new ListStore<ModelData>();

    private static boolean listening;

    /**
     * Starts keeping the logged messages.
     */
    public static void listen() {
        // Guards against a second registration, which would insert every message twice.
        if (listening) {
            return;
        }
        listening = true;
        GlobalHandlerManager.instance().addHandler(LogMessageEvent.getType(), new LogMessageHandler() {

            public void onEvent(LogMessageEvent event) {
                LogBean logBean = event.getLogBean();
                ModelData model = new BaseModelData();
                // The date is stored as text in the form yyyy-MM-dd HH:mm:ss when the event
                // arrives, so the grid shows a ready-made string.
                model.set("date", DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss").format(logBean.getDate()));
                model.set("level", logBean.getLevel().name());
                model.set("message", logBean.getMessage());
                // Inserting at index 0 rather than appending is what keeps the newest message
                // first.
                LOGS.insert(model, 0);
            }
        });
    }

    public LogSubModule(UserBean userBean) {
        super(userBean, I18nUtils.getHandler());
    }

    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        return new LogSubModule(userBean);
    }

    @Override
    public String getTitle() {
        return I18nUtils.getMessages().log_title();
    }

    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.report();
    }

    @Override
    protected ContentPanel initViewPanel() {
        ToolkitMessages messages = I18nUtils.getMessages();
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        // Fixed widths of 130 and 70 pixels for date and level; 600 is only the starting width of
        // the message column.
        columns.add(new ColumnConfig("date", messages.log_date(), 130));
        columns.add(new ColumnConfig("level", messages.log_level(), 70));
        columns.add(new ColumnConfig("message", messages.log_message(), 600));
        Grid<ModelData> grid = new Grid<ModelData>(LOGS, new ColumnModel(columns));
        // The message column stretches to take whatever width the two fixed columns leave.
        grid.setAutoExpandColumn("message");
        // FitLayout makes the single grid fill the whole panel.
        ContentPanel panel = new ContentPanel(new FitLayout());
        panel.setHeaderVisible(false);
        panel.add(grid);
        return panel;
    }

    /**
     * Empty because the store is filled by the listen handler, not loaded on demand.
     */
    @Override
    public void load() {
    }
}
