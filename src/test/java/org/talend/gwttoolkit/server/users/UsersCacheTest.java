/*
 * Checks the session cache against a clock the test controls. The anonymous subclass overrides
 * now() to return the field time, so adding to time moves sessions toward the 60000 ms timeout
 * without waiting. JUnit builds a new instance for each test, so every test starts with an empty
 * cache and the same start time.
 */
package org.talend.gwttoolkit.server.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class UsersCacheTest {

    private long time = 1000000;

    /**
     * The timeout is 60000 ms, as the steps below show: a gap of 50000 ms keeps a session alive
     * and a gap of 70000 ms ends it.
     */
    private final UsersCache cache = new UsersCache(60000) {

        @Override
        protected long now() {
            return time;
        }
    };

    @Test
    public void aNewWebappLoginReplacesTheSessionItHad() throws Exception {
        long first = cache.log("admin@company.com", "webapp");
        long second = cache.log("admin@company.com", "webapp");
        // A second webapp login for the same user gives a new id and drops the old session, so the
        // size stays 1.
        assertNotEquals(first, second);
        assertEquals(1, cache.getSize());
        cache.log("viewer@company.com", "webapp");
        assertEquals(2, cache.getSize());
    }

    @Test
    public void sessionsNotPingedWithinTheTimeoutAreOver() throws Exception {
        long id = cache.log("admin@company.com", "webapp");
        // The session is logged at t, pinged at t+50000 and still listed at t+100000, which is
        // 50000 after that ping. At t+120000 it is 70000 past the ping and has expired.
        time += 50000;
        assertEquals(id, cache.ping(id, "admin@company.com", "webapp"));
        time += 50000;
        assertEquals(Collections.singleton("admin@company.com"), cache.getTokenMails());
        time += 20000;
        assertEquals(0, cache.getSize());
        // Pinging an expired id opens a new session under a new id rather than failing.
        long again = cache.ping(id, "admin@company.com", "webapp");
        assertNotEquals(id, again);
        assertEquals(1, cache.getSize());
        cache.remove(again);
        assertEquals(0, cache.getSize());
    }

    @Test
    public void aSecondStudioSessionOnTheSameProjectIsRefused() throws Exception {
        cache.logWithProjectLabel("dev@company.com", "studio", "DEMO");
        cache.logWithProjectLabel("dev@company.com", "studio", "OTHER");
        try {
            // The same user on the same project is refused. The size afterwards shows that the two
            // earlier sessions are kept.
            cache.logWithProjectLabel("dev@company.com", "studio", "DEMO");
            fail();
        } catch (UsersCache.UserAlreadyLoggedException e) {
            assertEquals(2, cache.getSize());
        }
        assertEquals(new HashSet<String>(Arrays.asList("DEMO", "OTHER")), cache.getLoggedProjectsByUser("dev@company.com"));
        // Renaming the login moves the user's sessions to the new login, so DEMO now lists only
        // the new name.
        cache.updateLogin("dev@company.com", "lead@company.com");
        assertEquals(Collections.singleton("lead@company.com"), cache.getUsersLoggedInPrject("DEMO"));
        // After 70000 ms, past the timeout, the earlier DEMO session no longer blocks a new login,
        // so no exception is thrown.
        time += 70000;
        cache.logWithProjectLabel("dev@company.com", "studio", "DEMO");
    }
}
