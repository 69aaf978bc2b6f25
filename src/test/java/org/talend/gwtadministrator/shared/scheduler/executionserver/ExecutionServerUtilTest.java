/*
 * Checks that view ids from ExecutionServerUtil.buildIdView for a job server (false) and a virtual
 * server (true) are told apart by isJobServerId, which also gives false for null. The numeric id,
 * 12 or 7, must come back from either kind.
 */
package org.talend.gwtadministrator.shared.scheduler.executionserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExecutionServerUtilTest {

    @Test
    public void tellsJobServersFromVirtualServersByTheirViewId() {
        String job = ExecutionServerUtil.buildIdView(12, false);
        String virtual = ExecutionServerUtil.buildIdView(7, true);
        assertTrue(ExecutionServerUtil.isJobServerId(job));
        assertFalse(ExecutionServerUtil.isJobServerId(virtual));
        assertFalse(ExecutionServerUtil.isJobServerId(null));
        assertEquals(12, ExecutionServerUtil.extractExecutionServerId(job));
        assertEquals(7, ExecutionServerUtil.extractExecutionServerId(virtual));
    }
}
