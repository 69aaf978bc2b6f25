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

    String getPath();

    void setPath(String value);

    boolean isDeleted();

    void setDeleted(boolean value);

    boolean isLocked();

    void setLocked(boolean value);

    Date getLockDate();

    void setLockDate(Date value);

    User getLocker();

    void setLocker(User value);

    class Impl extends DynamicObject implements ItemState {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getPath() {
            return (String) get("path");
        }

        public void setPath(String value) {
            set("path", value);
        }

        public boolean isDeleted() {
            return is("deleted");
        }

        public void setDeleted(boolean value) {
            set("deleted", value);
        }

        public boolean isLocked() {
            return is("locked");
        }

        public void setLocked(boolean value) {
            set("locked", value);
        }

        public Date getLockDate() {
            return (Date) get("lockDate");
        }

        public void setLockDate(Date value) {
            set("lockDate", value);
        }

        public User getLocker() {
            return (User) get("locker");
        }

        public void setLocker(User value) {
            set("locker", value);
        }
    }
}
