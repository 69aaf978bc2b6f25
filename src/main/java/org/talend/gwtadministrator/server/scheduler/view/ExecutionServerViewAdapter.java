/*
 * Builds the list of execution server choices for the client from real job servers and,
 * optionally, virtual servers. Each entry gets a view id from ExecutionServerUtil.buildIdView,
 * whose boolean flag marks whether the id refers to a virtual server. That keeps ids of the two
 * kinds distinct within one list. Job servers come first, then virtual servers.
 */
package org.talend.gwtadministrator.server.scheduler.view;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.server.ExecutionServerBean;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwtadministrator.shared.scheduler.executionserver.ExecutionServerUtil;

public final class ExecutionServerViewAdapter {

    private static ExecutionServerViewAdapter instance;

    /**
     * Creates the shared adapter on the first call and returns the same one afterwards.
     */
    public static ExecutionServerViewAdapter getInstance() {
        if (instance == null) {
            instance = new ExecutionServerViewAdapter();
        }
        return instance;
    }

    private ExecutionServerViewAdapter() {
    }

    /**
     * Keeps only job servers whose Talend runtime flag equals isTalendRuntime. Virtual servers are
     * added only when they are requested and isTalendRuntime is false. Example: withVirtuals true
     * with isTalendRuntime true gives runtime job servers only.
     */
    public List<ExecutionServerBean> getServerBeans(boolean withVirtuals, boolean isTalendRuntime) {

        List<JobServerBean> jobServers = JobServerViewAdapter.getInstance().getJobServers(false);
        List<ExecutionServerBean> servers = new ArrayList<ExecutionServerBean>();
        for (JobServerBean jobServerBean : jobServers) {

            Integer id = jobServerBean.getId();
            String label = jobServerBean.getLabel();
            if (jobServerBean.isTalendRuntime() == isTalendRuntime) {
                servers.add(new ExecutionServerBean(ExecutionServerUtil.buildIdView(id, false),
                        label));
            }
        }
        if (withVirtuals && !isTalendRuntime) {
            List<VirtualServerBean> virtualServers = VirtualServerViewAdapter.getInstance()
                    .getVirtualServers();
            for (VirtualServerBean virtualServerBean : virtualServers) {
                Integer id = virtualServerBean.getId();
                String label = virtualServerBean.getLabel();
                servers.add(new ExecutionServerBean(ExecutionServerUtil.buildIdView(id, true),
                        label));
            }
        }

        return servers;
    }

    /**
     * The same listing without the runtime filter: every job server returned by
     * getJobServers(false) is included, plus all virtual servers when withVirtuals is true.
     */
    public List<ExecutionServerBean> getServerBeans(boolean withVirtuals) {

        List<JobServerBean> jobServers = JobServerViewAdapter.getInstance().getJobServers(false);
        List<ExecutionServerBean> servers = new ArrayList<ExecutionServerBean>();
        for (JobServerBean jobServerBean : jobServers) {

            Integer id = jobServerBean.getId();
            String label = jobServerBean.getLabel();
            servers.add(new ExecutionServerBean(ExecutionServerUtil.buildIdView(id, false), label));

        }
        if (withVirtuals) {
            List<VirtualServerBean> virtualServers = VirtualServerViewAdapter.getInstance()
                    .getVirtualServers();
            for (VirtualServerBean virtualServerBean : virtualServers) {
                Integer id = virtualServerBean.getId();
                String label = virtualServerBean.getLabel();
                servers.add(new ExecutionServerBean(ExecutionServerUtil.buildIdView(id, true),
                        label));
            }
        }

        return servers;
    }
}
