/*
 * Checks that without a stored licence the login service refuses the default account with the key
 * license.noLicenseSetted. A key entered at login is refused as invalid and nothing gets stored.
 * MetaServlet answers a request with the same refusal key. The datastore is recreated and the
 * cached licence cleared once, before all tests.
 */
package org.talend.gwtadministrator.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talend.administrator.common.exception.LicenseNotFoundException;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.remoterepositorymgt.persistence.helper.LicenseHelper;
import org.talend.gwtadministrator.server.common.LoginServiceImpl;
import org.talend.gwtadministrator.server.remoteconnection.MetaServlet;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * No licence is stored and none can be entered: the login window and the MetaServlet answer with the refusal.
 */
public class LicenceRefusalTest {

    @BeforeClass
    public static void freshDatabaseWithTheDefaultAccount() throws Exception {
        // A new datastore holds the default account and no licence, and clearing the cached
        // instance makes LicenseUtil look again.
        TemporaryDatastore.create();
        LicenseUtil.clearInstance();
    }

    @Test
    public void theDefaultAccountsLoginIsRefused() throws Exception {
        try {
            // fail() is reached only if login returns instead of throwing.
            new LoginServiceImpl().login("admin@company.com", "admin");
            fail();
        } catch (ClientBusinessException e) {
            // The key names the refusal message the login window shows.
            assertEquals("license.noLicenseSetted", e.getKey());
        }
    }

    @Test
    public void aLicenceKeyEnteredAtLoginIsRefusedAndNotStored() throws Exception {
        try {
            // A key shaped as a name, an underscore and Base64 JSON is still refused as invalid.
            new LoginServiceImpl().setNewLicense("Company_" + Base64.encodeBase64String("{\"version\":\"5.0\"}".getBytes()));
            fail();
        } catch (ClientBusinessException e) {
            assertEquals("license.error.invalid", e.getKey());
        }
        // getLicense throws LicenseNotFoundException, showing the refused key was not persisted.
        try {
            LicenseHelper.getLicense();
            fail();
        } catch (LicenseNotFoundException e) {
            // nothing stored
        }
    }

    @Test
    public void theMetaServletAnswersWithTheRefusal() throws Exception {
        // MetaServlet reads its command as Base64 JSON in the query string.
        final String query = Base64.encodeBase64String("{\"actionName\":\"help\"}".getBytes("UTF-8"));
        StringWriter answer = new StringWriter();
        final PrintWriter writer = new PrintWriter(answer);
        // The request proxy answers getQueryString and returns null for every other method.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletRequest.class },
                (proxy, method, args) -> "getQueryString".equals(method.getName()) ? query : null);
        // The response proxy answers only getWriter, so the servlet's answer collects in the
        // StringWriter.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletResponse.class },
                (proxy, method, args) -> "getWriter".equals(method.getName()) ? writer : null);
        new MetaServlet().doGet(request, response);
        // PrintWriter is not auto-flushing, so it is flushed before the StringWriter is read.
        writer.flush();
        // The answer is "ERROR:" followed by the same key the login refusal carries.
        assertEquals("ERROR:license.noLicenseSetted", answer.toString());
    }
}
