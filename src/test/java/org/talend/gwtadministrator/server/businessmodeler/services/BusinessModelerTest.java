package org.talend.gwtadministrator.server.businessmodeler.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.Part;

import org.apache.commons.io.FileUtils;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.peldario.server.BusinessModelsIO;
import org.peldario.server.BusinessModelsIOTest;
import org.peldario.server.MappingBusinessModel;
import org.peldario.server.OryxDataServlet;
import org.talend.administrator.common.model.ModelUtil;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.project.BranchManagment;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManagerTest;
import org.talend.core.model.properties.ByteArray;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.helper.ByteArrayResource;
import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;
import org.talend.gwtadministrator.server.Fakes;
import org.talend.gwtadministrator.server.WebXml;
import org.talend.gwtadministrator.server.businessmodeler.view.BusinessModelerViewAdapter;
import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.model.tac.admin.Project;

/**
 * The business modeler on a project in a file:// SVN repository holding a business model and a document, for a user
 * logged in past the licence check: the browser's edit form and documents, and the designer's editor.
 */
public class BusinessModelerTest {

    /**
     * One instance for the class, as the repository and working copies are made once in
     * BeforeClass.
     */
    private static final SvnProjectManagerTest SVN = new SvnProjectManagerTest();

    /**
     * The session id of the logged user, given by every fake request's getSession().getId().
     */
    private static final String SESSION = "business-modeler";

    private static Project project;

    /** The model's .properties file in the project's working copy, as the screens get it. */
    private static String model;

    @BeforeClass
    public static void aLoggedUserAndAProjectWithABusinessModelAndADocument() throws Exception {
        SvnProjectManagerTest.createRepository();
        SVN.workingCopies.create();
        ModelUtil.initTalendItemPackages(); // as on the application's start
        project = SVN.createdProject("Models");
        // trunk/ gets the .talend.project and the document spec.txt_0.1.item.
        SVN.commit(project, "trunk/", SvnProjectManagerTest.talendProject(project), document("the specification"));
        SVN.commit(project, "trunk/businessProcess/", BusinessModelsIOTest.studioModel("flow_0.1.properties"));
        // The first business model found, the project's only one.
        model = BusinessModelerViewAdapter.getInstance()
                .hib2Gwt(ProjectManagerFactory.getProjectManager(project, "trunk").getBusinessModels()).get(0).getPath();
        // the session of a logged user, as LoginServiceImpl.login makes it after its licence check
        SessionUtils.put(SESSION, UserHelper.getInstance().findByLogin("admin@company.com").getId(), null);
    }

    @AfterClass
    public static void deleteTheRepository() {
        // The working copies go before the repository they were checked out from.
        SVN.deleteWorkingCopies();
        SVN.workingCopies.delete();
        SvnProjectManagerTest.deleteRepository();
    }

    @Test
    public void editingAModelsPropertiesInTheBrowserKeepsItsDiagram() throws Exception {
        // The studio model's diagram has three shapes.
        List<String> shapes = diagram(model);
        assertEquals(3, shapes.size());
        NodeBean bean = new NodeBean(); // as BusinessModlerTreePanel's edit form sends it
        bean.setName("flow");
        bean.setDescription("Loads the data");
        bean.setVersion("0.1");
        bean.setId("bm1");
        bean.setLock(false);
        bean.setType("2");
        bean.setDir(false);
        bean.setPath("/businessProcess/flow");
        // Version "0.1" matches the committed flow_0.1.properties.
        new BusinessModelerServiceImpl().update(bean, project.getId(), "trunk", "0.1");

        File committed = new File(SVN.checkout(project), "trunk/businessProcess/flow_0.1.properties");
        // The description is written in quotes.
        assertTrue(FileUtils.readFileToString(committed, "UTF-8").contains("description=\"Loads the data\""));
        // A properties-only edit leaves every shape of the diagram unchanged.
        assertEquals(shapes, diagram(committed.getPath()));
    }

    @Test
    public void theDesignerLoadsAModelsDiagramAndSavesItChangedIntoTheRepository() throws Exception {
        // Path info is "/<model path>/<login>/business.json".
        JSONObject diagram = new JSONObject(call(new OryxDataServlet(), "GET", "/" + model + "/admin@company.com/business.json"));
        for (Object shape : diagram.getJSONArray("childShapes")) {
            JSONObject properties = ((JSONObject) shape).getJSONObject("properties");
            // One shape is renamed and another moved; the edge between them is left alone.
            if ("Load".equals(properties.getString("title"))) {
                properties.put("title", "Extract");
            } else if ("Data".equals(properties.getString("title"))) {
                ((JSONObject) shape).put("bounds", new JSONObject("{upperLeft: {x: 250, y: 50}, lowerRight: {x: 330, y: 90}}"));
            }
        }
        // The save path is "/<project id>/flow.bpmn2", with the model's path and the JSON as
        // parameters.
        call(new OryxDataServlet(), "POST", "/" + project.getId() + "/flow.bpmn2", "path", model, "data", diagram.toString());

        // Extract keeps its bounds, Data has its new ones, and the edge still links feeds to Data.
        assertEquals(Arrays.asList("Action Extract 10,20 110,70 -> feeds", "Data Data 250,50 330,90",
                "DirectionalEdge feeds -> Data => Data"),
                diagram(new File(SVN.checkout(project), "trunk/businessProcess/flow_0.1.properties").getPath()));
    }

    @Test
    public void aDocumentOpensWithItsContentFromTheProjectsWorkingCopyOnly() throws Exception {
        String racine = new File(model).getParentFile().getParent(); // the tree's root: the project's working copy
        // A path inside the project's working copy opens with its content.
        assertEquals("the specification", call(new DocumentDownloadServlet(), "GET", null, "name", "spec.txt",
                "version", "0.1", "path", racine + "/documentations/spec.txt"));
        // The same file in another checkout gives an empty body.
        assertEquals("", call(new DocumentDownloadServlet(), "GET", null, "name", "spec.txt", "version", "0.1",
                "path", SVN.checkout(project) + "/trunk/documentations/spec.txt"));
    }

    /**
     * A new document: the window's form sends its file to the upload servlet, then its Submit handler saves the tree
     * (saveServer), which commits the document's .properties and .item; a file outside the working copies is refused.
     */
    @Test
    public void aNewDocumentsUploadedFileIsCommittedAndOpensWithItsContent() throws Exception {
        String racine = new File(model).getParentFile().getParent();
        // The servlet mapped in web.xml, so the mapped class is the one tested.
        HttpServlet upload = (HttpServlet) WebXml.servletAt("/uploadFileServlet");
        // The name parameter is the .item file's target path in the working copy.
        call(upload, "POST", null, Collections.singletonList(file("the plan \u00e9t\u00e9")), "name",
                racine + "/documentations/plan.txt_0.1.item");
        NodeBean document = new NodeBean(); // as the document window makes it
        document.setName("plan.txt");
        document.setVersion("0.1");
        document.setType("5");
        document.setDir(false);
        // New, so saving the tree adds the document instead of updating it.
        document.setNew(true);
        document.setPath("/documentations/plan.txt");
        new BusinessModelerServiceImpl().updateNodeBean(project.getId(), "trunk", Collections.singletonList(document),
                new String[] { "businessProcess", "documentations" }); // the tree's EDITABLE_ITEMS

        // Accented text comes back unchanged, read and written as UTF-8.
        assertEquals("the plan \u00e9t\u00e9", call(new DocumentDownloadServlet(), "GET", null, "name", "plan.txt",
                "version", "0.1", "path", racine + "/documentations/plan.txt"));
        assertEquals("the plan \u00e9t\u00e9", FileUtils.readFileToString(new File(SVN.checkout(project),
                "trunk/documentations/plan.txt_0.1.item"), "UTF-8"));
        // A checkout of its own, outside the screens' working copies.
        File outside = new File(SVN.checkout(project), "trunk/documentations/other.txt_0.1.item");
        call(upload, "POST", null, Collections.singletonList(file("other")), "name", outside.getPath());
        // Refused: no file written.
        assertFalse(outside.exists());
    }

    /** The designer's list of the items (getJsonNodes) works on a branch as on the trunk. */
    @Test
    public void theDesignersItemListOfABranchHasTheBranchsItems() throws Exception {
        // The branch starts as a copy of the trunk, flow included.
        BranchManagment.createBranch(project.getId(), BranchManagment.TRUNK, "branches/b1");
        JSONArray items = new JSONObject(new BusinessModelerServiceImpl().getJsonNodes(project.getId(), "branches/b1"))
                .getJSONArray("items");
        boolean flow = false;
        for (int i = 0; i < items.length(); i++) {
            flow |= "flow".equals(items.getJSONObject(i).getString("name"));
        }
        assertTrue(items.toString(), flow);
    }

    /** A file field of a multipart form, with the file's content. */
    private static Part file(String content) throws Exception {
        // Only these two part methods answer, and the file name is plan.txt whatever the content.
        return Fakes.of(Part.class, "getSubmittedFileName", "plan.txt", "getInputStream",
                new ByteArrayInputStream(content.getBytes("UTF-8")));
    }

    /** A document as the browser uploads it: its content as the .item file. */
    private static Resource document(String content) throws Exception {
        // Stored under documentations/, as spec.txt in version 0.1.
        Resource resource = new ByteArrayResource(URI.createURI("documentations/spec.txt_0.1.item"));
        new ResourceSetImpl().getResources().add(resource);
        ByteArray bytes = PropertiesFactory.eINSTANCE.createByteArray();
        bytes.setInnerContent(content.getBytes("UTF-8"));
        resource.getContents().add(bytes);
        return resource;
    }

    /** The shapes of the model's diagram, in the Oryx editor's JSON form. */
    private static List<String> diagram(String properties) {
        // Loads the .properties, converts it to the Oryx model, and lists its shapes.
        return BusinessModelsIOTest.shapes(new MappingBusinessModel().convert(BusinessModelsIO.load(properties)).toJSON());
    }

    /** The body the servlet answers to a request of the logged user's browser (parameters as name, value pairs). */
    private static String call(HttpServlet servlet, String method, String pathInfo, String... parameters) throws Exception {
        return call(servlet, method, pathInfo, Collections.<Part> emptyList(), parameters);
    }

    /** The same, for a multipart form with the parts. */
    private static String call(HttpServlet servlet, String method, String pathInfo, Collection<Part> parts,
            String... parameters) throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        // Parameters come as name, value pairs; an odd count throws an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < parameters.length; i += 2) {
            values.put(parameters[i], parameters[i + 1]);
        }
        // getServerPort is named because it returns an int; getParameter answers from the map by
        // name.
        HttpServletRequest request = Fakes.of(HttpServletRequest.class, "getMethod", method, "getSession",
                Fakes.of(HttpSession.class, "getId", SESSION), "getPathInfo", pathInfo, "getParameter", values,
                "getServerPort", 0, "getParts", parts);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        servlet.service(request, Fakes.response(body));
        // The body is decoded as UTF-8, so accented content compares as written.
        return body.toString("UTF-8");
    }
}
