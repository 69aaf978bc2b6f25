/*
 * A modal 700 by 350 window with two tabs. The job executions tab shows a JobExecGridView with its
 * toolbar, and the assignments tab holds an AssignmentPanel. show() configures the grid service
 * with job names, nbExec and labelConnexion, loads both tabs, then displays the window. Closing it
 * calls assignmentPanel.close(). doAssign() turns the assignment panel's models into JSON and
 * passes the string to a JavaScript doAssign function on the host page.
 */
package org.talend.gwtadministrator.client.businessmodeler.view.oryx;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.SimpleEventBus;

import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;
import org.talend.gwtadministrator.client.businessmodeler.services.JobExecGridService;

public class OryxWindow extends Window {

    private EventBus eventBus;

    private JobExecGridView jobExecGridView;

    private AssignmentPanel assignmentPanel;

    public OryxWindow() {
        setModal(true);

        // A fresh bus, shared only by this window's grid service and view.
        eventBus = new SimpleEventBus();

        // Creation of the JobExecGridService
        JobExecGridService service = new JobExecGridService(eventBus);

        // The Grid View
        jobExecGridView = new JobExecGridView(eventBus, service);
        // Fetched before the panels are built so it can be placed inside the first tab's content
        // panel.
        Grid<ModelData> grid = jobExecGridView.getGrid();

        assignmentPanel = new AssignmentPanel();

        TabPanel tabPanel = new TabPanel();

        ContentPanel contentPanel = new ContentPanel(new FitLayout());
        contentPanel.setTopComponent(jobExecGridView.getToolBar());
        contentPanel.setHeaderVisible(false);

        TabItem monitoringTabItem = new TabItem("Job executions");
        monitoringTabItem.setLayout(new FitLayout());
        monitoringTabItem.add(contentPanel);
        // The grid fills the tab through the two FitLayouts, with the toolbar set as the content
        // panel's top component.
        contentPanel.add((Widget) grid);

        TabItem assignTabItem = new TabItem("Assignments");
        assignTabItem.setLayout(new FitLayout());
        assignTabItem.add(assignmentPanel);

        tabPanel.add(monitoringTabItem);
        tabPanel.add(assignTabItem);

        setLayout(new FitLayout());
        setSize(700, 350);
        add(tabPanel);

        // Runs on the window's Close event, so the assignment panel is told to close along with
        // the window.
        addListener(Events.Close, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                assignmentPanel.close();
            }
        });
    }

    /**
     * A JSNI method: $wnd is the host page window, so this calls a global doAssign defined in the
     * page's JavaScript rather than in this module.
     */
    public static native void doAssign(String assignJson)/*-{
                                                         $wnd.doAssign(assignJson);
                                                         }-*/;

    public void doAssign() {
        String data = getAssignJSON();
        doAssign(data);
    }

    public String getAssignJSON() {
        List<NodeBean> list = assignmentPanel.getModels();

        // Builds the JSON by string concatenation, with one object per node holding id, name and
        // type as strings. Two nodes give {"items":[{"id":"a", "name":"x", "type":"t"},{...}]},
        // and an empty list gives {"items":[]}.
        String items = "{\"items\":["; //$NON-NLS-1$
        for (int i = 0; i < list.size(); i++) {

            ModelData modelData = list.get(i);
            String val = "{\"id\":\"" + modelData.get("id") + "\", \"name\":\"" + modelData.get("name") + "\", \"type\":\"" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    + modelData.get("type") + "\"}"; //$NON-NLS-1$
            items += val;
            // A comma goes only between items, so the last object has none.
            if (i < list.size() - 1) {
                items += ","; //$NON-NLS-1$
            }
        }
        items += "]}"; //$NON-NLS-1$

        return items;
    }

    public void show(int projectId, String branch, String[] jobNames, int nbExec, String labelConnexion, String[] ids) {

        JobExecGridService service = (JobExecGridService) jobExecGridView.getService();
        // The service settings are applied before load() so the grid fetches with them. The
        // assignment panel loads separately from projectId, branch and ids.
        service.setJobNames(jobNames);
        service.setNbExec(nbExec);
        service.setLabelConnexion(labelConnexion);

        jobExecGridView.load();
        assignmentPanel.load(projectId, branch, ids);
        super.show();
    }

}
