/*
 * Reads and stores the license record through the shared persistence adapter, and expects exactly
 * one license to be stored.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import java.util.List;

import org.hibernate.criterion.Criterion;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.LicenseNotFoundException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.License;

public final class LicenseHelper {

    /**
     * Uses a new, empty License as the template and passes null criteria to the adapter's
     * retrieve.
     */
    public static List<License> listLicenses() {
        License license = AdminFactory.eINSTANCE.createLicense();
        return PersistenceUtil.getPersistenceAdapter().retrieve(license, (Criterion[]) null);
    }

    /**
     * One stored license is returned. None raises LicenseNotFoundException, and two or more raise
     * DBException with the key "license.error.twoKeys".
     */
    public static License getLicense() throws LicenseNotFoundException {
        List<License> listLicenses = listLicenses();
        if (listLicenses.size() == 1) {
            return listLicenses.get(0);
        } else if (listLicenses.isEmpty()) {
            throw new LicenseNotFoundException();
        } else {
            throw new DBException("license.error.twoKeys");
        }
    }

    public static void saveOrUpdate(License license) {
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(license);
    }

    /**
     * Delegates to the adapter's merge, in contrast to saveOrUpdate above.
     */
    public static void merge(License license) {
        PersistenceUtil.getPersistenceAdapter().merge(license);
    }
}
