package org.talend.administrator.common.view.updater;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.talend.gwttoolkit.shared.view.updater.FineUpdateOperation;
import org.talend.model.tac.admin.User;

/**
 *
 * Managed items updated or created by the servers. It permits to do update requests.
 * 
 * <T> the type of the item to track
 */

public abstract class ModifiedItemsManager<T> {

    private static Logger log = Logger.getLogger(ModifiedItemsManager.class);

    /**
     * One entry per user id, overwritten on each mark and never removed; volatile events newer
     * than this date are reported to that user.
     */
    private Map<Integer, Date> userIdToPreviousDateRequest = new HashMap<>();

    /**
     * Maps each wrapper to itself so a probe wrapper can fetch the stored instance with its date,
     * operation and user id.
     */
    private Map<ModifiedItemWrapper<T>, ModifiedItemWrapper<T>> items = new HashMap<>();

    private String name;

    /**
     * @param name name of this modified-item-manager, only for debug or error messages
     */
    protected ModifiedItemsManager(String name) {
        super();
        this.name = name;
    }

    /**
     * VOLATILE entries are reported only if dated after the user's last request; PERSISTENT
     * entries are reported on every request until removed.
     */
    public enum Type {
        VOLATILE,
        PERSISTENT
    }

    /**
     * Records no user id, so the update is reported to every user, including the one who caused
     * it.
     */
    public synchronized void notifyUpdate(T item) {
        notifyUpdate(item, FineUpdateOperation.UPDATE);
    }

    public synchronized void notifyUpdateAllFields(T item) {
        notifyUpdate(item, FineUpdateOperation.UPDATE_ALL_FIELDS);
    }

    private synchronized void notifyUpdate(T item, FineUpdateOperation operation) {
        notifyNeedUpdate(item, operation, null);
    }

    /**
     * ADD must carry the requester's id; notifyNeedUpdate rejects an ADD without one, and the
     * requester is not sent back its own ADD.
     */
    public synchronized void notifyAdd(T item, Integer userId) {
        notifyNeedUpdate(item, FineUpdateOperation.ADD, userId);
    }

    /**
     * Same as the method {@link #notifyDelete(Object)} but also allows to set a user ID. Refer to
     * {@link #notifyDelete(Object)} for detailed information.
     * 
     * @param item
     * @param userId
     */
    public void notifyDelete(T item, Integer userId) {
        notifyNeedUpdate(item, FineUpdateOperation.DELETE, userId);
    }

    /**
     * This is used when an item is deleted. It also removes the matching persistent item, hence it does not have to be
     * explicitly deleted from the {@link ModifiedItemsManager}.
     * 
     * @param item the item deleted.
     * 
     */
    public synchronized void notifyDelete(T item) {
        notifyNeedUpdate(item, FineUpdateOperation.DELETE, null);

    }

    /**
     * Every notification is stored as VOLATILE and stamped with the current time, replacing any
     * earlier event for the same item. A null item is rejected.
     */
    private synchronized void notifyNeedUpdate(T item, FineUpdateOperation operation, Integer userId) {
        if (item == null) {
            throw new IllegalArgumentException("event can't be null");
        }
        if (operation == FineUpdateOperation.ADD && userId == null) {
            throw new IllegalArgumentException(
                    "Use method notifyAdd(T item, Integer userId) when notify an ADD operation, and set a valid userId.");
        }
        Type type = Type.VOLATILE;
        ModifiedItemWrapper<T> modifiedItem = new ModifiedItemWrapper<T>(item, type, operation, userId);
        modifiedItem.setDate(new Date());

        // HashMap.put keeps an equal key that is already present, and getUpdatedItems reads the
        // keys, so the old entry is removed first; otherwise the new date and operation would be
        // lost.
        FineUpdateOperation operationFromItem = modifiedItem.getOperation();

        // little trick to allow updating date and operation of the modified item
        ModifiedItemWrapper<T> removed = items.remove(modifiedItem);

        // For a particular item, only one event is kept in the Map.
        items.put(modifiedItem, modifiedItem);

        if (log.isDebugEnabled()) {
            log.debug("needUpdate " + modifiedItem.toString());
        }

        // A deleted item must stop being reported on every request, so its PERSISTENT entry goes
        // too.
        if (operationFromItem == FineUpdateOperation.DELETE) {
            removePersistentItem(item);
        }

    }

    /**
     * @param user
     * @return the set of ModifiedItemWrapper. an empty set if no updates are detected. It is advisable to use the
     * getUpdatedItemsAndMark that takes a List of items to check if it is possible to avoid heavy loadings.
     */
    public synchronized Set<ModifiedItemWrapper<T>> getUpdatedItemsAndMark(User user) {
        return getUpdatedItemsAndMark(user, null);

    }

    /**
     * @param user
     * @return the set of ModifiedItemWrapper. an empty set if no updates are detected.
     */
    public synchronized Set<ModifiedItemWrapper<T>> getUpdatedItemsAndMark(User user, List<T> itemsToCheck) {
        // Collect before marking: marking first would move the user's previous-request time to now
        // and hide every volatile event.
        Set<ModifiedItemWrapper<T>> updatedItems = getUpdatedItems(user, itemsToCheck);
        markUpdateRequest(user);
        return updatedItems;

    }

    /**
     * @param user
     * @return the set of modified items. an empty set if no updates are detected.
     */
    public synchronized Set<ModifiedItemWrapper<T>> getUpdatedItems(User user) {
        return getUpdatedItems(user, null);
    }

    /**
     * get the updated items for the passed user.
     * 
     * @param user
     * @param itemsToCheck if not null then the check is optimized by checking only this set.
     * @return the set of modified items. an empty set if no updates are detected.
     */
    public synchronized Set<ModifiedItemWrapper<T>> getUpdatedItems(User user, List<T> itemsToCheck) {
        // The user must not be null.
        int userId = user.getId();
        Date previousDateRequest = getPreviousUpdateRequest(user);
        // initialize the updated items list.
        Set<ModifiedItemWrapper<T>> hash = new HashSet<ModifiedItemWrapper<T>>();

        // FYI previousRequestTime will be 0 if previousDateRequest is null.
        long previousRequestTime = 0;
        // A user's first request therefore gets every dated volatile event still in the map.
        if (previousDateRequest != null) {
            previousRequestTime = previousDateRequest.getTime();
        }
        if (itemsToCheck != null) {
            // do the loop on the items to check only : to make it faster.
            for (int i = 0, itemsToCheckListSize = itemsToCheck.size(); i < itemsToCheckListSize; i++) {
                T t = itemsToCheck.get(i);

                // first check a VOLATILE item representing the managed object
                ModifiedItemWrapper<T> searchItem = new ModifiedItemWrapper<T>(t, Type.VOLATILE);
                ModifiedItemWrapper<T> modifiedItem = items.get(searchItem);
                if (modifiedItem != null) {
                    addItemToResult(hash, previousRequestTime, modifiedItem, userId);
                }
                // then check if an item is marked as PERSISTENT.
                searchItem.setType(Type.PERSISTENT);
                modifiedItem = items.get(searchItem);
                if (modifiedItem != null) {
                    addItemToResult(hash, previousRequestTime, modifiedItem, userId);

                }
            }
            // but as it might have visible updated items that have been deleted we need to add the
            // deleted/added items to the mix.
            Set<ModifiedItemWrapper<T>> keySet = items.keySet();
            // ADD and DELETE events are reported even for items outside itemsToCheck. The result
            // is a set, so an entry already added above is not duplicated.
            for (ModifiedItemWrapper<T> modifiedItem : keySet) {
                if (modifiedItem.getOperation() == FineUpdateOperation.ADD
                        || modifiedItem.getOperation() == FineUpdateOperation.DELETE) {
                    addItemToResult(hash, previousRequestTime, modifiedItem, userId);
                }
            }
        } else {
            // no list given : check every managed item.
            Set<ModifiedItemWrapper<T>> keySet = items.keySet();
            for (ModifiedItemWrapper<T> modifiedItem : keySet) {
                addItemToResult(hash, previousRequestTime, modifiedItem, userId);
            }
        }
        // Never null; empty when nothing qualifies.
        return hash;
    }

    /**
     * Add the ModifiedItem to the result set if necessary.
     * @param hash
     * @param previousRequestTime
     * @param modifiedItem
     * @param userId
     */
    private void addItemToResult(Set<ModifiedItemWrapper<T>> hash, long previousRequestTime,
            ModifiedItemWrapper<T> modifiedItem, Integer userId) {
        // default early check is to see the time and if it is persistent tag.
        Long itemTime = null;
        if (modifiedItem.getDate() != null) {
            itemTime = modifiedItem.getDate().getTime();
        }
        boolean addEventAllowed = true;

        Type type = modifiedItem.getType();

        // extra check for ADD/DELETE operations : if item is added or deleted by the requester then it should not
        // be added in the result set.
        Integer userIdItem = modifiedItem.getUserId();
        if (userIdItem != null) {
            // Only the requester's own volatile ADD or DELETE is suppressed; its UPDATE events and
            // persistent entries are still returned.
            if (new Integer(userId).equals(userIdItem)) {
                FineUpdateOperation operation = modifiedItem.getOperation();
                addEventAllowed = (type != Type.VOLATILE) ? true
                        : (operation != FineUpdateOperation.ADD && operation != FineUpdateOperation.DELETE) ? true : false;
            }
        }

        // The comparison is strict, so an event stamped in the same millisecond as the previous
        // mark is not reported. An entry without a date is reported only when PERSISTENT.
        if ((type == Type.PERSISTENT || (itemTime != null && itemTime > previousRequestTime)) && addEventAllowed) {
            hash.add(modifiedItem);
        }
    }

    /**
     * Records the date of the last update request of the user.
     * 
     */
    public synchronized void markUpdateRequest(User user) {
        userIdToPreviousDateRequest.put(user.getId(), new Date());
    }

    /**
     * @param user
     * @return the date of the previous update request of the user, or null if none.
     */
    protected synchronized Date getPreviousUpdateRequest(User user) {
        Date date = userIdToPreviousDateRequest.get(user.getId());
        return date;
    }

    /**
     * The entry carries no date or operation and is returned on every request until
     * removePersistentItem or a DELETE notification.
     */
    public synchronized void addPersistentItem(T event) {
        log.debug(name + ": ADD PERSISTENT ID=" + event);
        ModifiedItemWrapper<T> modifiedItem = new ModifiedItemWrapper<T>(event, Type.PERSISTENT);
        items.put(modifiedItem, modifiedItem);
    }

    /**
     * Only the PERSISTENT entry is removed; a volatile event for the same item stays.
     */
    public synchronized void removePersistentItem(T event) {
        log.debug(name + ": REMOVE PERSISTENT ID=" + event);
        items.remove(new ModifiedItemWrapper<T>(event, Type.PERSISTENT));
    }

}
