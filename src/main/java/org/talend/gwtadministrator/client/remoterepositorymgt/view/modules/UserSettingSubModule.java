/*
 * Builds the form where the logged-in user changes his password and his svn account, and loads the
 * current svn account into it. The four text fields are created with the module, so load can fill
 * the svn fields whether or not initViewPanel has run. Each validate button calls UserService. The
 * password button does so only after check accepts the password and its confirmation; the svn
 * button does so without any check. Each change request ends in a popup under the module title,
 * built by resultCallback from the success and failure texts it is given.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.i18n.Messages;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.SvnAccountBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserService;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * The settings of the logged user: his password and his svn account.
 */
public class UserSettingSubModule extends AbstractSubModule {

    /** What is wrong with a new password and its confirmation. */
    enum PasswordCheck {
        /**
         * OK means non-empty and equal to the confirmation; EMPTY takes precedence over MISMATCH.
         */
        OK, EMPTY, MISMATCH
    }

    /**
     * Field initializers build the three password fields with their labels at construction;
     * svnLogin only gets its label in initViewPanel.
     */
    private TextField<String> password = passwordField(I18nUtils.getMessages().field_password());

    private TextField<String> confirmedPassword = passwordField(I18nUtils.getMessages().user_confirmedpassword());

    private TextField<String> svnLogin = new TextField<String>();

    private TextField<String> svnPassword = passwordField(I18nUtils.getMessages().field_authenticationPassword());

    public UserSettingSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    /**
     * Static and independent of any widget. For example, (null, x) and ("", "") give EMPTY,
     * ("abc", "abd") and ("abc", null) give MISMATCH, and ("abc", "abc") gives OK.
     */
    static PasswordCheck check(String password, String confirmedPassword) {
        if (password == null || password.length() == 0) {
            return PasswordCheck.EMPTY;
        }
        // Called on the non-null password, so a null confirmation yields MISMATCH rather than an
        // exception.
        return password.equals(confirmedPassword) ? PasswordCheck.OK : PasswordCheck.MISMATCH;
    }

    private static TextField<String> passwordField(String label) {
        TextField<String> field = new TextField<String>();
        // Masks the typed characters.
        field.setPassword(true);
        field.setFieldLabel(label);
        return field;
    }

    @Override
    public String getTitle() {
        return I18nUtils.getMessages().menu_changePassword();
    }

    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        return new UserSettingSubModule(userBean);
    }

    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.user_edit();
    }

    @Override
    protected ContentPanel initViewPanel() {
        // Final so the anonymous listeners below can read it.
        final Messages messages = I18nUtils.getMessages();
        // One validate label, taken from the toolkit messages and shared by both buttons.
        String validate = ((ToolkitMessages) GWT.create(ToolkitMessages.class)).common_action_validate();
        FormPanel panel = new FormPanel();
        panel.setHeaderVisible(false);
        panel.add(new Label(messages.password_description()));

        FieldSet passwordSet = fieldSet(messages.field_password_fieldSetName());
        passwordSet.add(password);
        passwordSet.add(confirmedPassword);
        passwordSet.add(new Button(validate, new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                // Both values are read at click time, not when the form was built.
                PasswordCheck check = check(password.getValue(), confirmedPassword.getValue());
                if (check == PasswordCheck.EMPTY) {
                    Info.display(messages.menu_changePassword(), messages.password_emptyPassword());
                } else if (check == PasswordCheck.MISMATCH) {
                    Info.display(messages.menu_changePassword(), messages.password_passwordDontMatch());
                } else {
                    // Only the password is sent; the confirmation serves the check alone.
                    UserService.Util.getInstance().changePassword(password.getValue(),
                            resultCallback(messages.password_ok(), messages.password_error()));
                }
            }
        }));
        panel.add(passwordSet);

        FieldSet svnSet = fieldSet(messages.field_svn_fieldSetName());
        svnLogin.setFieldLabel(messages.field_authenticationLogin());
        svnSet.add(svnLogin);
        svnSet.add(svnPassword);
        svnSet.add(new Button(validate, new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                // Sent as typed, even empty or null, since no check guards this button. A failure
                // shows the business-problem message.
                UserService.Util.getInstance().changeSvnAccount(svnLogin.getValue(), svnPassword.getValue(),
                        resultCallback(messages.field_svn_fieldSetName(), messages.password_businessProblem()));
            }
        }));
        panel.add(svnSet);
        return panel;
    }

    private static FieldSet fieldSet(String heading) {
        FieldSet fieldSet = new FieldSet();
        // setHeadingHtml takes markup, so the heading text is rendered as HTML.
        fieldSet.setHeadingHtml(heading);
        fieldSet.setLayout(new FormLayout());
        return fieldSet;
    }

    /**
     * Both outcomes show a popup titled by getTitle, the change-password menu text; only the
     * message differs.
     */
    private AsyncCallback<Void> resultCallback(final String okMessage, final String errorMessage) {
        return new AsyncCallback<Void>() {

            public void onSuccess(Void result) {
                Info.display(getTitle(), okMessage);
            }

            public void onFailure(Throwable caught) {
                Info.display(getTitle(), errorMessage);
            }
        };
    }

    /**
     * Does not depend on initViewPanel, because the fields already exist. If the result is null,
     * the fields keep whatever they hold.
     */
    public void load() {
        UserService.Util.getInstance().getSvnAccount(new AsyncCallback<SvnAccountBean>() {

            public void onSuccess(SvnAccountBean result) {
                if (result != null) {
                    svnLogin.setValue(result.getLogin());
                    // The stored password goes into the masked field, so it is sent back unchanged
                    // if the user edits only the login.
                    svnPassword.setValue(result.getPassword());
                }
            }

            public void onFailure(Throwable caught) {
                // A failed fetch leaves the fields as they are and shows the module-open error.
                Info.display(getTitle(), I18nUtils.getMessages().userSettings_openModule_error());
            }
        });
    }
}
