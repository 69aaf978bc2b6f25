/*
 * Checks that a duration in milliseconds shows as hours:minutes:seconds, dropping leftover
 * milliseconds (999 gives 0:00:00) and letting hours pass 24 (26 h 1 s gives 26:00:01).
 */
package org.talend.gwtadministrator.client.dashboard.view.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatusRendererTest {

    @Test
    public void elapsedTimeShowsHoursMinutesSeconds() {
        assertEquals("0:00:00", StatusRenderer.formatDuration(999));
        assertEquals("0:01:05", StatusRenderer.formatDuration(65000));
        assertEquals("26:00:01", StatusRenderer.formatDuration(26 * 3600000L + 1000));
    }
}
