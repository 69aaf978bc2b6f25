/* Stand-in for the Talend utils library (org.talend.utils.files.FileDirCleaner): deletes old entries of a directory:
   in each directory, the entries beyond the maxEntries newest (by last modification) and those older than
   maxDurationSeconds (a limit <= 0 is not applied). The entries are, by scan strategy: FILES the matching files of
   the directory itself; FILES_RECURSIVELY the matching files of all its sub-directories whose name matches the
   directory pattern; DIRECTORIES the sub-directories (at any depth) whose name matches the directory pattern, deleted
   with their content. Without doAction nothing is deleted, only counted. */
package org.talend.utils.files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class FileDirCleaner {

    private static Logger log = Logger.getLogger(FileDirCleaner.class);

    public enum SCAN_STRATEGY {
        FILES,
        FILES_RECURSIVELY,
        DIRECTORIES
    }

    private final boolean doAction;

    private final SCAN_STRATEGY strategy;

    private final int maxEntries;

    private final long maxDurationSeconds;

    public FileDirCleaner(boolean doAction, int maxEntries, long maxDurationSeconds) {
        this(doAction, SCAN_STRATEGY.FILES, maxEntries, maxDurationSeconds);
    }

    public FileDirCleaner(boolean doAction, SCAN_STRATEGY strategy, int maxEntries, long maxDurationSeconds) {
        this.doAction = doAction;
        this.strategy = strategy;
        this.maxEntries = maxEntries;
        this.maxDurationSeconds = maxDurationSeconds;
    }

    public int clean(String path, String filesRegExp) {
        return clean(path, filesRegExp, null);
    }

    /**
     * @param filesRegExp names of the files to clean, null for all
     * @param directoriesRegExp names of the directories to look in (or to clean), null for all
     * @return the number of entries deleted (or to delete without doAction)
     */
    public int clean(String path, String filesRegExp, String directoriesRegExp) {
        File root = new File(path);
        if (!root.isDirectory()) {
            return 0;
        }
        int count = 0;
        if (strategy == SCAN_STRATEGY.FILES) {
            count += cleanEntries(matching(root, filesRegExp, false));
        } else {
            List<File> dirs = new ArrayList<File>();
            collectDirectories(root, directoriesRegExp, dirs);
            if (strategy == SCAN_STRATEGY.DIRECTORIES) {
                List<File> parents = new ArrayList<File>();
                for (File dir : dirs) {
                    if (!parents.contains(dir.getParentFile())) {
                        parents.add(dir.getParentFile());
                    }
                }
                for (File parent : parents) {
                    count += cleanEntries(matching(parent, directoriesRegExp, true));
                }
            } else {
                for (File dir : dirs) {
                    count += cleanEntries(matching(dir, filesRegExp, false));
                }
            }
        }
        return count;
    }

    /** The sub-directories of dir at any depth whose name matches (not looking inside DIRECTORIES entries). */
    private void collectDirectories(File dir, String regExp, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                boolean matches = regExp == null || child.getName().matches(regExp);
                if (matches) {
                    found.add(child);
                }
                if (!matches || strategy != SCAN_STRATEGY.DIRECTORIES) {
                    collectDirectories(child, regExp, found);
                }
            }
        }
    }

    private List<File> matching(File dir, String regExp, boolean directories) {
        List<File> entries = new ArrayList<File>();
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory() == directories && (regExp == null || child.getName().matches(regExp))) {
                entries.add(child);
            }
        }
        return entries;
    }

    private int cleanEntries(List<File> entries) {
        Collections.sort(entries, new Comparator<File>() {

            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        long oldestKept = System.currentTimeMillis() - maxDurationSeconds * 1000L;
        int count = 0;
        for (int i = 0; i < entries.size(); i++) {
            File entry = entries.get(i);
            if ((maxEntries > 0 && i >= maxEntries) || (maxDurationSeconds > 0 && entry.lastModified() < oldestKept)) {
                count++;
                if (doAction) {
                    try {
                        FileUtils.forceDelete(entry);
                    } catch (IOException e) {
                        log.warn("Can't delete " + entry + ": " + e.getMessage());
                    }
                }
            }
        }
        return count;
    }
}
