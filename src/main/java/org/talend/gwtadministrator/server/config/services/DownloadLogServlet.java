/*
 * Sends the application's log files as one zip download, and GET and POST do the same work. The
 * log path comes from the log4j.path.talendAppender property. The log file and its numbered
 * siblings are copied into a temp folder beside it, zipped into a file next to the log, streamed
 * in 1 KB chunks, and then the temp folder and the zip are deleted. On failure a text message is
 * written in place of the zip. BusinessException keys are turned into localized text and logged at
 * debug level, while any other exception gets a generic localized message plus its own text and is
 * logged at error level.
 */
package org.talend.gwtadministrator.server.config.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.commons.exception.BusinessException;
import org.talend.utils.io.FilesUtils;

/**
 * This servlet download the log file of administrator
 */
public class DownloadLogServlet extends HttpServlet {

    private static Logger log = Logger.getLogger(DownloadLogServlet.class);

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doProcess(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doProcess(request, response);
    }

    protected void doProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        OutputStream os = null;
        FileInputStream logZipFIS = null;
        try {
            //send the log file for download
            log.info("Log download asked by user");
            // An Expires date 10 ms after the epoch is in the past, so clients treat the response
            // as already stale.
            response.setDateHeader("Expires", 10);
            // The stream is opened before any check so the error handlers below can write their
            // message into it.
            os = response.getOutputStream();
            String pathName = PropertiesLoaderProvider.getInstance().getString("log4j.path.talendAppender");
            // A missing, empty or nonexistent path ends the request with a message key that the
            // BusinessException handler resolves.
            if (pathName == null || pathName.equals("") || !(new File(pathName).exists())) {
                throw new BusinessException("config.downLog.readPath.error");
            }
            // Splits the configured path into folder and file name. For example, /var/log/app.log
            // gives path /var/log, filepre app.log, tempPath /var/log/temp and logZip
            // /var/log/app.log.zip.
            int lastseparator = FilesUtils.getLastSeparatorLocation(pathName);
            String path = pathName.substring(0, lastseparator);
            String tempPath = path + "/temp";
            String filepre = pathName.substring(lastseparator + 1, pathName.length());
            String logZip = path + "/" + filepre + ".zip";
            // Removes leftovers from an earlier request, so the temp folder and the zip hold only
            // this run's files.
            FilesUtils.removeFolder(tempPath, true);
            FilesUtils.createFolder(tempPath);
            (new File(logZip)).delete();

            for (File file : (new File(path)).listFiles()) {
                // Matches the base name alone or followed by an optional dot and digits. For
                // example, app.log, app.log.1 and app.log.12 are copied, but app.log.zip is not.
                if (file.isFile() && file.getName().matches(filepre + "\\.?\\d*")) {
                    FileUtils.copyFileToDirectory(file, new File(tempPath));
                }
            }
            // An empty folder means no file matched, and this has its own message key.
            if (FilesUtils.isEmptyFolder(tempPath)) {
                throw new BusinessException("config.downLog.noLogFiles");
            }
            // The zip is built from the copies, so the live log files are not read while they are
            // being archived.
            FilesUtils.zips((new File(tempPath)).listFiles(), logZip);
            response.setContentType("application/x-zip-compressed");
            response.addHeader("Content-disposition", "attachment; filename=\"" + filepre + ".zip\"");
            File logZipFile = new File(logZip);
            logZipFIS = new FileInputStream(logZipFile);
            int bufferSize = 1024;
            byte[] bufferArr = new byte[bufferSize];
            int readSize = 0;
            // read returns -1 at end of file; each pass writes only the readSize bytes that were
            // filled.
            while ((readSize = logZipFIS.read(bufferArr)) > -1) {
                os.write(bufferArr, 0, readSize);
            }
            os.close();
            logZipFIS.close();
            FilesUtils.removeFolder(tempPath, true);
            logZipFile.delete();
        } catch (BusinessException ex) {
            response.setContentType("text/html");
            // The exception's key is looked up in the localized messages, and that text becomes
            // the response body.
            String errorMsg = PropertiesLoaderProvider.getMessages().getString(ex.getKey());
            try {
                if (os != null) {
                    os.write(errorMsg.getBytes());
                    os.close();
                }
                if (logZipFIS != null) {
                    logZipFIS.close();
                }
            } catch (IOException ioe) {
            }
            // Uses the exception's own message when it has one, otherwise a fixed prefix followed
            // by the resolved text.
            log.debug(ex.getMessage() == null ? "download log files error," + errorMsg : ex.getMessage(), ex);
        } catch (Exception e) {
            response.setContentType("text/html");
            try {
                if (os != null) {
                    if (e.getMessage() == null) {
                        os.write(PropertiesLoaderProvider.getMessages().getString("config.downLog.error").getBytes());
                    } else {
                        os.write((PropertiesLoaderProvider.getMessages().getString("config.downLog.error") + " " + e.getMessage()).getBytes());
                    }
                    os.close();
                }
                if (logZipFIS != null) {
                    logZipFIS.close();
                }
            } catch (IOException ioe) {
            }
            // Logged at error level with the stack trace; the client gets only the generic message
            // and the exception text.
            log.error(e.getMessage() == null ? "download log files error." : e.getMessage(), e);
        }

    }
}
