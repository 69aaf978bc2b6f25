/* Stand-in for the Activity Monitoring Console library (org.talend.amc): reads the jobs and their execution
 * statistics. */
package org.talend.amc.datasource;

import java.util.List;

import org.talend.amc.datasource.model.datarestrict.DatasourceDateRestrict;
import org.talend.amc.exception.AMCPluginException;
import org.talend.amc.model.job.IJob;

public interface IStatReader {

    List<IJob> readJobs(DatasourceDateRestrict dateRestrict) throws AMCPluginException;
}
