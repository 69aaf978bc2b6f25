package org.talend.administrator.common.view.updater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.talend.administrator.common.util.date.Duration;
import org.talend.model.tac.admin.User;

/**
 * This provides methods to avoid checking too many times the managed items.
 * it is based on a duration. for instance it is useless to check lock.
 * If a job has been denied 3h ago then it is useless to check it every 30sec. once an hour would be enough.
 * Same thing applies to Jobserverlocks or contextGroups locks.
 */
public abstract class ModifiedItemsOptimizer<T> extends ModifiedItemsManager<T> {

    /**
     * Values are in milliseconds; ONE_DAY is 86,400,000, which still fits in an int.
     */
    public final static int ONE_SECOND = 1000;
    public final static int ONE_MINUTE = 60 * ONE_SECOND;
    public final static int ONE_HOUR = 60 * ONE_MINUTE;
    public final static int ONE_DAY = 24 * ONE_HOUR;

    /**
     * this map is responsible for knowing when to check an item.
     * <PRE>
     * We have to take into account the item, the user-requester.
     * an item can have different duration if is is selected for one user or for another.
     * so if a lock is forbidden for a specific user it must not be forbidden for another.
     * the value is the next check time for this item and user.
     * </PRE>
     */
    private Map<Integer, Map<KeyUserItem<T>, Long>> userToMapKeyToNextCheck = new HashMap<>();

    public ModifiedItemsOptimizer(String name) {
        super(name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.talend.administrator.common.view.updater.ModifiedItemsManager#getUpdatedItemsAndMark(org.talend.model.tac.admin
     * .User, java.util.List)
     */
    @Override
    public synchronized Set<ModifiedItemWrapper<T>> getUpdatedItemsAndMark(User user, List<T> itemsToCheck) {
        // Runs the schedule first so the persistent entries and update events it creates are seen
        // by this same request.
        check(user, itemsToCheck);
        return super.getUpdatedItemsAndMark(user, itemsToCheck);
    }

    /**
     * @param user
     * @param itemsToCheck
     */
    public void check(User user, List<T> itemsToCheck) {
        // Runs under this object's lock when reached through getUpdatedItemsAndMark.
        int userId = user.getId();
        Map<KeyUserItem<T>, Long> mapKeyToNextCheck = userToMapKeyToNextCheck.get(userId);
        // The first call for a user loads every item, whatever itemsToCheck holds.
        if (mapKeyToNextCheck == null) {
            mapKeyToNextCheck = new HashMap<KeyUserItem<T>, Long>();
            userToMapKeyToNextCheck.put(userId, mapKeyToNextCheck);

            // first check for this user : we have to process all
            processAll(userId, mapKeyToNextCheck);

        } else {
            if (itemsToCheck != null) {
                int itemsToCheckListSize = itemsToCheck.size();
                long currentTimeMillis = System.currentTimeMillis();
                for (int i = 0; i < itemsToCheckListSize; i++) {
                    T t = itemsToCheck.get(i);
                    KeyUserItem<T> key = new KeyUserItem<T>(userId, t);
                    Long nextCheckTime = mapKeyToNextCheck.get(key);
                    // Items whose next check time has not passed are skipped without fetching a
                    // duration. A null duration here leaves everything unchanged, unlike
                    // processAll.
                    if (nextCheckTime == null || currentTimeMillis > nextCheckTime) {
                        Duration duration = fetchDurationFromItem(t);
                        if (duration != null) {
                            processNextCheck(mapKeyToNextCheck, duration, key, t);
                        }
                    }
                }
            } else {
                // when itemsToCheck is null we should process all.
                processAll(userId, mapKeyToNextCheck);
            }
        }
    }

    /**
     * Load all items and calculate the next check time and notify updates if necessary.
     * @param userId
     * @param mapKeyToNextCheck
     */
    private void processAll(int userId, Map<KeyUserItem<T>, Long> mapKeyToNextCheck) {
        // Delegates loading to the subclass; processNextCheck handles every returned entry,
        // including those with a null duration.
        List<ItemDuration<T>> ltemsDuration = loadItemsAndDurations();
        for (int j = 0, ltemsDurationListSize = ltemsDuration.size(); j < ltemsDurationListSize; j++) {
            ItemDuration<T> itemDuration = ltemsDuration.get(j);
            T item = itemDuration.getItem();
            Duration duration = itemDuration.getDuration();
            KeyUserItem<T> key = new KeyUserItem<T>(userId, item);
            processNextCheck(mapKeyToNextCheck, duration, key, item);
        }
    }

    /**
     * load the items and duration using the appropriate user for loading items.
     * @return the list of items to check with their duration
     */
    public abstract List<ItemDuration<T>> loadItemsAndDurations();

    /**
     * @param mapKeyToNextCheck
     * @param duration
     * @param key
     * @param item
     */
    private void processNextCheck(Map<KeyUserItem<T>, Long> mapKeyToNextCheck, Duration duration, KeyUserItem<T> key, T item) {
        // no duration means no item.
        if (duration != null) {
            Long checkTime = mapKeyToNextCheck.get(key);
            long durationValue = duration.getDuration();
            // Items with a duration under 120000 ms stay PERSISTENT, so they are reported on every
            // request. Their schedule entry is dropped, so the next check handles them again.
            if (durationValue < 120000) { // if duration less than two minutes
                                          // then each time is checked.
                mapKeyToNextCheck.remove(key);
                addPersistentItem(item);

            } else {
                long nextCheckTime = System.currentTimeMillis();

                // check the time at the last possible time of the operation.
                long currentTime = System.currentTimeMillis();
                // Rescheduling also happens when the stored time lies further ahead than the whole
                // duration. For example, a 3-hour duration with a check stored one day ahead is
                // recalculated.
                if (checkTime == null || currentTime > checkTime || currentTime + durationValue < checkTime) {
                    // build a next check time using the duration :
                    if (durationValue <= ONE_HOUR) {
                        nextCheckTime += ONE_MINUTE;
                    } else if (durationValue < ONE_DAY) {
                        nextCheckTime += 5 * ONE_MINUTE;
                    } else if (durationValue > ONE_DAY) {
                        nextCheckTime += ONE_DAY;
                    }

                    // add that time to the map.
                    mapKeyToNextCheck.put(key, nextCheckTime);

                    // The item leaves the every-request set and is reported once as a volatile
                    // update instead.
                    removePersistentItem(item);
                    notifyUpdate(item);
                }
            }
        } else {
            // if there is no duration we should remove the persistent item.
            removePersistentItem(item);
        }
    }

    /**
     * This provides the duration for an item. It can be either the time for disable a locker. or for busy duration for a
     * jobserver or context group.
     * @param item
     * @return the duration of the object without any more computation.
     */
    public abstract Duration fetchDurationFromItem(T item);

    /**
     * This is the key for checking the next check time of an item considering the user
     */
    @SuppressWarnings("hiding")
    class KeyUserItem<T> {

        /**
         * Equality and hash cover the enclosing optimizer, the item and the user id, so keys from
         * different optimizers never match.
         */
        int userId;

        T item;

        /**
         * @param userId
         * @param item
         */
        public KeyUserItem(int userId, T item) {
            super();
            this.userId = userId;
            this.item = item;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOuterType().hashCode();
            result = prime * result + ((item == null) ? 0 : item.hashCode());
            result = prime * result + userId;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Uses an exact class match; a subclass instance is never equal.
            if (getClass() != obj.getClass()) {
                return false;
            }
            KeyUserItem other = (KeyUserItem) obj;
            if (!getOuterType().equals(other.getOuterType())) {
                return false;
            }
            if (item == null) {
                if (other.item != null) {
                    return false;
                }
            } else if (!item.equals(other.item)) {
                return false;
            }
            if (userId != other.userId) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "KeyUserItem [userId=" + userId + ", item=" + item + "]";
        }

        private ModifiedItemsOptimizer getOuterType() {
            return ModifiedItemsOptimizer.this;
        }

    }// KeyUserItem
}
