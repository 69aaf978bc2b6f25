/*
 * Wraps the context parameter grid of a conductor part in a panel and reloads it for a given part
 * id. initGridPanel or initGrid must run before load, because the grid view is created lazily
 * there and load uses it directly.
 */
package org.talend.gwtadministrator.client.executionplan.view;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.executionplan.services.PartJobPrmsGridService;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class PartJobPrmsClientView {

    private PartJobPrmsGridView gridView;

    private EventBus eventBus;

    private PartJobPrmsGridService service;

    private AbstractSubModule subModule;

    private ContentPanel container;

    public PartJobPrmsClientView(EventBus eventBus, PartJobPrmsGridService service, AbstractSubModule subModule) {
        this.eventBus = eventBus;
        this.service = service;
        this.subModule = subModule;
    }

    public void load(Integer partId) {
        // A null id empties the grid's store instead of loading anything.
        if (partId == null) {
            gridView.getGrid().getStore().removeAll();
        } else { // load the grid with the conductor part id
            getService().setPartId(partId);
            gridView.load();
        }

    }

    public ContentPanel initGridPanel() {
        // Built once. initGrid is called first because it creates gridView, whose toolbar is read
        // next.
        if (null == container) {
            Grid<ModelData> grid = initGrid();
            container = new ContentPanel();
            container.setHeaderVisible(false);
            container.setTopComponent(gridView.getToolBar());
            container.setLayout(new FitLayout());
            container.add(grid);
        }
        return container;
    }

    public Grid<ModelData> initGrid() {
        // Creates the grid view on the first call only, from the stored bus, service and
        // sub-module; later calls reuse it.
        if (gridView == null) {
            gridView = new PartJobPrmsGridView(eventBus, service, subModule);
        }
        return gridView.getGrid();
    }

    public PartJobPrmsGridService getService() {
        return service;
    }

    public void setService(PartJobPrmsGridService service) {
        this.service = service;
    }

    /**
     * @return the gridView
     */
    public PartJobPrmsGridView getGridView() {
        return gridView;
    }

    /**
     * @param gridView the gridView to set
     */
    public void setGridView(PartJobPrmsGridView gridView) {
        this.gridView = gridView;
    }

}
