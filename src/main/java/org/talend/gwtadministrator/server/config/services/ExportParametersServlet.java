/*
 * Builds a text download of the current configuration, followed by a timestamp banner and every
 * JVM system property, and GET and POST do the same work. The session user and the license are
 * checked first. If a check fails, the localized text for the exception's message is written and
 * the method returns without exporting. A SystemException thrown during the export writes a
 * localized error in place of the file.
 */
package org.talend.gwtadministrator.server.config.services;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.talend.administrator.common.config.ConfigHandler;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * 
 * This is a <code>Servlet</code> that push a content of configuration parameters.
 * 
 */
public class ExportParametersServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doProcess(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doProcess(request, response);
	}

	protected void doProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Opened once so that both the refusal and the export write to the same stream.
		OutputStream os = response.getOutputStream();

		try {
			SessionUtils.checkLicense();
			SessionUtils.checkUserInSession(request);
		} catch (ClientBusinessException e1) {
			StringBuffer sb = new StringBuffer();
			// The exception message is used as a key into the localized messages, not shown as it
			// stands.
			sb.append(PropertiesLoaderProvider.getMessages().getString(e1.getMessage()));
			byte[] toPush = sb.toString().getBytes();
			os.write(toPush);
			os.close();
			return;
		}

		try {
			StringBuffer sb = new StringBuffer();
			// The output is the exported config, a dashed line, the localized "exported at" label
			// with the current date, another dashed line, then one key=value line for each system
			// property.
			sb.append(ConfigHandler.exportConfig());
			sb.append("----------------------------------------------------\n");
			sb.append(PropertiesLoaderProvider.getMessages().getString("config.export.exportedAtMessage") + " " + new Date()
			        + "\n");
			sb.append("----------------------------------------------------\n");
			Properties properties = System.getProperties();
			for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
				Object key = e.nextElement();
				sb.append(key + "=" + properties.getProperty((String) key) + "\n");
			}
			// getBytes uses the platform default charset for the whole body.
			byte[] toPush = sb.toString().getBytes();
			response.setContentType("text/csv");
			// The download is always named administrator_config.txt, whatever the content.
			response.addHeader("Content-disposition", "attachment; filename=\"administrator_config.txt\"");
			os.write(toPush);
		} catch (SystemException ex) {
			// Only SystemException is handled here; the header set above is replaced by text/html
			// before the error text is written.
			response.setContentType("text/html");
			os.write(PropertiesLoaderProvider.getMessages().getString("config.export.error").getBytes());
			os.close();
			ex.printStackTrace();
		}
	}
}
