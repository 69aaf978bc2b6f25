/* Stand-in for the Talend ESB Service Activity Monitoring UI module (org.talend.esb.sam.ui.client.module): the screen
 * opened from TAC's menu, with its title and icon and the list of the service activity events the SAM server
 * recorded; this stand-in has no SAM data source, so the list stays empty. */
package org.talend.esb.sam.ui.client.module;

import java.util.Arrays;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;

public class SAMSubModule extends AbstractSubModule {

    public SAMSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_serviceactivity();
    }

    @Override
    public ImageResource getTitleIcon() {
        return AdmIcons.INSTANCE.dashboard_lightning();
    }

    public AbstractSubModule getInstance(UserBean userBean) {
        return new SAMSubModule(userBean);
    }

    protected ContentPanel initViewPanel() {
        ContentPanel panel = new ContentPanel(new FitLayout());
        panel.setHeaderVisible(false);
        panel.add(new Grid<BaseModelData>(new ListStore<BaseModelData>(), new ColumnModel(Arrays.asList(
                new ColumnConfig("time", "Time", 150), new ColumnConfig("type", "Event", 100),
                new ColumnConfig("service", "Service", 250), new ColumnConfig("operation", "Operation", 200)))));
        return panel;
    }

    public void load() {
        // no SAM data source in this stand-in
    }
}
