/*
 * Gives execution plans a concrete class that adds nothing to ExecutionTriggerableImpl, so a plan
 * is triggerable exactly as a task is.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.conductor.ExecutionPlan;

public class ExecutionPlanImpl extends ExecutionTriggerableImpl implements ExecutionPlan {

}
