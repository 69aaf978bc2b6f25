/*
 * Lists job servers as leaf nodes in a tree and lets them be dragged out as a drag source. load
 * clears the store, fires OnServiceRefreshStart, fetches the servers through JobServerService and
 * adds each returned bean as a root node labelled by its "label" property, then fires
 * OnServiceRefreshEnd. The constructor passes this panel as the Loadable to an
 * AbstractSubModuleScheduler together with the event bus, the submodule id, a 30-second period and
 * the OnServiceRefreshEnd event type.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.virtualserver;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.dnd.TreePanelDragSource;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.DNDListener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.common.gwt.IconUtil;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.services.JobServerService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackEnd;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.scheduler.AbstractSubModuleScheduler;
import org.talend.gwttoolkit.client.module.Loadable;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class SourceTreePanel extends TreePanel<ModelData> implements Loadable {

	private EventBus eventBus;
	/**
	 * Milliseconds, so 30000 is 30 seconds.
	 */
	private static final int AUTOREFRESH_PERIOD = 30000;

	public SourceTreePanel(String idSubModule, EventBus eventBus) {
		super(new TreeStore<ModelData>());
		init();
		// Must be set before the scheduler is created, since the scheduler is handed this field
		// and load fires on it.
		this.eventBus = eventBus;
		new AbstractSubModuleScheduler(this.eventBus, this, this, getRefreshPeriod(), idSubModule,
				new SubModuleEvent.EventType[] { SubModuleEvent.EventType.OnServiceRefreshEnd });
	}

	/**
	 * Called from the constructor, so an override runs before a subclass's own fields are
	 * initialised.
	 */
	protected int getRefreshPeriod() {
		return AUTOREFRESH_PERIOD;
	}

	protected void init() {
		setDisplayProperty("label");
		getStyle().setLeafIcon(IconUtil.create(AdmIcons.INSTANCE.computer()));

		DNDListener listener = new DNDListener() {

			@Override
			public void dragStart(DNDEvent e) {
				super.dragStart(e);
			}
		};

		// Makes the tree's nodes draggable.
		TreePanelDragSource source = new TreePanelDragSource(this);
		source.addDNDListener(listener);

	}

	@Override
	public void load() {
		// Clearing first makes each refresh replace the nodes rather than append; a null or empty
		// result leaves the tree empty.
		getStore().removeAll();

		eventBus.fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshStart), this);

		AsyncCallbackEnd<List<JobServerBean>> asynCallback = new AsyncCallbackEnd<List<JobServerBean>>() {
			@Override
			public void onSuccess(List<JobServerBean> result) {
				if (result != null && result.size() != 0) {

					List<ModelData> modelData = GXTUtils.convertBeanToModelData(result);
					getStore().add(modelData, false);

				}
				super.onSuccess(result);
			}

			public void onEnd() {
				// The source is the panel itself, not the anonymous callback, so the end event
				// pairs with the start event fired in load.
				eventBus.fireEventFromSource(new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd), SourceTreePanel.this);

			}

		};

		JobServerService.Util.getInstance().getJobServersOnly(false, asynCallback);

	}

}
