/*
 * Checks how server-side errors become exceptions the client can use. The adapter is expected to
 * turn a business exception into a ClientBusinessException that keeps its key and arguments. The
 * servlet's processException is expected to throw business errors as business exceptions and any
 * other error as a ClientSystemException carrying its message.
 */
package org.talend.gwttoolkit.server.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.sql.SQLException;

import org.junit.Test;
import org.talend.administrator.common.exception.UnauthorizedException;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.gwttoolkit.server.TalendRemoteServiceServlet;

public class ClientBusinessExceptionAdapterTest {

    @Test
    public void businessErrorsKeepTheirKeyAndArguments() {
        ClientBusinessException e = ClientBusinessExceptionAdapter.adapt(new UnauthorizedException(
                "User {0} is not allowed", "viewer@company.com"));
        // The message pattern is kept as the key, and getMessage gives that pattern with its
        // argument filled in.
        assertEquals("User {0} is not allowed", e.getKey());
        assertEquals("User viewer@company.com is not allowed", e.getMessage());

        ClientBusinessException already = new ClientBusinessException("project.saveProject.error");
        // An exception that is already of the client type comes back as the very same object.
        assertSame(already, ClientBusinessExceptionAdapter.adapt(already));
        // Another exception becomes a business exception that keeps its message as its text.
        assertEquals("Connection refused", ClientBusinessExceptionAdapter.adapt(new SQLException("Connection refused"))
                .getMessage());
    }

    /**
     * A subclass that exists only to reach processException, so the test can call it directly.
     */
    private static class Servlet extends TalendRemoteServiceServlet {

        void process(Throwable t) throws ClientBusinessException {
            processException(t);
        }
    }

    @Test
    public void processExceptionSendsOtherErrorsAsSystemErrors() throws Exception {
        Servlet servlet = new Servlet();
        try {
            servlet.process(new IllegalStateException("disk full"));
            // processException is expected to throw and never return. fail() catches the case
            // where it returns.
            fail();
        } catch (ClientSystemException e) {
            assertEquals("disk full", e.getMessage());
        }
        try {
            servlet.process(new UnauthorizedException("login.error.unknownUser", "x"));
            fail();
        } catch (ClientBusinessException e) {
            assertEquals("login.error.unknownUser", e.getKey());
        }
    }
}
