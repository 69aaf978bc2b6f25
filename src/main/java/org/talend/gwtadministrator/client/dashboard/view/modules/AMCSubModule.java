/*
 * Shows a remote page in a Frame that sits directly on the root panel, outside the sub-module's
 * widget tree. A resize listener keeps the frame aligned over the center panel, which shows a
 * loading message underneath it. load asks the job analyses service for a bean. A valid result
 * sets the frame's URL and shows the frame; an invalid one is logged, its message replaces the
 * loading text, and the frame is hidden. Global navigation and logout events switch an open/close
 * state, and updateSubModuleState hides the frame when that state is closed or another sub-module
 * is selected, so the frame does not cover other screens.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.RootPanel;

import org.talend.gwtadministrator.client.businessmodeler.view.modules.BusinessModelerSubModule;
import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.dashboard.model.JobAnalysesBean;
import org.talend.gwtadministrator.client.dashboard.services.JobsAnalysesService;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.custom.events.ModuleEvent;
import org.talend.gwttoolkit.client.custom.events.ModuleHandler;
import org.talend.gwttoolkit.client.custom.events.NavigationEvent;
import org.talend.gwttoolkit.client.custom.events.NavigationHander;
import org.talend.gwttoolkit.client.history.HistoryManager;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.menuandtab.view.AdministratorPanel;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class AMCSubModule extends AbstractSubModule {

    /**
     * Built once by initViewPanel and returned on every later call.
     */
    private ContentPanel panel;

    /**
     * Created in initViewPanel. The handlers, updateSubModuleState and setUrl all use it, so the
     * view panel must be built before load runs.
     */
    private Frame amcModelFrame;

    /**
     * The localized loading text, wrapped in bold HTML. It stays visible while the frame is
     * hidden.
     */
    private String loadString = "<b style=\"font-color:gray\">" + I18nUtils.getMessages().dashboard_amc_loading() + "</b>";

    /**
     * Holds the last message from an invalid service result. That message replaces the loading
     * text.
     */
    private String loadError;

    /**
     * The single Html widget shown in the center panel. setUrl rewrites its content when the
     * service result is invalid.
     */
    private Html loadHtml = new Html(loadString);

    /**
     * Starts as CLOSE, so the frame is hidden as soon as it is created. Only the navigation and
     * logout handlers change it.
     */
    private BusinessModelerSubModule.SUB_MODULE_STATE subModuleState = BusinessModelerSubModule.SUB_MODULE_STATE.CLOSE;

    public AMCSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    /**
     * @see org.talend.gwttoolkit.client.widgets.AbstractSubModule#getTitleIcon()
     */
    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.dashjobs();
    }

    /**
     * @see org.talend.gwttoolkit.client.widgets.AbstractSubModule#initViewPanel()
     */
    @Override
    protected ContentPanel initViewPanel() {
        // Built on the first call only, so the frame and the global handlers are registered once
        // for each instance.
        if (null == panel) {

            BorderLayout layout = new BorderLayout();
            panel = new ContentPanel(layout);
            panel.setHeaderVisible(false);
            panel.setBodyBorder(false);

            final ContentPanel center = new ContentPanel();
            center.setHeaderVisible(false);
            // CenterLayout keeps the loading or error text in the middle of the area, where it
            // shows through whenever the frame is hidden.
            center.setLayout(new CenterLayout());
            center.add(loadHtml);

            amcModelFrame = new Frame();

            // the frame lives on the root panel and is kept over the center panel on resize
            center.addListener(Events.Resize, new Listener<BaseEvent>() {

                public void handleEvent(final BaseEvent be) {
                    int top = 39;
                    int width;
                    int height;
                    int left;
                    // The frame matches the center panel's width, and its height is 4 pixels less
                    // than the panel's height.
                    width = center.getWidth();
                    height = center.getHeight() - 4;
                    // The left edge is chosen so that the frame's right edge meets the window's
                    // right edge. For example, a 1280 pixel window and a 1000 pixel center panel
                    // give left = 280.
                    left = Window.getClientWidth() - width;
                    amcModelFrame.setWidth(width + "px");
                    amcModelFrame.setHeight(height + "px");
                    // Both branches overwrite the initial value of top, giving 59 pixels below the
                    // top of the window or 39 pixels, depending on where the menu is.
                    if (AdministratorPanel.isNorthVisible()) {
                        // menu on top
                        top = 59;
                    } else {
                        // menu on left
                        top = 39;
                    }
                    // The frame is positioned in absolute window coordinates because it belongs to
                    // the root panel, not to the center panel.
                    RootPanel.get().setWidgetPosition(amcModelFrame, left, top);
                }
            });

            // The frame is first placed at (100, 0). Its real size and position are set when the
            // center panel fires its first resize event.
            RootPanel.get().add(amcModelFrame, 100, 0);

            // Runs right after the frame is created. Because the state starts as CLOSE, the frame
            // starts hidden.
            updateSubModuleState();
            initNavigationHandler();

            BorderLayoutData centertlayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);

            panel.add(center, centertlayoutData);
        }
        return panel;
    }

    private void initNavigationHandler() {

        GlobalHandlerManager.instance().addHandler(NavigationEvent.getType(), new NavigationHander() {

            public void onEvent(NavigationEvent event) {
                // An open or close event for this sub-module's id sets the state directly. Any
                // other event type for this id leaves the state unchanged. An event for any other
                // sub-module always closes this one.
                if (getId().equals(event.getSubModuleId())) {
                    if (NavigationEvent.EventType.CloseSubModule == event.getEventType()) {
                        subModuleState = BusinessModelerSubModule.SUB_MODULE_STATE.CLOSE;
                    } else if (NavigationEvent.EventType.OpenSubModule == event.getEventType()) {
                        subModuleState = BusinessModelerSubModule.SUB_MODULE_STATE.OPEN;
                    }
                } else {
                    subModuleState = BusinessModelerSubModule.SUB_MODULE_STATE.CLOSE;
                }
                // updateSubModuleState can only hide the frame. The frame is shown again only by a
                // successful, valid load.
                updateSubModuleState();
            }

        });

        GlobalHandlerManager.instance().addHandler(ModuleEvent.getType(), new ModuleHandler() {

            @Override
            public void onEvent(ModuleEvent event) {
                // The null check skips frames not yet created. On logout the state is closed and
                // the frame hidden.
                if (null != amcModelFrame && event.getEventType() == ModuleEvent.EventType.OnLogout) {
                    subModuleState = BusinessModelerSubModule.SUB_MODULE_STATE.CLOSE;
                    updateSubModuleState();
                }
            }

        });

    }

    private void updateSubModuleState() {
        // The && binds tighter than ||. The frame is hidden when the state is CLOSE, or when a
        // local history state exists and selects a different sub-module. A null history state
        // alone never hides it.
        if (subModuleState == BusinessModelerSubModule.SUB_MODULE_STATE.CLOSE || HistoryManager.getLocalState() != null
                && !getId().equals(HistoryManager.getLocalState().getSelectedSubModule())) {
            amcModelFrame.setVisible(false);
        }
    }

    /**
     * @see org.talend.gwttoolkit.client.widgets.AbstractModule#load()
     */
    @Override
    public void load() {
        setUrl();
    }

    private void setUrl() {
        // The request is asynchronous. Only onSuccess is overridden, so the frame keeps its
        // current URL and visibility until a result arrives.
        JobsAnalysesService.Util.getInstance().getJobAnalyses(new AsyncCallbackClientLog<JobAnalysesBean>() {

            @Override
            public void onSuccess(final JobAnalysesBean result) {
                // A valid bean gives the frame its URL and makes it visible over the loading text.
                if (result.isValid()) {
                    amcModelFrame.setUrl(result.getUrl());
                    amcModelFrame.setVisible(true);
                } else {
                    // An invalid bean is reported through a global log message event at ERROR
                    // level, with the server's message appended.
                    LogBean logBean = new LogBean("amc is not valid and message is :" + result.getMsg(), Level.ERROR); //$NON-NLS-1$
                    GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
                    loadError = result.getMsg();
                    // The server's message replaces the loading text, and hiding the frame
                    // uncovers it.
                    loadHtml.setHtml(loadError);
                    amcModelFrame.setVisible(false);
                }
            }
        });
    }

    /**
     * @see org.talend.gwttoolkit.client.widgets.AbstractSubModule#getInstance(UserBean)
     */
    @Override
    public AbstractSubModule getInstance(final UserBean userBean) {
        return new AMCSubModule(userBean);
    }

    /**
     * @see org.talend.gwttoolkit.client.widgets.AbstractSubModule#getTitle()
     */
    @Override
    public String getTitle() {
        return I18nUtils.getMessages().menu_dashamc();
    }

    @Override
    public boolean hasEditRight() {
        // Edit rights here depend on the role holding the "dashRead" right.
        return getUserBean().getRole().hasRight("dashRead");
    }

}
