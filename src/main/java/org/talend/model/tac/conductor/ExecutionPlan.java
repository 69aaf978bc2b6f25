/*
 * Declares an execution plan as an ExecutionTriggerable with no members beyond those it inherits.
 */
package org.talend.model.tac.conductor;

public interface ExecutionPlan extends ExecutionTriggerable {

}
