/*
 * Checks the matching rules of the string, date and list filters and the equality of filter
 * containers. Each filter is built with a field name and its criteria, and isMatch is asked about
 * single values.
 */
package org.talend.gwttoolkit.client.model.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class FiltersTest {

    /**
     * Milliseconds in one day, used to build dates at exact whole-day offsets from the epoch.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void stringFilterKeepsValuesContainingItIgnoringCase() {
        StringFilter filter = new StringFilter("talendJobName", "load");
        assertTrue(filter.isMatch("DailyLoad_customers"));
        assertFalse(filter.isMatch("export"));
        assertFalse(filter.isMatch(null));
        // A filter built without a value matches everything, null included, unlike the filter
        // above, which rejects null.
        assertTrue(new StringFilter("talendJobName").isMatch(null));
    }

    @Test
    public void dateFilterKeepsOneDayOrAnOpenInterval() {
        Date day = new Date(100 * DAY);
        // The last two arguments are an interval's start and end. With only the day set, the
        // filter keeps that single day.
        DateFilter on = new DateFilter("taskStartDate", day, null, null);
        // The last millisecond of day 100 still matches, while the first millisecond of day 101
        // and any value that is not a Date do not.
        assertTrue(on.isMatch(new Date(100 * DAY + DAY - 1)));
        assertFalse(on.isMatch(new Date(101 * DAY)));
        assertFalse(on.isMatch("not a date"));

        DateFilter after = new DateFilter("taskStartDate", null, day, null);
        assertTrue(after.isMatch(new Date(100 * DAY + 1)));
        // The interval start is exclusive: the start instant itself is rejected, but one
        // millisecond later is kept.
        assertFalse(after.isMatch(day));
        DateFilter between = new DateFilter("taskStartDate", null, day, new Date(102 * DAY));
        // Day 103 lies past the end at day 102, so the bounded interval rejects it.
        assertFalse(between.isMatch(new Date(103 * DAY)));
    }

    @Test
    public void listFilterKeepsTheListedValues() {
        ListFilter filter = new ListFilter("basicStatus", Arrays.asList("ERROR", "MISFIRED"));
        assertTrue(filter.isMatch("ERROR"));
        assertFalse(filter.isMatch("OK"));
        // A null value is not one of the listed values, so it is not matched.
        assertFalse(filter.isMatch(null));
    }

    @Test
    public void containersAreEqualWithTheSameFiltersInOrder() {
        FiltersContainer a = new FiltersContainer(Arrays.<GenericFilter> asList(new StringFilter("projectName", "p"),
                new ListFilter("basicStatus", Arrays.asList("ERROR"))));
        FiltersContainer b = new FiltersContainer(Arrays.<GenericFilter> asList(new StringFilter("projectName", "p"),
                new ListFilter("basicStatus", Arrays.asList("ERROR"))));
        FiltersContainer c = new FiltersContainer(Arrays.<GenericFilter> asList(new StringFilter("projectName", "q"),
                new ListFilter("basicStatus", Arrays.asList("ERROR"))));
        // Filters are compared pair by pair in order. Changing one value from p to q, or dropping
        // a filter, makes the containers differ.
        assertTrue(a.equalsCustom(b));
        assertFalse(a.equalsCustom(c));
        assertFalse(a.equalsCustom(new FiltersContainer(Arrays.<GenericFilter> asList(new StringFilter("projectName",
                "p")))));
    }
}
