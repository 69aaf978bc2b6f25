package org.talend.administrator.common.util.license.userscache;

/**
 * Holds the one users cache of the application.
 */
public final class UsersCacheFactory {

    /**
     * Created when the class loads, so every caller shares this one cache.
     */
    private static final UsersCacheExtension instance = new UsersCacheExtension();

    private UsersCacheFactory() {
    }

    public static UsersCacheExtension getInstance() {
        return instance;
    }
}
