/*
 * Builds the triggers tab of a scheduler screen: a grid of triggers for the task selected in a
 * parent view, plus simple, cron and file trigger forms and info panels that it registers with an
 * east panel manager. Each form gets its own lazily created event bus, and events on those buses
 * are relayed onto this view's main bus. There, a handler maps the trigger type in the event's
 * model to a business part and opens or activates the matching east panel. The grid reloads when
 * the parent view's selection changes or the tab header is clicked, and only when the hosting
 * submodule enables the trigger business part. createViewPanel must run before loadGrid, clearGrid
 * or the fine-update methods, since they dereference the grid view it creates.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.trigger;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.SimpleEventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.executionplan.view.ExecutionPlanSubModule;
import org.talend.gwtadministrator.client.scheduler.model.trigger.CronUITriggerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.trigger.FileTriggerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.CronUITriggerFormService;
import org.talend.gwtadministrator.client.scheduler.services.FileTriggerFormService;
import org.talend.gwtadministrator.client.scheduler.services.SimpleTriggerFormService;
import org.talend.gwtadministrator.client.scheduler.services.TriggerGridService;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwtadministrator.client.scheduler.view.TRIGGER_TYPE_VIEW;
import org.talend.gwtadministrator.client.scheduler.view.modules.JobConductorSubModule;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.GridFormView;
import org.talend.gwttoolkit.client.widgets.infoview.InfoViewConfig;

/**
 * Extends GridFormView so that getSelectedTriggerableId and isSelectedTriggerActive can be
 * overridden to delegate to the parent view.
 */
public class TriggerView extends GridFormView {

	/** The trigger forms. */
	private SimpleTriggerFormView simpleTriggerForm;

	/**
	 * Form for cron triggers, created once by initCronUIForm and registered with the east panel
	 * manager under CRON_TRIGGER.
	 */
	private CronTriggerFormView cronTriggerForm;

	/**
	 * Form for file triggers, created once by initFileForm and registered under FILE_TRIGGER.
	 */
	private FileTriggerFormView fileTriggerForm;

	/**
	 * Info panel for simple triggers; its null check in initSimpleInfoView keeps it from being
	 * built and registered twice.
	 */
	private ContentPanel simpleInfoPanel;

	private ContentPanel cronInfoPanel;

	private ContentPanel fileInfoPanel;

	/** The trigger grid view. */
	private TriggerGridView triggerGridView;

	/** The trigger grid view panel. */
	private ContentPanel triggersGridPanel;

	/** The trigger panel. */
	private ContentPanel formPanel;

	/** The parent view holding the triggerable tasks. */
	private GridFormView triggerableParentView;

	/** The last selected triggerable id. */
	private Integer lastSelectedTriggerableId;

	/** The east panel manager. */
	private JobConductorEastPanelManager eastPanelManager;

	/**
	 * Private bus for the simple trigger form and its service, created on first use by
	 * getSimpleTriggerEventBus and also handed to the grid through getTriggerEventBusMap, so all
	 * of them use the same instance.
	 */
	private SimpleEventBus simpleTriggerEventBus;

	/**
	 * Cron counterpart of simpleTriggerEventBus, built by getCronTriggerEventBus.
	 */
	private SimpleEventBus cronTriggerEventBus;

	/**
	 * File counterpart of simpleTriggerEventBus, built by getFileTriggerEventBus.
	 */
	private SimpleEventBus fileTriggerEventBus;

	/**
	 * Kept so currentPartEnable can test which submodule type hosts this view.
	 */
	private AbstractSubModule currentSubModule;

	/** Forwards the events of the trigger forms to this view's event bus, except those coming from the grid. */
	private SubModuleHandler subModuleHandler = new SubModuleHandler() {
		@Override
		public void onEvent(SubModuleEvent event) {
			// Events raised by the grid are skipped, so only form events are relayed; the relayed
			// event carries this view as its source and reaches the handler added in initHandlers.
			if (event.getSource() != triggerGridView) {
				getEventBus().fireEventFromSource(event, TriggerView.this);
			}
		}
	};

	public TriggerView(AbstractSubModule subModule, JobConductorEastPanelManager eastPanelManager, EventBus eventBus, GridFormView triggerableParentView) {
		super(subModule, eventBus);
		this.currentSubModule = subModule;
		this.triggerableParentView = triggerableParentView;
		this.eastPanelManager = eastPanelManager;
		// Registered at construction, before any panel exists, so add and select events are
		// handled as soon as the forms and grid fire them.
		initHandlers(eastPanelManager);
	}

	private void initHandlers(final JobConductorEastPanelManager eastPanelManager) {
		getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {
			@Override
			public void onEvent(final SubModuleEvent event) {
				SubModuleEvent.EventType evt = event.getEventType();
				ModelData modelData = event.getModelData();
				// Events without model data carry no trigger type, so they are ignored rather than
				// reaching getTriggerBusinessPart.
				if (modelData == null)
					return;
				String type = (String) modelData.get(TriggerBeanDesc.triggerType.getName());
				// Add opens the form panel for the chosen type, while a grid selection activates
				// that type's business part; for example, a row whose triggerType equals the
				// CRON_TRIGGER type string activates CRON_TRIGGER.
				if (evt == SubModuleEvent.EventType.OnClickADD) {
					eastPanelManager.select(JobConductorEastPanelManager.PANEL_TYPE.FORM, getTriggerBusinessPart(type));
				} else if (evt == SubModuleEvent.EventType.OnGridSelect) {
					eastPanelManager.activate(getTriggerBusinessPart(type));
				}
			}
		});
	}

	/**
	 * Compares the string with each TRIGGER_TYPE_VIEW type string in turn; triggerType must be
	 * non-null, and a string matching none of the three raises IllegalStateException.
	 */
	private CONDUCTOR_BUSINESS_PART getTriggerBusinessPart(final String triggerType) {
		if (triggerType.equals(TRIGGER_TYPE_VIEW.SIMPLE_TRIGGER.getTriggerTypeStr())) {
			return CONDUCTOR_BUSINESS_PART.SIMPLE_TRIGGER;
		} else if (triggerType.equals(TRIGGER_TYPE_VIEW.CRON_TRIGGER.getTriggerTypeStr())) {
			return CONDUCTOR_BUSINESS_PART.CRON_TRIGGER;
		} else if (triggerType.equals(TRIGGER_TYPE_VIEW.FILE_TRIGGER.getTriggerTypeStr())) {
			return CONDUCTOR_BUSINESS_PART.FILE_TRIGGER;
		}
		throw new java.lang.IllegalStateException("Can't find the business part.");
	}

	public String getTitle() {
		return I18nUtils.getMessages().menu_executionTasks();
	}

	/**
	 * Builds a new tab on each call around the shared panel from createViewPanel; clicking its
	 * header activates the generic TRIGGER part and reloads the grid.
	 */
	public TabItem createTriggerTab() {
		TabItem triggerTabLocal = new TabItem(I18nUtils.getMessages().executionTask_triggers());
		triggerTabLocal.addStyleName("pad-text");
		triggerTabLocal.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.clock()));
		triggerTabLocal.setLayout(new FitLayout());
		triggerTabLocal.add(createViewPanel());
		triggerTabLocal.setStyleAttribute("background-color", "blue");

		triggerTabLocal.getHeader().addListener(Events.OnClick, new Listener<ComponentEvent>() {
			@Override
			public void handleEvent(ComponentEvent be) {
				eastPanelManager.activate(CONDUCTOR_BUSINESS_PART.TRIGGER);
				loadGrid();
			}
		});
		return triggerTabLocal;
	}

	/**
	 * Everything is built once, guarded by triggersGridPanel: the forms come first, so the
	 * per-type buses exist, then the grid that receives those buses, then the info panels. Later
	 * calls return the same panel.
	 */
	public ContentPanel createViewPanel() {
		if (null == triggersGridPanel) {
			initForm();

			initGrid();

			initInfomationView();
		}
		return triggersGridPanel;
	}

	public ContentPanel getViewPanel() {
		return triggersGridPanel;
	}

	/**
	 * Creates the grid, its toolbar panel and a listener on the parent view's bus only while
	 * triggersGridPanel is null, so a second call adds no second listener.
	 */
	public ContentPanel initGrid() {
		if (null == triggersGridPanel) {
			TriggerGridService gridService = new TriggerGridService(this, getEventBus());

			// Create the grid
			triggerGridView = new TriggerGridView(this, getEventBus(), gridService, getSubModule(), getTriggerEventBusMap());

			triggersGridPanel = new ContentPanel();
			triggersGridPanel.setHeaderVisible(false);
			triggersGridPanel.setLayout(new FitLayout());

			triggersGridPanel.setTopComponent(triggerGridView.getToolBar());
			triggersGridPanel.add((Widget) triggerGridView.getGrid());

			triggerableParentView.getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {
				@Override
				public void onEvent(final SubModuleEvent event) {
					SubModuleEvent.EventType evt = event.getEventType();
					if (evt == SubModuleEvent.EventType.OnGridSelect) {
						// The id is cached before reloading so getLastSelectedTriggerableId
						// matches the task whose triggers are loaded; the previous trigger
						// selection is cleared so it does not carry over to another task.
						lastSelectedTriggerableId = getSelectedTriggerableId();
						triggerGridView.clearPreviousSelected();
						loadGrid();

						// Disable the tool bar buttons if job is not active.
						setDisabledWhenInvalidTaskGridSelection(!isSelectedTriggerActive());
					} else if (evt == SubModuleEvent.EventType.OnGridUnselect) {
						// Disable the tool bar buttons if job is not selected.
						setDisabledWhenInvalidTaskGridSelection(true);
						// On unselect, the store is emptied and then committed, so no pending
						// changes remain for the removed rows.
						triggerGridView.getGrid().getStore().removeAll();
						triggerGridView.getGrid().getStore().commitChanges();
					}

				}
			});
		}
		return triggersGridPanel;
	}

	/**
	 * Remove/add the enabled to certain buttons in the tool bar of the grid, when it's valid only. Or disable all these.
	 */
	private void setDisabledWhenInvalidTaskGridSelection(final boolean disable) {
		// The refresh button, the add button and the file trigger item are each null-checked; the
		// simple and cron items are enabled without a check whenever the add button exists.
		if (triggerGridView != null) {
			if (triggerGridView.getRefreshButton() != null) {
				triggerGridView.getRefreshButton().setEnabled(!disable);
			}
			if (triggerGridView.getAddButton() != null) {
				triggerGridView.getAddButton().setEnabled(!disable);
				triggerGridView.getSimpleTriggerToolbarItem().setEnabled(!disable);
				triggerGridView.getCronUiTriggerToolbarItem().setEnabled(!disable);
				if (null != triggerGridView.getFileTriggerToolbarItem()) {
					triggerGridView.getFileTriggerToolbarItem().setEnabled(!disable);
				}
			}
		}
	}

	/**
	 * Builds the three forms and returns the simple one, which is also kept in formPanel. Each
	 * init method re-registers its form with the east panel manager on every call, even when the
	 * form already exists.
	 */
	public ContentPanel initForm() {
		formPanel = initSimpleForm();
		initCronUIForm();
		initFileForm();
		return formPanel;
	}

	private void initInfomationView() {
		initSimpleInfoView();
		initCronInfoView();
		initFileInfoView();
	}

	private void initSimpleInfoView() {
		if (simpleInfoPanel == null) {
			simpleInfoPanel = new SimpleTriggerInfoView(getEventBus());
			eastPanelManager.addInfoPanel(CONDUCTOR_BUSINESS_PART.SIMPLE_TRIGGER, simpleInfoPanel);
		}
	}

	private void initCronInfoView() {
		if (cronInfoPanel == null) {
			// Cron and file info panels come from a generic TriggerInfoView configured with each
			// bean description's info fields, while simple triggers use their own
			// SimpleTriggerInfoView.
			InfoViewConfig infoViewConfig = new InfoViewConfig(CronUITriggerBeanDesc.INFO_FIELDS_CONFIG);
			TriggerInfoView infoView = new TriggerInfoView(getEventBus(), infoViewConfig);
			cronInfoPanel = infoView.initForm();
			cronInfoPanel.setHeaderVisible(false);
			cronInfoPanel.setBodyBorder(false);
			eastPanelManager.addInfoPanel(CONDUCTOR_BUSINESS_PART.CRON_TRIGGER, cronInfoPanel);
		}
	}

	private void initFileInfoView() {
		if (fileInfoPanel == null) {
			InfoViewConfig infoViewConfig = new InfoViewConfig(FileTriggerBeanDesc.INFO_FIELDS_CONFIG);
			TriggerInfoView infoView = new TriggerInfoView(getEventBus(), infoViewConfig);
			fileInfoPanel = infoView.initForm();
			fileInfoPanel.setHeaderVisible(false);
			fileInfoPanel.setBodyBorder(false);
			eastPanelManager.addInfoPanel(CONDUCTOR_BUSINESS_PART.FILE_TRIGGER, fileInfoPanel);
		}
	}

	private ContentPanel initSimpleForm() {
		if (null == simpleTriggerForm) {
			// The form and its service share one bus, so the form's events reach subModuleHandler;
			// the submodule's edit right is passed in when the form is built.
			SimpleTriggerFormService simpleTriggerFormService = new SimpleTriggerFormService(this, getSimpleTriggerEventBus());
			simpleTriggerForm = new SimpleTriggerFormView(this, getSimpleTriggerEventBus(), simpleTriggerFormService, getSubModule().hasEditRight());
			simpleTriggerForm.init();
			simpleTriggerForm.setHeaderVisible(false);
		}
		eastPanelManager.addFormPanel(CONDUCTOR_BUSINESS_PART.SIMPLE_TRIGGER, simpleTriggerForm);
		return simpleTriggerForm;
	}

	private void initCronUIForm() {
		if (cronTriggerForm == null) {
			CronUITriggerFormService cronTriggerFormService = new CronUITriggerFormService(this, getCronTriggerEventBus());
			cronTriggerForm = new CronTriggerFormView(this, getCronTriggerEventBus(), cronTriggerFormService, getSubModule().hasEditRight());
			cronTriggerForm.init();
			cronTriggerForm.setHeaderVisible(false);
		}
		eastPanelManager.addFormPanel(CONDUCTOR_BUSINESS_PART.CRON_TRIGGER, cronTriggerForm);
	}

	private void initFileForm() {
		if (fileTriggerForm == null) {
			FileTriggerFormService fileTriggerFormService = new FileTriggerFormService(this, getFileTriggerEventBus());
			fileTriggerForm = new FileTriggerFormView(this, getFileTriggerEventBus(), fileTriggerFormService, getSubModule().hasEditRight());
			fileTriggerForm.init();
			fileTriggerForm.setHeaderVisible(false);
		}
		eastPanelManager.addFormPanel(CONDUCTOR_BUSINESS_PART.FILE_TRIGGER, fileTriggerForm);
	}

	// Retrieve the current triggerable id from the parent grid view.
	@Override
	public Integer getSelectedTriggerableId() {
		return triggerableParentView.getSelectedTriggerableId();
	};

	// Retrieve the current triggerable status from the parent grid view.
	@Override
	public boolean isSelectedTriggerActive() {
		return triggerableParentView.isSelectedTriggerActive();
	};

	/**
	 * Return the last parent triggerable task id selected.
	 */
	public Integer getLastSelectedTriggerableId() {
		return lastSelectedTriggerableId;
	}

	public void loadGrid() {
		// Loading is skipped when the hosting submodule does not enable the TRIGGER part.
		if (currentPartEnable(CONDUCTOR_BUSINESS_PART.TRIGGER)) {
			triggerGridView.load();
		}
	}

	/**
	 * Returns false for any submodule that is neither a JobConductorSubModule nor an
	 * ExecutionPlanSubModule, including null.
	 */
	private boolean currentPartEnable(final CONDUCTOR_BUSINESS_PART currentPart) {
		if (currentSubModule instanceof JobConductorSubModule) {
			return ((JobConductorSubModule) currentSubModule).isBusinessPartEnabled(currentPart);
		} else if (currentSubModule instanceof ExecutionPlanSubModule) {
			return ((ExecutionPlanSubModule) currentSubModule).isBusinessPartEnabled(currentPart);
		} else {
			return false;
		}
	}

	private SimpleEventBus getSimpleTriggerEventBus() {
		// Created once and given the relay handler at creation, so the bus shared by the form, its
		// service and the grid carries a single copy of subModuleHandler.
		if (simpleTriggerEventBus == null) {
			this.simpleTriggerEventBus = new SimpleEventBus();
			this.simpleTriggerEventBus.addHandler(SubModuleEvent.getType(), subModuleHandler);
		}
		return simpleTriggerEventBus;
	}

	private SimpleEventBus getCronTriggerEventBus() {
		if (cronTriggerEventBus == null) {
			this.cronTriggerEventBus = new SimpleEventBus();
			this.cronTriggerEventBus.addHandler(SubModuleEvent.getType(), subModuleHandler);
		}
		return cronTriggerEventBus;
	}

	private SimpleEventBus getFileTriggerEventBus() {
		if (fileTriggerEventBus == null) {
			this.fileTriggerEventBus = new SimpleEventBus();
			this.fileTriggerEventBus.addHandler(SubModuleEvent.getType(), subModuleHandler);
		}
		return fileTriggerEventBus;
	}

	public TriggerGridView getTriggerGridView() {
		return triggerGridView;
	}

	/**
	 * A new map is built on each call, but its values are the cached buses, so callers share the
	 * instances the forms use.
	 */
	private Map<TRIGGER_TYPE_VIEW, SimpleEventBus> getTriggerEventBusMap() {
		Map<TRIGGER_TYPE_VIEW, SimpleEventBus> triggerEventBusMap = new HashMap<TRIGGER_TYPE_VIEW, SimpleEventBus>();
		triggerEventBusMap.put(TRIGGER_TYPE_VIEW.SIMPLE_TRIGGER, getSimpleTriggerEventBus());
		triggerEventBusMap.put(TRIGGER_TYPE_VIEW.CRON_TRIGGER, getCronTriggerEventBus());
		triggerEventBusMap.put(TRIGGER_TYPE_VIEW.FILE_TRIGGER, getFileTriggerEventBus());
		return triggerEventBusMap;
	}

	/**
	 * Use for fine update.
	 */
	public List<Integer> getDisplayedItemsIds() {
		// This and the following delegates dereference triggerGridView, which stays null until
		// initGrid has run.
		return triggerGridView.getDisplayedItemsIds();
	}

	public void startFineUpdateData() {
		triggerGridView.startFineUpdateData();
	}

	public void stopFineUpdateData() {
		triggerGridView.stopFineUpdateData();
	}

	public void clearGrid() {
		// Unlike the unselect handler, this removes the rows without committing the store.
		triggerGridView.getGrid().getStore().removeAll();
	}
}
