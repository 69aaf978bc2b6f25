/*
 * Stand-in for the GMF notation model's Diagram (org.eclipse.gmf.runtime.notation; see NotationPackage): the root
 * view, holding the nodes and the edges between them.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface Diagram extends View {

    default EList getEdges() {
        return DynamicObject.list(this, "edges");
    }

    default Edge createEdge(EClass eClass) {
        return (Edge) DynamicObject.create(this, "edges", eClass);
    }

    default void setMeasurementUnit(MeasurementUnit value) {
        DynamicObject.set(this, "measurementUnit", value);
    }

    class Impl extends DynamicObject implements Diagram {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
