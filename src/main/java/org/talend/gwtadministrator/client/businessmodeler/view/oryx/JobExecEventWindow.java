/*
 * Shows a 400 by 200 window listing the events of one job execution, identified by a pid. It wires
 * its own SimpleEventBus into a JobExecEventGridService and a JobExecEventGridView, and places the
 * view's toolbar above its grid. show(pid) points the service at a pid and reloads before
 * displaying.
 */
package org.talend.gwtadministrator.client.businessmodeler.view.oryx;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.SimpleEventBus;

import org.talend.gwtadministrator.client.businessmodeler.services.JobExecEventGridService;

public class JobExecEventWindow extends Window {
    private EventBus eventBus;

    private JobExecEventGridView monitoringPanel;

    public JobExecEventWindow() {
        // A fresh bus, so events posted by this window's service and view reach only handlers
        // registered on it.
        eventBus = new SimpleEventBus();

        JobExecEventGridService service = new JobExecEventGridService(eventBus);
        monitoringPanel = new JobExecEventGridView(eventBus, service);
        Grid<ModelData> grid = monitoringPanel.getGrid();
        ContentPanel contentPanel = new ContentPanel(new FitLayout());

        contentPanel.setTopComponent(monitoringPanel.getToolBar());
        contentPanel.add((Widget) grid);
        setLayout(new FitLayout());

        setSize(400, 200);
        add(contentPanel);
    }

    public void show(String pid) {

        JobExecEventGridService service = (JobExecEventGridService) monitoringPanel.getService();
        // The pid must be set before load() so the reload asks for the requested execution.
        // Because the window is reused, each call switches it to the new pid.
        service.setPid(pid);
        monitoringPanel.load();

        super.show();
    }

}
