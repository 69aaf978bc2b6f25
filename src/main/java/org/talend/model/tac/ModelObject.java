package org.talend.model.tac;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Base of the objects of the model: the EMF reflective calls read and set the fields of the object, its EClass is the
 * one ModelPackage builds from its class. Setting a reference that has an opposite keeps the opposite in step, as a
 * generated model does: the object leaves the list of the value it had and joins the list of the new value.
 */
public abstract class ModelObject extends EObjectImpl {

    @Override
    protected EClass eStaticClass() {
        // ModelPackage builds the EClass on first use and caches it per class.
        return ModelPackage.eClassOf(getClass());
    }

    private Field field(EStructuralFeature feature) {
        return ModelPackage.fieldOf(getClass(), feature.getName());
    }

    @Override
    public Object eGet(EStructuralFeature feature, boolean resolve, boolean coreType) {
        try {
            Object value = field(feature).get(this);
            // The field holds the list itself. Each call wraps it anew, so changes made through
            // the wrapper reach the field.
            return feature.isMany() ? new ModelList<Object>(cast(value), this, feature) : value;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void eSet(EStructuralFeature feature, Object value) {
        try {
            if (feature.isMany()) {
                // The contents are replaced in place, so the field keeps the same list. The raw
                // list is written, so no opposite is updated, and value must be a non-null
                // collection.
                List<Object> list = cast(field(feature).get(this));
                list.clear();
                list.addAll((Collection<?>) value);
            } else {
                Object old = field(feature).get(this);
                field(feature).set(this, value);
                EReference opposite = feature instanceof EReference ? ((EReference) feature).getEOpposite() : null;
                // Identity check: setting the same object again leaves the opposite lists
                // untouched.
                if (opposite != null && old != value) {
                    if (old != null) {
                        ((ModelObject) old).basicList(opposite).remove(this);
                    }
                    // Coming from ModelList.inverseAdd, this object is already in the list.
                    if (value != null && !((ModelObject) value).basicList(opposite).contains(this)) {
                        ((ModelObject) value).basicList(opposite).add(this);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list of a reference: adding and removing an element sets the element's opposite reference. */
    protected <E> EList<E> list(String name) {
        return cast(eGet(eClass().getEStructuralFeature(name)));
    }

    /** Sets a reference, its opposite kept in step. */
    protected void set(String name, Object value) {
        eSet(eClass().getEStructuralFeature(name), value);
    }

    private List<Object> basicList(EStructuralFeature feature) throws IllegalAccessException {
        return cast(field(feature).get(this));
    }

    @Override
    public boolean eIsSet(EStructuralFeature feature) {
        Object value = eGet(feature, false, true);
        // A single value equal to the feature's default counts as unset. A list counts as set only
        // when it is non-empty.
        return feature.isMany() ? !((List<?>) value).isEmpty() : value != null && !value.equals(feature.getDefaultValue());
    }

    @Override
    public void eUnset(EStructuralFeature feature) {
        // Clearing through the ModelList makes each removed element lose its opposite.
        if (feature.isMany()) {
            ((List<?>) eGet(feature, false, true)).clear();
        } else {
            // Going through eSet keeps the opposite list in step.
            eSet(feature, feature.getDefaultValue());
        }
    }

    @SuppressWarnings("unchecked")
    private static <L> L cast(Object list) {
        return (L) list;
    }
}
