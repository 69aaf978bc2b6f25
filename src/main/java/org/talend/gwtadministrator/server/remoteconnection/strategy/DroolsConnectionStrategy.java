/*
 * Handles remote login, keep-alive and logout requests for the Drools application through one
 * shared instance. The request's action parameter selects connexion, ping or logout. Connexion
 * checks credentials with ConnectionUtil, registers a session in the users cache and gives the
 * client a random generated id in place of the real session id. Three synchronized maps hold the
 * shared state: real session id to login, login to real session id, and generated id to real
 * session id. Each ping consumes the client's generated id, renews the session in the users cache
 * and returns a fresh generated id, so a client must send the id from its latest reply.
 */
package org.talend.gwtadministrator.server.remoteconnection.strategy;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.talend.administrator.common.util.license.userscache.UsersCacheFactory;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.server.remoteconnection.ConnectionUtil;
import org.talend.gwtadministrator.server.remoteconnection.RemoteConnectionServlet;

public class DroolsConnectionStrategy implements ConnectionStrategy {

    /**
     * Real session id from the users cache to the login that owns it; read by ping and by the
     * logout ownership check.
     */
    private Map<Long, String> sessionIdUser = Collections.synchronizedMap(new HashMap<Long, String>());

    /**
     * Reverse lookup used by logout; holds one session id per login, so a second connexion for the
     * same login overwrites the first entry.
     */
    private Map<String, Long> idUserSessions = Collections.synchronizedMap(new HashMap<String, Long>());

    /*
     * Maps the generated session ids given to clients to the real session ids
     */
    private Map<Long, Long> genIdSessionsToIdSession = Collections.synchronizedMap(new HashMap<Long, Long>());

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Created lazily by getInstance; that method is synchronized, so concurrent first calls still
     * share one instance.
     */
    private static DroolsConnectionStrategy connectionStrategy = null;

    private static Logger log = Logger.getLogger(DroolsConnectionStrategy.class);

    private enum DroolsParamsNameEnum {
        login,
        password,
        idSession,
        action
    }

    private enum ActionsEnum {
        connection,
        ping,
        logout
    }

    public static synchronized DroolsConnectionStrategy getInstance() {
        if (null == connectionStrategy) {
            connectionStrategy = new DroolsConnectionStrategy();
        }
        return connectionStrategy;
    }

    private DroolsConnectionStrategy() {
    }

    @Override
    public void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String action = request.getParameter(DroolsParamsNameEnum.action.name());
        if (log.isDebugEnabled()) {
            log.debug("execute action=" + action);
        }
        ActionsEnum actionsEnum = null;
        if (null != action) {
            // valueOf needs an exact, case-sensitive constant name and throws
            // IllegalArgumentException otherwise; a missing parameter leaves null and falls
            // through to the error branch.
            actionsEnum = ActionsEnum.valueOf(action);
        }

        if (ActionsEnum.connection == actionsEnum) {
            String login = request.getParameter(DroolsParamsNameEnum.login.name());
            String password = request.getParameter(DroolsParamsNameEnum.password.name());
            // The reply body is only the generated id as decimal text.
            long idSession = connexion(login, password);
            response.getWriter().write(String.valueOf(idSession));
        } else if (ActionsEnum.ping == actionsEnum) {
            String idSession = request.getParameter(DroolsParamsNameEnum.idSession.name());
            // The client sends the generated id, not the real one; ping translates it.
            Long idSessionLong = Long.valueOf(idSession);
            response.getWriter().write(String.valueOf(this.ping(idSessionLong)));
        } else if (ActionsEnum.logout == actionsEnum) {

            // The reply is written before the ownership check, so it reads the same whether or not
            // a session was ended.
            response.getWriter().write("logout");//$NON-NLS-1$
            String login = request.getParameter(DroolsParamsNameEnum.login.name());
            String idSession = request.getParameter(DroolsParamsNameEnum.idSession.name());
            // only the holder of the login's session ends it
            if (idSession != null && login != null
                    && login.equals(sessionIdUser.get(genIdSessionsToIdSession.get(Long.valueOf(idSession))))) {
                this.logout(login);
            }
        } else {
            ServletException e = new ServletException("ERROR:");//$NON-NLS-1$
            log.error("Incorrect url", e);//$NON-NLS-1$
            throw e;
        }
    }

    /**
     * The encrypted flag is passed unchanged to checkUser; every failure is logged and rethrown as
     * a generic ServletException so the client sees no detail.
     */
    public long connexion(String login, byte[] password, boolean encrypted) throws ServletException {
        try {
            if (log.isDebugEnabled()) {
                log.debug("connexion login=" + login + "|byte[] password=" + password);
            }
            // it will throw Exception if failed
            ConnectionUtil.checkUser(login, password, encrypted);

            long sessionId = UsersCacheFactory.getInstance().log(login, RemoteConnectionServlet.ApplicationEnum.Drools.name());
            sessionIdUser.put(sessionId, login);
            idUserSessions.put(login, sessionId);

            long genSessionId = this.pushGenSessionId(sessionId);
            if (log.isDebugEnabled()) {
                log.debug("genSessionId=" + genSessionId);
            }
            return genSessionId;
        } catch (BusinessException e) {
            log.error(e.getMessage(), e);
            throw new ServletException("ERROR:");//$NON-NLS-1$
        } catch (NoSuchAlgorithmException e) {
            log.error(e.getMessage(), e);
            throw new ServletException("ERROR:");//$NON-NLS-1$
        } catch (ConnectionUtil.LoginException e) {
            log.error(e.getMessage(), e);
            throw new ServletException("ERROR:");//$NON-NLS-1$
        }
    }

    public long connexion(String login, String password) throws ServletException {
        // getBytes uses the platform default charset, and plain text is marked as not encrypted.
        return this.connexion(login, password.getBytes(), false);
    }

    public void logout(String login) {
        if (log.isDebugEnabled()) {
            log.debug("logout login=" + login);
        }
        Object idSess = idUserSessions.get(login);
        if (null != idSess) {
            UsersCacheFactory.getInstance().remove((Long) idSess);
            // This must run before the next removal, because it finds the real session id through
            // idUserSessions.
            sessionIdUser.remove(idUserSessions.get(login));
            idUserSessions.remove(login);

            this.removeSessionIdfromSessionId((Long) idSess);
        }
    }

    public long ping(Long idSession) throws ServletException {
        // Removing the generated id makes each one usable for a single ping.
        long realSessionId = this.popSessionIdfromGenSessionId(idSession);
        String userName = sessionIdUser.get(realSessionId);
        if (log.isDebugEnabled()) {
            log.debug("ping ex id = " + idSession);
        }
        try {
            // The users cache may return a different session id, so both lookup maps and a new
            // generated id are set from its result.
            long newSessionId = UsersCacheFactory.getInstance().ping(realSessionId, userName,
                    RemoteConnectionServlet.ApplicationEnum.Drools.name());
            if (log.isDebugEnabled()) {
                log.debug("ping new id = " + newSessionId);
            }
            idUserSessions.put(userName, newSessionId);
            sessionIdUser.put(newSessionId, userName);
            long genSessionId = this.pushGenSessionId(newSessionId);
            return genSessionId;
        } catch (BusinessException e) {
            log.error(e.getMessage(), e);
            throw new ServletException("ERROR:");//$NON-NLS-1$
        }
    }

    /**
     * Registers a new random generated id for the given session id.
     * 
     * @param sessionId
     * @return generated session id.
     */
    private long pushGenSessionId(long sessionId) {
        // Produces a value from 0 to 999999; for example, nextDouble 0.4237 gives 423700.
        long genSessionId = (long) (1000000 * RANDOM.nextDouble());
        genIdSessionsToIdSession.put(genSessionId, sessionId);
        return genSessionId;
    }

    private long popSessionIdfromGenSessionId(long genSessionId) {
        long id = genIdSessionsToIdSession.remove(genSessionId);
        return id;
    }

    private void removeSessionIdfromSessionId(long sessionId) {
        // Iterating a synchronized map's key set needs a lock on the map itself. The break right
        // after remove stops the loop before the modified key set is iterated again. Only the
        // first generated id that maps to the session is removed.
        synchronized (genIdSessionsToIdSession) {
            Set<Long> keys = genIdSessionsToIdSession.keySet();
            for (Long key : keys) {
                if (sessionId == genIdSessionsToIdSession.get(key)) {
                    genIdSessionsToIdSession.remove(key);
                    break;
                }
            }
        }
    }
}
