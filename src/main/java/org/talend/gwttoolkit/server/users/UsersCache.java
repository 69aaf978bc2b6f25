package org.talend.gwttoolkit.server.users;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.talend.commons.exception.BusinessException;

/**
 * Who is logged in, from which client (web application, Studio, ...): one session per login, client and project; a
 * session that is not pinged within the timeout is over. A new session of a login and client replaces the one it
 * had; a second session of a login on the same project from the same client is refused while the first one lives.
 */
public class UsersCache {

    /**
     * The login already has a live session on the project from that client.
     */
    public static class UserAlreadyLoggedException extends BusinessException {

        private static final long serialVersionUID = 1L;

        public UserAlreadyLoggedException(String login, String project) {
            super("login.error.userAlreadyLogged", login, project);
        }
    }

    /** Five minutes. */
    public static final long DEFAULT_TIMEOUT = 5 * 60 * 1000L;

    private final long timeout;

    /**
     * Insertion order is kept, so toString lists sessions oldest first. Keys are session ids.
     */
    private final Map<Long, Session> sessions = new LinkedHashMap<Long, Session>();

    /**
     * The last id handed out. Ids only grow while the cache lives.
     */
    private long lastId;

    public UsersCache() {
        this(DEFAULT_TIMEOUT);
    }

    public UsersCache(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Opens a session of the login from the client, in place of the one it had.
     * 
     * @return the id of the session
     */
    public synchronized long log(String login, String clientType) throws UserAlreadyLoggedException {
        // Timed-out sessions are dropped first, so they are neither replaced nor counted.
        purge();
        // A null project matches only sessions without a project, so the login's sessions on
        // projects stay.
        removeSessions(login, clientType, null);
        return open(login, clientType, null);
    }

    /**
     * Opens a session of the login from the client on the project.
     * 
     * @return the id of the session
     * @throws UserAlreadyLoggedException if the login has a live session on the project from that client
     */
    public synchronized long logWithProjectLabel(String login, String clientType, String projectLabel)
            throws UserAlreadyLoggedException {
        purge();
        // Only live sessions are seen here, because purge ran just before.
        for (Session session : sessions.values()) {
            if (session.is(login, clientType, projectLabel)) {
                throw new UserAlreadyLoggedException(login, projectLabel);
            }
        }
        return open(login, clientType, projectLabel);
    }

    /**
     * Keeps the session alive; an unknown or timed-out session is opened again.
     * 
     * @return the id of the session (a new one if it was opened again)
     */
    public synchronized long ping(long sessionId, String login, String clientType)
            throws UserAlreadyLoggedException {
        purge();
        Session session = sessions.get(sessionId);
        // The session's own project is passed, so any project matches. Only the login and the
        // client must agree.
        if (session != null && session.is(login, clientType, session.project)) {
            session.lastPing = now();
            return sessionId;
        }
        // Re-opening goes through log, so the new session has no project, even if the lost one
        // had.
        return log(login, clientType);
    }

    public synchronized long pingWithLabel(long sessionId, String login, String clientType, String projectLabel)
            throws UserAlreadyLoggedException {
        purge();
        Session session = sessions.get(sessionId);
        if (session != null && session.is(login, clientType, projectLabel)) {
            session.lastPing = now();
            return sessionId;
        }
        // Re-opening may throw if another live session of the login holds the project from that
        // client.
        return logWithProjectLabel(login, clientType, projectLabel);
    }

    /**
     * An unknown id leaves the cache unchanged.
     */
    public synchronized void remove(long sessionId) {
        sessions.remove(sessionId);
    }

    public synchronized void clear() {
        sessions.clear();
    }

    /**
     * @return the number of live sessions
     */
    public synchronized int getSize() {
        purge();
        return sessions.size();
    }

    /**
     * @return the logins that have a live session
     */
    public synchronized Set<String> getTokenMails() {
        purge();
        Set<String> logins = new HashSet<String>();
        for (Session session : sessions.values()) {
            logins.add(session.login);
        }
        return logins;
    }

    /**
     * @return the logins that have a live session on the project
     */
    public synchronized Set<String> getUsersLoggedInPrject(String projectLabel) {
        purge();
        Set<String> logins = new HashSet<String>();
        for (Session session : sessions.values()) {
            // projectLabel must be non-null, since equals is called on it.
            if (projectLabel.equals(session.project)) {
                logins.add(session.login);
            }
        }
        return logins;
    }

    /**
     * @return the projects on which the login has a live session
     */
    public synchronized Set<String> getLoggedProjectsByUser(String login) {
        purge();
        Set<String> projects = new HashSet<String>();
        for (Session session : sessions.values()) {
            // Sessions opened without a project are left out.
            if (session.login.equals(login) && session.project != null) {
                projects.add(session.project);
            }
        }
        return projects;
    }

    /**
     * The sessions of a renamed login go on under its new login.
     */
    public synchronized void updateLogin(String oldLogin, String newLogin) {
        // No purge here, so timed-out sessions are renamed too. The next purge drops them.
        for (Session session : sessions.values()) {
            if (session.login.equals(oldLogin)) {
                session.login = newLogin;
            }
        }
    }

    /**
     * @return the live sessions for the users cache page, each with its login, client, project and last ping, an HTML
     * line break after each
     */
    @Override
    public synchronized String toString() {
        purge();
        StringBuilder text = new StringBuilder();
        for (Session session : sessions.values()) {
            text.append(session.login).append(", ").append(session.clientType).append(", ").append(session.project)
                    .append(", last ping ").append(new Date(session.lastPing)).append("<br/>");
        }
        return text.toString();
    }

    /**
     * Every timing in the cache reads the clock through this method, so a subclass can replace the
     * clock.
     */
    protected long now() {
        return System.currentTimeMillis();
    }

    private long open(String login, String clientType, String projectLabel) {
        // The id is the current time in milliseconds, or one more than the last id. Two sessions
        // opened at 1000 get ids 1000 and 1001.
        long id = Math.max(now(), lastId + 1);
        lastId = id;
        sessions.put(id, new Session(login, clientType, projectLabel, now()));
        return id;
    }

    private void removeSessions(String login, String clientType, String projectLabel) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext();) {
            if (it.next().is(login, clientType, projectLabel)) {
                it.remove();
            }
        }
    }

    private void purge() {
        // Sessions pinged before the limit are over. With a 300000 ms timeout and now = 1000000,
        // the limit is 700000: a lastPing of 699999 is dropped and 700000 is kept.
        long limit = now() - timeout;
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext();) {
            if (it.next().lastPing < limit) {
                it.remove();
            }
        }
    }

    private static class Session {

        String login;

        final String clientType;

        final String project;

        long lastPing;

        Session(String login, String clientType, String project, long lastPing) {
            this.login = login;
            this.clientType = clientType;
            this.project = project;
            this.lastPing = lastPing;
        }

        /**
         * Projects compare null-safely, so a null project matches only null. The session's login
         * and client must be non-null, since equals is called on them.
         */
        boolean is(String login, String clientType, String project) {
            return this.login.equals(login) && this.clientType.equals(clientType)
                    && (this.project == null ? project == null : this.project.equals(project));
        }
    }
}
