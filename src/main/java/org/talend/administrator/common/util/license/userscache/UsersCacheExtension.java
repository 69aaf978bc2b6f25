/*
 * Adds two counts of logged-in users to the inherited users cache. Both counts use the logins that
 * getTokenMails returns. One count matches each login to its user's type, and the other matches a
 * role's users against those logins.
 */
package org.talend.administrator.common.util.license.userscache;

import java.util.Set;

import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleHelper;
import org.talend.gwttoolkit.server.users.UsersCache;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserRole;

/**
 * The users cache of this application: it also counts the logged users by user type and by role, which the
 * licence's simultaneous mode limits.
 */
public class UsersCacheExtension extends UsersCache {

    /**
     * Looks up every logged login in the database one by one, so the cost grows with the number of
     * sessions.
     */
    public int getNbLoggedUsersByType(String type) throws DBException, UnicityException {
        int nb = 0;
        for (String login : getTokenMails()) {
            User user = UserHelper.getInstance().findByLogin(login);
            // A login with no matching user is skipped. A null type argument throws a
            // NullPointerException here.
            if (user != null && type.equals(user.getType())) {
                nb++;
            }
        }
        return nb;
    }

    public int getNbLoggedUsers(String role) {
        Set<String> logins = getTokenMails();
        int nb = 0;
        // Goes the other way from the method above: it loads the role's users once and tests each
        // one for membership in the set of logins.
        UserRole userRole = UserRoleHelper.getInstance().findByName(role, null);
        for (User user : UserHelper.getInstance().findByRole(userRole, true)) {
            if (logins.contains(user.getLogin())) {
                nb++;
            }
        }
        return nb;
    }
}
