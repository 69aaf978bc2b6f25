/*
 * Builds the editing form for a database connection record, plus a button that checks the
 * connection. initForm creates the twelve input widgets in on-screen order. registerFields then
 * binds each widget to a ConnectionBeanDesc property, so it reads fields that stay null until
 * initForm has run. The id and label property names are handed to the base FormView through the
 * two duplicate hooks. The extra button copies the current widget values into a new bean, asks
 * ConnectionsService for a driver URL, and opens a check window with the result.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBeanDesc;
import org.talend.gwtadministrator.client.dashboard.model.Dialect;
import org.talend.gwtadministrator.client.dashboard.model.DriverUrlWrapper;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsFormService;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsService;
import org.talend.gwtadministrator.client.dashboard.view.CheckDashboardConnectionWindow;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.db.CheckDbConnectionWindow;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.form.FormView;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class ConnectionsFormView extends FormView<ConnectionBean, ConnectionsFormService> {

    private TextField<String> labelFiled;

    private SimpleComboBox<String> dbtypeComboxBox;

    private TextField<String> host;

    private TextField<String> port;

    private TextField<String> database;

    private TextField<String> username;

    private TextField<String> passwd;

    private TextField<String> additionalParameters;

    private TextField<String> dataSource;

    private TextField<String> statTable;

    private TextField<String> logTable;

    private TextField<String> flowMeterTable;

    public ConnectionsFormView(EventBus teventBus, ConnectionsFormService service) {
        super(teventBus, service);
    }

    @Override
    protected void registerFields() {
        // Each registerField call pairs a widget with the bean property it edits, and the whole
        // array is then handed to the group binding in a single registerParallels call.
        FieldBindingInterface<?>[] fields =
                { registerField(this.labelFiled, ConnectionBeanDesc.label),
                        registerField(this.port, ConnectionBeanDesc.port),
                        registerSimpleComboBox(this.dbtypeComboxBox, ConnectionBeanDesc.dialect),
                        registerField(this.host, ConnectionBeanDesc.host),
                        registerField(this.database, ConnectionBeanDesc.database),
                        registerField(this.username, ConnectionBeanDesc.username),
                        registerField(this.passwd, ConnectionBeanDesc.password),
                        registerField(this.dataSource, ConnectionBeanDesc.dataSource),
                        registerField(this.additionalParameters, ConnectionBeanDesc.additionnalParams),
                        registerField(this.statTable, ConnectionBeanDesc.statTable),
                        registerField(this.logTable, ConnectionBeanDesc.logTable),
                        registerField(this.flowMeterTable, ConnectionBeanDesc.flowMeterTable) };
        this.groupFieldBinding.registerParallels(fields);
    }

    @Override
    protected String getDuplicateToBeNullName() {
        // The id property name is what the base form receives from getDuplicateToBeNullName.
        return ConnectionBeanDesc.id.getName();
    }

    @Override
    protected String getDuplicateName() {
        // The label property name is what the base form receives from getDuplicateName.
        return ConnectionBeanDesc.label.getName();
    }

    @Override
    protected ConnectionBean getBeanInstance() {
        return new ConnectionBean();
    }

    @Override
    protected FormPanel initForm() {
        FormPanel formPanel = new FormPanel();
        formPanel.setBodyBorder(false);
        formPanel.setHeaderVisible(false);

        FieldSet fieldSet = new FieldSet();
        fieldSet.setBorders(false);
        fieldSet.setHeadingHtml(I18nUtils.getMessages().dashboard_dbconnectionform_formname());
        FormLayout layout = new FormLayout();
        // Labels get 150 of width, and the fields take the rest.
        layout.setLabelWidth(150);
        fieldSet.setLayout(layout);

        // The anchor spec "-20" sizes each field to the form width minus 20, and the same FormData
        // is reused for every field.
        FormData formData = new FormData("-20"); //$NON-NLS-1$
        this.labelFiled = new TextField<String>();
        this.labelFiled.setAllowBlank(false);
        AdaptId.adapt(this.labelFiled, IdElementsAdmResource.INSTANCE.idConnectionLabelInput());
        fieldSet.add(this.labelFiled, formData);

        // The proxy never calls the server. It builds one SimpleComboValue per Dialect constant
        // from its label, in enum declaration order, and completes at once through onSuccess, so
        // adding a Dialect constant adds a choice.
        RpcProxy<List<SimpleComboValue<String>>> rpcProxy = new RpcProxy<List<SimpleComboValue<String>>>() {

            @Override
            protected void load(Object loadConfig, AsyncCallback<List<SimpleComboValue<String>>> callback) {
                List<SimpleComboValue<String>> result = new ArrayList<SimpleComboValue<String>>();
                for (Dialect s : Dialect.values()) {
                    SimpleComboValue<String> e = new SimpleComboValueImpl(s.getLabel());
                    result.add(e);
                }

                callback.onSuccess(result);
            }
        };
        this.dbtypeComboxBox = GXTUtils.buildSimpleComboBox(rpcProxy);
        this.dbtypeComboxBox.setAllowBlank(false);
        // With editing off and TriggerAction.ALL, the user can only pick from the list, and the
        // trigger shows every dialect rather than filtering by typed text.
        this.dbtypeComboxBox.setEditable(false);
        this.dbtypeComboxBox.setTriggerAction(ComboBox.TriggerAction.ALL);
        this.dbtypeComboxBox.setEmptyText(I18nUtils.getMessages().dashboard_dbconnectionform_dbType_emptyText());
        AdaptId.adapt((TextField) this.dbtypeComboxBox, IdElementsAdmResource.INSTANCE.idConnectionDbTypeComboBox());
        fieldSet.add(this.dbtypeComboxBox, formData);

        this.host = new TextField<String>();
        this.host.setAllowBlank(false);
        AdaptId.adapt(this.host, IdElementsAdmResource.INSTANCE.idConnectionHostInput());
        fieldSet.add(this.host, formData);

        this.port = new TextField<String>();
        this.port.setAllowBlank(false);
        AdaptId.adapt(this.port, IdElementsAdmResource.INSTANCE.idConnectionPortInput());
        fieldSet.add(this.port, formData);

        this.database = new TextField<String>();
        this.database.setAllowBlank(false);
        AdaptId.adapt(this.database, IdElementsAdmResource.INSTANCE.idConnectionDataBaseInput());
        fieldSet.add(this.database, formData);

        this.username = new TextField<String>();
        this.username.setAllowBlank(false);
        AdaptId.adapt(this.username, IdElementsAdmResource.INSTANCE.idConnectionUserNameInput());
        fieldSet.add(this.username, formData);

        // The password is masked but, unlike host, port, database and username, is not required.
        // Data source and additional parameters below are optional too.
        this.passwd = new TextField<String>();
        this.passwd.setPassword(true);
        AdaptId.adapt(this.passwd, IdElementsAdmResource.INSTANCE.idConnectionPwdInput());
        fieldSet.add(this.passwd, formData);

        this.dataSource = new TextField<String>();
        AdaptId.adapt(this.dataSource, IdElementsAdmResource.INSTANCE.idConnectionDataSourceInput());
        fieldSet.add(this.dataSource, formData);

        this.additionalParameters = new TextField<String>();
        AdaptId.adapt(this.additionalParameters, IdElementsAdmResource.INSTANCE.idConnectionAddtionalParamsInput());
        fieldSet.add(this.additionalParameters, formData);

        // The stat, log and flow-meter table names are all required fields.
        this.statTable = new TextField<String>();
        this.statTable.setAllowBlank(false);
        AdaptId.adapt(this.statTable, IdElementsAdmResource.INSTANCE.idConnectionStatTableInput());
        fieldSet.add(this.statTable, formData);

        this.logTable = new TextField<String>();
        this.logTable.setAllowBlank(false);
        AdaptId.adapt(this.logTable, IdElementsAdmResource.INSTANCE.idConnectionLogTableInput());
        fieldSet.add(this.logTable, formData);

        this.flowMeterTable = new TextField<String>();
        this.flowMeterTable.setAllowBlank(false);
        AdaptId.adapt(this.flowMeterTable, IdElementsAdmResource.INSTANCE.idConnectionFlowMeterTableInput());
        fieldSet.add(this.flowMeterTable, formData);

        formPanel.add(fieldSet);
        return formPanel;
    }

    @Override
    protected List<Button> additionalButtons() {
        List<Button> buttons = new ArrayList<Button>();

        Button checkUrlButton = new Button();
        AdaptId.adapt(checkUrlButton, IdElementsAdmResource.INSTANCE.idCheckUrlButton());
        checkUrlButton.setText(I18nUtils.getMessages().connection_checkConnection());
        checkUrlButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.database_connect()));
        checkUrlButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                // A fresh bean is filled from the widgets rather than from the bound form bean, so
                // the check uses whatever is typed now, even if unsaved. Label and additional
                // parameters are not copied.
                final ConnectionBean bean = new ConnectionBean();
                // getSimpleValue yields the selected dialect label string, the same value the
                // proxy put into the combo.
                bean.setDialect(ConnectionsFormView.this.dbtypeComboxBox.getSimpleValue());
                bean.setHost(ConnectionsFormView.this.host.getValue());
                bean.setPort(ConnectionsFormView.this.port.getValue());
                bean.setDatabase(ConnectionsFormView.this.database.getValue());
                bean.setDataSource(ConnectionsFormView.this.dataSource.getValue());
                bean.setUsername(ConnectionsFormView.this.username.getValue());
                bean.setPassword(ConnectionsFormView.this.passwd.getValue());
                bean.setStatTable(ConnectionsFormView.this.statTable.getValue());
                bean.setLogTable(ConnectionsFormView.this.logTable.getValue());
                bean.setFlowMeterTable(ConnectionsFormView.this.flowMeterTable.getValue());

                // Only dialect, host, port, database and data source are sent to compute the
                // driver URL. Credentials and table names reach the check window through the bean
                // instead.
                ConnectionsService.Util.getInstance().getDriverUrl(bean.getDialect(), bean.getHost(), bean.getPort(),
                        bean.getDatabase(), bean.getDataSource(), new AsyncCallbackClientLog<DriverUrlWrapper>() {

                            @Override
                            public void onSuccess(DriverUrlWrapper result) {
                                // The window receives both the computed driver URL and the bean.
                                // Only onSuccess is overridden, so a failed call falls to the
                                // handling in AsyncCallbackClientLog and no window opens.
                                CheckDbConnectionWindow checkDbConnectionWindow = new CheckDashboardConnectionWindow(result,
                                        bean);
                                checkDbConnectionWindow.show();
                            }
                        });
            }
        });
        buttons.add(checkUrlButton);
        return buttons;
    }

}
