/*
 * Builds the toolbar for the execution plan grid, where each button either fires an event on the
 * grid's event bus (add, delete) or sends the selected plan to the execution plan service
 * (generate, deploy, run, stop, pause, resume). initToolBarButtons creates the buttons and fixes
 * their order. It starts the selection-based buttons disabled and passes them to
 * enabeDisableListeners, and it hides everything except refresh when there is no edit right. Each
 * service handler reads the grid selection only at click time, unwraps it to an ExecutionPlanBean
 * and makes an asynchronous call. Every failure is reported the same way: LogManager, the GWT log
 * and a global LogMessageEvent.
 */
package org.talend.gwtadministrator.client.executionplan.view.widgets;

import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanService;
import org.talend.gwtadministrator.client.executionplan.view.ExecutionPlanGridView;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;

/**
 * Toolbar for execution plan grid view.
 */
public class ExecutionPlanToolBar extends SubModuleToolbar {

    /**
     * Shared by every listener: it supplies the event bus and the current selection. Listeners
     * read it when clicked, not when the button is built, so they always act on the row selected
     * at that moment.
     */
    private ExecutionPlanGridView planGrid;

    /**
     * Like the other button fields, this stays null until initToolBarButtons assigns it, because
     * the constructor does not create any buttons.
     */
    private Button refreshButton;

    private Button addButton;

    private Button generateButton;

    private Button deployButton;

    private Button runTaskButton;

    private Button pauseButton;

    private Button resumeButton;

    private Button stopButton;

    public ExecutionPlanToolBar(ExecutionPlanGridView planGrid) {
        // Edit right is read once here from the grid's sub module. The hasEditRight field tested
        // in initToolBarButtons is not declared in this class, so it comes from the superclass.
        super(planGrid.getEventBus(), planGrid.getSubModule().hasEditRight());
        this.planGrid = planGrid;
    }

    @Override
    protected List<Component> initToolBarButtons() {
        // The order of the adds below decides where each button appears in the toolbar,
        // independent of the order in which the buttons are created.
        List<Component> buttons = new ArrayList<>();

        // Button refresh
        refreshButton = getRefreshButton();

        // Button add
        addButton = createAddButton();

        // Button generate
        generateButton = createGenerateButton();
        
        //Button deploy
        deployButton = createDeployButton();
        
        // Button run
        runTaskButton = createRunButton();
        
        // Button pause execution plan
        pauseButton = createPauseButton();

        // Button stop
        stopButton = createStopButton();

        // Button resume
        resumeButton = createResumeButton();

        // Button delete
        Button deleteButton = makeToolBarButton("Delete", Icons.INSTANCE.delete(), SubModuleEvent.EventType.OnClickDELETE, IdElementsResource.INSTANCE
                .idSubModuleDeleteButton());

        // disable buttons
        GXTUtils
                .disableComponents(new Component[] { deleteButton, generateButton, deployButton, runTaskButton, pauseButton, stopButton, resumeButton });
        
        // These are the seven buttons disabled just above; refresh and add are left out because
        // they do not need a selected plan. Delete is the only button built with
        // makeToolBarButton, and it just fires OnClickDELETE, with no service call in this class.
        enabeDisableListeners(new Button[] { deleteButton, generateButton, deployButton, runTaskButton, pauseButton, stopButton, resumeButton });

        // 0 : refresh, 1 : add , 2 : delete, 3 : generate, 4 : deploy, 5 : run, 6 : stop, 7 : pause, 8 : resume
        buttons.add(refreshButton);
        // Traced against the index comment above: refresh 0, add 1, delete 2, generate 3, deploy
        // 4, run 5, stop 6, pause 7, resume 8. Stop is created after pause but is added before it,
        // so it sits at index 6.
        buttons.add(addButton);
        buttons.add(deleteButton);
        buttons.add(generateButton);
        buttons.add(deployButton);
        buttons.add(runTaskButton);
        buttons.add(stopButton);
        buttons.add(pauseButton);
        buttons.add(resumeButton);

        // Without edit right, the eight action buttons are still created and returned in the list
        // but hidden, so positions in the list do not change with the user's rights.
        if (!hasEditRight) {
            GXTUtils.hideComponents(new Component[] { addButton, deleteButton, generateButton, deployButton, runTaskButton, pauseButton, stopButton,
                    resumeButton });
        }

        // Always exactly nine components, whatever the rights, because hiding does not remove
        // entries.
        return buttons;
    }



    /**
     * Service is responsible to create Add button and initialize listener.
     * 
     * @return add button
     */
    private Button createAddButton() {
        // Button add
        final Button add = new Button(I18nUtils.getMessages().executionPlan_button_addPlan());
        add.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));
        AdaptId.adapt(add, IdElementsAdmResource.INSTANCE.idExecutionPlanPlanGridAddButton());
        // Add needs no selection and makes no service call; the handler only fires OnClickADD on
        // the grid's event bus, and whatever listens there does the work.
        add.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(final ButtonEvent ce) {
                // The event goes on the grid's own bus rather than the global handler manager, so
                // only listeners registered on that bus receive it.
                planGrid.getEventBus().fireEvent(new SubModuleEvent(SubModuleEvent.EventType.OnClickADD));
            }

        });

        return add;
    }

    /**
     * Create toolbar button for generating the selected execution plan.
     * 
     * @return Button generate
     */
    private Button createGenerateButton() {

        // Button generate
        final Button generateButton = new Button(I18nUtils.getMessages().executionTask_action_generate());
        generateButton.setTitle(I18nUtils.getMessages().executionTask_action_generate_desc());
        // setTitle gives the tooltip text; the visible label comes from the constructor argument
        // above.
        generateButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_page_white_compressed()));
        AdaptId.adapt(generateButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskGenerateButton());
        generateButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(final ButtonEvent ce) {
                // The selection is read when the button is clicked; if nothing is selected the
                // click does nothing and shows no message.
                ModelData selectedItem = planGrid.getSelectedItem();

                if (selectedItem != null) {
                    // Assumes grid rows are BeanModel instances wrapping an ExecutionPlanBean; any
                    // other row type would throw a ClassCastException here.
                    BeanModel bm = (BeanModel) selectedItem;
                    ExecutionPlanBean planBean = (ExecutionPlanBean) bm.getBean();

                    // The call is asynchronous, so this listener returns at once and the result
                    // only arrives later in one of the two callbacks.
                    ExecutionPlanService.Util.getInstance().requestGenerate(planBean, new AsyncCallback<Void>() {

                        @Override
                        public void onFailure(Throwable e) {
                            // The localized prefix and the exception text are joined directly; if
                            // getMessage returns null, Java string concatenation appends the word
                            // null.
                            String message = I18nUtils.getMessages().executionTask_message_generate_error() + e.getMessage();
                            LogManager.error(message);
                            GWT.log(e.getMessage(), e);
                            LogBean logBean = new LogBean(message, Level.ERROR);
                            // This goes beyond LogManager.error: the error is also sent as an
                            // ERROR LogMessageEvent through the global handler manager, so
                            // listeners outside this toolbar can show it.
                            GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
                        }

                        @Override
                        public void onSuccess(Void object) {
                            // Success only writes a log entry; the grid is not refreshed or
                            // reselected here.
                            LogManager.ok(I18nUtils.getMessages().executionTask_message_generate_ok());
                        }
                    });

                }
            }

        });

        return generateButton;
    }
    
    /**
     * Create toolbar button for deploying the selected execution plan.
     * 
     * @return Button deploy
     */
    private Button createDeployButton() {

        // Button deploy
        final Button deployButton = new Button(I18nUtils.getMessages().executionTask_action_deploy());
        deployButton.setTitle(I18nUtils.getMessages().executionTask_action_deploy_desc());
        deployButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_package_go()));
        AdaptId.adapt(deployButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskDeployButton());
        deployButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(final ButtonEvent ce) {
                ModelData selectedItem = planGrid.getSelectedItem();

                // Same flow as generate: a null selection is skipped, then the row is unwrapped
                // and sent to requestDeploy.
                if (selectedItem != null) {
                            BeanModel bm = (BeanModel) selectedItem;
                            ExecutionPlanBean planBean = (ExecutionPlanBean) bm.getBean();

                            ExecutionPlanService.Util.getInstance().requestDeploy(planBean, new AsyncCallback<Void>() {

                                @Override
                                public void onFailure(Throwable e) {
                                    // Failure handling matches generate, but with the
                                    // deploy-specific message key.
                                    String message = I18nUtils.getMessages().executionTask_message_deploy_error() + e.getMessage();
                                    LogManager.error(message);
                                    GWT.log(e.getMessage(), e);
                                    LogBean logBean = new LogBean(message, Level.ERROR);
                                    GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
                                }

                                @Override
                                public void onSuccess(Void object) {
                                    LogManager.ok(I18nUtils.getMessages().executionTask_message_deploy_ok());
                                }
                            });
                        
                }
            }

        });

        return deployButton;
    }

    /**
     * Creates run toolbar button.
     *
     * @return Button
     */
    private Button createRunButton() {
        final Button runTaskButton = new Button(I18nUtils.getMessages().executionTask_action_run());
        runTaskButton.setTitle(I18nUtils.getMessages().executionTask_action_run_desc());
        runTaskButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_run()));
        AdaptId.adapt(runTaskButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskRunButton());
        runTaskButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(final ButtonEvent ce) {
                ModelData selectedItem = planGrid.getSelectedItem();

                if (selectedItem != null) {
                    BeanModel bm = (BeanModel) selectedItem;
                    ExecutionPlanBean planBean = (ExecutionPlanBean) bm.getBean();
                    // Unlike the other actions, this callback is typed String; the returned
                    // request id is not used, and only a success message is logged.
                    ExecutionPlanService.Util.getInstance().requestRun(planBean, new AsyncCallback<String>() {

                        @Override
                        public void onFailure(Throwable e) {
                            String message = I18nUtils.getMessages().executionTask_message_run_error() + e.getMessage();
                            LogManager.error(message);
                            GWT.log(e.getMessage(), e);
                            LogBean logBean = new LogBean(message, Level.ERROR);
                            GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
                        }

                        @Override
                        public void onSuccess(String requestId) {
                            // The run request id passed to this method is not stored or shown.
                            LogManager.ok(I18nUtils.getMessages().executionTask_message_run_ok());
                        }
                    });

                }
            }

        });

        return runTaskButton;
    }

    /**
     * Service is responsible to create Stop button and initialize listener.
     *
     * @return return Stop
     */
    private Button createStopButton() {
        final Button stopButton = new Button(I18nUtils.getMessages().executionTask_plan_action_stop());
        stopButton.setTitle(I18nUtils.getMessages().executionTask_action_stop_desc());
        stopButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.stop()));
        AdaptId.adapt(stopButton, IdElementsAdmResource.INSTANCE.idExecutionPlanPlanGridStopButton());
        stopButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(final ButtonEvent ce) {
                ModelData selectedItem = planGrid.getSelectedItem();

                // Here the selection is checked before any dialog, so with nothing selected no
                // confirmation appears.
                if (selectedItem != null) {
                    BeanModel beanModel = (BeanModel) selectedItem;
                    final ExecutionPlanBean planBean = (ExecutionPlanBean) beanModel.getBean();

                    // The confirmation text is looked up by key with the plan label filled in.
                    // Window.confirm blocks until the user answers, and cancelling sends no
                    // request.
                    boolean confirmAnswer = Window.confirm(I18nUtils.getString("executionPlan.action.stop.confirm", planBean.getLabel()));
                    if (confirmAnswer) {
                        // Runs only after confirmation, so a stop never reaches the service
                        // without the user agreeing.
                        ExecutionPlanService.Util.getInstance().requestStop(planBean, new AsyncCallback<Void>() {

                            @Override
                            public void onFailure(Throwable e) {
                                String message = I18nUtils.getMessages().executionTask_message_stop_error() + e.getMessage();
                                LogManager.error(message);
                                GWT.log(e.getMessage(), e);
                                LogBean logBean = new LogBean(message, Level.ERROR);
                                GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
                            }

                            @Override
                            public void onSuccess(Void result) {
                                // As elsewhere, success only logs; the grid is not refreshed here.
                                LogManager.ok(I18nUtils.getMessages().executionTask_message_stop_ok());
                            }
                        });
                    }
                }
            }
        });

        return stopButton;
    }

    /**
     * Service is responsible to create pause button.
     * 
     * @return return pause button
     */
    private Button createPauseButton() {
        final Button pauseButton = new Button(I18nUtils.getMessages().executionPlan_action_pause());
        pauseButton.setTitle(I18nUtils.getMessages().executionPlan_action_pause_title());
        pauseButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_clock_pause()));
        AdaptId.adapt(pauseButton, IdElementsAdmResource.INSTANCE.idExecutionPlanPlanGridPauseButton());

        pauseButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(final ButtonEvent ce) {
                // The order differs from stop: the confirmation comes first and the selection is
                // checked afterwards. With no row selected, the dialog still appears, and
                // answering OK then does nothing.
                if (Window.confirm(I18nUtils.getMessages().executionPlan_pausePlan_confirm())) {
                    ModelData selectedItem = planGrid.getSelectedItem();
                    if (selectedItem != null) {
                        BeanModel bm = (BeanModel) selectedItem;
                        ExecutionPlanBean planBean = (ExecutionPlanBean) bm.getBean();

                        // Sends the selected plan to requestPauseTriggers; the button gets no
                        // feedback apart from the log messages in the callback.
                        ExecutionPlanService.Util.getInstance().requestPauseTriggers(planBean, new AsyncCallback<Void>() {

                            @Override
                            public void onFailure(Throwable e) {
                                // Failure handling follows the same pattern as the other actions,
                                // with the pause-specific message keys.
                                String message = I18nUtils.getMessages().executionTask_pauseTask_confirm_error() + e.getMessage();
                                LogManager.error(message);
                                GWT.log(e.getMessage(), e);
                                LogBean logBean = new LogBean(message, Level.ERROR);
                                GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
                            }

                            @Override
                            public void onSuccess(Void object) {
                                LogManager.ok(I18nUtils.getMessages().executionTask_pauseTask_confirm_ok());
                            }
                        });

                    }
                }
            }
        });

        return pauseButton;
    }

    /**
     * Service is responsible  create resume button.
     *
     * @return Button resume
     */
    private Button createResumeButton() {
        final Button resumeButton = new Button(I18nUtils.getMessages().executionPlan_action_resume());
        resumeButton.setTitle(I18nUtils.getMessages().executionPlan_action_resume_title());
        resumeButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_clock_play()));
        AdaptId.adapt(resumeButton, IdElementsAdmResource.INSTANCE.idExecutionPlanPlanGridResumeButton());
        resumeButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(final ButtonEvent ce) {
                // Same order as pause: the user confirms first and the selection is checked
                // afterwards, so the dialog can appear when no plan is selected.
                if (Window.confirm(I18nUtils.getMessages().executionTask_resumeTask_confirm())) {
                    ModelData selectedItem = planGrid.getSelectedItem();
                    if (selectedItem != null) {
                        BeanModel bm = (BeanModel) selectedItem;
                        ExecutionPlanBean planBean = (ExecutionPlanBean) bm.getBean();

                        // Sends the selected plan to requestResumeTriggers, the counterpart of
                        // requestPauseTriggers in the pause button.
                        ExecutionPlanService.Util.getInstance().requestResumeTriggers(planBean, new AsyncCallback<Void>() {

                            @Override
                            public void onFailure(Throwable e) {
                                // The error report follows the shared pattern: a localized prefix
                                // plus the exception text, then LogManager, the GWT log and a
                                // global LogMessageEvent.
                                String message = I18nUtils.getMessages().executionTask_resumeTask_confirm_error() + e.getMessage();
                                LogManager.error(message);
                                GWT.log(e.getMessage(), e);
                                LogBean logBean = new LogBean(message, Level.ERROR);
                                GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
                            }

                            @Override
                            public void onSuccess(Void object) {
                                // Success only logs a confirmation message; the grid is not
                                // refreshed.
                                LogManager.ok(I18nUtils.getMessages().executionTask_resumeTask_confirm_ok());
                            }
                        });
                    }
                }
            }
        });

        return resumeButton;
    }

}
