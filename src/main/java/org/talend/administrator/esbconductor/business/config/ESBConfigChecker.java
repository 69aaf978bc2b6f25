/*
 * Tests whether the configured ESB endpoints, the ZooKeeper service locator and the SAM server,
 * can be reached. Each test reads its URL from ESBConfiguration and writes the URL and an ok flag
 * into the caller's StringReturnCode. On failure it also writes a localized message, then returns
 * the same object. Failures are logged and reported through that object instead of being thrown.
 */
package org.talend.administrator.esbconductor.business.config;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.esb.servicelocator.client.internal.ServiceLocatorImpl;
import org.talend.utils.sugars.StringReturnCode;

public class ESBConfigChecker {
    private static Logger log = Logger.getLogger(ESBConfigChecker.class);

    private static ESBConfigChecker instance;

    private ESBConfigChecker() {
    };

    public static ESBConfigChecker getInstance() {
        if (instance == null) {
            instance = new ESBConfigChecker();
        }
        return instance;
    }

    /**
     * Success means connect() returned without throwing. The finally block disconnects in both
     * outcomes, and a failure while disconnecting is only logged, so it never changes the result
     * already placed in rc.
     */
    public StringReturnCode testZookeeperUrl(StringReturnCode rc) {
        String url = ESBConfiguration.getInstance().getZookeeperUrl();
        ServiceLocatorImpl locator = null;
        try {
            locator = new ServiceLocatorImpl();
            locator.setLocatorEndpoints(url);
            locator.connect();
            rc.setObject(url);
            rc.setOk(true);
            return rc;
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
            rc.setObject(url);
            rc.setMessage(PropertiesLoaderProvider.getMessages().getString("config.zookeeper.urlIsWrong"));
            rc.setOk(false);
            return rc;
        } finally {
            try {
                if (locator != null) {
                    locator.disconnect();
                }
            } catch (Exception e) {
                log.error(e.getLocalizedMessage(), e);
            }
        }
    }
    
    public StringReturnCode testSamServerUrl(StringReturnCode rc){
        String samUrl = ESBConfiguration.getInstance().getSamServerUrl();
        HttpURLConnection conn = null;
        try{
            URL url = new URL(samUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setAllowUserInteraction(false);
            // Redirects are not followed, so a redirect response is judged by its own status code.
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            // Any status up to 304 counts as reachable: 200 or 302 passes, while 401, 404 or 500
            // is turned into a failure through the catch below.
            if(304 < conn.getResponseCode()){
                throw new Exception("wrong status code returned");
            }
            rc.setObject(samUrl);
            rc.setOk(true);
            return rc;
        }catch (Exception e) {
            // Only the message is logged here, without the stack trace that the ZooKeeper test
            // logs.
            log.error(e.getLocalizedMessage());
            rc.setObject(samUrl);
            rc.setMessage(PropertiesLoaderProvider.getMessages().getString("config.esb.sam.server.urlIsWrong"));
            rc.setOk(false);
            return rc;
        }finally{
            if(conn != null){
                conn.disconnect();
            }
        }
        
    }

}
