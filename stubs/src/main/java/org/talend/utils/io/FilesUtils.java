/* Stand-in for the Talend utils library (org.talend.utils.io.FilesUtils): folder, copy, zip and checksum helpers,
   handed on to commons-io and java.util.zip. */
package org.talend.utils.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.talend.utils.sugars.ReturnCode;

public final class FilesUtils {

    private FilesUtils() {
    }

    /**
     * Creates the folder of the path (its parent folder if isFilePath).
     */
    public static ReturnCode createFoldersIfNotExists(String path, boolean isFilePath) {
        File folder = isFilePath ? new File(path).getAbsoluteFile().getParentFile() : new File(path);
        if (folder.isDirectory() || folder.mkdirs()) {
            return new ReturnCode(true, null);
        }
        return new ReturnCode(false, "Can't create the folder '" + folder.getPath() + "'");
    }

    public static void createFolder(String path) {
        new File(path).mkdirs();
    }

    /**
     * Deletes the content of the folder, and the folder itself if removeFolder.
     * 
     * @return true if all was deleted (or there was nothing)
     */
    public static boolean removeFolder(String path, boolean removeFolder) {
        File folder = new File(path);
        if (!folder.exists()) {
            return true;
        }
        try {
            if (removeFolder) {
                FileUtils.deleteDirectory(folder);
            } else {
                FileUtils.cleanDirectory(folder);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isEmptyFolder(String path) {
        String[] children = new File(path).list();
        return children == null || children.length == 0;
    }

    /**
     * @return the index of the last '/' or '\' of the path, -1 if none
     */
    public static int getLastSeparatorLocation(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /**
     * @return the folder part of a file path (without the last separator)
     */
    public static String extractPathFolderFromFilePath(String filePath) {
        int separator = getLastSeparatorLocation(filePath);
        return separator < 0 ? "" : filePath.substring(0, separator);
    }

    public static void copyFile(File source, File target) throws IOException {
        FileUtils.copyFile(source, target);
    }

    public static long getChecksumAlder32(File file) throws IOException {
        try (CheckedInputStream in = new CheckedInputStream(new BufferedInputStream(new FileInputStream(file)),
                new Adler32())) {
            byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1) {
                // the checked stream sums what is read
            }
            return in.getChecksum().getValue();
        }
    }

    /**
     * Zips the files (folders with their content) at the top of the archive.
     */
    public static void zips(File[] files, String zipPath) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File file : files) {
                addToZip(out, file, file.getName());
            }
        }
    }

    /**
     * Zips the content of the folder, paths relative to it.
     */
    public static void zipFolderRecursion(String folderPath, String zipPath) throws IOException {
        File[] children = new File(folderPath).listFiles();
        zips(children == null ? new File[0] : children, zipPath);
    }

    private static void addToZip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            for (File child : children == null ? new File[0] : children) {
                addToZip(out, child, name + "/" + child.getName());
            }
        } else {
            out.putNextEntry(new ZipEntry(name));
            FileUtils.copyFile(file, out);
            out.closeEntry();
        }
    }

    public static void unzip(String zipPath, String targetFolder) throws IOException {
        File target = new File(targetFolder).getCanonicalFile();
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(target, entry.getName()).getCanonicalFile();
                if (!file.toPath().startsWith(target.toPath())) {
                    throw new IOException("Entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry)) {
                        FileUtils.copyInputStreamToFile(in, file);
                    }
                }
            }
        }
    }
}
