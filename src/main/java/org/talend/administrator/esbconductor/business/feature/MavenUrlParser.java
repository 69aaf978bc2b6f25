/*
 * Parses mvn: URLs with pax-url's Parser and exposes their group id. Loading the class runs the
 * mvn protocol check first, logging a failure instead of stopping class initialization.
 */
package org.talend.administrator.esbconductor.business.feature;

import java.net.MalformedURLException;

import org.apache.log4j.Logger;
import org.ops4j.pax.url.mvn.internal.Parser;

public class MavenUrlParser extends Parser {

    private static Logger log = org.apache.log4j.Logger.getLogger(MavenUrlParser.class);

    static {

        try {
            FeaturesFileParser.checkMavenProtocol();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

    }

    public MavenUrlParser(String url) throws MalformedURLException {
        super(url);
    }

    /**
     * When the group contains a colon, the second colon-separated segment is returned, so
     * "repo:org.app" gives "org.app". Otherwise the whole group is returned.
     */
    public String getGroupId() {
        String group = getGroup();
        String[] split = group.split(":");
        if (split.length > 1) {
            return split[1];
        }
        return split[0];

    }

}
