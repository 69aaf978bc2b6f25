/*
 * Modal window that first asks for a configuration password and checks it on the server. Only when
 * the check succeeds does it reveal the driver, URL, user and password fields, filled from the
 * current settings, together with the buttons to test and save them. The flow runs from okButton
 * to checkPassword to loadSettings. Every outcome and error goes to the one label under the form.
 */
package org.talend.gwttoolkit.client.login;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwttoolkit.client.db.DbConfigBean;
import org.talend.gwttoolkit.client.db.DbConfigService;
import org.talend.gwttoolkit.client.i18n.I18nUtils;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;

/**
 * The database settings reached from the login window: once the configuration password is given, the connection
 * settings of the application's database can be read, checked and saved.
 */
public class DbConfigWindow extends Window {

    private final ToolkitMessages messages = I18nUtils.getMessages();

    private final FormPanel form = new FormPanel();

    private final Label message = new Label();

    /**
     * The second argument true masks the typed characters, as for the database password.
     */
    private final TextField<String> configPassword = field(messages.login_dbConfig_password(), true);

    private final TextField<String> driver = field(messages.dbconfig_common_driver(), false);

    private final TextField<String> url = field(messages.dbconfig_common_url(), false);

    private final TextField<String> username = field(messages.dbconfig_dbParameters_username(), false);

    private final TextField<String> password = field(messages.dbconfig_dbParameters_assword(), true);

    /**
     * Tests the values as currently typed, not the saved ones; on success the label reads the
     * connection text followed by ": OK".
     */
    private final Button checkButton = new Button(messages.dbconfig_check_button(), new SelectionListener<ButtonEvent>() {

        @Override
        public void componentSelected(ButtonEvent ce) {
            DbConfigService.Util.getInstance().checkDbConnection(driver.getValue(), url.getValue(),
                    username.getValue(), password.getValue(), showOutcome(messages.dbconfig_connection() + ": OK"));
        }
    });

    /**
     * Builds a bean from the current field values and sends it to be saved; the result goes to the
     * same label.
     */
    private final Button saveButton = new Button(messages.dbconfig_dbParameters_save(),
            new SelectionListener<ButtonEvent>() {

                @Override
                public void componentSelected(ButtonEvent ce) {
                    DbConfigBean bean = new DbConfigBean();
                    bean.setDriver(driver.getValue());
                    bean.setUrl(url.getValue());
                    bean.setUsername(username.getValue());
                    bean.setPassword(password.getValue());
                    DbConfigService.Util.getInstance().setDbConfig(bean,
                            showOutcome(messages.dbconfig_dbParameters_save_ok()));
                }
            });

    public DbConfigWindow() {
        setHeadingHtml(messages.dbconfig_dbParameters());
        setModal(true);
        setWidth(450);
        form.setHeaderVisible(false);
        form.setBodyBorder(false);
        form.add(configPassword);
        // The database fields are added to the form but hidden, so they appear only after
        // loadSettings succeeds.
        for (TextField<String> dbField : new TextField[] { driver, url, username, password }) {
            dbField.hide();
            form.add(dbField);
        }
        message.setStyleName("x-form-invalid-msg");
        form.add(message);
        add(form);
        // Local rather than a field, and handed to checkPassword so it can be hidden once the
        // password is accepted.
        final Button okButton = new Button("OK");
        okButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                checkPassword(okButton);
            }
        });
        // Hidden until the settings have been loaded, so nothing can be tested or saved before the
        // password check.
        checkButton.hide();
        saveButton.hide();
        addButton(okButton);
        addButton(checkButton);
        addButton(saveButton);
    }

    /**
     * Shared builder for the five fields; secret decides whether input is masked.
     */
    private static TextField<String> field(String label, boolean secret) {
        TextField<String> field = new TextField<String>();
        field.setFieldLabel(label);
        field.setPassword(secret);
        return field;
    }

    /**
     * Sends the typed configuration password; a wrong one leaves the window in its first state
     * with an error shown.
     */
    private void checkPassword(final Button okButton) {
        DbConfigService.Util.getInstance().checkConfigPassword(configPassword.getValue(),
                new AsyncCallback<Boolean>() {

                    public void onSuccess(Boolean ok) {
                        // Boolean.TRUE.equals treats both false and null as a wrong password.
                        if (!Boolean.TRUE.equals(ok)) {
                            message.setHtml(messages.login_dbConfig_wrongPassword());
                            return;
                        }
                        // Clears any earlier wrong-password text before the settings load.
                        message.setHtml("");
                        okButton.hide();
                        configPassword.hide();
                        loadSettings();
                    }

                    public void onFailure(Throwable caught) {
                        message.setHtml(caught.getMessage());
                    }
                });
    }

    private void loadSettings() {
        DbConfigService.Util.getInstance().getDbConfigOnly(new AsyncCallback<DbConfigBean>() {

            public void onSuccess(DbConfigBean bean) {
                // With a null bean the fields stay empty but are still shown, so settings can be
                // entered from scratch.
                if (bean != null) {
                    driver.setValue(bean.getDriver());
                    url.setValue(bean.getUrl());
                    username.setValue(bean.getUsername());
                    password.setValue(bean.getPassword());
                }
                for (TextField<String> dbField : new TextField[] { driver, url, username, password }) {
                    dbField.show();
                }
                checkButton.show();
                saveButton.show();
                // Re-lays out the window so the newly shown fields and buttons get their size and
                // place.
                layout();
            }

            public void onFailure(Throwable caught) {
                // On failure the fields and buttons stay hidden, and only the error text is shown.
                message.setHtml(messages.dbconfig_refresh_error() + ": " + caught.getMessage());
            }
        });
    }

    /**
     * Builds the callback shared by check and save: success shows the given text, and failure
     * shows the exception message.
     */
    private AsyncCallback<Void> showOutcome(final String okMessage) {
        return new AsyncCallback<Void>() {

            public void onSuccess(Void result) {
                message.setHtml(okMessage);
            }

            public void onFailure(Throwable caught) {
                message.setHtml(caught.getMessage());
            }
        };
    }
}
