/*
 * Tests the Users and licence services on a temporary datastore where no licence is set. They run
 * as the default admin, whose session is registered once before the tests. Sessions, requests,
 * upload parts and responses are Fakes proxies that answer the named methods with the given
 * values. The upload servlets are looked up by their URL in the web.xml mapping. Most expected
 * outcomes are licence refusals, checked by message key: creating or importing a user, reading the
 * licence mode or quotas, and setting a new key.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.Part;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.remoterepositorymgt.business.UserHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ImportUserReport;
import org.talend.gwtadministrator.server.Fakes;
import org.talend.gwtadministrator.server.LoggedSession;
import org.talend.gwtadministrator.server.WebXml;
import org.talend.gwtadministrator.server.common.FileUploadServlet;
import org.talend.gwtadministrator.server.common.LicenseServiceImpl;
import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.UserMapping;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.User;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * The Users and licence screens on a fresh database, logged in as the default admin (past the licence check, which
 * refuses every licence here).
 */
public class UserAndLicenceScreensTest {

    /**
     * The default admin, loaded once. It is the user of every service call, and its mapped role is
     * given to the users these tests create.
     */
    private static User admin;

    @BeforeClass
    public static void freshDatabaseWithTheAdminLoggedIn() throws Exception {
        TemporaryDatastore.create();
        // Clears the licence singleton, so the tests start with no licence instance.
        LicenseUtil.clearInstance();
        // The default admin account exists in a fresh database and is found by its login.
        admin = UserHelper.getInstance().findByLogin("admin@company.com");
        // as LoginServiceImpl.login does once the licence check passed
        SessionUtils.put("admin-session", admin.getId(), session());
    }

    private static HttpSession session() {
        // Each call returns a new proxy whose getId answers admin-session, the id under which the
        // admin was put in SessionUtils.
        return Fakes.of(HttpSession.class, "getId", "admin-session");
    }

    /** A request of the admin's session, with the given file as the upload form's file. */
    private static HttpServletRequest request(String file) throws Exception {
        // The part's stream holds the given text encoded as UTF-8.
        Part part = Fakes.of(Part.class, "getInputStream", new ByteArrayInputStream(file.getBytes("UTF-8")));
        // Method names and answers alternate. getPart receives a map from the form element name
        // uploadFormElement to the part.
        return Fakes.of(HttpServletRequest.class, "getSession", session(), "getPart",
                Collections.singletonMap("uploadFormElement", part), "getServerPort", 8080);
    }

    private static HttpServletResponse response(StringWriter answer) {
        // The servlet's output goes into the StringWriter, which the test reads afterwards.
        return Fakes.of(HttpServletResponse.class, "getWriter", new PrintWriter(answer, true));
    }

    /** The Users screen's service, called within a request of the admin's session. */
    private static UserServiceImpl users() throws Exception {
        return LoggedSession.of(new UserServiceImpl(), admin);
    }

    @Test
    public void creatingAUserAndReadingTheUsersQuotaAnswerTheLicenceRefusal() throws Exception {
        AdminUserBean user = new AdminUserBean();
        user.setLogin("new.user@company.com");
        user.setFirstName("New");
        user.setLastName("User");
        user.setPassword("secret");
        user.setUserType("DI");
        user.setActive(true);
        // The new user takes the admin's role as mapped to the screen's bean.
        user.setRole(UserMapping.getInstance().hib2Gwt(admin).getRole());
        try {
            users().saveUser(user);
            fail();
        } catch (ClientBusinessException e) {
            // With no licence, saving is refused with the no-licence key, and no user is created.
            assertEquals("license.noLicenseSetted", e.getKey());
        }
        // The licence screen's reads of the mode and of the active users per type are refused with
        // the same key.
        try {
            new LicenseServiceImpl().getLicenseMode();
            fail();
        } catch (ClientBusinessException e) {
            assertEquals("license.noLicenseSetted", e.getKey());
        }
        try {
            new LicenseServiceImpl().getNbActiveOfEachType();
            fail();
        } catch (ClientBusinessException e) {
            assertEquals("license.noLicenseSetted", e.getKey());
        }
    }

    /** A login such as name@company.info passes the e-mail check (the licence's count of users comes next). */
    @Test
    public void aLoginWithATopLevelDomainOfFourLettersIsAValidEmail() throws Exception {
        User user = AdminFactory.eINSTANCE.createUser();
        // The .info domain has four letters. The login check must accept it so that the failure
        // that follows comes from the licence.
        user.setLogin("new.user@company.info");
        user.setFirstName("New");
        user.setLastName("User");
        user.setType("DI");
        user.setPassword("secret".getBytes("UTF-8"));
        // Rolled back and closed in finally whatever happens, so this user never stays in the
        // shared database.
        ITransactionHolder transaction = PersistenceUtil.getPersistenceAdapter().createTransaction();
        try {
            UserHandler.saveOrUpdateUser(user, UserMapping.getInstance().hib2Gwt(admin).getRole(), transaction,
                    "secret");
            fail();
        } catch (BusinessException e) {
            // A BusinessException here would mean the login was refused, so its key is reported as
            // the failure.
            fail(e.getKey());
        } catch (ProgrammerException e) {
            // the licence's count of users, checked after the login: no licence here
        } finally {
            transaction.rollbackAndClose();
        }
    }

    @Test
    public void theAdminDeletingItselfIsRefusedAndCanThenChangeItsPassword() throws Exception {
        try {
            // The logged-in admin deleting itself is refused with the current-user key.
            users().deleteUser(UserMapping.getInstance().hib2Gwt(admin));
            fail();
        } catch (ClientBusinessException e) {
            assertEquals("user.error.deleteCurrentLoggedUser", e.getKey());
        }
        // The same session then sets its own password to admin. The call must not throw.
        users().changePassword("admin");
    }

    @Test
    public void aForgottenPasswordIsNotResetWhileTheLoginPageOffersNoReset() throws Exception {
        // The stored password bytes before the request, compared with the stored bytes afterwards.
        byte[] password = UserHelper.getInstance().findByLogin("admin@company.com").getPassword();
        // loginpage.forgetpassword.enable=false in configuration.properties
        ChangePasswordServiceImpl service = (ChangePasswordServiceImpl) WebXml
                .servletAt("/org.talend.gwtadministrator.Administrator/changepassword");
        try {
            // A ClientSystemException is tolerated because no mail can be sent. The check after it
            // is on the password only.
            service.changePasswordByLogin("admin@company.com");
        } catch (ClientSystemException e) {
            // no mail can be sent here
        }
        // Unchanged bytes show that the forgotten-password request reset nothing.
        assertArrayEquals(password, UserHelper.getInstance().findByLogin("admin@company.com").getPassword());
    }

    @Test
    public void importedUsersAreReportedLineByLine() throws Exception {
        StringWriter answer = new StringWriter();
        // the Users screen posts to "importusers" under the module's base URL
        ImportUsersServlet servlet = (ImportUsersServlet) WebXml
                .servletAt("/org.talend.gwtadministrator.Administrator/importusers");
        // Two JSON lines are posted: a full user, and one with only a login. The servlet answers
        // with a JSON object carrying a reportId.
        servlet.doPost(request("{\"login\":\"imported@company.com\",\"firstname\":\"Im\","
                + "\"lastname\":\"Ported\",\"password\":\"secret\",\"type\":\"DI\"}\n{\"login\":\"other@company.com\"}\n"),
                response(answer));
        // The reportId fetches the reports, one per posted line and in file order.
        ImportUserReport[] reports = users().importUsers(new JSONObject(answer.toString()).getInt("reportId"));
        // The full user gets the licence refusal, and the login-only line reports no exception.
        assertEquals(2, reports.length);
        assertEquals("license.noLicenseSetted", reports[0].getException().getKey());
        assertEquals(null, reports[1].getException());
        // The refused user was not stored.
        assertEquals(null, UserHelper.getInstance().findByLogin("imported@company.com"));
    }

    @Test
    public void aLicenceKeyFileIsAnsweredAsTextAndTheKeyRefused() throws Exception {
        StringWriter answer = new StringWriter();
        FileUploadServlet servlet = (FileUploadServlet) WebXml
                .servletAt("/org.talend.gwtadministrator.Administrator/fileUpload");
        // The uploaded key text is written back unchanged as the servlet's answer.
        servlet.doPost(request("Company_eyJ2ZXJzaW9uIjoiNS4wIn0="), response(answer));
        assertEquals("Company_eyJ2ZXJzaW9uIjoiNS4wIn0=", answer.toString());
        try {
            // The echoed text, offered as a licence key, is refused as invalid.
            new LicenseServiceImpl().setNewLicense(answer.toString());
            fail();
        } catch (ClientBusinessException e) {
            assertEquals("license.error.invalid", e.getKey());
        }
    }
}
