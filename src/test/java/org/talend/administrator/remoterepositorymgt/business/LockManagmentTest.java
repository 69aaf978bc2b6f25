package org.talend.administrator.remoterepositorymgt.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.LockBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.services.LocksServiceImpl;

/** Item locks taken as the Studio takes them (MetaServlet's addLocks), listed and released on the Locks page. */
public class LockManagmentTest {

    private final LockManagment locks = LockManagment.getInstance();

    @Test
    public void aLockOnAnItemIsListedAndReleased() {
        assertTrue(locks.addLock(lock("j1", "anna")));
        assertFalse("one lock per item", locks.addLock(lock("j1", "bob")));
        assertEquals(LockManagment.LOCKED_BY_USER, locks.isLocked("j1", "anna", "studio", "Sales", "trunk"));
        assertEquals(LockManagment.LOCKED_BY_OTHER_USER, locks.isLocked("j1", "bob", "studio", "Sales", "trunk"));
        assertEquals(LockManagment.LOCKED_BY_OTHER_APP, locks.isLocked("j1", "bob", "tac", "Sales", "trunk"));
        assertEquals(LockManagment.UNLOCKED, locks.isLocked("j1", "bob", "studio", "Sales", "branches/b1"));

        LocksServiceImpl locksPage = new LocksServiceImpl();
        assertEquals(1, locksPage.getLockList().size());
        assertEquals("anna", locksPage.getLockList().get(0).getLocker().getLogin());
        assertTrue(locks.listLocks("Sales", "branches/b1").isEmpty());

        locksPage.deleteLock(Arrays.asList(lock("j1", "anna"))); // the page sends back a copy of the listed lock
        assertTrue(locks.listLocks("Sales", "trunk").isEmpty());
        assertEquals(LockManagment.UNLOCKED, locks.isLocked("j1", "bob", "studio", "Sales", "trunk"));
    }

    private static LockBean lock(String itemId, String login) {
        AdminUserBean user = new AdminUserBean();
        user.setLogin(login);
        LockBean lock = new LockBean();
        lock.setProject("Sales");
        lock.setBranch("trunk");
        lock.setItemId(itemId);
        lock.setItemLabel("Load");
        lock.setItemType("PROCESS");
        lock.setLockDate(new Date());
        lock.setLocker(user);
        lock.setAppName("studio");
        return lock;
    }
}
