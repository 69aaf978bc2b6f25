/*
 * Fixed ConnectionsService answers with no database behind them. getConnections builds three new
 * beans on every call, ids 1 to 3 labelled connexion01 to connexion03. Saving, reading the active
 * connection, checking a connection and building a driver URL all return null, while deleting and
 * setting the active connection do nothing.
 */
package org.talend.gwtadministrator.server.dashboard.services;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.CheckConnecionWithStatus;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwtadministrator.client.dashboard.model.DriverUrlWrapper;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

public class ConnectionsServiceBouchon extends LoggedAndLicenseCheckRemoteServiceServlet implements ConnectionsService {

	/**
	 * A fresh list is built on each call, so callers may change it without affecting later calls.
	 */
	public List<ConnectionBean> getConnections() throws ClientBusinessException {
		List<ConnectionBean> beans = new ArrayList<ConnectionBean>();
		ConnectionBean bean = null;

		bean = new ConnectionBean();
		bean.setId(1);
		bean.setLabel("connexion01");
		beans.add(bean);

		bean = new ConnectionBean();
		bean.setId(2);
		bean.setLabel("connexion02");
		beans.add(bean);

		bean = new ConnectionBean();
		bean.setId(3);
		bean.setLabel("connexion03");
		beans.add(bean);

		return beans;
	}

	/**
	 * Returns null instead of a saved bean, so callers get no id or status back.
	 */
	public ConnectionBean saveConnection(ConnectionBean bean) throws ClientBusinessException {
		return null;
	}

	public void deleteConnection(ConnectionBean bean) throws ClientBusinessException {
	}

	public ConnectionBean getActiveConnectionForLoggedUser() throws ClientBusinessException {
		return null;
	}

	public void setActiveConnectionForLoggedUser(ConnectionBean bean) throws ClientBusinessException, ClientSystemException {
	}

	public CheckConnecionWithStatus checkConnection(ConnectionBean bean) throws ClientBusinessException {
		return null;
	}

  @Override
  public DriverUrlWrapper getDriverUrl(String dialect, String host, String port, String database, String dataSource) {
    return null;
  }

}
