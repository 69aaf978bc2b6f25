/*
 * Stand-in helper for the Studio's generated EMF implementation classes: an object of a package built by
 * DynamicPackage; the model interfaces read and set its features by name.
 */
package org.talend.commons.emf;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DynamicObject extends DynamicEObjectImpl {

    public DynamicObject(EClass eClass) {
        super(eClass);
    }

    public static Object get(EObject object, String name) {
        return object.eGet(object.eClass().getEStructuralFeature(name));
    }

    public static void set(EObject object, String name, Object value) {
        object.eSet(object.eClass().getEStructuralFeature(name), value);
    }

    public static boolean is(EObject object, String name) {
        return Boolean.TRUE.equals(get(object, name));
    }

    /** Makes an object of the class as the value of the named containment, or adds it to the containment's list. */
    public static EObject create(EObject owner, String name, EClass eClass) {
        EObject value = EcoreUtil.create(eClass);
        if (owner.eClass().getEStructuralFeature(name).isMany()) {
            list(owner, name).add(value);
        } else {
            set(owner, name, value);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T> EList<T> list(EObject object, String name) {
        return (EList<T>) get(object, name);
    }
}
