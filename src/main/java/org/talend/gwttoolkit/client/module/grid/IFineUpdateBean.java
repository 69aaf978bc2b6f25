package org.talend.gwttoolkit.client.module.grid;

import java.util.Set;

import org.talend.gwttoolkit.shared.view.updater.FineUpdateOperation;

/**
 * A change of one row of a grid: the operation, the changed properties (the id included) or the whole bean.
 */
public interface IFineUpdateBean<B> {

    FineUpdateOperation getFineUpdateOperation();

    /**
     * Names the properties whose new values getValue gives; the id is among them.
     */
    Set<String> getUpdatedProperties();

    Object getValue(String property);

    /**
     * Set for an add or a whole-row update; when given, the id is read from it.
     */
    B getFullBean();
}
