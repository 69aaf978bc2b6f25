/*
 * Stand-in for the GMF notation model's factory (org.eclipse.gmf.runtime.notation.NotationFactory; see
 * NotationPackage): makes the views and reads an enumeration's literal as its Java value (MeasurementUnit).
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.talend.commons.emf.DynamicPackage;

public class NotationFactory extends DynamicPackage.Factory {

    public static final NotationFactory eINSTANCE = new NotationFactory();

    public Diagram createDiagram() {
        return (Diagram) create(NotationPackage.eINSTANCE.getDiagram());
    }

    @Override
    public Object createFromString(EDataType eDataType, String literal) {
        Object value = super.createFromString(eDataType, literal);
        return value instanceof EEnumLiteral ? ((EEnumLiteral) value).getInstance() : value;
    }
}
