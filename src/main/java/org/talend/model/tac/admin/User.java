/*
 * Model object for a user account: login, password bytes, names, type, language, deletion flag,
 * dates and counts of connections to the admin application and to the Studio, LDAP identity, extra
 * data, a preferred dashboard connection and its project authorizations.
 */
package org.talend.model.tac.admin;

import java.util.Date;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface User extends EObject {

    int getId();

    String getLogin();

    /**
     * A byte array, which ModelPackage maps to an EByteArray attribute rather than a String.
     */
    byte[] getPassword();

    String getFirstName();

    String getLastName();

    String getType();

    String getLanguage();

    boolean isDeleted();

    Date getCreationDate();

    Date getFirstAdminConnectionDate();

    Date getLastAdminConnectionDate();

    Date getFirstStudioConnectionDate();

    Date getLastStudioConnectionDate();

    /**
     * Primitive counts, one for the admin application and one for the Studio, kept beside the
     * first and last connection dates of each.
     */
    int getAdminConnexionNumber();

    int getStudioConnexionNumber();

    String getLdapId();

    String getLdapLogin();

    String getAdditionnalData();

    String getAuthenticationInfo();

    /**
     * Declared as an EObject type, so ModelPackage turns a field of this type into a reference,
     * not an attribute.
     */
    DashboardConnection getPreferredDashboardConnection();

    /**
     * ModelPackage pairs this list as the opposite of UserProjectAuthorization.user.
     */
    EList<UserProjectAuthorization> getProjectAuthorization();

    void setId(int value);

    void setLogin(String value);

    void setPassword(byte[] value);

    void setFirstName(String value);

    void setLastName(String value);

    void setType(String value);

    void setLanguage(String value);

    void setDeleted(boolean value);

    void setCreationDate(Date value);

    void setFirstAdminConnectionDate(Date value);

    void setLastAdminConnectionDate(Date value);

    void setFirstStudioConnectionDate(Date value);

    void setLastStudioConnectionDate(Date value);

    void setAdminConnexionNumber(int value);

    void setStudioConnexionNumber(int value);

    void setLdapId(String value);

    void setLdapLogin(String value);

    void setAdditionnalData(String value);

    void setAuthenticationInfo(String value);

    void setPreferredDashboardConnection(DashboardConnection value);
}
