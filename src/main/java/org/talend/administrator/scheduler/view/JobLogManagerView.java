/*
 * Keeps, for each HTTP session, a per-task flag that controls whether only the last execution's
 * log is shown. The flags sit in a map stored as a session attribute. The map and each task's
 * JobOutputLogConf are created on first access, so both the getter and the setter work for tasks
 * that were never seen before.
 */
package org.talend.administrator.scheduler.view;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.talend.administrator.scheduler.business.job.logs.JobOutputLogConf;

public class JobLogManagerView {

	/**
	 * Created lazily inside the synchronized getInstance, so all callers share one instance.
	 */
	private static JobLogManagerView instance;

	/**
	 * The session attribute key under which the per-task map is stored.
	 */
	private static final String JOB_LOG_CONF = "JOB_LOG_CONF";
	
	public synchronized static JobLogManagerView getInstance() {
		if (instance == null) {
			instance = new JobLogManagerView();
		}
		return instance;
	}

	private JobLogManagerView() {
	}

	public boolean isSeeLastExecLogOnly(HttpSession session, Integer idExecutionTask) {
		Map<Integer, JobOutputLogConf> map = getMap(session);
		JobOutputLogConf conf = getConf(idExecutionTask, map);
		return conf.isShowLastExecLogOnly();
	}

	public void setSeeLastExecLogOnly(HttpSession session, Integer idExecutionTask, boolean seeLastExecLogOnly) {
		Map<Integer, JobOutputLogConf> map = getMap(session);
		JobOutputLogConf conf = getConf(idExecutionTask, map);
		conf.setShowLastExecLogOnly(seeLastExecLogOnly);
	}

	/**
	 * A missing task gets a JobOutputLogConf built with true, and it is stored in the map. This is
	 * why a change made in the setter persists for later reads.
	 */
	private JobOutputLogConf getConf(Integer idExecutionTask, Map<Integer, JobOutputLogConf> map) {
		JobOutputLogConf conf = map.get(idExecutionTask);
		if (conf == null) {
			conf = new JobOutputLogConf(true);
			map.put(idExecutionTask, conf);
		}
		return conf;
	}

	@SuppressWarnings("unchecked")
	private Map<Integer, JobOutputLogConf> getMap(HttpSession session) {
		// The map is created once per session and then reused. It is lost when the session ends.
		Map<Integer, JobOutputLogConf> map = (Map<Integer, JobOutputLogConf>) session.getAttribute(JOB_LOG_CONF);
		if (map == null) {
			map = new HashMap<Integer, JobOutputLogConf>();
			session.setAttribute(JOB_LOG_CONF, map);
		}
		return map;
	}

}
