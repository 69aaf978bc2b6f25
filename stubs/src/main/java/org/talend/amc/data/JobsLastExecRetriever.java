/* Stand-in for the Activity Monitoring Console library (org.talend.amc): the last execution of each job, of
 * the given projects only when some are given. */
package org.talend.amc.data;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.amc.data.exceptions.DataSourceException;
import org.talend.amc.data.model.JobExecution;

public class JobsLastExecRetriever {

    public static List<JobExecution> retrieve(DataSource dataSource, String[] projects) throws DataSourceException,
            SQLException, IOException {
        Map<String, JobExecution> last = new LinkedHashMap<String, JobExecution>();
        for (JobExecution execution : JobAllExecRetriever.retrieve(dataSource, null)) {
            if (projects == null || projects.length == 0 || Arrays.asList(projects).contains(execution.getProject())) {
                last.put(execution.getProject() + "/" + execution.getName(), execution);
            }
        }
        return new ArrayList<JobExecution>(last.values());
    }
}
