package org.talend.administrator.common.config;

/**
 * Product version of this build, as shown to users and written in the database schema information.
 */
public final class BrandingHelper {

    /**
     * One value for the whole build, shown to users and written in the schema information.
     */
    private static final String VERSION_DOT_RELEASE = "6.0.0";

    private BrandingHelper() {
    }

    public static String getVersionDotRelease() {
        return VERSION_DOT_RELEASE;
    }
}
