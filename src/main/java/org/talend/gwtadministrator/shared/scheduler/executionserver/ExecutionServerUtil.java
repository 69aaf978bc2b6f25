package org.talend.gwtadministrator.shared.scheduler.executionserver;

public final class ExecutionServerUtil {

    /**
     * "JOB_SERVER_" const
     */
    public static final String JOB_SERVER = "JOB_SERVER_";

    /**
     * "VIRTUAL_SERVER_" const
     */
    public static final String VIRTUAL_SERVER = "VIRTUAL_SERVER_";

    private ExecutionServerUtil() {
        // do not instantiate this class
    }

    /**
     * {@code true} if its a job server id. else {@code false}
     */
    public static boolean isJobServerId(final String executionServerId) {
        // Only the job prefix is tested, so virtual server ids and null both give false.
        if (null != executionServerId) {
            return executionServerId.startsWith(ExecutionServerUtil.JOB_SERVER);
        } else {
            return false;
        }
    }

    /**
     * {@code extractExecutionServerId(String)} method.
     * 
     * @param executionServerId executionServerId containing JOB_SERVER_ or VIRTUAL_SERVER_.
     * @return {@code int} of executionServerId.
     */
    public static int extractExecutionServerId(final String executionServerId) {
        // replaceAll treats the prefix as a regex, which matches literally here because it has no
        // metacharacters. Example: "VIRTUAL_SERVER_12" gives 12; a non-numeric rest throws
        // NumberFormatException.
        String idStr = executionServerId.replaceAll(ExecutionServerUtil.JOB_SERVER, "");
        idStr = idStr.replaceAll(ExecutionServerUtil.VIRTUAL_SERVER, "");
        return Integer.parseInt(idStr);
    }

    /**
     * {@code buildIdView(int, boolean)} method.
     * 
     * @param id executionServerId with out JOB_SERVER_ or VIRTUAL_SERVER_.
     * @param isVirtualServer true if its a VIRTUAL Server else false.
     * @return {@code String} appended with JOB_SERVER_ or VIRTUAL_SERVER_.
     */
    public static String buildIdView(final int id, final boolean isVirtualServer) {
        // Inverse of extractExecutionServerId: buildIdView(12, true) gives "VIRTUAL_SERVER_12".
        if (isVirtualServer) {
            return ExecutionServerUtil.VIRTUAL_SERVER + id;
        }

        return ExecutionServerUtil.JOB_SERVER + id;
    }
}
