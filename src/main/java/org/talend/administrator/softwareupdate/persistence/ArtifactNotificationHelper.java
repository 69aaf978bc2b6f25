/*
 * Looks up, saves and lists artifact notification records through the shared persistence adapter,
 * behind a lazily created singleton. Lookups build an empty ArtifactNotification as a query
 * example and set only the fields to match on. Listing catches DBException and returns an empty
 * list. getExistedArtifactNotification builds on that list, so neither listing method passes a
 * DBException to its caller.
 */
package org.talend.administrator.softwareupdate.persistence;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.ArtifactNotification;

public class ArtifactNotificationHelper {
	private static Logger log = Logger.getLogger(ArtifactNotificationHelper.class);
	private static ArtifactNotificationHelper instance;

	private ArtifactNotificationHelper() {
	}

	public static synchronized ArtifactNotificationHelper getInstance() {
		if (instance == null) {
			instance = new ArtifactNotificationHelper();
		}
		return instance;
	}

	/**
	 * Passed as the dependentObjects argument to every retrieve and retrieveUnique call in this
	 * class.
	 */
	private static String[] dependentObjects = { "name" };

	/**
	 * Matches on the name field only. It returns null when no record is found or when any
	 * BusinessException other than UnicityException is raised; UnicityException is rethrown to the
	 * caller.
	 */
	public ArtifactNotification findByName(String name) throws DBException,
			UnicityException {
		ArtifactNotification af = AdminFactory.eINSTANCE
				.createArtifactNotification();
		af.setName(name);
		try {
			return (ArtifactNotification) PersistenceUtil
					.getPersistenceAdapter().retrieveUnique(af, new String[] { "name" },
							dependentObjects);
		} catch (ItemNotFoundException e) {
			// ignore exception if not found
		} catch (org.talend.administrator.common.exception.UnicityException e) {
			throw e;
		} catch (BusinessException e) {
			// other business errors are ignored as well
		}
		return null;
	}

	/**
	 * SystemException is logged and then rethrown unchanged, so the caller still sees the failure.
	 */
	public void saveOrUpdate(ArtifactNotification af) {

		try {
			PersistenceUtil.getPersistenceAdapter().saveOrUpdate(af);
		} catch (SystemException e) {
			log.error("save or update artifactNotification error", e);
			throw e;
		}
	}

	/**
	 * Duplicate names collapse into one entry, and a database error yields an empty set because
	 * the list it reads is empty in that case.
	 */
	public Set<String> getExistedArtifactNotification() {
		Set<String> set = new HashSet<String>();
		List<ArtifactNotification> list = listArtifactNotification();

		for (ArtifactNotification a : list) {
			set.add(a.getName());
		}
		return set;
	}

	public List<ArtifactNotification> listArtifactNotification() {

		ArtifactNotification af = AdminFactory.eINSTANCE
				.createArtifactNotification();

		List<ArtifactNotification> ret = null;
		// On DBException the stack trace is printed and an empty list is returned instead of null,
		// so callers can iterate the result without a null check.
		try {
			ret = PersistenceUtil.getPersistenceAdapter().retrieve(af,
					(String[]) null, dependentObjects);
		} catch (DBException e) {
			e.printStackTrace();
			ret = new ArrayList<ArtifactNotification>();
		}

		return ret;
	}
}
