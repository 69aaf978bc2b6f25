package org.talend.gwtadministrator.server.remoterepositorymgt.services;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.talend.gwtadministrator.server.common.FileUploadServlet;
import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.User;

/**
 * This servlet imports the users of the file sent by the Users screen (one JSON object a line) in the name of the
 * session's user, and answers the id of the import's report: <code>{"reportId":N}</code>.
 */
public class ImportUsersServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        User sessionUser;
        try {
            // Without a session user, nothing is imported and the request fails as a
            // ServletException.
            sessionUser = SessionUtils.getSessionUser(request, null);
        } catch (ClientBusinessException e) {
            throw new ServletException(e.getMessage(), e);
        }
        Integer reportId = new UserServiceImpl().importUsers(FileUploadServlet.getUploadedFile(request), request,
                sessionUser);
        response.setContentType("text/html");
        // The id is written as it is, so a null id gives {"reportId":null}.
        response.getWriter().write("{\"reportId\":" + reportId + "}");
    }
}
