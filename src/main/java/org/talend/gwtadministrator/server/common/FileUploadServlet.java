package org.talend.gwtadministrator.server.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

/**
 * This servlet answers the text of the file sent by a <code>MyFileUpload</code> form (the licence key file of the
 * licence screen).
 */
public class FileUploadServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Type and encoding are set before getWriter is called, since the encoding of a writer
        // cannot change once it is taken.
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        // The answer is the file's text itself, sent back as UTF-8.
        IOUtils.copy(getUploadedFile(request), response.getWriter());
    }

    /**
     * @return the file sent by a <code>MyFileUpload</code> form (its field <code>uploadFormElement</code>)
     */
    public static BufferedReader getUploadedFile(HttpServletRequest request) throws ServletException, IOException {
        // The request must carry a part named uploadFormElement; its bytes are read as UTF-8 text.
        return new BufferedReader(new InputStreamReader(request.getPart("uploadFormElement").getInputStream(), "UTF-8"));
    }
}
