/*
 * Stand-in for the Studio's org.talend.repository.remoteprovider.ProjectUrl: where a project is stored (SVN location
 * or database), with the account and the SVN settings, written in one string (see toUrl and ProjectUrlHelper).
 */
package org.talend.repository.remoteprovider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProjectUrl {

    public enum ProjectStorage {
        SVN,
        TENEO
    }

    public static class Settings {

        public static final Settings DEFAULT_SETTINGS = new Settings(0, 0, false);

        private final int commitMode;

        private final int lockMode;

        private final boolean customLog;

        public Settings(int commitMode, int lockMode, boolean customLog) {
            this.commitMode = commitMode;
            this.lockMode = lockMode;
            this.customLog = customLog;
        }

        public int getCommitMode() {
            return commitMode;
        }

        public int getLockMode() {
            return lockMode;
        }

        public boolean isCustomLog() {
            return customLog;
        }
    }

    private final ProjectStorage storage;

    private final String login;

    private final String passwd;

    private final String location;

    private final Settings settings;

    public ProjectUrl(ProjectStorage storage, String login, String passwd, String location, Settings settings) {
        this.storage = storage;
        this.login = login;
        this.passwd = passwd;
        this.location = location;
        this.settings = settings;
    }

    public ProjectStorage getStorage() {
        return storage;
    }

    public String getLogin() {
        return login;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getLocation() {
        return location;
    }

    public Settings getSettings() {
        return settings;
    }

    public boolean useSvn() {
        return storage == ProjectStorage.SVN;
    }

    /** storage:login:encrypted password:commit mode,lock mode,custom log:location (login URL-encoded). */
    public String toUrl() {
        Settings s = settings == null ? Settings.DEFAULT_SETTINGS : settings;
        try {
            return storage + ":" + (login == null ? "" : URLEncoder.encode(login, "UTF-8")) + ":"
                    + (passwd == null ? "" : EncryptionHelper.encrypt(passwd)) + ":" + s.getCommitMode() + ","
                    + s.getLockMode() + "," + s.isCustomLog() + ":" + location;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toUrl();
    }
}
