/*
 * Keeps only the items of a list whose project label is in a set of allowed projects, and
 * subclasses supply how to read an item's label. The set comes from the caller, from given names,
 * or from the projects a user is authorized for. A null user, or a user with full read or
 * project-management rights, turns filtering off, so filter returns its input unchanged.
 */
package org.talend.administrator.projectFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserProjectAuthorizationHelper;
import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;

public abstract class ProjectFilter<T> {

    protected Set<String> validProjects = new TreeSet<String>();

    /**
     * Set to false only by the User constructor, when the user may see every project.
     */
    private boolean isFilter = true;

    /**
     * Stores the caller's set itself rather than a copy, so later changes to that set change what
     * passes.
     */
    public ProjectFilter(Set<String> validProjects) {
        super();
        this.validProjects = validProjects;
    }

    public ProjectFilter(String... validProjects) {
        this.validProjects = new TreeSet<String>();
        for (String current : validProjects) {
            this.validProjects.add(current);
        }
    }

    public ProjectFilter(User sessionUser) {
        UserWrapper uw = new UserWrapper(sessionUser);
        if ((sessionUser == null) || (uw.isWithRightStudioALLReadOrProjectManagement())) {
            isFilter = false;
        } else {
            ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            List<UserProjectAuthorization> authorizations = null;
            try {
                // The authorizations are read in their own transaction, which is committed and
                // then closed even if the read throws. If the read throws, the exception leaves
                // the constructor before the set is filled.
                authorizations = UserProjectAuthorizationHelper.getInstance().listUserProjectAuthorizations(sessionUser, transactionHolder);
                transactionHolder.commitWithFlush();
            } finally {
                if (transactionHolder != null) {
                    transactionHolder.close();
                }
            }
            for (UserProjectAuthorization authorization : authorizations) {
                validProjects.add(authorization.getProject().getLabel());
            }
        }
    }

    public List<T> filter(List<T> toFilter) {
        // When filtering is off, the same list object is returned, not a copy.
        if (!isFilter) {
            return toFilter;
        }
        List<T> toReturn = new ArrayList<T>();
        for (T current : toFilter) {
            if (isContain(current)) {
                toReturn.add(current);
            }
        }
        return toReturn;
    }

    protected boolean isContain(T current) {
        return validProjects.contains(getProject(current));
    }

    public abstract String getProject(T object);

    /**
     * Returns an empty array when the User constructor turned filtering off, because the set is
     * then never filled.
     */
    public String[] getValidProjects() {
        return validProjects.toArray(new String[0]);
    }
}
