/*
 * Checks that the menu built for a role holds the entries that role's rights allow. The helper
 * walks the entries in order and asserts that each entry's category has already appeared as an
 * entry, so a category always comes before the entries it holds.
 */
package org.talend.gwttoolkit.server.menuandtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.talend.gwtadministrator.client.menu.RoleProvider;
import org.talend.gwttoolkit.client.menuandtab.model.MenuEntryBean;

public class MenuServiceImplTest {

    private static List<String> ids(String role) {
        List<String> ids = new ArrayList<String>();
        for (MenuEntryBean entry : MenuServiceImpl.getMenuEntries(RoleProvider.getRole(role))) {
            // The entry id is the failure message. A category must already be in ids, which means
            // parents come earlier in the list than their children.
            assertTrue(entry.getId(), entry.getCategory() == null || ids.contains(entry.getCategory()));
            ids.add(entry.getId());
        }
        return ids;
    }

    @Test
    public void entriesFollowTheRightsOfTheRoleAndCategoriesOnlyHoldingOnes() {
        List<String> admin = ids(RoleProvider.Roles.ADMIN_ROLE.getRole());
        List<String> operator = ids(RoleProvider.Roles.OPERATION_MANAGER_ROLE.getRole());

        assertTrue(admin.containsAll(Arrays.asList("welcome", "settings", "users", "license", "softwareupdate",
                "changepassword")));
        // The administrator role gets settings and account entries but none of the execution
        // entries.
        assertFalse(admin.contains("executiontasks"));
        assertFalse(admin.contains("jobConductor"));
        assertFalse(admin.contains("task_executions_history"));

        assertTrue(operator.containsAll(Arrays.asList("jobConductor", "executiontasks", "servers",
                "task_executions_history", "taskexecutions", "locks", "changepassword")));
        assertFalse(operator.contains("users"));
        assertFalse(operator.contains("license"));
        // The operator's menu is expected to start with the welcome entry.
        assertEquals("welcome", operator.get(0));
    }
}
