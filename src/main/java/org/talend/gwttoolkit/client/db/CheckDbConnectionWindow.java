/*
 * Wraps a check panel in a modal, scrolling window with a close button and a check button. The
 * constructor starts the checks itself, and the check button reruns them with the same four
 * settings captured at construction.
 */
package org.talend.gwttoolkit.client.db;

import com.extjs.gxt.ui.client.Style.Scroll;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;

import org.talend.gwttoolkit.client.i18n.I18nUtils;

/**
 * A window that checks a database connection when it is shown.
 */
public class CheckDbConnectionWindow extends Window {

    public CheckDbConnectionWindow(final String driver, final String url, final String username,
            final String password, final CheckDbConnectionPanel panel) {
        setHeadingText(I18nUtils.getMessages().dbconfig_check_button());
        setModal(true);
        setSize(450, 250);
        setScrollMode(Scroll.AUTO);
        add(panel);
        addButton(new Button("Close", new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                hide();
            }
        }));
        addButton(new Button(I18nUtils.getMessages().dbconfig_check_button(), new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                panel.check(driver, url, username, password);
            }
        }));
        // Runs before the window is shown, so results may already be on the panel when it opens.
        panel.check(driver, url, username, password);
    }
}
