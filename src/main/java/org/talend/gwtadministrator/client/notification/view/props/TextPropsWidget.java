/*
 * Edits one text property with a single text box that is created up front, so getField returns the
 * same box on every call. getValue writes the box's text under the property key, and setValue
 * fills the box from the value that JSONUtils.getString reads for that key.
 */
package org.talend.gwtadministrator.client.notification.view.props;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.TextBox;

import org.talend.gwtadministrator.client.notification.view.JSONUtils;

public class TextPropsWidget implements PropsWidget {

	private String label;
	private String prop;
	private TextBox textField;
	private Command onPropsChanges;

	public TextPropsWidget(String label, String prop) {
		this.label = label;
		this.prop = prop;
		this.textField = new TextBox();
	}

	@Override
	public String getLabel() {
		return label;
	}
	
	@Override
	public TextBox getField() {
		return textField;
	}

	@Override
	public void getValue(JSONObject o) {
		// Always writes a string, so an empty box stores an empty string rather than leaving the
		// key out.
		o.put(prop, new JSONString(textField.getText()));
	}

	@Override
	public void setValue(JSONObject o) {
		textField.setText(JSONUtils.getString(o, prop));
	}

	@Override
	public void setOnPropsChanges(Command onPropsChanges) {
		this.onPropsChanges = onPropsChanges;
	}
	@Override
	public Command getOnPropsChanges() {
		return this.onPropsChanges;
	}
}
