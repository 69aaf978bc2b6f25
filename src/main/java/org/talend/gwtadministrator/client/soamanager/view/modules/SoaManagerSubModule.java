/*
 * Assembles the SOA manager screen as a border layout. The service grid sits in the center above a
 * collapsible operation grid at the south, and a collapsible east panel holds the service form and
 * the operation form, which starts hidden. The order of construction matters: createCenterPanel
 * builds the service grid before the operation grid, and initViewPanel builds the center before
 * the forms, so the views that take serviceGrid receive a non-null instance. The views are kept in
 * fields and exposed through getters, which is how the service grid reaches the operation grid
 * after a delete. The user's role decides edit rights for the toolbars.
 */
package org.talend.gwtadministrator.client.soamanager.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.soamanager.services.OperationFormService;
import org.talend.gwtadministrator.client.soamanager.services.OperationGridService;
import org.talend.gwtadministrator.client.soamanager.services.ServiceFormService;
import org.talend.gwtadministrator.client.soamanager.services.ServiceGridService;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Panels are created on first use and cached in fields, so repeated layout calls return the same
 * widgets.
 */
public class SoaManagerSubModule extends AbstractSubModule {

    private static Logger log = Logger.getLogger("SoaManagerSubModule"); //$NON-NLS-1$

    private ContentPanel panel;

    private ContentPanel eastPanel;

    private UserBean user;

    private ContentPanel serviceGridPanel;

    private ServiceGridView serviceGrid;

    private ContentPanel eastFormsPanel;

    private ServiceFormView serviceForm;

    private ContentPanel operationGridPanel;

    private OperationGridView operationGrid;

    private OperationFormView operationForm;

    public SoaManagerSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
        this.user = userBean;
    }

    public ImageResource getTitleIcon() {
        return AdmIcons.INSTANCE.transmit();
    }

    /**
     * The whole layout is built only on the first call. The east panel width of 350 and the
     * collapsible split let the user resize or hide the forms.
     */
    protected ContentPanel initViewPanel() {
        if (null == panel) {
            BorderLayout layout = new BorderLayout();
            panel = new ContentPanel(layout);
            panel.setHeaderVisible(false);
            panel.setBodyBorder(false);

            ContentPanel center = createCenterPanel();
            // This must run after createCenterPanel, because initFromsPanel passes serviceGrid to
            // the operation form and serviceGrid is assigned inside createCenterPanel.
            eastPanel = initFromsPanel();
            center.setHeaderVisible(false);
            center.setBodyBorder(false);

            BorderLayoutData centertlayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);

            BorderLayoutData eastlayoutData = new BorderLayoutData(Style.LayoutRegion.EAST, 350);
            eastlayoutData.setCollapsible(true);
            eastlayoutData.setSplit(true);

            panel.add(center, centertlayoutData);
            panel.add(eastPanel, eastlayoutData);
        }
        return panel;
    }

    /**
     * A new outer panel is made on every call. The service and operation grid panels inside it are
     * cached, so the same grids are reused. The south region starts at a height of 300 and can be
     * collapsed or resized.
     */
    public ContentPanel createCenterPanel() {
        ContentPanel gridsPanel = new ContentPanel(new BorderLayout());

        ContentPanel center = initServiceGrid();
        ContentPanel south = initOperationGrid();

        BorderLayoutData centertlayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);

        BorderLayoutData southlayoutData = new BorderLayoutData(Style.LayoutRegion.SOUTH, 300);
        southlayoutData.setCollapsible(true);
        southlayoutData.setSplit(true);

        gridsPanel.add(center, centertlayoutData);
        gridsPanel.add(south, southlayoutData);

        return gridsPanel;
    }

    private ContentPanel initServiceGrid() {
        if (null == serviceGridPanel) {
            ServiceGridService service = new ServiceGridService(getEventBus());

            serviceGrid = new ServiceGridView(getEventBus(), service, this);
            serviceGridPanel = new ContentPanel();
            serviceGridPanel.setHeaderVisible(false);
            serviceGridPanel.setLayout(new FitLayout());
            serviceGridPanel.setTopComponent(serviceGrid.getToolBar());
            serviceGridPanel.add((Widget) serviceGrid.getGrid());

        }

        return serviceGridPanel;
    }

    /**
     * The operation form is hidden at first, so the service form is the one shown in the east
     * panel until something makes the operation form visible.
     */
    private ContentPanel initFromsPanel() {
        if (null == eastFormsPanel) {
            ServiceFormService service = new ServiceFormService(getEventBus());

            serviceForm = new ServiceFormView(getEventBus(), service, this);
            serviceForm.init();

            OperationFormService operationService = new OperationFormService(getEventBus());

            operationForm = new OperationFormView(getEventBus(), operationService, this, serviceGrid);
            operationForm.init();

            operationForm.setVisible(false);

            eastFormsPanel = new ContentPanel();
            eastFormsPanel.setScrollMode(Style.Scroll.AUTO);
            eastFormsPanel.setLayout(new FitLayout());
            eastFormsPanel.add((Widget) serviceForm);
            eastFormsPanel.add((Widget) operationForm);
        }

        return eastFormsPanel;
    }

    /**
     * The operation grid receives serviceGrid, so initServiceGrid must have run first, as
     * createCenterPanel ensures.
     */
    private ContentPanel initOperationGrid() {
        if (null == operationGridPanel) {
            OperationGridService service = new OperationGridService(getEventBus());

            operationGrid = new OperationGridView(getEventBus(), service, this, serviceGrid);
            operationGridPanel = new ContentPanel();
            operationGridPanel.setHeaderVisible(true);
            operationGridPanel.setLayout(new FitLayout());
            operationGridPanel.setTopComponent(operationGrid.getToolBar());
            operationGridPanel.add((Widget) operationGrid.getGrid());

        }

        return operationGridPanel;
    }

    @Override
    public void load() {
        log.log(Level.INFO, "load");
        serviceGrid.load();
    }

    /**
     * Always returns a new sub-module for the given user; it never reuses this instance or its
     * panels.
     */
    public AbstractSubModule getInstance(UserBean userBean) {
        return new SoaManagerSubModule(userBean);
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_soamanager();
    }

    public ServiceGridView getServiceGrid() {
        return serviceGrid;
    }

    public OperationGridView getOperationGrid() {
        return operationGrid;
    }

    public ServiceFormView getServiceForm() {
        return serviceForm;
    }

    public OperationFormView getOperationForm() {
        return operationForm;
    }

    /**
     * eastPanel is set only in initViewPanel, so this requires the layout to have been built.
     */
    public void setEastPanelHeading(String text) {
        eastPanel.setHeadingHtml(text);
    }

    @Override
    public boolean hasEditRight() {
        return user.getRole().hasRight("soaMgt");
    }
}
