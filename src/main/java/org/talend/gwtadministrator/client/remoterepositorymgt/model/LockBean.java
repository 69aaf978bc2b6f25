/*
 * Describes a lock on a repository item: the project, branch, item id, type and label, the
 * AdminUserBean holding it, when it was taken and the application name. Equality looks only at
 * item id, project and branch. Two beans for the same item in the same project branch are
 * therefore equal, whoever holds the lock and whenever it was taken.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class LockBean implements Serializable, Bean {

    private String project;

    private String branch;

    private String itemId;

    private String itemType;

    private String itemLabel;

    /**
     * The holder is kept as a full AdminUserBean, not as a name.
     */
    private AdminUserBean locker;

    private Date lockDate;

    private String appName;

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public AdminUserBean getLocker() {
        return locker;
    }

    public void setLocker(AdminUserBean locker) {
        this.locker = locker;
    }

    public Date getLockDate() {
        return lockDate;
    }

    public void setLockDate(Date lockDate) {
        this.lockDate = lockDate;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** A lock is the one held on an item of a project's branch: the lists remove it by a copy of it. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LockBean)) {
            return false;
        }
        LockBean lock = (LockBean) other;
        // Each field goes through String.valueOf, so null fields compare without throwing. For
        // example, item 12 on project A with a null branch matches another item 12 on A with a
        // null branch.
        return String.valueOf(itemId).equals(String.valueOf(lock.itemId))
                && String.valueOf(project).equals(String.valueOf(lock.project))
                && String.valueOf(branch).equals(String.valueOf(lock.branch));
    }

    @Override
    public int hashCode() {
        // Hashes itemId alone. This stays consistent with equals, since equal beans share an
        // itemId; locks on one item in several branches share a hash.
        return String.valueOf(itemId).hashCode();
    }

}
