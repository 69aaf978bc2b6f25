/*
 * Checks CronCheck.of: blank or null minutes, hours or months each give their own EMPTY value. The
 * two day fields, the third and fifth arguments, must have exactly one set, the other being "?",
 * blank or null.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.trigger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.talend.gwtadministrator.client.scheduler.view.modules.trigger.CronTriggerFormView.CronCheck;

public class CronTriggerFormViewTest {

    @Test
    public void minutesHoursMonthsAndExactlyOneKindOfDaysAreRequired() {
        assertEquals(CronCheck.OK, CronCheck.of("0", "*/2", "?", "*", "2-6"));
        assertEquals(CronCheck.OK, CronCheck.of("0", "1", "L", "*", null));
        assertEquals(CronCheck.EMPTY_MINUTES, CronCheck.of(" ", "1", "1", "*", "?"));
        assertEquals(CronCheck.EMPTY_HOURS, CronCheck.of("0", null, "1", "*", "?"));
        assertEquals(CronCheck.EMPTY_MONTHS, CronCheck.of("0", "1", "1", "", "?"));
        // Both day fields set gives DAYS.
        assertEquals(CronCheck.DAYS, CronCheck.of("0", "1", "1", "*", "2"));
        // Neither day field set, "?" and a blank, also gives DAYS.
        assertEquals(CronCheck.DAYS, CronCheck.of("0", "1", "?", "*", " "));
    }
}
