/*
 * Builds the ESB conductor screen: a root border layout whose center holds the ESBConductorView
 * grid above a south tab panel of configuration properties, and whose east side holds a
 * collapsible edition tab driven by a JobConductorEastPanelManager. initViewPanel must run before
 * load or isBusinessPartEnabled, since it creates the views and the tab panel those methods
 * dereference. Each constructor call stores the new module in a static field that getInstance
 * returns, so the most recently built module is the one returned.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.SimpleEventBus;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwtadministrator.client.scheduler.view.modules.esbconductor.ESBConductorView;
import org.talend.gwtadministrator.client.scheduler.view.modules.properties.PropertiesView;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class ESBConductorSubModule extends AbstractSubModule {
	/**
	 * Starts at the properties part, the only south tab this module creates.
	 */
	private CONDUCTOR_BUSINESS_PART activeSouthPart = CONDUCTOR_BUSINESS_PART.PROPERTIES_PARAMETERS;

	private JobConductorEastPanelManager eastPanelManager;

	private ESBConductorView esbConductorView;
	private SimpleEventBus taskViewEventBus;
	private TabPanel child1SouthTabPanel;
	private TabItem propertiesTab;
	private ContentPanel child1Panel;
	private PropertiesView propertiesView;

	/**
	 * Shared by all instances and overwritten by every constructor call.
	 */
	private static ESBConductorSubModule thisModule;

	public ESBConductorSubModule(UserBean userBean) {
		super(userBean, I18nGlobalUtils.getInstance());
		thisModule=this;
	}

    /**
     * @return the last created ESBConductorSubModule
     */
    public static ESBConductorSubModule getInstance() {
        return thisModule;
    }

	/**
	 * The steps depend on each other: the east panel manager must exist before ESBConductorView,
	 * which receives it, and esbConductorView must exist before the south panel is built, because
	 * createPropertyView passes it to PropertiesView.
	 */
	protected ContentPanel initViewPanel() {
		// Child1 layout (center = task grid, south = properties tabs)
		BorderLayout child1Layout = new BorderLayout();
		child1Panel = new ContentPanel(child1Layout);
		child1Panel.setHeaderVisible(false);
		child1Panel.setBodyBorder(false);

		// Root layout (center = child1 panel created above, east = right panel)
		BorderLayout rootLayout = new BorderLayout();
		final ContentPanel rootPanel = new ContentPanel(rootLayout);
		rootPanel.setHeaderVisible(false);
		rootPanel.setBodyBorder(false);

		// Use child1 panel as root center panel
		ContentPanel rootCenterPanel = child1Panel;
		BorderLayoutData rootCentercentertLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);

		// create right panel and add to root
		final ContentPanel rootEastPanel = new ContentPanel();
		rootEastPanel.setLayout(new FitLayout());

		// The east region starts 300 wide and can be collapsed or resized through its splitter.
		BorderLayoutData eastLayoutData = new BorderLayoutData(Style.LayoutRegion.EAST, 300);
		eastLayoutData.setCollapsible(true);
		eastLayoutData.setSplit(true);

		// add both panels (center & east on root panel)
		rootPanel.add(rootCenterPanel, rootCentercentertLayoutData);
		rootPanel.add(rootEastPanel, eastLayoutData);

		// create edition tab into east panel
		eastPanelManager = createRootEastPanelContent(rootEastPanel);

		// create event bus of taskView etc & associated views
		taskViewEventBus = new SimpleEventBus();

		esbConductorView = new ESBConductorView(this, eastPanelManager, taskViewEventBus);
		// The task grid panel from the view becomes the center of child1, with the properties tabs
		// below it.
		final ContentPanel tasksPanel = esbConductorView.createViewPanel();

		// configure layout
		ContentPanel child1CenterPanel = tasksPanel;
		BorderLayoutData child1CenterLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);

		BorderLayoutData child1SouthLayoutData = new BorderLayoutData(Style.LayoutRegion.SOUTH);
		child1SouthLayoutData.setSplit(true);

		ContentPanel child1SouthPanel = createChild1SouthPanelContent(eastPanelManager);

		child1Panel.add(child1CenterPanel, child1CenterLayoutData);
		child1Panel.add(child1SouthPanel, child1SouthLayoutData);

		return rootPanel;
	}

	private ContentPanel createChild1SouthPanelContent(final JobConductorEastPanelManager eastPanelManager) {
		ContentPanel child1SouthPanel = new ContentPanel();
		child1SouthPanel.setBodyBorder(false);
		child1SouthPanel.setHeaderVisible(false);
		child1SouthPanel.setHideCollapseTool(true);
		child1SouthPanel.setLayout(new FitLayout());

		child1SouthTabPanel = new TabPanel();

		propertiesView = createPropertyView();
		propertiesTab = createPropertyTab(propertiesView);
		propertiesTab.setId("idJvmParams");
		child1SouthTabPanel.add(propertiesTab);

		// The cast selects the add(Widget) overload for the tab panel.
		child1SouthPanel.add((Widget) child1SouthTabPanel);
		return child1SouthPanel;
	}
	
	private TabItem createPropertyTab(final PropertiesView cmdView) {
		final TabItem tab = new TabItem(I18nUtils.getMessages().esbConductor_propertyGrid_configProperties());
		tab.setLayout(new FitLayout());

		final ContentPanel contentPanel = cmdView.createViewPanel();

		tab.add(contentPanel);

		// Clicking the properties tab header records the active south part, switches the east
		// panel to the properties section and reloads the properties grid, so the grid is
		// refreshed on every click.
		tab.getHeader().addListener(Events.OnClick, new Listener<ComponentEvent>() {
			@Override
			public void handleEvent(ComponentEvent be) {
				activeSouthPart = CONDUCTOR_BUSINESS_PART.PROPERTIES_PARAMETERS;
				eastPanelManager.activate(CONDUCTOR_BUSINESS_PART.PROPERTIES_PARAMETERS);

				cmdView.loadGrid();
			}
		});

		return tab;
	}

	private PropertiesView createPropertyView() {
		// The properties view gets its own event bus, separate from the one shared with the task
		// view.
		SimpleEventBus propertiesEventBus = new SimpleEventBus();

		PropertiesView propertiesView = new PropertiesView(this, esbConductorView, propertiesEventBus);
		propertiesView.createViewPanel();

		return propertiesView;
	}

	private JobConductorEastPanelManager createRootEastPanelContent(final ContentPanel rootEastPanel) {
		TabPanel rootEastTabPanel = new TabPanel();
		TabItem editionTab = new TabItem(I18nUtils.getMessages().executionTask_eastPanel_edition());

		editionTab.setLayout(new FitLayout());
		editionTab.addStyleName("pad-text");

		rootEastTabPanel.add(editionTab);

		rootEastPanel.add((Widget) rootEastTabPanel);

		// The manager is built around the edition tab alone; its second argument is null.
		return new JobConductorEastPanelManager(editionTab, null);
	}

	public String getTitle() {
		return I18nUtils.getMessages().menu_esbconductor();
	}

	/**
	 * Builds a fresh module, which also replaces the instance returned by the static getInstance.
	 */
	public AbstractSubModule getInstance(UserBean userBean) {
		return new ESBConductorSubModule(userBean);
	}

	@Override
	public void load() {
		// Reloads the task grid and empties the properties grid, which stays empty until the
		// properties tab is clicked.
		esbConductorView.loadGrid();
		propertiesView.clearGrid();
	}

	public ImageResource getTitleIcon() {
		return AdmIcons.INSTANCE.lightning();
	}

	@Override
	public boolean hasEditRight() {
		// Edit rights follow the role's "jobConducMgt" right.
		return getUserBean().getRole().hasRight("jobConducMgt");
	}

	/**
	 * Return true if the tab of the passed businessPart is selected
	 */
	public boolean isBusinessPartEnabled(CONDUCTOR_BUSINESS_PART businessPart) {
		// Only PROPERTIES_PARAMETERS is handled; any other part throws IllegalArgumentException,
		// and a null part throws NullPointerException from the switch.
		switch (businessPart) {
		case PROPERTIES_PARAMETERS:
			// Compares by identity with the tab created in initViewPanel, so it needs that method
			// to have run.
			return child1SouthTabPanel.getSelectedItem() == propertiesTab;

		default:
			throw new IllegalArgumentException("businessPart " + businessPart.name() + " not handled.");
		}
	}

	/**
	 * Sets the active south part
	 */
	public void setActiveSouthPart(CONDUCTOR_BUSINESS_PART activeSouthPart) {
		this.activeSouthPart = activeSouthPart;
	}
}
