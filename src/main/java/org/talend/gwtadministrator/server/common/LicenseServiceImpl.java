/*
 * Exposes license details and user counts to the client as a service built on SessionServiceImpl.
 * License facts such as the expiry date, type, mode, customer, features and allowed users come
 * from the LicenseUtil singleton. Active-user counts depend on the license mode: in NAMED mode
 * they are counted through UserHelper, and in SIMULTANEOUS mode they are read from the users
 * cache. Most methods pass checked failures to the inherited processException and return null or
 * -1 if that call returns normally. The viewer, designer and operation-manager license counts
 * throw ProgrammerException every time.
 */
package org.talend.gwtadministrator.server.common;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.LicenseInvalidException;
import org.talend.administrator.common.exception.LicenseNotFoundException;
import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.common.util.license.TokenHttpGetter;
import org.talend.administrator.common.util.license.userscache.UsersCacheExtension;
import org.talend.administrator.common.util.license.userscache.UsersCacheFactory;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.model.Type;
import org.talend.gwtadministrator.client.common.services.LicenseService;
import org.talend.gwtadministrator.client.menu.RoleProvider;
import org.talend.gwtadministrator.server.SessionServiceImpl;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.gwttoolkit.server.common.ClientBusinessExceptionAdapter;

public class LicenseServiceImpl extends SessionServiceImpl implements LicenseService {

    private static Logger log = Logger.getLogger(LicenseServiceImpl.class);

    @Override
    public Date getLicenseExpirationDate() throws ClientSystemException, ClientBusinessException {
        try {
            Date expirationDate = LicenseUtil.getInstance().getLicenseDate();
            return expirationDate;
        } catch (LicenseNotFoundException e) {
            // If processException returns instead of throwing, the method falls through to return
            // null.
            processException(e);
        }
        return null;
    }

    @Override
    public String getLicenseType() throws ClientBusinessException {
        try {
            Type licenseType = LicenseUtil.getInstance().getLicenseType();
            // The type is sent to the client as its enum constant name.
            return licenseType.name();
        } catch (LicenseInvalidException e) {
            processException(e);
        }
        return null;
    }

    @Override
    public String getLicenseMode() throws ClientBusinessException {
        try {
            LicenseUtil.LicenseMode licenseMode = LicenseUtil.getInstance().getLicenseMode();
            if (licenseMode == null) {
                // Thrown inside the try block, but it is not a LicenseInvalidException, so it
                // reaches the client directly with the message key "license.error.unavailable".
                throw new ClientBusinessException("license.error.unavailable");
            }
            return licenseMode.name();
        } catch (LicenseInvalidException e) {
            processException(e);
        }
        return null;
    }

    @Override
    public String getLicenseCustomerName() throws ClientSystemException, ClientBusinessException {
        try {
            return LicenseUtil.getInstance().getCompanyName();
        } catch (LicenseInvalidException e) {
            processException(e);
        }
        return null;

    }

    @Override
    public void setNewLicense(String licenseKey) throws ClientBusinessException {
        try {
            LicenseUtil.getInstance().setNewLicense(licenseKey);
        } catch (BusinessException e) {
            // Unlike the getters, a BusinessException here is adapted into a client exception and
            // rethrown instead of being passed to processException.
            throw ClientBusinessExceptionAdapter.adapt(e);
        }
    }

    @Override
    public boolean isLicenseForFileTrigger() {
        // The feature is looked up in the license by its string key.
        return LicenseUtil.getInstance().isLicenseForFeature("filetrigger");
    }

    @Override
    public boolean isLicenseESB() {
        return LicenseUtil.getInstance().isLicenseForFeature("esb");
    }

    /**
     * Called by dateTokenCheck; any exception from building the request goes to processException.
     */
    public String generateValidationRequest() throws ClientBusinessException, ClientSystemException {
        try {
            TokenHttpGetter tokenGetter = new TokenHttpGetter();
            String result = tokenGetter.getValidationRequest();

            if (log.isDebugEnabled()) {
                // The generated request is logged only at debug level.
                log.debug("geberateValid=" + result);
            }
            return result;
        } catch (Exception e) {
            processException(e);
        }
        return null;
    }

    @Override
    public String dateTokenCheck() {
        if (log.isDebugEnabled()) {
            log.debug("try dateTokenCheck");
        }
        // A validation request is built only when the date-token check passes. A null result
        // therefore means either that no check was due or that generation failed, because the
        // failure is swallowed below.
        if (LicenseUtil.getInstance().dateTokenCheck()) {
            try {
                return this.generateValidationRequest();
            } catch (Exception e) {
                // Bad validation
            }
        }
        return null;
    }

    @Override
    public int getLicenseNbAdminUsers() throws ClientSystemException, ClientBusinessException {
        try {
            return LicenseUtil.getInstance().getNbUser();
        } catch (LicenseNotFoundException e) {
            processException(e);
        }
        return (Integer) null;
    }

    @Override
    public Map<String, Integer> getNbOfEachType() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        // These are the allowed counts per user type from the license, under the map keys "DI",
        // "DQ" and "MDM".
        int di = LicenseUtil.getInstance().getAllowedUsers("DI");
        int dq = LicenseUtil.getInstance().getAllowedUsers("DQ");
        int mdm = LicenseUtil.getInstance().getAllowedUsers("MDM");

        map.put("DI", di);
        map.put("DQ", dq);
        map.put("MDM", mdm);

        return map;
    }

    @Override
    public Map<String, Integer> getNbActiveOfEachType() throws ClientSystemException, ClientBusinessException {
         try {
              Map<String, Integer> map = new HashMap<String, Integer>();
              int nbOfDI = 0;
              int nbOfDQ = 0;
              int nbOfMDM = 0;
              LicenseUtil.LicenseMode lm = LicenseUtil.getInstance().getLicenseMode();
    
              // In NAMED mode, active users of each type are counted through UserHelper; in
              // SIMULTANEOUS mode, logged-in users are read from the cache. Any other mode leaves
              // all three counts at 0.
              switch (lm) {
              case NAMED:
                 nbOfDI = UserHelper.getInstance().countActiveUsersByUserType("DI");
                 nbOfDQ = UserHelper.getInstance().countActiveUsersByUserType("DQ");
                 nbOfMDM = UserHelper.getInstance().countActiveUsersByUserType("MDM");
                 break;
              case SIMULTANEOUS:
                 try {
                    // If this cast or a read fails partway, the earlier counts stay. For example,
                    // a failure on "DQ" keeps the DI count and leaves DQ and MDM at 0.
                    nbOfDI = ((UsersCacheExtension) UsersCacheFactory.getInstance())
                          .getNbLoggedUsersByType("DI");
                    nbOfDQ = ((UsersCacheExtension) UsersCacheFactory.getInstance())
                          .getNbLoggedUsersByType("DQ");
                    nbOfMDM = ((UsersCacheExtension) UsersCacheFactory.getInstance())
                          .getNbLoggedUsersByType("MDM");
                 } catch (Exception e) {
                    // keep the counts read so far
                 }
                 break;
              default:
                 break;
              }
              map.put("DI", nbOfDI);
              map.put("DQ", nbOfDQ);
              map.put("MDM", nbOfMDM);
    
              return map;
           } catch (LicenseInvalidException e1) {
              processException(e1);
           }
           return null;
    }

    @Override
    public int getLicenseNbViewerUsers() {
        // These three counts are not served by this implementation: each call throws
        // ProgrammerException.
        throw new ProgrammerException();
    }

    @Override
    public int getLicenseNbDesignerUsers() {
        throw new ProgrammerException();
    }

    @Override
    public int getLicenseNbOperationMgrUsers() {
        throw new ProgrammerException();
    }

    @Override
    public int getNbActiveAdminUsers() throws ClientBusinessException, ClientSystemException {
        try {
            // Here a missing mode gives 0 active users, whereas getLicenseMode reports it as an
            // error.
            LicenseUtil.LicenseMode licenseMode = LicenseUtil.getInstance().getLicenseMode();
            if (licenseMode == null) {
                return 0;
            }
            switch (licenseMode) {
            case NAMED:
                return UserHelper.getInstance().countActiveUsers();
            case SIMULTANEOUS:
                return UsersCacheFactory.getInstance().getSize();
            default:
                // -1 marks a mode that is neither NAMED nor SIMULTANEOUS; the same value is
                // returned after processException.
                return -1;
            }
        } catch (Throwable e) {
            processException(e);
        }
        return -1;
    }

    @Override
    public int getNbActiveViewerUsers() throws ClientBusinessException, ClientSystemException {
        try {
            // The role string comes from the RoleProvider enum, so this count follows that enum's
            // role name.
            return LicenseUtil.getInstance().getNbActiveUsers(RoleProvider.Roles.VIEWER_ROLE.getRole());
        } catch (Throwable e) {
            processException(e);
        }
        return -1;
    }

    @Override
    public int getNbActiveDesignerUsers() throws ClientBusinessException, ClientSystemException {
        try {
            return LicenseUtil.getInstance().getNbActiveUsers(RoleProvider.Roles.DESIGNER_ROLE.getRole());
        } catch (Throwable e) {
            processException(e);
        }
        return -1;
    }

    @Override
    public int getNbActiveOperationMgrUsers() throws ClientBusinessException, ClientSystemException {
        try {
            return LicenseUtil.getInstance().getNbActiveUsers(RoleProvider.Roles.OPERATION_MANAGER_ROLE.getRole());
        } catch (Throwable e) {
            processException(e);
        }
        return -1;
    }

    @Override
    public List<String> getAvailablesProjectType() throws ClientBusinessException, ClientSystemException {
        try {
            // Returns null if processException returns normally after a failure.
            return LicenseUtil.getInstance().getAvailablesProjectType();
        } catch (Throwable e) {
            processException(e);
        }
        return null;
    }

}
