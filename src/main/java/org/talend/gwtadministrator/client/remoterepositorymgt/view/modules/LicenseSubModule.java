/*
 * Shows the current license as a read-only form and lets an administrator replace the key, either
 * by typing it into a prompt or by uploading a file. refresh() fires eight independent
 * asynchronous LicenseService calls, and each callback writes into its own widget. Four of those
 * callbacks also store shared state in map, activeMap, licenseSimult or isESB, then call
 * evaluateProgressBar(). Replies can arrive in any order, so every one of those four re-runs
 * evaluateProgressBar(), which recomputes all bars from whatever state has arrived so far. A
 * successful key change runs refresh() again, as do the refresh and generate buttons, load() and
 * panel construction.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.ColumnData;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.MarginData;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.services.LicenseService;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.common.view.type.Type;
import org.talend.gwtadministrator.client.common.view.type.TypeDecorator;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.db.GenerateValidationButton;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.misc.TDateTimeFormat;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.rpc.timeout.AsyncCallbackWithTimeout;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.MyFileUpload;
import org.talend.gwttoolkit.client.widgets.MyProgressBar;

/**
 * Builds a list of progress bars which show the number of Talend studios authorized for the user and the number of
 * Talend studios currently declared.
 */
public class LicenseSubModule extends AbstractSubModule {

    /**
     * Resolved once, when the class is initialised, and returned by getTitle().
     */
    private static final String TITLE = I18nUtils.getMessages().menu_license();

    /**
     * Error label at the top of the form: it shows the failure message of checkLicense and is
     * hidden again when the check succeeds.
     */
    private Label licenseMessage;

    private TextField<String> licenseModeField;

    private MyProgressBar progressBarDI;

    private MyProgressBar progressBarDQ;

    private MyProgressBar progressBarMDM;

    private LayoutContainer diPanel;

    private LayoutContainer dqPanel;

    private LayoutContainer mdmPanel;

    private TextField<String> expireDateField;

    private TextField<String> companyField;

    private TextField<String> licenseTypeField;

    private Button editLicenseButton;

    private Button refreshButton;

    private Button generateButton;

    /**
     * Holds the sum of the active DI, DQ and MDM counts, or an error text. evaluateProgressBar()
     * treats a non-null value as the sign that the active-count call has answered.
     */
    private TextField<String> nbAdminDefinedField;

    // LicenseMode used to know how to display the number of user in progress
    // bar
    private boolean licenseSimult = true;

    /**
     * Set from isLicenseESB; it only changes the wording of the DI bar label.
     */
    private boolean isESB = false;

    // helps to display the number of license for each type of studios(DI, DQ, MDM)
    private Map<String, Integer> map = new HashMap<String, Integer>();

    /**
     * Active counts per studio type under the keys "DI", "DQ" and "MDM", filled by
     * getNbActiveOfEachType. They are the numerators of the bars, while map supplies the
     * authorized denominators.
     */
    private Map<String, Integer> activeMap = new HashMap<String, Integer>();

    private MyFileUpload loadKeyFile;

    /**
     * Kept as a field, unlike the DQ and MDM decorators, because evaluateProgressBar() calls
     * refresh() on it after updating the bars.
     */
    private TypeDecorator.DecoratedType diDecorator;

    /**
     * Returned by getRefreshPeriod() to the AbstractSubModule base class.
     */
    private static final int AUTOREFRESH_PERIOD = 30000;

    public LicenseSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.script_edit();
    }

    @Override
    protected ContentPanel initViewPanel() {
        ContentPanel panel = new ContentPanel();
        panel.setHeaderVisible(false);
        panel.setBodyBorder(false);

        ContentPanel contentPanel = new ContentPanel();
        contentPanel.setHeaderVisible(false);
        contentPanel.setBorders(false);
        contentPanel.setBodyBorder(false);

        // Configuration of FormPanel
        FormPanel formPanel = new FormPanel();
        formPanel.setHeadingHtml(I18nUtils.getMessages().license_parameters());
        formPanel.setWidth(700);
        formPanel.setLabelWidth(150);
        formPanel.setFrame(true);

        // The anchor spec "-20" stretches each field to the form width minus 20 pixels, and the
        // margins add 5 pixels above each field.
        FormData formData = new FormData("-20");

        formData.setMargins(new Margins(5, 0, 0, 0));

        nbAdminDefinedField = new TextField<String>();
        nbAdminDefinedField.disable();

        // warning message if license are over drived
        licenseMessage = new Label();
        licenseMessage.setStylePrimaryName("log-error");
        formPanel.add(licenseMessage);

        // LicenseMode field and it's display value(Authorized / Simultaneous)
        licenseModeField = new TextField<String>();
        licenseModeField.setFieldLabel(I18nUtils.getMessages().license_licenseMode());
        licenseModeField.setReadOnly(true);
        formPanel.add(licenseModeField, formData);

        progressBarDI = new MyProgressBar();
        progressBarDI.setStyleAttribute("margin-left", "5px");

        // The column layout splits the row 30/70, with the studio name and icon on the left and
        // the bar on the right. The DQ and MDM rows below follow the same pattern, so
        // evaluateProgressBar() can hide each row on its own.
        diPanel = new LayoutContainer(new ColumnLayout());
        diPanel.setStyleAttribute("margin", "7px 0px");
        // decorated with the DI name and icon
        diDecorator = TypeDecorator.decorateWithName(Type.DI);
        diPanel.add(diDecorator, new ColumnData(0.3));
        diPanel.add(progressBarDI, new ColumnData(0.7));
        formPanel.add(diPanel, formData);

        progressBarDQ = new MyProgressBar();
        progressBarDQ.setStyleAttribute("margin-left", "5px");

        dqPanel = new LayoutContainer(new ColumnLayout());
        dqPanel.setStyleAttribute("margin", "7px 0px");
        // decorated with the DQ name and icon
        Widget dqDecorator = TypeDecorator.decorateWithName(Type.DQ);
        dqPanel.add(dqDecorator, new ColumnData(0.3));
        dqPanel.add(progressBarDQ, new ColumnData(0.7));
        formPanel.add(dqPanel, formData);

        progressBarMDM = new MyProgressBar();
        progressBarMDM.setStyleAttribute("margin-left", "5px");

        mdmPanel = new LayoutContainer(new ColumnLayout());
        mdmPanel.setStyleAttribute("margin", "7px 0px");
        // decorated with the MDM name and icon
        Widget mdmDecorator = TypeDecorator.decorateWithName(Type.MDM);
        mdmPanel.add(mdmDecorator, new ColumnData(0.3));
        mdmPanel.add(progressBarMDM, new ColumnData(0.7));
        formPanel.add(mdmPanel, formData);

        // End of configuration for the progress bar

        // Configuration of the expire date field
        expireDateField = new TextField<String>();
        expireDateField.setFieldLabel(I18nUtils.getMessages().license_date());
        expireDateField.setReadOnly(true);

        formPanel.add(expireDateField, formData);

        // Configuration of the customer name field
        companyField = new TextField<String>();
        companyField.setFieldLabel(I18nUtils.getMessages().license_customerName());
        companyField.setReadOnly(true);

        formPanel.add(companyField, formData);

        // Configuration of the license type field
        licenseTypeField = new TextField<String>();
        licenseTypeField.setFieldLabel(I18nUtils.getMessages().license_licenseType());
        licenseTypeField.setReadOnly(true);

        formPanel.add(licenseTypeField, formData);

        // Upload widget for a key file. When the upload completes, the response text it receives
        // is passed to setNewLicense() as the license key.
        loadKeyFile = new MyFileUpload("fileUpload") { //$NON-NLS-1$

            @Override
            public void fireActionComplete(String responseText) {
                setNewLicense(responseText);
            }

            @Override
            public void actionEnd() {
                // Only logs the event; the key is applied in fireActionComplete.
                GWT.log("load key file success"); //$NON-NLS-1$

            }
        };

        // Configuration of the buttons
        editLicenseButton = new Button(I18nUtils.getMessages().license_licenseKeyEnterButton());
        AdaptId.adapt(editLicenseButton, IdElementsAdmResource.INSTANCE.idEditButton());
        editLicenseButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                MessageBox.prompt(I18nUtils.getMessages().license_prompt_title(), I18nUtils.getMessages()
                        .license_prompt_msg(), new Listener<MessageBoxEvent>() {

                    public void handleEvent(MessageBoxEvent be) {
                        // The prompt value is sent only when the clicked button's HTML text equals
                        // "Ok". Any other button closes the box without changing the license.
                        if (be.getButtonClicked().getHtml().equals("Ok")) { //$NON-NLS-1$
                            setNewLicense(be.getValue());
                        }
                    }
                });
            }
        });

        refreshButton = new Button(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().common_action_refresh());
        AdaptId.adapt(refreshButton, IdElementsAdmResource.INSTANCE.idLicenseRefreshButton());
        refreshButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                refresh();
            }
        });

        HorizontalPanel buttonPanel = new HorizontalPanel();
        buttonPanel.setSpacing(5);
        buttonPanel.add(editLicenseButton);
        buttonPanel.add(refreshButton);
        formPanel.add(buttonPanel);

        // The command given here re-runs refresh(), so the form reloads whenever the button
        // invokes it.
        generateButton = new GenerateValidationButton(new Command() {

            public void execute() {
                refresh();
            }
        });
        AdaptId.adapt(generateButton, IdElementsAdmResource.INSTANCE.idGenerateButton());
        formPanel.add(generateButton);

        // Configuration of the help label
        Label helpLabel = new Label(I18nUtils.getMessages().license_help());
        formPanel.add(helpLabel, formData);

        contentPanel.add(formPanel);
        // Configuration of the loadKeyFile element to retrieve the new license key
        contentPanel.add(loadKeyFile);
        // CALL THE SERVICE
        refresh();

        // Add the previously generated form
        panel.add(contentPanel, new MarginData(5));

        return panel;
    }

    @Override
    public void load() {
        // Re-requests all license data each time the sub-module is loaded, in addition to the
        // request made while the panel is built.
        refresh();
    }

    @Override
    protected int getRefreshPeriod() {
        return AUTOREFRESH_PERIOD;
    }

    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        // Each call builds a new module for the given user, with its own widgets and state, rather
        // than sharing this instance's.
        return new LicenseSubModule(userBean);
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    /**
     * Refreshes license data: validity check, user counts, expiration date, customer name, license type and mode, ESB
     * flag.
     */
    private void refresh() {
        // Validity check: its callbacks only toggle the error label and leave the progress bar
        // state untouched.
        LicenseService.Util.getInstance().checkLicense(new AsyncCallbackWithTimeout<String>(new AsyncCallback<String>() {

            public void onFailure(Throwable caught) {
                licenseMessage.setText(caught.getMessage());
                licenseMessage.setVisible(true);
            }

            public void onSuccess(String result) {
                licenseMessage.setText(""); //$NON-NLS-1$
                licenseMessage.setVisible(false);
            }
        }));

        // LICENSE COUNTS
        LicenseService.Util.getInstance().getNbOfEachType(
                new AsyncCallbackWithTimeout<Map<String, Integer>>(new AsyncCallback<Map<String, Integer>>() {

                    // On failure map keeps its previous contents and the bars are not redrawn from
                    // this call.
                    public void onFailure(Throwable caught) {
                        GWT.log(caught.getMessage());
                    }

                    public void onSuccess(Map<String, Integer> result) {
                        // Replaces the authorized counts that serve as bar denominators.
                        map = result;
                        // update the value of each Progress Bar
                        evaluateProgressBar();
                    }
                }));

        LicenseService.Util.getInstance().getNbActiveOfEachType(
                new AsyncCallbackWithTimeout<Map<String, Integer>>(new AsyncCallback<Map<String, Integer>>() {

                    public void onFailure(Throwable caught) {
                        // The error text still makes the field non-null, so later
                        // evaluateProgressBar() calls proceed with whatever activeMap already
                        // holds.
                        nbAdminDefinedField.setValue(I18nUtils.getMessages().gwt_error_enableToRetrieveData());
                    }

                    public void onSuccess(Map<String, Integer> result) {
                        activeMap = result;
                        // Sums the three active counts; for example, DI 4, DQ 1 and MDM 0 give 5,
                        // which is shown as "5".
                        Integer sumNb = activeMap.get("DI") + activeMap.get("DQ") //$NON-NLS-1$ //$NON-NLS-2$
                                + activeMap.get("MDM"); //$NON-NLS-1$
                        nbAdminDefinedField.setValue(sumNb.toString());
                        // update the value of each Progress Bar
                        evaluateProgressBar();
                    }
                }));

        // EXPIRE DATE
        LicenseService.Util.getInstance().getLicenseExpirationDate(new AsyncCallbackWithTimeout<Date>(new AsyncCallback<Date>() {

            public void onFailure(Throwable caught) {
                expireDateField.setValue(I18nUtils.getMessages().gwt_error_enableToRetrieveData());
            }

            public void onSuccess(Date result) {
                // Formats the date as yyyy-MM-dd, then validate() runs the field's validators on
                // the new text.
                expireDateField.setValue(TDateTimeFormat.getInstance("yyyy-MM-dd").format(result)); //$NON-NLS-1$
                expireDateField.validate();
            }
        }));

        // CUSTOMER NAME
        LicenseService.Util.getInstance().getLicenseCustomerName(
                new AsyncCallbackWithTimeout<String>(new AsyncCallback<String>() {

                    public void onFailure(Throwable caught) {
                        companyField.setValue(""); //$NON-NLS-1$
                    }

                    public void onSuccess(String result) {
                        companyField.setValue(result);
                    }
                }));

        // LICENSE TYPE
        LicenseService.Util.getInstance().getLicenseType(
                new AsyncCallbackWithTimeout<String>(new AsyncCallback<String>() {

                    public void onFailure(Throwable caught) {
                        licenseTypeField.setValue(""); //$NON-NLS-1$
                    }

                    public void onSuccess(String result) {
                        // The returned type code becomes the suffix of a message key, so a code X
                        // is looked up as "license.type.X".
                        licenseTypeField.setValue(I18nUtils.getString("license.type." + result)); //$NON-NLS-1$
                    }
                }));

        // LICENSE MODE
        LicenseService.Util.getInstance().getLicenseMode(
                new AsyncCallbackWithTimeout<String>(new AsyncCallback<String>() {

                    public void onFailure(Throwable caught) {
                        licenseModeField.setValue(""); //$NON-NLS-1$
                    }

                    public void onSuccess(String result) {
                        // The mode uses the same key scheme under "license.mode.".
                        licenseModeField.setValue(I18nUtils.getString("license.mode." + result.toString())); //$NON-NLS-1$
                        // Only the exact string "SIMULTANEOUS" switches the bar labels to the
                        // "connected" wording; any other mode uses the "defined" wording.
                        licenseSimult = result.equals("SIMULTANEOUS"); //$NON-NLS-1$
                        // update the value of each Progress Bar
                        evaluateProgressBar();
                    }
                }));

        // Check if the license is an ESB license
        LicenseService.Util.getInstance().isLicenseESB(new AsyncCallbackClientLog<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                // No failure override is given here, so on error isESB keeps its current value and
                // AsyncCallbackClientLog handles the failure.
                isESB = result;
                // update the value of each Progress Bar
                evaluateProgressBar();
            }
        });
    }

    /**
     * update the progress bar for DI, DQ and MDM.
     */
    private void evaluateProgressBar() {
        // Non-null only after getNbActiveOfEachType has answered, with success or failure; before
        // that the method does nothing.
        if (nbAdminDefinedField.getValue() != null) { // don't know why it can be null ?
            try {
                // DI PROGRESSBAR
                int dIUser = map.get("DI").intValue(); //$NON-NLS-1$

                // A zero or negative authorized count hides the row. The division below therefore
                // runs only when the denominator is positive.
                if (dIUser > 0) {
                    int nbDIDefined = activeMap.get("DI").intValue(); //$NON-NLS-1$
                    // The float cast keeps the fraction. For example, 3 defined out of 10
                    // authorized gives 0.3 and the label "<text> 3 / 10", whereas integer division
                    // would give 0.
                    float progressDI = (float) nbDIDefined / dIUser;
                    String text = null;
                    // Only the DI bar has ESB-specific wording; licenseSimult then chooses between
                    // the connected and defined texts.
                    if (isESB) {
                        text = licenseSimult ? I18nUtils.getMessages().license_progressBar_connectedDIESB()
                                : I18nUtils.getMessages().license_progressBar_definedDIESB();
                    } else {
                        text = licenseSimult ? I18nUtils.getMessages().license_progressBar_connectedDI()
                                : I18nUtils.getMessages().license_progressBar_definedDI();
                    }
                    progressBarDI.updateProgress(progressDI, text + " " + nbDIDefined + " / " + dIUser); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    diPanel.setVisible(true);
                } else {
                    diPanel.setVisible(false);
                }

                // DQ PROGRESSBAR

                int dQUser = map.get("DQ").intValue(); //$NON-NLS-1$

                // Same rule as for DI: the DQ row is shown only for a positive authorized count,
                // and the bar shows nbDQDefined / dQUser.
                if (dQUser > 0) {
                    int nbDQDefined = activeMap.get("DQ").intValue(); //$NON-NLS-1$
                    float progressDQ = (float) nbDQDefined / dQUser;
                    String text = licenseSimult ? I18nUtils.getMessages().license_progressBar_connectedDQ()
                            : I18nUtils.getMessages().license_progressBar_definedDQ();
                    progressBarDQ.updateProgress(progressDQ, text + " " + nbDQDefined + " / " + dQUser); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    dqPanel.setVisible(true);
                } else {
                    dqPanel.setVisible(false);
                }
                // MDM PROGRESSBAR
                int mdmUser = map.get("MDM").intValue(); //$NON-NLS-1$
                // Same rule again for MDM, with its own row visibility and label.
                if (mdmUser > 0) {
                    int nbMdMDefined = activeMap.get("MDM").intValue(); //$NON-NLS-1$
                    float progressMDM = (float) nbMdMDefined / mdmUser;
                    String text = licenseSimult ? I18nUtils.getMessages().license_progressBar_connectedMDM()
                            : I18nUtils.getMessages().license_progressBar_definedMDM();
                    progressBarMDM.updateProgress(progressMDM, text + " " + nbMdMDefined + " / " + mdmUser); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    mdmPanel.setVisible(true);
                } else {
                    mdmPanel.setVisible(false);
                }
            } catch (NumberFormatException e) {
                // NOP
            }
            // Runs whenever the guard passes, including after a NumberFormatException has been
            // swallowed above; any bars updated before the exception keep their new values.
            diDecorator.refresh();
        }
    }

    /**
     * Sets the new license key, which is given as a String(probably from a text field or a text file).
     * 
     * @param license
     */
    private void setNewLicense(String license) {

        // On success the base callback reports license_setOk, then refresh() reloads every field
        // so the form reflects the new key. On failure the base callback is given
        // license_prompt_error, and refresh() is only called from onSuccess.
        LicenseService.Util.getInstance().setNewLicense(license,
                new AsyncCallbackClientLog<String>(I18nUtils.getMessages().license_setOk(), I18nUtils.getMessages()
                        .license_prompt_error()) {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        refresh();
                    }
                });
    }
}
