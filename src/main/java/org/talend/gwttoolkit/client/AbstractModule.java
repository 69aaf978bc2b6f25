/*
 * Shows the module once a user is logged in, either by reusing the session id already stored or by
 * asking for credentials in a login window. onModuleLoad tries the stored session, loadUser
 * fetches the user and builds the page, and showLoginWindow is the fallback on every failure path.
 * The login window also offers a licence key prompt and, when the server allows it, a database
 * settings window. The fields loginWindow and errorLabel are shared by all these steps, and
 * errorLabel stays null until the window is first built. Subclasses give the main panel and can
 * replace startHistory.
 */
package org.talend.gwttoolkit.client;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;

import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.history.HistoryManager;
import org.talend.gwttoolkit.client.i18n.I18nUtils;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.log.LogSubModule;
import org.talend.gwttoolkit.client.login.CookiesUtil;
import org.talend.gwttoolkit.client.login.DbConfigWindow;
import org.talend.gwttoolkit.client.login.LoginService;
import org.talend.gwttoolkit.client.misc.LangEnum;
import org.talend.gwttoolkit.client.model.LoginResultBean;
import org.talend.gwttoolkit.client.model.user.UserBean;

/**
 * The entry point of a module: the user of the session kept in the cookies, or else the one who logs in through the
 * login window (login, password, language; licence key; database settings when the server allows it), then the
 * module's panel in the page and the browser history.
 */
public abstract class AbstractModule implements EntryPoint {

    /**
     * Set by loadUser only after the server returns the logged user, so it is null until the
     * module's panel is built.
     */
    private UserBean userBean;

    /**
     * Built once by showLoginWindow and reused afterwards. loadUser hides it if it exists.
     */
    private Window loginWindow;

    /**
     * Null until the login window is built. Messages and errors from login and the licence prompt
     * are written here.
     */
    private Label errorLabel;

    /**
     * The main panel of the module, made once the user is logged in.
     */
    protected abstract ContentPanel getModule();

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Log listening starts before any call, so failures reported through the log during login are
     * already captured.
     */
    public void onModuleLoad() {
        LogSubModule.listen();
        // Without a stored session id, no server call is made and the login window is shown at
        // once.
        String sessionId = CookiesUtil.getSessionId();
        if (sessionId == null) {
            showLoginWindow();
            return;
        }
        // A stored session id is tried first. If the server rejects it, the stored values are
        // cleared so the next load goes straight to the login window.
        LoginService.Util.getInstance().login(sessionId, new AsyncCallback<LoginResultBean>() {

            public void onSuccess(LoginResultBean result) {
                loadUser();
            }

            public void onFailure(Throwable caught) {
                CookiesUtil.clear();
                showLoginWindow();
            }
        });
    }

    /**
     * Used after both ways of logging in. The page is built only once the user bean is known, so
     * getModule can rely on getUserBean.
     */
    private void loadUser() {
        LoginService.Util.getInstance().getLoggedUser(new AsyncCallback<UserBean>() {

            public void onSuccess(UserBean result) {
                userBean = result;
                // Null when the stored session was accepted without the window ever being shown.
                if (loginWindow != null) {
                    loginWindow.hide();
                }
                // The module's panel fills the whole browser page through a FitLayout viewport.
                Viewport viewport = new Viewport();
                viewport.setLayout(new FitLayout());
                viewport.add(getModule());
                RootPanel.get().add(viewport);
                // History starts only after the panel is in the page, so a history state can open
                // its sub-modules.
                startHistory();
            }

            // The window is shown before the error, because showError writes nothing while
            // errorLabel is still null, as it is on the first call.
            public void onFailure(Throwable caught) {
                CookiesUtil.clear();
                showLoginWindow();
                showError(caught);
            }
        });
    }

    /**
     * Hook called after the module's panel is added. A subclass can override it to do nothing when
     * there is no navigation to track.
     */
    protected void startHistory() {
        HistoryManager.start();
    }

    /**
     * A second call only shows the existing window again, keeping what the user typed and the last
     * error.
     */
    private void showLoginWindow() {
        if (loginWindow != null) {
            loginWindow.show();
            return;
        }
        final ToolkitMessages messages = I18nUtils.getMessages();
        loginWindow = new Window();
        loginWindow.setHeadingHtml(messages.login_title());
        loginWindow.setClosable(false);
        loginWindow.setResizable(false);
        loginWindow.setWidth(380);

        FormPanel form = new FormPanel();
        form.setHeaderVisible(false);
        form.setBodyBorder(false);
        final TextField<String> login = new TextField<String>();
        login.setFieldLabel(messages.login_login());
        // The login field is pre-filled with the login stored after the last successful sign-in.
        if (CookiesUtil.getLogin() != null) {
            login.setValue(CookiesUtil.getLogin());
        }
        AdaptId.adapt(login, IdElementsResource.INSTANCE.idLoginInput());
        final TextField<String> password = new TextField<String>();
        password.setFieldLabel(messages.login_password());
        password.setPassword(true);
        AdaptId.adapt(password, IdElementsResource.INSTANCE.idPasswordInput());
        final SimpleComboBox<String> language = new SimpleComboBox<String>();
        language.setFieldLabel(messages.login_language());
        language.setEditable(false);
        // TriggerAction.ALL makes the trigger list every language, not only the ones matching the
        // current text.
        language.setTriggerAction(SimpleComboBox.TriggerAction.ALL);
        for (LangEnum lang : LangEnum.values()) {
            language.add(lang.name());
        }
        // The language defaults to en, so lang is never null unless the user clears the
        // non-editable combo.
        language.setSimpleValue(LangEnum.en.name());
        form.add(login);
        form.add(password);
        form.add(language);
        errorLabel = new Label();
        errorLabel.setStyleName("x-form-invalid-msg");
        form.add(errorLabel);

        // The button and the Enter key both send the current values of the three fields through
        // login.
        final Button loginButton = new Button(messages.login_button(), new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                login(login.getValue(), password.getValue(), language.getSimpleValue());
            }
        });
        AdaptId.adapt(loginButton, IdElementsResource.INSTANCE.idLoginButton());
        KeyListener enter = new KeyListener() {

            @Override
            public void componentKeyPress(ComponentEvent event) {
                if (event.getKeyCode() == KeyCodes.KEY_ENTER) {
                    login(login.getValue(), password.getValue(), language.getSimpleValue());
                }
            }
        };
        // Enter is handled on the login and password fields only, not on the language combo.
        login.addKeyListener(enter);
        password.addKeyListener(enter);

        final Button licenseButton = new Button(messages.login_licenseKey(), new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                askLicenseKey();
            }
        });
        final Button dbConfigButton = new Button(messages.login_dbConfig(), new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                onDbConfig();
            }
        });
        // Hidden until the server answers TRUE. A false or null answer, or a failure (only logged
        // by the adapter), leaves it hidden.
        dbConfigButton.hide();
        LoginService.Util.getInstance().showDbConfigButton(new AsyncCallbackAdapter<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                if (Boolean.TRUE.equals(result)) {
                    dbConfigButton.show();
                }
            }
        });
        // Buttons appear in the order they are added: database settings, licence, then login.
        loginWindow.addButton(dbConfigButton);
        loginWindow.addButton(licenseButton);
        loginWindow.addButton(loginButton);
        loginWindow.add(form);
        // The window is centered after it is shown, once its size is known. Focus then goes to the
        // login field.
        loginWindow.show();
        loginWindow.center();
        login.focus();
    }

    /**
     * lang is the chosen combo value. It is compared with the user's stored language only after a
     * successful login.
     */
    private void login(String login, String password, final String lang) {
        // Clears any earlier error so a new failure message does not sit next to an old one.
        errorLabel.setHtml("");
        LoginService.Util.getInstance().login(login, password, new AsyncCallback<LoginResultBean>() {

            public void onSuccess(LoginResultBean result) {
                // Stores the login and session id so the next page load can sign in without the
                // window.
                CookiesUtil.setLogin(result.getLogin(), result.getSessionId());
                // The language update is sent only when it differs from the one returned by the
                // login. loadUser does not wait for it, and its failure is only logged.
                if (lang != null && !lang.equals(result.getLang())) {
                    LoginService.Util.getInstance().updateUserLang(lang, new AsyncCallbackAdapter<Void>());
                }
                loadUser();
            }

            public void onFailure(Throwable caught) {
                showError(caught);
            }
        });
    }

    /**
     * Shows the raw exception message as HTML. Before the login window exists, the message is
     * dropped.
     */
    private void showError(Throwable caught) {
        if (errorLabel != null) {
            errorLabel.setHtml(caught.getMessage());
        }
    }

    private void askLicenseKey() {
        final MessageBox box = MessageBox.prompt(I18nUtils.getMessages().login_licenseKey(),
                I18nUtils.getMessages().login_licenseKey_prompt(), true);
        box.addCallback(new Listener<MessageBoxEvent>() {

            public void handleEvent(MessageBoxEvent be) {
                // Cancel, closing the box, or an empty value (null) sends nothing to the server.
                if (!Dialog.OK.equals(be.getButtonClicked().getItemId()) || be.getValue() == null) {
                    return;
                }
                // The key is trimmed of surrounding spaces before it is sent.
                LoginService.Util.getInstance().setNewLicense(be.getValue().trim(), new AsyncCallback<Void>() {

                    public void onSuccess(Void result) {
                        // Success is reported in the login window's message label, which the
                        // licence button can only be reached from.
                        errorLabel.setHtml(I18nUtils.getMessages().login_licenseKey_ok());
                    }

                    public void onFailure(Throwable caught) {
                        showError(caught);
                    }
                });
            }
        });
    }

    /**
     * A new settings window is made on each click.
     */
    private void onDbConfig() {
        new DbConfigWindow().show();
    }
}
