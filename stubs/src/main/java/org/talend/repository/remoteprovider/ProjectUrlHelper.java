/* Stand-in for the Studio's org.talend.repository.remoteprovider.ProjectUrlHelper: reads back ProjectUrl.toUrl(). */
package org.talend.repository.remoteprovider;

import java.net.URLDecoder;

import org.talend.commons.exception.PersistenceException;

public class ProjectUrlHelper {

    public static ProjectUrl fromProject(String url, String projectLabel) throws PersistenceException {
        try {
            return fromUrl(url);
        } catch (Exception e) {
            throw new PersistenceException("Invalid url for project '" + projectLabel + "': " + url, e);
        }
    }

    public static ProjectUrl fromUrl(String url) throws Exception {
        String[] parts = url.split(":", 5);
        String[] settings = parts[3].split(",");
        ProjectUrl.Settings projectSettings = new ProjectUrl.Settings(Integer.parseInt(settings[0]),
                Integer.parseInt(settings[1]), Boolean.parseBoolean(settings[2]));
        return new ProjectUrl(ProjectUrl.ProjectStorage.valueOf(parts[0]), URLDecoder.decode(parts[1], "UTF-8"),
                parts[2].isEmpty() ? "" : EncryptionHelper.decrypt(parts[2]), parts[4], projectSettings);
    }
}
