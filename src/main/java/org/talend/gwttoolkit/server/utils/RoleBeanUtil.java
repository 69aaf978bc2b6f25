package org.talend.gwttoolkit.server.utils;

import org.talend.gwtadministrator.client.utils.RoleBeanConvertUtil;
import org.talend.gwttoolkit.client.model.user.RoleBean;

/**
 * Merges the roles of a user into one (see RoleBeanConvertUtil); no roles give an empty role.
 */
public class RoleBeanUtil {

    public static RoleBean toRoleBean(RoleBean[] roles) {
        // Null is handled here. An empty array goes on to the merging call as it is.
        return roles == null ? RoleBeanConvertUtil.toRoleBean() : RoleBeanConvertUtil.toRoleBean(roles);
    }
}
