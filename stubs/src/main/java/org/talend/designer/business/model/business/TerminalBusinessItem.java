/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * TerminalBusinessItem: a shape of the kind terminal.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface TerminalBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements TerminalBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
