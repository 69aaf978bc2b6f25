package org.talend.model.tac;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Base of the objects of the model: the EMF reflective calls read and set the fields of the object, its EClass is the
 * one ModelPackage builds from its class.
 */
public abstract class ModelObject extends EObjectImpl {

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.eClassOf(getClass());
    }

    private Field field(EStructuralFeature feature) {
        return ModelPackage.fieldOf(getClass(), feature.getName());
    }

    @Override
    public Object eGet(EStructuralFeature feature, boolean resolve, boolean coreType) {
        try {
            Object value = field(feature).get(this);
            return feature.isMany() ? new ModelList<Object>(cast(value)) : value;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void eSet(EStructuralFeature feature, Object value) {
        try {
            if (feature.isMany()) {
                List<Object> list = cast(field(feature).get(this));
                list.clear();
                list.addAll((Collection<?>) value);
            } else {
                field(feature).set(this, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean eIsSet(EStructuralFeature feature) {
        Object value = eGet(feature, false, true);
        return feature.isMany() ? !((List<?>) value).isEmpty() : value != null && !value.equals(feature.getDefaultValue());
    }

    @Override
    public void eUnset(EStructuralFeature feature) {
        if (feature.isMany()) {
            ((List<?>) eGet(feature, false, true)).clear();
        } else {
            eSet(feature, feature.getDefaultValue());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> cast(Object list) {
        return (List<Object>) list;
    }
}
