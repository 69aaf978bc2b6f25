/*
 * Exercises UserHelper and ProjectHelper against a temporary datastore made once for the class.
 * Users and projects are saved, then found by id, login or name, counted while active,
 * soft-deleted through their deleted flag, and finally removed. The tests share the datastore, so
 * the active-user count is compared with a baseline read first. The per-type count and the project
 * list are exact only because each test uses its own logins, user types and projects.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * Users and projects saved, found, updated and deleted through their helpers.
 */
public class UserProjectHelpersTest {

    @BeforeClass
    public static void createDatabase() throws Exception {
        TemporaryDatastore.create();
    }

    /**
     * Saves a user with the given login and type and returns the same object, whose id the tests
     * compare with lookups.
     */
    private static User user(String login, String type) {
        User user = AdminFactory.eINSTANCE.createUser();
        user.setLogin(login);
        user.setType(type);
        UserHelper.getInstance().saveOrUpdate(user);
        return user;
    }

    @Test
    public void userIsSavedFoundCountedUpdatedAndDeleted() throws Exception {
        UserHelper helper = UserHelper.getInstance();
        // Baseline, since other tests in the class may already have saved active users.
        int active = helper.countActiveUsers();
        User user = user("operator@company.com", "DQ");
        User found = helper.findByLogin("operator@company.com");
        assertEquals(user.getId(), found.getId());
        assertEquals(active + 1, helper.countActiveUsers());
        // Exact count: only this test saves a "DQ" user; the others use "DI".
        assertEquals(1, helper.countActiveUsersByUserType("DQ"));

        // Soft delete: setting the flag and saving removes the user from the active counts and
        // from listUsers(true), while findById still returns it.
        found.setDeleted(true);
        helper.saveOrUpdate(found);
        assertTrue(helper.findById(user.getId()).isDeleted());
        assertEquals(active, helper.countActiveUsers());
        assertEquals(0, helper.countActiveUsersByUserType("DQ"));
        // listUsers(true) is expected to list exactly as many users as countActiveUsers counts, so
        // the flagged user is not in it.
        assertEquals(active, helper.listUsers(true).size());

        // Hard delete: afterwards both user lookups return null instead of throwing, unlike
        // ProjectHelper.findById further down.
        helper.delete(found, null);
        assertNull(helper.findById(user.getId()));
        assertNull(helper.findByLogin("operator@company.com"));
    }

    @Test
    public void aRepeatedLoginIsRefused() throws Exception {
        user("twice@company.com", "DI");
        // The second save of the same login is accepted; the duplicate only shows when findByLogin
        // meets two matches and throws UnicityException.
        user("twice@company.com", "DI");
        try {
            UserHelper.getInstance().findByLogin("twice@company.com");
            fail();
        } catch (UnicityException e) {
            // expected
        }
    }

    @Test
    public void projectIsSavedFoundUpdatedAndDeleted() throws Exception {
        ProjectHelper helper = ProjectHelper.getInstance();
        User author = user("author@company.com", "DI");
        Project project = AdminFactory.eINSTANCE.createProject();
        project.setLabel("Sales");
        project.setTechnicalLabel("SALES");
        project.setAuthor(author);
        // a repository that does not exist: the project goes from the database only
        String nowhere = Files.createTempDirectory("no-svn").toUri().toString() + "none";
        project.setUrl(new ProjectUrl(ProjectUrl.ProjectStorage.SVN, "", "", nowhere,
                ProjectUrl.Settings.DEFAULT_SETTINGS).toUrl());
        helper.saveOrUpdate(project, null);

        Project found = helper.findByName("Sales");
        assertEquals(project.getId(), helper.findById(found.getId()).getId());
        assertEquals("Sales", helper.findByAuthor(author, null).get(0).getLabel());
        // Exactly one project because this is the only test in the class that saves projects.
        assertEquals(1, helper.listProjects(true).size());

        found.setDescription("orders");
        found.setDeleted(true);
        // merge stores the description and the deleted flag together. The project then drops out
        // of listProjects(true) but is still in listProjects(false).
        helper.merge(found, null);
        assertEquals("orders", helper.findByName(null, "Sales").getDescription());
        assertTrue(helper.listProjects(true).isEmpty());
        assertEquals(1, helper.listProjects(false).size());

        // After deleteProject, findById throws ItemNotFoundException rather than returning null.
        helper.deleteProject(found, null);
        try {
            helper.findById(found.getId());
            fail();
        } catch (ItemNotFoundException e) {
            // expected
        }
    }
}
