/*
 * Value key of one job run made of father, own and root pid. equals and hashCode use all three,
 * and a null pid equals only another null pid. As a result, keys built from separate log lines of
 * the same run match as map keys.
 */
package org.talend.administrator.taskresuming.business;

/**
 * Identifies one run of a job (or child job) by its pids.
 */
public class JobPropertiesKey {

    private String fatherPid;

    private String pid;

    private String rootPid;

    public JobPropertiesKey(String fatherPid, String pid, String rootPid) {
        this.fatherPid = fatherPid;
        this.pid = pid;
        this.rootPid = rootPid;
    }

    public String getFatherPid() {
        return fatherPid;
    }

    public String getPid() {
        return pid;
    }

    public String getRootPid() {
        return rootPid;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fatherPid == null) ? 0 : fatherPid.hashCode());
        result = prime * result + ((pid == null) ? 0 : pid.hashCode());
        result = prime * result + ((rootPid == null) ? 0 : rootPid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing classes means a JobProperties never equals a plain JobPropertiesKey that has
        // the same pids.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JobPropertiesKey other = (JobPropertiesKey) obj;
        return same(fatherPid, other.fatherPid) && same(pid, other.pid) && same(rootPid, other.rootPid);
    }

    private static boolean same(String one, String other) {
        return one == null ? other == null : one.equals(other);
    }
}
