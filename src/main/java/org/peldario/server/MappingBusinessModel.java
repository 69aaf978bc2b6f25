/*
 * Converts business-model diagrams in both directions between the server diagram model (shapes
 * with string properties, stencil ids and corner bounds) and a GMF notation Diagram whose root
 * element is an EMF BusinessProcess. Going to GMF, convert(server Diagram) turns nodes and notes
 * into views first, recording each shape's node and business item in maps, then builds
 * relationships and edges whose ends are looked up in those maps. Going back, convert(GMF Diagram)
 * converts child views before edges, so each edge finds its end shapes through the item-to-shape
 * map filled while nodes were converted. Assignments travel as a JSON string property and are
 * stored as TalendItem objects in the process's local repository copy. The maps and the path list
 * live on the instance and are never cleared, so they grow across calls on the same object.
 */
package org.peldario.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.BasicDecorationNode;
import org.eclipse.gmf.runtime.notation.DescriptionStyle;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.LineTypeStyle;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.TextStyle;
import org.eclipse.gmf.runtime.notation.impl.BoundsImpl;
import org.eclipse.gmf.runtime.notation.impl.ShapeImpl;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.peldario.server.diagram.Bounds;
import org.peldario.server.diagram.Point;
import org.peldario.server.diagram.Shape;
import org.peldario.server.diagram.StencilSet;
import org.peldario.server.diagram.StencilType;
import org.talend.designer.business.model.business.ActionBusinessItem;
import org.talend.designer.business.model.business.ActorBusinessItem;
import org.talend.designer.business.model.business.BaseBusinessItemRelationship;
import org.talend.designer.business.model.business.BidirectionalBusinessItemRelationship;
import org.talend.designer.business.model.business.BusinessAssignment;
import org.talend.designer.business.model.business.BusinessFactory;
import org.talend.designer.business.model.business.BusinessItem;
import org.talend.designer.business.model.business.BusinessItemRelationship;
import org.talend.designer.business.model.business.BusinessItemShape;
import org.talend.designer.business.model.business.BusinessProcess;
import org.talend.designer.business.model.business.DataBusinessItem;
import org.talend.designer.business.model.business.DatabaseBusinessItem;
import org.talend.designer.business.model.business.DecisionBusinessItem;
import org.talend.designer.business.model.business.DirectionalBusinessItemRelationship;
import org.talend.designer.business.model.business.DocumentBusinessItem;
import org.talend.designer.business.model.business.EllipseBusinessItem;
import org.talend.designer.business.model.business.GearBusinessItem;
import org.talend.designer.business.model.business.InputBusinessItem;
import org.talend.designer.business.model.business.ListBusinessItem;
import org.talend.designer.business.model.business.Repository;
import org.talend.designer.business.model.business.TalendItem;
import org.talend.designer.business.model.business.TerminalBusinessItem;

public class MappingBusinessModel {

	/**
	 * Namespace written into the stencil set of every diagram built by initDiagramOryx.
	 */
	private static final String STENCILSET_BUSINESSMODELS = "http://b3mn.org/stencilset/businessmodels#";
	
	/**
	 * Resource path of the stencil set definition, passed to the StencilSet constructor in
	 * initDiagramOryx.
	 */
	private static final String STENCILSETS_BUSINESSMODELS_JSON = "/oryx/stencilsets/businessmodels/businessmodels.json";

	private Logger log = Logger.getLogger(MappingBusinessModel.class
			.getName());
	
	/**
	 * Item file paths collected from assignment entries that carry a non-empty path; appended
	 * while converting to GMF, read through getPathsToSave and never cleared here.
	 */
	private List<String> pathsToSave;

	/**
	 * Filled by convert(Node) with each business item and the shape made for it; updateEdge reads
	 * it to find an edge's end shapes, so it only resolves items whose nodes were converted first.
	 */
	private Map<BusinessItem, Shape> mapEmfShapeToOryxShape;
	
	/**
	 * Maps a server shape to its business item; filled while nodes are built so the edge pass of
	 * convert can resolve the item at each end. HashMap accepts a null key, so a lookup for an
	 * unconnected end just yields null.
	 */
	private Map<Shape, BusinessItemShape> mapOryxShapeToEmfShape;
	
	/**
	 * Same keys as the previous map but pointing to the GMF node, used to set the source and
	 * target of each new Edge.
	 */
	private Map<Shape, Node> mapOryxShapeToEmfNode;

	/**
	 * 
	 * This enum class list items of the current metamodel business
	 * 
	 */
	enum Items {
		/**
		 * Each constant's name must equal the stencil id string on the server shapes, since
		 * lookups go through name() and valueOf; the first value becomes the GMF view type and the
		 * second the type of the child label view.
		 */
		Actor("1009", "4010"), Decision("1008", "4008"), Action("1001",
				"4001"), Data("1006", "4006"), Datasource("1004", "4004"), Ellipse(
				"1010", "4011"), List("1005", "4005"), Gear("1011", "4012"), Terminal(
				"1002", "4002"), Input("1007", "4007"), Document("1003", "4003"),
		/**
		 * The three edge constants are routed to the second pass of convert; Note is handled as a
		 * plain notation Shape rather than through a business item.
		 */
		DirectionalEdge("3002", "4013"), SimpleEdge("3001", "4009"), BidirectionalEdge(
				"3003", "4014"),Note("Note", "4014");

		/**
		 * View type set on the GMF node or edge by updateNode and convert.
		 */
		String visualId;

		/**
		 * Type set on the child label node created under each node or edge.
		 */
		String textId;

		Items(String visualId, String textId) {
			this.visualId = visualId;
			this.textId = textId;

		}

	}

	/**
	 * List of BusinessItemShape attribute name
	 * 
	 */
	enum AttName {
		/**
		 * Constant names are used verbatim as property keys on server shapes, so renaming one
		 * changes the key that is read and written.
		 */
		fontColor, fontHeight, fontName, description, fillcolor, lineColor, lineWidth, title, assignments
	}

	/**
	 * Single EMF factory used for every business object created here.
	 */
	private BusinessFactory businessfactory = BusinessFactory.eINSTANCE;

	/**
	 * Constructor
	 */
	public MappingBusinessModel() {
		pathsToSave = new ArrayList<>();
		mapEmfShapeToOryxShape = new HashMap<BusinessItem, Shape>();
		mapOryxShapeToEmfShape = new HashMap<Shape, BusinessItemShape>();
		mapOryxShapeToEmfNode = new HashMap<Shape, Node>();
	}

	/**
	 * 
	 * Take an ORYX diagram, and returns a GMF one. Populate the diagram
	 * according the models.
	 * 
	 * 
	 * @param inDiagram
	 *            input diagram, not null
	 * @return output diagram
	 */
	public Diagram convert(
			org.peldario.server.diagram.Diagram inDiagram) {

		// With assertions disabled a null argument fails on the getShapes call instead.
		assert null != inDiagram : "diagramInput should'nt be null";
		Diagram outDiagram = initDiagram();
		ArrayList<Shape> shapes = inDiagram.getShapes();

		// Edges are deferred to a second pass because their ends are resolved through the maps
		// filled while nodes are converted; an edge listed before its nodes would otherwise find
		// nothing.
		ArrayList<Shape> edgeShapes = new ArrayList<Shape>();
		for (int i = 0; i < shapes.size(); i++) {
			Shape shape = shapes.get(i);
			
			String shapeType = shape.getStencilId();
			System.out.println("shapeType="+shapeType);
			String title = shape.getProperty(AttName.title.name());
			if (Items.DirectionalEdge.name().equals(shapeType)
					|| Items.SimpleEdge.name().equals(shapeType)
					|| Items.BidirectionalEdge.name().equals(shapeType)) {
				edgeShapes.add(shape);
			}
			else if(Items.Note.name().equals(shapeType)){
				// Notes become a plain notation Shape child with no business element and no map
				// entry, so edges cannot attach to them.
				org.eclipse.gmf.runtime.notation.Shape shapeNote = (org.eclipse.gmf.runtime.notation.Shape) outDiagram
				.createChild(NotationPackage.Literals.SHAPE);
				update(shapeNote, shape.getBounds());			
				update(shapeNote, shape.getProperties());
				System.out.println("title:"+(String)shape.getProperties().get(AttName.title.name()));
				// The note text arrives in the title property with tspan markup, which is stripped
				// before it becomes the description; a title is required here, since replaceAll on
				// a missing one throws NullPointerException.
				String desc = (String)shape.getProperties().get(AttName.title.name());
				desc = desc.replaceAll("<tspan>", "");
				desc = desc.replaceAll("</tspan>", "");
				shapeNote.setDescription(desc);
				shapeNote.setType("Note");
				shapeNote.setFontName("Sans");
				// Fixed font, fill and line settings applied to every note regardless of the
				// incoming properties.
				shapeNote.setFillColor(13369343);
				shapeNote.setTransparency(0);
				shapeNote.setLineColor(6737151);
				shapeNote.setLineWidth(1);
			
				// Each note gets two decoration children, typed DiagramName and Description.
				BasicDecorationNode basicDecorationNode = (BasicDecorationNode)shapeNote.createChild(NotationPackage.Literals.BASIC_DECORATION_NODE);
				basicDecorationNode.setType("DiagramName");
				BasicDecorationNode basicDecorationNode2 = (BasicDecorationNode)shapeNote.createChild(NotationPackage.Literals.BASIC_DECORATION_NODE);
				basicDecorationNode2.setType("Description");
				
			}
			else {
				// Every other stencil id produces a Node; its business item and view types are set
				// by update(BusinessProcess, ...), which leaves the node without an element when
				// the id matches no Items constant.
				Node node = ((Node) outDiagram
						.createChild(NotationPackage.Literals.NODE));
				mapOryxShapeToEmfNode.put(shape, node);
				// create business item
				BusinessProcess businessProcess = (BusinessProcess) outDiagram
						.getElement();

				// Creates the business item and registers it in the shape-to-item map, which must
				// happen in this first pass so the edge pass can find it.
				update(businessProcess, shape, node, shapeType, title);

				// Layout comes from the shape's corner points and styles from its string
				// properties.
				update(node, shape.getBounds());

				update(node, shape.getProperties());

			}

		}

		for (int i = 0; i < edgeShapes.size(); i++) {
			
			Shape shape = edgeShapes.get(i);
			String title = shape.getProperty(AttName.title.name());
			String shapeType = shape.getStencilId();
			// The stencil id picks the relationship class; the three branches cover exactly the
			// ids queued in the first pass.
			Object o = null;
			if (Items.BidirectionalEdge.name().equals(shapeType)) {
				o = businessfactory.createBidirectionalBusinessItemRelationship();
			} else if (Items.DirectionalEdge.name().equals(shapeType)) {
				o = businessfactory.createDirectionalBusinessItemRelationship();
			} else if (Items.SimpleEdge.name().equals(shapeType)) {
				o = businessfactory.createBusinessItemRelationship();
			}			
			((BaseBusinessItemRelationship) o).setName(title);			
			// an end that is not connected has no shape
			Shape incoming = shape.getIncomings().isEmpty() ? null : shape.getIncomings().get(0);
			Shape outgoing = shape.getOutgoings().isEmpty() ? null : shape.getOutgoings().get(0);
			
			// An end that is not a registered business item, such as a note or another edge, is
			// absent from the map and gives a null source or target.
			BusinessItemShape businessItemSrc = mapOryxShapeToEmfShape.get(incoming);
			BusinessItemShape businessItemTarget = mapOryxShapeToEmfShape.get(outgoing);
			Node nodeSrc = mapOryxShapeToEmfNode.get(incoming);
			Node nodeTarget = mapOryxShapeToEmfNode.get(outgoing);
			
			log.info("businessItemSrc="+businessItemSrc);
			log.info("businessItemTarget="+businessItemTarget);
			
			((BaseBusinessItemRelationship) o).setSource(businessItemSrc);
			((BaseBusinessItemRelationship) o).setTarget(businessItemTarget);

			BusinessProcess businessProcess = (BusinessProcess) outDiagram
					.getElement();
			// Relationships are stored in the same business items list as the nodes' items.
			businessProcess.getBusinessItems().add(o);
			
			
			Edge edge = outDiagram.createEdge(NotationPackage.Literals.EDGE);
			edge.setSource(nodeSrc);
			edge.setTarget(nodeTarget);
			
			// valueOf cannot fail here because only the three edge constant names reach this loop.
			Items item = Items.valueOf(shapeType);
			System.out.println("item.visualId:"+item.visualId);
			System.out.println("item.textId:"+item.textId);
			edge.setType(item.visualId);
			edge.setElement((EObject) o);
			
			
			
			// Label child of the edge, typed with the text id and placed 40 units along Y through
			// its Location constraint.
			Node node = (Node)edge.createChild(NotationPackage.Literals.NODE);
			node.setType(item.textId);
			LayoutConstraint location = node.createLayoutConstraint(NotationPackage.Literals.LOCATION);
			location.eSet(NotationPackage.Literals.LOCATION__Y, 40);
			
			// An empty relative bendpoints list is created; the shape's dockers are not carried
			// over into it.
			edge.createBendpoints(NotationPackage.Literals.RELATIVE_BENDPOINTS);
			
			
			
			String assignments = shape.getProperty(AttName.assignments.name());

			// Edge assignments go through the same JSON parsing as node assignments.
			updateEmfAssigns((BusinessItem)o, businessProcess, assignments);

		}

		return outDiagram;
	}

	/**
	 * 
	 * Init a GMF Diagram type Business. EMF Business Process added under the
	 * root.
	 * 
	 * 
	 * @return Diagram
	 */
	public static Diagram initDiagram() {
		Diagram outDiagram = NotationFactory.eINSTANCE.createDiagram();
		// Every diagram built here owns a new BusinessProcess as its semantic element;
		// convert(server Diagram) relies on this when it casts getElement() to BusinessProcess.
		outDiagram.setElement(BusinessFactory.eINSTANCE
				.createBusinessProcess());
		outDiagram.setType("Business");
		outDiagram.setMeasurementUnit(MeasurementUnit.PIXEL_LITERAL);
		return outDiagram;
	}

	/**
	 * 
	 * Update all style GMF according the ORYX properties.
	 * 
	 * 
	 * @param node
	 * @param oryxProperties
	 *            ORYX shape properties
	 * 
	 */
	private void update(Node node, HashMap<String, String> oryxProperties) {
		// Any of these may be null; a missing key simply leaves that attribute unset.
		String description = oryxProperties.get(AttName.description.name());
		String fillcolor = oryxProperties.get(AttName.fillcolor.name());
		String fontHeight = oryxProperties.get(AttName.fontHeight.name());
		String fontName = oryxProperties.get(AttName.fontName.name());
		String fontColor = oryxProperties.get(AttName.fontColor.name());
		String lineColor = oryxProperties.get(AttName.lineColor.name());
		String lineWidth = oryxProperties.get(AttName.lineWidth.name());

		// A style is created only when at least one of its properties is present; a shape with
		// only fontName gets a FontStyle holding just the name and no LineStyle at all.
		if (fontColor != null || fontHeight != null || fontName != null) {
			FontStyle style = (FontStyle) node
					.createStyle(NotationPackage.Literals.FONT_STYLE);
			if (null != fontColor) {
				// Color strings must be '#rrggbb'; any other length converts to 0.
				style.setFontColor(convertColor(fontColor));
			}
			if (fontHeight != null) {
				// "12px" and "12" both give 12.
				style.setFontHeight(convertMesure(fontHeight));
			}
			if (fontName != null) {
				style.setFontName(fontName);
			}
		}

		if (null != description) {
			DescriptionStyle style = (DescriptionStyle) node
					.createStyle(NotationPackage.Literals.DESCRIPTION_STYLE);
			style.setDescription(description);
		}

		if (null != fillcolor) {
			FillStyle style = (FillStyle) node
					.createStyle(NotationPackage.Literals.FILL_STYLE);
			style.setFillColor(convertColor(fillcolor));
		}

		if (null != lineColor || null != lineWidth) {
			LineStyle style = (LineStyle) node
					.createStyle(NotationPackage.Literals.LINE_STYLE);
			if (null != lineColor) {
				style.setLineColor(convertColor(lineColor));
			}

			if (null != lineWidth) {
				style.setLineWidth(convertMesure(lineWidth));
			}
		}

	}

	/**
	 * 
	 * Update EMF Business Item into business process
	 * 
	 * @param businessProcess
	 * @param shape
	 * @param node
	 * @param shapeType
	 * @param title
	 * 
	 */
	private void update(BusinessProcess businessProcess, Shape shape, Node node,
			String shapeType, String title) {

		// The stencil id picks both the EMF class and the view types; an id matching none of the
		// branches leaves o null, so nothing is added and the node keeps no element or type.
		Object o = null;
		
			if (Items.Actor.name().equals(shapeType)) {

				o = businessfactory.createActorBusinessItem();
				updateNode(Items.Actor, node);
			} else if (Items.Decision.name().equals(shapeType)) {
				o = businessfactory.createDecisionBusinessItem();
				updateNode(Items.Decision, node);

			} else if (Items.Action.name().equals(shapeType)) {

				o = businessfactory.createActionBusinessItem();
				updateNode(Items.Action, node);

			} else if (Items.Data.name().equals(shapeType)) {

				o = businessfactory.createDataBusinessItem();
				updateNode(Items.Data, node);
			} else if (Items.Datasource.name().equals(shapeType)) {
				o = businessfactory.createDatabaseBusinessItem();
				updateNode(Items.Datasource, node);
			} else if (Items.Ellipse.name().equals(shapeType)) {
				o = businessfactory.createEllipseBusinessItem();
				updateNode(Items.Ellipse, node);
			} else if (Items.Gear.name().equals(shapeType)) {
				o = businessfactory.createGearBusinessItem();
				updateNode(Items.Gear, node);
			} else if (Items.Input.name().equals(shapeType)) {
				o = businessfactory.createInputBusinessItem();
				updateNode(Items.Input, node);
			} else if (Items.List.name().equals(shapeType)) {
				o = businessfactory.createListBusinessItem();
				updateNode(Items.List, node);
			} else if (Items.Terminal.name().equals(shapeType)) {
				o = businessfactory.createTerminalBusinessItem();
				updateNode(Items.Terminal, node);
			} else if (Items.Document.name().equals(shapeType)) {
				o = businessfactory.createDocumentBusinessItem();
				updateNode(Items.Document, node);
			}

			if (null != o) {
				
				// Only BusinessItemShape items are registered, which makes them reachable as
				// relationship ends in the edge pass.
				if(o instanceof BusinessItemShape){
					mapOryxShapeToEmfShape.put(shape, (BusinessItemShape)o);
				} 
				((BusinessItem) o).setName(title);
				businessProcess.getBusinessItems().add(o);
				// Linking the view to its element is what lets convert(Node) read the item back
				// later.
				node.setElement((EObject) o);
				String assignments = shape.getProperty(AttName.assignments
						.name());

				updateEmfAssigns((BusinessItem)o, businessProcess, assignments);
			}
	}

	/**
	 * Update assignments of an BusinessItem EMF. Update the BusinessProcess
	 * localRepositoryCopy
	 * 
	 * 
	 * @param businessItem
	 *            EMF
	 * @param businessProcess
	 *            process EMF
	 * @param assignments
	 *            JSON String
	 * 
	 * 
	 */
	private void updateEmfAssigns(BusinessItem businessItem,
			BusinessProcess businessProcess, String assignments) {
		// Expected input is a JSON object whose "items" array holds objects with optional id,
		// type, name, comment and path strings. Null or empty input changes nothing; a missing
		// "items" key throws JSONException, which is logged and skipped.
		if (null != assignments && !"".equals(assignments)) {
			try {
				JSONObject jsonObject = new JSONObject(assignments);
				

				Object itemsObject = jsonObject.get("items");
				// A non-array "items" value is ignored.
				if (itemsObject instanceof JSONArray) {

					JSONArray itemsJson = (JSONArray) itemsObject;
					int length = itemsJson.length();
					Repository repository = businessProcess
							.getLocalRepositoryCopy();
					// The repository copy is created lazily, only when at least one entry exists,
					// and reused if the process already has one; the overload called below assumes
					// it is present.
					if (length > 0 && null == repository) {
						repository = businessfactory.createRepository();
						businessProcess.setLocalRepositoryCopy(repository);
					}
					
					for (int i = 0; i < length; i++) {
						Object itemObject = itemsJson.getJSONObject(i);
						if (itemObject instanceof JSONObject) {
							JSONObject itemJSONObject = (JSONObject) itemObject;
							String id = null;
							if (itemJSONObject.has("id")) {
								id = itemJSONObject.getString("id");
							}
							String type = null;
							if (itemJSONObject.has("type")) {
								type = itemJSONObject.getString("type");
							}
							String name = null;
							if (itemJSONObject.has("name")) {
								name = itemJSONObject.getString("name");
							}
							// comment and path default to empty strings while id, type and name
							// default to null.
							String comment = "";
							if (itemJSONObject.has("comment")) {
								comment = itemJSONObject.getString("comment");
							}
							
							String path = "";
							if (itemJSONObject.has("path")) {
								path = itemJSONObject.getString("path");
							}
							
							System.out.println("id:"+id+"|type="+type+"|name="+name);
							log.info("assign: id=" + id + "|type=" + type
									+ "|comment=" + comment);
							
							// A non-empty path records a file name built from path, name and a
							// fixed suffix; path "a/b/" with name "x" gives "a/b/x_0.1.item".
							if(null!=path && !"".equals(path)){
								String val = path
										+ name
										+ "_0.1.item";
								pathsToSave.add(val);
							}
							
							// type must parse as a decimal integer; a missing or non-numeric type
							// throws NumberFormatException, which the JSONException handler below
							// does not catch.
							updateEmfAssigns(businessProcess, businessItem, id,
									name, type, comment, path);
						}
					}
				}
			} catch (JSONException e) {
				log.error("not able to parse assignments",e);
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Mapping between idClassifier and EMF TalendItem.class.
	 * 
	 * 
	 * @param idClassfier
	 * @return new EMF object of the matching class
	 * 
	 */
	private EObject mapping(int idClassfier) {
		// The case numbers are matched against EClass classifier IDs that updateAssignments writes
		// as "type", so they must keep matching the business package's IDs for assignments to
		// round-trip. Numbers without a case, such as 1, 18, 19 and 23, fall to the default.
		switch (idClassfier) {
		case 0:
			return businessfactory.createRepository();

		case 2:
			return businessfactory.createBusinessProcess();

		case 3:
			return businessfactory.createProcess();

		case 4:
			return businessfactory.createRoutine();

		case 5:
			return businessfactory.createDocumentation();

		case 6:
			return businessfactory.createDatabaseMetadata();

		case 7:
			return businessfactory.createSapFunctionMetadata();

		case 8:
			return businessfactory.createTableMetadata();

		case 9:
			return businessfactory.createFileDelimitedMetadata();

		case 10:
			return businessfactory.createFilePositionalMetadata();

		case 11:
			return businessfactory.createFileRegexpMetadata();

		case 12:
			return businessfactory.createFileXmlMetadata();

		case 13:
			return businessfactory.createFileExcelMetadata();

		case 14:
			return businessfactory.createFileLdifMetadata();

		case 15:
			return businessfactory.createGenericSchemaMetadata();

		case 16:
			return businessfactory.createContext();

		case 17:
			return businessfactory.createBusinessAssignment();

		case 20:
			return businessfactory.createBusinessItemRelationship();

		case 21:
			return businessfactory.createDirectionalBusinessItemRelationship();

		case 22:
			return businessfactory
					.createBidirectionalBusinessItemRelationship();

		case 24:
			return businessfactory.createDecisionBusinessItem();

		case 25:
			return businessfactory.createActionBusinessItem();

		case 26:
			return businessfactory.createTerminalBusinessItem();

		case 27:
			return businessfactory.createDataBusinessItem();

		case 28:
			return businessfactory.createDocumentBusinessItem();

		case 29:
			return businessfactory.createInputBusinessItem();

		case 30:
			return businessfactory.createListBusinessItem();

		case 31:
			return businessfactory.createDatabaseBusinessItem();

		case 32:
			return businessfactory.createActorBusinessItem();

		case 33:
			return businessfactory.createEllipseBusinessItem();

		case 34:
			return businessfactory.createGearBusinessItem();

		case 35:
			return businessfactory.createQuery();

		case 36:
			return businessfactory.createJoblet();

		case 37:
			return businessfactory.createSQLPattern();

		case 38:
			return businessfactory.createSalesforce();

		case 39:
			return businessfactory.createCopybook();

		case 40:
			return businessfactory.createMDM();

		case 41:
			return businessfactory.createWsdl();

		case 42:
			return businessfactory.createLdap();

		case 43:
			return businessfactory.createSAPFunction();

		default:
			// Unknown ids, negative ones included, throw rather than returning null.
			throw new IllegalArgumentException("The class '" + idClassfier
					+ "' is not a valid classifier");
		}
	}

	/**
	 * Update assignments of an BusinessItem EMF. Update the BusinessProcess
	 * localRepositoryCopy
	 * 
	 * @param businessProcess
	 * @param businessItem
	 * @param id
	 * @param name
	 * @param type
	 * @param comment
	 * @param path
	 */
	private void updateEmfAssigns(BusinessProcess businessProcess, BusinessItem businessItem, String id,
			String name, String type, String comment, String path) {
		// Each call creates a fresh TalendItem even when one with the same id is already in the
		// repository, so repeated conversions add duplicates.
		EObject eObject = mapping(Integer.valueOf(type));
		// Objects that are not TalendItem instances are dropped without creating an assignment.
		if (null != eObject && eObject instanceof TalendItem) {
			BusinessAssignment businessAssignment = businessfactory.createBusinessAssignment();
			businessItem.getAssignments().add(businessAssignment);
			TalendItem talendItem = (TalendItem) eObject;
			talendItem.setId(id);
			talendItem.setLabel(name);
			businessAssignment.setComment(comment);
			businessAssignment.setTalendItem(talendItem);
			// Relies on the repository copy created by the caller before its loop.
			businessProcess.getLocalRepositoryCopy().getTalenditems()
					.add(talendItem);
		}
	}

	/**
	 * Update type & text of the node
	 * 
	 * @param items
	 * @param node
	 */
	private void updateNode(Items items, Node node) {
		// The view type comes from visualId, and a new child node typed with textId serves as the
		// label view.
		node.setType(items.visualId);
		node.createChild(NotationPackage.Literals.NODE).setType(items.textId);
	}

	public org.peldario.server.diagram.Diagram convert(
			Diagram inputDiagram) {
		assert null != inputDiagram : "diagram should'nt be null";
		org.peldario.server.diagram.Diagram outputDiagram = initDiagramOryx();
		// Child views are converted before edges so that convert(Node) has filled the
		// item-to-shape map that updateEdge reads.
		int size = inputDiagram.getChildren().size();
		for (int i = 0; i < size; i++) {
			Object obj = inputDiagram.getChildren().get(i);
			Shape shape = null;
			// Notation Shape children take the note path; any other child must be a Node, or the
			// cast below throws ClassCastException.
			if(obj instanceof ShapeImpl){
				org.eclipse.gmf.runtime.notation.Shape noteShape = (org.eclipse.gmf.runtime.notation.Shape) obj;
				shape = convert(noteShape);
			} else {
				Node node = (Node)inputDiagram.getChildren().get(i);
				shape = convert(node);
			}
			outputDiagram.getChildShapes().add(shape);
		}
		
		
		size = inputDiagram.getEdges().size() ;
		for (int i = 0; i < size; i++) {
			Edge edge = (Edge) inputDiagram.getEdges().get(i);
			
			// Edge shapes are appended after all node shapes in the output.
			Shape shape = convert(edge);
			outputDiagram.getChildShapes().add(shape);

		}

		return outputDiagram;
	}
	
	public Shape convert(org.eclipse.gmf.runtime.notation.Shape noteShape){
		assert null != noteShape : "noteShape should'nt be null";
		Shape shape = new Shape(genId());
		
			Object ob = noteShape.getLayoutConstraint();
			// -1 stands for unknown size; if the layout constraint is not a BoundsImpl the wrap
			// width becomes -1/10 = 0 and every word goes on its own line.
			int width = -1;
			int height = -1;
			if (ob instanceof BoundsImpl) {
				BoundsImpl bounds = (BoundsImpl) ob;				
				height = bounds.getHeight();
				width = bounds.getWidth();
				update(shape, bounds);						
			} else {
				log.error("not able to cast obj:"+ob+" to BoundsImpl");
			}
		
		String fontName = noteShape.getFontName();
		String description = noteShape.getDescription();
		System.out.println("width:" + width );
		// Pixel width divided by 10 gives the line length in characters, so a 200-pixel note wraps
		// at 20 characters.
		String newDescription = blocBuilder(width/10, description);
		int fillColor = noteShape.getFillColor();
		int fontColor = noteShape.getFontColor();
		int fontHeight = noteShape.getFontHeight();
		int lineColor = noteShape.getLineColor();
		int lineWidth = noteShape.getLineWidth();
		// Note style values come from the Shape's own attributes rather than from its style list.
		shape.putProperty(AttName.fontColor.name(), convertColor(fontColor));
		shape
		.putProperty(AttName.fontHeight.name(), adaptMesures(fontHeight));
		shape.putProperty(AttName.fontName.name(), fontName);
		shape.putProperty(AttName.title.name(), newDescription);
		String fillColorHex = convertColor(fillColor); 
		shape.putProperty(AttName.fillcolor.name(), fillColorHex);
		
		shape
				.putProperty("lineColor", convertColor(lineColor));
		shape
				.putProperty("lineWidth",adaptMesures(lineWidth));
			
		// Stencil id Note routes this shape back to a notation Shape when converted to GMF again.
		StencilType stencil = new StencilType(genId());
		stencil.setId(Items.Note.name());
		shape.setStencil(stencil);
	
		return shape;
	}
	
	/**
	 * Greedy word wrap at width characters: words split on single spaces are appended to the
	 * current line with a trailing space, and the line is flushed when the next word would push it
	 * past width. A word longer than width flushes the current line and stands alone. Every line,
	 * the last included, ends with a newline; description must not be null.
	 */
	public static String blocBuilder(int width, String description){
		String[] descTab = description.split(" ");
		String newDesc = "";
		String newBloc = ""; 
		for(String descElem : descTab){
			if(descElem.length()>width){
				if(!"".equals(newBloc))
					newDesc += newBloc+"\n";
				newDesc += descElem+"\n";
				newBloc = "";
				
			} else if (newBloc.length()+descElem.length()>width){
				newDesc += newBloc+"\n";
				newBloc = descElem + " ";
			} else {
				newBloc += descElem + " ";
			}
		}
		if(!"".equals(newBloc))
			newDesc += newBloc+"\n";

		return newDesc;
	}

	/**
	 * Corner points become x, y, width and height: lower-right minus upper-left after truncating
	 * to int, so corners (10.5, 20) and (110, 70) give x 10, y 20, width 100, height 50.
	 */
	public void update(Node node, Bounds oryxBounds){
		org.eclipse.gmf.runtime.notation.Bounds bounds = (org.eclipse.gmf.runtime.notation.Bounds) node
			.createLayoutConstraint(NotationPackage.Literals.BOUNDS);
	
		int x = oryxBounds.getUpperLeft().getX().intValue();
		int y = oryxBounds.getUpperLeft().getY().intValue();
		int width = oryxBounds.getLowerRight().getX().intValue()-x;
		int height = oryxBounds.getLowerRight().getY().intValue()-y;
		bounds.setX(x);
		bounds.setY(y);
		bounds.setHeight(height);
		bounds.setWidth(width);
	}
	
	private org.peldario.server.diagram.Diagram initDiagramOryx() {
		org.peldario.server.diagram.Diagram diangram = new org.peldario.server.diagram.Diagram(
				genId());
		// Fixed canvas bounds from the origin, passed lower-right first, the argument order Bounds
		// takes throughout this class.
		Point lowerRight = new Point(1050.0,1485.0);
		Point upperLeft = new Point(0.0,0.0);
		Bounds bounds = new Bounds(lowerRight, upperLeft);
		diangram.setBounds(bounds );
		StencilType stencil = new StencilType("Diagram");
		diangram.setStencil(stencil);
		StencilSet stencilset = new StencilSet(STENCILSETS_BUSINESSMODELS_JSON);		
		stencilset.setNamespace(STENCILSET_BUSINESSMODELS);
		diangram.setStencilset(stencilset);
		return diangram;
	}

	public Shape convert(Edge edge) {
		assert null != edge : "edge should'nt be null";
		Shape shape = new Shape(genId());
		Object obj = edge.getElement();
		// Only business elements produce properties and a stencil; an edge bound to a
		// BusinessProcess is only printed and, like one with no element, yields a shape holding
		// just its id.
		if (obj instanceof BusinessItem) {
			BusinessItem element = (BusinessItem) edge.getElement();
			update(shape, element);
			int styleSize = edge.getStyles().size();
			for (int j = 0; j < styleSize; j++) {
				Style style = (Style) edge.getStyles().get(j);
				update(shape, style);
			}
		} else if (obj instanceof BusinessProcess) {
			System.out.println(obj);
		}

		return shape;
	}

	public Shape convert(
			Node node) {
		assert null != node : "node should'nt be null";
		Shape shape = new Shape(genId());
		Object obj = node.getElement();
		// An element that is not a BusinessItemShape is logged; the shape then gets bounds and
		// styles but no title or stencil.
		if (obj instanceof BusinessItemShape) {
			BusinessItemShape element = (BusinessItemShape) node.getElement();
			// Registered before update so updateEdge can later find this shape from the item at
			// either end of a relationship.
			mapEmfShapeToOryxShape.put(element, shape);		
			update(shape, element);	
		} else {
			log.error("not able to cast obj:"+obj+" to BusinessItemShape");
		}
		obj = node.getLayoutConstraint();
		if (obj instanceof BoundsImpl) {
			BoundsImpl bounds = (BoundsImpl) obj;
			update(shape, bounds);
		} else {
			log.error("not able to cast obj:"+obj+" to BoundsImpl");
		}
		int styleSize = node.getStyles().size();

		for (int j = 0; j < styleSize; j++) {
			Style style = (Style) node.getStyles().get(j);
			update(shape, style);
		}

		return shape;
	}

	public void update(Shape shape, Style style) {
		assert null != shape : "shape should'nt be null";
		// Only font, description, fill and line styles are copied; routing, text and line-type
		// styles leave the shape unchanged.
		if (style instanceof FontStyle) {
			FontStyle fontStyle = (FontStyle) style;
			int fontColor = fontStyle.getFontColor();
			int fontHeight = fontStyle.getFontHeight();
			String fontName = fontStyle.getFontName();

			shape.putProperty(AttName.fontColor.name(), convertColor(fontColor));
			shape.putProperty(AttName.fontHeight.name(), adaptMesures(fontHeight));
			shape.putProperty(AttName.fontName.name(), fontName);
		} else if (style instanceof DescriptionStyle) {
			DescriptionStyle descriptionStyle = (DescriptionStyle) style;
			String description = descriptionStyle.getDescription();
			
			shape.putProperty(AttName.description.name(), description);
		} else if (style instanceof FillStyle) {
			FillStyle fillStyle = (FillStyle) style;
			int fillColor = fillStyle.getFillColor();
			String fillColorHex = convertColor(fillColor); 
			System.out.println("fillColor="+fillColor+"|fillColorHex="+fillColorHex);
			shape.putProperty(AttName.fillcolor.name(), fillColorHex);
			
		} else if (style instanceof LineStyle) {
			LineStyle lineStyle = (LineStyle) style;
			int lineColor = lineStyle.getLineColor();
			int lineWidth = lineStyle.getLineWidth();
			
			// These literal keys equal AttName.lineColor and AttName.lineWidth.
			shape
					.putProperty("lineColor", convertColor(lineColor));
			shape
					.putProperty("lineWidth",adaptMesures(lineWidth));
		} else if (style instanceof RoutingStyle) {
			// routing style not mapped
		} else if (style instanceof TextStyle) {
			// text style not mapped
		} else if (style instanceof LineTypeStyle) {
			LineTypeStyle lineTypeStyle = (LineTypeStyle) style;
		}

		
	}

	/**
	 * The int is read with red in the low byte, green in bits 8-15 and blue in bits 16-23, and
	 * written red first: 255 gives "#ff0000" and 0xFF0000 gives "#0000ff".
	 */
	private String convertColor(int color) {
		int r = color & 0xFF;
		int g = (color & 0xFF00) >> 8;
		int b = (color & 0xFF0000) >> 16;
		return "#"+convertHex(r)+convertHex(g)+convertHex(b);
	}

	/**
	 * Inverse of the int form: "#ff0000" gives 255. Anything not exactly seven characters gives 0,
	 * the leading character is not checked, and non-hex digits throw NumberFormatException.
	 */
	private int convertColor(String color) {
		if(null!=color && color.length()==7){
			int r = Integer.valueOf(color.substring(1, 3), 16);
			int g = Integer.valueOf(color.substring(3, 5), 16);
			int b = Integer.valueOf(color.substring(5, 7), 16);
			return b << 16 | g << 8 | r;
		} 
		return 0;
		
	}

	/**
	 * Pads a single hex digit to two, so 5 becomes "05"; masked inputs are 0-255, so there are
	 * never more than two digits.
	 */
	private String convertHex(int r1) {
		String r = Integer.toHexString(r1);
		return (r.length() == 2) ? r : "0" + r;
	}

	/**
	 * 12 becomes "12px", the form convertMesure reads back.
	 */
	private String adaptMesures(int mesure) {
		return mesure + "px";
	}

	/**
	 * Accepts "12", "12px" or " 12.7 px " and truncates to an int, 12 in each case; non-numeric
	 * text gives 0. mesure must not be null, which the callers check first.
	 */
	private int convertMesure(String mesure) {
		String value = mesure.trim();
		if (value.endsWith("px")) {
			value = value.substring(0, value.length() - 2).trim();
		}
		try {
			return (int) Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Converts x, y, width and height into two corner points; a non-positive width or height
	 * becomes 50, so x 10, y 20, width -1, height 30 gives corners (10, 20) and (60, 50).
	 */
	public void update(Shape shape, org.eclipse.gmf.runtime.notation.Bounds bounds) {
		assert null != shape : "shape should'nt be null";
		int x1 = bounds.getX();
		int y1 = bounds.getY();
		int width = bounds.getWidth();
		int height = bounds.getHeight();
		width = (width <= 0) ? 50 : width;
		height = (height <= 0) ? 50 : height;
		int x2 = x1 + width;
		int y2 = y1 + height;
		Point lowerRight = new Point(
				Integer.valueOf(x2).doubleValue(), Integer.valueOf(y2).doubleValue());
		Point upperLeft = new Point(
				Integer.valueOf(x1).doubleValue(), Integer.valueOf(y1).doubleValue());
		shape.setBounds(new Bounds(lowerRight, upperLeft));

	}

	/**
	 * Sets the title (empty when the name is null), picks the stencil from the element's type and,
	 * for relationships, links the edge to its end shapes through updateEdge.
	 */
	public void update(Shape shape, BusinessItem element) {
		assert null != shape : "shape should'nt be null";
		StencilType stencil = new StencilType(genId());
		String title = element.getName();
		shape.putProperty(AttName.title.name(), title==null?"":title);
		
		// Fills the same shape-to-item map that the edge pass of the other convert direction
		// reads.
		if(element instanceof BusinessItemShape){
			mapOryxShapeToEmfShape.put(shape,(BusinessItemShape)element);	
		} 
		
		if (element instanceof ActorBusinessItem) {

			stencil.setId(Items.Actor.name());

		} else if (element instanceof DecisionBusinessItem) {
			stencil.setId(Items.Decision.name());

		} else if (element instanceof ActionBusinessItem) {
			stencil.setId(Items.Action.name());

		} else if (element instanceof DataBusinessItem) {
			stencil.setId(Items.Data.name());
		} else if (element instanceof DatabaseBusinessItem) {
			stencil.setId(Items.Datasource.name());
		} else if (element instanceof EllipseBusinessItem) {
			stencil.setId(Items.Ellipse.name());
		} else if (element instanceof GearBusinessItem) {
			stencil.setId(Items.Gear.name());
		} else if (element instanceof InputBusinessItem) {
			stencil.setId(Items.Input.name());
		} else if (element instanceof ListBusinessItem) {
			stencil.setId(Items.List.name());
		} else if (element instanceof TerminalBusinessItem) {
			stencil.setId(Items.Terminal.name());
		} else if (element instanceof DocumentBusinessItem) {
			stencil.setId(Items.Document.name());
	
		} else if (element instanceof DirectionalBusinessItemRelationship) {

			// The directional type is tested before the plain relationship type, so an element
			// that is an instance of both takes the directional stencil.
			DirectionalBusinessItemRelationship relationship = (DirectionalBusinessItemRelationship) element;
			BusinessItem businessItemSrc = relationship.getSource();
			BusinessItem businessItemTarget = relationship.getTarget();
			stencil.setId(Items.DirectionalEdge.name());
			updateEdge(shape, stencil, businessItemSrc, businessItemTarget);
		} else if (element instanceof BusinessItemRelationship) {

			BusinessItemRelationship relationship = (BusinessItemRelationship) element;
			BusinessItem businessItemSrc = relationship.getSource();
			BusinessItem businessItemTarget = relationship.getTarget();
			stencil.setId(Items.SimpleEdge.name());
			updateEdge(shape, stencil, businessItemSrc, businessItemTarget);
		} else if (element instanceof BidirectionalBusinessItemRelationship) {

			BidirectionalBusinessItemRelationship relationship = (BidirectionalBusinessItemRelationship) element;
			BusinessItem businessItemSrc = relationship.getSource();
			BusinessItem businessItemTarget = relationship.getTarget();
			stencil.setId(Items.BidirectionalEdge.name());
			updateEdge(shape, stencil, businessItemSrc, businessItemTarget);
		} 

		// Assignments are written for every element, nodes and relationships alike, before the
		// stencil is attached.
		updateAssignments(shape, element);
		shape.setStencil(stencil);
	}

	/**
	 * Update Edge Property 
	 * @param shape
	 * @param stencil
	 * @param businessItemSrc
	 * @param businessItemTarget
	 */
	private void updateEdge(Shape shape, StencilType stencil,
			BusinessItem businessItemSrc, BusinessItem businessItemTarget) {
		// Both ends must already have been converted; if either is missing, the edge gets no
		// links, dockers or bounds.
		Shape shapeSrc = mapEmfShapeToOryxShape.get(businessItemSrc);
		Shape shapeTarget = mapEmfShapeToOryxShape.get(businessItemTarget);
		if (null != shapeSrc && null != shapeTarget) {
			// The source shape lists the edge as outgoing and the edge lists the target, giving a
			// source, edge, target chain.
			shapeSrc.addOutgoing(shape);
			shape.addOutgoing(shapeTarget);
			shape.setTarget(shapeTarget);
			// Two dockers are added, both at (25, 25).
			shape.getDockers().add(new Point(25d, 25d));
			shape.getDockers().add(new Point(25d, 25d));
			Bounds boundsSrc = shapeSrc.getBounds();
			Bounds boundsTarget = shapeTarget.getBounds();
			// The edge's bounds are the centres of its end shapes, centre = (lower-right +
			// upper-left) / 2, so (0,0)-(100,50) gives (50,25); the source centre fills the first
			// constructor argument and the target centre the second.
			double p1x = Math.abs((boundsSrc.getLowerRight().getX() + boundsSrc
					.getUpperLeft().getX())) / 2;
			double p1y = Math.abs((boundsSrc.getLowerRight().getY() + boundsSrc
					.getUpperLeft().getY())) / 2;
			double p2x = Math.abs((boundsTarget.getLowerRight().getX() + boundsTarget
					.getUpperLeft().getX())) / 2;
			double p2y = Math.abs((boundsTarget.getLowerRight().getY() + boundsTarget
					.getUpperLeft().getY())) / 2;
			Bounds bounds = new Bounds(new Point(p1x, p1y), new Point(p2x,
					p2y));
			shape.setBounds(bounds);
		}
	}

	/**
	 * Update assignments shape ORYX
	 * @param shape
	 * @param element
	 */
	private void updateAssignments(Shape shape, BusinessItem element) {
		// Writes {"items":[{id,type,name,comment}...],"totalCount":n} into the assignments
		// property, the form updateEmfAssigns parses; type is the item's EClass classifier ID,
		// which mapping turns back into an object, and no path is written.
		EList<Object> assignments = element.getAssignments();
		if (null != assignments && assignments.size() > 0) {
			JSONObject items = new JSONObject();
			JSONArray assgns = new JSONArray();
			try {
				items.put("items", assgns);
				// totalCount counts every assignment, including those skipped below for a null id.
				items.put("totalCount", assignments.size());
			} catch (JSONException e1) {
				log.error(e1.getMessage(), e1);
			}
			for (int i = 0; i < assignments.size(); i++) {
				BusinessAssignment businessAssignment = (BusinessAssignment) assignments
						.get(i);
				TalendItem item = businessAssignment.getTalendItem();
				String type = String.valueOf(item.eClass()
						.getClassifierID());
				String id = ((TalendItem) item).getId();
				String comment = businessAssignment.getComment();
				String name = ((TalendItem) item).getLabel();
				if (id != null) {
					JSONObject assgn = new JSONObject();
					
					try {
						assgn.put("id", id);
						assgn.put("type", type);
						assgn.put("name", name);
						assgn.put("comment", comment);

						System.out.println("id:"+id+"|type="+type+"|name="+name);

					} catch (JSONException e) {
						log.error(e.getMessage(), e);

					}

					assgns.put(assgn);
				}
			}
			log.info(items.toString());
			// Without assignments the property is not set at all.
			shape.putProperty("assignments", items.toString());

		}
	}
	
	/**
	 * 
	 * 
	 * @return id UUID
	 */
	private String genId() {
		// A UUID string has 36 characters; dropping the first 8 leaves 28 characters starting with
		// the hyphen after the first group.
		String random = UUID.randomUUID().toString().substring(8);
		return random;
	}

	/**
	 * Replaces the list that updateEmfAssigns appends to, so later paths go into the new list.
	 */
	public void setPathsToSave(List<String> pathsToSave) {
		this.pathsToSave = pathsToSave;
	}

	/**
	 * Returns the live list, not a copy, holding paths from every conversion on this instance.
	 */
	public List<String> getPathsToSave() {
		return pathsToSave;
	}

}
