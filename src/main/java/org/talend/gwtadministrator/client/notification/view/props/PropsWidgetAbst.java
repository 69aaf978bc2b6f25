/*
 * Stores the change command shared by property widgets; the constructor sets it through the
 * overridable setter, so subclass overrides of that setter also receive it.
 */
package org.talend.gwtadministrator.client.notification.view.props;

import com.google.gwt.user.client.Command;

public abstract class PropsWidgetAbst implements PropsWidget {

	protected Command onPropsChanges;
	
	public PropsWidgetAbst(Command onPropsChanges) {
		setOnPropsChanges(onPropsChanges);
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
