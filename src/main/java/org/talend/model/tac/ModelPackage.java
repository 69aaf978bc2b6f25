/*
 * Builds the EMF packages and classes of the model at run time by reflection over the
 * implementation classes, keeping them in static maps. eClassOf is the entry point, called from
 * ModelObject.eStaticClass. It recurses into superclasses and into the types of reference fields,
 * adds each class to the EPackage of its Java package, then links every pair of opposite
 * references whose two classes both exist. Each EPackage gets a factory that instantiates an
 * EClass through its implementation class. fieldOf gives ModelObject the field it reads and writes
 * for a feature.
 */
package org.talend.model.tac;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * The EMF packages of the model (admin, conductor, soa), built from the fields of the implementation classes: an
 * attribute per field of a plain type, a reference per field holding model objects, opposite references paired.
 */
public final class ModelPackage {

    /**
     * The namespace URI of each EPackage is this prefix followed by the short package name, and
     * the package is registered under that URI.
     */
    private static final String NS_URI = "http://www.talend.org/tac/";

    /**
     * Entries are put before features are built, so a class that refers back to itself, directly
     * or through another class, finds its EClass here instead of recursing without end.
     */
    private static final Map<Class<?>, EClass> CLASSES = new HashMap<Class<?>, EClass>();

    /**
     * Reverse of CLASSES, read by the package factory to know which class to instantiate for an
     * EClass.
     */
    private static final Map<EClass, Class<?>> IMPLEMENTATIONS = new HashMap<EClass, Class<?>>();

    /**
     * Keyed by the short package name, so a model package and its impl subpackage share one
     * EPackage.
     */
    private static final Map<String, EPackage> PACKAGES = new HashMap<String, EPackage>();

    /**
     * Seeded below with the Ecore built-in types; any other type gets its own EDataType the first
     * time dataType meets it.
     */
    private static final Map<Class<?>, EClassifier> TYPES = new HashMap<Class<?>, EClassifier>();

    /** The two ends of each link ("Class.reference"), each the opposite of the other. */
    private static final String[][] OPPOSITES = { { "UserProjectAuthorization.user", "User.projectAuthorization" },
            { "UserProjectAuthorization.project", "Project.userAuthorization" },
            { "ProjectReference.project", "Project.referencedProjects" },
            { "ProjectReference.referencedProject", "Project.availableRefProject" } };

    static {
        EcorePackage ecore = EcorePackage.eINSTANCE;
        TYPES.put(String.class, ecore.getEString());
        TYPES.put(int.class, ecore.getEInt());
        TYPES.put(Integer.class, ecore.getEIntegerObject());
        TYPES.put(long.class, ecore.getELong());
        TYPES.put(Long.class, ecore.getELongObject());
        TYPES.put(boolean.class, ecore.getEBoolean());
        TYPES.put(Boolean.class, ecore.getEBooleanObject());
        TYPES.put(Date.class, ecore.getEDate());
        // Byte arrays, such as User's password, become EByteArray attributes.
        TYPES.put(byte[].class, ecore.getEByteArray());
    }

    private ModelPackage() {
    }

    /** The EClass of an implementation class (UserImpl gives User). */
    public static synchronized EClass eClassOf(Class<?> type) {
        // A cache hit returns the same EClass, so repeated eStaticClass calls build nothing.
        EClass eClass = CLASSES.get(type);
        if (eClass != null) {
            return eClass;
        }
        eClass = EcoreFactory.eINSTANCE.createEClass();
        // Only a trailing Impl is dropped: UserImpl gives User, ProjectReferenceImpl gives
        // ProjectReference.
        eClass.setName(type.getSimpleName().replaceFirst("Impl$", ""));
        eClass.setAbstract(Modifier.isAbstract(type.getModifiers()));
        CLASSES.put(type, eClass);
        IMPLEMENTATIONS.put(eClass, type);
        // Direct subclasses of ModelObject get no supertype; a deeper class gets the EClass of its
        // superclass, built first if needed.
        if (type.getSuperclass() != ModelObject.class) {
            eClass.getESuperTypes().add(eClassOf(type.getSuperclass()));
        }
        // Only declared fields are read, because inherited ones come through the supertype; static
        // fields become no feature.
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                eClass.getEStructuralFeatures().add(feature(field));
            }
        }
        ePackage(type).getEClassifiers().add(eClass);
        // Runs after every class is built, so a pair is linked as soon as both its classes exist;
        // pairs linked earlier are set again to the same ends.
        for (String[] ends : OPPOSITES) {
            EReference one = reference(ends[0]);
            EReference other = reference(ends[1]);
            if (one != null && other != null) {
                one.setEOpposite(other);
                other.setEOpposite(one);
            }
        }
        return eClass;
    }

    /** The reference "Class.reference" once its class is built, else null. */
    private static EReference reference(String name) {
        // Example: "Project.userAuthorization" splits into the class name "Project" and the
        // feature name "userAuthorization".
        String[] parts = name.split("\\.");
        for (EClass eClass : CLASSES.values()) {
            if (eClass.getName().equals(parts[0])) {
                // If the class is built but has no feature of that name, this gives null and the
                // pair is skipped.
                return (EReference) eClass.getEStructuralFeature(parts[1]);
            }
        }
        return null;
    }

    private static EStructuralFeature feature(Field field) {
        Class<?> type = field.getType();
        // A List field becomes a many-valued feature typed by its first type argument, so
        // List<ProjectReference> gives ProjectReference; the field has to be declared with that
        // argument.
        boolean many = List.class.isAssignableFrom(type);
        if (many) {
            type = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        }
        EStructuralFeature feature;
        // EObject element types become references typed by the EClass of their implementation
        // class; proxies are not resolved.
        if (EObject.class.isAssignableFrom(type)) {
            feature = EcoreFactory.eINSTANCE.createEReference();
            ((EReference) feature).setResolveProxies(false);
            feature.setEType(eClassOf(implementation(type)));
        } else {
            feature = EcoreFactory.eINSTANCE.createEAttribute();
            feature.setEType(dataType(type));
        }
        feature.setName(field.getName());
        // Many-valued features are unbounded, all others have an upper bound of 1.
        feature.setUpperBound(many ? EStructuralFeature.UNBOUNDED_MULTIPLICITY : 1);
        return feature;
    }

    private static EClassifier dataType(Class<?> type) {
        EClassifier dataType = TYPES.get(type);
        // Example: UserProjectAuthorizationType is not in TYPES, so it becomes an EDataType of
        // that name in the admin EPackage, cached for the next field of that type.
        if (dataType == null) {
            EDataType enumType = EcoreFactory.eINSTANCE.createEDataType();
            enumType.setName(type.getSimpleName());
            enumType.setInstanceClass(type);
            ePackage(type).getEClassifiers().add(enumType);
            TYPES.put(type, enumType);
            dataType = enumType;
        }
        return dataType;
    }

    /** The implementation class of a model interface: impl.XImpl beside it. */
    private static Class<?> implementation(Class<?> type) {
        // A concrete class is already its own implementation.
        if (!type.isInterface()) {
            return type;
        }
        try {
            // Example: org.talend.model.tac.admin.User gives
            // org.talend.model.tac.admin.impl.UserImpl.
            return Class.forName(type.getPackage().getName() + ".impl." + type.getSimpleName() + "Impl");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static EPackage ePackage(Class<?> type) {
        // Example: org.talend.model.tac.admin.impl loses ".impl", then keeps its last segment,
        // "admin".
        String name = type.getPackage().getName().replaceFirst("\\.impl$", "");
        name = name.substring(name.lastIndexOf('.') + 1);
        EPackage ePackage = PACKAGES.get(name);
        if (ePackage == null) {
            ePackage = EcoreFactory.eINSTANCE.createEPackage();
            ePackage.setName(name);
            ePackage.setNsPrefix(name);
            ePackage.setNsURI(NS_URI + name);
            ePackage.setEFactoryInstance(new EFactoryImpl() {

                @Override
                public EObject create(EClass eClass) {
                    try {
                        // An EClass that eClassOf never built has no implementation here, and its
                        // creation fails with an IllegalArgumentException naming the class.
                        return (EObject) IMPLEMENTATIONS.get(eClass).newInstance();
                    } catch (Exception e) {
                        throw new IllegalArgumentException(eClass.getName(), e);
                    }
                }
            });
            // Registered globally, so EMF finds the package by its namespace URI.
            EPackage.Registry.INSTANCE.put(ePackage.getNsURI(), ePackage);
            PACKAGES.put(name, ePackage);
        }
        return ePackage;
    }

    /** The field of an implementation class (or of one it extends) holding a feature. */
    static Field fieldOf(Class<?> type, String name) {
        // Walks up the superclasses, so a feature declared in a superclass is still found;
        // setAccessible lets private fields be read and set.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the class it extends
            }
        }
        // No class in the chain declares a field of that name.
        throw new IllegalArgumentException(name);
    }
}
