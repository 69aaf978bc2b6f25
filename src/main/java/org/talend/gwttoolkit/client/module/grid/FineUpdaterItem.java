package org.talend.gwttoolkit.client.module.grid;

/**
 * The base of the items that name the id and label properties of a fine-updated grid.
 */
public abstract class FineUpdaterItem<F> implements IFineUpdaterItem<F> {
}
