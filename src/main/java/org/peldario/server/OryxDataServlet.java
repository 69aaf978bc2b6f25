package org.peldario.server;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.peldario.server.diagram.Diagram;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.model.tac.admin.Project;
import org.talend.repository.svnprovider.SvnCheckoutHelper;

/**
 * The data of the Oryx editor: a business model's diagram in the editor's JSON form (GET
 * <model's .properties file>/<user>/business.json), and a diagram the editor saves back into the model, committed to
 * the project's repository (POST <project id>/<model name>.bpmn2, parameters path: the model's .properties file, data:
 * the diagram's JSON form). Only the models of the projects the logged user sees are served.
 */
public class OryxDataServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(OryxDataServlet.class);

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String pathInfo = request.getPathInfo();
		// Cuts the last two segments (<user>/business.json) and collapses leading slashes to one,
		// e.g. "//w/p/a.properties/bob/business.json" gives "/w/p/a.properties".
		String path = pathInfo.substring(0, pathInfo.lastIndexOf('/', pathInfo.lastIndexOf('/') - 1)).replaceFirst("^/+", "/");
		// The project lookup is also the access rule: a file outside the user's projects' working
		// copies is answered 404.
		Project project = getProject(request, path);
		if (null == project) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		Diagram diagram = new MappingBusinessModel().convert(BusinessModelsIO.load(path));
		// the editor saves to <project id>/<model name>.bpmn2
		diagram.putProperty("project", String.valueOf(project.getId()));
		response.setContentType("application/json;charset=UTF-8");
		response.getOutputStream().write(diagram.toJSON().toString().getBytes("UTF-8"));
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String path = request.getParameter("path");
		Project project = getProject(request, path);
		// The project id at the head of the posted path must be the one holding the file, so a
		// diagram posted under another project's id gets 404.
		if (null == project || !request.getPathInfo().startsWith("/" + project.getId() + "/")) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		try {
			Diagram diagram = Diagram.fromJSON(new JSONObject(request.getParameter("data")));
			BusinessModelsIO.saveDiagram(new MappingBusinessModel().convert(diagram), null, path);
			// Commits the .properties file and its .item sibling, e.g. "m.properties" and
			// "m.item".
			BusinessModelsIO.commitSvn(String.valueOf(project.getId()),
					new String[] { path, path.replaceFirst("\\.properties$", ".item") });
		} catch (Exception e) {
			// Any failure parsing, saving or committing answers 500; a failed commit leaves the
			// saved model uncommitted.
			log.error("can't save business model:" + path, e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * @return the project, among those the logged user of the request's session sees, whose working copy holds the
	 *         file; null when none does or no user is logged
	 */
	public static Project getProject(HttpServletRequest request, String file) {
		try {
			// Canonical paths make "..", and links, count by where they resolve, not by how the
			// path is spelled.
			String canonicalFile = new File(file).getCanonicalPath();
			for (Project project : ProjectHelper.getInstance().listProjects(false, SessionUtils.getSessionUser(request, null))) {
				String workingCopies = new File(SvnCheckoutHelper.buildCheckOutPath(project.getTechnicalLabel())).getCanonicalPath();
				// The separator keeps a sibling folder with a longer name from matching, e.g.
				// "/wc/proj2/x" is not under "/wc/proj".
				if (canonicalFile.startsWith(workingCopies + File.separator)) {
					return project;
				}
			}
		} catch (Exception e) {
			// Any failure, including no logged user or an unresolvable path, counts as no project.
			log.warn("not served:" + file + " (" + e.getMessage() + ")");
		}
		return null;
	}
}
