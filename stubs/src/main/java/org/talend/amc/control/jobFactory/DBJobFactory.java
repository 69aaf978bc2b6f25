/* Stand-in for the Activity Monitoring Console library (org.talend.amc): loads the jobs of a monitoring
 * database through the readers that a subclass creates for a bookmark. */
package org.talend.amc.control.jobFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.talend.amc.datasource.ILogDetailReader;
import org.talend.amc.datasource.IStatReader;
import org.talend.amc.datasource.model.datarestrict.DatasourceDateRestrict;
import org.talend.amc.exception.AMCPluginException;
import org.talend.amc.model.bookmark.Bookmark;
import org.talend.amc.model.catcherlog.CatcherLog;
import org.talend.amc.model.job.IJob;

public abstract class DBJobFactory implements Serializable {

    private static final long serialVersionUID = 1L;

    protected transient IStatReader statReader;

    protected transient ILogDetailReader logDetailReader;

    private final DatasourceDateRestrict dateRestrict;

    private transient List<IJob> jobs = new ArrayList<IJob>();

    public DBJobFactory(Bookmark bookmark, DatasourceDateRestrict dateRestrict) throws AMCPluginException {
        this.dateRestrict = dateRestrict;
        statReader = createStatReader(bookmark);
        logDetailReader = createLogDetailReader(bookmark);
    }

    protected abstract IStatReader createStatReader(Object conectMark);

    protected abstract ILogDetailReader createLogDetailReader(Object conectMark);

    public List<IJob> loadJobs() throws AMCPluginException {
        jobs = statReader.readJobs(dateRestrict);
        return jobs;
    }

    /** The jobs as the last loadJobs() read them. */
    public List<IJob> getUpdtatedJobs() {
        return jobs;
    }

    public List<CatcherLog> getCatcherLogsByPid(String pid) throws AMCPluginException {
        return logDetailReader.getCatcherLogsByPid(pid);
    }
}
