/*
 * Gives the cron trigger kind a concrete class that adds no state or behaviour of its own;
 * everything comes from TalendTriggerImpl.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.conductor.CronTalendTrigger;

public class CronTalendTriggerImpl extends TalendTriggerImpl implements CronTalendTrigger {

}
