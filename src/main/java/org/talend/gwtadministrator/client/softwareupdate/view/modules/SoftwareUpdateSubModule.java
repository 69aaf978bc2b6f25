/*
 * Shows one of four status panels for software updates and swaps them as the server-reported state
 * changes. load fires a refresh-start event and asks the service for the CurrentState. Both
 * callbacks pass the result to updateState, which empties the shared container, picks the panel
 * for that state, adds it and reloads it; they then fire a success or failed event followed by an
 * end event. The container is created by initViewPanel, so that must run before a state response
 * arrives. The first three panels get this module as their Loadable so they can call back into its
 * load.
 */
package org.talend.gwtadministrator.client.softwareupdate.view.modules;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.softwareupdate.model.CurrentState;
import org.talend.gwtadministrator.client.softwareupdate.services.SoftwareService;
import org.talend.gwtadministrator.client.softwareupdate.services.SoftwareServiceAsync;
import org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets.AbstractSoftwareUpdatePanel;
import org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets.RepositoryUnreachablePanel;
import org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets.VersionAcceptedNotInstalledPanel;
import org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets.VersionIsUpToDataPanel;
import org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets.VersionsAndPatchsPanel;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.i18n.I18nHandler;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class SoftwareUpdateSubModule extends AbstractSubModule {

    /**
     * One static async proxy shared by every instance; each state request goes through it.
     */
    private static final SoftwareServiceAsync SERVICE = SoftwareService.Util.getInstance();

    // state : no versions, no patches
    private AbstractSoftwareUpdatePanel versionControlPanel1 = new VersionIsUpToDataPanel();

    // state : patches available
    private AbstractSoftwareUpdatePanel versionControlPanel2 = new VersionsAndPatchsPanel();

    // downloaded packages not installed
    private AbstractSoftwareUpdatePanel versionControlPanel3 = new VersionAcceptedNotInstalledPanel();

    /**
     * Shown when the state call fails. Unlike the other three panels it gets no Loadable;
     * setException passes it the failure instead.
     */
    private RepositoryUnreachablePanel versionControlPanel4 = new RepositoryUnreachablePanel();

    /**
     * The panel now in the container, null until the first state arrives; cleanPanel checks it to
     * tell whether anything needs removing.
     */
    private AbstractSoftwareUpdatePanel curentPanel = null;

    private ContentPanel panel;

    public SoftwareUpdateSubModule(UserBean userBean, I18nHandler i18nHandler) {
        super(userBean, i18nHandler);

        // Each panel has already built itself and run its own load during field initialization;
        // here they only gain a way to reload this module.
        versionControlPanel1.setLoadable(this);
        versionControlPanel2.setLoadable(this);
        versionControlPanel3.setLoadable(this);

        enableAutoRefresh();
    }

    public SoftwareUpdateSubModule(UserBean userBean) {
        this(userBean, I18nGlobalUtils.getInstance());
    }

    public AbstractSubModule getInstance(UserBean userBean) {
        return new SoftwareUpdateSubModule(userBean);
    }

    public String getTitle() {
        return I18nUtils.getMessages().softwareupdate_title();
    }

    @Override
    protected ContentPanel initViewPanel() {
        // Built once and reused, so repeated calls return the same container and updateState
        // always targets it.
        if (null == panel) {
            panel = new ContentPanel();
            // The refresh button is bound to this module's event bus through the toolbar helper.
            Button button = new SubModuleToolbar(getEventBus()).getRefreshButton();
            ToolBar toolBar = new ToolBar();
            toolBar.add(button);
            panel.setTopComponent(toolBar);
            panel.setHeaderVisible(false);
            // FitLayout makes the single status panel fill the container.
            panel.setLayout(new FitLayout());
        }

        return panel;
    }

    @Override
    public void load() {
        // Start is fired before the request, and every response ends with Failed or Success
        // followed by End, so listeners can pair them.
        getEventBus().fireEvent(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshStart));

        SERVICE.getCurrentState(new AsyncCallbackClientLog<CurrentState>() {

            @Override
            public void onFailure(Throwable caught) {
                // On web service not responding case, version control panel should display unreachable page.
                versionControlPanel4.setException(caught);
                // The message is set before the switch, so the unreachable panel already shows the
                // error when it is added.
                updateState(CurrentState.UNREACHABLE);
                super.onFailure(caught);
                getEventBus().fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshFailed),
                        SoftwareUpdateSubModule.this);
                getEventBus().fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd),
                        SoftwareUpdateSubModule.this);
            }

            @Override
            public void onSuccess(CurrentState result) {
                updateState(result);
                super.onSuccess(result);
                getEventBus().fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshSuccess),
                        SoftwareUpdateSubModule.this);
                getEventBus().fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd),
                        SoftwareUpdateSubModule.this);
            }
        });
    }

    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.versioncontrol();
    }

    protected void updateState(CurrentState result) {
        // Removal happens before the new choice; on the first call nothing has been shown, so
        // nothing is removed.
        cleanPanel();

        // A state that matches none of the four branches, such as null, leaves curentPanel at its
        // previous value, which addToPanel then adds again.
        if (result == CurrentState.NO_VERSIONS_NO_PATCHS) {
            curentPanel = versionControlPanel1;
        } else if (result == CurrentState.PATCHS_OR_VERSIONS_AVAILABLE) {

            curentPanel = versionControlPanel2;
        } else if (result == CurrentState.NOT_UPDATED) {
            curentPanel = versionControlPanel3;
        } else if (result == CurrentState.UNREACHABLE) {
            curentPanel = versionControlPanel4;
        }
        addToPanel();
    }

    private void cleanPanel() {
        if (null != curentPanel) {
            // removeAll clears every child of the container, not only curentPanel.
            panel.removeAll();
        }
    }

    protected void addToPanel() {
        panel.add((Widget) curentPanel);
        // Panels are reused instances, so reloading on each display refreshes their version label
        // and binaries link; layout then sizes the newly added child.
        curentPanel.load();
        panel.layout();
    }

}
