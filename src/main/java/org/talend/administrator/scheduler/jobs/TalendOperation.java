/*
 * Combines Quartz Job and InterruptableJob into one interruptible job type.
 */
package org.talend.administrator.scheduler.jobs;

import org.quartz.InterruptableJob;
import org.quartz.Job;

public interface TalendOperation extends Job, InterruptableJob {

}
