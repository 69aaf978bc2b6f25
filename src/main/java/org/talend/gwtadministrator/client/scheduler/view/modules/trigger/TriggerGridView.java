/*
 * Builds the scheduler's trigger list: a grid of trigger rows with hidden id columns, rendered
 * status and file-action flags, and fixed-format date columns, plus a toolbar for adding,
 * duplicating, deleting, pausing and resuming triggers. The constructor registers a handler that
 * forwards sub-module events carrying a trigger type to that type's own event bus, then starts a
 * fine-update retriever that refreshes rows automatically. Toolbar buttons start disabled, and
 * selection, unselection and cancel events on the shared bus enable or disable them. Pause and
 * resume send the ids of every selected row to the trigger service. Each add-menu item fires an
 * add event holding a blank bean of its trigger type.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.trigger;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.SimpleEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.common.services.LicenseService;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.scheduler.model.trigger.ClientTriggerStatus;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerFineUpdateBean;
import org.talend.gwtadministrator.client.scheduler.services.TriggerGridService;
import org.talend.gwtadministrator.client.scheduler.services.TriggerService;
import org.talend.gwtadministrator.client.scheduler.view.TRIGGER_TYPE_VIEW;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRendering;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRenderingEnum;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.module.grid.FineUpdateBeanRetriever;
import org.talend.gwttoolkit.client.module.grid.FineUpdaterItem;
import org.talend.gwttoolkit.client.module.grid.GridView;
import org.talend.gwttoolkit.client.module.grid.IFineUpdaterItem;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.renderer.AbstractTalendRenderer;

/**
 * The toolbar control fields below are assigned only by the inner toolbar's initToolBarButtons and
 * createAddMenu, so their getters return null until the toolbar has been built.
 */
public class TriggerGridView extends GridView<TriggerBean, TriggerGridService> {
    
    
    /**
     * Created and started in the constructor; startFineUpdateData and stopFineUpdateData later
     * toggle its automatic refresh.
     */
    private FineUpdateBeanRetriever<TriggerFineUpdateBean, TriggerBean, TriggerGridService> fineUpdateRetriever;
    
    
    private Button refreshButton;
    
    
    private Button addButton;
    private Button duplicateButton;
    private Button deleteButton;
    private Button pauseButton;
    private Button resumeButton;

    /**
     * Menu items of the add button's drop-down. The file item is assigned only in the license
     * callback and only when the license check returns true, so it can stay null.
     */
    private MenuItem simpleTriggerToolbarItem;
    private MenuItem cronUiTriggerToolbarItem;
    private MenuItem fileTriggerToolbarItem;

    /**
     * Routing table for redirectGridEvents: the trigger type string of an event's model is turned
     * into a TRIGGER_TYPE_VIEW and used as the key.
     */
    private Map<TRIGGER_TYPE_VIEW, SimpleEventBus> triggerEventBusMap;

    /**
     * Used to ignore events that this view raised itself, and to ask whether the selected trigger
     * is active before edit buttons are enabled.
     */
    private TriggerView triggerView;

    public TriggerGridView(TriggerView triggerView, EventBus eventBus, TriggerGridService service,
            AbstractSubModule subModule, Map<TRIGGER_TYPE_VIEW, SimpleEventBus> triggerEventBusMap) {
        super(eventBus, service, subModule);
        
        this.triggerView = triggerView;
        this.triggerEventBusMap = triggerEventBusMap;

        // The handler reads triggerView and triggerEventBusMap each time an event arrives, so both
        // are assigned before it is registered.
        redirectGridEvents(getEventBus());
       
        
        // The retriever is created, initialised and started at once, so automatic refreshing
        // begins as soon as the view is constructed.
        initFineUpdateRetriever(eventBus, service, subModule);
    }
    
    
    private void initFineUpdateRetriever(EventBus eventBus, TriggerGridService service, AbstractSubModule subModule){
        // Tells the retriever which property identifies a row and which names it. The identity is
        // the Quartz trigger id, not the id column that pause, resume and getDisplayedItemsIds
        // read.
        IFineUpdaterItem<TriggerFineUpdateBean> fineUpdaterItem = new FineUpdaterItem<TriggerFineUpdateBean>() {

            @Override
            public DescriptorEnum getIdProperty() {
                return TriggerBeanDesc.idQuartzTrigger;
            }

            @Override
            public DescriptorEnum getLabelProperty() {
               return TriggerBeanDesc.label;
            }
        };
        
        fineUpdateRetriever = new FineUpdateBeanRetriever<TriggerFineUpdateBean, TriggerBean, TriggerGridService>(eventBus, service, this, subModule, fineUpdaterItem);
        // init is called before startAutoUpdateDataGrid, matching the order the retriever is used
        // in here.
        fineUpdateRetriever.init();
        fineUpdateRetriever.startAutoUpdateDataGrid();
    }

    @Override
    public Grid<ModelData> initGrid(ListStore<ModelData> store) {

        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        ColumnConfig configColumn = null;
        
        ////////////////////////////////
        // internals properties.
        ////////////////////////////////
        configColumn = configColumn(TriggerBeanDesc.id, 30);
        configColumn.setHidden(true);
        columns.add(configColumn);

        configColumn = configColumn(TriggerBeanDesc.idQuartzTrigger, 30);
        configColumn.setHidden(true);
        columns.add(configColumn);
        ////////////////////////////////
        // end internals properties.
        ////////////////////////////////
        
        columns.add(configColumnWithTooltip(TriggerBeanDesc.label, 100));        
        columns.add(configColumnWithTooltip(TriggerBeanDesc.description, 100));
        columns.add(configColumnWithTooltip(TriggerBeanDesc.triggerType, 100));

        ColumnConfig triggerStatus = configColumnWithTooltip(TriggerBeanDesc.status, 100);
        
        triggerStatus.setAlignment(Style.HorizontalAlignment.CENTER);
        // The raw status string is turned into a ClientTriggerStatus. A null value stays null and
        // is still passed to the shared triggerStatus renderer, which decides how a missing status
        // looks.
        triggerStatus.setRenderer(new GridCellRenderer<ModelData>() {
            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                
                Object value = model.get(TriggerBeanDesc.status.name());
                ClientTriggerStatus clientTriggerStatus = null;
                
                if(null != value) {
                    clientTriggerStatus = ClientTriggerStatus.get((String) value);
                }
                
                return SharedRendering
                        .<ClientTriggerStatus> getSharedRendering(SharedRenderingEnum.triggerStatus.name()).doRender(clientTriggerStatus);
            }
        });

        columns.add(triggerStatus);

        
        // Date columns use configColumn instead of configColumnWithTooltip, whose renderer returns
        // the raw model value. formatColumnData later gives exactly these five columns their
        // display format.
        ColumnConfig previousFireDataColumn = configColumn(TriggerBeanDesc.previousFireDate, 100);
        columns.add(previousFireDataColumn);
        columns.add(configColumnWithTooltip(TriggerBeanDesc.remaingTimeForNextFire, 100));
        ColumnConfig nextFireData = configColumn(TriggerBeanDesc.nextFireDate, 100);

        columns.add(nextFireData);
        columns.add(configColumnWithTooltip(TriggerBeanDesc.triggeredCount, 100));
        ColumnConfig finalFireData = configColumn(TriggerBeanDesc.finalFireDate, 100);
        columns.add(finalFireData);
        
        ColumnConfig startTime = configColumn(TriggerBeanDesc.startTime, 100);
        columns.add(startTime);

        ColumnConfig endTime = configColumn(TriggerBeanDesc.endTime, 100);
        columns.add(endTime);
        columns.add(configColumn(TriggerBeanDesc.fileMask, 100));

        ColumnConfig existColumn = configColumnWithTooltip(TriggerBeanDesc.exist, 100);
        // The exist, created and modified columns share one pattern: the cell's boolean is handed
        // to the shared triggerFileAction renderer, which builds the displayed content.
        existColumn.setRenderer(new GridCellRenderer<ModelData>() {
            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {

                boolean exist = (Boolean) model.get(property);

                return SharedRendering.<Boolean> getSharedRendering(SharedRenderingEnum.triggerFileAction.name()).doRender(exist);
            }
        });

        columns.add(existColumn);

        ColumnConfig createColumn = configColumnWithTooltip(TriggerBeanDesc.created, 100);
        createColumn.setRenderer(new GridCellRenderer<ModelData>() {
            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {

                boolean create = (Boolean) model.get(property);

                return SharedRendering.<Boolean> getSharedRendering(SharedRenderingEnum.triggerFileAction.name()).doRender(create);
            }
        });

        columns.add(createColumn);

        ColumnConfig modifiedColumn = configColumnWithTooltip(TriggerBeanDesc.modified, 100);
        modifiedColumn.setRenderer(new GridCellRenderer<ModelData>() {
            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {

                boolean modified = (Boolean) model.get(property);

                return SharedRendering.<Boolean> getSharedRendering(SharedRenderingEnum.triggerFileAction.name()).doRender(modified);
            }
        });

        columns.add(modifiedColumn);

        // Every date column gets the pattern yyyy-MM-dd HH:mm:ss: four-digit year, 24-hour clock
        // and seconds, with each other field padded to two digits.
        formatColumnData(previousFireDataColumn, nextFireData, finalFireData, startTime, endTime);
        
        ColumnModel cm = new ColumnModel(columns);

        Grid<ModelData> grid = new Grid<ModelData>(store, cm);
        // The modified column, the last one added, stretches to take up any width the fixed-width
        // columns leave free.
        grid.setAutoExpandColumn(TriggerBeanDesc.modified.getName());
        
        return grid;

    }
    
    /**
     * Ignores the argument and always asks for multiple selection. Pause, resume and delete act on
     * every selected row, and the duplicate button checks how many rows are selected.
     */
    @Override
    public void setSelectionModelSingle(boolean single) {
        super.setSelectionModelSingle(false);
    }

    /**
     * Header and tooltip both come from the descriptor's label. The renderer writes the raw
     * property value with no formatting, so it suits text and numbers but not dates.
     */
    private ColumnConfig configColumnWithTooltip(final DescriptorEnum descriptorEnum, int width) {

        String label = descriptorEnum.getKeyName();
        if (null == label) {
            label = descriptorEnum.getLabel();
        }

        ColumnConfig config = new ColumnConfig(descriptorEnum.getName(), descriptorEnum.getLabel(), width);
        config.setToolTip(descriptorEnum.getLabel());

        AbstractTalendRenderer<ModelData> configRender = new AbstractTalendRenderer<ModelData>() {
            
            @Override
            public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {

                return model.get(property);
            }
        };

        config.setRenderer(configRender);
        return config;
    }
    
    /**
     * Forwards sub-module events to the bus of the trigger type they concern. Events whose source
     * is triggerView, or that carry no model data, are skipped. For example, an add event from the
     * file-trigger menu item carries a bean whose type was set with getTriggerTypeStr, so
     * TRIGGER_TYPE_VIEW.get maps it back and the event is refired on that type's bus with this
     * grid view as the source. Models with no type are dropped.
     */
    private void redirectGridEvents(EventBus eventBus) {

        eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {
            @Override
            public void onEvent(SubModuleEvent event) {
                
                if(event.getSource() != triggerView && event.getModelData() != null) {
                    String  type = event.getModelData().get(TriggerBeanDesc.triggerType.getName());
                    if(type != null) {
                        triggerEventBusMap.get(TRIGGER_TYPE_VIEW.get(type)).fireEventFromSource(event, TriggerGridView.this);
                    }
                }
                
            }
        });
    }

    private void formatColumnData(ColumnConfig... columnConfigs) {
        for (ColumnConfig column : columnConfigs) {
            column.setDateTimeFormat(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * The sort field and direction set on the loader shape each load request. The load listener
     * then sorts the store again on the client, so rows are shown by label, ascending, after every
     * load. Both are set before the base initStore receives the loader.
     */
    @Override
    public void initStore(BaseListLoader<? extends ListLoadResult<ModelData>> gridLoader) {
        gridLoader.setSortField(TriggerBeanDesc.label.getName());
        gridLoader.setSortDir(Style.SortDir.ASC);
        gridLoader.addLoadListener(new LoadListener() {

            @Override
            public void loaderLoad(LoadEvent le) {
                getStore().sort(TriggerBeanDesc.label.getName(), Style.SortDir.ASC);
            }
        });

       super.initStore(gridLoader);
    }

    @Override
    public ToolBar initToolBar() {
        // Whether edit buttons are shown depends on the sub-module's edit right, which is read
        // once here when the toolbar is created.
        return new TriggerGridToolBar(getEventBus(), getSubModule().hasEditRight());
    }
    
    @Override
    public void onSaveSuccess(SubModuleEvent event) {
        super.onSaveSuccess(event);
        // Reloads the grid after the base save handling, so an added or changed trigger shows up
        // at once.
        load();
    }

    @Override
    public String getItemTitle() {
        return I18nUtils.getMessages().trigger_label();
    }

    /**
     * On click, collects the id property (not the Quartz id) of each selected row and asks the
     * trigger service to pause them all in one call. The button stays disabled until a qualifying
     * selection event enables it. Both callback paths log a message through LogManager and then
     * hand over to AsyncCallbackClientLog, which was built with the success message.
     */
    private Button createPauseTriggerButton() {

        Button pauseTriggerButton = new Button();

        pauseTriggerButton.setText(I18nUtils.getMessages().trigger_action_pauseTrigger());
        pauseTriggerButton.setTitle(I18nUtils.getMessages().trigger_action_pauseTrigger());
        pauseTriggerButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_clock_pause()));

        pauseTriggerButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {

                // Reads the selection when the click happens, so the rows selected at that moment
                // are sent, in the selection model's order.
                List<ModelData> selectedItems = getGrid().getSelectionModel().getSelectedItems();

                List<Integer> triggerIds = new ArrayList<Integer>();
                for (ModelData item : selectedItems) {
                    triggerIds.add((Integer) item.get(TriggerBeanDesc.id.getName()));
                }

                TriggerService.Util.getInstance().pauseTrigger(triggerIds,
                        new AsyncCallbackClientLog<Object>(I18nUtils.getMessages().executionTask_message_pauseTrigger_ok()) {

                            @Override
                            public void onFailure(Throwable caught) {
                                GWT.log(caught.getMessage(), caught);
                                LogManager.error(I18nUtils.getMessages().executionTask_message_pauseTrigger_error()
                                        + caught.getMessage());
                                super.onFailure(caught);
                            }

                            @Override
                            public void onSuccess(Object result) {

                                LogManager.ok(I18nUtils.getMessages().executionTask_message_pauseTrigger_ok());
                                super.onSuccess(result);
                            }
                        });

            }
        });

        return pauseTriggerButton;
    }

    /**
     * Same flow as the pause button, but calls resumeTrigger and uses the resume messages and play
     * icon.
     */
    private Button createResumeTriggerButton() {
        Button resumeTriggerButton = new Button();

        resumeTriggerButton.setText(I18nUtils.getMessages().trigger_action_resumeTrigger());
        resumeTriggerButton.setTitle(I18nUtils.getMessages().trigger_action_resumeTrigger());
        resumeTriggerButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_clock_play()));

        resumeTriggerButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {

                List<ModelData> selectedItems = getGrid().getSelectionModel().getSelectedItems();

                List<Integer> triggerIds = new ArrayList<Integer>();
                for (ModelData item : selectedItems) {
                    triggerIds.add((Integer) item.get(TriggerBeanDesc.id.getName()));
                }

                TriggerService.Util.getInstance().resumeTrigger(triggerIds,
                        new AsyncCallbackClientLog<Object>(I18nUtils.getMessages().executionTask_message_resumeTrigger_ok()) {

                            @Override
                            public void onFailure(Throwable caught) {
                                GWT.log(caught.getMessage(), caught);
                                LogManager.error(I18nUtils.getMessages().executionTask_message_resumeTrigger_error()
                                        + caught.getMessage());
                                super.onFailure(caught);
                            }

                            @Override
                            public void onSuccess(Object result) {

                                LogManager.ok(I18nUtils.getMessages().executionTask_message_resumeTrigger_ok());
                                super.onSuccess(result);
                            }
                        });

            }
        });

        return resumeTriggerButton;
    }

    /**
     * An inner class, so it can assign the outer view's button and menu-item fields and reach its
     * grid, selection and triggerView.
     */
    private class TriggerGridToolBar extends SubModuleToolbar {

        public TriggerGridToolBar(EventBus eventBus, boolean hasEditRight) {
            super(eventBus, hasEditRight);
        }

        @Override
        public Button getAddButton() {
            // The add button does not fire an event itself; clicking it opens the drop-down menu,
            // and each menu entry fires its own add event.
            Button add = new Button(I18nUtils.getMessages().executionTask_triggers_add());
            add.setToolTip(I18nUtils.getMessages().trigger_action_addTrigger());
            add.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));

            add.setMenu(createAddMenu());

            return add;

        }

        /**
         * The simple and cron items are added and given ids straight away. The file item depends
         * on a license check that answers asynchronously, so it is appended later, after the other
         * two, and only when the check returns true. Every item id is the trigger id prefix
         * followed by the item's localized label.
         */
        private Menu createAddMenu() {
            
            final Menu menu = new Menu();

            simpleTriggerToolbarItem = createItem(menu, TRIGGER_TYPE_VIEW.SIMPLE_TRIGGER,
                    I18nUtils.getMessages().trigger_action_addSimpleTrigger(), I18nUtils.getMessages()
                            .trigger_action_addSimpleTrigger_desc());

            cronUiTriggerToolbarItem = createItem(menu, TRIGGER_TYPE_VIEW.CRON_TRIGGER,
                    I18nUtils.getMessages().trigger_action_addCronUITrigger(), I18nUtils.getMessages()
                            .trigger_action_addCronUITrigger_desc());


            // This call returns before the answer arrives, so the menu is returned possibly still
            // lacking the file item.
            LicenseService.Util.getInstance().isLicenseForFileTrigger(new AsyncCallbackClientLog<Boolean>() {

                @Override
                public void onSuccess(Boolean result) {
                    if(result) {
                        fileTriggerToolbarItem = createItem(menu, TRIGGER_TYPE_VIEW.FILE_TRIGGER, I18nUtils.getMessages()
                                .trigger_action_addFileTrigger(), I18nUtils.getMessages().trigger_action_addFileTrigger_desc());
                        

                        fileTriggerToolbarItem.setId(IdElementsAdmResource.INSTANCE.idTrigger()+I18nUtils.getMessages().trigger_action_addFileTrigger());

                    }
                }
            });

            
            simpleTriggerToolbarItem.setId(IdElementsAdmResource.INSTANCE.idTrigger()+I18nUtils.getMessages().trigger_action_addSimpleTrigger());
            cronUiTriggerToolbarItem.setId(IdElementsAdmResource.INSTANCE.idTrigger()+I18nUtils.getMessages().trigger_action_addCronUITrigger());
           
            return menu;
        }

        /**
         * Each item gets one SubModuleEvent, built once with a new TriggerBean whose trigger type
         * is set. Every selection refires that same event object with the same bean.
         * redirectGridEvents uses the bean's type to route the event.
         */
        private MenuItem createItem(final Menu parentMenu, final TRIGGER_TYPE_VIEW triggerType, String itemText,
                String itemToolTip) {
            MenuItem item = new MenuItem();
            item.setText(itemText);
            item.setToolTip(itemToolTip);
            
            item.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));
            

            TriggerBean triggerBean = new TriggerBean();
            triggerBean.setTriggerType(triggerType.getTriggerTypeStr());

            final SubModuleEvent addTriggerEvent = new SubModuleEvent(SubModuleEvent.EventType.OnClickADD, triggerBean);

            item.addListener(Events.Select, new Listener<BaseEvent>() {

                @Override
                public void handleEvent(BaseEvent be) {
                    getEventBus().fireEvent(addTriggerEvent);
                }
            });

            parentMenu.add(item);

            return item;

        }

        /**
         * Steps run in this order: create the buttons, attach enable and disable listeners,
         * disable all of them (refresh included), rename their ids, add them in display order,
         * then hide every button except refresh when the user has no edit right.
         */
        @Override
        protected List<Component> initToolBarButtons() {
            List<Component> buttons = new ArrayList<Component>();

            addButton = getAddButton();
            refreshButton = getRefreshButton();

            // Duplicate and delete are created with fixed English text. Their ids are first set
            // from shared resources and then replaced by the adapted ids below.
            duplicateButton = makeDuplicateButton("Duplicate", Icons.INSTANCE.duplicate(), SubModuleEvent.EventType.OnClickDuplicate,
                    IdElementsResource.INSTANCE.idSubModuleDuplicateButton());

            deleteButton = makeToolBarButton("Delete", Icons.INSTANCE.delete(), SubModuleEvent.EventType.OnClickDELETE,
                    IdElementsResource.INSTANCE.idSubModuleDeleteButton());

            pauseButton = createPauseTriggerButton();

            resumeButton = createResumeTriggerButton();

            // Delete, pause and resume share one enabling rule. Duplicate has its own rule,
            // because it also needs exactly one selected row.
            enabeDisableListeners(deleteButton, pauseButton, resumeButton);

            enabeDuplicatDisableListener(duplicateButton);

            GXTUtils.disableComponents(refreshButton,addButton, duplicateButton, deleteButton, pauseButton, resumeButton);
            
            //==========================generate and adapt id
            //ChangeId of refresh button 
            String newRefreshButtonId = IdElementsAdmResource.INSTANCE.idTrigger() 
                    + (refreshButton.getHtml() == null ? "" : refreshButton.getHtml());
            AdaptId.adapt(refreshButton, newRefreshButtonId);
            //ChangeId of add Button
            String newAddButtonId = IdElementsAdmResource.INSTANCE.idTrigger() 
                    + (addButton.getHtml() == null ? "" : addButton.getHtml());
            AdaptId.adapt(addButton, newAddButtonId);
            //ChangeId of duplicate Button
            String newDuplicateButtonId = IdElementsAdmResource.INSTANCE.idTrigger() 
                    + (duplicateButton.getHtml() == null ? "" : duplicateButton.getHtml());
            AdaptId.adapt(duplicateButton, newDuplicateButtonId);            
            //ChangeId of delete button
            String newDeleteButtonId = IdElementsAdmResource.INSTANCE.idTrigger() 
                    + (deleteButton.getHtml() == null ? "" : deleteButton.getHtml());
            AdaptId.adapt(deleteButton, newDeleteButtonId);
          //ChangeId of pause button
            String newPauseButtonId = IdElementsAdmResource.INSTANCE.idTrigger() 
                    + (pauseButton.getHtml() == null ? "" : pauseButton.getHtml());
            AdaptId.adapt(pauseButton, newPauseButtonId);
          //ChangeId of resume button
            String newResumeButtonId = IdElementsAdmResource.INSTANCE.idTrigger() 
                    + (resumeButton.getHtml() == null ? "" : resumeButton.getHtml());
            AdaptId.adapt(resumeButton, newResumeButtonId);
            //==========================generate and adapt id

            buttons.add(refreshButton);
            buttons.add(addButton);
            buttons.add(duplicateButton);
            buttons.add(deleteButton);
            buttons.add(pauseButton);
            buttons.add(resumeButton);

            


            // Without edit right only the refresh button remains visible; the hidden buttons still
            // exist and keep their listeners.
            if (!hasEditRight) {
                GXTUtils.hideComponents(addButton,duplicateButton,deleteButton,pauseButton,resumeButton);
            }
            return buttons;
        }

        /**
         * On click, fires the given event type with the grid's selected item. The duplicate rule
         * below enables this button only when exactly one row is selected.
         */
        private Button makeDuplicateButton(String name, ImageResource icon, final SubModuleEvent.EventType onClickEvent, String id) {
            Button button = new Button(name);
            AdaptId.adapt(button, id);
            button.setIcon(AbstractImagePrototype.create(icon));
            button.addListener(Events.OnClick, new Listener<BaseEvent>() {

                @Override
                public void handleEvent(BaseEvent be) {
                    ModelData selectedTrigger = TriggerGridView.this.getSelectedItem();
                    getEventBus().fireEvent(new SubModuleEvent(onClickEvent, selectedTrigger));
                }

            });
            return button;
        }

        /**
         * Enables the buttons on a grid select only when the user has edit right and triggerView
         * reports the selected trigger as active. Unselect and cancel disable them. Any other
         * event, including a select that fails those checks, leaves them as they are.
         */
        @Override
        protected void enabeDisableListeners(final Button... buttons) {
            getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

                @Override
                public void onEvent(SubModuleEvent event) {
                    if (event.getEventType() == SubModuleEvent.EventType.OnGridSelect && hasEditRight && triggerView.isSelectedTriggerActive()) {
                        GXTUtils.enableComponents(buttons);
                    } else if (event.getEventType() == SubModuleEvent.EventType.OnGridUnselect
                            || event.getEventType() == SubModuleEvent.EventType.OnClickCancel) {
                        GXTUtils.disableComponents(buttons);
                    }
                }
            });
        }

        /**
         * Applies the same checks, then counts the selected rows. For example, selecting one row
         * gives a count of 1 and the button is enabled; adding a second row to the selection gives
         * 2, and it is disabled again.
         */
        private void enabeDuplicatDisableListener(final Button button) {
            getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

                @Override
                public void onEvent(SubModuleEvent event) {
                    if (event.getEventType() == SubModuleEvent.EventType.OnGridSelect && hasEditRight && triggerView.isSelectedTriggerActive()) {
                        if (TriggerGridView.this.getGrid().getSelectionModel().getSelectedItems().size() == 1) {
                            GXTUtils.enableComponents(button);
                        } else {
                            GXTUtils.disableComponents(button);

                        }
                    } else if (event.getEventType() == SubModuleEvent.EventType.OnGridUnselect
                            || event.getEventType() == SubModuleEvent.EventType.OnClickCancel) {
                        GXTUtils.disableComponents(button);
                    }
                }
            });
        }
    }
    
    public Button getRefreshButton() {
        return refreshButton;
    }
    
    public Button getAddButton(){
        return addButton;
    }
    
    
    public MenuItem getSimpleTriggerToolbarItem(){
        return simpleTriggerToolbarItem;
    }
    
    public MenuItem getCronUiTriggerToolbarItem(){
        return cronUiTriggerToolbarItem;
    }
    
    /**
     * Null when the file-trigger license check has not answered yet or returned false.
     */
    public MenuItem getFileTriggerToolbarItem(){
        return fileTriggerToolbarItem;
    }
    
    
    public Button getDuplicateButton() {
        return duplicateButton;
    }
    
    public Button getDeleteButton(){
        return deleteButton;
    }
    
    public Button getPauseButton(){
        return pauseButton;
    }
    
    public Button getResumeButton(){
        return resumeButton;
    }
    
    
    /**
     * Collects the id property of every row currently in the grid's store, in store order. After a
     * load that is label order, because of the re-sort in initStore.
     */
    public List<Integer> getDisplayedItemsIds() {
        List<ModelData> models = getGrid().getStore().getModels();
        List<Integer> listIds = new ArrayList<Integer>();
        for (ModelData modelData : models) {
            listIds.add((Integer) modelData.get(TriggerBeanDesc.id.name()));
        }

        return listIds;
    }

    /**
     * Restarts the automatic refresh that the constructor first started through
     * initFineUpdateRetriever.
     */
    public void startFineUpdateData() {
        fineUpdateRetriever.startAutoUpdateDataGrid();
    }
    
    public void stopFineUpdateData() {
        fineUpdateRetriever.stopAutoUpdateDataGrid();
    }
}
