package org.talend.administrator.common.view.updater;

import java.util.Date;

import org.talend.administrator.common.view.updater.ModifiedItemsManager.Type;
import org.talend.gwttoolkit.shared.view.updater.FineUpdateOperation;

/**
 * An item noted by a {@link ModifiedItemsManager}: the item, whether it stays (persistent) or is a one-time change
 * (volatile), the operation, its date and the user who made it. Two wrappers are equal when item and type are.
 */
public class ModifiedItemWrapper<T> {

    private final T item;

    private Type type;

    private FineUpdateOperation operation;

    private Integer userId;

    /**
     * Not set by the constructors: null until setDate is called.
     */
    private Date date;

    /**
     * A wrapper for an item updated by nobody in particular.
     */
    public ModifiedItemWrapper(T item, Type type) {
        this(item, type, FineUpdateOperation.UPDATE, null);
    }

    public ModifiedItemWrapper(T item, Type type, FineUpdateOperation operation, Integer userId) {
        this.item = item;
        this.type = type;
        this.operation = operation;
        this.userId = userId;
    }

    public T getItem() {
        return item;
    }

    public Type getType() {
        return type;
    }

    /**
     * The type is part of equals and hashCode. Change it only on a wrapper that no hash-based set
     * or map holds, or that collection loses it.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public FineUpdateOperation getOperation() {
        return operation;
    }

    public Integer getUserId() {
        return userId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Uses only item and type, like equals. Operation, user and date don't count, so two changes
     * to the same item and type are one entry. A null item or type counts as 0.
     */
    @Override
    public int hashCode() {
        return 31 * (item == null ? 0 : item.hashCode()) + (type == null ? 0 : type.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        // Any wrapper can equal this one, whatever its item class.
        if (!(obj instanceof ModifiedItemWrapper)) {
            return false;
        }
        ModifiedItemWrapper<?> other = (ModifiedItemWrapper<?>) obj;
        return (item == null ? other.item == null : item.equals(other.item)) && type == other.type;
    }

    @Override
    public String toString() {
        return "ModifiedItemWrapper[item=" + item + ", type=" + type + ", operation=" + operation + ", userId="
                + userId + ", date=" + date + "]";
    }
}
