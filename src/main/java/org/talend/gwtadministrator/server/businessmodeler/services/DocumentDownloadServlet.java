package org.talend.gwtadministrator.server.businessmodeler.services;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.peldario.server.OryxDataServlet;

/**
 * Answers a document of the business modeler's tree (downloadServlet?name=&version=&path=, the path of the document in
 * its project's working copy): the content of its .item file, as an attachment under the document's name.
 */
public class DocumentDownloadServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The file name is path, "_", version and ".item": path "docs/plan" with version "0.1"
        // reads "docs/plan_0.1.item".
        File item = new File(request.getParameter("path") + "_" + request.getParameter("version") + ".item");
        // Not found both when getProject answers null for the path and when the path is no regular
        // file; nothing is sent then.
        if (null == OryxDataServlet.getProject(request, item.getPath()) || !item.isFile()) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType("application/octet-stream");
        // The download is named by the name parameter, not by the .item file's own name.
        response.setHeader("Content-Disposition", "attachment; filename=\"" + request.getParameter("name") + "\"");
        FileUtils.copyFile(item, response.getOutputStream());
    }
}
