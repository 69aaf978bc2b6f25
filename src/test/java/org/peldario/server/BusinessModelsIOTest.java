/*
 * Writes a small business model as studioModel builds it (two items joined by one directional
 * relationship, plus a diagram kept as XMI text inside a notation holder) into a temporary folder.
 * It then loads the model through BusinessModelsIO and turns it into editor JSON with
 * MappingBusinessModel. Each test edits that JSON or its Diagram, converts it back, writes it with
 * saveDiagram, reloads it and compares. The comparison goes through shapes, which flattens a
 * diagram into sorted strings. ModelUtil.initTalendItemPackages runs first in every test, before
 * anything is saved or loaded.
 */
package org.peldario.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.peldario.server.diagram.Bounds;
import org.peldario.server.diagram.Point;
import org.peldario.server.diagram.Shape;
import org.talend.administrator.common.model.ModelUtil;
import org.talend.core.model.properties.BusinessProcessItem;
import org.talend.core.model.properties.ItemState;
import org.talend.core.model.properties.NotationHolder;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.Property;
import org.talend.designer.business.model.business.BusinessFactory;
import org.talend.designer.business.model.business.BusinessItem;
import org.talend.designer.business.model.business.BusinessProcess;
import org.talend.designer.business.model.business.DirectionalBusinessItemRelationship;

/** A business model of the Studio, read into the Oryx editor's JSON and written back. */
public class BusinessModelsIOTest {

    /**
     * The folder is created anew for every test method and removed after it, so each test's
     * .properties and .item files start from nothing.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aStudioBusinessModelIsReadIntoOryxJsonAndWrittenBack() throws Exception {
        ModelUtil.initTalendItemPackages(); // as on the application's start
        // Only the path matters: studioModel puts the .item file beside it by swapping the
        // extension, so flow_0.1.properties gives flow_0.1.item.
        String properties = new File(folder.getRoot(), "flow_0.1.properties").getPath();
        saveAsTheStudio(properties);

        org.peldario.server.diagram.Diagram oryx =
                new MappingBusinessModel().convert(BusinessModelsIO.load(properties));
        // Load was placed at x 10, y 20 with width 100 and height 50, which gives upper-left 10,20
        // and lower-right 110,70. Its one outgoing entry is the feeds edge, whose target is Data.
        assertEquals(Arrays.asList("Action Load 10,20 110,70 -> feeds", "Data Data 200,20 280,60",
                "DirectionalEdge feeds -> Data => Data"), shapes(oryx.toJSON()));

        // Index 1 picks a shape by position, so this depends on the order in which the converter
        // emits child shapes; the assertion below expects it to be Data. The first Point becomes
        // the lower-right corner and the second the upper-left, as the expected 250,50 330,90
        // shows.
        Shape moved = oryx.getChildShapes().get(1);
        moved.setBounds(new Bounds(new Point(330.0, 90.0), new Point(250.0, 50.0)));
        BusinessModelsIO.saveDiagram(new MappingBusinessModel().convert(oryx), null, properties);
        // Only Data's bounds differ after the round trip; Load and the edge read back as before,
        // so saving keeps the unedited shapes and the relationship.
        assertEquals(Arrays.asList("Action Load 10,20 110,70 -> feeds", "Data Data 250,50 330,90",
                "DirectionalEdge feeds -> Data => Data"),
                shapes(new MappingBusinessModel().convert(BusinessModelsIO.load(properties)).toJSON()));
    }

    @Test
    public void theFontAndLineOfAShapeAreKeptWhenTheModelIsSaved() throws Exception {
        ModelUtil.initTalendItemPackages(); // as on the application's start
        String properties = new File(folder.getRoot(), "styled_0.1.properties").getPath();
        saveAsTheStudio(properties);
        org.peldario.server.diagram.Diagram oryx =
                new MappingBusinessModel().convert(BusinessModelsIO.load(properties));
        // Each style value is set as a plain string, colors in hex and sizes with px. The test
        // expects each one back unchanged after save and reload, so it fails if either direction
        // of the mapping drops or reformats one.
        Shape load = shape(oryx, "Load");
        load.putProperty("fontColor", "#000000");
        load.putProperty("fontHeight", "12px");
        load.putProperty("fontName", "Arial");
        load.putProperty("lineColor", "#ff0000");
        load.putProperty("lineWidth", "3px");

        BusinessModelsIO.saveDiagram(new MappingBusinessModel().convert(oryx), null, properties);
        Shape saved = shape(new MappingBusinessModel().convert(BusinessModelsIO.load(properties)), "Load");
        assertEquals(Arrays.asList("#000000", "12px", "Arial", "#ff0000", "3px"),
                Arrays.asList(saved.getProperty("fontColor"), saved.getProperty("fontHeight"),
                        saved.getProperty("fontName"), saved.getProperty("lineColor"), saved.getProperty("lineWidth")));
    }

    /** An edge drawn in the editor without a shape at its start is saved with the rest of the model. */
    @Test
    public void aModelWithAnEdgeNotConnectedAtItsStartIsSaved() throws Exception {
        ModelUtil.initTalendItemPackages(); // as on the application's start
        String properties = new File(folder.getRoot(), "loose_0.1.properties").getPath();
        saveAsTheStudio(properties);
        // The raw JSON is edited rather than the Diagram object so that Load's outgoing list can
        // be emptied, which leaves the feeds edge with no shape at its start.
        JSONObject json = new MappingBusinessModel().convert(BusinessModelsIO.load(properties)).toJSON();
        JSONArray shapes = json.getJSONArray("childShapes");
        for (int i = 0; i < shapes.length(); i++) {
            // Shapes are matched by title, because resource ids are made by the converter and are
            // not known in advance.
            if ("Load".equals(shapes.getJSONObject(i).getJSONObject("properties").getString("title"))) {
                shapes.getJSONObject(i).put("outgoing", new JSONArray());
            }
        }

        // fromJSON rebuilds a Diagram from the edited JSON, and the converter turns that back into
        // the model that is saved.
        BusinessModelsIO.saveDiagram(new MappingBusinessModel().convert(
                org.peldario.server.diagram.Diagram.fromJSON(json)), null, properties);
        // After the reload, Load has no outgoing entry and the feeds line has neither an outgoing
        // entry nor a target. The relationship is saved, but without its ends showing in the
        // editor JSON.
        assertEquals(Arrays.asList("Action Load 10,20 110,70", "Data Data 200,20 280,60", "DirectionalEdge feeds"),
                shapes(new MappingBusinessModel().convert(BusinessModelsIO.load(properties)).toJSON()));
    }

    /**
     * Returns the first child shape whose title matches, and fails the test with an AssertionError
     * when no shape has that title.
     */
    private static Shape shape(org.peldario.server.diagram.Diagram diagram, String title) {
        for (Shape shape : diagram.getChildShapes()) {
            if (title.equals(shape.getProperty("title"))) {
                return shape;
            }
        }
        throw new AssertionError("no shape " + title);
    }

    /** Each shape of an Oryx diagram: "stencil title bounds -> the shapes it goes out to => the edge's target". */
    public static List<String> shapes(JSONObject diagram) {
        // The first pass maps every resourceId to its title, so the second pass can print outgoing
        // and target references by title; an unknown id prints as null.
        JSONArray shapes = diagram.getJSONArray("childShapes");
        Map<String, String> titles = new HashMap<String, String>();
        for (int i = 0; i < shapes.length(); i++) {
            titles.put(shapes.getJSONObject(i).getString("resourceId"),
                    shapes.getJSONObject(i).getJSONObject("properties").getString("title"));
        }
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < shapes.length(); i++) {
            JSONObject shape = shapes.getJSONObject(i);
            String stencil = shape.getJSONObject("stencil").getString("id");
            StringBuilder line = new StringBuilder(stencil + " " + titles.get(shape.getString("resourceId")));
            // An edge is recognised by a stencil id ending in Edge and prints no bounds. Every
            // other shape prints its upper-left and lower-right corners as integers.
            if (!stencil.endsWith("Edge")) {
                JSONObject upperLeft = shape.getJSONObject("bounds").getJSONObject("upperLeft");
                JSONObject lowerRight = shape.getJSONObject("bounds").getJSONObject("lowerRight");
                line.append(" " + upperLeft.getInt("x") + "," + upperLeft.getInt("y") + " " + lowerRight.getInt("x")
                        + "," + lowerRight.getInt("y"));
            }
            for (int j = 0; j < shape.getJSONArray("outgoing").length(); j++) {
                line.append(" -> " + titles.get(shape.getJSONArray("outgoing").getJSONObject(j).getString("resourceId")));
            }
            if (shape.has("target")) {
                line.append(" => " + titles.get(shape.getJSONObject("target").getString("resourceId")));
            }
            lines.add(line.toString());
        }
        // Sorting makes the comparison independent of the order in which the converter emits child
        // shapes.
        Collections.sort(lines);
        return lines;
    }

    /**
     * Saves each resource that studioModel put in the set, which are the .properties and the .item
     * resources, with default options.
     */
    private static void saveAsTheStudio(String properties) throws Exception {
        for (Resource resource : studioModel(properties).getResourceSet().getResources()) {
            resource.save(null);
        }
    }

    /**
     * A business model as the Studio writes it: the semantic model and its diagram (as XMI in a notation holder).
     * @return its .properties resource, with its .item resource in the same resource set (neither saved)
     */
    public static Resource studioModel(String properties) throws Exception {
        BusinessFactory business = BusinessFactory.eINSTANCE;
        BusinessProcess process = business.createBusinessProcess();
        BusinessItem load = business.createActionBusinessItem();
        load.setName("Load");
        BusinessItem data = business.createDataBusinessItem();
        data.setName("Data");
        DirectionalBusinessItemRelationship feeds = business.createDirectionalBusinessItemRelationship();
        feeds.setName("feeds");
        feeds.setSource(load);
        feeds.setTarget(data);
        process.getBusinessItems().add(load);
        process.getBusinessItems().add(data);
        process.getBusinessItems().add(feeds);

        // The diagram's element is the process, and the edge and both nodes point at their items.
        // The edge runs from the node made for load to the node made for data, mirroring the
        // semantic relationship.
        Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
        diagram.setType("Business");
        diagram.setElement(process);
        diagram.setMeasurementUnit(MeasurementUnit.PIXEL_LITERAL);
        Edge edge = diagram.createEdge(NotationPackage.Literals.EDGE);
        edge.setType("3002");
        edge.setElement(feeds);
        edge.setSource(node(diagram, "1001", load, 10, 20, 100, 50));
        edge.setTarget(node(diagram, "1006", data, 200, 20, 80, 40));

        ResourceSet resourceSet = new ResourceSetImpl();
        // The .item URI is the properties path with its last extension replaced by item.
        URI itemUri = URI.createFileURI(properties).trimFileExtension().appendFileExtension("item");
        Resource item = resourceSet.createResource(itemUri);
        item.getContents().add(process);
        // This resource reuses the .item URI but is never added to the resource set. It is only
        // saved to a byte stream so that its XMI text can be stored in the holder, so
        // saveAsTheStudio never writes it as a file of its own.
        Resource notation = new XMIResourceImpl(itemUri);
        notation.getContents().add(diagram);
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        notation.save(xml, null);
        NotationHolder holder = PropertiesFactory.eINSTANCE.createNotationHolder();
        holder.setNotationString(xml.toString("UTF-8"));
        item.getContents().add(holder);

        // The properties resource holds the Property, its state and the BusinessProcessItem. The
        // item points at the process and the holder, which live in the .item resource, so saving
        // writes references from one file into the other.
        Resource propertiesResource = resourceSet.createResource(URI.createFileURI(properties));
        Property property = PropertiesFactory.eINSTANCE.createProperty();
        property.setId("bm1");
        property.setLabel("flow");
        property.setVersion("0.1");
        ItemState state = PropertiesFactory.eINSTANCE.createItemState();
        BusinessProcessItem businessProcessItem = PropertiesFactory.eINSTANCE.createBusinessProcessItem();
        businessProcessItem.setProperty(property);
        businessProcessItem.setState(state);
        businessProcessItem.setSemantic(process);
        businessProcessItem.setNotationHolder(holder);
        propertiesResource.getContents().add(property);
        propertiesResource.getContents().add(state);
        propertiesResource.getContents().add(businessProcessItem);
        return propertiesResource;
    }

    /**
     * Adds a node of the given type for the element, with Bounds from x, y, width and height; for
     * example 10, 20, 100, 50 yields the corners 10,20 and 110,70 seen in shapes.
     */
    private static Node node(Diagram diagram, String type, BusinessItem element, int x, int y, int width, int height) {
        Node node = diagram.createChild(NotationPackage.Literals.NODE);
        node.setType(type);
        node.setElement(element);
        org.eclipse.gmf.runtime.notation.Bounds bounds = (org.eclipse.gmf.runtime.notation.Bounds) node
                .createLayoutConstraint(NotationPackage.Literals.BOUNDS);
        bounds.setX(x);
        bounds.setY(y);
        bounds.setWidth(width);
        bounds.setHeight(height);
        return node;
    }
}
