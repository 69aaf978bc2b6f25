/*
 * Converts users between the persisted User model and the AdminUserBean shown in the client, in
 * both directions. gwt2Hib creates a new User or loads an existing one by id, copies the bean's
 * fields onto it, wraps the authentication credentials, and stores four product flags as a JSON
 * string in the additional data. hib2Gwt does the reverse and parses that JSON back, so both
 * methods must use the same four keys. Both hib2Gwt and the lighter hib2GwtLight build the user's
 * roles from group role references, taking each role's rights from RoleProvider by role name. One
 * shared instance is created on the first getInstance call.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.view;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleReferenceHelper;
import org.talend.gwtadministrator.client.menu.RoleProvider;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwttoolkit.client.model.user.RoleBean;
import org.talend.gwttoolkit.server.utils.RoleBeanUtil;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserRole;
import org.talend.model.tac.admin.UserRoleReference;
import org.talend.repository.remoteprovider.UserAuthenticationInfo;
import org.talend.repository.remoteprovider.UserAuthenticationInfoHelper;

public class UserMapping extends AbstractViewAdapter<User, AdminUserBean> {

    /** Default logger for this class. */
    private static Logger log = Logger.getLogger(UserMapping.class);

    /**
     * Shared instance; stays null until the first getInstance call creates it.
     */
    private static UserMapping instance;

    public static UserMapping getInstance() {
        if (instance == null) {
            instance = new UserMapping();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private UserMapping() {
        super();
    }

    /**
     * A null bean id means a new user, created with the current time as its creation date.
     * Otherwise the existing user is loaded by id inside the given transaction, and its creation
     * date and id are taken from the bean. The fields after the switch are copied in both cases.
     */
    @Override
    public User gwt2Hib(AdminUserBean userBean, ITransactionHolder transaction) {
        User uf = null;
        Constants.Action action = (userBean.getId() == null ? Constants.Action.ADD : Constants.Action.UPDATE);
        switch (action) {
        case ADD:
            uf = AdminFactory.eINSTANCE.createUser();
            uf.setCreationDate(Calendar.getInstance().getTime());
            break;
        case UPDATE:
            // The bean id is narrowed to int for the lookup.
            uf = UserHelper.getInstance().findById(userBean.getId().intValue(), transaction);
            uf.setCreationDate(userBean.getCreationDate());
            uf.setId(userBean.getId());
            break;
        default:
            break;
        }
        uf.setLdapId(userBean.getLdapId());
        uf.setLdapLogin(userBean.getLdapLogin());
        uf.setLogin(userBean.getLogin());
        uf.setFirstName(userBean.getFirstName());
        uf.setLastName(userBean.getLastName());
        // Password is optionnal: only set when given
        if (userBean.getPassword() != null) {
            // The password string is turned into bytes with the platform default charset. When it
            // is null, no setter runs, so an updated user keeps its stored password.
            uf.setPassword(userBean.getPassword().getBytes());
        }

        // Active is stored inverted: an active bean gives deleted false.
        uf.setDeleted(!userBean.isActive());

        // Login and password are combined and converted into the single stored authentication
        // value. hib2Gwt splits that value again.
        UserAuthenticationInfo userAuthenticationInfo = new UserAuthenticationInfo(
                userBean.getAuthenticationLogin(), userBean.getAuthenticationPassword());
        uf.setAuthenticationInfo(userAuthenticationInfo.toAuthenticationInfo());
        uf.setType(userBean.getUserType());

        // BEGIN Additionnal data
        try {
            // If a JSONException occurs, setAdditionnalData is never reached. An updated user then
            // keeps its previous additional data, and the failure is only logged at debug level.
            JSONObject o = new JSONObject();
            o.put("DataIntegrationSuite", userBean.getDataIntegrationSuite());
            o.put("DataQualityExplorer", userBean.getDataQualityExplorer());
            o.put("DataQualityMonitor", userBean.getDataQualityMonitor());
            o.put("DataQualityRealTimeSuite", userBean.getDataQualityRealTimeSuite());
            String addField = o.toString();
            uf.setAdditionnalData(addField);
        } catch (JSONException e) {
            log.debug("Cannot set additionnal data to bean");
        }
        // END Additionnal data

        return uf;
    }

    /**
     * Fills only the id, login, names, active flag, type and roles. LDAP data, dates, connection
     * counts, credentials and product flags stay unset.
     */
    public AdminUserBean hib2GwtLight(User up) {
        AdminUserBean toReturn = new AdminUserBean();
        toReturn.setId(up.getId());
        toReturn.setLogin(up.getLogin());
        toReturn.setFirstName(up.getFirstName());
        toReturn.setLastName(up.getLastName());
        toReturn.setActive(!up.isDeleted());
        toReturn.setUserType(up.getType());

        // Get roles from relation between roles and usergroups
        List<UserRoleReference> ur = UserRoleReferenceHelper.getInstance().findGroupRoleByUser(up);
        // g stays null when the helper returns null, and that null is still passed to toRoleBean.
        // Otherwise g gets one entry per reference, in list order.
        RoleBean[] g = null;
        if (ur != null) {
            g = new RoleBean[ur.size()];
            for (int i = 0; i < ur.size(); i++) {
                UserRole r = ur.get(i).getRole();
                RoleBean rb = RoleProvider.getRole(r.getName());
                // A new bean is built, labelled with the role name and given only the rights of
                // the provider's bean for that name.
                RoleBean ub = new RoleBean();
                ub.setLabel(r.getName());
                ub.setRights(rb.getRights());
                g[i] = ub;
            }
        }
        toReturn.setRole(RoleBeanUtil.toRoleBean(g));

        return toReturn;
    }

    /**
     * Full conversion: everything hib2GwtLight copies, plus LDAP data, dates, connection
     * statistics, decoded credentials and the product flags.
     */
    @Override
    public AdminUserBean hib2Gwt(User up) {
        AdminUserBean toReturn = new AdminUserBean();
        toReturn.setId(up.getId());
        // LDAP infos
        toReturn.setLdapId(up.getLdapId());
        toReturn.setLdapLogin(up.getLdapLogin());

        // Other data

        toReturn.setLogin(up.getLogin());
        toReturn.setFirstName(up.getFirstName());
        toReturn.setLastName(up.getLastName());
        toReturn.setActive(!up.isDeleted());
        toReturn.setUserType(up.getType());
        if(up.getCreationDate() != null) {
        	// Each non-null date is copied into a new java.util.Date built from its millisecond
        	// value. A null date leaves the bean field unset.
        	toReturn.setCreationDate(new java.util.Date(up.getCreationDate().getTime()));
        }

        java.util.Date firstAdminConnectionDate = up.getFirstAdminConnectionDate();
        if (firstAdminConnectionDate != null) {
        	toReturn.setFirstAdminConnectionDate(new java.util.Date(firstAdminConnectionDate.getTime()));
        }
        java.util.Date lastAdminConnectionDate = up.getLastAdminConnectionDate();
        if (lastAdminConnectionDate != null) {
        	toReturn.setLastAdminConnectionDate(new java.util.Date(lastAdminConnectionDate.getTime()));
        }
        // Connection counts are copied without any null check, unlike the dates.
        toReturn.setAdminConnectionNumber(up.getAdminConnexionNumber());

        java.util.Date firstStudioConnectionDate = up.getFirstStudioConnectionDate();
        if (firstStudioConnectionDate != null) {
        	toReturn.setFirstStudioConnectionDate(new java.util.Date(firstStudioConnectionDate.getTime()));
        }
        java.util.Date lastStudioConnectionDate = up.getLastStudioConnectionDate();
        if (lastStudioConnectionDate != null) {
        	toReturn.setLastStudioConnectionDate(new java.util.Date(lastStudioConnectionDate.getTime()));
        }
        toReturn.setStudioConnectionNumber(up.getStudioConnexionNumber());

        // Splits the stored authentication value back into a login and a password.
        UserAuthenticationInfo authenticationInfo = UserAuthenticationInfoHelper.fromUser(up
                .getAuthenticationInfo());
        toReturn.setAuthenticationLogin(authenticationInfo.getLogin());
        toReturn.setAuthenticationPassword(authenticationInfo.getPasswd());

        // Get roles from relation between roles and usergroups
        List<UserRoleReference> ur = UserRoleReferenceHelper.getInstance().findGroupRoleByUser(up);
        // Same role building as in hib2GwtLight.
        RoleBean[] g = null;
        if (ur != null) {
            g = new RoleBean[ur.size()];
            for (int i = 0; i < ur.size(); i++) {
                UserRole r = ur.get(i).getRole();
                RoleBean rb = RoleProvider.getRole(r.getName());
                RoleBean ub = new RoleBean();
                ub.setLabel(r.getName());
                ub.setRights(rb.getRights());
                g[i] = ub;
            }
        }
        toReturn.setRole(RoleBeanUtil.toRoleBean(g));

        // BEGIN Additionnal Data
        if (up.getAdditionnalData() != null) {
            try {
                // The flags are read in order. A JSONException at any step stops the reads there:
                // if, say, DataQualityMonitor fails, the first two flags are already set and the
                // last two keep their defaults. The raw string is then logged at debug level.
                JSONObject o = new JSONObject(up.getAdditionnalData());
                toReturn.setDataIntegrationSuite(o.getBoolean("DataIntegrationSuite"));
                toReturn.setDataQualityExplorer(o.getBoolean("DataQualityExplorer"));
                toReturn.setDataQualityMonitor(o.getBoolean("DataQualityMonitor"));
                toReturn.setDataQualityRealTimeSuite(o.getBoolean("DataQualityRealTimeSuite"));
            } catch (JSONException e) {
                log.debug("Cannot get additionnal data from bean (" + up.getAdditionnalData() + ")");
            }
        }
        // END Additionnal Data
        return toReturn;
    }
}
