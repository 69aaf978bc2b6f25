/*
 * Remote service behind the dashboard's database connections: it lists, saves, deletes and checks
 * DashboardConnection records and tracks which one each user has active. Beans move between client
 * and persistence forms through ConnectionViewAdapter. checkConnection builds a JDBC URL and
 * driver from SupportDBUrlStore, tests them, and records a ConnectionStatus in the shared status
 * map keyed by the bean's hashCode. setConnectionStatus runs that check and reads the map back, so
 * getConnections and saveConnection return beans with a fresh status. Writes run inside an
 * ITransactionHolder that is closed in a finally block.
 */
package org.talend.gwtadministrator.server.dashboard.services;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.dashboard.business.DbConnectionBusiness;
import org.talend.administrator.dashboard.business.JobBusiness;
import org.talend.administrator.dashboard.persistence.DbConnectionPersistence;
import org.talend.administrator.remoterepositorymgt.business.UserHandler;
import org.talend.amc.data.exceptions.DataSourceException;
import org.talend.amc.model.dburl.SupportDBUrlStore;
import org.talend.amc.model.dburl.SupportDBUrlType;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.dashboard.model.CheckConnecionWithStatus;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionStatus;
import org.talend.gwtadministrator.client.dashboard.model.DriverUrlWrapper;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.dashboard.view.ConnectionViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.gwttoolkit.server.common.ClientBusinessExceptionAdapter;
import org.talend.gwttoolkit.server.db.DbChecker;
import org.talend.model.tac.admin.DashboardConnection;
import org.talend.model.tac.admin.User;

public class ConnectionsServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements ConnectionsService {

  public List<ConnectionBean> getConnections() throws ClientBusinessException {
    checkUserInSession();

    List<DashboardConnection> listProjects = DbConnectionBusiness.listDbConnections();
    List<ConnectionBean> hib2Gwt = ConnectionViewAdapter.getInstance().hib2Gwt(listProjects);
    // add connection status
    for (ConnectionBean current : hib2Gwt) {
      // Each listed connection is checked live, so listing costs one connection attempt per
      // record.
      setConnectionStatus(current);
    }
    return hib2Gwt;
  }

  /**
   * Updates the status of the connection by calling checkConnection.
   */
  private ConnectionBean setConnectionStatus(ConnectionBean bean) {
    // A failed check is not reported to the caller. For validation failures checkConnection has
    // already stored ERROR, and the status read below is whatever the map holds for this bean's
    // hashCode, or null if nothing was stored.
    try {
      this.checkConnection(bean);
    } catch (ClientBusinessException e) {
      // the status is recorded by checkConnection
    }
    ConnectionStatus obj = status.get(bean.hashCode());
    bean.setConnectionStatus(obj);

    // read the status of connection
    bean.setConnectionStatus(getConnectionStatus(bean));

    return bean;
  }

  public ConnectionBean saveConnection(ConnectionBean bean) throws ClientBusinessException {
    checkUserInSession();

    ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
    DashboardConnection hibBean = null;
    try {

      // check the label doesnt already exist for an other connection
      DashboardConnection connectionFromDB = null;

      // A clash exists when several rows share the label, or when one row has it and the bean is
      // new or has a different id. Saving bean 5 with label x clashes with row 3 labelled x, but
      // not with row 5, so an update that keeps its own label passes.
      boolean connecitonWithSameLabelAlreadyExists = false;
      try {
        connectionFromDB = DbConnectionBusiness.getDbConnectionByLabel(bean.getLabel());
      } catch (UnicityException e) {
        // many connections with the same label
        connecitonWithSameLabelAlreadyExists = true;
      }
      connecitonWithSameLabelAlreadyExists |= (connectionFromDB != null && (bean.getId() == null
          || !(new Integer(connectionFromDB.getId()).equals(bean.getId()))));

      if (connecitonWithSameLabelAlreadyExists) {
        // Thrown inside the try, so it reaches the client through processException like any other
        // failure.
        throw new BusinessException("dashboard.dbconnectionform.error.uniqueLabel");
      }

      hibBean = ConnectionViewAdapter.getInstance().gwt2Hib(bean, transactionHolder);

      boolean ok = DbConnectionBusiness.saveOrUpdateConnection(hibBean, transactionHolder);
      // saveOrUpdateConnection signals failure by returning false, which becomes a
      // ClientSystemException with a localized message.
      if (!ok) {
        throw new ClientSystemException(
            PropertiesLoaderProvider.getMessages().getString("dashboard.dbconnectionform.error.canotSaveObject"));
      }
    } catch (Throwable e) {
      processException(e);
    } finally {
      // The transaction is committed and closed even when the try failed.
      transactionHolder.commitAndClose();
    }
    // The record is reloaded by id after the commit, so the returned bean carries what was stored,
    // and it is then checked to attach a live status.
    hibBean = DbConnectionBusiness.getDbConnectionByPK(hibBean.getId());

    return setConnectionStatus(ConnectionViewAdapter.getInstance().hib2Gwt(hibBean));

  }

  public void deleteConnection(ConnectionBean bean) throws ClientBusinessException {
    ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
    try {
      // The client bean is converted in the same transaction the delete runs in; only
      // BusinessException is adapted for the client, and runtime exceptions propagate unchanged.
      DashboardConnection hibBean = ConnectionViewAdapter.getInstance().gwt2Hib(bean, transactionHolder);
      DbConnectionBusiness.deleteDbConnection(hibBean, transactionHolder);
    } catch (BusinessException e) {
      throw ClientBusinessExceptionAdapter.adapt(e);
    } finally {
      transactionHolder.commitAndClose();
    }
  }

  public ConnectionBean getActiveConnectionForLoggedUser() throws ClientBusinessException {
    // The active connection is looked up for the session user and converted for the client.
    DashboardConnection activeConnectionForUser = DbConnectionBusiness.getActiveConnectionForUser(getSessionUser());
    return ConnectionViewAdapter.getInstance().hib2Gwt(activeConnectionForUser);
  }

  public void setActiveConnectionForLoggedUser(ConnectionBean bean) throws ClientBusinessException, ClientSystemException {
    ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
    try {
      // The bean must carry an id, since it is unboxed with intValue. The connection and the user
      // are loaded in one transaction, and commitWithFlush runs only if all three steps succeed;
      // on failure the commit is skipped and close still runs.
      DashboardConnection gwt2Hib = DbConnectionPersistence.findById(bean.getId().intValue(), transactionHolder);
      User userByPK2 = UserHandler.getUserByPK2(getSessionUser().getId(), transactionHolder);
      DbConnectionBusiness.setActiveConnectionForUser(userByPK2, gwt2Hib, transactionHolder);
      transactionHolder.commitWithFlush();
    } catch (Exception e) {
      processException(e);
    } finally {
      transactionHolder.close();
    }
  }

  /**
   * Last known status per connection, keyed by ConnectionBean.hashCode() and shared by concurrent
   * requests through a synchronized map. Beans with equal hash codes share one entry.
   */
  private Map<Integer, ConnectionStatus> status = Collections.synchronizedMap(new HashMap<Integer, ConnectionStatus>());

  @Override
  public DriverUrlWrapper getDriverUrl(String dialect, String host, String port, String database, String dataSource) {
    // A null data source becomes the empty string before the URL is built, as in checkConnection.
    if (dataSource == null) {
      dataSource = "";
    }
    String url = SupportDBUrlStore.getInstance().getDBUrl(dialect, host, port, database, dataSource);
    SupportDBUrlType urlType = SupportDBUrlStore.getInstance().getDBUrlType(dialect);

    String driverName = urlType.getDbDriver();
    DriverUrlWrapper toReturn = new DriverUrlWrapper(driverName, url);
    return toReturn;
  }

  /**
   * Validates the bean, then tests a real JDBC connection and the dashboard data source. Dialect,
   * host, port and database are required; a missing one throws a ClientBusinessException, which
   * the outer catch records as ERROR before rethrowing. A null password or data source is replaced
   * by an empty string on the bean itself.
   */
  public CheckConnecionWithStatus checkConnection(ConnectionBean bean) throws ClientBusinessException {
    try {
      if (bean.getDialect() == null) {
        throw new ClientBusinessException("dashboard.dbconnectionform.error.checkConnection.dialect");
      }
      if (bean.getHost() == null) {
        throw new ClientBusinessException("dashboard.dbconnectionform.error.checkConnection.host");
      }
      if (bean.getPort() == null) {
        throw new ClientBusinessException("dashboard.dbconnectionform.error.checkConnection.port");
      }
      if (bean.getDatabase() == null) {
        throw new ClientBusinessException("dashboard.dbconnectionform.error.checkConnection.database");
      }
      if (bean.getPassword() == null) {
        bean.setPassword("");
      }
      if (bean.getDataSource() == null) {
        bean.setDataSource("");
      }

      // The dialect picks both the URL pattern and, below, the JDBC driver class.
      String url = SupportDBUrlStore.getInstance().getDBUrl(bean.getDialect(), bean.getHost(), bean.getPort(), bean.getDatabase(),
          bean.getDataSource());

      SupportDBUrlType urlType = SupportDBUrlStore.getInstance().getDBUrlType(bean.getDialect());

      String driverName = urlType.getDbDriver();

      try {
        // The JDBC connection is opened first; only if that succeeds is the data source tested
        // through JobBusiness, whose status is stored and returned.
        DbChecker.checkDbConnection(driverName, url, bean.getUsername(), bean.getPassword());

        DashboardConnection gwt2Hib = ConnectionViewAdapter.getInstance().gwt2Hib(bean, null);
        CheckConnecionWithStatus testDataSource = JobBusiness.testDataSource(gwt2Hib);

        // remember the status (it is read back in setConnectionStatus())
        status.put(bean.hashCode(), testDataSource.getStatus());

        return testDataSource;

      } catch (BusinessException e) {
        // These failures return null without storing a status, unless processException throws a
        // ClientBusinessException, which the outer catch then records as ERROR.
        processException(e);
        return null;
      } catch (DataSourceException e) {
        processException(e);
        return null;
      } catch (SystemException e) {
        processException(e);
        return null;
      }
    } catch (ClientBusinessException e) {
      // in case of exception, we memorize the connection status
      status.put(bean.hashCode(), ConnectionStatus.ERROR);
      throw e;
    }
  }

  /**
   * @param bean
   *          a connection bean
   * @return the status of the connection
   */
  public ConnectionStatus getConnectionStatus(ConnectionBean bean) {
    // Reads the stored status only, with no new check; null when this bean's hashCode was never
    // recorded.
    return status.get(bean.hashCode());
  }
}
