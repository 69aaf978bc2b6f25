/*
 * Static helpers for the job conductor's task and plan grids. Two helpers register event-bus
 * handlers that run on each grid selection event, only for users with edit rights, and disable the
 * given buttons based on the selected tasks' active flag or statistics state. Others build grid
 * columns and renderers: a plain value renderer with a tooltip, and a state renderer that draws
 * warning, queue-count and stop/run icons. Clicking those icons calls the job or plan service to
 * kill or resume frozen executions. The last helper maps each task status name to its shared
 * rendering.
 */
package org.talend.gwtadministrator.client.scheduler.view;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanService;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRendering;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRenderingEnum;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.module.grid.GridView;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.renderer.AbstractTalendRenderer;

public class JobConductorUtils {

    /**
     * add a handler for job task tree grid select, if select a unactive task , disable all buttons unless select a all
     * selected job task is active task,will enable buttons
     * 
     * @param eventBus
     * @param hasEditRight
     * @param taskGridView
     * @param buttons
     */
    @SuppressWarnings("unchecked")
    public static void disableButtonsOnTaskViewGridSelectUnactiveTask(EventBus eventBus, final boolean hasEditRight,
            final Grid<ModelData> taskGridView, final Grid<ModelData> triggerGridView, final Button... buttons) {

        // Each call adds another handler to the bus, and that handler stays registered.
        eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            @Override
            public void onEvent(SubModuleEvent event) {
                // Without edit rights the handler does nothing, so the buttons keep whatever state
                // they had.
                if (event.getEventType() == SubModuleEvent.EventType.OnGridSelect && hasEditRight) {
                    boolean shouldEnable = true;
                    List<ModelData> tasks = taskGridView.getSelectionModel().getSelectedItems();
                    // When a trigger grid is passed and nothing is selected in it, the buttons are
                    // disabled before any task is checked. Otherwise the buttons are enabled only
                    // if every selected task is active. For example, two selected tasks with one
                    // inactive disable them, while an empty task selection leaves shouldEnable
                    // true and enables them.
                    if (null != triggerGridView && triggerGridView.getSelectionModel().getSelectedItems().size() == 0) {
                        shouldEnable = false;
                    } else {
                        for (ModelData item : tasks) {
                            Boolean active = item.get(ExecutionTaskBeanDesc.active.name());
                            if (!active) {
                                shouldEnable = false;
                                break;
                            }
                        }
                    }
                    if (shouldEnable) {
                        GXTUtils.enableComponents(buttons);
                    } else {
                        GXTUtils.disableComponents(buttons);
                    }

                }
            }
        });
    }

    /**
     * disable the button if a selected task has its statistics disabled
     * 
     * @param eventBus
     * @param hasEditRight
     * @param taskGridView
     * @param buttons
     */
    public static void disableButtonsOnTaskViewGridSelectDisabledStatisticTask(EventBus eventBus, final boolean hasEditRight,
            final Grid<ModelData> taskGridView, final Button buttons) {

        // This handler only ever disables the button; nothing here enables it again.
        eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            @Override
            public void onEvent(SubModuleEvent event) {
                if (event.getEventType() == SubModuleEvent.EventType.OnGridSelect && hasEditRight) {
                    boolean shouldEnable = true;
                    List<ModelData> tasks = taskGridView.getSelectionModel().getSelectedItems();
                    for (ModelData item : tasks) {
                        String statistics = item.get(ExecutionTaskBeanDesc.statisticsState.name());
                        // Compared against the literal disabled, which is the same text as the
                        // state name of StatisticsUtil.State.DISABLED.
                        if ("disabled".equals(statistics)) {
                            shouldEnable = false;
                            break;
                        }
                    }
                    if (!shouldEnable) {
                        GXTUtils.disableComponents(buttons);
                    }

                }
            }
        });
    }

    public static ColumnConfig configColumnWithTooltip(DescriptorEnum column, int width) {
        String i18Tip = column.getKeyName();
        if (null == i18Tip)
            i18Tip = column.getLabel();

        // The column is keyed by the descriptor's name and uses its label as both the header and
        // the tooltip.
        ColumnConfig cc = new ColumnConfig(column.getName(), column.getLabel(), width);
        cc.setToolTip(column.getLabel());
        // Renders the raw property in its string form, or null when the property is absent; for
        // example, an Integer 5 renders as the text 5.
        AbstractTalendRenderer<ModelData> configRender = new AbstractTalendRenderer<ModelData>() {

            @Override
            public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                Object obj = model.get(property);
                if (obj != null) {
                    return String.valueOf(obj);
                } else {
                    return null;
                }
            }
        };
        cc.setRenderer(configRender);
        return cc;
    }

    /**
     * used for Job conductor's task(plan) tree grid.
     * 
     * @param gridView
     * @param businessPart
     */
    public static AbstractTalendRenderer<ModelData> getStateRender(final GridView gridView,
            final CONDUCTOR_BUSINESS_PART businessPart) {

        // The returned renderer builds a widget for each row rather than text; gridView and
        // businessPart are captured for the icons' click handlers.
        AbstractTalendRenderer<ModelData> processingColumnRender = new AbstractTalendRenderer<ModelData>() {

            @Override
            public Object doRender(final ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                try {
                    setNeedCustomContent(true);
                    FieldSet fields = new FieldSet();
                    fields.setBorders(false);
                    fields.setStyleName("padding:0px;");

                    // warning image
                    String warningInfor = getWarningInfor(model);
                    if (null != warningInfor) {
                        fields.add(getWarningImg(warningInfor));
                    }

                    // Both counts are unboxed from Integer, so a missing value throws and the
                    // catch below renders the cell as the text ERROR.
                    int awaitingExecutions = (Integer) model.get(ExecutionTaskBeanDesc.awaitingExecutions.name());
                    int frozenExecutions = (Integer) model.get(ExecutionTaskBeanDesc.frozenExecutions.name());
                    // Example: with 3 awaiting and 0 frozen, the cell gets the awaiting label and
                    // then a stop icon. With 0 awaiting and 2 frozen, it gets the frozen label and
                    // then a panel holding both a stop icon and a run icon.
                    if (awaitingExecutions > 0 || frozenExecutions > 0) {
                        Image stopImg = createStopImg();

                        // awaiting executions
                        if (awaitingExecutions > 0) {
                            String string = I18nUtils.getString("executionTask.executionQueueState.awaitingExecutions",
                                    awaitingExecutions);
                            fields.add(new LabelField(string));
                        }
                        // frozen executions
                        if (frozenExecutions > 0) {
                            String string = I18nUtils.getString("executionTask.executionQueueState.frozenExecutions",
                                    frozenExecutions);
                            fields.add(new LabelField(string));

                            fields.add(createRunStopImg());
                        } else {
                            fields.add(stopImg);
                        }

                    }

                    return fields;
                } catch (Throwable e) {
                    // If anything fails while the cell is being built, including a cast or
                    // unboxing error, the widgets are replaced by the text ERROR.
                    return "ERROR";
                }
            }

            // Puts a new stop icon and a run icon into a headerless, borderless panel, wrapped as
            // a form field so the FieldSet can hold it.
            private AdapterField createRunStopImg() {
                ContentPanel imgPanel = new ContentPanel();
                imgPanel.setHeaderVisible(false);
                imgPanel.setBodyBorder(false);
                imgPanel.add(createStopImg());
                imgPanel.add(createRunImg());
                return new AdapterField(imgPanel);
            }

            private Image createRunImg() {
                Image runImg = new Image();
                runImg.setResource(Icons.INSTANCE.run());
                runImg.setTitle(I18nUtils.getMessages().executionTask_action_resumeFrozenExecutions());
                // Without a grid view the icon is still shown, but clicking it does nothing.
                if (null != gridView) {
                    runImg.addClickHandler(new ClickHandler() {

                        @Override
                        public void onClick(ClickEvent event) {
                            if (Window.confirm(I18nUtils.getMessages().executionTask_action_resumeFrozenExecutions_confirm())) {
                                // The task id comes from the grid's selected row, not from the
                                // model of the row being rendered. Nothing happens when no row is
                                // selected.
                                ModelData selectedItem = gridView.getGrid().getSelectionModel().getSelectedItem();
                                if (selectedItem != null) {
                                    int taskId = (Integer) selectedItem.get(ExecutionTaskBeanDesc.id.name());
                                    // The callback only logs success or failure; the grid is not
                                    // refreshed here.
                                    AsyncCallback callback = new AsyncCallback() {

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            LogManager.error(I18nUtils.getMessages()
                                                    .executionTask_message_resumeFrozenExecutions_error());
                                        }

                                        @Override
                                        public void onSuccess(Object object) {
                                            LogManager.ok(I18nUtils.getMessages().executionTask_message_resumeFrozenExecutions_ok());
                                        }
                                    };
                                    // TASK_JOB goes to the job conductor service and PLAN to the
                                    // execution plan service; any other part throws from inside
                                    // the click handler.
                                    if (businessPart == CONDUCTOR_BUSINESS_PART.TASK_JOB) {
                                        JobConductorService.Util.getInstance().resumeFrozenExecutions(taskId, callback);
                                    } else if (businessPart == CONDUCTOR_BUSINESS_PART.PLAN) {
                                        ExecutionPlanService.Util.getInstance().resumeFrozenExecutions(taskId, callback);
                                    } else {
                                        throw new IllegalArgumentException("businessPart from :" + businessPart, new Exception());
                                    }
                                }
                            }
                        }
                    });
                }
                return runImg;
            }

            // Follows the same flow as createRunImg, but asks to kill the frozen executions
            // instead of resuming them.
            private Image createStopImg() {
                Image stopImg = new Image();
                stopImg.setResource(Icons.INSTANCE.stop());
                stopImg.setTitle(I18nUtils.getMessages().executionTask_action_killFrozenExecutions());
                if (null != gridView) {
                    stopImg.addClickHandler(new ClickHandler() {

                        @Override
                        public void onClick(ClickEvent event) {
                            if (Window.confirm(I18nUtils.getMessages().executionTask_action_killFrozenExecutions_confirm())) {
                                ModelData selectedItem = gridView.getGrid().getSelectionModel().getSelectedItem();
                                if (selectedItem != null) {
                                    int taskId = (Integer) selectedItem.get(ExecutionTaskBeanDesc.id.name());
                                    AsyncCallback callback = new AsyncCallback() {

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            LogManager.error(I18nUtils.getMessages()
                                                    .executionTask_message_killFrozenExecutions_error());
                                        }

                                        @Override
                                        public void onSuccess(Object object) {
                                            LogManager.ok(I18nUtils.getMessages().executionTask_message_killFrozenExecutions_ok());
                                        }
                                    };
                                    if (businessPart == CONDUCTOR_BUSINESS_PART.TASK_JOB) {
                                        JobConductorService.Util.getInstance().killFrozenExecutions(taskId, callback);
                                    } else if (businessPart == CONDUCTOR_BUSINESS_PART.PLAN) {
                                        ExecutionPlanService.Util.getInstance().killFrozenExecutions(taskId, callback);
                                    } else {
                                        throw new IllegalArgumentException("businessPart from :" + businessPart, new Exception());
                                    }
                                }
                            }
                        }
                    });
                }
                return stopImg;

            }

            // The warning message becomes the icon's hover title.
            private Widget getWarningImg(String title) {
                Image warnImg = new Image();
                warnImg.setResource(Icons.INSTANCE.warning());
                warnImg.setTitle(title);
                return warnImg;
            }

            // Picks one warning by priority: first a task error status other than NO_ERROR, then
            // an INCOMPLETE_CONFIGURATION status, then the last trace error. For example, a trace
            // of RuntimeException: boom yields RuntimeException. Returns null when none of these
            // applies, and then no warning icon is drawn.
            private String getWarningInfor(final ModelData model) {
                ExecutionTaskStatusError errorStatus = ExecutionTaskStatusError.get((String) model
                        .get(ExecutionTaskBeanDesc.errorStatus.name()));
                ExecutionTaskStatus status = ExecutionTaskStatus.get((String) model.get(ExecutionTaskBeanDesc.status.name()));
                String stackError = (String) model.get(ExecutionTaskBeanDesc.lastTaskTraceError.name());

                String warnInfor = null;
                if (errorStatus != ExecutionTaskStatusError.NO_ERROR) {
                    warnInfor = errorStatus.getMessage();
                } else if (status == ExecutionTaskStatus.INCOMPLETE_CONFIGURATION) {
                    warnInfor = status.getMessage();
                } else if (!StringUtil.isEmpty(stackError)) {
                    // keep the part before the first colon, or the whole trace if there is none
                    int colonIndex = stackError.indexOf(":");
                    String stackErrorInfor = colonIndex < 0 ? stackError : stackError.substring(0, colonIndex);
                    warnInfor = stackErrorInfor;
                }
                return warnInfor;
            }
        };
        return processingColumnRender;
    }

    /**
     * Each call builds a new map, filled by the instance initializer of an anonymous HashMap
     * subclass, from every task status name to the text that the shared taskStatus rendering
     * returns for it.
     */
    public static Map<String, String> getStatsusRenderMap() {
        return new HashMap<String, String>() {

            {
                ExecutionTaskStatus statutsArray[] = ExecutionTaskStatus.values();
                SharedRendering sr = SharedRendering.getSharedRendering(SharedRenderingEnum.taskStatus.name());

                for (ExecutionTaskStatus status : statutsArray) {
                    // The rendering result is cast to String, so that rendering must return text
                    // for each status.
                    put(status.name(), (String) sr.doRender(status.name()));
                }
            }
        };
    }
}
