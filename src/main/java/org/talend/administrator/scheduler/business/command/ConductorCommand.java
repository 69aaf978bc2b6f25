/*
 * A command contract: execute performs the action and returns a result of type R.
 */
package org.talend.administrator.scheduler.business.command;

public interface ConductorCommand<R> {

    R execute() throws Exception;

}
