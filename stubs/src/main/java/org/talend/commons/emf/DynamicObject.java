/*
 * Stand-in helper for the Studio's generated EMF implementation classes: an object of a package built by
 * DynamicPackage, with its features read and set by name.
 */
package org.talend.commons.emf;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class DynamicObject extends DynamicEObjectImpl {

    public DynamicObject(EClass eClass) {
        super(eClass);
    }

    protected Object get(String name) {
        return eGet(eClass().getEStructuralFeature(name));
    }

    protected void set(String name, Object value) {
        eSet(eClass().getEStructuralFeature(name), value);
    }

    protected boolean is(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    @SuppressWarnings("unchecked")
    protected <T> EList<T> list(String name) {
        return (EList<T>) get(name);
    }
}
