/*
 * Holds the installed license as a lazily created singleton. The stored License entity is read
 * through LicenseHelper, its bytes are re-encoded as customerName_base64 and parsed into a
 * TalendObject, and that object's JSON keys back the queries on limits, mode, features and dates.
 * setNewLicense validates a key through init before persisting it, then pauses file triggers and
 * adjusts the default account's type; clearInstance makes the next getInstance reload from
 * storage. Tokens are kept on the same entity, read by TokenReader and fetched over HTTP when
 * missing or near expiry. checkLicense chains version, date, user-count and token checks, while
 * getLicenseWarning gathers non-fatal warnings and fires notifications once per changed day count.
 */
package org.talend.administrator.common.util.license;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.quartz.Scheduler;
import org.talend.administrator.common.config.BrandingHelper;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.LicenseInvalidException;
import org.talend.administrator.common.exception.LicenseNbUsersException;
import org.talend.administrator.common.exception.LicenseNotFoundException;
import org.talend.administrator.common.exception.LicenseWarningException;
import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.userscache.UsersCacheExtension;
import org.talend.administrator.common.util.license.userscache.UsersCacheFactory;
import org.talend.administrator.notification.execImpl.LicenseAlertNotification;
import org.talend.administrator.notification.execImpl.TokenAlertNotification;
import org.talend.administrator.remoterepositorymgt.persistence.helper.LicenseHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.model.TalendObject;
import org.talend.commons.model.Type;
import org.talend.json.JSONException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.License;
import org.talend.model.tac.admin.User;
import org.talend.utils.ProductVersion;
import org.talend.utils.dates.ElapsedTime;
import org.talend.utils.jobconductor.TRIGGER_TYPE;

public final class LicenseUtil {

    private static Logger log = Logger.getLogger(LicenseUtil.class);

    /**
     * Days of remaining license validity below which getLicenseWarning reports an upcoming expiry;
     * 20 or more days gives no warning.
     */
    private static final int DAYS_BEFORE_WARNING = 20;

    private static final int EXCEED_PERCENTAGE = 20;

    /**
     * Lazily created singleton, set back to null by clearInstance, including when init rejects a
     * license, so the next getInstance rebuilds it from the stored license.
     */
    private static LicenseUtil instance;

    /**
     * Day count of the last license expiry notification; getLicenseWarning compares against it so
     * a notification fires once per distinct count rather than on every call. It starts at zero.
     */
    private long licenseSoonExpireDays;

    /**
     * Token counterpart of licenseSoonExpireDays, holding the days-before-expiry of the last token
     * notification.
     */
    private long tokenSoonExpireDays;

    /**
     * Parsed JSON of the current license; while it is null, getObject throws
     * LicenseNotFoundException.
     */
    private TalendObject talendObject;

    /**
     * Maps the license's integer userCountPolicy onto how users are counted: NAMED counts active
     * user records, SIMULTANEOUS counts entries in the logged-in users cache.
     */
    public enum LicenseMode {
        NAMED(0),
        SIMULTANEOUS(1);

        Integer value;

        private LicenseMode(int value) {
            this.value = value;
        }

        /**
         * Linear search over both constants, with the Integer field unboxed for the comparison;
         * any value other than 0 or 1 returns null, which getActiveUsers and getNbActiveUsers turn
         * into zero users.
         */
        public static LicenseMode getMode(int mode) {
            for (LicenseMode lm : LicenseMode.values()) {
                if (lm.value == mode) {
                    return lm;
                }
            }
            return null;
        }

    }

    /**
     * A missing or invalid stored license is swallowed so construction still succeeds; later
     * queries report the problem through getObject or the checks.
     */
    private LicenseUtil() {
        try {
            License licenseProxy = LicenseHelper.getLicense();
            init(licenseProxy.getLicense(), licenseProxy.getCustomerName());
        } catch (LicenseNotFoundException e) {
            // no license stored yet
        } catch (LicenseInvalidException e) {
            // stored license is invalid
        }
    }

    /**
     * The first call, and the first call after clearInstance, builds the instance, and building it
     * reads the stored license.
     */
    public static LicenseUtil getInstance() {
        if (instance == null) {
            instance = new LicenseUtil();
        }

        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * The stored bytes are re-encoded to Base64 and prefixed with the customer name and an
     * underscore, rebuilding the customerName_base64 form that setNewLicense receives, before
     * TalendObject parses it; a parse failure shows as IllegalStateException and becomes
     * LicenseInvalidException.
     */
    private void init(byte[] licenseb, String newCompanyName) throws LicenseInvalidException {
        String license = new String(Base64.encodeBase64(licenseb));
        // Cleared first so that a license whose parsing throws leaves no object from an earlier
        // license behind.
        talendObject = null;
        try {
            talendObject = new TalendObject(newCompanyName + "_" + new String(license));
            // first check version of license.
            checkVersion(talendObject);
            // then functionnal fields
            getLicenseMode();
            // The return values are discarded: these getters, with getLicenseMode above, only
            // prove that companyName, type and userCountPolicy can be read, and they throw
            // LicenseInvalidException otherwise.
            getCompanyName();
            getLicenseType();
        } catch (IllegalStateException e) {
            throw new LicenseInvalidException("license.error.invalid");
        } catch (LicenseInvalidException e) {
            // Dropping the singleton makes the next getInstance reload from storage instead of
            // keeping this rejected license.
            clearInstance();
            throw e;
        }
    }

    /**
     * Gets the JSON object of the current license.
     * 
     * @return
     * @throws LicenseNotFoundException
     */
    public TalendObject getObject() throws LicenseNotFoundException {
        if (this.talendObject == null) {
            throw new LicenseNotFoundException();
        }
        return this.talendObject;
    }

    /**
     * Returns true at most once per week-of-month period: it builds a code from the current date
     * and compares it with the code saved on the License entity; when they differ or none is
     * saved, it stores the new code and returns true. Without a stored license it returns false.
     */
    public boolean dateTokenCheck() {
        License licenseProxy;
        try {
            licenseProxy = LicenseHelper.getLicense();
        } catch (LicenseNotFoundException e) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        boolean b = false;
        // MONTH is zero-based and WEEK_OF_MONTH stays below 10, so the third week of March gives
        // year*1000 + 2*10 + 3 = year*1000 + 23, a value unique within the year.
        long dateNow = (now.get(Calendar.YEAR) * 1000 + now.get(Calendar.MONTH) * 10 + now.get(Calendar.WEEK_OF_MONTH));
        if (log.isDebugEnabled()) {
            log.debug("dateNow=" + dateNow);
        }
        if (licenseProxy != null) {
            String dateOld = licenseProxy.getDateTokenCheck();
            if (log.isDebugEnabled()) {
                log.debug("dateOld=" + dateOld);
            }

            // Saving the new code here makes a second call in the same period return false.
            if (dateOld == null || Long.valueOf(dateOld).longValue() != dateNow) {
                b = true;
                licenseProxy.setDateTokenCheck(String.valueOf(dateNow));
                LicenseHelper.saveOrUpdate(licenseProxy);
            }
        }
        return b;
    }

    /**
     * Sets new license from a string assumed to be in the form of companyname_base64string.
     * 
     * @param licenseKey
     * @throws LicenseInvalidException
     */
    public synchronized void setNewLicense(String licenseKey) throws LicenseInvalidException {
        // Only the first two underscore-separated segments are used, and anything after a second
        // underscore is ignored; a key without an underscore raises
        // ArrayIndexOutOfBoundsException, which is reported as invalid.
        if (licenseKey != null && licenseKey.length() != 0) {
            String customerName;
            String license;
            try {
                customerName = licenseKey.split("_")[0];
                license = licenseKey.split("_")[1];
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new LicenseInvalidException("license.error.invalid");
            }
            byte[] encryptedBytes = Base64.decodeBase64(license.getBytes());
            // Validation runs before anything is stored, so a key that init rejects leaves the
            // persisted license unchanged.
            this.init(encryptedBytes, customerName);

            License licenseProxy = null;
            try {
                licenseProxy = LicenseHelper.getLicense();
            } catch (LicenseNotFoundException e) {
                // No License row exists yet, so a new entity is created to hold the key.
                licenseProxy = AdminFactory.eINSTANCE.createLicense();
            }
            licenseProxy.setLicense(encryptedBytes);
            licenseProxy.setCustomerName(customerName);
            LicenseHelper.saveOrUpdate(licenseProxy);

            // These follow-up steps run only after the new license is loaded, because both read it
            // through getObject, via isLicenseForFeature and getAllowedUsers.
            updateAdminData();
            updateDefaultUserType();
        } else {
            throw new LicenseInvalidException("license.error.invalid");
        }
    }

    /**
     * Moves the default install account to a user type the license allows. A DI account goes to DQ
     * if DQ has a positive limit and otherwise to MDM; the second check then moves a DQ account,
     * including one just moved, to MDM when DQ is not allowed. No MDM limit is checked, so MDM is
     * the final fallback. Example: DI limit 0 and DQ limit 3 move the account to DQ, where it
     * stays.
     */
    private void updateDefaultUserType() {
        String defaultLoginName = PropertiesLoaderProvider.getInstance().getString("install.defaultaccount.login");//$NON-NLS-1$
        User user = null;
        try {
            user = UserHelper.getInstance().findByLogin(defaultLoginName);
        } catch (Exception e) {
            log.error("retrieve user error", e);
            return;
        }
        if (user != null && "DI".equals(user.getType()) && getAllowedUsers("DI") <= 0) {
            // DI is not allowed
            if (getAllowedUsers("DQ") > 0) {
                // DQ is allowed
                user.setType("DQ");
            } else {
                // MDM is allowd
                user.setType("MDM");
            }
            UserHelper.getInstance().saveOrUpdate(user);
        }
        if (user != null && "DQ".equals(user.getType()) && getAllowedUsers("DQ") <= 0) {
            // DQ is not allowed, we set to MDM
            user.setType("MDM");
            UserHelper.getInstance().saveOrUpdate(user);
        }
        // else do nothing.
    }

    /**
     * Sets new token.
     * 
     * @param token
     * @throws BusinessException
     */
    public void setNewToken(String token) throws BusinessException {
        // The token is parsed first; if reading it throws, the method exits before the stored
        // token is replaced.
        if (token != null && token.length() != 0) {
            TokenReader reader = new TokenReader();
            reader.readToken(token.getBytes());

            // getLicense throws LicenseNotFoundException when no license is stored, so a token can
            // only be attached to an existing license.
            License license = LicenseHelper.getLicense();
            license.setToken(token);
            LicenseHelper.saveOrUpdate(license);
        } else {
            throw new LicenseInvalidException("license.tokeninvalid");
        }
    }

    /**
     * Only triggers in the JOB_CONDUCTOR group whose names start with the file trigger prefix are
     * paused, and none are resumed here when the feature is present; scheduler errors are only
     * logged, so they cannot fail setNewLicense after the license is saved.
     */
    private void updateAdminData() {
        // pause file triggers when the license does not include the feature
        if (!isLicenseForFeature("filetrigger")) {
            try {
                Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
                String[] triggerNames = scheduler.getTriggerNames("JOB_CONDUCTOR");
                for (int i = 0; i < triggerNames.length; i++) {
                    String triggerName = triggerNames[i];
                    if (triggerName.startsWith(TRIGGER_TYPE.getFileTriggerPrefix())) {
                        scheduler.pauseTrigger(triggerName, "JOB_CONDUCTOR");
                    }
                }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /******************* LICENSE OPERATIONS ******************/

    public boolean isLicenseDateValid() {
        // Valid only while the current time is strictly before validityDate; without a license it
        // returns false instead of throwing.
        try {
            return Calendar.getInstance(Locale.US).getTime().compareTo(this.getLicenseDate()) < 0;
        } catch (LicenseNotFoundException e) {
            return false;
        }
    }

    public void isLicenseNumberUserValid() throws LicenseNbUsersException {
        // A negative count means more active users than the margin-adjusted allowance; in
        // SIMULTANEOUS mode getAvailableUsers returns 1, so this cannot throw there.
        if (getAvailableUsers() < 0) {
            throw new LicenseNbUsersException();
        }
    }

    /**
     * Gets available license types regarding the branding type of the current license.
     * 
     * @return
     * @throws LicenseInvalidException
     */
    public List<String> getAvailablesProjectType() throws LicenseInvalidException {

        // Product types grow with the branding: DI allows DI, DQ adds DQ, and MDM adds MDM as
        // well; any other value is rejected.
        List<String> toReturn = new ArrayList<String>();
        String brandingType = getLicenseBrandingType();

        if (brandingType.equals("DI")) {
            toReturn.add("DI");
        } else if (brandingType.equals("DQ")) {
            toReturn.add("DI");
            toReturn.add("DQ");
        } else if (brandingType.equals("MDM")) {
            toReturn.add("DI");
            toReturn.add("DQ");
            toReturn.add("MDM");
        } else {
            throw new LicenseInvalidException("Unknown default.product.type (" + brandingType + ")");
        }

        return toReturn;

    }

    /**
     * Gets the default product type of license.
     * 
     * @return
     * @throws LicenseInvalidException
     */
    public String getLicenseBrandingType() throws LicenseInvalidException {
        try {
            // A license without a products object or a default.product.type key raises
            // JSONException, which is converted so that checkLicense treats it as an invalid
            // license.
            return getObject().getProperties().getJSONObject("products").getString("default.product.type");
        } catch (JSONException e) {
            throw new LicenseInvalidException("Error while getting default.product.type in license" + " ("
                    + e.getMessage() + ")");
        }
    }

    /**
     * Active users are counted before the mode is checked; SIMULTANEOUS mode always reports one
     * free slot. In NAMED mode the result is the margin-adjusted total over all types minus active
     * users, so limits DI 10, DQ 0 and MDM 0 with 11 active users give 12 - 11 = 1.
     */
    public int getAvailableUsers() {
        try {
            int countActiveUsers = UserHelper.getInstance().countActiveUsers();
            if (this.getLicenseMode() != LicenseMode.NAMED) {
                return 1;
            }
            return this.getAllowedUsersForAllType() - countActiveUsers;
        } catch (LicenseInvalidException e) {
            // ProgrammerException must be unchecked, since this method declares no exceptions.
            throw new ProgrammerException();
        }
    }

    // allowed number plus a 20% margin, rounded up
    public int getAuthorizedNumber(int userNum) {
        // Float arithmetic followed by Math.ceil: 10 gives 12, 7 gives 8.4 and so 9, and 0 stays
        // 0.
        float floatValue = userNum * 120.0f / 100.0f;
        return new Double(Math.ceil(floatValue)).intValue();
    }

    /**
     * Tries to check validity of the token. Throws exceptions if invalid.
     * 
     * @throws BusinessException
     */
    public void checkToken() throws BusinessException {
        // Passing true lets getToken fetch a token over HTTP when none is stored.
        Token token = getToken(true);
        if (token == null) {
            // should never occur
            throw new LicenseInvalidException("license.noToken");
        }
        token.isValid();
    }

    /**
     * retrieves token and handles it expiration
     * 
     * @throws BusinessException
     */
    public Token getToken(boolean tryGettingNewToken) throws BusinessException {
        // Reading and refreshing share one try block, so any Throwable while parsing the stored
        // token or fetching a new one becomes token.malformed. When the token is near or past
        // expiry a refresh is attempted, but the token read before the refresh is the one
        // returned.
        License license = LicenseHelper.getLicense();
        String tokenKey = license.getToken();
        if (tokenKey != null && tokenKey.length() != 0) {
            Token token = null;
            try {
                token = new TokenReader().readToken(tokenKey.getBytes());
                if (token.isNearToExpire() || token.isAlreadyExpired()) {
                    getNewToken();
                }
            } catch (Throwable e) {
                throw new LicenseInvalidException("token.malformed");
            }
            return token;
        } else {
            if (tryGettingNewToken) {
                // The recursive call passes false, so at most one fetch is attempted before a
                // still-missing token throws license.noToken.
                getNewToken();
                return getToken(false);
            } else {
                throw new LicenseInvalidException("license.noToken");
            }
        }
    }

    /**
     * Tries to check validity of the token and the license. Throws exceptions if invalid.
     * 
     * @throws BusinessException
     */
    public void checkLicense() throws BusinessException {
        // Checks run in a fixed order and the first failure throws: license present, version,
        // default.product.type, expiry date, user count, then token.
        TalendObject to = this.getObject();
        // first check version of license.
        checkVersion(to);
        this.getLicenseBrandingType();
        if (!LicenseUtil.getInstance().isLicenseDateValid()) {
            throw new LicenseInvalidException("license.invalidLicenseDate");
        }
        this.isLicenseNumberUserValid();
        checkToken();

    }

    /**
     * check if talend object correspond to current version
     * 
     * @param to
     */
    private void checkVersion(TalendObject to) throws LicenseInvalidException {
        // Only major and minor are compared, as an exact string: a product at major 5 and minor 1
        // expects "5.1", so a license version of "5.1.0" or a missing version key is rejected and
        // reported with that expected value.
        ProductVersion productVersion = ProductVersion.fromString(BrandingHelper.getVersionDotRelease());
        String expectedVersion = productVersion.getMajor() + "." + productVersion.getMinor();
        try {
            String licenseVersion = to.getString("version");
            if (!licenseVersion.equals(expectedVersion)) {
                throw new LicenseInvalidException("license.error.invalidVersion", expectedVersion);
            }
        } catch (JSONException e) {
            throw new LicenseInvalidException("license.error.invalidVersion", expectedVersion);
        }
    }

    /**
     * Returns 0 when userCountPolicy holds an unknown value; otherwise it counts active user
     * records for NAMED or the size of the logged-in users cache for SIMULTANEOUS.
     */
    public int getActiveUsers() {
        try {
            LicenseMode licenseMode = this.getLicenseMode();
            if (licenseMode == null) {
                return 0;
            }
            switch (this.getLicenseMode()) {
            case NAMED:
                return UserHelper.getInstance().countActiveUsers();
            case SIMULTANEOUS:
                return UsersCacheFactory.getInstance().getSize();
            default:
                throw new ProgrammerException("Error getting nb of users");
            }
        } catch (LicenseInvalidException e) {
            throw new ProgrammerException("Error getting nb of users");
        }
    }

    /**
     * Collects non-fatal warnings in order: license expiry, then token expiry, then per-type user
     * limits. A missing license makes getLicenseDate throw before anything is collected.
     */
    public List<LicenseWarningException> getLicenseWarning() throws LicenseNotFoundException {
        List<LicenseWarningException> toReturn = new ArrayList<LicenseWarningException>();
        long diff = ElapsedTime.getNbDays(new Date(), this.getLicenseDate());
        // Only 1 to 19 remaining days give a warning; an expired license is left to
        // isLicenseDateValid. Example: with 5 days left, the first call fires one notification and
        // records 5, and later calls at 5 add the warning without notifying again.
        if (diff < (long) DAYS_BEFORE_WARNING && diff > 0) {
            if (diff != this.licenseSoonExpireDays) {
                new LicenseAlertNotification(diff).fire();
                this.licenseSoonExpireDays = diff;
            }
            toReturn.add(new LicenseWarningException("license.warning.soonExpire", diff));
        }
        try {
            // getToken(true) may fetch a new token over HTTP and is called again below for the day
            // count; a BusinessException from either call only drops the token warning.
            LicenseWarningException warning = this.getToken(true).getWarning();
            if (warning != null) {
                long days = this.getToken(true).getDaysBeforeExpire(new Date());
                if (days != this.tokenSoonExpireDays) {
                    new TokenAlertNotification(days).fire();
                    this.tokenSoonExpireDays = days;
                }
                toReturn.add(warning);
            }
        } catch (BusinessException e) {
            // token problems produce no warning here
        }
        checkNbOfUsersForEachType(toReturn);
        return toReturn;
    }

    /**
     * Forces check on nb of users by type.
     * 
     * @param toReturn
     */
    private void checkNbOfUsersForEachType(List<LicenseWarningException> toReturn) {
        // Compares the raw per-type limits, without the 20% margin that getAvailableUsers uses,
        // with per-type user counts. Each type over its limit adds one exceedUsersLimit warning
        // carrying the count, a label and the limit.
        try {
            int allowedNbOfDI = this.getAllowedUsers("DI");
            int allowedNbOfDQ = this.getAllowedUsers("DQ");
            int allowedNbOfMDM = this.getAllowedUsers("MDM");
            int nbOfDI = 0;
            int nbOfDQ = 0;
            int nbOfMDM = 0;

            switch (this.getLicenseMode()) {
            case NAMED:
                nbOfDI = UserHelper.getInstance().countActiveUsersByUserType("DI");
                nbOfDQ = UserHelper.getInstance().countActiveUsersByUserType("DQ");
                nbOfMDM = UserHelper.getInstance().countActiveUsersByUserType("MDM");

                if (nbOfDI > allowedNbOfDI) {
                    toReturn.add(new LicenseWarningException("license.warning.exceedUsersLimit", nbOfDI, "DI users",
                            allowedNbOfDI));
                }
                if (nbOfDQ > allowedNbOfDQ) {
                    toReturn.add(new LicenseWarningException("license.warning.exceedUsersLimit", nbOfDQ, "DQ users",
                            allowedNbOfDQ));
                }
                if (nbOfMDM > allowedNbOfMDM) {
                    toReturn.add(new LicenseWarningException("license.warning.exceedUsersLimit", nbOfMDM, "MDM users",
                            allowedNbOfMDM));
                }
                break;
            case SIMULTANEOUS:
                try {
                    // A failing cast or count skips the remaining reads, so the types not yet read
                    // produce no warning.
                    nbOfDI = ((UsersCacheExtension) UsersCacheFactory.getInstance()).getNbLoggedUsersByType("DI");
                    nbOfDQ = ((UsersCacheExtension) UsersCacheFactory.getInstance()).getNbLoggedUsersByType("DQ");
                    nbOfMDM = ((UsersCacheExtension) UsersCacheFactory.getInstance()).getNbLoggedUsersByType("MDM");
                } catch (Exception e1) {
                    // counts stay at zero
                }
                if (nbOfDI > allowedNbOfDI) {
                    toReturn.add(new LicenseWarningException("license.warning.exceedUsersLimit", nbOfDI, "DI users",
                            allowedNbOfDI));
                }
                if (nbOfDQ > allowedNbOfDQ) {
                    toReturn.add(new LicenseWarningException("license.warning.exceedUsersLimit", nbOfDQ, "DQ users",
                            allowedNbOfDQ));
                }
                if (nbOfMDM > allowedNbOfMDM) {
                    toReturn.add(new LicenseWarningException("license.warning.exceedUsersLimit", nbOfMDM, "MDM users",
                            allowedNbOfMDM));
                }
                break;
            default:
                throw new ProgrammerException("Error getting nb of users");
            }
        } catch (LicenseInvalidException e) {
            throw new ProgrammerException("Error getting nb of users");
        }
    }

    /**
     * Gets the number of user with a specific role.
     * 
     * @param role - Role to filter.
     * @return Number of user with a specific role.
     */
    public int getNbActiveUsers(String role) throws DBException, UnicityException {
        // Role-filtered counts come from the user records in NAMED mode and from the logged-in
        // users cache in SIMULTANEOUS mode; an unknown userCountPolicy gives 0.
        try {
            LicenseMode licenseMode = this.getLicenseMode();
            if (licenseMode == null) {
                return 0;
            }
            switch (licenseMode) {
            case NAMED:
                return UserHelper.getInstance().getNbActiveUsers(role);
            case SIMULTANEOUS:
                return ((UsersCacheExtension) UsersCacheFactory.getInstance()).getNbLoggedUsers(role);
            default:
                throw new ProgrammerException("Error getting nb of users with Role '" + role + "'");
            }
        } catch (LicenseInvalidException e) {
            throw new ProgrammerException("Error getting nb of users with Role '" + role + "'");
        }
    }

    /**
     * A malformed or missing validityDate becomes the unchecked ProgrammerException, while a
     * missing license stays a checked LicenseNotFoundException.
     */
    public Date getLicenseDate() throws LicenseNotFoundException {
        try {
            return this.getObject().getDate("validityDate");
        } catch (JSONException e) {
            throw new ProgrammerException();
        } catch (ParseException e) {
            throw new ProgrammerException();
        }
    }

    /**
     * This reads only the DI limit, tisUserLimit, the same key that getAllowedUsers("DI") uses.
     */
    public int getNbUser() throws LicenseNotFoundException {
        try {
            return this.getObject().getInt("tisUserLimit");
        } catch (JSONException e) {
            throw new ProgrammerException();
        }
    }

    public String getCompanyName() throws LicenseInvalidException {
        try {
            return this.getObject().getString("companyName");
        } catch (JSONException e) {
            throw new LicenseInvalidException("Cannot retrieve companyName");
        }
    }

    /**
     * Values other than 0 and 1 yield null rather than an exception; only an unreadable
     * userCountPolicy throws.
     */
    public LicenseMode getLicenseMode() throws LicenseInvalidException {
        try {
            return LicenseMode.getMode(this.getObject().getInt("userCountPolicy"));
        } catch (JSONException e) {
            throw new LicenseInvalidException("Cannot retrieve userCountPolicy");
        }
    }

    public Type getLicenseType() throws LicenseInvalidException {
        try {
            return Type.getType(this.getObject().getInt("type"));
        } catch (JSONException e) {
            throw new LicenseInvalidException("Cannot retrieve type");
        }
    }

    /**
     * Without a loaded license, no feature is available.
     */
    public boolean isLicenseForFeature(String feature) {
        try {
            return getObject().isAvailable("tis.included.features", feature);
        } catch (LicenseNotFoundException e) {
            return false;
        }
    }

    /**
     * Fetches a new token and sets it if it can be read. Logs a message if something goes wrong.
     */
    private void getNewToken() {
        // Fetches over HTTP through TokenHttpGetter, checks that the token parses, then stores it
        // through setNewToken; every failure is logged and never thrown, so getToken carries on
        // with the token it already had.
        log.info("Retrieving token");
        try {
            String token = new TokenHttpGetter().sendData();
            try {
                new TokenReader().readToken(token.getBytes());
                setNewToken(token);
                log.info("New token set");
            } catch (Throwable t) {
                log.warn("Unreadable token key");
            }
        } catch (Exception e) {
            log.info("Cannot automatically get retrieve", e);
        }
    }

    /**
     * Each product accessor falls back to a fixed default on any Exception, including a missing
     * license, so none of them throws a checked exception.
     */
    public String getProduct() {
        try {
            return getObject().getProperties().getJSONObject("products").getString("productName");
        } catch (Exception e) {
            return "TIS";
        }
    }

    public String getEdition() {
        try {
            return getObject().getProperties().getJSONObject("products").getString("productEdition");
        } catch (Exception e) {
            return "Dev edition";
        }
    }

    public String getProductKey() {
        try {
            return getObject().getString("productKey");
        } catch (Exception e) {
            return "default";
        }
    }

    /**
     * Per-type limits from the license JSON: DI reads tisUserLimit, DQ reads dqUserLimit, and MDM
     * adds mdmAdminLimit and mdmInteractiveLimit, e.g. 2 + 5 = 7. Unknown types, missing keys or
     * no license give 0, which updateDefaultUserType reads as the type not being allowed.
     */
    public int getAllowedUsers(String type) {
        try {
            if ("DI".equals(type)) {
                return this.getObject().getInt("tisUserLimit");
            } else if ("DQ".equals(type)) {
                return this.getObject().getInt("dqUserLimit");
            } else if ("MDM".equals(type)) {
                int int1 = this.getObject().getInt("mdmAdminLimit");
                int int2 = this.getObject().getInt("mdmInteractiveLimit");
                return int1 + int2;
            } else {
                return 0;
            }
        } catch (JSONException jsone) {
            return 0;
        } catch (LicenseNotFoundException e) {
            return 0;
        }
    }

    /**
     * The margin is applied per type before summing, so rounding happens three times: DI 7, DQ 3
     * and MDM 0 give 9 + 4 + 0 = 13, not ceil(10 * 1.2) = 12.
     */
    public int getAllowedUsersForAllType() {
        return this.getAuthorizedNumber(this.getAllowedUsers("DI"))
                + this.getAuthorizedNumber(this.getAllowedUsers("DQ"))
                + this.getAuthorizedNumber(this.getAllowedUsers("MDM"));
    }

}
