package org.talend.model.tac;

import java.util.List;

import org.eclipse.emf.ecore.util.DelegatingNotifyingInternalEListImpl;

/**
 * The EList view the model gives of a list that Hibernate fills.
 */
public class ModelList<E> extends DelegatingNotifyingInternalEListImpl<E> {

    private static final long serialVersionUID = 1L;

    private final List<E> list;

    public ModelList(List<E> list) {
        this.list = list;
    }

    @Override
    protected List<E> delegateList() {
        return list;
    }
}
