/*
 * Coordinates two east-side containers: one stacks edit forms and the other stacks processing
 * (info) panels, each panel keyed by a conductor business part. Panels are registered with
 * addFormPanel and addInfoPanel. activate or selectAndManage then enable or disable each
 * container, depending on whether its stack holds a panel for the part, show that part's panel
 * and, when the containers are tabs, select the matching tab. The last non-null part passed to
 * activate is kept, so clicking a tab header runs activate again for that part.
 */
package org.talend.gwtadministrator.client.scheduler.view;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwttoolkit.client.layout.StackPanelLayout;
import org.talend.gwttoolkit.client.widgets.IPanelItem;

public class JobConductorEastPanelManager {

	/**
	 * Identifies which container an operation targets: INFO is the processing container and FORM
	 * is the form container.
	 */
	public enum PANEL_TYPE implements IPanelItem {
		INFO, FORM
	};

	private StackPanelLayout processingStackLayout;

	private StackPanelLayout editionStackLayout;

	private LayoutContainer formPanelContainer;

	private LayoutContainer processingPanelContainer;

	/**
	 * The last non-null part given to activate, which the tab-header click listener passes back
	 * in; it is null until activate first receives a part.
	 */
	private CONDUCTOR_BUSINESS_PART lastSelectedBusinessItem;

	public JobConductorEastPanelManager(final LayoutContainer formPanelContainer,
			final LayoutContainer processingPanelContainer) {

		this.formPanelContainer = formPanelContainer;
		this.processingPanelContainer = processingPanelContainer;

		editionStackLayout = new StackPanelLayout(formPanelContainer);
		processingStackLayout = new StackPanelLayout(processingPanelContainer);

		// add a listener for take into account tab selection
		Listener<ComponentEvent> onClickEastTabListener = new Listener<ComponentEvent>() {
			// Runs activate again with the remembered part, so container states and the shown
			// stacked panel follow a tab click.
			public void handleEvent(ComponentEvent be) {
				JobConductorEastPanelManager.this.activate(lastSelectedBusinessItem);
			}
		};
		// Only tab containers get the listener, since a plain container has no header to click.
		if (formPanelContainer instanceof TabItem) {
			((TabItem) formPanelContainer).getHeader().addListener(Events.OnClick, onClickEastTabListener);
		}
		if (processingPanelContainer instanceof TabItem) {
			((TabItem) processingPanelContainer).getHeader().addListener(Events.OnClick, onClickEastTabListener);
		}
	}

	/**
	 * select only the container (if ContainerLayout is a {@link TabItem} this select the {@link TabItem}).
	 */
	public void select(PANEL_TYPE panelType) {
		LayoutContainer containerToActivate = getContainer(panelType);
		if (containerToActivate instanceof TabItem) {
			final TabItem tabItem = (TabItem) containerToActivate;
			// Assumes a TabItem's parent is a TabPanel; the cast fails otherwise.
			final TabPanel tabPanel = (TabPanel) tabItem.getParent();
			tabPanel.setSelection(tabItem);
		}
	}

	/**
	 * A container stays enabled when its stack holds a panel for the part, and TRIGGER enables
	 * both regardless. For example, a part with a registered form panel but no info panel leaves
	 * FORM enabled and INFO disabled.
	 */
	private void manageContainerState(CONDUCTOR_BUSINESS_PART businessPart) {

		if (!editionStackLayout.contains(businessPart) && businessPart != CONDUCTOR_BUSINESS_PART.TRIGGER) {
			disable(PANEL_TYPE.FORM);
		} else {
			enable(PANEL_TYPE.FORM);
		}
		if (!processingStackLayout.contains(businessPart) && businessPart != CONDUCTOR_BUSINESS_PART.TRIGGER) {
			disable(PANEL_TYPE.INFO);
		} else {
			enable(PANEL_TYPE.INFO);
		}
	}

	private LayoutContainer getContainer(PANEL_TYPE panelType) {
		LayoutContainer containerToActivate = null;
		if (panelType == PANEL_TYPE.FORM) {
			containerToActivate = formPanelContainer;
		} else if (panelType == PANEL_TYPE.INFO) {
			containerToActivate = processingPanelContainer;
		} else {
			GWT.log("Unexpected mode: " + panelType.toString());
		}
		return containerToActivate;
	}

	/**
	 * Activate the {@link TabItem} if {@link #formPanelContainer} or
	 * {@link #processingPanelContainer} are {@link TabItem}
	 */
	public void activate(final CONDUCTOR_BUSINESS_PART businessItem) {
		// Only the form container's parent is inspected, so the processing tab is recognised only
		// when both containers are tabs of that same TabPanel.
		Widget parent = formPanelContainer.getParent();

		// manage state
		manageContainerState(businessItem);

		// select panel
		if (parent instanceof TabPanel) {
			final TabPanel tabPanel = (TabPanel) parent;
			final TabItem selectedItem = tabPanel.getSelectedItem();
			// The currently selected tab decides which stack shows the part; the other stack keeps
			// what it showed before.
			if (selectedItem == formPanelContainer) {
				select(PANEL_TYPE.FORM, businessItem);
			} else if (selectedItem == processingPanelContainer) {
				select(PANEL_TYPE.INFO, businessItem);
			} else {
				GWT.log("Unexpected item: " + selectedItem);
			}
		} else {
			GWT.log("Unexpected parent container: " + parent);
		}

		// save the last selected businessItem
		if (businessItem != null) {
			lastSelectedBusinessItem = businessItem;
		}
	}

	/**
	 * Show the panel contained by container and call {@link #select(PANEL_TYPE)}.
	 * 
	 * @param panelType
	 * @param businessItem
	 */
	public void select(final PANEL_TYPE panelType, final CONDUCTOR_BUSINESS_PART businessItem) {
		// configure stack container
		if (panelType == PANEL_TYPE.FORM) {
			// The part's panel is shown in its stack before the tab is selected.
			editionStackLayout.show(businessItem);
		} else if (panelType == PANEL_TYPE.INFO) {
			processingStackLayout.show(businessItem);
		}

		// select the tabitem (if defined)
		select(panelType);
	}

	/**
	 * Manage the panel (see {@link #manageContainerState(CONDUCTOR_BUSINESS_PART)} and select the item (see
	 * {@link #select(PANEL_TYPE, CONDUCTOR_BUSINESS_PART)}.
	 */
	public void selectAndManage(final PANEL_TYPE panelType, final CONDUCTOR_BUSINESS_PART businessItem) {
		// manage state
		manageContainerState(businessItem);

		// select panel
		select(panelType, businessItem);
	}

	/**
	 * Registering a panel here is what lets manageContainerState enable FORM for that part.
	 */
	public void addFormPanel(final CONDUCTOR_BUSINESS_PART businessItem, final ContentPanel formPanel) {
		editionStackLayout.addContainer(businessItem, formPanel);
	}

	public void addInfoPanel(final CONDUCTOR_BUSINESS_PART businessItem, final ContentPanel infoPanel) {
		processingStackLayout.addContainer(businessItem, infoPanel);
	}

	public void disable(PANEL_TYPE panelType) {
		LayoutContainer containerToActivate = getContainer(panelType);
		// Skips the call when the container is already disabled, and ignores a null container.
		if (containerToActivate != null && containerToActivate.isEnabled()) {
			containerToActivate.disable();
		}
	}

	public void hide(PANEL_TYPE panelType) {
		LayoutContainer containerToActivate = getContainer(panelType);
		containerToActivate.hide();
	}

	public void show(PANEL_TYPE panelType) {
		LayoutContainer containerToActivate = getContainer(panelType);
		containerToActivate.show();
	}

	public void enable(PANEL_TYPE panelType) {
		LayoutContainer containerToActivate = getContainer(panelType);
		// Calls enable only when the container is disabled, the mirror of disable.
		if (!containerToActivate.isEnabled()) {
			containerToActivate.enable();
		}
	}

}
