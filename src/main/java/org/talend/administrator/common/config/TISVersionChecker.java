package org.talend.administrator.common.config;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.SchemaInformation;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Reports the application and database schema versions.
 */
public class TISVersionChecker {

    /**
     * Reports the version only. ok is null, meaning "no pass or fail".
     */
    public static void getTISVersion(StringReturnCode toReturn) {
        String value = BrandingHelper.getVersionDotRelease();
        toReturn.setValue(value);
        toReturn.setOk(null);

    }

    public static void getTISDbVersion(StringReturnCode toReturn) {
        // Only the first stored entry's version is reported, again with ok null.
        SchemaInformation information = listDbConnections().get(0);
        toReturn.setValue(information.getVersion());
        toReturn.setOk(null);

    }

    /**
     * Lists the schema information entries stored in the database.
     * 
     * @return the entries, or an empty list on database error.
     */
    public static List<SchemaInformation> listDbConnections() {

        // An empty bean is passed to the persistence adapter's retrieve call.
        SchemaInformation bean = AdminFactory.eINSTANCE.createSchemaInformation();
        try {
            return PersistenceUtil.getPersistenceAdapter().retrieve(bean);
        } catch (DBException e) {
            // A database error is printed and becomes an empty list rather than an exception.
            e.printStackTrace();
            return new ArrayList<SchemaInformation>();
        }
    }

}
