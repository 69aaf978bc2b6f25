/*
 * Checks what building a datastore sets up on an empty H2 database, and that doing it twice
 * duplicates nothing. The expected result is one default account with the password
 * TemporaryDatastore sets, holding the Administrator role. It also expects four roles in all, one
 * schema information row with the given version, and the H2 dialect.
 */
package org.talend.teneo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.hibernate.Session;
import org.junit.Test;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleReferenceHelper;
import org.talend.commons.utils.PasswordHelper;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.SchemaInformation;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserRoleReference;

public class HibernateDatastoreFactoryTest {

    @Test
    public void createsSchemaRolesAndDefaultAccountOnce() throws Exception {
        // A path in a fresh temporary folder, so the database starts empty. open then runs on it
        // twice.
        String path = new File(Files.createTempDirectory("tac-db").toFile(), "tac").getPath();
        TemporaryDatastore.open(path);
        // a second start on the same database updates the schema and keeps the one account
        TalendDatastore datastore = TemporaryDatastore.open(path);

        Session session = datastore.getSessionFactory().openSession();
        List<?> users = session.createCriteria("User").list();
        session.close();
        // Only one user exists after two starts, so the default account was not created again.
        assertEquals(1, users.size());
        User admin = (User) users.get(0);
        assertEquals("admin@company.com", admin.getLogin());
        // The stored password is checked against the encrypted form of the password
        // TemporaryDatastore sets.
        assertTrue(PasswordHelper.verifyPassword(admin.getPassword(), PasswordHelper.encryptPasswd("admin")));

        List<UserRoleReference> roles = UserRoleReferenceHelper.getInstance().findGroupRoleByUser(admin);
        assertEquals(1, roles.size());
        assertEquals("Administrator", roles.get(0).getRole().getName());
        // Four roles exist in all, and the default account holds only Administrator.
        assertEquals(4, UserRoleHelper.getInstance().listUserRoles().size());

        List<SchemaInformation> informations = PersistenceUtil.getPersistenceAdapter().retrieve(
                AdminFactory.eINSTANCE.createSchemaInformation());
        assertEquals(1, informations.size());
        // The schema information records the version string that TemporaryDatastore passes to the
        // factory.
        assertEquals("5.0.1", informations.get(0).getVersion());
        assertEquals("org.hibernate.dialect.H2Dialect", datastore.getDialect());
    }
}
