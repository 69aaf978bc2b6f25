/*
 * Stand-in helper for the Studio's generated EMF packages (org.talend.core.model.properties, talendfile, business,
 * camelProperties) and GMF's notation package: each package is built in code here, on the EMF runtime, and registered
 * under its namespace URI.
 */
package org.talend.commons.emf;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public abstract class DynamicPackage extends EPackageImpl {

    private final Map<EClass, Function<EClass, ? extends EObject>> makers =
            new HashMap<EClass, Function<EClass, ? extends EObject>>();

    protected DynamicPackage(String name, String nsURI, EFactoryImpl factory) {
        super(nsURI, factory != null ? factory : new Factory());
        setName(name);
        setNsPrefix(name);
        setNsURI(nsURI);
    }

    /** Makes the object of the given class of this package (the factory hands on to this). */
    public EObject newInstance(EClass eClass) {
        Function<EClass, ? extends EObject> maker = makers.get(eClass);
        if (maker == null) {
            throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
        return maker.apply(eClass);
    }

    protected EClass eClass(String name, Function<EClass, ? extends EObject> maker, EClass... superTypes) {
        EClass eClass = EcoreFactory.eINSTANCE.createEClass();
        eClass.setName(name);
        for (EClass superType : superTypes) {
            eClass.getESuperTypes().add(superType);
        }
        getEClassifiers().add(eClass);
        if (maker != null) {
            makers.put(eClass, maker);
        } else {
            eClass.setAbstract(true);
        }
        return eClass;
    }

    protected void attrs(EClass owner, EClassifier type, String... names) {
        for (String name : names) {
            EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
            attribute.setName(name);
            attribute.setEType(type);
            owner.getEStructuralFeatures().add(attribute);
        }
    }

    protected EReference ref(EClass owner, String name, EClass type, boolean containment, boolean many) {
        EReference reference = EcoreFactory.eINSTANCE.createEReference();
        reference.setName(name);
        reference.setEType(type);
        reference.setContainment(containment);
        reference.setResolveProxies(!containment);
        reference.setUpperBound(many ? -1 : 1);
        owner.getEStructuralFeatures().add(reference);
        return reference;
    }

    protected static void opposites(EReference one, EReference other) {
        one.setEOpposite(other);
        other.setEOpposite(one);
    }

    /** Factory of a package whose callers create objects only through the EMF reflective API. */
    public static class Factory extends EFactoryImpl {
        @Override
        public EObject create(EClass eClass) {
            return ((DynamicPackage) eClass.getEPackage()).newInstance(eClass);
        }
    }
}
