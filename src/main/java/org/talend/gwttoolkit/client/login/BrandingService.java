package org.talend.gwttoolkit.client.login;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The product's branding: its key ("default" for the plain look), its name and its suite name.
 */
@RemoteServiceRelativePath("branding")
public interface BrandingService extends RemoteService {

    String getProductKey();

    String getAppName();

    String getSuiteName();

    public static class Util {

        private static BrandingServiceAsync instance;

        /**
         * Made on the first call and kept, so every caller shares one proxy.
         */
        public static BrandingServiceAsync getInstance() {
            if (instance == null) {
                instance = GWT.create(BrandingService.class);
            }
            return instance;
        }
    }
}
