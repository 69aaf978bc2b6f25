/*
 * Checks how version strings are parsed, ordered and printed back.
 */
package org.talend.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProductVersionTest {

    /** Software update compares versions to find the latest; licences compare major.minor. */
    @Test
    public void milestonesComeBeforeTheReleaseAndBuildSuffixesAreLeftOut() {
        ProductVersion milestone = ProductVersion.fromString("6.0.0M2");
        ProductVersion release = ProductVersion.fromString("6.0.0");
        // A milestone suffix puts the version before the release with the same numbers.
        assertTrue(milestone.compareTo(release) < 0);
        assertTrue(release.compareTo(ProductVersion.fromString("6.0.1")) < 0);
        // Parts compare as numbers, so a minor of 10 ranks above 9 even though it comes first as
        // text.
        assertTrue(ProductVersion.fromString("5.10.0").compareTo(ProductVersion.fromString("5.9.3")) > 0);
        // A dotted suffix after the third number is dropped from the printed form.
        assertEquals("5.6.2", ProductVersion.fromString("5.6.2.r123456").toString());
        assertEquals("6.0.0M2", milestone.toString());
        // A missing third number counts as zero, so 1.2.0 and 1.2 compare equal.
        assertEquals(0, ProductVersion.fromString("1.2" + ".0").compareTo(ProductVersion.fromString("1.2")));
    }
}
