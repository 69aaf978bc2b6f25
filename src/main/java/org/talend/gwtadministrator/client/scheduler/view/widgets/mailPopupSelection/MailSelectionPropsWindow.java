/*
 * Modal window that shows a MailsGridPanel of users above an Apply button and reports the chosen
 * users to registered listeners. setOldValues reloads the grid and records which users to
 * pre-check. Apply copies each checked row into a new AdminUserBean holding only id and login,
 * passes that list to every listener in registration order, then hides the window.
 */
package org.talend.gwtadministrator.client.scheduler.view.widgets.mailPopupSelection;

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

import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBeanDesc;

public class MailSelectionPropsWindow extends Window {

	private static final int PADDING = 3;

	private MailsGridPanel panel;

	public MailSelectionPropsWindow() {
		setSize(600, 300);
		setPlain(true);
		setModal(true);
		setBlinkModal(true);
		setHeadingHtml("Mails selection");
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
		panel = new MailsGridPanel();
		// getGridPanel builds the grid and begins the first user fetch.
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

				List<AdminUserBean> list = new ArrayList<AdminUserBean>();

				for (ModelData m : selectedItems) {
					AdminUserBean mail = new AdminUserBean();
					// Row properties are read under the UserBeanDesc names the bean reader
					// produced, and the id cast expects an Integer value.
					mail.setId((Integer) m.get(UserBeanDesc.id.getName()));
					mail.setLogin((String) m.get(UserBeanDesc.login.getName()));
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

	public void setOldValues(List<AdminUserBean> list) {
		// Starts a reload, then sets the users to pre-check; the grid's load listener reselects
		// them once that load finishes.
		panel.loadData();
		panel.setOldValues(list);

	}

	// Listener
	private List<MailSelectionListener> listeners = new ArrayList<MailSelectionListener>();

	/**
	 * Every listener receives the same list instance.
	 */
	private void fireChange(List<AdminUserBean> tasks) {

		for (MailSelectionListener currentListener : listeners) {
			currentListener.selectionChanged(tasks);
		}

	}

	public void addListener(MailSelectionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(MailSelectionListener listener) {
		listeners.remove(listener);
	}
}
