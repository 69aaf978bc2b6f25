/*
 * A modal dialog for viewing, checking and saving the database connection settings used for audit
 * data. The constructor builds the form once, and the settings are then loaded from the audit
 * service through load or refresh. Key presses in any field enable Save and mark the settings as
 * modified. Save sends the values back and then reloads them. A check panel runs three server
 * checks in order: the driver, then the URL, then a live connection. Each check reads the current
 * field values, so the checks test what is typed, saved or not.
 */
package org.talend.gwtadministrator.client.audit.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.MarginData;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.audit.service.AuditService;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.custom.widget.ButtonTextField;
import org.talend.gwttoolkit.client.db.DbConfigBean;
import org.talend.gwttoolkit.client.db.DbConfigBeanInterface;
import org.talend.gwttoolkit.client.db.DbConfigService;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.services.CheckService;
import org.talend.gwttoolkit.client.widgets.check.CheckPanel;

/**
 * Holds the field widgets and the modified flag as shared state, so the save, refresh and check
 * handlers all read and write the same controls.
 */
public class AuditDbConfigWindow extends Window implements DbConfigBeanInterface {

    private static Logger log = Logger.getLogger("AuditDbConfigWindow");

    /**
     * Read by getDbConfigBean when saving and by the connection check; set from the stored
     * settings on refresh.
     */
    private TextField<String> usernameTextField;

    private TextField<String> passwordTextField;

    /**
     * Text field with an attached sample button whose menu fills in known driver class names; read
     * by all three checks.
     */
    private ButtonTextField driverTextField;

    /**
     * Text field with an attached sample button whose menu fills in URL templates; read by the URL
     * and connection checks.
     */
    private ButtonTextField urlTextField;

    /**
     * Runs the driver, URL and connection checks in sequence; started after each successful
     * refresh and by the check button.
     */
    private CheckPanel checkPanel;

    /**
     * Closed by clean when it is non-null.
     */
    private MessageBox errorBox;

    private FormPanel formPanel;

    private ContentPanel contentPanel;
    
    private Button saveButton;
    
    private Button cancelButton;

    /**
     * Set to true by any key press in the four fields and back to false during construction and
     * after each successful refresh; isDbConfigModified unboxes it.
     */
    private Boolean isConfigModified;
    
    /**
     * Only sets the window's heading, modality and fixed 580 by 445 size and builds the widgets;
     * no data is loaded until load or refresh is called.
     */
    public AuditDbConfigWindow(UserBean userBean) {
	setHeadingHtml(I18nUtils.getMessages().menu_auditConfig());
        setModal(true);
        setWidth(580);
        setHeight(445);

        // initViewPanel must run here because it creates every field, button and the check panel
        // that the other methods use.
        add(initViewPanel());
    }

    /**
     * Adds no behaviour of its own; it only delegates to the GXT window.
     */
    public void show() {
    	super.show();
    }

    /**
     * Returns a separate, newly built window each time, not this one, so each call repeats the
     * full widget setup.
     */
    public AuditDbConfigWindow getInstance(UserBean userBean) {
	return new AuditDbConfigWindow(userBean);
    }

    /**
     * Closes the error box if one is present.
     */
    public void clean() {
	if (null != errorBox) {
	    errorBox.close();
	}
    }
    
    /**
     * Builds the content panel around the form: the database fields first, the check panel below
     * them, and the close button centred at the bottom.
     */
    protected ContentPanel initViewPanel() {
    	log.log(Level.INFO, "initViewPanel");
        contentPanel = new ContentPanel();
        contentPanel.setHeaderVisible(false);
        contentPanel.setBorders(false);
        contentPanel.setFrame(true);

        formPanel = new FormPanel();
        formPanel.setFrame(false);
        formPanel.setBorders(false);
        formPanel.setHeaderVisible(false);
        // The form is 550 by 400 inside the 580 by 445 window; the content panel scrolls
        // automatically if the form does not fit.
        formPanel.setWidth(550);
        formPanel.setHeight(400);

        // database config panel
        formPanel.add(initDatabasesParameters());
        // check panel
        formPanel.add(initCheckPanel());

        // listener to be auto centered when layout
        formPanel.addListener(Events.Render, new Listener<BaseEvent>() {

            // Auto left and right margins can only be set once the form has a DOM element, which
            // is why this runs on Render; they centre the fixed-width form horizontally.
            public void handleEvent(BaseEvent be) {
            	formPanel.getElement().getStyle().setProperty("marginRight", "auto");
            	formPanel.getElement().getStyle().setProperty("marginLeft", "auto");
            }
        });
        
        // Must run before addButton below, because it creates the cancelButton instance that is
        // added to the form.
        initCloseButton();
        formPanel.setButtonAlign(Style.HorizontalAlignment.CENTER);
        formPanel.addButton(cancelButton);
        contentPanel.add((Widget) formPanel);
        contentPanel.setScrollMode(Style.Scroll.AUTO);
        return contentPanel;
    }
    
    
    /**
     * Refresh the content of the fields with the values present in the database
     */
    public void refresh(final boolean showSuccessFullMessage) {
        // Fetches the stored settings asynchronously; the fields change only when the callback
        // arrives, and the flag passed in plays no part in the result.
        AuditService.Util.getInstance().getAuditDbConfig(new AsyncCallback<DbConfigBean>() {

            public void onFailure(Throwable caught) {
                // A failed load only shows an alert with the error text; the fields, the Save
                // state and the modified flag are left as they were.
                MessageBox.alert(null,
                org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_refresh_error() + ": " + caught.getMessage(), null);
            }

            public void onSuccess(DbConfigBean result) {
                // A null result leaves the form untouched, and no checks are run.
                if (result != null) {
                    urlTextField.setValue(result.getUrl());
                    usernameTextField.setValue(result.getUsername());
                    passwordTextField.setValue(result.getPassword());
                    driverTextField.setValue(result.getDriver());
                    // The loaded values now match the stored ones, so Save is disabled and the
                    // flag is cleared; setting values in code does not fire the key listener that
                    // would enable Save again.
                    saveButton.disable();
                    isConfigModified = false;
                    // Runs the three checks against the values just loaded.
                    checkPanel.run();
                }
            }
        });
    }
    
    

    /**
     * create a panel with the button checking the parameters and a window showing the different stages of the check
     */
    private Widget initCheckPanel() {
        // Pressing this button re-runs the checks against whatever is currently typed in the
        // fields.
        final Button checkButton = new Button(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_check_button(),
        AbstractImagePrototype.create(Icons.INSTANCE.database_connect()));
        AdaptId.adapt(checkButton, IdElementsResource.INSTANCE.idDbConfigCheckButton());

        FieldSet fieldSet = new FieldSet();
        fieldSet.setCollapsible(true);
        fieldSet.setHeadingHtml(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_check_button());
        fieldSet.setLayout(new FitLayout());

        // The start and finish hooks are left empty, so a check run does not change any other part
        // of this window.
        checkPanel = new CheckPanel() {

            @Override
            public void onFinish(boolean isValide) {

            }

            @Override
            public void onStart() {

            }
        };

        // These two flags are passed to the check services, whose constructor parameter takes the
        // behaviour that follows a failed check.
        boolean runNextServiceOnFailure = true;
        boolean dontRunNextServiceOnFailure = false;

        // The driver check is built with the true flag, so, as its name says, the URL check still
        // runs when the driver check fails.
        checkPanel.add(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_common_driver(), new CheckService<Void>(runNextServiceOnFailure) {

            @Override
            protected void onService(AsyncCallback<Void> asyncCallback) {
                DbConfigService.Util.getInstance().checkDbDriver(driverTextField.getValue(), asyncCallback);
            }
        });

        // The URL check is validated together with the driver class, and it is built with the
        // false flag.
        checkPanel.add(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_common_url(), new CheckService<Void>(dontRunNextServiceOnFailure) {

            @Override
            protected void onService(AsyncCallback<Void> asyncCallback) {
                DbConfigService.Util.getInstance().checkDbUrl(driverTextField.getValue(), urlTextField.getValue(), asyncCallback);
            }
        });

        // The final check tries a real connection using all four field values.
        checkPanel.add(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_connection(), new CheckService<Void>(dontRunNextServiceOnFailure) {

            @Override
            protected void onService(AsyncCallback<Void> asyncCallback) {
                DbConfigService.Util.getInstance().checkDbConnection(driverTextField.getValue(), urlTextField.getValue(),
                usernameTextField.getValue(), passwordTextField.getValue(), asyncCallback);
            }
        });

        HorizontalPanel hPanel = new HorizontalPanel();
        hPanel.setSpacing(10);
        hPanel.add(checkButton);

        // The check button is wired up after all three services are added, so every run covers the
        // full sequence.
        checkButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
            	// When Save is enabled, meaning there are typed but unsaved edits, the panel is
            	// told it is only checking; after a save, setCheckingOnly(false) is set again.
            	checkPanel.setCheckingOnly(saveButton.isEnabled());
            	checkPanel.run();
            }

        });

        fieldSet.add(checkPanel);
        fieldSet.add(hPanel, new MarginData(0, 0, 0, 5));
        return fieldSet;
    }
    
    /**
     * create the panel for the database parameters (using a fieldSet and a FormLayout)
     */
    private Widget initDatabasesParameters() {
        // Builds the Save button, the four input fields, the two sample menus and the key listener
        // that links field edits to the Save state.
        this.saveButton = new Button(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_dbParameters_save(),
        AbstractImagePrototype.create(Icons.INSTANCE.database_save()));
        AdaptId.adapt(this.saveButton, IdElementsResource.INSTANCE.idDbConfigSaveButton());
        // by default this button is disabled until some modifications occurs
        this.saveButton.addListener(Events.Enable, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
            }
        });

        this.saveButton.addListener(Events.Disable, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
            }
        });

        // Save starts disabled and the modified flag starts false, so a freshly built window has
        // nothing to save until a key is pressed.
        this.saveButton.disable();
        this.isConfigModified = false;

        AbstractImagePrototype infoIcon = AbstractImagePrototype.create(Icons.INSTANCE.information());
        final Button utlSampleButton = new Button(null, infoIcon);
        AdaptId.adapt(utlSampleButton, IdElementsResource.INSTANCE.idDbConfigUtlSampleButton());
        utlSampleButton.setTitle(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_info_showSamples());
        final Button driverSampleButton = new Button(null, infoIcon);
        AdaptId.adapt(driverSampleButton, IdElementsResource.INSTANCE.idDbConfigDriverSampleButton());
        driverSampleButton.setTitle(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_info_showSamples());

        // A single listener is shared by all four fields; any key down in any field enables Save
        // and sets the modified flag, even when the key does not change the text.
        KeyListener listener = new KeyListener() {

            public void componentKeyDown(ComponentEvent event) {
                AuditDbConfigWindow.this.saveButton.enable();
                AuditDbConfigWindow.this.isConfigModified = true;
            }

        };

        // Each ButtonTextField is built with its info button, so the sample menus attached below
        // open from that button next to the field.
        this.urlTextField = new ButtonTextField(utlSampleButton);
        AdaptId.adapt(this.urlTextField, IdElementsResource.INSTANCE.idDbConfigUrlInput());
        this.urlTextField.addKeyListener(listener);

        this.driverTextField = new ButtonTextField(driverSampleButton);
        AdaptId.adapt(this.driverTextField, IdElementsResource.INSTANCE.idDbConfigDriverInput());
        this.driverTextField.addKeyListener(listener);

        // context menu
        Menu menu = this.initUrlSampleMenu(this.urlTextField);
        utlSampleButton.setMenu(menu);
        // The menu variable is reused for the driver menu, after the URL menu has already been
        // given to its button.
        menu = this.initDriverSampleMenu(this.driverTextField);
        driverSampleButton.setMenu(menu);

        this.usernameTextField = new TextField();
        AdaptId.adapt(this.usernameTextField, IdElementsResource.INSTANCE.idDbConfigUserNmeInput());
        this.usernameTextField.addKeyListener(listener);

        this.passwordTextField = new TextField();
        AdaptId.adapt(this.passwordTextField, IdElementsResource.INSTANCE.idDbConfigPasswordInput());
        // Masks the typed password; the value still goes to the server unmasked through
        // getDbConfigBean and the connection check.
        this.passwordTextField.setPassword(true);
        this.passwordTextField.addKeyListener(listener);

        driverTextField.setReadOnly(false);

        this.urlTextField.setFieldLabel(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_common_url());
        this.usernameTextField.setFieldLabel(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_dbParameters_username());
        this.passwordTextField.setFieldLabel(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_dbParameters_assword());
        this.driverTextField.setFieldLabel(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_common_driver());

        // center parameters fieldSet
        FieldSet fieldSet = new FieldSet();
        fieldSet.setCollapsible(true);
        fieldSet.setHeadingHtml(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_dbParameters());
        // The first FormData is replaced before it is used; the fields are added with the "-40"
        // anchor, which makes each one 40 pixels narrower than the field set.
        FormData formData = new FormData("-20");

        FormLayout layout = new FormLayout();
        layout.setLabelWidth(100);

        fieldSet.setLayout(layout);
        formData = new FormData("-40");
        // Clicking Save calls save, which reads the fields when it runs, not when the listener was
        // attached.
        this.saveButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                save();
            }
        });

        HorizontalPanel horizontalPanel = new HorizontalPanel();
        horizontalPanel.add(this.saveButton);
        horizontalPanel.setSpacing(5);

        // Add the elements to the layout
        // Add the parameters panel
        fieldSet.add(this.urlTextField, formData);
        // The fields are added in display order (URL, user name, password, driver), followed by
        // the Save button in its own row.
        fieldSet.add(this.usernameTextField, formData);
        fieldSet.add(this.passwordTextField, formData);
        fieldSet.add(this.driverTextField, formData);
        fieldSet.add(horizontalPanel);

        return fieldSet;
    }

    /**
     * create the context menu for the button attached to the url (samples)
     */
    private Menu initUrlSampleMenu(final ButtonTextField urlTextField) {
        // Returns a menu whose items each put one URL template into the given field; the last item
        // clears the field.
        AbstractImagePrototype cutIcon = AbstractImagePrototype.create(Icons.INSTANCE.cut());
        AbstractImagePrototype resetIcon = AbstractImagePrototype.create(Icons.INSTANCE.reset_icon());

        // Each template keeps its placeholder segments in braces or angle brackets for the user to
        // replace by hand; the array order is what maps them to the local variables below.
        String samples[] = new String[] {
        "jdbc:h2:file:{dir_path/}<db_name>;MVCC=TRUE;AUTO_SERVER=TRUE",
        "jdbc:h2:tcp://{ip_address}{:port}/{dir_path/}db_name;MVCC=TRUE;AUTO_SERVER=TRUE",
        "jdbc:mysql://{ip_address}:3306/{db_name}", "jdbc:oracle:thin:@{ip_address}:1521:{db_name}",
            "jdbc:jtds:sqlserver://{ip_address}:1433/{db_name}" };

        String h2LocalUrl = samples[0];
        String h2RemoteUrl = samples[1];
        String mysqlUrl = samples[2];
        String oracleUrl = samples[3];
        String sqlServerUrl = samples[4];

        String reset = "";

        Menu menu = new Menu();
        MenuItem tmpMenuItem = null;
        StringBuffer buffer = null;

        // Each item label is HTML: a bold database name with right padding, followed by the
        // template text it inserts.
        buffer = new StringBuffer("<b style=\"padding-right:5px;\">H2 Local</b>    ");
        buffer.append(h2LocalUrl);
        tmpMenuItem = new MenuItem(buffer.toString(), cutIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue(h2LocalUrl);
            }
        });

        menu.add(tmpMenuItem);

        buffer = new StringBuffer("<b style=\"padding-right:5px;\">H2 Remote</b>    ");
        buffer.append(h2RemoteUrl);
        tmpMenuItem = new MenuItem(buffer.toString(), cutIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue(h2RemoteUrl);
            }
        });

        menu.add(tmpMenuItem);

        buffer = new StringBuffer("<b style=\"padding-right:5px;\">MySql</b>    ");
        buffer.append(mysqlUrl);
        tmpMenuItem = new MenuItem(buffer.toString(), cutIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue(mysqlUrl);
            }
        });

        menu.add(tmpMenuItem);

        buffer = new StringBuffer("<b style=\"padding-right:5px;\">Oracle</b>    ");
        buffer.append(oracleUrl);
        tmpMenuItem = new MenuItem(buffer.toString(), cutIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue(oracleUrl);
            }
        });

        menu.add(tmpMenuItem);

        buffer = new StringBuffer("<b style=\"padding-right:5px;\">SqlServer</b>    ");
        buffer.append(sqlServerUrl);
        tmpMenuItem = new MenuItem(buffer.toString(), cutIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue(sqlServerUrl);
            }
        });

        menu.add(tmpMenuItem);

        // The reset item uses a different icon and clears the field when selected.
        buffer = new StringBuffer("<b style=\"padding-right:5px;\">Reset</b>    ");
        buffer.append(reset);
        tmpMenuItem = new MenuItem(buffer.toString(), resetIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue("");
            }
        });

        menu.add(tmpMenuItem);
        return menu;
    }

    /**
     * create the context menu for the button attached to the driver (samples)
     */
    private Menu initDriverSampleMenu(final ButtonTextField urlTextField) {
        // The same pattern as the URL menu, but with driver class names; the parameter receives
        // the driver field, despite its name.
        AbstractImagePrototype cutIcon = AbstractImagePrototype.create(Icons.INSTANCE.cut());
        AbstractImagePrototype resetIcon = AbstractImagePrototype.create(Icons.INSTANCE.reset_icon());

        // Four driver class names, read by index into the variables below, one for each menu item
        // except reset.
        String samples[] = new String[] {                     
        "org.h2.Driver", "org.gjt.mm.mysql.Driver",
            "oracle.jdbc.driver.OracleDriver", "net.sourceforge.jtds.jdbc.Driver" };
        
        String h2Url = samples[0];
        String mysqlUrl = samples[1];
        String oracleUrl = samples[2];
        String sqlServerUrl = samples[3];
        String reset = "";

        Menu menu = new Menu();
        MenuItem tmpMenuItem = null;
        StringBuffer buffer = null;

        buffer = new StringBuffer("<b style=\"padding-right:5px;\">H2</b>    ");
        buffer.append(h2Url);
        tmpMenuItem = new MenuItem(buffer.toString(), cutIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue(h2Url);
            }
        });

        menu.add(tmpMenuItem);

        buffer = new StringBuffer("<b style=\"padding-right:5px;\">MySql</b>    ");
        buffer.append(mysqlUrl);
        tmpMenuItem = new MenuItem(buffer.toString(), cutIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue(mysqlUrl);
            }
        });

        menu.add(tmpMenuItem);

        buffer = new StringBuffer("<b style=\"padding-right:5px;\">Oracle</b>    ");
        buffer.append(oracleUrl);
        tmpMenuItem = new MenuItem(buffer.toString(), cutIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue(oracleUrl);
            }
        });

        menu.add(tmpMenuItem);

        buffer = new StringBuffer("<b style=\"padding-right:5px;\">SqlServer</b>    ");
        buffer.append(sqlServerUrl);
        tmpMenuItem = new MenuItem(buffer.toString(), cutIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue(sqlServerUrl);
            }
        });

        menu.add(tmpMenuItem);
        // Like the URL menu, this one ends with a reset item that clears the field.
        buffer = new StringBuffer("<b style=\"padding-right:5px;\">Reset</b>    ");
        buffer.append(reset);
        tmpMenuItem = new MenuItem(buffer.toString(), resetIcon);
        tmpMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {
                urlTextField.setValue("");
            }
        });

        menu.add(tmpMenuItem);

        return menu;
    }

    /**
     * Collects the current field values into a bean, shows a wait box and sends the bean to the
     * audit service.
     */
    private void save() {
        DbConfigBean configBean = getDbConfigBean();
        // The wait box is closed in both callbacks, so it stays open only while the request is in
        // progress.
        final MessageBox box = MessageBox.wait("Progress", "Saving your data, please wait...", "Saving...");

        box.show();

        // Both outcomes are reported as a LogMessageEvent fired on the global handler manager,
        // with ERROR or OK level, not through a dialog.
        AuditService.Util.getInstance().setAuditDbConfig(configBean, new AsyncCallback<Void>() {

            public void onFailure(Throwable caught) {
                box.close();
                LogBean logBean = new LogBean(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_dbParameters_save_error(),
                org.talend.gwttoolkit.client.model.Level.ERROR);
                GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
            }

            public void onSuccess(Void result) {
                box.close();
                LogBean logBean = new LogBean(org.talend.gwttoolkit.client.i18n.I18nUtils.getMessages().dbconfig_dbParameters_save_ok(),
                org.talend.gwttoolkit.client.model.Level.OK);
                GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
                // After a successful save, checks are no longer in checking-only mode, so the
                // check run started by refresh runs in the normal mode.
                checkPanel.setCheckingOnly(false);
                // Reloads from the server, which disables Save, clears the modified flag and runs
                // the checks against the stored values.
                refresh(false);
            }
        });
    }

    /**
     * Gets the DbConfigBean.
     * 
     * @return the DbConfigBean.
     */
    public DbConfigBean getDbConfigBean() {

        // Builds a new bean on each call from the widgets' current values; it does not validate
        // them, so empty fields give whatever getValue returns for them.
        DbConfigBean configBean = new DbConfigBean();

        configBean.setUrl(urlTextField.getValue());
        configBean.setUsername(usernameTextField.getValue());
        configBean.setPassword(passwordTextField.getValue());
        configBean.setDriver(driverTextField.getValue());

        return configBean;
    }

    /**
     * The entry point for loading the stored settings; it is the same as refresh(false).
     */
    public void load() {
        refresh(false);
    }

    /**
     * True when a key has been pressed in any field since construction or the last successful
     * refresh.
     */
    public boolean isDbConfigModified() {
        return isConfigModified;
    }
    
    
    /*
     * Initializes the close button
     */
    private void initCloseButton() {
        // The label text comes from the common i18n messages, not from the database-config
        // messages used for the other buttons.
        cancelButton = new Button(I18nUtils.getMessages().user_userImportReports_close());
        cancelButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
            	// Only hides the window; its widgets and field values remain, so showing it again
            	// shows the same state.
            	hide();
            }
        });
    }
}
