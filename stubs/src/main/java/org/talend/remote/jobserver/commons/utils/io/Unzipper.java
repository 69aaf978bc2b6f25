/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.utils.io.Unzipper): extracts
 * a zip archive (into a given folder, or beside the archive). */
package org.talend.remote.jobserver.commons.utils.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Unzipper {

    private final String archiveFilePath;

    public Unzipper(String archiveFilePath) {
        this.archiveFilePath = archiveFilePath;
    }

    public String getArchiveFilePath() {
        return archiveFilePath;
    }

    public void unarchive() throws IOException {
        unarchive(new File(archiveFilePath).getAbsoluteFile().getParent());
    }

    public void unarchive(String targetFolder) throws IOException {
        ZipFile zip = new ZipFile(archiveFilePath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(targetFolder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
