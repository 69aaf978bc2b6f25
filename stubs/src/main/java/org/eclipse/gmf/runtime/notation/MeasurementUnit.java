/* Stand-in for the GMF notation model's MeasurementUnit (org.eclipse.gmf.runtime.notation; see NotationPackage). */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Unlike GMF's, this enum has no static get or getByName lookups.
 */
public enum MeasurementUnit implements Enumerator {

    HIMETRIC_LITERAL("Himetric"), PIXEL_LITERAL("Pixel");

    private final String literal;

    MeasurementUnit(String literal) {
        this.literal = literal;
    }

    @Override
    public int getValue() {
        return ordinal();
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public String getLiteral() {
        return literal;
    }

    @Override
    public String toString() {
        return literal;
    }
}
