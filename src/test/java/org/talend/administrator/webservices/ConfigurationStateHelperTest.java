/*
 * Checks that getJobErrors reports a failed job whose output log contains the '|' record separator
 * as one record of five ';'-separated fields. It writes a job output log and saves a JOB_ERROR
 * execution history, then parses the returned string.
 */
package org.talend.administrator.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.talend.administrator.scheduler.business.SchedulerPathBuilder;
import org.talend.administrator.scheduler.business.job.logs.SchedulerJobOutputManager;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * The job errors as the administrator web service returns them: records separated by '|', fields by ';'.
 */
public class ConfigurationStateHelperTest {

    @Test
    public void aFailedJobWhoseLogHoldsTheRecordSeparatorGivesOneRecord() throws Exception {
        // A fresh datastore receives the execution history saved below.
        TemporaryDatastore.create();
        // The quartz job id decides the archive folder holding the output, which the finally block
        // deletes.
        int idQuartzJob = 97301;
        File folder = new File(SchedulerPathBuilder.buildArchiveFolderPath(idQuartzJob));
        try {
            // a tLogRow prints its rows between '|'
            SchedulerJobOutputManager.getInstance().writeMessage(idQuartzJob,
                    SchedulerJobOutputManager.TYPE.STD_OUT_ERR_ALL_EXEC,
                    "### Job STARTED at 2024/01/02 10:00:00 (jobExecutionId=exec1)\n"
                            + "|1|Smith|\n"
                            + "Exception in component tMap_1\n"
                            + "### Job ENDED WITH ERROR at 2024/01/02 10:00:01 (jobExecutionId=exec1)\n");
            // Closing the writer ends the output file before getJobErrors reads it.
            SchedulerJobOutputManager.getInstance().closeWriter(idQuartzJob,
                    SchedulerJobOutputManager.TYPE.STD_OUT_ERR_ALL_EXEC);
            TaskExecutionHistory execution = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
            execution.setTaskLabel("load");
            execution.setIdQuartzJob(idQuartzJob);
            execution.setIdRemoteJobExecution("exec1");
            execution.setProjectName("DEMO");
            execution.setTalendJobName("loadCustomers");
            execution.setExpectedTriggeringDate(new Date());
            // Detailed and basic statuses are both set, the basic one derived from JOB_ERROR, so
            // the execution counts as a job error.
            execution.setDetailedStatus(TaskExecutionDetailedStatus.JOB_ERROR.name());
            execution.setBasicStatus(TaskExecutionDetailedStatus.JOB_ERROR.getBasicStatus().name());
            TaskExecutionHistoryHelper.getInstance().save(execution);

            String errors = ConfigurationStateHelper.getJobErrors(null, null, null);

            assertTrue(errors, errors.contains("Smith"));
            // Splitting only on a '|' not preceded by a backslash shows that the log's own '|'
            // characters come escaped, leaving one record.
            String[] records = errors.split("(?<!\\\\)\\|");
            assertEquals(errors, 1, records.length);
            // Five fields per record, again counting only unescaped ';' separators.
            assertEquals(errors, 5, records[0].split("(?<!\\\\);").length);
        } finally {
            FileUtils.deleteQuietly(folder);
        }
    }
}
