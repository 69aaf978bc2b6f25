package org.talend.model.tac;

import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.DelegatingNotifyingInternalEListImpl;

/**
 * The EList view the model gives of a list that Hibernate fills. In the list of a reference that has an opposite, an
 * element added gets the owner of the list as its opposite reference, an element removed loses it.
 */
public class ModelList<E> extends DelegatingNotifyingInternalEListImpl<E> {

    private static final long serialVersionUID = 1L;

    private final List<E> list;

    private final ModelObject owner;

    /**
     * Null when the feature is not a reference or has no opposite. The list then only delegates
     * and makes no inverse calls.
     */
    private final EReference opposite;

    public ModelList(List<E> list) {
        this(list, null, null);
    }

    /**
     * Elements must be ModelObjects whenever the feature has an opposite.
     */
    ModelList(List<E> list, ModelObject owner, EStructuralFeature feature) {
        this.list = list;
        this.owner = owner;
        this.opposite = feature instanceof EReference ? ((EReference) feature).getEOpposite() : null;
    }

    @Override
    protected List<E> delegateList() {
        return list;
    }

    @Override
    protected boolean hasInverse() {
        return opposite != null;
    }

    /**
     * The element is already in the list here. eSet takes it out of its previous owner's list and
     * does not add it here twice.
     */
    @Override
    protected NotificationChain inverseAdd(E object, NotificationChain notifications) {
        ((ModelObject) object).eSet(opposite, owner);
        return notifications;
    }

    @Override
    protected NotificationChain inverseRemove(E object, NotificationChain notifications) {
        // The element is cleared only if it still points at this owner. An element already moved
        // elsewhere keeps its new owner.
        if (((ModelObject) object).eGet(opposite) == owner) {
            ((ModelObject) object).eSet(opposite, null);
        }
        return notifications;
    }
}
