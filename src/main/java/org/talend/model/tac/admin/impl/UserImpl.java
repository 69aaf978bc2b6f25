/*
 * Holds one user's account data: login, password bytes, names, type, language, a deletion flag,
 * creation date, first and last connection dates and counters for two kinds of connection, LDAP
 * identifiers, extra data, authentication info, a preferred dashboard connection and the user's
 * project authorizations. Scalar and single-reference properties are plain field accessors with no
 * validation, so counters and dates change only when a caller sets them. The project authorization
 * list is the one property served through the inherited list method, keyed by its property name.
 */
package org.talend.model.tac.admin.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.DashboardConnection;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;

public class UserImpl extends ModelObject implements User {

    private int id;
    private String login;
    /**
     * Raw bytes as supplied; setPassword keeps the caller's array and getPassword returns that
     * same array, so edits to it affect this user.
     */
    private byte[] password;
    private String firstName;
    private String lastName;
    private String type;
    private String language;
    /**
     * Only a flag; nothing in this class removes the user or blocks its accessors when it is true.
     */
    private boolean deleted;
    /**
     * The five Date fields are mutable objects shared by reference with whoever set or read them.
     */
    private Date creationDate;
    private Date firstAdminConnectionDate;
    private Date lastAdminConnectionDate;
    private Date firstStudioConnectionDate;
    private Date lastStudioConnectionDate;
    /**
     * Plain int counters that this class never increments, so a caller must read, add and set.
     * Past Integer.MAX_VALUE they wrap: 2147483647 + 1 gives -2147483648.
     */
    private int adminConnexionNumber;
    private int studioConnexionNumber;
    /**
     * The LDAP id and LDAP login are independent strings; nothing here keeps ldapLogin in step
     * with login.
     */
    private String ldapId;
    private String ldapLogin;
    private String additionnalData;
    private String authenticationInfo;
    /**
     * Holds the DashboardConnection object directly; setting null stores null.
     */
    private DashboardConnection preferredDashboardConnection;
    /**
     * Starts as an empty ArrayList, while getProjectAuthorization returns the inherited list
     * result for the name "projectAuthorization".
     */
    private List<UserProjectAuthorization> projectAuthorization = new ArrayList<UserProjectAuthorization>();

    public int getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public byte[] getPassword() {
        return password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getFirstAdminConnectionDate() {
        return firstAdminConnectionDate;
    }

    public Date getLastAdminConnectionDate() {
        return lastAdminConnectionDate;
    }

    public Date getFirstStudioConnectionDate() {
        return firstStudioConnectionDate;
    }

    public Date getLastStudioConnectionDate() {
        return lastStudioConnectionDate;
    }

    public int getAdminConnexionNumber() {
        return adminConnexionNumber;
    }

    public int getStudioConnexionNumber() {
        return studioConnexionNumber;
    }

    public String getLdapId() {
        return ldapId;
    }

    public String getLdapLogin() {
        return ldapLogin;
    }

    public String getAdditionnalData() {
        return additionnalData;
    }

    public String getAuthenticationInfo() {
        return authenticationInfo;
    }

    public DashboardConnection getPreferredDashboardConnection() {
        return preferredDashboardConnection;
    }

    /**
     * No setter exists for this list, so the returned EList is the only way to reach it.
     */
    public EList<UserProjectAuthorization> getProjectAuthorization() {
        return list("projectAuthorization");
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setFirstAdminConnectionDate(Date firstAdminConnectionDate) {
        this.firstAdminConnectionDate = firstAdminConnectionDate;
    }

    public void setLastAdminConnectionDate(Date lastAdminConnectionDate) {
        this.lastAdminConnectionDate = lastAdminConnectionDate;
    }

    public void setFirstStudioConnectionDate(Date firstStudioConnectionDate) {
        this.firstStudioConnectionDate = firstStudioConnectionDate;
    }

    public void setLastStudioConnectionDate(Date lastStudioConnectionDate) {
        this.lastStudioConnectionDate = lastStudioConnectionDate;
    }

    public void setAdminConnexionNumber(int adminConnexionNumber) {
        this.adminConnexionNumber = adminConnexionNumber;
    }

    public void setStudioConnexionNumber(int studioConnexionNumber) {
        this.studioConnexionNumber = studioConnexionNumber;
    }

    public void setLdapId(String ldapId) {
        this.ldapId = ldapId;
    }

    public void setLdapLogin(String ldapLogin) {
        this.ldapLogin = ldapLogin;
    }

    public void setAdditionnalData(String additionnalData) {
        this.additionnalData = additionnalData;
    }

    public void setAuthenticationInfo(String authenticationInfo) {
        this.authenticationInfo = authenticationInfo;
    }

    public void setPreferredDashboardConnection(DashboardConnection preferredDashboardConnection) {
        this.preferredDashboardConnection = preferredDashboardConnection;
    }
}
