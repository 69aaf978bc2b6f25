/*
 * Holds one user record for the administration client. It covers lifecycle dates and an active
 * flag, a free comment, and first date, last date and count for two kinds of connection. It also
 * holds login details for two authentication schemes, a user type and four product-access flags.
 * Every field declared here is a reference type, so any of them is null until set, and each has a
 * plain getter and setter with no checks or conversion. Names come from the inherited UserBean
 * part, which toString reads.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.util.Date;

import org.talend.gwttoolkit.client.model.user.UserBean;

/**
 * Most constants of AdminUserBeanDesc share their names with properties declared here.
 */
public class AdminUserBean extends UserBean {

    /**
     * Boxed types keep null distinct from false or zero, so callers must check for null before
     * unboxing.
     */
    private Date       creationDate;
    private Date       suppressionDate;
    private Boolean    active;
    private String     comment;

    /**
     * Connection statistics are kept separately for the admin application and for the studio: a
     * first date, a last date and a count for each.
     */
    private Date       firstAdminConnectionDate;
    private Date       lastAdminConnectionDate;
    private Integer    adminConnectionNumber;
    private Date       firstStudioConnectionDate;
    private Date       lastStudioConnectionDate;
    private Integer    studioConnectionNumber;

    // Authentication
    private String     authenticationLogin;
    /**
     * Holds a login and password for one scheme plus the login and id used for LDAP; this class
     * does not decide which pair applies.
     */
    private String     authenticationPassword;
    private String     ldapLogin;
    private String     ldapId;

    /**
     * Free string; AdminUserBeanDesc.userType maps type codes to display names for this property.
     */
    private String     userType;

    /**
     * Product-access flags, each one null, true or false.
     */
    private Boolean    dataIntegrationSuite;
    private Boolean    dataQualityRealTimeSuite;
    private Boolean    dataQualityExplorer;
    private Boolean    dataQualityMonitor;

    @Override
    public String toString() {
        // Formats the user as last name, comma, first name; last name "L" and first name "F" give
        // "L, F", and a missing part prints as "null".
        return getLastName() + ", " + getFirstName(); //$NON-NLS-1$
    }

    public Boolean getDataIntegrationSuite() {
        return dataIntegrationSuite;
    }

    public void setDataIntegrationSuite(Boolean dataIntegrationSuite) {
        this.dataIntegrationSuite = dataIntegrationSuite;
    }

    public Boolean getDataQualityRealTimeSuite() {
        return dataQualityRealTimeSuite;
    }

    public void setDataQualityRealTimeSuite(Boolean dataQualityRealTimeSuite) {
        this.dataQualityRealTimeSuite = dataQualityRealTimeSuite;
    }

    public Boolean getDataQualityExplorer() {
        return dataQualityExplorer;
    }

    public void setDataQualityExplorer(Boolean dataQualityExplorer) {
        this.dataQualityExplorer = dataQualityExplorer;
    }

    public Boolean getDataQualityMonitor() {
        return dataQualityMonitor;
    }

    public void setDataQualityMonitor(Boolean dataQualityMonitor) {
        this.dataQualityMonitor = dataQualityMonitor;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getSuppressionDate() {
        return suppressionDate;
    }

    public void setSuppressionDate(Date suppressionDate) {
        this.suppressionDate = suppressionDate;
    }

    /**
     * Returns the boxed flag, so a null result means the state was never set.
     */
    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getFirstAdminConnectionDate() {
        return firstAdminConnectionDate;
    }

    public void setFirstAdminConnectionDate(Date firstAdminConnectionDate) {
        this.firstAdminConnectionDate = firstAdminConnectionDate;
    }

    public Date getLastAdminConnectionDate() {
        return lastAdminConnectionDate;
    }

    public void setLastAdminConnectionDate(Date lastAdminConnectionDate) {
        this.lastAdminConnectionDate = lastAdminConnectionDate;
    }

    /**
     * Counts are Integer, so an unset count reads as null rather than 0.
     */
    public Integer getAdminConnectionNumber() {
        return adminConnectionNumber;
    }

    public void setAdminConnectionNumber(Integer adminConnectionNumber) {
        this.adminConnectionNumber = adminConnectionNumber;
    }

    public Date getFirstStudioConnectionDate() {
        return firstStudioConnectionDate;
    }

    public void setFirstStudioConnectionDate(Date firstStudioConnectionDate) {
        this.firstStudioConnectionDate = firstStudioConnectionDate;
    }

    public Date getLastStudioConnectionDate() {
        return lastStudioConnectionDate;
    }

    public void setLastStudioConnectionDate(Date lastStudioConnectionDate) {
        this.lastStudioConnectionDate = lastStudioConnectionDate;
    }

    public Integer getStudioConnectionNumber() {
        return studioConnectionNumber;
    }

    public void setStudioConnectionNumber(Integer studioConnectionNumber) {
        this.studioConnectionNumber = studioConnectionNumber;
    }

    public String getAuthenticationLogin() {
        return authenticationLogin;
    }

    public void setAuthenticationLogin(String authenticationLogin) {
        this.authenticationLogin = authenticationLogin;
    }

    public String getAuthenticationPassword() {
        return authenticationPassword;
    }

    public void setAuthenticationPassword(String authenticationPassword) {
        this.authenticationPassword = authenticationPassword;
    }

    public String getLdapId() {
        return ldapId;
    }

    public void setLdapId(String ldapId) {
        this.ldapId = ldapId;
    }

    public String getLdapLogin() {
        return ldapLogin;
    }

    public void setLdapLogin(String ldapLogin) {
        this.ldapLogin = ldapLogin;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
