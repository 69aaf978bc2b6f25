/*
 * Provides the audit screen of the administration client. The user picks a project and one of its
 * branches, starts or stops a server-side audit through AuditService, and watches its progress.
 * initViewPanel builds the toolbar, the project and branch selectors with the start/stop button,
 * an output panel and a list of finished audits. It then calls loadProjects, which restores any
 * selection recorded on the server, and refreshAuditList, which fills the list. A repeating timer
 * calls refresh, which polls the audit state through loadState and every eighth tick reloads the
 * list. The flags auditRunning and requestingAudit, together with previousState, are shared by the
 * button handlers and the polling callbacks: they decide what the button does and whether a poll
 * is skipped.
 */
package org.talend.gwtadministrator.client.audit.view;

import com.extjs.gxt.ui.client.Style.Scroll;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox.TriggerAction;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.MultiField;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.UriUtils;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.audit.model.AuditBean;
import org.talend.gwtadministrator.client.audit.model.AuditState;
import org.talend.gwtadministrator.client.audit.model.AuditState.AUDIT_STATE;
import org.talend.gwtadministrator.client.audit.service.AuditService;
import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendJobBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackSimpleCombo;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Widgets are built at construction or in initViewPanel, and later changed by click handlers and
 * RPC callbacks. In GWT these all run on the single browser thread, so the shared flags need no
 * locking.
 */
public class AuditSubModule extends AbstractSubModule {

    private static Logger log = Logger.getLogger("AuditSubModule"); //$NON-NLS-1$

    /**
     * Threshold for refresh: the counter is post-incremented and compared with '>', so the audit
     * list reloads on every eighth refresh call. With the 5000 ms period that is about every 40
     * seconds.
     */
    private static final int COUNT_REFRESH_LIST = 6;

    /**
     * Counts refresh calls since the last audit list reload and is reset to 0 when the threshold
     * is passed.
     */
    private int countForRefreshFileList;

    private ContentPanel panel;

    /**
     * Holds the branch names of the selected project; its store is reloaded whenever a project is
     * selected.
     */
    private SimpleComboBox<String> branchListBox = new SimpleComboBox<String>();

    private ListStore<SimpleComboValue<String>> branchStore;

    private ContentPanel auditListPanel;

    private LabelField auditListLabelField;

    private ContentPanel standardOutputPanel;

    private LabelField standardOutputLabelField;

    /**
     * Shows the current audit phase text, and is emptied when the state becomes STOPPED or ERROR.
     */
    private LabelField stateLabel = new LabelField();

    private ListStore<ModelData> projectStore;

    private ComboBox<ModelData> projectListBox = new ComboBox<ModelData>();

    /**
     * A single button both starts and stops, depending on auditRunning; the set*Decoration methods
     * swap its text, icon and title.
     */
    final Button startStopButton = new Button(I18nUtils.getMessages().audit_button_start());

    /**
     * True while the server reports a running phase or after a start request succeeds; decides
     * whether a click on the button calls stopAudit or startAudit.
     */
    private boolean auditRunning;

    /**
     * Set while a start or stop request is in flight. Unforced loadState calls are skipped
     * meanwhile, so a poll cannot overwrite the pending decoration.
     */
    private boolean requestingAudit;

    /**
     * State seen by the previous successful poll; lets loadState detect the change from a running
     * phase to STOPPED and reload the audit list once.
     */
    protected AUDIT_STATE previousState;

    /**
     * Fetches the projects through ProjectService for the project combo's loader.
     */
    private RpcProxy<List<ProjectBean>> projectProxy;

    /**
     * Created on the first click of the configuration button and reused afterwards.
     */
    private AuditDbConfigWindow auditDbconfigWin;

    public AuditSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_audit();
    }

    @Override
    public boolean hasEditRight() {
        // Uses the auditMgt right, which is the same right checked before adding the start/stop
        // button.
        return getUserBean().getRole().hasRight("auditMgt");
    }

    /**
     * Needed to show the database configuration button in the toolbar.
     */
    public boolean hasEditConfigRight() {
        return getUserBean().getRole().hasRight("configMgt");
    }

    /**
     * Factory that returns a fresh module for the given user; none of this instance's widget state
     * is passed to it.
     */
    public AbstractSubModule getInstance(UserBean userBean) {
        return new AuditSubModule(userBean);
    }

    /**
     * Builds the whole view once. The final calls to loadProjects and refreshAuditList only fire
     * asynchronous requests, so the widgets are filled when their callbacks return, after this
     * panel has already been returned.
     */
    protected ContentPanel initViewPanel() {

        panel = new ContentPanel();
        panel.setScrollMode(Scroll.AUTO);

        // Panel ToolBar (with button to configure database to connect to)
        ToolBar toolBar = new ToolBar();

        Button dbConfigButton = new Button();
        dbConfigButton.setTitle(I18nUtils.getMessages().menu_auditConfig_desc());
        dbConfigButton.setText(I18nUtils.getMessages().menu_auditConfig());
        dbConfigButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.database_gear()));

        dbConfigButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // The window is reused across clicks, and load is called after show on every
                // click, so its content is fetched again each time it opens.
                if (auditDbconfigWin == null) {
                    auditDbconfigWin = new AuditDbConfigWindow(getUserBean());
                }
                auditDbconfigWin.show();
                auditDbconfigWin.load();
            }
        });

        // The button is built regardless, but it is added only for users with configMgt; other
        // users get an empty toolbar.
        if (hasEditConfigRight()) {
            toolBar.add(dbConfigButton);
        }

        panel.setTopComponent(toolBar);

        FormData panelFormData = new FormData();
        panelFormData.setMargins(new Margins(5));

        // Top Panel
        FormLayout topPanelLayout = new FormLayout();
        topPanelLayout.setLabelWidth(80);
        final ContentPanel topPanel = new ContentPanel(topPanelLayout);
        topPanel.setHeaderVisible(false);
        topPanel.setHeight(80);
        topPanel.setBodyBorder(false);

        projectProxy = new RpcProxy<List<ProjectBean>>() {

            protected void load(Object loadConfig, AsyncCallback<List<ProjectBean>> callback) {
                // loadConfig is ignored and the same boolean argument as in loadProjects is
                // passed, so every load fetches the full project list.
                ProjectService.Util.getInstance().getProjects(true, callback);
            }
        };

        // loader
        ListLoader<ListLoadResult<ModelData>> projectLoader = new BaseListLoader(projectProxy, new BeanModelReader());

        // store
        projectStore = new ListStore<ModelData>(projectLoader);

        projectListBox.setWidth(200);

        projectListBox.setFieldLabel(I18nUtils.getMessages().field_project_name());
        projectListBox.setStore(projectStore);
        projectListBox.setTypeAhead(true);
        projectListBox.setTriggerAction(TriggerAction.ALL);
        // The combo holds ProjectBean model data, with the id property as value and the label as
        // display text; getSelectedProjectId and getSelectedProject read these back.
        projectListBox.setValueField(ProjectBeanDesc.id.getName());
        projectListBox.setDisplayField(ProjectBeanDesc.label.getName());
        projectListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectProject());
        projectListBox.setAllowBlank(false);
        // Blank is not allowed and typing is disabled, so the user must pick a listed project.
        projectListBox.setEditable(false);

        projectListBox.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                // Every click on the combo reloads the project list from the server, so newly
                // created projects appear without reopening the screen.
                projectListBox.getStore().getLoader().load();
            }
        });

        projectListBox.addListener(Events.Select, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                // A new project invalidates the branch choice. The branch list reloads for the new
                // project (the branch proxy reads getSelectedProjectId), the current branch is
                // cleared, and the button stays disabled until a branch is selected.
                branchListBox.getStore().getLoader().load();
                branchListBox.clear();
                startStopButton.setEnabled(false);
            }
        });

        // Row 1
        MultiField<Object> mField = new MultiField<Object>();
        mField.setSpacing(30);
        mField.setLabelStyle("padding-left: 5px");
        mField.setFieldLabel(I18nUtils.getMessages().field_project());
        mField.add(projectListBox);

        // Disabled until both a project and a branch are selected; the branch Select listener and
        // loadState enable it again.
        startStopButton.setEnabled(false);
        startStopButton.setWidth(100);
        startStopButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // The same button toggles between starting and stopping. auditRunning, maintained
                // by startAudit's callback and by loadState, chooses the action.
                if (auditRunning) {
                    stopAudit();
                } else {
                    startAudit();
                }
            }
        });

        startStopButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.run()));

        // add StartStop button only if the user has the auditMgt right
        if (getUserBean().getRole().hasRight("auditMgt")) {
            mField.add(new AdapterField(startStopButton));
        }

        stateLabel.setWidth(300);
        // The state label sits on the same row as the project combo and the button.
        mField.add(new AdapterField(stateLabel));

        // Branch combo
        RpcProxy<List<SimpleComboValue<String>>> branchProxy = new RpcProxy<List<SimpleComboValue<String>>>() {

            protected void load(Object loadConfig, final AsyncCallback<List<SimpleComboValue<String>>> callback) {
                // No request is sent when no project is selected or its id is not positive, so the
                // branch store keeps its current content.
                Integer projectId = getSelectedProjectId();
                if (projectId != null && projectId > 0) {
                    ProjectService.Util.getInstance().getExistingBranches(projectId,
                            new AsyncCallbackSimpleCombo(callback));
                }
            }
        };

        // loader
        @SuppressWarnings("unchecked")
        BaseListLoader<ListLoadResult<String>> branchLoader = new BaseListLoader(branchProxy);

        // store
        branchStore = new ListStore<SimpleComboValue<String>>(branchLoader);

        branchListBox.setFieldLabel(I18nUtils.getMessages().field_branch());
        branchListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectBranch());
        branchListBox.setStore(branchStore);
        branchListBox.setTypeAhead(true);
        branchListBox.setTriggerAction(TriggerAction.ALL);
        // The field itself accepts a blank branch, but starting is still blocked because the
        // button stays disabled until a branch is selected.
        branchListBox.setAllowBlank(true);
        branchListBox.setEditable(false);
        branchListBox.setLabelStyle("padding-left:5px");

        branchListBox.addListener(Events.Select, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                // Selecting a branch is what enables the button; selecting a project alone leaves
                // it disabled.
                startStopButton.setEnabled(true);
            }
        });

        topPanel.add(mField, panelFormData);
        topPanel.add(branchListBox, panelFormData);

        // Audit logs PANEL
        standardOutputPanel = new ContentPanel(new FitLayout());

        standardOutputPanel.setHeadingHtml(I18nUtils.getMessages().audit_standardOutputError());
        standardOutputPanel.setHeight(300);
        standardOutputPanel.setScrollMode(Scroll.AUTO);
        standardOutputLabelField = new LabelField();
        standardOutputPanel.add(standardOutputLabelField, panelFormData);
        // Hidden until loadState receives output or a start request succeeds.
        standardOutputPanel.setVisible(false);

        // Audit List panel
        auditListPanel = new ContentPanel(new FitLayout());

        auditListPanel.setBodyBorder(false);
        auditListPanel.setHeadingHtml(I18nUtils.getMessages().audit_AuditsListPanel());
        auditListPanel.setAutoHeight(true);

        auditListLabelField = new LabelField();
        auditListLabelField.setAutoHeight(true);
        auditListLabelField.setAutoWidth(true);

        auditListLabelField.setStyleAttribute("padding", "10px");
        auditListLabelField.setStyleAttribute("margin", "15px");

        // refreshAuditList renders the list as HTML inside this label.
        auditListPanel.add(auditListLabelField);

        panel.setHeaderVisible(false);
        panel.add(topPanel);
        panel.add(standardOutputPanel);
        panel.add(auditListPanel);

        loadProjects();
        refreshAuditList();
        return panel;
    }

    @Override
    public void load() {
        // Only logs a message; data is loaded in initViewPanel and by the refresh timer.
        log.log(Level.INFO, "load audit module..."); //$NON-NLS-1$
    }

    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.report();
    }

    /**
     * Reads the id property of the selected model, cast to Integer; returns null when nothing is
     * selected.
     */
    private Integer getSelectedProjectId() {
        ModelData value = projectListBox.getValue();
        if (value != null) {
            Integer selectedValue = (Integer) value.get(TalendJobBeanDesc.id.name());
            return selectedValue;
        }
        return null;
    }

    /**
     * Returns the selected project's label, or null when nothing is selected. It is used in
     * messages and to check that a project is chosen.
     */
    private String getSelectedProject() {
        ModelData value = projectListBox.getValue();
        if (value != null) {
            String selectedValue = (String) value.get(ProjectBeanDesc.label.name());
            return selectedValue;
        }
        return null;
    }

    /**
     * Two chained requests run here: first the current audit state, then the project list, so that
     * the audit's project can be matched by id and preselected along with its branch. Every path
     * ends in loadState(true), which is forced so it runs even if requestingAudit is set.
     */
    private void loadProjects() {
        AuditService.Util.getInstance().getAuditState(new AsyncCallback<AuditState>() {

            @Override
            public void onFailure(Throwable throwable) {
                GWT.log("Error, cannot retrieve data:" + throwable.getMessage(), throwable); //$NON-NLS-1$
                LogManager.error(I18nUtils.getMessages().audit_loadState_error());
                loadState(true);
            }

            @Override
            public void onSuccess(final AuditState auditState) {
                ProjectService.Util.getInstance().getProjects(true, new AsyncCallback<List<ProjectBean>>() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        GWT.log("Error, cannot retrieve data:" + throwable.getMessage(), throwable); //$NON-NLS-1$
                        LogManager.error(I18nUtils.getMessages().executionTask_error_loadProjects());
                        loadState(true);
                    }

                    @Override
                    public void onSuccess(List<ProjectBean> projects) {
                        try {
                            AuditBean auditBean = auditState.getAuditBean();
                            if (auditBean != null) {
                                // The bean stores the project id as a string, and it is parsed
                                // with Integer.valueOf for the comparison. A non-numeric value
                                // throws, and the catch below only logs it.
                                String projectIdStr = auditBean.getProjectId();
                                if (projectIdStr != null) {
                                    for (int i = 0; i < projects.size(); i++) {
                                        ProjectBean project = projects.get(i);
                                        if (project.getId() == Integer.valueOf(projectIdStr)) {
                                            projectListBox.setValue(GXTUtils.convertBeanToModelData(project));
                                            // The branch is added to the combo's list before it is
                                            // selected, so setSimpleValue finds a matching entry
                                            // without waiting for a branch load.
                                            branchListBox.add(auditBean.getBranch());
                                            branchListBox.setSimpleValue(auditBean.getBranch());
                                            // Returns after the first match; the finally block
                                            // still runs and refreshes the state.
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            GWT.log(e.getMessage(), e);
                        } finally {
                            // Runs on a match, on no match and on an exception alike, so the state
                            // and button are refreshed every time the project list arrives.
                            loadState(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the start request for the selected project and branch, starts polling and shows a
     * running message at once. When the request succeeds, the button switches to stop mode.
     */
    private void startAudit() {
        String projectId = String.valueOf(getSelectedProjectId());
        String selectedBranch = branchListBox.getSimpleValue();
        if (projectId != null && selectedBranch != null) {
            // Clears the previous run's output before the new run writes into it.
            standardOutputLabelField.clear();
            // Ensures polling is active; the call does nothing if the timer already exists.
            startAutoUpdateData();
            // Blocks unforced polls until the start reply arrives, so a poll still reporting the
            // old state cannot reset the label and button meanwhile.
            requestingAudit = true;
            stateLabel.setValue(I18nUtils.getMessages().audit_button_start_running());

            // Captured now so the error message names the project that was selected when the
            // request was sent, even if the selection changes before the reply.
            final String projectNameFinal = getSelectedProject();

            AuditService.Util.getInstance().startAudit(projectId, selectedBranch, new AsyncCallback<AuditState>() {

                @Override
                public void onFailure(Throwable throwable) {
                    try {
                        LogManager.error(I18nUtils.getInstance().getMessage("audit.button.start.error", projectNameFinal));
                        standardOutputPanel.setHeadingHtml(I18nUtils.getMessages().audit_standardError());
                    } finally {
                        // Cleared in finally so polling resumes even if building the error message
                        // throws.
                        requestingAudit = false;
                    }
                }

                @Override
                public void onSuccess(AuditState auditState) {
                    try {
                        // Set at once instead of waiting for the next poll, so a click made before
                        // that poll calls stopAudit.
                        auditRunning = true;
                        standardOutputPanel.setVisible(true);
                        setStopDecoration();
                    } finally {
                        requestingAudit = false;
                    }
                }
            });
        }
    }

    /**
     * Sends the stop request and sets the button back to start wording straight away. When the
     * reply succeeds, the button moves to stopping mode (disabled) until a poll reports STOPPED or
     * ERROR and restores start mode.
     */
    private void stopAudit() {
        requestingAudit = true;
        stateLabel.setValue(I18nUtils.getMessages().audit_state_stopping());
        AuditService.Util.getInstance().stopAudit(new AsyncCallback<AuditState>() {

            @Override
            public void onFailure(Throwable throwable) {
                try {
                    LogManager.error(I18nUtils.getMessages().audit_button_stop_error());
                } finally {
                    requestingAudit = false;
                }
            }

            @Override
            public void onSuccess(AuditState auditState) {
                try {
                    setStoppingDecoration();
                    stateLabel.setValue(I18nUtils.getMessages().audit_state_stopping());
                    LogManager.info(I18nUtils.getMessages().audit_button_stop_ok());
                } finally {
                    requestingAudit = false;
                }
            }
        });
        // These lines run right after the request is sent, before any reply arrives; the success
        // callback later overrides them with the stopping decoration.
        setStartDecoration();
        startStopButton.setEnabled(true);
    }

    /**
     * Polls the audit state and redraws from it the output panel, button enablement, decoration,
     * state label and auditRunning. With force false the call is skipped while requestingAudit is
     * set; loadProjects passes true.
     */
    private void loadState(boolean force) {
        if (!requestingAudit || force) {
            AuditService.Util.getInstance().getAuditState(new AsyncCallback<AuditState>() {

                @Override
                public void onFailure(Throwable caught) {
                    log.log(Level.SEVERE, "Error, cannot retrieve data:" + caught.getMessage()); //$NON-NLS-1$
                    LogManager.error(I18nUtils.getMessages().audit_loadState_error());
                }

                @Override
                public void onSuccess(AuditState auditState) {

                    String stdErrorMessage = auditState.getStdErrorMessage();
                    String stdOutMessage = auditState.getStdOutMessage();

                    // Both null and empty text count as no output.
                    boolean hasStdOut = (stdOutMessage != null) && stdOutMessage.length() > 0;
                    boolean hasStdErr = (stdErrorMessage != null) && stdErrorMessage.length() > 0;

                    boolean hasContent = hasStdOut || hasStdErr;

                    AUDIT_STATE state = auditState.getState();

                    String content = ""; //$NON-NLS-1$

                    if (hasContent) {
                        if (hasStdOut) {
                            // The text is HTML-escaped before newlines become line breaks, so
                            // "a<b\nc" is shown as "a&lt;b<br/>c". Stdout is shown in green and
                            // stderr in red.
                            content += "<font color='green' size='2'>" + escapeHtml(stdOutMessage).replaceAll("\n", "<br/>") + "</font><BR/><BR/>";
                        }
                        if (hasStdErr) {
                            content += "<font color='red' size='2'>" + escapeHtml(stdErrorMessage).replaceAll("\n", "<br/>") + "</font><BR/><BR/>";
                        }

                        // For a finished run (ERROR or STOPPED), the same banner is placed above
                        // and below the output. It is red with an error line or green with a
                        // success line, so the outcome shows at either end of a long log.
                        if (state == AUDIT_STATE.ERROR || state == AUDIT_STATE.STOPPED) {
                            String color = state == AUDIT_STATE.ERROR ? "red" : "green";
                            String endMessage = ""; //$NON-NLS-1$
                            endMessage += "<BR/><font color='" + color + "' size='2'>#####################################################################"; //$NON-NLS-1$
                            if (state == AUDIT_STATE.ERROR) {
                                endMessage += "<BR/>The Audit process has terminated with error(s)"; //$NON-NLS-1$
                            }
                            if (state == AUDIT_STATE.STOPPED) {
                                endMessage += "<BR/>The Audit process has terminated successfully"; //$NON-NLS-1$
                            }
                            endMessage += "<BR/>#####################################################################</font><BR/><BR/>"; //$NON-NLS-1$

                            content = endMessage + content + endMessage;
                        }

                        // The heading names which of the two streams have text.
                        if (hasStdOut && hasStdErr) {
                            standardOutputPanel.setHeadingHtml(I18nUtils.getMessages().audit_standardOutputError());
                        } else if (hasStdOut) {
                            standardOutputPanel.setHeadingHtml(I18nUtils.getMessages().audit_standardOutput());
                        } else if (hasStdErr) {
                            standardOutputPanel.setHeadingHtml(I18nUtils.getMessages().audit_standardError());
                        }

                        standardOutputPanel.setVisible(true);
                    } else {
                        // Hidden only when neither stream has text; content stays "", so the label
                        // is emptied as well.
                        standardOutputPanel.setVisible(false);
                    }

                    standardOutputLabelField.setValue(content);

                    AuditBean auditBean = auditState.getAuditBean();

                    // check for project & branch selection
                    String projectValue = getSelectedProject();
                    String branchValue = branchListBox.getSimpleValue();

                    boolean projectSelected = projectValue != null && !projectValue.isEmpty();
                    boolean branchSelected = branchValue != null && !branchValue.isEmpty();

                    // Button enablement follows the current selection on every poll, whatever the
                    // state; the state branches below can still disable the button (stopping
                    // decoration, unknown state).
                    if (!projectSelected || !branchSelected) {
                        startStopButton.setEnabled(false);
                    } else {
                        startStopButton.setEnabled(true);
                    }

                    // Both running phases show stop mode and set auditRunning. The label names the
                    // project from the server's audit bean, escaped like the other server text
                    // placed in the view.
                    if (state == AUDIT_STATE.RUNNING_POPULATING_PROJECT
                            || state == AUDIT_STATE.RUNNING_GENERATING_REPORT) {
                        setStopDecoration();
                        auditRunning = true;

                        if (state == AUDIT_STATE.RUNNING_POPULATING_PROJECT) {
                            stateLabel.setValue(I18nUtils.getString("audit.state.RUNNING_POPULATING_PROJECT", escapeHtml(auditBean.getProjectName())));
                        }

                        if (state == AUDIT_STATE.RUNNING_GENERATING_REPORT) {
                            stateLabel.setValue(I18nUtils.getString("audit.state.RUNNING_GENERATING_REPORT", escapeHtml(auditBean.getProjectName())));
                        }

                    } else if (state == AUDIT_STATE.STOPPED) {
                        // if a running audit has just stopped then refresh the audit list
                        if (previousState == AUDIT_STATE.RUNNING_GENERATING_REPORT
                                || previousState == AUDIT_STATE.RUNNING_POPULATING_PROJECT) {
                            refreshAuditList();
                        }
                        // STOPPED and ERROR both restore start mode and clear the label. Only a
                        // change from a running phase to STOPPED reloads the audit list.
                        setStartDecoration();
                        stateLabel.setValue(""); //$NON-NLS-1$

                        auditRunning = false;
                    } else if (state == AUDIT_STATE.STOPPING) {
                        // During STOPPING, auditRunning keeps its value and the decoration
                        // disables the button.
                        setStoppingDecoration();
                    } else if (state == AUDIT_STATE.ERROR) {
                        setStartDecoration();
                        stateLabel.setValue(""); //$NON-NLS-1$

                        auditRunning = false;
                    } else {
                        // Any other state value is logged and the button is disabled.
                        GWT.log("Error, auditState unknown:" + auditState.getState(), null); //$NON-NLS-1$

                        startStopButton.setEnabled(false);
                    }

                    // Updated only after a successful poll; a failed poll keeps the older value.
                    previousState = state;
                }
            });
        }
    }

    /**
     * Fetches all audit entries and replaces the list HTML with one link per entry. On failure the
     * previous list stays as it was.
     */
    private void refreshAuditList() {
        AuditService.Util.getInstance().getAuditEntries(new AsyncCallback<AuditBean[]>() {

            @Override
            public void onFailure(Throwable throwable) {
                GWT.log("Error, cannot retrieve Audits list:" + throwable.getMessage(), throwable); //$NON-NLS-1$
                LogManager.error(I18nUtils.getMessages().audit_getAuditEntries_error());
            }

            @Override
            public void onSuccess(AuditBean[] auditEntries) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < auditEntries.length; i++) {
                    AuditBean auditBean = auditEntries[i];
                    // The pattern is year/month/day followed by hour, a literal h, and minutes, so
                    // a time of 14:05 appears as "14h05".
                    String formatedDate = DateTimeFormat.getFormat("yyyy/MM/dd HH'h'mm").format(auditBean.getCreationDate());
                    String url = auditBean.getUrl();
                    // The URL goes through UriUtils.sanitizeUri and is then HTML-escaped to sit
                    // inside the quoted href attribute; the project name is escaped the same way.
                    String href = escapeHtml(url == null ? null : UriUtils.sanitizeUri(url));
                    sb.append("<ul>");
                    sb.append("<li>");
                    // target _parent opens the report in the parent browsing context of the page.
                    sb.append(
                            "<a href=\"" + href + "\" target=\"_parent\">Audit for project \"" + escapeHtml(auditBean.getProjectName())
                                    + "\" created at " + formatedDate + "</a>");
                    sb.append("</li>");
                    sb.append("</ul>");
                }
                auditListLabelField.setValue(sb.toString());
            }
        });
    }

    /**
     * Null-tolerant wrapper around SafeHtmlUtils.htmlEscape: null stays null, and any other text
     * has its HTML special characters escaped.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : SafeHtmlUtils.htmlEscape(text);
    }

    /**
     * Stop icon with the button disabled and both selectors locked; used while a stop is in
     * progress.
     */
    private void setStoppingDecoration() {
        startStopButton.setText(I18nUtils.getMessages().audit_button_stopping());
        startStopButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.stop()));
        startStopButton.setTitle(I18nUtils.getMessages().audit_button_stopping_desc());
        startStopButton.setEnabled(false);
        projectListBox.setEnabled(false);
        branchListBox.setEnabled(false);
    }

    /**
     * Leaves the button's enabled flag unchanged, because loadState and stopAudit set it
     * separately; both selectors are unlocked.
     */
    private void setStartDecoration() {
        startStopButton.setText(I18nUtils.getMessages().audit_button_start());
        startStopButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.run()));
        startStopButton.setTitle(I18nUtils.getMessages().audit_button_start_desc());
        projectListBox.setEnabled(true);
        branchListBox.setEnabled(true);
    }

    /**
     * Stop mode keeps the button's enabled flag so a click can stop the run, and locks project and
     * branch so they keep showing the running audit's selection.
     */
    private void setStopDecoration() {
        startStopButton.setText(I18nUtils.getMessages().audit_button_stop());
        startStopButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.stop()));
        startStopButton.setTitle(I18nUtils.getMessages().audit_button_stop_desc());
        projectListBox.setEnabled(false);
        branchListBox.setEnabled(false);
    }

    @Override
    public int getRefreshPeriod() {
        // 5000 ms, used both as the delay before the first timer tick and as the repeat interval.
        return 5 * 1000;
    }

    /**
     * Called on every timer tick and ignores its argument. It polls unforced, so ticks during a
     * start or stop request only advance the counter.
     */
    public void refresh(boolean showSuccessFullMessage) {
        loadState(false);
        // Because of the post-increment, the comparison sees 0 through 7; the reload happens on
        // the eighth call after each reset.
        if (countForRefreshFileList++ > COUNT_REFRESH_LIST) {
            countForRefreshFileList = 0;
            refreshAuditList();
        }
    }

    public void startAutoUpdateData() {
        // autoRefreshTimer is inherited. The null check stops a second call (for example from
        // startAudit after onActivate) from creating another timer.
        if (autoRefreshTimer == null) {
            autoRefreshTimer = new Timer() {

                @Override
                public void run() {
                    refresh(false);
                }
            };

            // The first tick comes one period after this call. The delayed starter checks the
            // field again, so a stopAutoUpdateData call before then prevents the repeating
            // schedule.
            Timer delayStarter = new Timer() {

                @Override
                public void run() {
                    if (autoRefreshTimer != null) {
                        autoRefreshTimer.scheduleRepeating(getRefreshPeriod());
                    }
                }
            };
            delayStarter.schedule(getRefreshPeriod());
        }
    }

    public void stopAutoUpdateData() {
        if (autoRefreshTimer != null) {
            // Setting the field to null lets a later startAutoUpdateData create a new timer.
            autoRefreshTimer.cancel();
            autoRefreshTimer = null;
        }
    }

    @Override
    public void onActivate() {
        // Polling resumes each time the module is activated; the guard in startAutoUpdateData
        // means repeated activation still leaves a single timer.
        super.onActivate();
        startAutoUpdateData();
    }
}
