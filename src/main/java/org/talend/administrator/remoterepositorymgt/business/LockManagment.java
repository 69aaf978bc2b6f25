/*
 * Keeps an in-memory, process-wide list of item locks, each identified by item id, project and
 * branch. Every public method synchronizes on the single instance, and the list methods return
 * copies so callers cannot change the cache. addLock refuses a second lock on the same key, and
 * the five-argument isLocked reports the lock's state as one of the four status strings.
 */
package org.talend.administrator.remoterepositorymgt.business;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.LockBean;

public class LockManagment {

	private List<LockBean> locksCache = new ArrayList<LockBean>();

	private static LockManagment instance;

	public final static String LOCKED_BY_USER = "lockedByUser";

	public final static String LOCKED_BY_OTHER_USER = "lockedByOtherUser";

	public final static String LOCKED_BY_OTHER_APP = "lockedByOtherApplication";

	public final static String UNLOCKED = "unlocked";

	public static synchronized LockManagment getInstance() {
		if (instance == null) {
			instance = new LockManagment();
		}
		return (instance);
	}

	protected synchronized void clearLocks() {
		locksCache.clear();
	}

	public synchronized List<LockBean> listLocks() {
		return new ArrayList<LockBean>(locksCache);
	}
	
	/**
	 * Keeps the locks whose project and branch both equal the given ones; the result is a new
	 * list.
	 */
	public synchronized List<LockBean> listLocks(String project, String branch){
		List<LockBean> toReturn = new ArrayList<LockBean>();
		for (LockBean lock : locksCache) {
			if (lock.getProject().equals(project) && lock.getBranch().equals(branch)) {
				toReturn.add(lock);
			}
		}
		return new ArrayList<LockBean>(toReturn);
	}

	/**
	 * Returns false and leaves the cache unchanged when a lock with the same item, project and
	 * branch already exists, whoever holds it.
	 */
	public synchronized boolean addLock(LockBean lockBean) {
		boolean b = false;
		if (!isLocked(lockBean.getItemId(), lockBean.getProject(), lockBean.getBranch())) {
			b = locksCache.add(lockBean);
		}
		return b;
	}

	/**
	 * Removes every lock held by the given user id through the given application; a null appName
	 * removes nothing.
	 */
	public synchronized void removeLock( int userId, String appName) {
		List<LockBean> toRemove = new ArrayList<LockBean>();
		if (null != locksCache && locksCache.size() > 0) {
			for (LockBean lock : locksCache) {
				if (null != appName && null != lock.getLocker() && lock.getLocker().getId() != null
						&& appName.equals(lock.getAppName())
						&& lock.getLocker().getId().intValue() == userId) {
					toRemove.add(lock);
				}
			}
			removeLocks(toRemove);
		}
	}

	public synchronized void removeLock(LockBean toRemove) {
		locksCache.remove(toRemove);
	}

	public synchronized void removeLocks(List<LockBean> toRemove) {
		locksCache.removeAll(toRemove);
	}

	/**
	 * The application is checked before the user, so a lock taken through another application
	 * reports LOCKED_BY_OTHER_APP even for the same user; a null app skips that check. Example:
	 * for a lock held by login "a" via app "x", asking as "a" with app "x" gives LOCKED_BY_USER,
	 * and asking as "b" with app "x" gives LOCKED_BY_OTHER_USER.
	 */
	public synchronized String isLocked(String itemId, String loggedUser, String app, String project, String branch) {
		boolean isLocked = isLocked(itemId, project, branch);
		if (isLocked) {
			if (app != null && !app.equals(getLock(itemId, project, branch).getAppName())) {
				return LOCKED_BY_OTHER_APP;
			}
			if (loggedUser.equals(getLock(itemId, project, branch).getLocker().getLogin())) {
				return LOCKED_BY_USER;
			} else {
				return LOCKED_BY_OTHER_USER;
			}

		} else {
			return UNLOCKED;
		}
	}

	/**
	 * Not synchronized itself, so it relies on being called from the synchronized methods. Entries
	 * with a null item id, project or branch never match.
	 */
	private boolean isLocked(String itemId, final String project, final String branch) {
		if (null == locksCache || locksCache.isEmpty()) {
			return false;
		} else {
			for (LockBean lock : locksCache) {
				if (null != lock.getItemId() && lock.getItemId().equals(itemId) && lock.getProject() != null
				        && lock.getProject().equals(project) && lock.getBranch() != null
				        && lock.getBranch().equals(branch)) {
					return true;
				}
			}
			return false;
		}
	}

	private LockBean getLock(String itemId, String project, String branch) {
		for (LockBean lock : locksCache) {
			if (lock.getItemId().equals(itemId) && lock.getProject().equals(project) && lock.getBranch().equals(branch)) {
				return lock;
			}
		}
		return null;
	}

}
