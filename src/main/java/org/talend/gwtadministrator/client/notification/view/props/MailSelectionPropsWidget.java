/*
 * Lets the user pick users in a popup window and stores them as one notification property.
 * getField builds a button and an HTML area. The button creates a single selection window on first
 * use, seeds it with the current users and, when the window reports a new selection, takes that
 * list, redraws the area and runs the change command. getValue and setValue map each user to a
 * JSON object holding its id and its login under the key "mail". getField must run before
 * setValue, because refreshField writes into the HTML area that getField creates.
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
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.scheduler.view.widgets.mailPopupSelection.MailSelectionListener;
import org.talend.gwtadministrator.client.scheduler.view.widgets.mailPopupSelection.MailSelectionPropsWindow;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class MailSelectionPropsWidget extends PropsWidgetAbst {

	private MailSelectionPropsWindow proWin;
	private HTML field;
	private String prop;
	private String label;
	/**
	 * Current selection; it starts empty, is replaced whole by the listener, and is cleared and
	 * refilled by setValue.
	 */
	private List<AdminUserBean> list = new ArrayList<AdminUserBean>();
	
	public MailSelectionPropsWidget(String label, String prop, Command onPropsChanges) {
		super(onPropsChanges);
		this.label = label;
		this.prop = prop;
	}

	@Override
	public Panel getField() {
		Panel panel = new VerticalPanel();
		
		field = new HTML();
        Button b = new Button();
        b.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.user_edit()));
        b.setWidth(24);
        b.setHeight(24);
        AdaptId.adapt(b, IdElementsAdmResource.INSTANCE.idNotificationRepUserButton());
        b.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				// The window is built once, on the first click, and then reused, so its listener
				// is added only once.
				if(proWin == null) {
					proWin = new MailSelectionPropsWindow();
					proWin.addListener(new MailSelectionListener() {
						@Override
						public void selectionChanged(List<AdminUserBean> users) {
							list = users;
							refreshField();
							onPropsChanges.execute();
						}
					});;
				}
				// Reopens the window with the present selection already filled in.
				proWin.setOldValues(list);
				proWin.show();
			}
		});
        panel.add(b);
        panel.add(field);
        
		return panel;
	}

	/**
	 * Lists each user's login on its own italic line, HTML-escaped; logins a and b give <i> -
	 * a</i><br/><i> - b</i><br/>, and an empty list clears the area.
	 */
	private void refreshField() {
		String ret = "";
		for(int i=0; i<list.size(); i++) {
			ret += "<i> - " +  SafeHtmlUtils.htmlEscape(String.valueOf(list.get(i).getLogin())) + "</i><br/>";
		}
		field.setHTML(ret);
	}
	
	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void getValue(JSONObject o) {
		// The login is written under "mail", so users 4 and 9 become
		// [{"id":4,"mail":...},{"id":9,"mail":...}]; setValue reads the same key back.
		JSONArray array = new JSONArray();
		for(int i=0; i<list.size(); i++) {
			JSONObject object = new JSONObject();
			AdminUserBean adminUserBean = list.get(i);
			object.put("id", new JSONNumber(adminUserBean.getId().intValue()));
			object.put("mail", new JSONString(adminUserBean.getLogin()));
			array.set(i, object);
		}
		o.put(prop, array);
	}

	@Override
	public void setValue(JSONObject o) {
		this.list.clear();
		// Checks for a non-null value under the key; if the key is absent or o is null, the
		// cleared list stays empty.
		if(o != null && null != o.get(prop)) {
			JSONArray array = o.get(prop).isArray();
			for(int i=0; i<array.size(); i++) {
				JSONObject object = array.get(i).isObject();
				// Entries that are not objects are skipped; each rebuilt user holds only an id and
				// a login.
				if(object!=null) {
					AdminUserBean user = new AdminUserBean();
					Integer id = JSONUtils.toInteger(object.get("id").isNumber());
					user.setId(id);
					user.setLogin(object.get("mail").isString().stringValue());
					this.list.add(user);
				}
			}
		}
		
		refreshField();
	}
}
