/*
 * Draws a planning chart of task executions for a time window chosen in a toolbar, with an info
 * panel to its right. initViewPanel first builds the date and time fields, then the toolbar panel,
 * then a PlanningPanel seeded with the window read back from those fields. The Apply button calls
 * load(), which re-reads the fields and redraws the chart. A RefreshHelper is started and stopped
 * by sub-module activation, navigation and logout events. Key presses in either time field re-run
 * validate(), which keeps the Apply button enabled only while both times pass TimeValidator.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Time;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.datepicker.client.CalendarUtil;

import java.util.Date;

import org.gwtplanning.client.PlanningPanel;
import org.gwtplanning.client.model.Event;
import org.gwtplanning.client.model.ScaleMode;
import org.gwtplanning.client.model.data.RemotePlanningDataProvider;
import org.gwtplanning.client.widgets.InfoPanelDefaultContainer;
import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.ModuleEvent;
import org.talend.gwttoolkit.client.custom.events.ModuleHandler;
import org.talend.gwttoolkit.client.custom.events.NavigationEvent;
import org.talend.gwttoolkit.client.custom.events.NavigationHander;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.custom.validate.TimeValidator;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.utils.RefreshHelper;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class GraphicExecutionHistorySubModule extends AbstractSubModule {

	/**
	 * Display and parse pattern for both date fields; convertDateFields later reformats the chosen
	 * day separately.
	 */
	private static final DateTimeFormat FORMAT_DATE = DateTimeFormat.getFormat("dd/MM/yyyy");
	/**
	 * Cap handed to the chart on every load(); the first draw in initViewPanel does not set it.
	 */
	private static final Integer NB_EVENTS = 100;
	/**
	 * Time text is expected as "H:mm"; getStartTime and getEndTime split it on ':' and read both
	 * parts, so text without a colon or with non-digits throws there.
	 */
	private TextField<String> startTimeField;
	private TextField<String> endTimeField;
	private DateField startDateField;
	private DateField endDateField;
	private Button refreshButton;
	/**
	 * One listener instance is shared by both time fields.
	 */
	private KeyListener validateListener = new KeyListener() {

		@Override
		public void handleEvent(ComponentEvent e) {
			validate();
		}

	};

	/**
	 * Field initializers run after the super constructor returns, so getRefreshPeriod is called
	 * here on this class and returns its fixed value.
	 */
	private RefreshHelper refreshHelper = new RefreshHelper(getRefreshPeriod(),
			this);
	/**
	 * Created only in initViewPanel; load() relies on it already existing.
	 */
	private PlanningPanel<Event> planningPanel;
	
	@SuppressWarnings({ "deprecation", "rawtypes", "unchecked"})
	public GraphicExecutionHistorySubModule(UserBean userBean) {
		super(userBean, I18nGlobalUtils.getInstance());

		getEventBus().addHandlerToSource(SubModuleEvent.getType(), this,
				new SubModuleHandler() {
					@Override
					public void onEvent(SubModuleEvent event) {
						// Activation of this sub-module starts the refresh helper and deactivation
						// stops it.
						if (event.getEventType() == SubModuleEvent.EventType.OnActivateSubModule) {
							refreshHelper.start();
						} else if (event.getEventType() == SubModuleEvent.EventType.OnDesactivateSubModule) {
							refreshHelper.stop();
						}
					}
				});

		GlobalHandlerManager.instance().addHandler(NavigationEvent.getType(),
				new NavigationHander() {
					@Override
					public void onEvent(NavigationEvent event) {
						// Example: if this sub-module's id is "a" and sub-module "b" is opened,
						// the helper stops. It starts when the ids match or when getId() returns
						// null.
						if (event.getEventType() == NavigationEvent.EventType.OpenSubModule) {
							String subModuleId = event.getSubModuleId();
							String id = null;
							id = getId();
							if (id != null && !id.equals(subModuleId)) {
								GWT.log("other submodule selected");
								refreshHelper.stop();
							} else {
								refreshHelper.start();
							}
						} else if (event.getEventType() == NavigationEvent.EventType.CloseSubModule) {
							refreshHelper.stop();
						}
					}
				});

		GlobalHandlerManager.instance().addHandler(ModuleEvent.getType(),
				new ModuleHandler() {
					@Override
					public void onEvent(ModuleEvent event) {
						// Logout stops the refresh helper.
						if (event.getEventType() == ModuleEvent.EventType.OnLogout) {
							refreshHelper.stop();
						}
					}
				});
	}

	@Override
	protected int getRefreshPeriod() {
		return 300000;
	}

	@Override
	public String getTitle() {
		return I18nUtils.getMessages().menu_graphic_task_executions_history();
	}

	@Override
	public AbstractSubModule getInstance(UserBean userBean) {
		return new GraphicExecutionHistorySubModule(userBean);
	}

	@Override
	protected ContentPanel initViewPanel() {

		// Must run before initCentralPanel, which adds these fields to the toolbar, and before the
		// PlanningPanel is built from their values.
		initFields();

		ContentPanel contentPanel = initCentralPanel();
		contentPanel.setScrollMode(Style.Scroll.AUTO);

		RemotePlanningDataProvider<Event> provider = new RemotePlanningDataProvider<Event>();
		InfoPanelDefaultContainer infoPanelContainer = new InfoPanelDefaultContainer();

		planningPanel = new PlanningPanel<Event>(provider, getStartTime(),
				getEndTime(), getScaleMode(), infoPanelContainer);

		final HorizontalPanel hPanel = new HorizontalPanel();
		hPanel.setSpacing(5);
		hPanel.add(planningPanel);
		hPanel.add(infoPanelContainer);
		hPanel.setCellHorizontalAlignment(infoPanelContainer,
				HasHorizontalAlignment.ALIGN_LEFT);

		// Initial render with the default window set by initFields.
		planningPanel.draw();

		refreshButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				// The button is disabled by validate() while either time is invalid.
				load();
			}
		});

		final VerticalPanel vPanel = new VerticalPanel();
		vPanel.setSpacing(10);
		vPanel.add(hPanel);
		contentPanel.add(vPanel);
		return contentPanel;
	}

	private ScaleMode getScaleMode() {
		// The scale is picked from the window length in milliseconds. With the defaults the window
		// spans four days: 4 × 86,400,000 = 345,600,000.
		return ScaleMode.get(getEndTime().getTime() - getStartTime().getTime());
	}

	private void setDefaultValues() {
		final Date startDateDefaultValue = new Date();
		final Date endDateDefaultValue = new Date();
		// Example: at 14:37 the defaults become two days back at "14:00" and two days ahead at
		// "14:00", because the minutes are dropped.
		CalendarUtil.addDaysToDate(endDateDefaultValue, 2);
		CalendarUtil.addDaysToDate(startDateDefaultValue, -2);
		startDateField.setValue(startDateDefaultValue);
		endDateField.setValue(endDateDefaultValue);
		startTimeField.setValue(new Time(startDateDefaultValue).getHour()
				+ ":00");
		endTimeField.setValue(new Time(endDateDefaultValue).getHour() + ":00");
	}

	private Date getStartTime() {
		final Date startDate = startDateField.getValue();
		final String value = startTimeField.getValue();
		// "9:05" yields hour 9 and minutes 5.
		final int hour = Integer.valueOf(value.split(":")[0]);
		final int minutes = Integer.valueOf(value.split(":")[1]);
		final Time startTime = new Time(hour, minutes);
		return convertDateFields(startDate, startTime);
	}

	private Date getEndTime() {
		final Date endDate = endDateField.getValue();
		final String value = endTimeField.getValue();
		final int hour = Integer.valueOf(value.split(":")[0]);
		final int minutes = Integer.valueOf(value.split(":")[1]);
		final Time endTime = new Time(hour, minutes);
		return convertDateFields(endDate, endTime);
	}

	@SuppressWarnings("deprecation")
	private Date convertDateFields(final Date date, final Time time) {
		// Only the day of the DateField value is kept, and the hour and minutes come from the
		// Time. For 9:05 the text ends in " 9:5", which the "H:mm" pattern still parses as 9:05.
		final String fullDateTime = DateTimeFormat.getFormat("yyyy.MM.dd")
				.format(date)
				+ " " + time.getHour() + ":" + time.getMinutes();
		return DateTimeFormat.getFormat("yyyy.MM.dd H:mm").parse(
				fullDateTime);
	}

	private void initFields() {
		startDateField = new DateField();
		startDateField.setWidth(100);
		startTimeField = new TextField<String>();
		startTimeField.setValidator(new TimeValidator());
		startTimeField.addKeyListener(validateListener);
		startTimeField.setWidth(40);
		endDateField = new DateField();
		endDateField.setWidth(100);
		endTimeField = new TextField<String>();
		endTimeField.setValidator(new TimeValidator());
		endTimeField.setWidth(40);
		endTimeField.addKeyListener(validateListener);

		startDateField.getPropertyEditor().setFormat(FORMAT_DATE);
		endDateField.getPropertyEditor().setFormat(FORMAT_DATE);

		// The label comes from the "graphic.apply" message key and takes no arguments.
		refreshButton = new Button(I18nGlobalUtils.getInstance().getMessage(
				"graphic.apply", new Object[0]));

		// Defaults must be set before validate() so that the button starts enabled.
		setDefaultValues();
		validate();
	}

	private ContentPanel initCentralPanel() {

		final ContentPanel centerPanel = new ContentPanel();

		final ToolBar toolBar = new ToolBar();
		toolBar.setSpacing(5);

		toolBar.add(startDateField);
		toolBar.add(startTimeField);
		toolBar.add(endDateField);
		toolBar.add(endTimeField);
		toolBar.add(new SeparatorToolItem());
		toolBar.add(refreshButton);

		// The toolbar sits above the body, and FitLayout sizes the body's single child to the
		// panel.
		centerPanel.setTopComponent(toolBar);
		centerPanel.setHeaderVisible(false);
		centerPanel.setBorders(false);
		centerPanel.setBodyBorder(false);
		final FitLayout layout = new FitLayout();
		centerPanel.setLayout(layout);

		return centerPanel;
	}

	@Override
	public void load() {
		GWT.log("load graphic");
		// Both bounds are re-read from the fields, so edits take effect only on Apply or on a call
		// from elsewhere.
		Date startTime = getStartTime();
		Date endTime = getEndTime();
		planningPanel.setNbMaxEvents(NB_EVENTS);
		planningPanel.setStartDate(startTime);
		planningPanel.setEndDate(endTime);
		// The scale is recomputed because the window length may have changed since the last draw.
		planningPanel.setScaleMode(getScaleMode());
		planningPanel.draw();
	}

	@Override
	public ImageResource getTitleIcon() {
		return Icons.INSTANCE.grid_task_executions_history_icon();
	}

	/**
	 * Validates {@link #startTimeField} and {@link #endTimeField} on key events,
	 * enabling the refresh button only when both are valid.
	 */
	protected void validate() {
		// Both fields are validated before the check, so each one shows its own error state.
		startTimeField.validate();
		endTimeField.validate();

		if (startTimeField.isValid() && endTimeField.isValid()) {
			refreshButton.enable();
		} else {
			refreshButton.disable();
		}
	}
}
