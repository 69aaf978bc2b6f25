/*
 * Runs a fixed chain of checks on database settings. Each check call stores the four settings in
 * the panel's fields, registers the driver, URL and connection steps on its first call only, then
 * runs the inherited step chain. Each step is an anonymous ItemToCheck that reads the panel fields
 * when it runs, so later calls reuse the same steps against the newest settings. A subclass can
 * override addItemsTocheck and call addItemToCheck to append its own steps.
 */
package org.talend.gwttoolkit.client.db;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwttoolkit.client.i18n.I18nUtils;
import org.talend.gwttoolkit.client.services.CheckService;
import org.talend.gwttoolkit.client.widgets.check.CheckPanel;

/**
 * Checks a database connection: its driver, its URL, the connection itself, and what subclasses add.
 */
public class CheckDbConnectionPanel extends CheckPanel {

    private String driver;

    private String url;

    private String username;

    private String password;

    /**
     * Set on the first check so the steps are registered once; without it every call would add
     * another copy of the three steps.
     */
    private boolean itemsAdded;

    /**
     * Checks the connection with the given settings.
     */
    public void check(String driver, String url, String username, String password) {
        this.driver = driver;
        this.url = url;
        this.username = username;
        this.password = password;
        if (!itemsAdded) {
            itemsAdded = true;
            addItemsTocheck();
        }
        run();
    }

    /**
     * Steps go in driver, URL, connection order; the URL step passes the driver too, and the
     * connection step passes all four settings.
     */
    protected void addItemsTocheck() {
        addItemToCheck(new ItemToCheck(this, addLabelIcon(I18nUtils.getMessages().dbconfig_common_driver())) {

            @Override
            public void check(AsyncCallback<Void> asyncCallback) {
                DbConfigService.Util.getInstance().checkDbDriver(driver, asyncCallback);
            }
        });
        addItemToCheck(new ItemToCheck(this, addLabelIcon(I18nUtils.getMessages().dbconfig_common_url())) {

            @Override
            public void check(AsyncCallback<Void> asyncCallback) {
                DbConfigService.Util.getInstance().checkDbUrl(driver, url, asyncCallback);
            }
        });
        addItemToCheck(new ItemToCheck(this, addLabelIcon(I18nUtils.getMessages().dbconfig_connection())) {

            @Override
            public void check(AsyncCallback<Void> asyncCallback) {
                DbConfigService.Util.getInstance().checkDbConnection(driver, url, username, password, asyncCallback);
            }
        });
    }

    /**
     * The step's icon label is the key it is registered under.
     */
    public void addItemToCheck(ItemToCheck item) {
        addStep(item.label, item);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(boolean isValide) {
    }

    /**
     * A check shown on the given line; a failure stops the next checks.
     */
    public abstract static class ItemToCheck extends CheckService<Void> {

        private final IconLabelWrapper label;

        public ItemToCheck(CheckDbConnectionPanel panel, IconLabelWrapper label) {
            super(false);
            this.label = label;
        }

        public abstract void check(AsyncCallback<Void> asyncCallback);

        /**
         * Routes the inherited service call to check, so each step only says which remote call to
         * make.
         */
        @Override
        protected void onService(AsyncCallback<Void> asyncCallback) {
            check(asyncCallback);
        }
    }
}
