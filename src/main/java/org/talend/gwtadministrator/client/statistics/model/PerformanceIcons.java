/*
 * Serializable holder for an array of BaseIcon values returned by the statistics service, with
 * equality based on array contents and a readable string form.
 */
package org.talend.gwtadministrator.client.statistics.model;

import java.io.Serializable;
import java.util.Arrays;

import org.talend.gwtadministrator.client.taskresuming.model.icon.BaseIcon;

/**
 * Performance icons used for transferring data between the client and the statistics service (server side).
 */
public class PerformanceIcons implements Serializable {

    private static final long serialVersionUID = -1079057497467885046L;

    /**
     * May be null; equals and toString go through Arrays, which accepts a null array.
     */
    private BaseIcon[] icons;

    public PerformanceIcons() {
    }

    public BaseIcon[] getIcons() {
        return icons;
    }

    public void setIcons(BaseIcon[] icons) {
        this.icons = icons;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a PerformanceIcons.
        if (getClass() != obj.getClass())
            return false;

        PerformanceIcons other = (PerformanceIcons) obj;
        // Compares element by element using each BaseIcon's equals; two null arrays count as
        // equal.
        if (!Arrays.equals(icons, other.icons))
            return false;
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "PerformanceIcons [icons=" + Arrays.toString(icons) + "]";
    }
}
