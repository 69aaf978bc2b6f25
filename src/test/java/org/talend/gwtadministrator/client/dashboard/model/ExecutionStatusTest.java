/*
 * Checks the mapping from an event priority to a status: null and 3 give OK, 4 gives WARNING, and
 * 5 and 6 give ERROR.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExecutionStatusTest {

    @Test
    public void eventPriorityGivesItsRank() {
        assertEquals(ExecutionStatus.OK, ExecutionStatus.get(null));
        assertEquals(ExecutionStatus.OK, ExecutionStatus.get(3));
        assertEquals(ExecutionStatus.WARNING, ExecutionStatus.get(4));
        assertEquals(ExecutionStatus.ERROR, ExecutionStatus.get(5));
        assertEquals(ExecutionStatus.ERROR, ExecutionStatus.get(6));
    }
}
