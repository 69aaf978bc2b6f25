/*
 * Provides the grid-and-form screen for execution servers. It builds each view lazily on first
 * request and caches it in a field, so later calls return the same panel. Deleting a row takes two
 * server calls: a confirmation query first reports whether other elements depend on the server,
 * and only then is the delete sent, either at once or after the user presses OK in a warning box.
 * The refresh button raises a force-refresh flag on the grid service only while its refresh event
 * is being fired. Edit rights come from the user's role and drive both the toolbar and the form.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerConfirmDeleteBean;
import org.talend.gwtadministrator.client.scheduler.services.JobServerFormService;
import org.talend.gwtadministrator.client.scheduler.services.JobServerGridService;
import org.talend.gwtadministrator.client.scheduler.services.JobServerService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.GridFormSubModule;

public class JobServerSubModule extends GridFormSubModule {

    /**
     * Built once by initForm and then reused by every later call.
     */
    private JobServerFormView form;

    /**
     * Set only by initGrid; load() dereferences it, so initGrid must run before load.
     */
    private JobServerGridView grid;

    /**
     * Non-null means the grid, its service and its toolbar are already built, and initGrid returns
     * this panel unchanged.
     */
    private ContentPanel gridPanel;

    public JobServerSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_executionServers();
    }

    /**
     * Creates a fresh submodule for the given user; no views carry over, since they are rebuilt
     * lazily on the new instance.
     */
    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        return new JobServerSubModule(userBean);
    }

    @Override
    public ContentPanel initGrid() {
        if (null == gridPanel) {
            final JobServerGridService service = new JobServerGridService(getEventBus()) {

                // Asks the server first whether the job server has dependent elements. The delete
                // itself is sent from the confirmation callback, so asyncCallback is handed on to
                // deleteJobServer rather than completed here.
                @Override
                protected void onDelete(final JobServerBean input, final AsyncCallback<Void> asyncCallback) {
                    AsyncCallbackClientLog<JobServerConfirmDeleteBean> asyc = new AsyncCallbackClientLog<JobServerConfirmDeleteBean>() {

                        @Override
                        public void onSuccess(JobServerConfirmDeleteBean result) {
                            if (result.hasDependentElements()) { // confirm box
                                MessageBox box = new MessageBox();
                                box.setIcon(MessageBox.WARNING);
                                box.setMinWidth(400);
                                box.setDefaultTextHeight(500);

                                // When deletion is allowed despite dependents, the box offers OK
                                // and Cancel; otherwise it offers only Cancel, so the handler
                                // below never sees OK and no delete is sent.
                                if (result.isEnableDelete()) {
                                    box.setButtons("okcancel");
                                    box.setTitleHtml(I18nUtils.getMessages().executionServer_confirmDelete_deleteRecord());
                                } else {
                                    box.setButtons("cancel");
                                    box.setTitleHtml(I18nUtils.getMessages().executionServer_confirmDelete_deleteRecord_locked());
                                }
                                box.addCallback(new Listener<MessageBoxEvent>() {

                                    public void handleEvent(MessageBoxEvent ce) {
                                        Button btn = ce.getButtonClicked();
                                        // Only an OK click sends the delete; Cancel, or closing
                                        // the box, drops the request.
                                        if (Dialog.OK.equals(btn.getItemId())) {
                                            JobServerService.Util.getInstance().deleteJobServer(input, asyncCallback);
                                        }

                                    }
                                });
                                box.setMessage(result.getMessage());
                                box.show();
                            } else {
                                JobServerService.Util.getInstance().deleteJobServer(input, asyncCallback);
                            }
                        }

                    };
                    JobServerService.Util.getInstance().confirmDeleteJobServer(input, asyc);

                }

            };

            grid = new JobServerGridView(getEventBus(), service, this) {

                @Override
                public ToolBar initToolBar() {
                    // The toolbar gets the same role-derived edit flag from hasEditRight() as the
                    // form does.
                    SubModuleToolbar subModuleToolbar = new SubModuleToolbar(getEventBus(),
                            JobServerSubModule.this.hasEditRight()) {

                        // Replaces the default refresh button so that a click can bypass the grid
                        // service's cache.
                        @Override
                        public Button getRefreshButton() {
                            return makeRefreshButton("Refresh",
                                    Icons.INSTANCE.refresh(), SubModuleEvent.EventType.OnClickRefresh,
                                    IdElementsResource.INSTANCE.idSubModuleRefreshButton());
                        }

                        protected Button makeRefreshButton(String name, ImageResource icon,
                                final SubModuleEvent.EventType onClickEvent, String buttonId) {
                            Button button = new Button(name);
                            AdaptId.adapt(button, buttonId);
                            button.setIcon(AbstractImagePrototype.create(icon));
                            button.addListener(Events.OnClick, new Listener<BaseEvent>() {

                                public void handleEvent(BaseEvent be) {
                                    // refresh cache
                                    service.setForceRefreshCache(true);
                                    // The cache flag is raised just before the event and lowered
                                    // right after it. Only the reload that handlers start while
                                    // fireEvent runs ignores the cache; later loads use it again.
                                    getEventBus().fireEvent(new SubModuleEvent(onClickEvent));
                                    service.setForceRefreshCache(false);
                                }

                            });

                            return button;
                        }

                    };
                    return subModuleToolbar;
                };

            };
            // The toolbar sits above the grid, and FitLayout makes the grid fill the rest of the
            // panel.
            gridPanel = new ContentPanel();
            gridPanel.setHeaderVisible(false);
            gridPanel.setLayout(new FitLayout());
            gridPanel.setTopComponent(grid.getToolBar());
            gridPanel.add(grid.getGrid());
        }
        return gridPanel;
    }

    @Override
    public ContentPanel initForm() {
        if (null == form) {
            JobServerFormService service = new JobServerFormService(getEventBus());
            // The form is given the same edit flag as the grid toolbar; init() runs only on this
            // first build.
            form = new JobServerFormView(getEventBus(), service, hasEditRight());
            // init the form view
            form.init();
        }
        return form;
    }

    @Override
    public void load() {
        // Requires initGrid to have run first, because grid is null until then.
        grid.load();
    }

    @Override
    public ImageResource getTitleIcon() {
        return AdmIcons.INSTANCE.computer();
    }

    @Override
    public boolean hasEditRight() {
        // Edit right means the user's role holds the serverMgt right; both the toolbar and the
        // form read it.
        return getUserBean().getRole().hasRight("serverMgt");
    }

}
