/*
 * Lets the user pick execution tasks in a popup window and keeps them as one notification
 * property. getField builds a button and an HTML area. The button creates a single selection
 * window on first use, seeds it with the current tasks and, on a new selection, replaces the list,
 * redraws the area and runs the change command. getValue and setValue convert the list to and from
 * a JSON array of id/label objects under the property key. getField must run before setValue,
 * because refreshField writes into the HTML area that getField creates.
 */
package org.talend.gwtadministrator.client.notification.view.props;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.notification.view.JSONUtils;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.view.widgets.taskPopupSelection.TaskSelectionListener;
import org.talend.gwtadministrator.client.scheduler.view.widgets.taskPopupSelection.TaskSelectionPropsWindow;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class TaskSelectionPropsWidget extends PropsWidgetAbst {

	private TaskSelectionPropsWindow proWin;
	private HTML field;
	private String prop;
	private String label;
	private List<ExecutionTaskBean> list = new ArrayList<ExecutionTaskBean>();
	/**
	 * The inherited constructor calls setOnPropsChanges, which this class overrides, so the
	 * command is stored here; this field has no initializer, so nothing resets it after super
	 * returns.
	 */
	private Command onPropsChanges;
	
	public TaskSelectionPropsWidget(String label, String prop, Command onPropChange) {
		super(onPropChange);
		this.label = label;
		this.prop = prop;
	}

	@Override
	public Panel getField() {
		Panel panel = new VerticalPanel();
		
		field = new HTML();
        field.setWidth("150px");
        Button b = new Button();
        b.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.calendar()));
        b.setWidth(24);
        b.setHeight(24);
        AdaptId.adapt(b, IdElementsAdmResource.INSTANCE.idNotificationTaskButton());
        b.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				// The window is created on the first click and reused, so its listener is added
				// only once.
				if(proWin == null) {
					proWin = new TaskSelectionPropsWindow();
					proWin.addListener(new TaskSelectionListener() {
						@Override
						public void selectionChanged(List<ExecutionTaskBean> tasks) {
							list = tasks;
							refreshField();
							onPropsChanges.execute();
						}
					});;
				}
				// Reopens the window with the present tasks already filled in.
				proWin.setOldValues(list);
				proWin.show();
			}
		});
        panel.add(b);
        panel.add(field);
        
		return panel;
	}

	/**
	 * Draws one italic, HTML-escaped label per task; labels x and y give <i> - x</i><br/><i> -
	 * y</i><br/>, and an empty list clears the area.
	 */
	private void refreshField() {
		String ret = "";
		for(int i=0; i<list.size(); i++) {
			ret += "<i> - " +  SafeHtmlUtils.htmlEscape(String.valueOf(list.get(i).getLabel())) + "</i><br/>";
		}
		field.setHTML(ret);
	}
	
	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void getValue(JSONObject o) {
		// Writes the tasks in list order; tasks 2 and 5 give
		// [{"id":2,"label":...},{"id":5,"label":...}], and an empty list writes [].
		JSONArray array = new JSONArray();
		for(int i=0; i<list.size(); i++) {
			JSONObject object = new JSONObject();
			ExecutionTaskBean exec = list.get(i);
			object.put("id", new JSONNumber(exec.getId().intValue()));
			object.put("label", new JSONString(exec.getLabel()));
			array.set(i, object);
		}
		o.put(prop, array);
	}

	@Override
	public void setValue(JSONObject o) {
		// Clearing first means a null object or a missing key leaves no tasks selected.
		this.list.clear();
		if(o != null && o.containsKey(prop)) {
			JSONArray array = o.get(prop).isArray();
			for(int i=0; i<array.size(); i++) {
				JSONObject object = array.get(i).isObject();
				// Entries that are not objects are skipped; each rebuilt task has only an id and a
				// label.
				if(object!=null) {
					ExecutionTaskBean task = new ExecutionTaskBean();
					Integer id = JSONUtils.toInteger(object.get("id").isNumber());
					task.setId(id);
					task.setLabel(object.get("label").isString().stringValue());
					this.list.add(task);
				}
			}
		}
		
		// Runs on every path, so the display always matches the list after loading.
		refreshField();
	}

	@Override
	public void setOnPropsChanges(Command onPropsChanges) {
		this.onPropsChanges = onPropsChanges;
	}

	@Override
	public Command getOnPropsChanges() {
		return onPropsChanges;
	}
}
