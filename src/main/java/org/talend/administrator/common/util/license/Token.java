/*
 * Judges a token against its expiry date, counting days from the current clock on each call. A
 * count of zero or less means expired, and isValid then throws. A count under ten means near
 * expiry, and getWarning then builds a warning that carries the remaining days.
 */
package org.talend.administrator.common.util.license;

import java.util.Date;

import org.talend.administrator.common.exception.LicenseInvalidException;
import org.talend.administrator.common.exception.LicenseWarningException;
import org.talend.utils.dates.ElapsedTime;

/**
 * A validation token of the licence server: valid until its expiry date, with a warning in its last days.
 */
public class Token {

    private static final long DAYS_BEFORE_WARNING = 10;

    private final Date expiryDate;

    public Token(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public long getDaysBeforeExpire(Date now) {
        return ElapsedTime.getNbDays(now, expiryDate);
    }

    public boolean isAlreadyExpired() {
        return getDaysBeforeExpire(new Date()) <= 0;
    }

    public boolean isNearToExpire() {
        // Also true once the token has expired, since any count of 0 or less is under 10. For
        // example, 9 days left gives a warning and 10 days do not.
        return getDaysBeforeExpire(new Date()) < DAYS_BEFORE_WARNING;
    }

    public void isValid() throws LicenseInvalidException {
        if (isAlreadyExpired()) {
            throw new LicenseInvalidException("token.invalid");
        }
    }

    public LicenseWarningException getWarning() {
        // Reads the clock again for the day count it reports, apart from the read made by
        // isNearToExpire.
        return isNearToExpire() ? new LicenseWarningException("token.warning.willExpire", getDaysBeforeExpire(new Date()))
                : null;
    }
}
