/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.ItemState: path, deletion and lock of an
 * item.
 */
package org.talend.core.model.properties;

import java.util.Date;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ItemState extends EObject {

    default String getPath() {
        return (String) DynamicObject.get(this, "path");
    }

    default void setPath(String value) {
        DynamicObject.set(this, "path", value);
    }

    default boolean isDeleted() {
        return DynamicObject.is(this, "deleted");
    }

    default void setDeleted(boolean value) {
        DynamicObject.set(this, "deleted", value);
    }

    default boolean isLocked() {
        return DynamicObject.is(this, "locked");
    }

    default void setLocked(boolean value) {
        DynamicObject.set(this, "locked", value);
    }

    default Date getLockDate() {
        return (Date) DynamicObject.get(this, "lockDate");
    }

    default void setLockDate(Date value) {
        DynamicObject.set(this, "lockDate", value);
    }

    default User getLocker() {
        return (User) DynamicObject.get(this, "locker");
    }

    default void setLocker(User value) {
        DynamicObject.set(this, "locker", value);
    }

    class Impl extends DynamicObject implements ItemState {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
