/*
 * Names a cron-based trigger as a TalendTrigger subtype that adds no members of its own.
 */
package org.talend.model.tac.conductor;

public interface CronTalendTrigger extends TalendTrigger {

}
