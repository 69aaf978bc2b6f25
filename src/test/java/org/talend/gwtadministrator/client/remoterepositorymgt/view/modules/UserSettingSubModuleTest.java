/*
 * Checks the new password check: null or empty passwords give EMPTY, a confirmation that is
 * missing or differs even by a trailing space gives MISMATCH, and equal values give OK.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.modules.UserSettingSubModule.PasswordCheck;

public class UserSettingSubModuleTest {

    @Test
    public void newPasswordMustBeGivenAndConfirmed() {
        assertEquals(PasswordCheck.EMPTY, UserSettingSubModule.check(null, null));
        assertEquals(PasswordCheck.EMPTY, UserSettingSubModule.check("", ""));
        assertEquals(PasswordCheck.MISMATCH, UserSettingSubModule.check("secret", "secret "));
        // A given password with a null confirmation is a mismatch, not an empty entry.
        assertEquals(PasswordCheck.MISMATCH, UserSettingSubModule.check("secret", null));
        assertEquals(PasswordCheck.OK, UserSettingSubModule.check("secret", "secret"));
    }
}
