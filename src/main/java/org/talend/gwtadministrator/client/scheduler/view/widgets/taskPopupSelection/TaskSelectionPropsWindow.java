/*
 * Modal popup that shows a checkbox grid of tasks and passes the checked ones to registered
 * listeners. The constructor builds the layout once through getContentPanel, which creates the
 * TasksGridPanel. Callers then call setOldValues to reload the grid and mark the earlier choices.
 * Pressing Apply turns each checked row into a new ExecutionTaskBean that carries only an id and a
 * label. It hands that list to every listener in the order they were added, then hides the window.
 */
package org.talend.gwtadministrator.client.scheduler.view.widgets.taskPopupSelection;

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

import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class TaskSelectionPropsWindow extends Window {

	/**
	 * Created in getContentPanel during construction, so setOldValues and the Apply handler can
	 * use it without a null check.
	 */
	private TasksGridPanel panel;

	public TaskSelectionPropsWindow() {
		setSize(600, 300);
		setPlain(true);
		setModal(true);
		setBlinkModal(true);
		setHeadingHtml("Tasks selection");
		setLayout(new FitLayout());
		add(getContentPanel());
	}

	private Panel getContentPanel() {
		panel = new TasksGridPanel();

		ContentPanel tasksGridPanel = panel.getGridPanel();

		final Button applyButton = new Button("Apply",
				AbstractImagePrototype.create(Icons.INSTANCE.tick()));
		applyButton.setHeight(24);
		applyButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				// Rows come back as ModelData. Only the id and label properties are copied, so
				// every other task field keeps the default of a new ExecutionTaskBean.
				List<ModelData> selectedItems = panel.getGrid()
						.getSelectionModel().getSelection();
				List<ExecutionTaskBean> list = new ArrayList<ExecutionTaskBean>();
				for (ModelData m : selectedItems) {
					ExecutionTaskBean mail = new ExecutionTaskBean();
					mail.setId((Integer) m
							.get(ExecutionTaskBeanDesc.id.getName()));
					mail.setLabel((String) m.get(ExecutionTaskBeanDesc.label
							.getName()));
					list.add(mail);
				}
				// Listeners are called before the window hides, and they are called even when
				// nothing is checked, in which case they get an empty list.
				fireChange(list);
				hide();
			}
		});

		final VerticalPanel wrapper = new VerticalPanel();
		wrapper.add(tasksGridPanel);
		wrapper.add(applyButton);
		return wrapper;
	}

	public void setOldValues(List<ExecutionTaskBean> list) {
		panel.loadData();
		panel.setOldValues(list);
	}

	private List<TaskSelectionListener> listeners = new ArrayList<TaskSelectionListener>();

	private void fireChange(List<ExecutionTaskBean> tasks) {
		for (TaskSelectionListener currentListener : listeners) {
			currentListener.selectionChanged(tasks);
		}
	}

	public void addListener(TaskSelectionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(TaskSelectionListener listener) {
		listeners.remove(listener);
	}
}
