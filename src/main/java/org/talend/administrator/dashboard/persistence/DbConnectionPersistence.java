/*
 * Static data-access helpers for dashboard database connections, built on the shared persistence
 * adapter from PersistenceUtil. Lookups fill a blank connection bean with the key to match (label
 * or id) and let the adapter find matching rows. The overloads taking an ITransactionHolder run
 * inside the caller's transaction; the others pass none. Lookup and save failures mostly come back
 * as null, an empty list or false rather than an exception, so callers must check results. Usage
 * of a connection is found through users who hold it as their preferred connection.
 */
package org.talend.administrator.dashboard.persistence;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.DashboardConnection;
import org.talend.model.tac.admin.User;

public class DbConnectionPersistence {
	

	/**
	 * Empty list of dependent objects, handed to every retrieve call in this class.
	 */
	private static String[] dependentObjects = new String[] { };
	
	

	public static List<DashboardConnection> listDbConnections() {
		DashboardConnection bean = AdminFactory.eINSTANCE.createDashboardConnection();
		try {
			
			// A DBException yields an empty list, so an empty result can also mean the query
			// failed.
			return PersistenceUtil.getPersistenceAdapter().retrieve(bean, (String[]) null, dependentObjects);
		} catch (DBException e) {
			e.printStackTrace();
		}
		return new ArrayList<DashboardConnection>();
	}
	
	public static DashboardConnection findByName(String name) throws UnicityException {
		DashboardConnection dashboardConnection = AdminFactory.eINSTANCE.createDashboardConnection();
		dashboardConnection.setLabel(name);
		DashboardConnection connection = null;
		try {
			// Matches only on the label property. No match gives null, more than one match
			// rethrows UnicityException, and any other failure is wrapped in SystemException.
			connection = 
				PersistenceUtil.getPersistenceAdapter().retrieveUnique(dashboardConnection, new String[] { "label" }, dependentObjects);
		} catch (ItemNotFoundException e) {
		} catch (UnicityException e) {
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
		}
		return connection;
	}
	
	
	public static DashboardConnection findById(int id) {
		return findById(id, null);
	}
	public static DashboardConnection findById(int id, ITransactionHolder transactionHolder) {
		DashboardConnection bean = AdminFactory.eINSTANCE.createDashboardConnection();
		bean.setId(id);
		try {
			// Without a holder the adapter runs the read on its own; with one, the read joins the
			// caller's transaction. Not-found, duplicate, DB and business errors all end in a null
			// return.
			if (transactionHolder == null) {
				return PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(bean, "Db connection not found exception", dependentObjects);
			} else {
				return PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(transactionHolder, bean, "Db connection not found exception", dependentObjects);
			}
			
		} catch (ItemNotFoundException e) {
		} catch (UnicityException e) {
		} catch (DBException e) {
		} catch (BusinessException e) {
		}
		return null;
	}
	
	public static boolean saveOrUpdate(DashboardConnection bean) {
		return saveOrUpdate(bean, null);
	}
	/**
	 * Returns true once the adapter call completes. A SystemException is printed and reported as
	 * false, while other runtime exceptions propagate.
	 */
	public static boolean saveOrUpdate(DashboardConnection bean, ITransactionHolder transactionHolder) {
		try {
			if (transactionHolder == null) {
				PersistenceUtil.getPersistenceAdapter().saveOrUpdate(bean);
			} else {
				PersistenceUtil.getPersistenceAdapter().saveOrUpdate(bean, transactionHolder);
			}
			return true;
		} catch (SystemException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * No exception handling here, so adapter failures reach the caller.
	 */
	public static void delete(DashboardConnection bean) {
		PersistenceUtil.getPersistenceAdapter().delete(bean);
	}
	public static void delete(DashboardConnection bean, ITransactionHolder transactionHolder) {
		PersistenceUtil.getPersistenceAdapter().delete(bean, transactionHolder);
	}
	
	/**
	 * True when at least one user has this connection as their preferred one.
	 */
	public static boolean isDbConnectionUsedBySomeone(DashboardConnection bean) {
		List<User> result = getUsersUsingConnection(bean);
		
		return (!result.isEmpty());
	}
	public static List<User> getUsersUsingConnection(DashboardConnection bean) {
		User user = AdminFactory.eINSTANCE.createUser();
		List<String> matches = new ArrayList<String>();
		
		// The probe user carries only the connection, and the criterion list names just that
		// property, so users are matched on preferred connection alone.
		user.setPreferredDashboardConnection(bean);
		matches.add("preferredDashboardConnection");
		List<User> result = PersistenceUtil.getPersistenceAdapter().retrieve
			(user, HibernatePersistenceAdapter.createCriterions(user, matches.toArray(new String[]{})), dependentObjects);
		
		return result;
	}
}
