/*
 * Base panel for one notification type: an italic description on top, then a two-column table of
 * property rows. Subclasses register PropsWidgets in their constructors. getProps serialises all
 * of them into one JSON object string, and setProps pushes a parsed object, or null, back into
 * each.
 */
package org.talend.gwtadministrator.client.notification.view.notifPanels;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.notification.view.props.PropsWidget;

public abstract class AbstractNotificationPanel extends VerticalPanel {

    private List<PropsWidget> pws = new ArrayList<PropsWidget>();

    private FlexTable table;

    /**
     * Next free table row; each addPropsWidget call fills label and field in this row and then
     * increments it, so rows follow registration order.
     */
    private int row = 0;

    private Command onPropChange;

    protected AbstractNotificationPanel(String label, Command onPropChange) {
        HTML description = new HTML();
        // The description text is looked up with the key "notification.<label>.desc".
        description.setHTML("<i>" + I18nUtils.getString("notification." + label + ".desc") + "</i>");
        add(description);
        table = new FlexTable();
        table.setCellSpacing(3);
        add(table);
    }

    protected void addPropsWidget(PropsWidget pw) {
        table.setWidget(row, 0, new Label(pw.getLabel() + ": "));
        table.setWidget(row, 1, pw.getField());
        pws.add(pw);
        row++;
    }

    public String getProps() {
        JSONObject o = new JSONObject();
        for (PropsWidget pw : pws) {
            // Every widget writes into the same object; with no widgets registered the result is
            // "{}".
            pw.getValue(o);
        }
        return o.toString();
    }

    public void setProps(String props) {
        // Null or empty input resets every widget by passing null; JSON that is not an object
        // leaves the widgets untouched.
        if (props == null || props.length() == 0) {
            for (PropsWidget pw : pws) {
                pw.setValue(null);
            }
        } else {
            JSONObject object = JSONParser.parse(props).isObject();
            if (object != null) {
                for (PropsWidget pw : pws) {
                    pw.setValue(object);
                }
            }
        }
    }

    public void setOnPropChange(Command onPropChange) {
        this.onPropChange = onPropChange;
    }

    public Command getOnPropChange() {
        return onPropChange;
    }
}
