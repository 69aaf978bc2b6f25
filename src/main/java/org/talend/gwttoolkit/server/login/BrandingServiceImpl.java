package org.talend.gwttoolkit.server.login;

import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.gwttoolkit.client.login.BrandingService;
import org.talend.gwttoolkit.server.TalendRemoteServiceServlet;

/**
 * The branding of the licensed product ("default" and the plain names while no licence is set); asked before login.
 */
public class BrandingServiceImpl extends TalendRemoteServiceServlet implements BrandingService {

    private static final long serialVersionUID = 1L;

    /**
     * This name is fixed. The product key and suite name come from LicenseUtil.
     */
    private static final String APP_NAME = "Administration Center";

    public String getProductKey() {
        return LicenseUtil.getInstance().getProductKey();
    }

    public String getAppName() {
        return APP_NAME;
    }

    public String getSuiteName() {
        return LicenseUtil.getInstance().getProduct();
    }
}
