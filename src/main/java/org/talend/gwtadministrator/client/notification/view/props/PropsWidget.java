package org.talend.gwtadministrator.client.notification.view.props;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.Widget;

/**
 * One editable notification setting: a label, an input widget and a two-way mapping to a JSON
 * settings object.
 */
public interface PropsWidget {

	public String getLabel();
	
	public Widget getField();
	
	/**
	 * put setting to JSON object
	 * @param o
	 */
	public void getValue(JSONObject o);
	
	/**
	 * fill the field with settings from JSON object
	 * @param o
	 */
	public void setValue(JSONObject o);
	
	/**
	 * The command is run whenever the widget's value changes through its own UI.
	 */
	public void setOnPropsChanges(Command onPropsChanges);
	public Command getOnPropsChanges();
}
