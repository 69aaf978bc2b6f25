/*
 * Builds a database connection check window from the driver and URL held in a wrapper and the
 * username and password of a connection bean. It extends the standard check panel with one more
 * step, labelled "Retrieve data". That step asks the connections service to check the whole bean
 * on the server. It then turns the returned status into an ok, warning or error mark on the step's
 * label, and each mark carries the server's message.
 */
package org.talend.gwtadministrator.client.dashboard.view;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.dashboard.model.CheckConnecionWithStatus;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionStatus;
import org.talend.gwtadministrator.client.dashboard.model.DriverUrlWrapper;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsService;
import org.talend.gwttoolkit.client.db.CheckDbConnectionPanel;
import org.talend.gwttoolkit.client.db.CheckDbConnectionWindow;
import org.talend.gwttoolkit.client.rpc.timeout.AsyncCallbackProxy;

/**
 * Check Dashboard Connection.
 */
public class CheckDashboardConnectionWindow extends CheckDbConnectionWindow {

    private ConnectionBean connectionBean;

    public CheckDashboardConnectionWindow(final DriverUrlWrapper driverUrlWrapper, final ConnectionBean connectionBean) {
        super(driverUrlWrapper.getDriver(), driverUrlWrapper.getUrl(), connectionBean.getUsername(), connectionBean.getPassword(),
                new CheckDbConnectionPanel() {

                    @Override
                    protected void addItemsTocheck() {
                        // The checks the base panel already defines run first, and the data
                        // retrieval step is appended after them.
                        super.addItemsTocheck();
                        final IconLabelWrapper addLabelIcon = addLabelIcon("Retrieve data");
                        addItemToCheck(new ItemToCheck(this, addLabelIcon) {

                            @Override
                            public void check(final AsyncCallback asyncCallback) {
                                // The callback handed in by the check framework is wrapped in a
                                // proxy. Only onSuccess is overridden here.
                                ConnectionsService.Util.getInstance().checkConnection(connectionBean, new AsyncCallbackProxy(
                                        asyncCallback) {

                                    @Override
                                    public void onSuccess(final Object result) {
                                        final CheckConnecionWithStatus check = (CheckConnecionWithStatus) result;
                                        final ConnectionStatus status = check.getStatus();
                                        // Any status other than OK or WARN is shown as an error,
                                        // and that includes a null status.
                                        if (status == ConnectionStatus.OK) {
                                            addLabelIcon.setOk(check.getMsg());
                                        } else if (status == ConnectionStatus.WARN) {
                                            addLabelIcon.setWarning(check.getMsg());
                                        } else {
                                            addLabelIcon.setError(check.getMsg());
                                        }
                                    }

                                });
                            }
                        });
                    }
                });
        // The anonymous check reads the final constructor parameter, not this field, because an
        // instance field cannot be used before the superclass constructor returns.
        this.connectionBean = connectionBean;
    }
}
