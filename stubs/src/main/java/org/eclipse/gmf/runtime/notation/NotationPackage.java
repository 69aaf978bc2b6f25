/*
 * Stand-in for the GMF notation model's package (org.eclipse.gmf.runtime.notation.NotationPackage, GMF 2.1+,
 * namespace http://www.eclipse.org/gmf/runtime/1.0.2/notation), replacing the served notation 1.0.100 jar that
 * lacks Shape, BasicDecorationNode, TextStyle, LineTypeStyle and the line width: only the views, styles and layout
 * constraints of a business model's diagram, built in code on the EMF runtime (with GMF's default values), so that
 * the diagram of a business model .item file is read and written as XMI.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.gmf.runtime.notation.impl.BoundsImpl;
import org.eclipse.gmf.runtime.notation.impl.ShapeImpl;
import org.talend.commons.emf.DynamicObject;
import org.talend.commons.emf.DynamicPackage;

/**
 * In GMF, NotationPackage is an interface implemented by a generated package class. Here it is a
 * concrete class that declares only a few classifiers, each with only the features set up below.
 */
public class NotationPackage extends DynamicPackage {

    public static final String eNS_URI = "http://www.eclipse.org/gmf/runtime/1.0.2/notation";

    public static final NotationPackage eINSTANCE = new NotationPackage();

    private final EClass diagram;

    private NotationPackage() {
        super("notation", eNS_URI, NotationFactory.eINSTANCE);
        EcorePackage ecore = EcorePackage.eINSTANCE;
        EClass style = eClass("Style", null);
        EClass fontStyle = eClass("FontStyle", FontStyle.Impl::new, style);
        attrs(fontStyle, ecore.getEInt(), "fontColor", "fontHeight");
        attrs(fontStyle, ecore.getEString(), "fontName");
        EClass descriptionStyle = eClass("DescriptionStyle", DescriptionStyle.Impl::new, style);
        attrs(descriptionStyle, ecore.getEString(), "description");
        EClass fillStyle = eClass("FillStyle", FillStyle.Impl::new, style);
        attrs(fillStyle, ecore.getEInt(), "fillColor", "transparency");
        EClass lineStyle = eClass("LineStyle", LineStyle.Impl::new, style);
        attrs(lineStyle, ecore.getEInt(), "lineColor", "lineWidth");
        eClass("RoutingStyle", RoutingStyle.Impl::new, style);
        eClass("TextStyle", TextStyle.Impl::new, style);
        eClass("LineTypeStyle", LineTypeStyle.Impl::new, style);
        EClass layoutConstraint = eClass("LayoutConstraint", null);
        // A Location here is instantiated as a plain LayoutConstraint.Impl, whereas GMF creates an
        // object of its own Location type.
        EClass location = eClass("Location", LayoutConstraint.Impl::new, layoutConstraint);
        attrs(location, ecore.getEInt(), "x", "y");
        EClass bounds = eClass("Bounds", BoundsImpl::new, location);
        attrs(bounds, ecore.getEInt(), "width", "height");
        EClass bendpoints = eClass("Bendpoints", null);
        // RelativeBendpoints here declares no points attribute, unlike GMF's.
        eClass("RelativeBendpoints", DynamicObject::new, bendpoints);
        EClass view = eClass("View", null);
        attrs(view, ecore.getEString(), "type");
        ref(view, "element", ecore.getEObject(), false, false);
        ref(view, "styles", style, true, true);
        EClass node = eClass("Node", Node.Impl::new, view);
        ref(view, "children", node, true, true);
        ref(node, "layoutConstraint", layoutConstraint, true, false);
        eClass("BasicDecorationNode", BasicDecorationNode.Impl::new, node);
        eClass("Shape", ShapeImpl::new, node, fontStyle, descriptionStyle, fillStyle, lineStyle);
        EClass edge = eClass("Edge", Edge.Impl::new, view);
        ref(edge, "source", view, false, false);
        ref(edge, "target", view, false, false);
        ref(edge, "bendpoints", bendpoints, true, false);
        diagram = eClass("Diagram", Diagram.Impl::new, view);
        ref(diagram, "edges", edge, true, true);
        EEnum measurementUnit = EcoreFactory.eINSTANCE.createEEnum();
        measurementUnit.setName("MeasurementUnit");
        measurementUnit.setInstanceClass(MeasurementUnit.class);
        for (MeasurementUnit unit : MeasurementUnit.values()) {
            EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
            literal.setName(unit.getName());
            literal.setValue(unit.getValue());
            literal.setInstance(unit);
            measurementUnit.getELiterals().add(literal);
        }
        getEClassifiers().add(measurementUnit);
        attrs(diagram, measurementUnit, "measurementUnit");
        defaults(fontStyle, "fontHeight", "9", "fontName", "Tahoma");
        defaults(fillStyle, "fillColor", "16777215", "transparency", "-1");
        defaults(lineStyle, "lineColor", "11579568", "lineWidth", "-1");
        defaults(bounds, "width", "-1", "height", "-1");
    }

    private static void defaults(EClass owner, String... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            ((EAttribute) owner.getEStructuralFeature(namesAndValues[i])).setDefaultValueLiteral(namesAndValues[i + 1]);
        }
    }

    public EClass getDiagram() {
        return diagram;
    }

    /**
     * GMF's Literals holds a constant for every classifier and feature; this one holds only those
     * listed.
     */
    public interface Literals {

        EClass NODE = (EClass) eINSTANCE.getEClassifier("Node");

        EClass SHAPE = (EClass) eINSTANCE.getEClassifier("Shape");

        EClass BASIC_DECORATION_NODE = (EClass) eINSTANCE.getEClassifier("BasicDecorationNode");

        EClass EDGE = (EClass) eINSTANCE.getEClassifier("Edge");

        EClass FONT_STYLE = (EClass) eINSTANCE.getEClassifier("FontStyle");

        EClass DESCRIPTION_STYLE = (EClass) eINSTANCE.getEClassifier("DescriptionStyle");

        EClass FILL_STYLE = (EClass) eINSTANCE.getEClassifier("FillStyle");

        EClass LINE_STYLE = (EClass) eINSTANCE.getEClassifier("LineStyle");

        EClass LOCATION = (EClass) eINSTANCE.getEClassifier("Location");

        EAttribute LOCATION__Y = (EAttribute) LOCATION.getEStructuralFeature("y");

        EClass BOUNDS = (EClass) eINSTANCE.getEClassifier("Bounds");

        EClass RELATIVE_BENDPOINTS = (EClass) eINSTANCE.getEClassifier("RelativeBendpoints");
    }
}
