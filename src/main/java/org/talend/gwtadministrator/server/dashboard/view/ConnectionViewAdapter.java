/*
 * Maps dashboard database connection settings between the client ConnectionBean and the persisted
 * DashboardConnection model through one lazily created instance. Client-to-model conversion either
 * creates a fresh model object or loads the stored one by id, then overwrites its fields from the
 * bean. Model-to-client conversion copies the same fields back. The transactional gwt2Hib copies
 * every connection field, whereas the deprecated variant sets only the label.
 */
package org.talend.gwtadministrator.server.dashboard.view;

import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.dashboard.business.DbConnectionBusiness;
import org.talend.administrator.dashboard.persistence.DbConnectionPersistence;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.DashboardConnection;

public class ConnectionViewAdapter extends AbstractViewAdapter<DashboardConnection, ConnectionBean> {

    private static ConnectionViewAdapter instance;

    /**
     * The instance is created on the first call and reused afterwards; because the constructor is
     * private, this method is the only way to obtain an adapter.
     */
    public static ConnectionViewAdapter getInstance() {
        if (instance == null) {
            instance = new ConnectionViewAdapter();
        }
        return instance;
    }

    private ConnectionViewAdapter() {
    }

    @Override
    @Deprecated
    public DashboardConnection gwt2Hib(ConnectionBean gwtBean) {
        // Here only a null id means a new connection; any other id, including 0, loads the stored
        // record by primary key.
        Constants.Action action = gwtBean.getId() == null ? Constants.Action.ADD : Constants.Action.UPDATE;
        DashboardConnection toReturn = null;
        switch (action) {
        case ADD:
            toReturn = AdminFactory.eINSTANCE.createDashboardConnection();
            break;
        case UPDATE:
            toReturn = DbConnectionBusiness.getDbConnectionByPK(gwtBean.getId());
            break;
        }
        // Label is the only field copied in this variant, so the other settings stay as loaded.
        toReturn.setLabel(gwtBean.getLabel());
        return toReturn;
    }

    @Override
    public DashboardConnection gwt2Hib(ConnectionBean gwtBean, ITransactionHolder transactionHolder) {
        // Both null and 0 count as an unsaved connection. A bean with id 0 yields a new model
        // object, while id 12 loads record 12 within the caller's transaction.
        Constants.Action action = (gwtBean.getId() == null) || (gwtBean.getId() == 0) ? Constants.Action.ADD : Constants.Action.UPDATE;
        DashboardConnection toReturn = null;
        // action can only be ADD or UPDATE, so one of the two branches assigns toReturn before the
        // fields are copied.
        switch (action) {
        case ADD:
            toReturn = AdminFactory.eINSTANCE.createDashboardConnection();
            break;
        case UPDATE:
            toReturn = DbConnectionPersistence.findById(gwtBean.getId(), transactionHolder);
            toReturn.setId(gwtBean.getId());
            break;
        }

        // Every field, password included, is overwritten from the bean, so null or empty bean
        // values replace the stored ones.
        toReturn.setLabel(gwtBean.getLabel());
        toReturn.setDialect(gwtBean.getDialect());
        toReturn.setHost(gwtBean.getHost());
        toReturn.setPort(gwtBean.getPort());
        toReturn.setDatabase(gwtBean.getDatabase());
        toReturn.setUsername(gwtBean.getUsername());
        toReturn.setPassword(gwtBean.getPassword());
        toReturn.setAdditionnalsParams(gwtBean.getAdditionnalParams());
        toReturn.setDatasource(gwtBean.getDataSource());
        toReturn.setStatTable(gwtBean.getStatTable());
        toReturn.setLogTable(gwtBean.getLogTable());
        toReturn.setFlowMeterTable(gwtBean.getFlowMeterTable());
        return toReturn;
    }

    @Override
    public ConnectionBean hib2Gwt(DashboardConnection hibBean) {
        // A missing model object yields null instead of an empty bean.
        if (hibBean == null) {
            return null;
        }
        ConnectionBean toReturn = new ConnectionBean();
        toReturn.setId(hibBean.getId());
        toReturn.setLabel(hibBean.getLabel());
        toReturn.setDialect(hibBean.getDialect());
        toReturn.setHost(hibBean.getHost());
        toReturn.setPort(hibBean.getPort());
        toReturn.setDatabase(hibBean.getDatabase());
        toReturn.setUsername(hibBean.getUsername());
        toReturn.setPassword(hibBean.getPassword());
        toReturn.setAdditionnalParams(hibBean.getAdditionnalsParams());
        toReturn.setDataSource(hibBean.getDatasource());
        toReturn.setStatTable(hibBean.getStatTable());
        toReturn.setLogTable(hibBean.getLogTable());
        toReturn.setFlowMeterTable(hibBean.getFlowMeterTable());
        return toReturn;
    }
}
