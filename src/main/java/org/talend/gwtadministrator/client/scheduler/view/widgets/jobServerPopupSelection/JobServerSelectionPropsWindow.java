/*
 * Modal window that shows a JobServerSelectionGridPanel above an Apply button and reports the
 * chosen job servers to registered listeners. setOldValues reloads the grid and records which
 * servers to pre-check. Apply copies each checked row into a new JobServerBean holding only id and
 * label, passes that list to every listener in registration order, then hides the window.
 */
package org.talend.gwtadministrator.client.scheduler.view.widgets.jobServerPopupSelection;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBeanDesc;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class JobServerSelectionPropsWindow extends Window {

	private static final int PADDING = 3;

	private JobServerSelectionGridPanel panel;

	public JobServerSelectionPropsWindow() {
		setSize(600, 300);
		setPlain(true);
		setModal(true);
		setBlinkModal(true);
		setHeadingHtml("Job server selection");
		setLayout(new FitLayout());
		// The content is built during construction, so panel is set before any setOldValues call.
		add(getContentPanel());
	}

	/**
	 * Get the main grid panel for the dialog.
	 * 
	 * The content panel to which the grid was added.
	 * 
	 * */
	private Panel getContentPanel() {
		panel = new JobServerSelectionGridPanel();
		// getGridPanel builds the grid and begins the first server fetch.
		ContentPanel tasksGridPanel = panel.getGridPanel();

		Button b = new Button("Apply", AbstractImagePrototype
				.create(Icons.INSTANCE.tick()));
		b.setHeight(24);
		b.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {

				// The selection is read only when Apply is pressed; if nothing is checked,
				// listeners still receive an empty list.
				List<ModelData> selectedItems = panel.getGrid()
						.getSelectionModel().getSelection();

				List<JobServerBean> list = new ArrayList<JobServerBean>();

				for (ModelData m : selectedItems) {
					JobServerBean mail = new JobServerBean();
					// Row properties are read under the JobServerBeanDesc names the bean reader
					// produced, and the id cast expects an Integer value.
					mail.setId((Integer) m.get(JobServerBeanDesc.id.getName()));
					mail
							.setLabel((String) m.get(JobServerBeanDesc.label
									.getName()));
					list.add(mail);
				}

				fireChange(list);
				// Listeners are notified before the window hides.
				hide();
			}
		});

		VerticalPanel wrapper = new VerticalPanel();

		wrapper.add(tasksGridPanel);
		wrapper.add(b);

		return wrapper;
	}

	public void setOldValues(List<JobServerBean> list) {
		// Starts a reload, then sets the servers to pre-check; the grid's load listener reselects
		// them once that load finishes.
		panel.loadData();
		panel.setOldValues(list);

	}

	// Listener
	private List<JobServerSelectionListener> listeners = new ArrayList<JobServerSelectionListener>();

	/**
	 * Every listener receives the same list instance.
	 */
	private void fireChange(List<JobServerBean> tasks) {

		for (JobServerSelectionListener currentListener : listeners) {
			currentListener.selectionChanged(tasks);
		}

	}

	public void addListener(JobServerSelectionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(JobServerSelectionListener listener) {
		listeners.remove(listener);
	}
}
