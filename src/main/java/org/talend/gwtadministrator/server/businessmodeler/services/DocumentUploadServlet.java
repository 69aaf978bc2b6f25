package org.talend.gwtadministrator.server.businessmodeler.services;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.apache.commons.io.FileUtils;
import org.peldario.server.OryxDataServlet;

/**
 * Receives the file of a document of the business modeler's tree (uploadFileServlet?name=, the path of the document's
 * .item file in its project's working copy, as DocumentDownloadServlet reads it back): the file sent by the form
 * becomes that .item file, which the browser then commits.
 */
public class DocumentUploadServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // The name parameter is taken as the target path as it stands.
        File item = new File(request.getParameter("name"));
        // Nothing is written when getProject answers null; the answer is a not-found error.
        if (null == OryxDataServlet.getProject(request, item.getPath())) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // Every part carrying a file name is copied to the same file, so with several files the
        // last one wins; with none, nothing is written.
        for (Part part : request.getParts()) {
            if (null != part.getSubmittedFileName()) {
                FileUtils.copyInputStreamToFile(part.getInputStream(), item);
            }
        }
    }
}
