/*
 * Wraps a DBJobFactory bound to one dashboard connection so the dashboard can list monitored jobs
 * and read their catcher logs. The connection's settings are copied into a Bookmark holding the
 * URL, the credentials and the names of the detail-log and stat tables. That Bookmark feeds an
 * inner factory subclass, which builds database-backed stat and log readers. Instances come from
 * getInstance, either for a given connection or for a user's active one, and connection errors
 * surface as BusinessException carrying the connection label. Each loadJobs or getJob call reloads
 * jobs from the database and passes the list to JobUtils.
 */
package org.talend.administrator.dashboard.persistence;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.dashboard.DashboardConfiguration;
import org.talend.administrator.dashboard.business.DbConnectionBusiness;
import org.talend.amc.charts.model.data.JobUtils;
import org.talend.amc.control.jobFactory.DBJobFactory;
import org.talend.amc.datasource.ILogDetailReader;
import org.talend.amc.datasource.IStatReader;
import org.talend.amc.datasource.database.DBLogDetailReader;
import org.talend.amc.datasource.database.DBStatReader;
import org.talend.amc.datasource.model.datarestrict.DatasourceDateRestrict;
import org.talend.amc.datasource.model.datarestrict.DateRestrictType;
import org.talend.amc.exception.AMCPluginException;
import org.talend.amc.model.bookmark.Bookmark;
import org.talend.amc.model.catcherlog.CatcherLog;
import org.talend.amc.model.dburl.SupportDBUrlStore;
import org.talend.amc.model.job.IJob;
import org.talend.amc.util.DateUtil;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.admin.DashboardConnection;
import org.talend.model.tac.admin.User;

public final class MyDBJobFactory {

	/**
	 * Null only when no bookmark was supplied; loadJobs then returns an empty list.
	 */
	private DBJobFactory factory;

	
	DashboardConnection activeConnection;

	@SuppressWarnings("serial")
	private class InnerDBJobFacory extends DBJobFactory {

		public InnerDBJobFacory(Bookmark bookmark,
						DatasourceDateRestrict dateRestrict) throws AMCPluginException {
			super(bookmark, dateRestrict);
			// Initializes the date format with the configured source date pattern
			DateUtil.getInstance(DashboardConfiguration.getInstance().getSourceDatePattern());
		}

		/**
		 * Stores the reader in the inherited statReader field as well as returning it.
		 */
		protected IStatReader createStatReader(Object conectMark) {
			Bookmark bookmark = (Bookmark) conectMark;
			statReader = new DBStatReader(bookmark);
			return statReader;
		}

		protected ILogDetailReader createLogDetailReader(Object conectMark) {
			Bookmark bookmark = (Bookmark) conectMark;
			// The DETAILLOG_ID key resolves to the connection's log table, put there by
			// initConnectionBookmark.
			logDetailReader = new DBLogDetailReader(bookmark.getLog("DETAILLOG_ID"), bookmark);
			return logDetailReader;
		}
	}
	
	static private Bookmark initConnectionBookmark(DashboardConnection activeConnection) {
		Bookmark toReturn = new Bookmark();
		String additionnalsParams = activeConnection.getAdditionnalsParams();
		// A missing datasource or missing extra parameters become empty strings before the URL is
		// built from dialect, host, port and database.
		if (additionnalsParams == null) {
			additionnalsParams = "";
		}
		String datasource = activeConnection.getDatasource();
		if (datasource == null) {
			datasource = "";
		}
		String url = SupportDBUrlStore.getInstance().getDBUrl(activeConnection.getDialect(),
						activeConnection.getHost(), activeConnection.getPort(), activeConnection.getDatabase(),
						datasource, additionnalsParams);
		toReturn.setName(activeConnection.getLabel());
		toReturn.setConnnectionUrl(url);
		toReturn.setDbType(activeConnection.getDialect());
		toReturn.setUserName(activeConnection.getUsername());
		toReturn.setPasswd(activeConnection.getPassword());
		// Table names are stored under fixed keys in the bookmark's log map, which is where the
		// readers look them up.
		toReturn.getLogsMap().put("DETAILLOG_ID", activeConnection.getLogTable());
		toReturn.getLogsMap().put("STATLOG_ID", activeConnection.getStatTable());
		return toReturn;
	}
	
	static public MyDBJobFactory getInstance(DashboardConnection connection) throws BusinessException {
		try {
			Bookmark bookmark = initConnectionBookmark(connection);
			// An AMCPluginException from the factory constructor becomes a BusinessException with
			// a message key, the connection label and the cause's text.
			return new MyDBJobFactory(bookmark, connection);
		} catch (AMCPluginException e) {
			throw new BusinessException(e, "dashboard.dbconnectionform.error.cannotConnect", 
					connection.getLabel(), e.getMessage());
		}
	}
	
	static public MyDBJobFactory getInstance(User user) throws BusinessException {
		DashboardConnection activeConnection = DbConnectionBusiness.getActiveConnectionForUser(user);
		// A user without an active connection is rejected before any bookmark is built.
		if (activeConnection == null) {
			throw new BusinessException("Active connection not set for use " + user.getLogin());
		}
		return getInstance(activeConnection);
	}
	
	private MyDBJobFactory(Bookmark bookmark, DashboardConnection activeConnection) throws AMCPluginException {
		this.activeConnection = activeConnection;
		if (bookmark != null) {
			DatasourceDateRestrict dateRestrict = new DatasourceDateRestrict();
			// Every factory built here uses the AllDaysRestrict date restriction.
			dateRestrict.setDateRestrictType(DateRestrictType.AllDaysRestrict);
			factory = new InnerDBJobFacory(bookmark, dateRestrict);
		} else {
			factory = null;
		}
	}

	public List<IJob> loadJobs() throws BusinessException {
		if (factory == null) {
			return new ArrayList<IJob>();
		}
		try {
			// The first call's result is discarded; getUpdtatedJobs then supplies the list that is
			// returned and handed to JobUtils.setAllJobs.
			List<IJob> loadJobs = factory.loadJobs();
			
			loadJobs = factory.getUpdtatedJobs();
			JobUtils.setAllJobs(loadJobs);
			return loadJobs;
		} catch (AMCPluginException e) {
			throw new BusinessException(e, "dashboard.dbconnectionform.error.cannotConnect", 
					activeConnection.getLabel(), e.getMessage());
		}
	}
	/**
	 * Linear search by exact name over a fresh load, returning null when no job matches. It is
	 * synchronized on this instance, so concurrent lookups on one factory run one at a time.
	 */
	public synchronized IJob getJob(String name) throws DBException, BusinessException {
		List<IJob> jobs = loadJobs();
		for(IJob current : jobs) {
			if (current.getName().equals(name)) {
				return current;
			}
		}
		return null;
	}
	
	/**
	 * Delegates to the wrapped factory with the given process id.
	 */
	public List<CatcherLog> getCatcherLogsByPid(String pid) throws AMCPluginException {
		return factory.getCatcherLogsByPid(pid);
	}
	
}
