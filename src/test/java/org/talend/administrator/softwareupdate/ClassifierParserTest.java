/*
 * Checks that a patch classifier is split at its underscores into a date, a patch id, a version
 * and a free description. It also checks that a classifier with too few parts, or whose date part
 * does not parse, is refused with DataFormatException.
 */
package org.talend.administrator.softwareupdate;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.zip.DataFormatException;

import org.junit.Test;

public class ClassifierParserTest {

    @Test
    public void splitsAPatchClassifier() throws Exception {
        ClassifierParser parser = new ClassifierParser("patch_20121130_TPS-123_2_fixes the_scheduler");
        assertEquals("20121130", new SimpleDateFormat("yyyyMMdd").format(parser.getDate()));
        assertEquals("TPS-123", parser.getPatchId());
        assertEquals("2", parser.getPatchVersion());
        // The description keeps its own underscores, so everything after the fourth separator
        // stays one field.
        assertEquals("fixes the_scheduler", parser.getFreeDescription());
    }

    @Test(expected = DataFormatException.class)
    public void refusesAClassifierWithTooFewParts() throws Exception {
        new ClassifierParser("patch_20121130_TPS-123");
    }

    @Test(expected = DataFormatException.class)
    public void refusesAClassifierWithoutDate() throws Exception {
        new ClassifierParser("patch_nodate_TPS-123_2_text");
    }
}
